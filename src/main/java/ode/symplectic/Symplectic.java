/*
 * Builds a Swing panel that integrates one of six selectable ODE models over a fixed-step time
 * grid and hands the result to a time graph, a phase graph and an energy graph. Sliders and combo
 * boxes write the final time, step size, method number and model number into fields and blank all
 * three graphs. Solve calls calculateGFsParams, which runs solve() to refill solnPoints through
 * repeated calculateStep calls, sizes each graph from the points, and then unblanks the graphs.
 * The graphs read the solution through the piecewise-linear functions from getSolnFunctions, which
 * all interpolate the shared solnPoints list. The graph components must exist before
 * buildMainPanel runs, and processModelChange must run after it, because each uses what the other
 * creates.
 */
package ode.symplectic;

import math.Function;
import Jama.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//UI ------------------------------------------------------------------------

public class Symplectic extends JPanel {
  	
  public static final Color PREY_COLOR = Color.red;
  public static final Color PREDATOR_COLOR = Color.blue;
  public static final Color PHASE_COLOR = Color.magenta;
  public static final Color ENERGY_COLOR = Color.red;
  private static final double INITIAL_TIME = 0.0;
  private static final String HTML_ALPHA = "&#945;";
  private static final String HTML_BETA = "&#946;";
  
  private PredPreyModel selectedModel;
  /**
   * Set from the time slider, so after any slider change it holds a whole number from 10 to 100.
   */
  private double finalTime; //xf
  /**
   * Matches the index in the method combo box and selects the case in calculateStep; the header
   * indices 0 and 6 are never stored.
   */
  private int methodOrder; //m
  /**
   * One-based model number (combo index + 1), read only by processModelChange.
   */
  private int modelOrder; //n
  /**
   * Slider value divided by 1000, so slider changes give values from 0.001 to 0.1.
   */
  private double stepSize; //h
  /**
   * Points in increasing t, rebuilt in place by solve() and read by the interpolating functions
   * and getSolnPoints.
   */
  public List<SolnPoint> solnPoints = new ArrayList<>();
  /**
   * Index 0 and 1 interpolate the first two state components, index 2 the energy.
   */
  private Function solnFunctions[] = new Function[3];  //x, y and energy
  
  private TimeGF tgf;
  private PhaseGF pgf;
  private EnergyGF egf;
  
  private JSlider[] paramSliders;
  private DecimalFormat[] paramDisplayFormats;
  private JLabel[] paramValues;
  
  private JSlider timeSlider;
  private JLabel timeLabel;
  private JComboBox methodList;
  private JComboBox modelList;
  private JPanel methodBPanel;
  private JSlider stepSizeSlider;
  private DecimalFormat stepSizeDisplayFormat;
  private JLabel stepSizeLabel;
  
  /**
   * Set on final-time changes and Reset, cleared when Solve runs.
   */
  private boolean odeHasChanged;
  
  private int nParams; 
  private double[][] paramRanges; 

  private JPanel paramPanel;

  /**
   * Linearly interpolates state component i between consecutive solution points, giving NaN
   * outside the solved time span.
   */
  private class SolnComponent implements Function
  {
    
    private int i;
    
    private SolnComponent(int index)
    {
      i = index;
    }

    @Override
	public double eval(double t)
    {
      // Before the first Solve there are no points, so every time maps to NaN.
      if( solnPoints == null || solnPoints.size() == 0 )
      {
        return Double.NaN;
      }

      ListIterator pItr = solnPoints.listIterator();
      SolnPoint pointA;
      SolnPoint pointB = (SolnPoint) pItr.next();
      // Times before the first point (t = 0) have no value.
      if( t < pointB.getT())
      {
        return Double.NaN;
      }

      // Walks consecutive pairs and uses the first pair whose right end is at or after t, so a t
      // equal to a grid time takes the left segment's end value.
      while( pItr.hasNext() )
      {
        pointA = pointB;
        pointB = (SolnPoint) pItr.next();

        if( t <= pointB.getT() )
        {
            // Example: y[i] = 1.0 at t = 0 and 0.8 at t = 0.1; t = 0.025 gives 1.0 +
            // (-0.2)(0.025/0.1) = 0.95.
            return pointA.getY()[i] + (pointB.getY()[i] -
              pointA.getY()[i])*(t - pointA.getT())/(pointB.getT() - pointA.getT());
        }
      }


      // Times past the last point (the final time) also give NaN.
      return Double.NaN;
    }
  }
  
