/*
 * Builds two side-by-side columns of radio buttons: three size buttons (2, 3, 4) and three
 * number-format buttons (e, f, g). Each column is its own ButtonGroup, so exactly one button per
 * column is selected. A single ItemListener can be attached to all six buttons at once. The size
 * column can be disabled on its own while the format column stays usable.
 */
package garrotra.gaussjordan;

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

/**
 * Size (2, 3, 4; 3 at first) and number format (e, f, g; g at first) choices for a square matrix.
 * sizeButtonMatrix[i] stands for size i + 2.
 */
public class InputPanel extends JPanel {

    /**
     * Index i holds the button for size i + 2, so index 1 is size 3; the length 3 is also the loop
     * bound used throughout this class.
     */
    public JRadioButton sizeButtonMatrix[];
    public JRadioButton eFormat_RadioButton, fFormat_RadioButton, gFormat_RadioButton;

    public InputPanel() {
        ButtonGroup sizeGroup = new ButtonGroup();
        // Four rows: the label and then the three size buttons.
        JPanel sizePanel = new JPanel(new GridLayout(4, 1));
        sizePanel.add(label("Size"));
        sizeButtonMatrix = new JRadioButton[3];
        for (int i = 0; i < 3; i++) {
            // The second argument, i == 1, selects only the size-3 button at start.
            sizeButtonMatrix[i] = new JRadioButton("  " + (i + 2), i == 1);
            sizeGroup.add(sizeButtonMatrix[i]);
            sizePanel.add(sizeButtonMatrix[i]);
        }

        ButtonGroup formatGroup = new ButtonGroup();
        eFormat_RadioButton = new JRadioButton("e", false);
        fFormat_RadioButton = new JRadioButton("f", false);
        gFormat_RadioButton = new JRadioButton("g", true);
        formatGroup.add(eFormat_RadioButton);
        formatGroup.add(fFormat_RadioButton);
        formatGroup.add(gFormat_RadioButton);
        // Four rows, the same as the size column, so the two columns line up.
        JPanel formatPanel = new JPanel(new GridLayout(4, 1));
        formatPanel.add(label("Format"));
        formatPanel.add(eFormat_RadioButton);
        formatPanel.add(fFormat_RadioButton);
        formatPanel.add(gFormat_RadioButton);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(Box.createHorizontalStrut(15));
        add(sizePanel);
        add(Box.createHorizontalStrut(15));
        add(formatPanel);
    }

    private JLabel label(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font("Courier", Font.BOLD, 17));
        label.setForeground(Color.darkGray);
        return label;
    }

    /**
     * Every one of the six buttons reports to the same listener. A change inside a group fires an
     * ItemEvent for the button that is deselected and another for the one that is selected.
     */
    public void addItemListener(ItemListener listener) {
        for (int i = 0; i < 3; i++) {
            sizeButtonMatrix[i].addItemListener(listener);
        }
        eFormat_RadioButton.addItemListener(listener);
        fFormat_RadioButton.addItemListener(listener);
        gFormat_RadioButton.addItemListener(listener);
    }

    /**
     * Only the size buttons are affected; the format buttons stay as they are.
     */
    public void setEnabledMatrixButtons(boolean flag) {
        for (int i = 0; i < 3; i++) {
            sizeButtonMatrix[i].setEnabled(flag);
        }
    }
}
