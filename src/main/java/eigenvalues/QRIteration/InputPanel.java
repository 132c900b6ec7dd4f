/*
 * Builds two radio-button columns, one choosing the matrix size and one choosing the shift, and
 * reports the chosen size by checking which size button is selected. One listener receives events
 * from all six buttons, including deselection events. It must therefore filter them itself, as
 * QRIteration.itemStateChanged does by acting only on SELECTED when the size differs from the one
 * shown.
 */
package eigenvalues.QRIteration;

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
 * Size and shift choices. Selection events from all six buttons go to the one listener passed to
 * addItemListener.
 */
public class InputPanel extends JPanel {
    JRadioButton matrix_2x2_RadioButton, matrix_3x3_RadioButton, matrix_4x4_RadioButton;
    JRadioButton noShift_RadioButton, rayleighShift_RadioButton, wilkinsonShift_RadioButton;
    /**
     * One group per column, so selecting a button deselects the others in its column and a group
     * never has two buttons on at once.
     */
    ButtonGroup matrixSizeGroup, shiftGroup;
    /**
     * Kept as a field so setShiftVisible can hide the whole shift column, title included.
     */
    JPanel shiftPanel;

    public InputPanel() {
        matrixSizeGroup = new ButtonGroup();
        matrix_2x2_RadioButton = new JRadioButton("2 x 2 Matrix", false);
        matrix_3x3_RadioButton = new JRadioButton("3 x 3 Matrix", true);
        matrix_4x4_RadioButton = new JRadioButton("4 x 4 Matrix", false);
        JPanel matrixSizePanel = createGroupPanel("Matrix size", matrixSizeGroup,
            matrix_2x2_RadioButton, matrix_3x3_RadioButton, matrix_4x4_RadioButton);

        shiftGroup = new ButtonGroup();
        noShift_RadioButton = new JRadioButton("None", true);
        rayleighShift_RadioButton = new JRadioButton("Rayleigh", false);
        wilkinsonShift_RadioButton = new JRadioButton("Wilkinson", false);
        shiftPanel = createGroupPanel("Shift", shiftGroup,
            noShift_RadioButton, rayleighShift_RadioButton, wilkinsonShift_RadioButton);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(Box.createHorizontalStrut(15));
        add(matrixSizePanel);
        add(Box.createHorizontalStrut(15));
        add(shiftPanel);
    }

    /**
     * The title sits above the buttons in a 4 x 1 grid, which fits the title plus the three
     * buttons each caller passes.
     */
    private JPanel createGroupPanel(String title, ButtonGroup group, JRadioButton... buttons) {
        JLabel label = new JLabel(title);
        label.setFont(new Font("Courier", Font.BOLD, 17));
        label.setForeground(Color.darkGray);
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(4, 1));
        panel.add(label);
        for (JRadioButton button : buttons) {
            group.add(button);
            panel.add(button);
        }
        return panel;
    }

    public void addItemListener(ItemListener listener) {
        matrix_2x2_RadioButton.addItemListener(listener);
        matrix_3x3_RadioButton.addItemListener(listener);
        matrix_4x4_RadioButton.addItemListener(listener);
        noShift_RadioButton.addItemListener(listener);
        rayleighShift_RadioButton.addItemListener(listener);
        wilkinsonShift_RadioButton.addItemListener(listener);
    }

    /** Hessenberg and Gershgorin hide the shift choice and keep only the size. */
    public void setShiftVisible(boolean flag) {
        shiftPanel.setVisible(flag);
    }

    /**
     * Only the size buttons are switched. startDemo disables them so the size cannot change during
     * a run, while the shift stays selectable for the next step that reads it.
     */
    public void setEnabledMatrixButtons(boolean flag) {
        matrix_2x2_RadioButton.setEnabled(flag);
        matrix_3x3_RadioButton.setEnabled(flag);
        matrix_4x4_RadioButton.setEnabled(flag);
    }

    public int getMatrixSize() {
        // Anything other than 2 or 3 gives 4; the group starts with 3 x 3 selected.
        return matrix_2x2_RadioButton.isSelected() ? 2 : matrix_3x3_RadioButton.isSelected() ? 3 : 4;
    }
}
