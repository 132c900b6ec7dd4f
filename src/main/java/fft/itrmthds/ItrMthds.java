/*
 * Builds a Swing panel that runs the Jacobi, Gauss-Seidel, SOR or Conjugate Gradient method on the
 * tridiagonal system with 2 on the diagonal, -1 beside it and a zero right-hand side. Because that
 * system's exact solution is zero, every approximation shown is the method's error. The user picks
 * a mesh size and an initial guess, which go to updateEstimate, and a method, which goes to
 * updateMethod. Each Iterate press then runs doIteration, which advances itrMethod one step and
 * plots the approximation, its log2 power spectrum, the count and the residual. The handlers share
 * initEstimate, itrMethod, itrCount and specificEstimateType, and initEstimate must exist before
 * reset or resetGraphs runs.
 */
package fft.itrmthds;

import fft.itrmthds.methods.ConjugateGradient;
import fft.itrmthds.methods.GaussSeidel;
import fft.itrmthds.methods.IterativeMethod;
import fft.itrmthds.methods.Jacobi;
import fft.itrmthds.methods.SOR;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.ComplexDouble;

/**
 * The graphical user interface for comparing the performance of the
 * Jacobi method, Gauss-Seidel method, SOR(Successive OverRelaxation) method and Conjugate Gradient method.
 */
public class ItrMthds extends JPanel
{
   //Final variables.
   static final Color MESH_PNT_COLOR = new Color(0, 0, 255);
   static final Color POW_SPEC_COLOR = new Color(255, 0, 0);
   static final int POW_SPEC_HISTORY = 6;
   /**
    * Mesh sizes offered are 2 raised to each power from 4 to 7, giving 16, 32, 64 and 128 interior
    * points.
    */
   static final int MIN_MESH_PNTS_POWER = 4;
   static final int MAX_MESH_PNTS_POWER = 7;
   
   /**
    * Order matters: radio buttons and their models are created in this order, and updateMethod
    * switches on a model's list index, so index i must match the constant with value i below.
    */
   private static final String[] methods =
   {"Jacobi",
    "Gauss-Seidel",
    "SOR",
    "Conjugate Gradient"};
   private static final byte JACOBI          = 0;
   private static final byte GAUSS_SEIDEL    = 1;
   private static final byte SOR             = 2;
   private static final byte CONJUGATE_GRADIENT = 3;
   
   //Specific initial guess types
   private static final byte LOW_MID_INDEX_ERROR  = 0;
   private static final byte MID_INDEX_ERROR      = 1; 
   private static final byte HIGH_MID_INDEX_ERROR = 2;
   private static final byte LOW_MID_FREQUENCY    = 3;
   private static final byte MID_FREQUENCY        = 4;
   private static final byte HIGH_MID_FREQUENCY   = 5;
   private static final byte HIGH_FREQUENCY       = 6;
   /**
    * Count of specific guesses; updateEstimate wraps specificEstimateType modulo this, so it
    * cycles through values 0 to 6.
    */
   private static final byte NUM_SPECIFIC_ESTIMATES = 7;
   
  
   /**
    * Type of the next specific guess to build, not the one on screen, because updateEstimate
    * advances it after each use.
    */
   private byte specificEstimateType;//specific initial guess type
   /**
    * Interior mesh values only; the two zero boundary values are added at plot time, so the
    * plotted signal has two more points.
    */
   private double[] initEstimate;
   /**
    * Stays null until a method is selected; updateResNorm checks for this during start-up.
    */
   private IterativeMethod itrMethod;
   /**
    * Number of steps since the last reset or new guess, shown as ">999" once it passes 999.
    */
   private int itrCount;
   
