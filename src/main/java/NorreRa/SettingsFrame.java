/*
 * Builds a hidden settings window with two radio groups for plot type and plot mode, two
 * checkboxes, integer fields for grid divisions and contour count, and two buttons. The owning
 * ContourPanel reads the choices through the getters. setActionListener hands a caller's listener
 * to the plot-type radios and the Apply button, while System Information is handled by this frame
 * itself. The count getters replace unparsable or out-of-range text with a fallback and write it
 * back into the field. Closing the window hides it and, for contour plots, resets the parent's
 * rotate control.
 */
package NorreRa;

import FormattedComponents.InputField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

/**
 * Frame to allow user to adjust settings of the surface graph,
 * e.g., plot type, painting method and number of contours for 
 * surface or contour plot.
 * @see ContourPanel
 **/

public class SettingsFrame extends JFrame implements ActionListener, WindowListener {

  private ActionListener actionListener;

  private InputField calcdivisions;
  private InputField numContours;
  private JLabel min;
  private JLabel max;

  private JRadioButton contourRadio;
  private JRadioButton surfaceRadio;

  private JRadioButton wireframeRadio;
  private JRadioButton hiddenSurfaceRadio;
  private JRadioButton colorRadio;
  private JRadioButton grayscaleRadio;
  private JRadioButton dualRadio;

  private JCheckBox displayZcheckBox;
  private JCheckBox scaleCheckBox;

  private ButtonGroup plotTypeGroup;
  private ButtonGroup plotModeGroup;

  public JButton systemInfoButton;  
  public JButton applyButton;

  /**
   * Range accepted by getCalcDivisions; text outside it is replaced by DEF_DIVISIONS (30).
   */
  private static final int MIN_DIVISIONS = 5;
  private static final int MAX_DIVISIONS = 200;
  private static final int DEF_DIVISIONS = 30;

  /**
   * Range accepted by getNumContours; text outside it is replaced by 10, the same value as
   * DEF_CONTOURS.
   */
  private static final int MIN_CONTOURS = 1;
  private static final int MAX_CONTOURS = 200;
  private static final int DEF_CONTOURS = 10;

  private static final int SIZE1 = 3;
  private static final int SIZE2 = 9;

  /**
   * windowClosing reaches through this into optionsPanel and plotCanvas, so it must be non-null
   * whenever the window can be closed.
   */
  protected ContourPanel parent;

  public SettingsFrame(ContourPanel parentClass) {
    // Seeds the grid field with DEF_DIVISIONS (30).
    this(parentClass, DEF_DIVISIONS, DEF_DIVISIONS);
  }

