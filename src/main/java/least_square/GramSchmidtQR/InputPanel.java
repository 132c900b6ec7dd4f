/*
 * Builds the option panel of radio buttons: five row sizes (2 to 6) and three column sizes (2 to
 * 4), each set in its own ButtonGroup, plus an e/f/g format group. All eight size buttons sit in
 * one array, rows at indices 0 to 4 and columns at 5 to 7, and every enabling and selection helper
 * walks that array by index. One ItemListener passed to addItemListener receives events from all
 * eleven buttons. The panel keeps that listener so setCurrentMatrixSize can detach it while it
 * changes the selection.
 */
package least_square.GramSchmidtQR;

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
import javax.swing.SwingConstants;

public class InputPanel extends JPanel {

    /**
     * Indices 0 to 4 are the row choices labelled 2 to 6 (label = index + 2). Indices 5 to 7 are
     * the column choices labelled 2 to 4 (label = index - 3). setCurrentMatrixSize relies on the
     * same mapping.
     */
    JRadioButton sizeButtonMatrix[];
    JRadioButton eFormat_RadioButton, fFormat_RadioButton, gFormat_RadioButton;
    ButtonGroup matrixRowGroup;
    ButtonGroup matrixColsGroup;
    ButtonGroup formatGroup;
    /**
     * Holds the most recent listener passed to addItemListener; setCurrentMatrixSize removes and
     * re-adds only this one.
     */
    ItemListener itemListener = null;

    public InputPanel() {
        // /////// Initialze group and matrix buttons ///////////////
        matrixRowGroup = new ButtonGroup();
        matrixColsGroup = new ButtonGroup();
        sizeButtonMatrix = new JRadioButton[8];
        // Six grid slots hold the header label plus the five row buttons. The column panel uses
        // the same grid and leaves its last two slots empty.
        JPanel rowPanel = new JPanel(new GridLayout(6, 1));
        JPanel colsPanel = new JPanel(new GridLayout(6, 1));
        JLabel rowLabel = new JLabel("Rows");
        JLabel colsLabel = new JLabel("Cols");
        rowLabel.setFont(new Font("Courier", Font.BOLD, 17));
        rowLabel.setForeground(Color.darkGray);
        rowLabel.setHorizontalAlignment(SwingConstants.LEFT);
        colsLabel.setFont(new Font("Courier", Font.BOLD, 17));
        colsLabel.setForeground(Color.darkGray);
        rowPanel.add(rowLabel);
        colsPanel.add(colsLabel);
        // Example: i = 2 gives the row button "  4" and i = 7 gives the column button "  4". The
        // defaults selected are 6 rows (i = 4) and 3 columns (i = 6).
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

        // //////// Initialize other radio buttons //////////////
        formatGroup = new ButtonGroup();
        eFormat_RadioButton = new JRadioButton("e", false);
        fFormat_RadioButton = new JRadioButton("f", false);
        // g starts selected, so the format group has a choice from the start.
        gFormat_RadioButton = new JRadioButton("g", true);

        formatGroup.add(eFormat_RadioButton);
        formatGroup.add(fFormat_RadioButton);
        formatGroup.add(gFormat_RadioButton);

        JLabel formatLabel = new JLabel("Format");
        formatLabel.setFont(new Font("Courier", Font.BOLD, 17));
        formatLabel.setForeground(Color.darkGray);

        // //////// Initialize panels for placing radio buttons ////////////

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

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(Box.createHorizontalStrut(15));
        this.add(matrixSizePanel);
        this.add(Box.createHorizontalStrut(15));
        this.add(formatPanel);
    }

    /**
     * Each call registers the listener on all eleven buttons and overwrites the stored reference.
     * After two calls both listeners fire, but setCurrentMatrixSize silences only the later one.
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
     * Detaches the stored listener first so the selection changes below do not fire item events
     * back into it, then re-attaches it. Example: (4, 2) selects index 2 in the row group and
     * index 5 in the column group. ButtonGroup does not clear a selection through
     * setSelected(false), so a size outside 2 to 6 rows or 2 to 4 columns leaves the earlier
     * button selected.
     */
    public void setCurrentMatrixSize(int rowSize, int colSize) {
        for (int i = 0; i < 8; i++) {
            sizeButtonMatrix[i].removeItemListener(itemListener);
        }
        for (int i = 0; i < 5; i++) {
            sizeButtonMatrix[i].setSelected(rowSize == 2 + i);
        }
        for (int i = 5; i < 8; i++) {
            sizeButtonMatrix[i].setSelected(colSize == i - 3);
        }

        for (int i = 0; i < 8; i++) {
            sizeButtonMatrix[i].addItemListener(itemListener);
        }
    }

    /**
     * Only re-enables the size buttons; the size selections and the format choice stay as they
     * are.
     */
    public void reset() {
        setEnabledMatrixButtons(true);
    }
}
