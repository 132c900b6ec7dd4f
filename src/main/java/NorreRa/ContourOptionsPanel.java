package NorreRa;

import NonlinearParser.InvalidVariableNameException;
import NonlinearParser.SyntaxException;
import NonlinearParser.Variable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 <p> The class {@code ContourOptionsPanel} contains the text fields,
 check box and buttons for the variables, the contour level, the
 one-to-one scaling and the settings, rotate and stop actions.
 </p>

 @see JPanel

 */
public class ContourOptionsPanel extends JPanel {
  //#************
  //# Variables *
  //#************
  public final boolean
    DEFAULT_ONE_TO_ONE = true;

  private JLabel
    contourLevelLabel;
  private JTextField
    indVarTextField[];
  private JLabel
    varLabel[];
  private JTextField
    contourLevelTextField;
  private JCheckBox
    oneToOneCheck;
  public JButton
    settingsButton,
    rotateButton,
    stopButton;
  private int
    numberOfVariables;
  FlowLayout
    layout = null;

  //#*************************
  //# Functions and Methods *
  //#*************************
//#********************************
//# constructor function          *
//#********************************
  public ContourOptionsPanel(int numberOfVars) {
    // FlowLayout wraps the variable fields, level field, check box and buttons onto extra rows
    // when the panel is narrow.
    layout = new FlowLayout();
    this.setLayout(layout);
    numberOfVariables = numberOfVars;
// The background matches the input panel so the two panels read as one control area.
this.setBackground(Color.lightGray);
    indVarTextField = new JTextField[numberOfVars];
    varLabel = new JLabel[numberOfVars];
    // Every variable field starts hidden; the caller shows the ones in use through
    // setEnabledVariable or setEnabledVariables.
    for(int i=0; i < numberOfVariables; i++) {
      indVarTextField[i] = new JTextField(2);
      // Labels number variables from 0, e.g. "Var. 0:" for the first field.
      varLabel[i] = new JLabel("Var. " + i + ":");
      this.add(varLabel[i]);
      this.add(indVarTextField[i]);
      setEnabledVariable(i, false);
    }

    contourLevelLabel = new JLabel("Level:");
    contourLevelTextField = new JTextField("", 2);
    this.add(contourLevelLabel);
    this.add(contourLevelTextField);

    // The check box starts selected and hidden, so getOneToOneState returns true until the user
    // changes it after it is shown.
    oneToOneCheck = new JCheckBox("1-1", DEFAULT_ONE_TO_ONE);
    this.add(oneToOneCheck);

    settingsButton = new JButton("Settings");

    rotateButton = new JButton("Rotate");

    stopButton = new JButton("Stop");
    this.add(settingsButton);
    this.add(rotateButton);
    this.add(stopButton);

    // The level field and check box begin hidden; only the three buttons are visible when the
    // panel first appears.
    setEnabledContourLevel(false);
    setEnabledOneToOneCheck(false);
  }

//**************************************************
//Method: getPreferredSize
//Function: Preferred Dimension
//**************************************************
  public Dimension getPreferredSize() {
    // Preferred size is what the flow layout needs to put all components on one line.
    return layout.preferredLayoutSize(this);
  }

//**************************************************
//Method: addButtonListener
//Function: add an action listener to the buttons
//**************************************************
  public void addButtonListener(ActionListener listener) {
    settingsButton.addActionListener(listener);
    rotateButton.addActionListener(listener);
    stopButton.addActionListener(listener);
  }

//****************************************************************
//Method: setEnabledSettingsButton
//Function: enable or disable the button based upon the input flag
//****************************************************************
  public void setEnabledSettingsButton(boolean flag) {
    settingsButton.setEnabled(flag);
  }

//****************************************************************
//Method: setEnabledRotateButton
//Function: enable or disable the button based upon the input flag
//****************************************************************
  public void setEnabledRotateButton(boolean flag) {
    rotateButton.setEnabled(flag);
  }

//****************************************************************
//Method: setEnabledStopButton
//Function: enable or disable the button based upon the input flag
//****************************************************************
  public void setEnabledStopButton(boolean flag) {
    stopButton.setEnabled(flag);
  }

//****************************************************************
//Method: setVisibleSettingsButton
//Function: show or hide the button based upon the input flag
//****************************************************************
  public void setVisibleSettingsButton(boolean flag) {
    settingsButton.setVisible(flag);
  }

//****************************************************************
//Method: setVisibleRotateButton
//Function: show or hide the button based upon the input flag
//****************************************************************
  public void setVisibleRotateButton(boolean flag) {
    rotateButton.setVisible(flag);
  }

//****************************************************************
//Method: setVisibleStopButton
//Function: show or hide the button based upon the input flag
//****************************************************************
  public void setVisibleStopButton(boolean flag) {
    stopButton.setVisible(flag);
  }

//****************************************************************
//Method: setEnabledVariable
//****************************************************************
  public void setEnabledVariable(int index, boolean flag) {
    // Despite the name this changes visibility, not the enabled state; a hidden field keeps its
    // text and can still be read.
    indVarTextField[index].setVisible(flag);
    varLabel[index].setVisible(flag);
  }

//****************************************************************
//Method: setEnabledVariables
//****************************************************************
  public void setEnabledVariables(boolean flag) {
    for(int i=0; i < numberOfVariables; i++) {
      indVarTextField[i].setVisible(flag);
      varLabel[i].setVisible(flag);
    }
  }

//************************************************************************
//Method: setEnabledContourLevel
//Function: show or hide the contour level field based upon the input flag
//***********************************************************************
  public void setEnabledContourLevel(boolean flag) {
    contourLevelLabel.setVisible(flag);
    contourLevelTextField.setVisible(flag);
  }

//************************************************************************
//Method: setEnabledOneToOneCheck
//Function: show or hide the checkbox based upon the input flag
//***********************************************************************
  public void setEnabledOneToOneCheck(boolean flag) {
    oneToOneCheck.setVisible(flag);
  }

