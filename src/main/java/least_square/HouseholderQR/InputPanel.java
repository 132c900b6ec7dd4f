/*
 * Builds the Swing panel where the user picks a matrix size and a number display format. Two
 * button groups pick the row count (2 to 6) and the column count (2 to 4), and a third picks the
 * format e, f or g. One ItemListener, set from outside, receives changes from all of these
 * buttons. The owner can update the size selection from code without firing that listener, and can
 * enable or disable the size buttons as a block.
 */
package least_square.HouseholderQR;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//
// Class which shows the input panel and deals with user inputs.
//
public class InputPanel extends JPanel {
  /**
   * Indices 0 to 4 are the row choices and indices 5 to 7 the column choices, so a single loop can
   * enable, disable or re-register all eight buttons.
   */
  JRadioButton[] sizeButtonMatrix;
  JRadioButton eFormat_RadioButton;
  JRadioButton fFormat_RadioButton;
  JRadioButton gFormat_RadioButton;
  ButtonGroup matrixRowGroup;
  ButtonGroup matrixColsGroup;
  ButtonGroup formatGroup;
  /**
   * Kept so setCurrentMatrixSize can detach and reattach the same listener; it stays null until
   * addItemListener is called.
   */
  ItemListener itemListener = null;

  public InputPanel() {
    matrixRowGroup = new ButtonGroup();
    matrixColsGroup = new ButtonGroup();

    sizeButtonMatrix = new JRadioButton[8];

    JPanel rowPanel = new JPanel(new GridLayout(6, 1));
    JPanel colsPanel = new JPanel(new GridLayout(6, 1));

    JLabel rowLabel = new JLabel("Rows");
    JLabel colsLabel = new JLabel("Cols");
    rowLabel.setFont(new Font("Courier", Font.BOLD, 17));
    rowLabel.setForeground(Color.darkGray);
    rowLabel.setHorizontalAlignment(JLabel.CENTER);
    colsLabel.setFont(new Font("Courier", Font.BOLD, 17));
    colsLabel.setForeground(Color.darkGray);
    colsLabel.setHorizontalAlignment(JLabel.RIGHT);

    rowPanel.add(rowLabel);
    colsPanel.add(colsLabel);

    // Row buttons get label i+2, giving 2 to 6 with index 4 ("6") preselected. Column buttons get
    // label i-3, giving 2 to 4 with index 6 ("3") preselected.
    for (int i = 0; i < 8; i++) {
      if (i < 5) {
        if (i == 4) {
          sizeButtonMatrix[4] = new JRadioButton("  6", true);
        } else {
          sizeButtonMatrix[i] = new JRadioButton("  " + (i + 2), false);
        }
        matrixRowGroup.add(sizeButtonMatrix[i]);
        rowPanel.add(sizeButtonMatrix[i]);
      } else {
        if (i == 6) {
          sizeButtonMatrix[i] = new JRadioButton("  3", true);
        } else {
          sizeButtonMatrix[i] = new JRadioButton("  " + (i - 3), false);
        }
        matrixColsGroup.add(sizeButtonMatrix[i]);
        colsPanel.add(sizeButtonMatrix[i]);
      }
    }

    formatGroup = new ButtonGroup();
    eFormat_RadioButton = new JRadioButton("e", false);
    fFormat_RadioButton = new JRadioButton("f", false);
    gFormat_RadioButton = new JRadioButton("g", true);
    formatGroup.add(eFormat_RadioButton);
    formatGroup.add(fFormat_RadioButton);
    formatGroup.add(gFormat_RadioButton);

    JLabel formatLabel = new JLabel("Format");
    formatLabel.setFont(new Font("Courier", Font.BOLD, 17));
    formatLabel.setForeground(Color.darkGray);

    JPanel matrixSizePanel = new JPanel();
    matrixSizePanel.setLayout(new GridLayout(1, 2));
    matrixSizePanel.add(rowPanel);
    matrixSizePanel.add(colsPanel);

    JPanel formatPanel = new JPanel();
    formatPanel.setLayout(new BoxLayout(formatPanel, BoxLayout.Y_AXIS));
    formatPanel.add(formatLabel);
    formatPanel.add(eFormat_RadioButton);
    formatPanel.add(fFormat_RadioButton);
    formatPanel.add(gFormat_RadioButton);
    formatPanel.add(Box.createVerticalStrut(52));

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(Box.createHorizontalStrut(15));
    add(matrixSizePanel);
    add(Box.createHorizontalStrut(15));
    add(formatPanel);
  }

  /**
   * The same listener goes on all eleven buttons, so it must tell size events from format events
   * by their source. A second call adds the new listener as well and replaces only the stored
   * reference.
   */
  public void addItemListener(ItemListener listener) {
    itemListener = listener;
    for (int i = 0; i < 8; i++) {
      sizeButtonMatrix[i].addItemListener(listener);
    }
    eFormat_RadioButton.addItemListener(listener);
    fFormat_RadioButton.addItemListener(listener);
    gFormat_RadioButton.addItemListener(listener);
  }

  public void setEnabledMatrixButtons(boolean flag) {
    for (int i = 0; i < 8; i++) {
      sizeButtonMatrix[i].setEnabled(flag);
    }
  }

  /**
   * Detaching the listener first means this programmatic change fires no item events. For example,
   * (4, 2) selects index 2 (2+2) and index 5 (5-3). setSelected(false) on a grouped button has no
   * effect, so a size outside the offered range leaves the previous choice selected.
   */
  public void setCurrentMatrixSize(int rowSize, int colSize) {
    for (int i = 0; i < 8; i++) {
      sizeButtonMatrix[i].removeItemListener(itemListener);
    }

    for (int i = 0; i < 5; i++) {
      sizeButtonMatrix[i].setSelected(rowSize == i + 2);
    }

    for (int i = 5; i < 8; i++) {
      sizeButtonMatrix[i].setSelected(colSize == i - 3);
    }

    for (int i = 0; i < 8; i++) {
      sizeButtonMatrix[i].addItemListener(itemListener);
    }
  }

  /**
   * Only re-enables the size buttons; the current size and format selections stay as they are.
   */
  public void reset() {
    setEnabledMatrixButtons(true);
  }

}