   //Graphics components
   private GraphicsField lplaceGF; 
   private GraphicsField powSpecGF;
   private JLabel meshPntsLabel;
   private JComboBox meshPntsCBox;
   private JButton specificButton;
   private JButton randomButton;
   private JLabel methodsLabel;
   private JRadioButton[] radioButtons;
   private ButtonGroup methodBG;
   /**
    * Holds each radio button's ButtonModel in methods order, so indexOf on the group's selection
    * yields the method index, or -1 when nothing is selected.
    */
   private List methodBMList;
   private JLabel omegaLabel;
   private DecimalFormat omegaFormat;
   private JSlider omegaSlider;
   private JLabel optimalLabel;
   private JLabel iterationValue;
   private JLabel residualValue;
   /**
    * resFormat shows mid-range residuals with three decimals; expResFormat shows very small or
    * large ones in scientific form.
    */
   private DecimalFormat resFormat, expResFormat;
    
   /**
   *Sets up the Graphical User Interface.
   */
   private JPanel buildMainPanel()
   {
      //Graphics panels:
      //Field for displaying the discrete approximates.
      lplaceGF = new GraphicsField(MESH_PNT_COLOR, false, false);
      lplaceGF.setBorder(BorderFactory.createCompoundBorder(
                  BorderFactory.createEmptyBorder(5, 5, 0, 5),
                  BorderFactory.createCompoundBorder(
                  BorderFactory.createRaisedBevelBorder(),
                  BorderFactory.createLoweredBevelBorder())
                                                           ));
       //Field for displaying the DFTs.
      powSpecGF = new GraphicsField(POW_SPEC_COLOR, true, true);
      powSpecGF.setBorder(BorderFactory.createCompoundBorder(
                  BorderFactory.createEmptyBorder(0, 5, 5, 5),
                  BorderFactory.createCompoundBorder(
                  BorderFactory.createRaisedBevelBorder(),
                  BorderFactory.createLoweredBevelBorder())
                                                          ));
      //Mesh points combobox:
      Integer[] meshChoices = new Integer[MAX_MESH_PNTS_POWER - MIN_MESH_PNTS_POWER + 1];
      // Starts at 16 and doubles per entry, filling the combo box with 16, 32, 64 and 128.
      int meshChoice = 1 << MIN_MESH_PNTS_POWER;
      for(int i = 0; i < meshChoices.length; i++)
      {
         meshChoices[i] = new Integer(meshChoice);
         meshChoice <<= 1;
      }
      meshPntsCBox = new JComboBox<Object>(meshChoices);
      meshPntsCBox.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
               // A new mesh size restarts the guess cycle, so the first guess after a size change
               // is always the spike at n/4.
               specificEstimateType = LOW_MID_INDEX_ERROR;
               updateEstimate(false);//create the specific initial guess
            }
          });
      
      meshPntsLabel = new JLabel("Number of Mesh Points");
      meshPntsLabel.setLabelFor(meshPntsCBox);
      
      //Initial guess buttons:
      //Button for cycling through the specific initial guesses.
      specificButton = new JButton("Specific Initial Guess");
      // Each press shows the next specific guess in the cycle, because updateEstimate advances
      // specificEstimateType after building one.
      specificButton.addActionListener(new ActionListener()
              {
                 public void actionPerformed(ActionEvent e)
                 {
                    updateEstimate(false);
                 }
              });
      //Button for generating a random initial guess.
      randomButton = new JButton("Random Initial Guess");
      randomButton.addActionListener(new ActionListener()
              {
                 public void actionPerformed(ActionEvent e)
                 {
                    updateEstimate(true);
                 }
              });
      
      //Radio buttons:
      ActionListener rbListener = new ActionListener()
              {
                  public void actionPerformed(ActionEvent e)
                  {
                     reset();
                  }
              };
      // All buttons share one listener that calls reset, so switching methods restarts from the
      // current initial guess with a new method object.
      radioButtons = new JRadioButton[methods.length];
      methodBG = new ButtonGroup();
      methodBMList = new ArrayList();
      for(int i = 0; i < methods.length; i++)
      {
         radioButtons[i] = new JRadioButton(methods[i]);
         radioButtons[i].addActionListener(rbListener);
         methodBG.add(radioButtons[i]);
         // The model, not the button, is stored because ButtonGroup.getSelection returns a model.
         methodBMList.add(radioButtons[i].getModel());
      }
      
      //Omega components:
      //Label
      omegaFormat = new DecimalFormat("\u03c9: 0.000");
      omegaLabel = new JLabel(omegaFormat.format(1.001));
      //Slider
      omegaSlider = new JSlider(50, 1950, 1000);
      // The slider runs from 50 to 1950, so omega ranges from 0.05 to 1.95 in steps of 0.001,
      // starting at 1.0.
      omegaSlider.addChangeListener(new ChangeListener()
              {
                 public void stateChanged(ChangeEvent e)
                 {
                    omegaLabel.setText(omegaFormat.format(0.001 * omegaSlider.getValue()));
                    // The slider is enabled only while SOR is the selected method, which is what
                    // makes the cast below hold; the new omega applies to the existing SOR object
                    // without a reset.
                    if(itrMethod != null)
                    {
                       double omega = 0.001 * omegaSlider.getValue();
                       ((SOR) itrMethod).setOmega(omega);
                    }
                 }
              });
      omegaLabel.setLabelFor(omegaSlider);
      //Label
      optimalLabel = new JLabel("Optimal " + omegaFormat.format(0.100));
      
      //Iterate button:
      JButton iterateButton = new JButton("Iterate");
      iterateButton.addActionListener(new ActionListener()
              {
                 public void actionPerformed(ActionEvent e)
                 {
                    doIteration();
                 }
              });
      
      //Iteration count:
      JLabel iterateLabel = new JLabel("Iteration Count:");
      // The initial text sets the label's preferred width, which is frozen as its maximum size
      // below, so the widest value ">999" is measured up front.
      iterationValue = new JLabel(">999");
      iterationValue.setHorizontalAlignment(SwingConstants.RIGHT);
      
      //Residual Norm:
      JLabel resLabel = new JLabel("Residual:");
      resFormat = new DecimalFormat("0.000");
      expResFormat = new DecimalFormat("0.00E0");
      // Likewise "100.000" fixes the residual label's width before it holds shorter values.
      residualValue = new JLabel(resFormat.format(100.0));
      residualValue.setHorizontalAlignment(SwingConstants.RIGHT);
      
      //Reset button:
      JButton resetButton = new JButton("Reset");
      resetButton.addActionListener(new ActionListener()
              {
                 public void actionPerformed(ActionEvent e)
                 {
                    reset();
                 }
              });
      //Panel containing the graphs fields.
      JPanel graphsPanel = new JPanel(new GridLayout(2, 1, 5, 5));
      // Graphs stack vertically: approximations on top, power spectra below.
      graphsPanel.add(lplaceGF);
      graphsPanel.add(powSpecGF);
      //Panel containing the radio buttons.
      JPanel rbPanel = new JPanel(new GridLayout(radioButtons.length, 1));
      for(int i = 0; i < radioButtons.length; i++)
      {
         rbPanel.add(radioButtons[i]);
      }
      methodsLabel = new JLabel("Methods");
      methodsLabel.setLabelFor(rbPanel);
      //Panels:
      //Iteration count panel.
      JPanel itrCountPanel = new JPanel();
      itrCountPanel.setLayout(new BoxLayout(itrCountPanel, BoxLayout.X_AXIS));
      // BoxLayout stretches components up to their maximum size, so capping each at its preferred
      // size keeps labels and buttons from widening.
      iterateLabel.setMaximumSize(iterateLabel.getPreferredSize());
      iterateLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
      itrCountPanel.add(iterateLabel);
      itrCountPanel.add(Box.createRigidArea(new Dimension(4, 0)));
      iterationValue.setMaximumSize(iterationValue.getPreferredSize());
      iterationValue.setAlignmentY(Component.CENTER_ALIGNMENT);
      itrCountPanel.add(iterationValue);
      
      //Residual Norm Panel.
      JPanel resPanel = new JPanel();
      resPanel.setLayout(new BoxLayout(resPanel, BoxLayout.X_AXIS));
      resLabel.setMaximumSize(resLabel.getPreferredSize());
      resLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
      resPanel.add(resLabel);
      resPanel.add(Box.createRigidArea(new Dimension(4, 0)));
      residualValue.setMaximumSize(residualValue.getPreferredSize());
      residualValue.setAlignmentY(Component.CENTER_ALIGNMENT);
      resPanel.add(residualValue);
      
      //Panel containing the GUI controls.
      JPanel controlsPanel = new JPanel();
      controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
      controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
      meshPntsLabel.setMaximumSize(meshPntsLabel.getPreferredSize());
      meshPntsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(meshPntsLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      meshPntsCBox.setMaximumSize(meshPntsCBox.getPreferredSize());
      meshPntsCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(meshPntsCBox);
      // A filler with a 6-pixel minimum and an unbounded maximum takes a share of spare vertical
      // height, spacing the control groups apart.
      controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0, 6),
              new Dimension(0, Short.MAX_VALUE)));
      specificButton.setMaximumSize(specificButton.getPreferredSize());
      specificButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(specificButton);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      randomButton.setMaximumSize(randomButton.getPreferredSize());
      randomButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(randomButton);
      controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0, 6),
              new Dimension(0, Short.MAX_VALUE)));
      methodsLabel.setMaximumSize(methodsLabel.getPreferredSize());
      methodsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(methodsLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      rbPanel.setMaximumSize(rbPanel.getPreferredSize());
      rbPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
          
      controlsPanel.add(rbPanel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
      omegaLabel.setMaximumSize(omegaLabel.getPreferredSize());
      omegaLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(omegaLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      Dimension pSize = omegaSlider.getPreferredSize();
      // Only the slider gets a wider maximum, 150 pixels, since its preferred width may be small.
      omegaSlider.setMaximumSize(new Dimension(150, (int) pSize.getHeight()));
      omegaSlider.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(omegaSlider);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      optimalLabel.setMaximumSize(optimalLabel.getPreferredSize());
      optimalLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(optimalLabel);
      controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0, 6),
              new Dimension(0, Short.MAX_VALUE)));
      iterateButton.setMaximumSize(iterateButton.getPreferredSize());
      iterateButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(iterateButton);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      itrCountPanel.setMaximumSize(itrCountPanel.getPreferredSize());
      itrCountPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(itrCountPanel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      resPanel.setMaximumSize(resPanel.getPreferredSize());
      resPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(resPanel);
      controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0, 6),
              new Dimension(0, Short.MAX_VALUE)));
      resetButton.setMaximumSize(resetButton.getPreferredSize());
      resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(resetButton);
      controlsPanel.add(Box.createVerticalGlue());
      //Panel containing the entire GUI.
      JPanel mainP = new JPanel(new BorderLayout());
      // With BorderLayout the graphs keep their preferred width in WEST and the controls take the
      // rest.
      mainP.add(graphsPanel, BorderLayout.WEST);
      mainP.add(controlsPanel, BorderLayout.CENTER);
      return mainP;
   }
   
   /**
   *Performs a single iteration of the chosen method.
   */
   private void doIteration()
   {
      // The mesh label's enabled state marks whether iterating has begun; on the first step all
      // setup controls are locked until reset re-enables them, so the guess, size and method can't
      // change mid-run.
      if(meshPntsLabel.isEnabled())
      {
         meshPntsLabel.setEnabled(false);
         meshPntsCBox.setEnabled(false);
         specificButton.setEnabled(false);
         randomButton.setEnabled(false);
         methodsLabel.setEnabled(false);
         for(int i = 0; i < radioButtons.length; i++)
         {
            radioButtons[i].setEnabled(false);
         }
         if(omegaSlider.isEnabled())
         {
            omegaLabel.setEnabled(false);
            omegaSlider.setEnabled(false);
            optimalLabel.setEnabled(false);
         }
      }
      // Advances itrMethod by one step and then reads back its current solution, which is plotted
      // in two forms.
      itrMethod.iterate();
      double[] curSoln = itrMethod.getCurrentSolution();
                    
      // Pads the solution with zero values at both ends, so 16 interior points become 18 plotted
      // points, showing the fixed zero boundary.
      double[] lplcApprox = new double[curSoln.length + 2];
      lplcApprox[0] = 0.0;
      lplcApprox[curSoln.length + 1] = 0.0;
      int i;
      for(i = 1; i <= curSoln.length; i++)
      {
         lplcApprox[i] = curSoln[i - 1];
      }
      lplaceGF.setNextDiscreteSignal(lplcApprox);
      
      ComplexDouble[] cmpSoln = new ComplexDouble[curSoln.length];
      
      for(i = 0; i < curSoln.length; i++)
      {
         cmpSoln[i] = new ComplexDouble(curSoln[i], 0.0);
      }
      // The real solution is wrapped as complex values with zero imaginary parts for the
      // transform.
      ComplexDouble[] dftSoln = FFTCalc.computeFFT(cmpSoln);
      // A real signal's spectrum is symmetric, so only bins 0 to n/2 are kept: 9 values when n is
      // 16.
      double[] powSpecSoln = new double[1 + dftSoln.length/2];
                    
      for(i = 0; i <= dftSoln.length / 2; i++)
      {
         // Power is log2 of re squared plus im squared, floored at -5; a zero bin gives log 0,
         // which is negative infinity, so the floor holds it at -5.
         powSpecSoln[i] = Math.max(-5.0, Math.log((dftSoln[i].getRe() * dftSoln[i].getRe()) + (dftSoln[i].getIm() * dftSoln[i].getIm())) / Math.log(2.0));
      }
      powSpecGF.setNextDiscreteSignal(powSpecSoln);
      itrCount++;
      // Above 999 the label stays at ">999", which fits the width it was sized for.
      if(itrCount > 999)
      {
         iterationValue.setText(">999");
      }
      else { iterationValue.setText(String.valueOf(itrCount)); }
      // Updated last so the residual matches the step just plotted.
      updateResNorm();
   }
   
   /**
   *Returns the values of the one previous node, the current node and the next node
   for the left hand side of the system of equations Ax = b in the given matrix A.
   @param n The order of the matrix A.
   @return The values of the 3 band diagonal matrix A in an n by n matrix.
   */
   private double[][] getMatrixValues(int n)
   {
       // Builds a dense n by n array; for n equal to 3 the rows are {2, -1, 0}, {-1, 2, -1} and
       // {0, -1, 2}, and for n equal to 128 it holds 16384 entries.
       double[][] matrixValues = new double[n][n];
       //Matrix elements
       for(int i = 0; i < n; i++)
       {
           for(int j = 0; j < n; j++)
           {
               // Entries beside the diagonal are -1 and the diagonal is 2; the first and last rows
               // have only one -1 because j can't be -1 or n.
               if(j == i - 1)
               {
                   matrixValues[i][j] = -1.0;
               }
               else if(j == i + 1)
               {
                   matrixValues[i][j] = -1.0;
               }
               else if(j == i)
               {
                   matrixValues[i][j] = 2.0;
               }
               else
               {
                   matrixValues[i][j] = 0.0;
               }
           }
       }
       return matrixValues;
   }
   
   /**
   *Returns the constants on right side of the system of equations Ax = b in the given vector b.
   @param n The order of the vector b.
   @return The values of the vector b in an n by 1 matrix.
   */
   private double[] getVectorValues(int n)
   {
       // All entries are zero, so the system's exact solution is the zero vector and each residual
       // is just A times the current solution.
       double[] vectorValues = new double[n];
       for(int i = 0; i < n; i++)
       {
               vectorValues[i] = 0.0;
       }
       return vectorValues;
   }
   
   /**
   *Constructs the iterative methods GUI panel and sets the default values.
   */
   public ItrMthds()
   {
      // The panel must be built first, because loadDefaultSettings selects the combo box item and
      // buttons it creates.
      add(buildMainPanel());
      loadDefaultSettings();
   }
   
   /**
   *Sets the default mesh size, method and omega values,
   and fixes the graphs' size once the GUI is showing.
   */
   private void loadDefaultSettings()
   {
      // Selecting index 0 fires the combo box listener even if it is already selected, and that
      // builds the first initial guess, so initEstimate exists before reset runs below.
      meshPntsCBox.setSelectedIndex(0);
      // Setting the group's selection does not fire the radio buttons' action listeners, so the
      // method is built by the explicit reset call instead.
      methodBG.setSelected((ButtonModel) methodBMList.get(0), true);
      omegaLabel.setText(omegaFormat.format(1.000));
      omegaLabel.setEnabled(false);
      omegaSlider.setEnabled(false);
      optimalLabel.setEnabled(false);
      // Now that a guess and a selection both exist, this builds the first Jacobi method and shows
      // its residual.
      reset();
      final JPanel temp = this;
     
      // Runs on a separate thread that polls every 100 ms until the main panel is on screen.
      Thread sizingThread = new Thread(new Runnable()
              {
                 public synchronized void run()
                 {
                    JPanel mainp = (JPanel) temp.getComponent(0);
                    // Wait for the GUI to be realized
                    while (!mainp.isShowing())
                    {
                       try
                       {
                          wait(100);
                       }
                       catch(InterruptedException e)
                       {
                          //ignore
                       }
                    }
                       // Storing the current preferred size as an explicit value freezes it, so
                       // the graphs panel no longer recomputes its size from the graph fields.
                       JPanel graphsPanel = (JPanel) mainp.getComponent(0);
                       graphsPanel.setPreferredSize(graphsPanel.getPreferredSize());
                 }
              });
      sizingThread.start();
   }
   
   /**
   *Resets the initial guess and iteration count for the chosen method.
   */
   private void reset()
   {
      // Undoes the locking done by doIteration's first step; the omega controls are left to
      // updateMethod, which enables them only for SOR.
      if(!meshPntsLabel.isEnabled())
      {
         meshPntsLabel.setEnabled(true);
         meshPntsCBox.setEnabled(true);
         specificButton.setEnabled(true);
         randomButton.setEnabled(true);
         methodsLabel.setEnabled(true);
         for(int i = 0; i < radioButtons.length; i++)
         {
            radioButtons[i].setEnabled(true);
         }
      }
      // Count, graphs, method and residual all restart from the same stored initEstimate, so reset
      // replays the run from the current guess.
      itrCount = 0;
      iterationValue.setText("0");
      resetGraphs();
      updateMethod();
      updateResNorm();
   }
   
   /**
   *Resets the graphs to show only the initial guess and its power spectrum.
   */
   private void resetGraphs()
   {
      // Clears each field's plotted history so only the initial guess and its spectrum remain.
      lplaceGF.resetDiscreteSignals();
      powSpecGF.resetDiscreteSignals();
      
      // Padding and spectrum mirror doIteration, so the first plotted curve matches later ones in
      // length and scale.
      int numMeshPnts = initEstimate.length;
      double[] lplcApprox = new double[numMeshPnts + 2];
      lplcApprox[0] = 0.0;
      lplcApprox[numMeshPnts + 1] = 0.0;
      int i;
      
      for(i = 1; i <= numMeshPnts; i++)
      {
         lplcApprox[i] = initEstimate[i - 1];
      }
      lplaceGF.setNextDiscreteSignal(lplcApprox);
      
      ComplexDouble[] cmpEstimate = new ComplexDouble[initEstimate.length];
      for(i = 0; i < initEstimate.length; i++)
      {
         cmpEstimate[i] = new ComplexDouble(initEstimate[i], 0.0);
      }
      ComplexDouble[] dftEstimate = FFTCalc.computeFFT(cmpEstimate);
      double[] powSpecEstimate = new double[1 + dftEstimate.length / 2];
      
      for(i = 0; i <= dftEstimate.length / 2; i++)
      {
         powSpecEstimate[i] = Math.max(-5.0, Math.log(dftEstimate[i].getRe() * dftEstimate[i].getRe() +
                                       dftEstimate[i].getIm() * dftEstimate[i].getIm()) / Math.log(2.0));
      }
      // Parameters are rebuilt each time because the spectrum length, n/2 + 1, changes with the
      // mesh size, from 9 values for 16 points to 65 for 128.
      powSpecGF.setParameters(new GraphParameters(
                            0, 0, powSpecEstimate.length - 1, (powSpecEstimate.length - 1) / 4,
                            0, 0, 10, 5,
                            0.0, powSpecEstimate.length - 1, -5.0, 10.0));
      powSpecGF.setNextDiscreteSignal(powSpecEstimate);
   }
   
   /**
   *Creates a new initial guess, either specific or random,
   *and resets the chosen method.
   */
   private void updateEstimate(boolean random )
   {
      // The combo box holds Integer values, so the selected item is the interior point count n.
      int numMeshPnts = ((Integer) meshPntsCBox.getSelectedItem()).intValue();
      // Shows 2 / (1 + sin(pi / (n + 1))) for the current n; for n equal to 16, sin(pi/17) is
      // about 0.1837, giving about 1.690.
      optimalLabel.setText("Optimal " + omegaFormat.format((2.0 / (1 + Math.sin(Math.PI / (numMeshPnts + 1))))));
      initEstimate = new double[numMeshPnts];
      // Random guesses are uniform in [-1.5, 1.5) and leave specificEstimateType unchanged.
      if(random)
      {
         for(int i = 0; i < numMeshPnts; i++)
         {
            initEstimate[i] = -1.5 + (3.0 * Math.random());
         }
      }
      else
      {
         double freqMode = 0.0;
         // The frequency cases fall through and each adds 0.25, so freqMode is 0.25, 0.5, 0.75 or
         // 1.0 for low-mid, mid, high-mid and high frequency.
         switch(specificEstimateType)
         {
            case HIGH_FREQUENCY:
               freqMode += 0.25;
            case HIGH_MID_FREQUENCY:
               freqMode += 0.25;
            case MID_FREQUENCY:
               freqMode += 0.25;
            case LOW_MID_FREQUENCY:
            {
               freqMode += 0.25;
               ComplexDouble[] initDFT = new ComplexDouble[numMeshPnts];
               int i;
               //Start from an all-zero DFT.
               for(i = 0; i < numMeshPnts; i++)
               {
                  initDFT[i] = new ComplexDouble(0.0, 0.0);
               }
               // The wave number is freqMode / 2 times n, rounded; for n equal to 16 that is bin
               // 2, 4, 6 or 8, and bin 8 is n/2, the highest frequency the mesh holds.
               int freqWaveNum = (int) Math.round(freqMode / 2.0 * numMeshPnts);
               // Setting bin k and bin n - k to the same real value makes the spectrum
               // conjugate-symmetric, so the inverse transform is a real cosine; when k is n/2
               // both writes hit one bin.
               initDFT[freqWaveNum] = new ComplexDouble(12.0, 0.0);
               initDFT[numMeshPnts - freqWaveNum] = new ComplexDouble(12.0, 0.0);
               ComplexDouble[] complexIEst = FFTCalc.computeInverseFFT(initDFT);

               for(i = 0; i < numMeshPnts; i++)
               {
                  // Only the real part is kept, since the imaginary parts come from the symmetric
                  // spectrum.
                  initEstimate[i] = complexIEst[i].getRe();
               }
               break;
            }
            case HIGH_MID_INDEX_ERROR:
               // Each index-error guess is all zeros, from the new array, except a single 1.5
               // spike; for n equal to 16 it sits at index 12 here, 8 for the mid case and 4 for
               // the low-mid case.
               for(int i = 0; i < numMeshPnts; i++)
               {
                  if(i == (3 * numMeshPnts / 4))
                  {
                     initEstimate[i] = 1.5;
                  }
               }
               break;
            case MID_INDEX_ERROR:
               for(int i = 0; i < numMeshPnts; i++)
               {
                  if(i == (numMeshPnts / 2))
                  {
                     initEstimate[i] = 1.5;
                  }
               }
               break;
            case LOW_MID_INDEX_ERROR:
               for(int i = 0; i < numMeshPnts; i++)
               {
                  if(i == (numMeshPnts / 4))
                  {
                     initEstimate[i] = 1.5;
                  }
               }
               break;
         }
         
         // Moves to the next type and wraps after HIGH_FREQUENCY, so repeated presses cycle 0, 1,
         // ..., 6, 0.
         specificEstimateType++;
         specificEstimateType %=NUM_SPECIFIC_ESTIMATES;
      }
      
      resetGraphs();
      updateMethod();
      updateResNorm();
   }
   
   /**
   *Creates a new iterative method from the current selection.
   */
   private void updateMethod()
   {
      // indexOf yields -1 when no button is selected, as during start-up, and then no case runs
      // and itrMethod keeps its old value.
      switch(methodBMList.indexOf(methodBG.getSelection()))
      {
         case JACOBI:
            if(omegaSlider.isEnabled())
            {
               omegaLabel.setEnabled(false);
               omegaSlider.setEnabled(false);
               optimalLabel.setEnabled(false);
            }
            itrMethod = new Jacobi(getMatrixValues(initEstimate.length), getVectorValues(initEstimate.length), initEstimate);
            break;
         case GAUSS_SEIDEL:
            if(omegaSlider.isEnabled())
            {
               omegaLabel.setEnabled(false);
               omegaSlider.setEnabled(false);
               optimalLabel.setEnabled(false);
            }
            itrMethod = new GaussSeidel(getMatrixValues(initEstimate.length), getVectorValues(initEstimate.length), initEstimate);
            break;
         case SOR:
            if(!omegaSlider.isEnabled())
            {
               omegaLabel.setEnabled(true);
               omegaSlider.setEnabled(true);
               optimalLabel.setEnabled(true);
            }
            // Reads the same slider scale as the change listener, so a new SOR object starts with
            // the omega shown.
            double omega = 0.001 * omegaSlider.getValue();
            // Builds a red-black ordering: even indices first, then odd, so for n equal to 16 it
            // is 0, 2, ..., 14, 1, 3, ..., 15.
            int[] permutation = new int[initEstimate.length];
            int index = 0;
            for(int pos = 0; pos < initEstimate.length; pos +=2)
            {
               permutation[index] = pos;
               index++;
            }
            for(int pos = 1; pos < initEstimate.length; pos +=2)
            {
               permutation[index] = pos;
               index++;
            }
            // Each method gets a freshly built matrix and vector along with initEstimate.
            itrMethod = new SOR(omega, permutation, getMatrixValues(initEstimate.length), getVectorValues(initEstimate.length), initEstimate);
            break;
         case CONJUGATE_GRADIENT:
            if(omegaSlider.isEnabled())
            {
               omegaLabel.setEnabled(false);
               omegaSlider.setEnabled(false);
               optimalLabel.setEnabled(false);
            }
            itrMethod = new ConjugateGradient(getMatrixValues(initEstimate.length), getVectorValues(initEstimate.length), initEstimate);
            break;
      }
   }
   
   /**
   *Updates the residual norm for the chosen method.
   */
   private void updateResNorm()
   {
      // Returns early while no method exists, which is the case when the start-up combo box event
      // calls updateEstimate.
      if(itrMethod == null) { return; }
      double resNorm = itrMethod.getResidualNorm();

      // Picks a format by size: below 1.005e-9 shows "<1.0E-9", below 0.1 uses scientific form
      // (0.0123 gives 1.23E-2), below 999.5 uses three decimals, below 9.9e99 scientific again
      // (1234.5 gives 1.23E3), and anything larger shows ">9.9E99" so the exponent stays two
      // digits.
      if(resNorm < 1.005e-9)
         { residualValue.setText("<1.0E-9"); }
      else if(resNorm < 0.1)
         { residualValue.setText(expResFormat.format(resNorm)); }
      else if(resNorm < 999.5)
         { residualValue.setText(resFormat.format(resNorm)); }
      else if(resNorm < 9.9e99)
         { residualValue.setText(expResFormat.format(resNorm)); }
      else { residualValue.setText(">9.9E99"); }
   }

}