  public SettingsFrame(ContourPanel parentClass, int init_calc_divisions, int init_disp_divisions) {

    super("Settings");

    // The contour field always starts at DEF_CONTOURS, whatever the caller passes.
    parent = parentClass;

    setBackground(Color.lightGray);


    // plot type radio panel --------------------------------------------------------------------
    JPanel typeRadioPanel = new JPanel();
    typeRadioPanel.setBorder(new BevelBorder (BevelBorder.RAISED));
    typeRadioPanel.setLayout(new GridLayout(3,1));


    // Contour plot starts selected; the ButtonGroup below lets at most one of the two radios be
    // selected.
    contourRadio = new JRadioButton("Contour Plot",true);
    surfaceRadio = new JRadioButton("Surface Plot",false);

    plotTypeGroup = new ButtonGroup();
    plotTypeGroup.add(contourRadio);
    plotTypeGroup.add(surfaceRadio);


    typeRadioPanel.add(new JLabel("Plot Type"));
    typeRadioPanel.add(contourRadio);
    typeRadioPanel.add(surfaceRadio);


    // plot mode radio panel --------------------------------------------------------------------
    JPanel modeRadioPanel = new JPanel();
    modeRadioPanel.setBorder(new BevelBorder (BevelBorder.RAISED));
    // Six rows: the label plus the five mode radios.
    modeRadioPanel.setLayout(new GridLayout(6,1));

    
    wireframeRadio = new JRadioButton("Wireframe",true);
    hiddenSurfaceRadio = new JRadioButton("Hidden Surface Elimination",false);
    colorRadio = new JRadioButton("Color Spectrum",false);
    grayscaleRadio = new JRadioButton("Gray-Scale",false);
    dualRadio = new JRadioButton("Dual-Shades",false);
   
    plotModeGroup = new ButtonGroup();
    plotModeGroup.add(wireframeRadio);
    plotModeGroup.add(hiddenSurfaceRadio);
    plotModeGroup.add(colorRadio);
    plotModeGroup.add(grayscaleRadio);
    plotModeGroup.add(dualRadio);

    modeRadioPanel.add(new JLabel("Plot Mode"));
    modeRadioPanel.add(wireframeRadio);
    modeRadioPanel.add(hiddenSurfaceRadio);
    modeRadioPanel.add(colorRadio);
    modeRadioPanel.add(grayscaleRadio);
    modeRadioPanel.add(dualRadio);


    // z-ticks display and scaling checkboxes -----------------------------------------------------
    JPanel checkBoxPanel = new JPanel(new GridLayout(2,1));
    checkBoxPanel.setBorder(new BevelBorder (BevelBorder.RAISED));


    // Defaults are z ticks off and axis scaling on.
    displayZcheckBox = new JCheckBox("Display z ticks",false);
    scaleCheckBox = new JCheckBox("Scale Axes",true);

    checkBoxPanel.add(displayZcheckBox);
    checkBoxPanel.add(scaleCheckBox);

    // input and display division fields ---------------------------------------------------------

    JPanel calcPanel = new JPanel(new BorderLayout());
    calcdivisions = new InputField(SIZE1,MIN_DIVISIONS,MAX_DIVISIONS,1,true);
    calcdivisions.setText(""+init_calc_divisions);

    JLabel calcLabel = new JLabel("Grid divisions:");
    calcLabel.setForeground(Color.black);    
    // The string constraints place the label in the stretching centre and the field at the right
    // edge.
    calcPanel.add("Center",calcLabel);
    calcPanel.add("East",calcdivisions);

    JPanel contourPanel = new JPanel(new BorderLayout());
    numContours = new InputField(SIZE1,MIN_CONTOURS,MAX_CONTOURS,1,true);
    numContours.setText(""+DEF_CONTOURS);    


    JLabel contourLabel = new JLabel("Number of Contours:");
    contourLabel.setForeground(Color.black);
    contourPanel.add("Center",contourLabel);
    contourPanel.add("East",numContours);


    // system info and apply buttons --------------------------------------------------------------------------
    Box buttonPanel = Box.createHorizontalBox();

    systemInfoButton = new JButton("System Information");
    // Only this button is routed to this frame; Apply gets a listener only through
    // setActionListener.
    systemInfoButton.addActionListener(this);
    applyButton = new JButton("Apply");
    buttonPanel.add(systemInfoButton);
    buttonPanel.add(applyButton);

    // all other settings in one box
    JPanel inputPanel = new JPanel(new GridLayout(5,1));
    inputPanel.setBorder(new BevelBorder (BevelBorder.RAISED));
    inputPanel.add(new JLabel("Other Settings"));
    inputPanel.add(calcPanel);
    inputPanel.add(contourPanel);


    // add panels to settings frame
    getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));


    // The Y_AXIS BoxLayout stacks the panels top to bottom in this add order.
    getContentPane().add(typeRadioPanel);
    getContentPane().add(modeRadioPanel);
    getContentPane().add(checkBoxPanel);
    getContentPane().add(inputPanel);
    getContentPane().add(buttonPanel);
    // pack sizes the frame to its children's preferred sizes; the frame starts hidden until a
    // caller shows it.
    pack();
    setVisible(false);
    // Registers this frame so that windowClosing runs when the user closes it.
    addWindowListener(this);
  }


  public void actionPerformed(ActionEvent e) {
    // The event and its source are ignored, so every call opens a fresh SurfaceSysInfo.
    new SurfaceSysInfo();
  }


  /**
   * Nothing is wired in the constructor; each call adds the given listener again to the two radios
   * and Apply, so calling twice delivers each event twice.
   */
  public void setActionListener(ActionListener listener) {
    actionListener = listener;
    contourRadio.addActionListener(actionListener);
    surfaceRadio.addActionListener(actionListener);
    applyButton.addActionListener(actionListener);
  }

  boolean isContourSelected() {
    return contourRadio.isSelected();
  }

  boolean isSurfaceSelected() {
    return surfaceRadio.isSelected();
  }

  boolean isScaleChecked() {
    return scaleCheckBox.isSelected();
  }

  boolean isDisplayZchecked() {
    return displayZcheckBox.isSelected();
  }

  // 0 = wireframe, 1 = hidden surface, 2 = color, 3 = gray-scale, 4 = dual-shades
  int getPlotMode() {
    // If no mode radio is selected, the result falls back to 0 (wireframe).
    int returnValue = 0; 

    if(wireframeRadio.isSelected())
      returnValue = 0;
    else if(hiddenSurfaceRadio.isSelected())
      returnValue = 1;
    else if (colorRadio.isSelected())
      returnValue = 2;
    else if (grayscaleRadio.isSelected())
      returnValue = 3;
    else if (dualRadio.isSelected()) 
      returnValue = 4;

    return returnValue;
  }


  public int getNumContours() {
    int value=-1;

    try {
      // Non-numeric text yields -1, which is below MIN_CONTOURS and so takes the reset branch:
      // "abc" gives -1, then 10, and the field shows "10".
      value = Integer.parseInt(numContours.getText());
    } catch (NumberFormatException e) {
      value = -1;
    }

    if (value < MIN_CONTOURS || value > MAX_CONTOURS) {
      value=10; 
        numContours.setText("10");
      }

    return value;
  }

  public int getCalcDivisions() {
    int value=-1;

    try {
      // Empty or non-numeric text leaves -1, which is below MIN_DIVISIONS, so the result becomes
      // 30.
      value = Integer.parseInt(calcdivisions.getText());
    } catch (NumberFormatException e) {
      value = -1;
    }

    if (value < MIN_DIVISIONS || value > MAX_DIVISIONS) {
        // For example, "500" exceeds 200 and becomes 30 in the field too.
        value=DEF_DIVISIONS; 
        calcdivisions.setText(String.valueOf(DEF_DIVISIONS));
      }

    return value;
  }

  public int getDispDivisions() {
    // Display and grid divisions share one field, so both always report the same value.
    return getCalcDivisions();
  }

  public void setNumContours(int _numContours) {
    // No range check here: setNumContours(500) shows "500", and the next getNumContours call
    // returns 10 and rewrites the field.
    numContours.setText(Integer.toString(_numContours));
  }

  public void setCalcDivisions(int divisions) {
      // No range check here either: setCalcDivisions(300) shows "300" until getCalcDivisions turns
      // it into 30.
      calcdivisions.setText(Integer.toString(divisions));
  }

  /**
   * Hides the settings frame when it is closed and updates the
   * rotate button according to the selected plot type.
   */
  public void windowClosing(WindowEvent e) {
    setVisible(false);

    // For a contour plot the rotate button is relabelled, disabled and the canvas rotation
    // stopped; for a surface plot it is re-enabled.
    if (isContourSelected())  {
      parent.optionsPanel.rotateButton.setText("Rotate");

      // solves problem when contour plot has rotated once and is repainted and then surface selected
      parent.optionsPanel.setEnabledRotateButton(false); 

      parent.plotCanvas.stopRotation();
  
    } else parent.optionsPanel.setEnabledRotateButton(true);

  }

  /**
   * These WindowListener methods have empty bodies; only windowClosing has work to do.
   */
  public void windowDeactivated(WindowEvent e) { }

  public void windowActivated(WindowEvent e) { }

  public void windowDeiconified(WindowEvent e) { }

  public void windowIconified(WindowEvent e) { }

  public void windowClosed(WindowEvent e) { }

  public void windowOpened(WindowEvent e) { }

 
}
