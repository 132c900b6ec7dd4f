package NorreRa;

import FormattedComponents.FormattedLabel;

import NonlinearParser.Parser;
import NonlinearParser.SyntaxException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 <p> The class {@code ContourInputPanel} contains the buttons and text
 fields necessary to allow the user to input the functions and the
 x and y bounds. The function strings can then be retrieved when the
 plot button is pressed.
 </p>

 @see JPanel

 */
public class ContourInputPanel extends JPanel {
  //#************
  //# Variables *
  //#************
  private JTextField[]
    functionTextFields;
  private JTextField
    xMinTextField,
    xMaxTextField,
    yMinTextField,
    yMaxTextField;
  public JButton
    plotButton,
    clearButton;
  private int
    numberOfFunctions,
    numberOfVariables;
  FormattedLabel
    functionLabels[];
  GridLayout
    layout = null;

  //#*************************
  //# Functions and Methods *
  //#*************************

//#************************
//# constructor function *
//#************************
  public ContourInputPanel(int numFunctions, int numVariables) {
    // The counts fix the size of every per-function array below; indexes passed to the setters and
    // getters must stay below numberOfFunctions.
    numberOfFunctions = numFunctions;
    numberOfVariables = numVariables;
    // Two rows: the top row holds the function fields and buttons, the bottom row the x and y
    // bounds, so both rows share one height.
    layout = new GridLayout(2,1);
    this.setLayout(layout);
    this.setBackground(Color.lightGray);
// Create Top Panel with the function entries
    JPanel topPanel = new JPanel();
// Textfield inputs
    xMinTextField = new JTextField(5); // X minimum
    xMaxTextField = new JTextField(5); // X maximum
    yMinTextField = new JTextField(5); // Y minimum
    yMaxTextField = new JTextField(5); // Y maximum

    functionTextFields = new JTextField[numberOfFunctions];
    functionLabels = new FormattedLabel[numberOfFunctions];
    for(int i=0; i < numberOfFunctions; i++) {
      functionTextFields[i] = new JTextField(10);
      // With a single function the label reads "f(x,y) = " without a subscript; with several, each
      // gets its 1-based number as a subscript, e.g. index 0 shows f with subscript 1.
      if(numberOfFunctions==1) {
        String[] strings = new String[1];
        String[] styles = new String[1];
        strings[0] = "f(x,y) = ";
        styles[0] = "regular";
        functionLabels[i] = new FormattedLabel(strings, styles);
      } else {
        String[] strings = new String[3];
        String[] styles = new String[3];
        strings[0] = "f"; strings[1] = Integer.toString(i+1); strings[2] = "(x,y) =";
        styles[0] = "regular"; styles[1] = "subscript"; styles[2] = "regular";
        functionLabels[i] = new FormattedLabel(strings, styles);
      }
      topPanel.add(functionLabels[i]);
      topPanel.add(functionTextFields[i]);
    }
    // Create the Plot Button
    plotButton = new JButton("Plot");
    // Create the Clear Button
    clearButton = new JButton("Clear");
    // Add the buttons to the Top Panel
    topPanel.add(plotButton);
    topPanel.add(clearButton);
        // Create Bottom Panel for the x and y bounds
    JPanel bottomPanel = new JPanel();
    bottomPanel.add(new FormattedLabel("x: from"));
    bottomPanel.add(xMinTextField);
    bottomPanel.add(new FormattedLabel("to"));
    bottomPanel.add(xMaxTextField);
    bottomPanel.add(new FormattedLabel("y: from"));
    bottomPanel.add(yMinTextField);
    bottomPanel.add(new FormattedLabel("to"));
    bottomPanel.add(yMaxTextField);

// Finally, add the panels
    this.add(topPanel);
    this.add(bottomPanel);
  }

//**************************************************
//Method: getPreferredSize
//Function: Preferred Dimension
//**************************************************
  public Dimension getPreferredSize() {
    // Size comes from the grid layout so the panel reports the space its two rows need rather than
    // a fixed size.
    return layout.preferredLayoutSize(this);
  }

//**************************************************
//Method: addButtonListener
//Function: add an action listener to the buttons
//**************************************************
  public void addButtonListener(ActionListener actionListener) {
    // One listener serves both buttons, so it has to tell them apart by the event source.
    plotButton.addActionListener(actionListener);
    clearButton.addActionListener(actionListener);
  }

