/*
 * Offers the choice between power and inverse iteration and the 2x2 matrix entry used by
 * EigenIteration. The radio buttons sit in one group with power selected at the start, and their
 * item events go to whatever listener addItemListener registers. Matrix values, editability and
 * reset all go to the embedded matrix panel, whose getValue can throw NumberFormatException for
 * the caller to handle.
 */
package eigenvalues.EigenIteration;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import eigenvalues.QRIteration.MatrixPanel;

//***********************************************************************
public class InputPanel extends JPanel {
//***********************************************************************

  private final int NUM_DIGITS = 6;
  /**
   * Set up in the constructor to print exactly six fraction digits with no grouping separators.
   */
  private NumberFormat numberFormat = NumberFormat.getInstance();

  //Input Components
  JRadioButton powerRadioButton, inverseRadioButton;
  ButtonGroup methodGroup;
  MatrixPanel matrixPanel;

  //**************************
  public InputPanel() {
  //**************************

    //Initialize and configure text fields
    numberFormat.setMaximumFractionDigits(NUM_DIGITS);
    numberFormat.setMinimumFractionDigits(NUM_DIGITS);
    numberFormat.setGroupingUsed(false);

    //Initialize and configure radio buttons
    methodGroup = new ButtonGroup();
    // Power iteration is selected at construction, so one of the two buttons is selected from the
    // start.
    powerRadioButton = new JRadioButton("Power Iteration", true);
    inverseRadioButton = new JRadioButton("Inverse Iteration", false);
    // The group lets only one method be selected at a time.
    methodGroup.add(powerRadioButton);
    methodGroup.add(inverseRadioButton);
    JLabel iterationLabel = new JLabel("Iteration Method");
    iterationLabel.setFont(new Font("Courier", Font.BOLD, 17));
    iterationLabel.setForeground(Color.darkGray);

    JPanel methodPanel = new JPanel();
    methodPanel.setLayout(new GridLayout(3, 1));
    methodPanel.add(iterationLabel);
    methodPanel.add(powerRadioButton);
    methodPanel.add(inverseRadioButton);
    Box methodPanelBox = Box.createHorizontalBox();
    methodPanelBox.add(Box.createHorizontalStrut(50));
    methodPanelBox.add(methodPanel);
    methodPanelBox.add(Box.createHorizontalStrut(40));

    //Matrix input panel
    matrixPanel = new MatrixPanel(2, 2, "Symmetric matrix");
    // Horizontal struts pad the matrix entry on both sides.
    Box matrixPanelBox = Box.createHorizontalBox();
    matrixPanelBox.add(Box.createHorizontalStrut(40));
    matrixPanelBox.add(matrixPanel);
    matrixPanelBox.add(Box.createHorizontalStrut(40));

    //Set InputPanel layout
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.add(methodPanelBox);
    this.add(Box.createVerticalStrut(10));
    this.add(matrixPanelBox);
    this.add(Box.createVerticalStrut(100));
  }

  //***********************************
  public void addItemListener(ItemListener listener) {
  //**********************************************
    powerRadioButton.addItemListener(listener);
    // Registering on both buttons means a switch notifies the listener through both the newly
    // selected and the deselected button.
    inverseRadioButton.addItemListener(listener);
  }

  //***********************************
  public void setEditable(boolean flag) {
  //*********************************************
    matrixPanel.setEditable(flag);
  }

  //****************************************************
  public boolean isPowerIterationSelected() {
  //****************************************************
    if (powerRadioButton.getSelectedObjects() != null) {
      // getSelectedObjects returns null when the button is not selected.
      return true;
    }
    else {
      return false;
    }
  }

  //****************************************************
  public boolean isInverseIterationSelected() {
  //****************************************************
    if (inverseRadioButton.getSelectedObjects() != null) {
      // Same check as isPowerIterationSelected, applied to the inverse button.
      return true;
    }
    else {
      return false;
    }
  }

  //***********************
  public void reset() {
  //**********************
    matrixPanel.reset();
  }

  //-------------------------------------------------------------------
  public void setValue(int row, int col, double value) {
  //-------------------------------------------------------------------
    matrixPanel.setValue(row, col, value);
  }

  //-----------------------------------------------
  public double getValue(int row, int col) throws NumberFormatException {
  //-----------------------------------------------
    return matrixPanel.getValue(row, col);
  }
}