  /**
   * Only the first level is shown; any further entries in the array are ignored, and null clears
   * the field.
   */
  public void setContourLevels(double[] newContourLevels) {
    if (newContourLevels == null)
      contourLevelTextField.setText("");
    else
      contourLevelTextField.setText(Double.toString(newContourLevels[0]));
  }

  //**************************************************
//Method: getVariable
//Function: Parse String for a Variable
//**************************************************
  public Variable getVariable(JTextField textField) throws SyntaxException {
    Variable
      variable = null;
    try {
      // Variable validates the name in its constructor; an empty field is passed as it is, and any
      // rejection surfaces as a SyntaxException after logging.
      variable = new Variable(textField.getText());
    } catch (InvalidVariableNameException invalidVariableNameException) {
      System.err.println("Syntax Error in variable: " + textField.getText() + "\n" + invalidVariableNameException.getMessage());
      throw new SyntaxException();
    }
    return variable;
  }

  //**************************************************
//Method: getVariable, getVar1 and getVar2
//Function: Return the variable
//**************************************************
  public Variable getVariable(int varIndex) throws SyntaxException {
    return getVariable(indVarTextField[varIndex]);
  }

  /**
   * getVar1 and getVar2 read fields 0 and 1, so getVar2 needs a panel built with at least two
   * variables.
   */
  public Variable getVar1() throws SyntaxException {
    return getVariable(indVarTextField[0]);
  }

  public Variable getVar2() throws SyntaxException {
    return getVariable(indVarTextField[1]);
  }

//*************************************************
//Method: setVariables
//Function: Set the text of the variable fields
//**************************************************
  public void setVariables(String vars[]) {
    // vars must hold at least numberOfVariables entries, or this throws an index error.
    for(int i=0; i < numberOfVariables; i++)
      indVarTextField[i].setText(vars[i]);
  }

//**********************************************************************
//Method: getContourLevels
//Function: Get the current contour level string, convert to doubles
//**********************************************************************
  public double[] getContourLevels() {
    // At most one level is read; the result is either a one-element array or null.
    double returnContourLevels[] = new double[1];
    try {
      // Double.parseDouble trims surrounding whitespace, but empty or non-numeric text lands in
      // the catch below.
      returnContourLevels[0] = Double.parseDouble(contourLevelTextField.getText());
    } catch (NumberFormatException numberFormatException) {
      // Null rather than an exception tells the caller no usable level was entered, matching
      // setContourLevels, which clears the field on null.
      returnContourLevels = null;
    }
    return returnContourLevels;
  }

//*********************************************************************
//Method: getOneToOneState
//Function: Get the state of one-to-one check box
//*********************************************************************
  public boolean getOneToOneState() {
    return oneToOneCheck.isSelected();
  }

}