  public void setFunctionLabel(int index, String[] labelStrings, String[] labelStyles) {
    functionLabels[index].setLabelText(labelStrings, labelStyles);
  }

  public void setVisibleFunction(int index, boolean flag) {
    functionTextFields[index].setVisible(flag);
    functionLabels[index].setVisible(flag);
  }

//****************************************************************
//Method: setEnabledPlotButton
//Function: show or hide the button based upon the input flag
//****************************************************************
  public void setEnabledPlotButton(boolean value) {
    // Despite the name this shows or hides the button; a hidden button keeps its listener.
    plotButton.setVisible(value);
  }

//****************************************************************
//Method: setEnabledClearButton
//Function: show or hide the button based upon the input flag
//****************************************************************
  public void setEnabledClearButton(boolean value) {
    clearButton.setVisible(value);
  }

  /**
   * A non-null array must hold at least numberOfFunctions entries; a null array clears every
   * field.
   */
  public void setFunctionStrings(String functionStrings[]) {
    if (functionStrings != null) {
      for(int i=0; i < numberOfFunctions; i++) {
        functionTextFields[i].setText(functionStrings[i]);
      }
    } else {
      for(int i=0; i < numberOfFunctions; i++) {
        functionTextFields[i].setText("");
      }
    }
  }

  /**
   * Only for panels built with two or more functions; fewer throws an index error.
   */
  public void setFunctionStrings(String function1, String function2) {
    functionTextFields[0].setText(function1);
    functionTextFields[1].setText(function2);
  }

  public void setFunctionString(int functionIndex, String function) {
    functionTextFields[functionIndex].setText(function);
  }

  public void setXYbounds(double xMin, double xMax, double yMin, double yMax) {
    // Double.toString gives full precision, e.g. 0.1 stays "0.1", as do the set_ methods below.
    xMinTextField.setText(Double.toString(xMin));
    xMaxTextField.setText(Double.toString(xMax));
    yMinTextField.setText(Double.toString(yMin));
    yMaxTextField.setText(Double.toString(yMax));
  }

//*************************************************************************
//Method: getFunctionString
//Function: Return the function string last entered into the given textfield
//*************************************************************************
  public String getFunctionString(int functionIndex) {
    return functionTextFields[functionIndex].getText();
  }

//**************************************************
//Methods: get_xMin, get_xMax, get_yMin, get_yMax
//Function: get the _Min and _Max bounds for Xand Y
//**************************************************
  public double get_xMin() throws SyntaxException {
    return getDoubleValue(xMinTextField);
  }
  public double get_xMax() throws SyntaxException {
    return getDoubleValue(xMaxTextField);
  }
  public double get_yMin() throws SyntaxException {
    return getDoubleValue(yMinTextField);
  }
  public double get_yMax() throws SyntaxException {
    return getDoubleValue(yMaxTextField);
  }

  //**************************************************
//Methods: set_xMin, set_xMax, set_yMin, set_yMax
//Function: set the _Min and _Max bounds for Xand Y
//**************************************************
  public void set_xMin(double value) {
    // Double.toString writes the value ungrouped and at full precision, so the text still parses
    // to the same value when read back through getDoubleValue.
    xMinTextField.setText(Double.toString(value));
  }
  public void set_xMax(double value) {
    xMaxTextField.setText(Double.toString(value));
  }
  public void set_yMin(double value) {
    yMinTextField.setText(Double.toString(value));
  }
  public void set_yMax(double value) {
    yMaxTextField.setText(Double.toString(value));
  }

//**************************************************
//Method: getDoubleValue
//Function: Parse String for a double
//**************************************************
  public double getDoubleValue(JTextField textField) throws SyntaxException {
    double
      doubleValue = 0.0;
    try {
      // The error is logged with the offending text, then a fresh SyntaxException is thrown, so
      // callers see no message from the original.
      doubleValue = Parser.parseNumber(textField.getText());
    } catch (SyntaxException syntaxException) {
      System.err.println("Invalid double value: " + textField.getText() + "\n" + syntaxException.getMessage());
      throw new SyntaxException();
    }
    return doubleValue;
  }

}