  /**
   * Same pairwise linear interpolation as SolnComponent, applied to each point's stored energy
   * instead of a state component.
   */
  private class SolnEComponent implements Function {
      @Override
	public double eval(double t) {
        if( solnPoints == null || solnPoints.size() == 0 )
        {
          return Double.NaN;
        }
        
        ListIterator pItr = solnPoints.listIterator();
        SolnPoint pointA;
        SolnPoint pointB = (SolnPoint) pItr.next();
        
        if(t < pointB.getT())
        {
          return Double.NaN;
        }
        
        while(pItr.hasNext()){
            pointA = pointB;
            pointB = (SolnPoint) pItr.next();
            if(t <= pointB.getT()) {
                return pointA.getE() + (pointB.getE() - pointA.getE()) * (t - pointA.getT())/(pointB.getT() - pointA.getT());
            }
        }
        
        
        return Double.NaN;
    }
  }
  
  /**
   * Creates the controls and their listeners, then nests them into box, grid and border layouts
   * around the three graphs; the graphs must already exist.
   */
  private JPanel buildMainPanel(){ // assemble the Main Panel components
    
    // build and place the components
    timeLabel = new JLabel("Final Time: xxxxx");
    // Range 10 to 100 with an initial value of 20, read as whole time units.
    timeSlider = new JSlider(10, 100, 20);
    timeSlider.addChangeListener
    (
      new ChangeListener() {
      @Override
	public void stateChanged(ChangeEvent e) {
        finalTime = timeSlider.getValue();
        timeLabel.setText("Final Time: " + ((int) finalTime));
        // Blanking keeps a solution computed for the old settings from being shown until Solve
        // runs again.
        tgf.setBlank(true);
        pgf.setBlank(true);
        egf.setBlank(true);
        odeHasChanged = true;
     }
   });
  
    // The position in this array is the method number that calculateStep switches on.
    String[] methodNames = {
      "<html><b>Nonsymplectic:</b></html>", //0
      "  Explicit Euler", //1
      "  Implicit Euler", //2
      "  Explicit Midpoint", //3
      "  Explicit Trapezoid", //4
      "  Runge-Kutta", //5
      
      "<html><b>Symplectic:</b></html>", //6
      "  Symplectic Euler (A)  ", //7
      "  Symplectic Euler (B)  ", //8
      "  Implicit Midpoint", //9
      "  Implicit Trapezoid", //10
      "  Velocity Verlet" //11
    }; 
    
    methodList = new JComboBox<>(methodNames); 
    methodList.setSelectedIndex(1);
    ActionListener methodAL = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox)e.getSource();
        int tmp = cb.getSelectedIndex();
        // the header entries (0 and 6) cannot be selected
        if (tmp != 0 && tmp != 6) {
          methodOrder = cb.getSelectedIndex();
          tgf.setBlank(true);
          pgf.setBlank(true);
          egf.setBlank(true);
        } else {
          cb.setSelectedIndex(methodOrder);
        }
      } 
    }; 
    methodList.addActionListener(methodAL);
    
    JLabel methodLabel = new JLabel("Method"); 
    /**
     * Available models
     * 1. Pendulum
     * 2. Harmonic Oscillator
     * 3. Morse Oscillator
     * 4. Lennard-Jones Oscillator
     * 5. Kepler
     * 6. Lotka-Volterra
     */

    String[] modelNames = {
      "Pendulum",
      "Harmonic Oscillator",
      "Morse Oscillator",
      "Lennard-Jones Oscillator",
      "Kepler",
      "Lotka-Volterra"
    };
    
    modelList = new JComboBox<>(modelNames); 
    modelList.setSelectedIndex(0);
    ActionListener modelAL = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox)e.getSource();
        // Adding 1 maps combo indices 0..5 onto the numbers 1..6 that processModelChange tests.
        modelOrder = (byte)(cb.getSelectedIndex()+1);
        // Loads the new model's default step size and final time into the sliders before the
        // graphs are blanked.
        processModelChange();
        tgf.setBlank(true);
        pgf.setBlank(true);
        egf.setBlank(true);
     } 
   }; 
   modelList.addActionListener(modelAL);
   JLabel modelLabel = new JLabel("Problem"); 

   stepSizeDisplayFormat = new DecimalFormat("Step Size: 0.000");
   stepSizeLabel = new JLabel(stepSizeDisplayFormat.format(.1));
   // Range 1 to 100 in thousandths, that is 0.001 to 0.1.
   stepSizeSlider = new JSlider(1, 100, 10);
   stepSizeSlider.addChangeListener
    (
      new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
        // Example: a slider value of 25 gives a step size of 0.025.
        stepSize = stepSizeSlider.getValue() / 1000.0;
        stepSizeLabel.setText(stepSizeDisplayFormat.format(stepSize));
        tgf.setBlank(true);
        pgf.setBlank(true);
        egf.setBlank(true);
     }
   });
    
   final JButton solveButton = new JButton("Solve");
   solveButton.addActionListener(new ActionListener(){
     @Override
	public void actionPerformed(ActionEvent e){
        // Runs the solver and sets the graph ranges before the graphs are unblanked, so they draw
        // with the new points and bounds.
        calculateGFsParams();
        odeHasChanged = false;
        tgf.setBlank(false);
        pgf.setBlank(false);
        egf.setBlank(false);
    }
   });

   final JButton resetButton = new JButton("Reset");
   resetButton.addActionListener(new ActionListener(){
       @Override
	public void actionPerformed(ActionEvent e){
        processModelChange();
        tgf.setBlank(true);
        pgf.setBlank(true);
        egf.setBlank(true);
        odeHasChanged = true;
     }
    });
    
    paramPanel = new JPanel(new GridBagLayout());

    // build the final time panel
    JPanel timePanel = new JPanel();
    timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.Y_AXIS));
    timeLabel.setMaximumSize(timeLabel.getPreferredSize());
    timeLabel.setAlignmentX(.5f);
    timePanel.add(timeLabel);
    timePanel.add(Box.createRigidArea(new Dimension(0,5)));
    // Both sliders reuse this preferred height with a fixed width of 200 pixels.
    Dimension hSliderPSize = timeSlider.getPreferredSize();
    timeSlider.setPreferredSize(new Dimension(200, 
      (int)hSliderPSize.getHeight()));
    // Capping the maximum size keeps BoxLayout from stretching the slider.
    timeSlider.setMaximumSize(timeSlider.getPreferredSize());
    timePanel.add(timeSlider);

    // build the method panel
    methodBPanel = new JPanel();
    methodBPanel.setLayout(new BoxLayout(methodBPanel, BoxLayout.X_AXIS));
    methodLabel.setMaximumSize(methodLabel.getPreferredSize());
    methodLabel.setAlignmentX(.5f);
    methodBPanel.add(methodLabel);
    methodBPanel.add(Box.createRigidArea(new Dimension(0,5)));
    methodBPanel.add(methodList);

    // build the step size panel
    JPanel stepSizePanel = new JPanel();
    stepSizePanel.setLayout(new BoxLayout(stepSizePanel, BoxLayout.Y_AXIS));
    stepSizeLabel.setMaximumSize(stepSizeLabel.getPreferredSize());
    stepSizeLabel.setAlignmentX(.5f);
    stepSizePanel.add(stepSizeLabel);
    stepSizePanel.add(Box.createRigidArea(new Dimension(0,5)));
    stepSizeSlider.setPreferredSize(new Dimension(200, 
      (int)hSliderPSize.getHeight()));
    stepSizeSlider.setMaximumSize(stepSizeSlider.getPreferredSize());
    stepSizeSlider.setAlignmentX(.5f);
    stepSizePanel.add(stepSizeSlider);

    final JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
    
    buttonPanel.add(Box.createVerticalGlue());
    solveButton.setMaximumSize(solveButton.getPreferredSize());
    solveButton.setAlignmentX(0.5f);
    buttonPanel.add(solveButton);
    // The filler's minimum and preferred height is 10 pixels, and its unbounded maximum lets the
    // gap between the buttons grow.
    buttonPanel.add(new Box.Filler(new Dimension(0,10), new Dimension(0,10), 
            new Dimension(0,Short.MAX_VALUE)));
    resetButton.setMaximumSize(resetButton.getPreferredSize());
    resetButton.setAlignmentX(0.5f);
    buttonPanel.add(resetButton);
    buttonPanel.add(new Box.Filler(new Dimension(0,5), new Dimension(0,5), 
            new Dimension(0,Short.MAX_VALUE)));
    
   // build the model selection panel
    JPanel modelPanel = new JPanel();
    modelPanel.setLayout(new BoxLayout(modelPanel, BoxLayout.X_AXIS));
    modelLabel.setMaximumSize(modelLabel.getPreferredSize());
    modelLabel.setAlignmentX(.5f);
    modelPanel.add(modelLabel);
    modelPanel.add(Box.createRigidArea(new Dimension(0,5)));
    modelPanel.add(modelList);
    modelPanel.setMaximumSize(modelPanel.getPreferredSize());
    modelPanel.setAlignmentX(.5f);
    
    
    JPanel tPanel = new JPanel();
    tPanel.setLayout(new BoxLayout(tPanel, BoxLayout.Y_AXIS));
    timePanel.setMaximumSize(timePanel.getPreferredSize());
    timePanel.setAlignmentX(.5f);
    tPanel.add(timePanel);
    stepSizePanel.setMaximumSize(stepSizePanel.getPreferredSize());
    stepSizePanel.setAlignmentX(.5f);
    tPanel.add(stepSizePanel);
    
    JPanel testPanel = new JPanel();
    testPanel.setLayout(new BoxLayout(testPanel, BoxLayout.X_AXIS));
    testPanel.add(tPanel);
    testPanel.add(Box.createRigidArea(new Dimension(5,0)));
    testPanel.add(buttonPanel);
    testPanel.setMaximumSize(testPanel.getPreferredSize());
    
    methodBPanel.setMaximumSize(methodBPanel.getPreferredSize());
    methodBPanel.setAlignmentX(.5f);
    
    JPanel southEastP = new JPanel();
    southEastP.setLayout(new BoxLayout(southEastP, BoxLayout.Y_AXIS));
    southEastP.add(Box.createRigidArea(new Dimension(0,10)));
    southEastP.add(modelPanel);
    southEastP.add(Box.createRigidArea(new Dimension(0,3)));
    southEastP.add(methodBPanel);
    southEastP.add(Box.createRigidArea(new Dimension(0,3)));
    southEastP.add(testPanel);
    
    // A single column: the time graph sits above the energy graph.
    JPanel leftPanel = new JPanel(new GridLayout(0,1));
    leftPanel.add(tgf);
    leftPanel.add(egf);
    
    JPanel rightPanel = new JPanel(new GridLayout(0,1));
    // The phase graph sits above the control panel in the right-hand column.
    rightPanel.add(pgf); rightPanel.add(southEastP);
    
    // assemble the graph panels and the control panel
    JPanel graphsP = new JPanel(new GridLayout(1,0));
    graphsP.add(leftPanel); graphsP.add(rightPanel);

    // put the assembled panels in the main panel
    JPanel mainP = new JPanel(new BorderLayout());
    mainP.add(graphsP, BorderLayout.CENTER);
    
    return mainP;
    
  } // buildMainPanel()
  
 
  /**
   * Solves with the current settings and derives each graph's axis ranges from the points and the
   * model's bounds.
   */
  private void calculateGFsParams(){ // set hor, ver range of TimeGF, PhaseGF and EnergyGF
    // use stepSize, methodOrder, solnPoints
    double saveStepSize = stepSize;
    int saveMethodOrder = methodOrder;
    List<SolnPoint> saveSolnPoints = solnPoints;
    // The step size comes from the slider, so a model default is truncated to thousandths here;
    // for example, 0.0125 becomes slider 12 and a step of 0.012.
    stepSize = stepSizeSlider.getValue() / 1000.0;
    solve();
    // Starting both maxima at 1 keeps the ranges at least 1 and the logarithms below non-negative.
    double maxX = 1;
    double maxY = 1;
    // solve() always adds at least two points, so index 0 exists.
    double minE = solnPoints.get(0).getE();
    double maxE = solnPoints.get(0).getE();
      ListIterator spi = solnPoints.listIterator();
      while( spi.hasNext() )
      {
      SolnPoint sp = (SolnPoint) spi.next();
      maxX = Math.max(maxX, Math.abs(sp.getY()[0]));
      maxY = Math.max(maxY, Math.abs(sp.getY()[1]));
      maxE = Math.max(maxE, sp.getE());
      minE = Math.min(minE, sp.getE());
      }
    int mag;
    // After these two lines [minE, maxE] always contains 0: a negative maximum becomes 0, and a
    // positive maximum pulls minE down to 0 or below.
    maxE = Math.max(maxE, 0.0);
    if (maxE != 0) minE = Math.min(minE, 0.0);
    
    // round the ranges up to a "nice" value
    mag = (int) Math.floor(Math.log(maxX)/Math.log(10));
    maxX /= Math.pow(10, mag);
    if (maxX <= 2) maxX = Math.ceil(maxX*2)/2;
    else if (maxX <=4) maxX = Math.ceil(maxX);
    else if (maxX <= 8) maxX = Math.ceil(maxX/2)*2;
    else maxX = 10;
    maxX *= Math.pow(10, mag);
    
    mag = (int) Math.floor(Math.log(maxY)/Math.log(10));
    maxY /= Math.pow(10, mag);
    if (maxY <= 2) maxY = Math.ceil(maxY*2)/2;
    else if (maxY <=4) maxY = Math.ceil(maxY);
    else if (maxY <= 8) maxY = Math.ceil(maxY/2)*2;
    else maxY = 10;
    maxY *= Math.pow(10, mag);

    // Widens the energy range by half its span on each side; for example, [-0.5, 0] becomes
    // [-0.75, 0.25].
    double tmp = maxE - minE;
    maxE += 0.5*tmp;
    minE -= 0.5*tmp;
      
    // The time graph gets a symmetric range ±maxX that covers both components and the model's
    // horizontal bounds.
    maxX = Math.max(maxX, maxY);
    maxX = Math.max(selectedModel.maxX, maxX);
    maxX = Math.max(Math.abs(selectedModel.minX), maxX);
      
    tgf.setParameters( new GraphParameters(0, finalTime, (-1) * maxX, maxX) );
    // The phase graph uses only the model's fixed box, padded horizontally by 8.5% of its width on
    // each side; for example, minX -4 and maxX 4 give [-4.68, 4.68].
    double width = selectedModel.maxX - selectedModel.minX;
    pgf.setParameters( new GraphParameters(selectedModel.minX - width*0.085, selectedModel.maxX + width*0.085, selectedModel.minY, selectedModel.maxY) );
    egf.setParameters( new GraphParameters(0, finalTime, minE, maxE) );
    stepSize = saveStepSize;
    methodOrder = saveMethodOrder;
    solnPoints = saveSolnPoints;
  }
  
  /**
   * Advances fromPoint by one step of length h using the method numbered methodOrder, and stores
   * the new state with its model energy. The state is an n-by-1 column; the symplectic cases treat
   * rows 0..n/2-1 and n/2..n-1 as two halves. The model's evaluate returns the right-hand side and
   * evaluateJ returns its Jacobian.
   */
  private SolnPoint calculateStep(SolnPoint fromPoint, double h) {
    int n = selectedModel.getN();
    double t = fromPoint.getT();
    double[] tmpy = fromPoint.getY();
    Matrix v, k1, k2, k3, k4;
    Matrix y = new Matrix(tmpy, n);
    Matrix x, J, G, g, s, f, f0, S, F, jac;
    // Cases follow the method combo indices; 0 and 6 have no case and fall through to the null
    // return.
    switch (methodOrder) {
          case 1: //Euler Explicit
              // Explicit Euler: y + h·f(t, y).
              v = y.plus(selectedModel.evaluate(t, y).times(h));
              return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
          
          case 2: //Euler Implicit
              // Newton iteration for x - y - h·f(t+h, x) = 0, starting from x = y, with the
              // Jacobian I - h·J.
              x = y.copy();
              // S starts as all ones so its norm exceeds 0.0001 and the loop runs at least once;
              // it stops after 20 passes or once a correction's Frobenius norm is at most 0.0001.
              S = new Matrix(n, 1, 1);
              for (int loop=0; (loop<20 && S.normF()>0.0001); ++loop) {
                  F = x.minus(y).minus(selectedModel.evaluate(t+h, x).times(h));
                  jac = selectedModel.evaluateJ(t+h, x);
                  J = Matrix.identity(n, n).minus(jac.times(h));
                  S = J.inverse().times(F).times(-1);
                  x = x.plus(S);
              }
              v = x; //newton
              return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
              
          case 3: // Explicit midpoint
             // Slope at the half step, reached with half an Euler step, is then applied over the
             // full step.
             k1 = selectedModel.evaluate(t, y);
             k2 = selectedModel.evaluate(t+h/2, y.plus(k1.times(h/2)));
             v = y.plus(k2.times(h));
             return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
             
          case 4: // Explicit Trapezoid
              // Averages the slope at the start with the slope at an Euler predictor for t+h.
              k1 = selectedModel.evaluate(t, y);
              k2 = selectedModel.evaluate(t+h, y.plus(k1.times(h)));
              v = y.plus(((k1.plus(k2)).times(h/2)));
              return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
              
          case 5: // Runge-Kutta
              k1 = selectedModel.evaluate(t, y);
              k2 = selectedModel.evaluate(t+h/2, y.plus(k1.times(h/2)));
              k3 = selectedModel.evaluate(t+h/2, y.plus(k2.times(h/2)));
              k4 = selectedModel.evaluate(t+h, y.plus(k3.times(h)));
              // Classical fourth-order weights 1, 2, 2, 1 divided by 6.
              v = y.plus(((k1.plus( k2.times(2) ).plus( k3.times(2) ).plus(k4)).times(h/6)));
                      
              return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
              
          case 7: // Symplectic Euler A
              // The first half is solved implicitly by Newton (x = y1 + h·f1) with the second half
              // held at its old value; the second half is then updated explicitly.
              v = y.copy();
              x = y.getMatrix(0, n/2-1, 0, 0);
              // A column of n/2 ones so the Newton loop starts.
              s = new Matrix(n/2, 1, 1);
              for (int loop=0; (loop<20 && s.normF()>0.0001); ++loop) {
                 // v starts as a copy of y and holds the current x on every pass, so f and J
                 // are evaluated at the updated x.
                 f = selectedModel.evaluate(t, v);
                 J = selectedModel.evaluateJ(t, v);
                 g = (x.minus(y.getMatrix(0, n/2-1, 0, 0))).minus(f.getMatrix(0, n/2-1, 0, 0).times(h) );
                 // Only the top-left n/2-by-n/2 block of the Jacobian enters, because only the
                 // first half is unknown.
                 G = (Matrix.identity(n/2, n/2)).minus(J.getMatrix(0, n/2-1, 0, n/2-1).times(h));
                 s = G.inverse().times(g).times(-1);
                 x = x.plus(s);
                 v.setMatrix(0, n/2-1, 0, 0, x);
              }
              // v already holds the final first half, so the explicit update of the second half
              // uses f at the new first half and the old second half.
              f = selectedModel.evaluate(t+h, v);
              v.setMatrix(n/2, n-1, 0, 0, (y.getMatrix(n/2, n-1, 0, 0)).plus(f.getMatrix(n/2,n-1, 0, 0).times(h)));
              return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
              
          case 8: // Symplectic Euler B
              // Mirror of case 7: the second half is solved implicitly and the first half is then
              // updated explicitly from it.
              v = y.copy();
              x = y.getMatrix(n/2, n-1, 0, 0);
              s = new Matrix(n/2, 1, 1);
              for (int loop=0; (loop<20 && s.normF()>0.0001); ++loop) {
                 f = selectedModel.evaluate(t, v);
                 J = selectedModel.evaluateJ(t, v);
                 g = (x.minus(y.getMatrix(n/2, n-1, 0, 0))).minus(f.getMatrix(n/2,n-1, 0, 0).times(h));
                 // Uses the bottom-right Jacobian block, the derivative of the second half of f
                 // with respect to the second half of the state.
                 G = (Matrix.identity(n/2, n/2)).minus(J.getMatrix(n/2, n-1, n/2, n-1).times(h));
                 s = G.inverse().times(g).times(-1);
                 x = x.plus(s);
                 v.setMatrix(n/2, n-1, 0, 0, x);
              }
              f = selectedModel.evaluate(t+h, v);
              v.setMatrix(0, n/2-1, 0, 0, (y.getMatrix(0, n/2-1, 0, 0)).plus(f.getMatrix(0, n/2-1, 0, 0).times(h)));
              return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
              
          case 9: // Implicit Midpoint
              x = y.copy();
              S = new Matrix(n, 1, 1);
              for (int loop=0; (loop<20 && S.normF()>0.0001); ++loop) {
                  // Residual x - y - h·f(t+h/2, (y+x)/2); the chain rule through the average gives
                  // the factor 0.5 in the Jacobian below.
                  F = x.minus(y).minus(selectedModel.evaluate(t+h/2, (y.plus(x)).times(.5)).times(h));
                  jac = selectedModel.evaluateJ(t+h/2, (y.plus(x)).times(.5));
                  J = Matrix.identity(n, n).minus(jac.times(h).times(.5));
                  S = J.inverse().times(F).times(-1);
                  x = x.plus(S);
              }
              v = x;
              return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
              
          case 10: // Implicit Trapezoid
            x = y.copy();
            S = new Matrix(n, 1, 1);
            // f at the old state is fixed for the whole step, so it is evaluated once before the
            // Newton loop.
            f0 = selectedModel.evaluate(t, x);
            for (int loop=0; (loop<20 && S.normF()>0.0001); ++loop) {
              // Residual x - y - (h/2)·(f0 + f(t+h, x)).
              F = x.minus(y).minus((f0.plus(selectedModel.evaluate(t+h, x))).times(h/2));
              jac = selectedModel.evaluateJ(t+h, x);
              J = Matrix.identity(n, n).minus(jac.times(h).times(.5));
              S = J.inverse().times(F).times(-1);
              x = x.plus(S);
            }
            v = x;
            return new SolnPoint(t+h, v, selectedModel.evaluateE(v)); 
              
          case 11: // Velocity Verlet
              // Starts as zeros; the first half is filled before f is evaluated, and the second
              // half only after it.
              v = new Matrix(n, 1, 0);
              f0 = selectedModel.evaluate(t, y);
              // New first half = y1 + h·f0_1 + (h²/2)·f0_2, using both halves of f at the old
              // state.
              v.setMatrix(0, n/2-1, 0, 0, y.getMatrix(0,n/2-1,0,0).plus(f0.getMatrix(0,n/2-1,0,0).times(h).plus (f0.getMatrix(n/2,n-1,0,0).times(h*h/2))) );
              f = selectedModel.evaluate(t+h, v);
              // New second half = y2 + (h/2)·(f0_2 + f_2), averaging the second half of f at the
              // old and new points.
              v.setMatrix(n/2, n-1, 0, 0, y.getMatrix(n/2, n-1,0,0).plus(f0.getMatrix(n/2,n-1,0,0).plus(f.getMatrix(n/2,n-1,0,0)).times(h/2)));
              return new SolnPoint(t+h, v, selectedModel.evaluateE(v));
      }
    return null;
  }
  
  /**
   * Builds an uppercase "#RRGGBB" string from the color's channels; for example, Color.red gives
   * "#FF0000". The catch path appends the same digits as Strings.
   */
  private String getColorCode( Color c ) { // produce the web color code
    
    StringBuffer code = new StringBuffer("#");
    
      try {
        // convert int values to HexStringBuffers of length 2
        code.append(this.getHexSB(c.getRed(), 2));
        code.append(this.getHexSB(c.getGreen(), 2));
        code.append(this.getHexSB(c.getBlue(), 2));
      } // try
      
      catch (NoSuchMethodError e)
      {
        // convert int values to HexStrings of length 2 and place in StringBuffer
        code.append(this.getHexSB(c.getRed(), 2).toString());
        code.append(this.getHexSB(c.getGreen(), 2).toString());
        code.append(this.getHexSB(c.getBlue(), 2).toString());
      } // catch
      
      // return the string
      return code.toString();
      
    } // getColorCode()

    /**
     * Left-pads the uppercase hex form of num with '0' characters to the given width; longer
     * results come back unpadded. For example, 10 with 2 digits gives "A", then "0A".
     */
    private StringBuffer getHexSB(int num, int digits) { // build a hex StringBuffer
    
      // create basic hex string
      StringBuffer basicHex = new StringBuffer(Integer.toHexString(num).toUpperCase());
      int baseLength = basicHex.length();
      
      // return the result or build the StringBuffer
      if(baseLength >= digits)
      {
        return basicHex;
      }
      
      StringBuffer padHex = new StringBuffer(digits);
      

      for(int i=0; i<(digits-baseLength); i++) {
        // Appending the int 0 adds the character '0'.
        padHex.append(0);
      }
      
      // append basic hex (if possible) and return the StringBuffer
      try
      {
        return padHex.append(basicHex);
      }
      catch (NoSuchMethodError e) {
        return padHex.append(basicHex.toString());
      }
      
    } // getHexSB()
    
  
    /**
     * Returns a new array each call, so callers can't replace entries in the panel's own array;
     * the function objects inside are shared.
     */
    public Function[] getSolnFunctions() { // pass the specified solution functions
    
      Function[] sfArrayCopy = new Function[3];
      
      sfArrayCopy[0] = solnFunctions[0];
      sfArrayCopy[1] = solnFunctions[1];
      sfArrayCopy[2] = solnFunctions[2];
      
      return sfArrayCopy;
      
    } // getSolnFunctions()
    
    public List getSolnPoints() {
    
      // A read-only view of the live list, so it also shows points from later solves, which refill
      // the same list.
      return Collections.unmodifiableList(solnPoints);
    }
  
    /**
     * Creates the interpolating functions and graph components first, because buildMainPanel adds
     * the graphs and its listeners use them. The graph ranges set here are replaced by
     * calculateGFsParams on each Solve. processModelChange runs last because it writes to sliders
     * and labels that buildMainPanel creates.
     */
    public Symplectic() { // constructor

        solnFunctions[0] = new SolnComponent(0);
        solnFunctions[1] = new SolnComponent(1);
        solnFunctions[2] = new SolnEComponent();
        tgf = new TimeGF(this);
        pgf = new PhaseGF(this);
        egf = new EnergyGF(this);
        // size the GraphFrames
        tgf.setPreferredSize(new Dimension(300, 300));
        tgf.setPreferredSize(new Dimension(300, 300));
        tgf.setPreferredSize(new Dimension(300, 300));
    
        tgf.setParameters( new GraphParameters(0,25,0,100) );
        pgf.setParameters( new GraphParameters(0,100,0,30) );
        egf.setParameters( new GraphParameters(0,25,0,100) );
        
        // build the main panel
        add( buildMainPanel() );

          
        // set states of UI components
        finalTime = timeSlider.getValue();
        methodList.setSelectedIndex(1);
        methodOrder = 1;
        stepSize = stepSizeSlider.getValue()/1000.0;
        odeHasChanged = true;
        modelOrder = 1;
        processModelChange();
    
        
    }
    
    /**
     * Creates the model for modelOrder 1 to 6, then copies its parameter data into fields and its
     * default step size and final time into the sliders and labels.
     */
    public void processModelChange() {

      if(modelOrder == 1) {
          selectedModel = new Pendulum();

      } else if (modelOrder == 2) {
          selectedModel = new HarmonicOscillator();

      } else if (modelOrder == 3) {
          selectedModel = new MorseOscillator();

      } else if (modelOrder == 4) {
          selectedModel = new LennardJonesOscillator();

      } else if (modelOrder == 5) {
          selectedModel = new Kepler();

      } else if (modelOrder == 6) {
          selectedModel = new LotkaVolterra();

      }
      nParams = selectedModel.getNParams();
      paramRanges = selectedModel.getParamRanges();
      stepSize = selectedModel.getStepSize();
      // The slider holds thousandths, truncated by the cast; for example, 0.05 becomes 50. A
      // changed slider value triggers its listener, which recomputes stepSize from the slider and
      // blanks the graphs.
      stepSizeSlider.setValue((int)(stepSize * 1000.0));
      stepSizeLabel.setText(stepSizeDisplayFormat.format(stepSize));
       finalTime = selectedModel.getFinalTime();
       timeSlider.setValue((int)finalTime);
       timeLabel.setText("Final Time: " +
           ((int) finalTime));
      
      selectedModel.getParamInitials();

    }
    
    /**
     * Clears solnPoints and refills it from the model's initial value at t = 0 up to finalTime,
     * taking full steps while they stay strictly before finalTime and one last shorter or equal
     * step. For example, finalTime 10 with step 0.3 gives about 33 full steps to 9.9, then a step
     * of 0.1. That makes 35 points, with the final step length in (0, stepSize].
     */
    private void solve(){
    	solnPoints.clear();
      SolnPoint currentPoint;
      double currentTime;
      double[] initialValue = selectedModel.getInitialValue();

      currentTime = 0;
      // The initial energy is computed from the initial value as an n-by-1 column, matching the
      // form calculateStep uses.
      currentPoint = new SolnPoint(currentTime, initialValue, 
        selectedModel.evaluateE(new Matrix(initialValue, initialValue.length)));

      solnPoints.add(currentPoint);
      // The strict comparison leaves the last step to the code below, so the loop never passes
      // finalTime.
      while(currentTime + stepSize < finalTime) {     
          currentPoint = calculateStep(currentPoint, stepSize);
          solnPoints.add(currentPoint);
     		currentTime += stepSize;
    	}
      // final, possibly shorter, step to reach finalTime exactly
      currentPoint = calculateStep(currentPoint, finalTime-currentTime);
      solnPoints.add(currentPoint);
    }
} // Symplectic
