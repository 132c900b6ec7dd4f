package pde.burgers;

import NorreRa.PDEHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Function;
import math.PLF;

import pde.burgers.methods.SolutionMethod;
import pde.burgers.problemset.ExactSolution;
import pde.burgers.problemset.ProblemParameters;

import alledex.JPartSlider;
import alledex.MultiStencil;

/**
* Program that allows user to view solution plots for Burger's equation.
*/
public class Burgers extends JPanel
{
  /** The color that is used to display the approximate solution. */
  static final Color APPROX_SOLN_COLOR = new Color(0,193,0);
   
  /** The color the is used to display the exact solution. */
  static final Color EXACT_SOLN_COLOR = new Color(193,0,0);
  
  private static final int ANIMATION_DELAY = 750;
  private static final int MIN_VISCOSITY = 4;
  private static final int MAX_VISCOSITY = 40;
  private static final double VISCOSITY_FACTOR = 0.005;
  private static final int MIN_X_STEPS = 4;
  private static final int MAX_X_STEPS = 30;
  private static final int MIN_T_STEPS = 4;
  private static final int MAX_T_STEPS = 40;
  private static final byte TWO_D_MODE = 0;
  private static final byte THREE_D_MODE = 1;
  private static final String TWO_D = "2-D";
  private static final String THREE_D = "3-D";
	
  // private fields	
  private ProblemParameters probParams;
  private SolutionMethod method;
  private byte displayMode;
  
  boolean isSolved;
  private double[][] pointVals3D;
  private ArrayList PLFs2D;
  
  private ExactSolution exactSoln;
  
  private Timer timer;
  private Animation animation;
	  
  // display components
  private JPanel displayPanel;
  private CardLayout displayLayout; // for the displayPanel
  private GraphicsField gf;
  private PDEHelper helper;
  
  // control components
  private JLabel vLabel;
  private JSlider vSlider;
    private DecimalFormat vDFormat;
  private JLabel vValue;
  
  private JLabel probLabel;
  private JComboBox probCBox;  
  
  private JLabel methodLabel;
  private JComboBox methodCBox;  
  
  private JLabel stencilLabel;
  private MultiStencil methodStencil;
  
  private JLabel dXLabel;
  private JLabel dTLabel;
  private JPartSlider dXSlider;
  private JPartSlider dTSlider;
    private DecimalFormat dXDFormat;
    private DecimalFormat dTDFormat;
  private JLabel dXValue;
  private JLabel dTValue;
  
  private JButton animButton;
  
  private JLabel displayModeLabel;
  private JRadioButton twoDRB;
  private JRadioButton threeDRB;
  
  private JButton resetButton;
	
  /**
  * Utility class used for creating the task that is needed to repaint the graphics
  * fields on a regular basis.
  */
  private abstract class Animation extends TimerTask
  {
    // return starting point for animation
    public abstract int getNextStep();
  }
	
  /**
  * Animation extension for 3-D display.
  */
  private class Animation3D extends Animation
  {
    private int counter; // number of steps done
    private double dt;
    private double[][] transposedVals;
    
    /**
     * counter starts at startStep so a stopped animation resumes where it left off. dt is passed
     * to the helper as the time spacing between rows.
     */
    private Animation3D(double deltaT, int startStep)
    {
      super();
      dt = deltaT;
      counter = startStep;
    }
    
    public synchronized int getNextStep()
    {
      return counter;
    }
    
    /**
     * Runs on the java.util.Timer background thread every ANIMATION_DELAY ms and hands the tick to
     * the event thread. Each tick shows time rows 0 through counter, so the 3-D surface grows by
     * one time step per tick.
     */
    public synchronized void run()
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // The helper takes values indexed [x][t], while pointVals3D is [t][x], so the first
          // counter+1 time rows are transposed. Example: with 31 x points and counter 5, this
          // builds a 31 x 6 array.
          transposedVals = 
            new double[pointVals3D[0].length][counter+1];
          for (int i = 0; i < transposedVals.length; i++)
          {
            for (int j = 0; j < transposedVals[i].length; j++)
            {
              transposedVals[i][j] = pointVals3D[j][i];
            }
          }
          helper.setValues(transposedVals, dt, true);
			
          counter++;
			
          // if at end of animation
          if (counter >= pointVals3D.length)
          {
            animButton.setEnabled(false);
            cancel();
            enableForNotAnimating();
          }
        }
      });
    }			
  }
	
  /**
  * Animation extension for 2-D display.
  */
  private class Animation2D extends Animation
  {
    private int counter;
	
    private Animation2D(int step)
    {
      super();
      counter = step;
    }
	
    public synchronized int getNextStep()
    {
      return counter;
    }
	
    /**
     * Shows one precomputed curve per tick and moves the exact solution to the same time, so both
     * curves are drawn at matching t.
     */
    public synchronized void run()
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          gf.setApproxSoln((Function) PLFs2D.get(counter));
          // The time of step counter is counter * endTime / (number of curves - 1). Example:
          // endTime 2.0 and 41 curves give step 10 at t = 0.5, and the last curve at t = endTime.
          exactSoln.setTime(counter * (probParams.getEndTime() / (PLFs2D.size() - 1)));
          gf.repaint(); 
			
          counter++;
			
          // if at end of animation
          if (counter >= PLFs2D.size())
          {
            animButton.setEnabled(false);
            cancel();
            enableForNotAnimating();
          }
        }
      });
    }
  }
	
  public JPanel buildMainPanel()
  {
    /* build control panel components */
		
    // viscosity slider components
    vDFormat = new DecimalFormat("0.000");
    vLabel = new JLabel("v:");
    vSlider = new JSlider(MIN_VISCOSITY,MAX_VISCOSITY,Math.max(MIN_VISCOSITY,22));
    vSlider.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        // Slider values are integers, scaled by 0.005 into viscosity. The range 4..40 gives
        // 0.02..0.2, and the default of 20 gives 0.100.
        vValue.setText(vDFormat.format(vSlider.getValue() * VISCOSITY_FACTOR));
        method.setViscosityConstant(vSlider.getValue() * VISCOSITY_FACTOR);
        updateInitialCondition();
      }
    });
    vValue = new JLabel(vDFormat.format(2.99)); 
		  
    // problem chooser components 
    probCBox = new JComboBox(ProblemParameters.getProblemSet());
    probCBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateProblem();
      }
    });
    probLabel = new JLabel("Exact Solution");
    probLabel.setLabelFor(probCBox);
		
    // methods chooser components
    methodCBox = new JComboBox(SolutionMethod.getMethods());
    methodCBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateMethod();
      }
    });
    methodLabel = new JLabel("Method");	
    methodLabel.setLabelFor(methodCBox);
		
    // stencil components
    methodStencil = new MultiStencil(2,3,3);
    stencilLabel = new JLabel("Stencil");
    stencilLabel.setLabelFor(methodStencil);
	
    // discretization parameter sliders
    dXLabel = new JLabel("\u2206x:");
    dXSlider = new JPartSlider();
    dXSlider.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        // While dragging, the label shows the raw length, with getSelectedLength(false). Only on
        // release is the length from getSelectedLength(true) stored in the problem parameters.
        if (dXSlider.getValueIsAdjusting())
        {
          dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(false)));
        }
        else
        {
          dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(true)));
            probParams.setDX(dXSlider.getSelectedLength(true));
        }
          // The preview depends on dx, so it is redrawn on every move. The dt listener does not
          // redraw, because the initial condition does not depend on dt.
          updateInitialCondition();
      }
    });
    dXDFormat = new DecimalFormat("0.00000");
    dXValue = new JLabel(dXDFormat.format(0.5));
		  
    dTLabel = new JLabel("\u2206t:");
    dTSlider = new JPartSlider();
    dTSlider.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        if (dTSlider.getValueIsAdjusting())
        {
          dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(false)));
        }
        else
        {
          dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(true)));
          probParams.setDT(dTSlider.getSelectedLength(true));
        }
      }
    });  
    dTDFormat = new DecimalFormat("0.00000");
    dTValue = new JLabel(dTDFormat.format(0.00012));
	
    // misc components
    animButton = new JButton("Start");
    animButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        toggleAnimation();
      }
    });
    ActionListener displayListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (twoDRB.isSelected())
        {
          setDisplayMode(TWO_D_MODE);
        }
        else if (threeDRB.isSelected())
        {
          setDisplayMode(THREE_D_MODE);
        }
      }
    };
    twoDRB = new JRadioButton(TWO_D);
    twoDRB.addActionListener(displayListener);
    threeDRB = new JRadioButton(THREE_D);
    threeDRB.addActionListener(displayListener);
    ButtonGroup displayBG = new ButtonGroup();
    displayBG.add(twoDRB);
    displayBG.add(threeDRB);
    displayModeLabel = new JLabel("Display Mode");
    resetButton = new JButton("Reset");
    resetButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reset();
      }
    });
  
    // place components into panels
    JPanel vPanel = new JPanel();
    vPanel.setLayout(new BoxLayout(vPanel,BoxLayout.X_AXIS));
    vLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    Dimension labelPSize = vLabel.getPreferredSize(); // widen the v: label by one pixel
    vLabel.setPreferredSize(new Dimension((int) (labelPSize.getWidth() + 1), (int) labelPSize.getHeight()));
    vLabel.setMaximumSize(vLabel.getPreferredSize());
    vLabel.setAlignmentY(0.5f);
    vPanel.add(vLabel);
    vPanel.add(Box.createRigidArea(new Dimension(2,0)));
    Dimension pSize = vSlider.getPreferredSize();
    vSlider.setPreferredSize(new Dimension(125,(int) pSize.getHeight()));
    vSlider.setMaximumSize(new Dimension(125,(int) pSize.getHeight() + 2));
    vSlider.setAlignmentY(0.5f);
    vPanel.add(vSlider);
    vPanel.add(Box.createRigidArea(new Dimension(2,0)));
    vValue.setHorizontalAlignment(SwingConstants.RIGHT);
    vValue.setMaximumSize(vValue.getPreferredSize());
    vValue.setAlignmentY(0.5f);
    vPanel.add(vValue);
	
    JPanel stepSizePanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
	  
    gbc.gridx = 1;
    gbc.gridy = 0;
    dXSlider.setPreferredSize(new Dimension(125,(int) dXSlider.getPreferredSize().getHeight()));
    stepSizePanel.add(dXSlider,gbc);
    gbc.gridy = 1;
    dTSlider.setPreferredSize(new Dimension(125,(int) dTSlider.getPreferredSize().getHeight()));
    stepSizePanel.add(dTSlider,gbc);
    gbc.gridx = 0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(0,0,0,2);
    gbc.gridy = 0;
    dXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    stepSizePanel.add(dXLabel,gbc);
    gbc.gridy = 1;
    dTLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    stepSizePanel.add(dTLabel,gbc);
    gbc.gridx = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,2,0,0); 
    gbc.gridy = 0;
    dXValue.setHorizontalAlignment(SwingConstants.RIGHT);
    stepSizePanel.add(dXValue,gbc);
    gbc.gridy = 1;
    dTValue.setHorizontalAlignment(SwingConstants.RIGHT);
    stepSizePanel.add(dTValue,gbc);
	
    JPanel displayModePanel = new JPanel(new GridLayout(2,1));
    displayModePanel.add(twoDRB);
    displayModePanel.add(threeDRB);
    displayModeLabel.setLabelFor(displayModePanel);	  	
	
    // create control panel for application
    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel,BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
  	
    vPanel.setMaximumSize(vPanel.getPreferredSize());
    vPanel.setAlignmentX(0.5f);
    controlsPanel.add(vPanel);
    controlsPanel.add(Box.createVerticalGlue());
		
    probLabel.setMaximumSize(probLabel.getPreferredSize());
    probLabel.setAlignmentX(0.5f);
    controlsPanel.add(probLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,3)));
    probCBox.setMaximumSize(probCBox.getPreferredSize());
    probCBox.setAlignmentX(0.5f);
    controlsPanel.add(probCBox);
    controlsPanel.add(Box.createVerticalGlue());
    methodLabel.setMaximumSize(methodLabel.getPreferredSize());
    methodLabel.setAlignmentX(0.5f);
    controlsPanel.add(methodLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,3)));
    methodCBox.setMaximumSize(methodCBox.getPreferredSize());
    methodCBox.setAlignmentX(0.5f);
    controlsPanel.add(methodCBox);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,5)));
    	
    stencilLabel.setMaximumSize(stencilLabel.getPreferredSize());
    stencilLabel.setAlignmentX(0.5f);
    controlsPanel.add(stencilLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,5)));
	
    methodStencil.setMaximumSize(methodStencil.getPreferredSize());
    methodStencil.setAlignmentX(0.5f);
    controlsPanel.add(methodStencil);
    controlsPanel.add(Box.createVerticalGlue());
	  	
    Dimension stepsPanelPSize = stepSizePanel.getPreferredSize(); 
    Dimension stepsPanelMSize = new Dimension((int) (stepsPanelPSize.getWidth() + 3), (int) (stepsPanelPSize.getHeight() + 2));
    stepSizePanel.setMaximumSize(stepsPanelMSize);
    stepSizePanel.setAlignmentX(0.5f);
    controlsPanel.add(stepSizePanel);
    controlsPanel.add(Box.createVerticalGlue());
    animButton.setMaximumSize(animButton.getPreferredSize());
    animButton.setAlignmentX(0.5f);
    controlsPanel.add(animButton);
    controlsPanel.add(Box.createVerticalGlue());
    displayModeLabel.setMaximumSize(displayModeLabel.getPreferredSize());
    displayModeLabel.setAlignmentX(0.5f);
    controlsPanel.add(displayModeLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,5)));
    displayModePanel.setMaximumSize(displayModePanel.getPreferredSize());
    displayModePanel.setAlignmentX(0.5f);
    controlsPanel.add(displayModePanel);
    controlsPanel.add(Box.createVerticalGlue());
    resetButton.setMaximumSize(resetButton.getPreferredSize());
    resetButton.setAlignmentX(0.5f);
    controlsPanel.add(resetButton);
	
    /* build display components */
    helper = new PDEHelper();
    gf = new GraphicsField();
    JPanel gfPanel = new JPanel(new GridLayout(1,1));
    gfPanel.setBorder(BorderFactory.createEmptyBorder(70,0,70,0));
    gfPanel.add(gf);
	  	
    JPanel threeDPanel = new JPanel(new GridLayout(1,1));
    threeDPanel.setBorder(gf.getBorder());
    threeDPanel.add(helper.getPlottingComponent());
	
    // add cards to displayPanel
    displayLayout = new CardLayout();
    displayPanel = new JPanel(displayLayout);
    displayPanel.add(gfPanel,TWO_D);
    displayPanel.add(threeDPanel,THREE_D);
	
    // create main panel
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(displayPanel,BorderLayout.CENTER);
    mainPanel.add(controlsPanel,BorderLayout.EAST);
  	
    return mainPanel;
  }
	
  /**
  * Method to call when beginning animation. This disables some of the components so user doesn't
  * get confused and expect something else to happen. 
  */
  private void disableForAnimating()
  {
    probCBox.setEnabled(false);
    resetButton.setEnabled(false);
    probLabel.setEnabled(false);
  }
	
  /**
  * Method to call when ending animation. This enables the components that were disabled in
  * <code>disableForAnimating()</code>.
  */
  private void enableForNotAnimating()
  {
    probLabel.setEnabled(true);
    resetButton.setEnabled(true);
    probCBox.setEnabled(true);
  }
	
  /**
  * Loads default settings. 
  */
  private void loadDefaultSettings()
  {
    // The order matters here. The method and problem must be set before vSlider.setValue, because
    // its listener uses both method and probParams. The display mode is set last so the first
    // preview is drawn in 2-D.
    methodCBox.setSelectedItem(methodCBox.getItemAt(0));
    updateMethod();
    probCBox.setSelectedItem(probCBox.getItemAt(0));
    updateProblem();
    vSlider.setValue(20);
    twoDRB.setSelected(true);
    setDisplayMode(TWO_D_MODE);
  }
	
  /**
  * Basic constructor for an <code>Burgers</code> object.
  */
  public Burgers()
  {
    add(buildMainPanel());
    loadDefaultSettings();
  }
	
  /**
  * Creates a piecewise linear function based on the given parameters starting
  * at the point <code>(start,pVals[0])</code> and ending at 
  * <code>(start + spaceStep * (pVals.length - 1), pVals[pVals.length - 1])</code>.
  * This method is used to show the approximated solution, which is a series of
  * point evaluations, as a continuous function.
  */
  private PLF makePLF(double[] pVals, double start, double spaceStep)
  {
    // The points come out evenly spaced by spaceStep, one for each value in pVals.
    ArrayList pList = new ArrayList();
    for (int i = 0; i < pVals.length; i++)
    {
      pList.add(new Point2D.Double(start + spaceStep * i, pVals[i]));
    }
    return new PLF(pList);
  }
	
  /**
  * Re-enables the controls and abandons any previously graphed solution.
  * The controls can be changed after using this method.
  */
  private void reset()
  {
    vLabel.setEnabled(true);
    vValue.setEnabled(true);
    methodLabel.setEnabled(true);
    stencilLabel.setEnabled(true);
    dXLabel.setEnabled(true);
    dXValue.setEnabled(true);
    dTLabel.setEnabled(true);
    dTValue.setEnabled(true);
    displayModeLabel.setEnabled(true);
		
    vSlider.setEnabled(true);
    methodCBox.setEnabled(true);
        
    // Reselecting the method reapplies the current viscosity and redraws the stencil.
    updateMethod();
    dXSlider.setEnabled(true);
    dTSlider.setEnabled(true);
    twoDRB.setEnabled(true);
    threeDRB.setEnabled(true);
    animButton.setText("Start");
    animButton.setEnabled(true);
    // Drawn last, after every control is enabled again. This also clears isSolved, so the next
    // Start computes a new solution.
    updateInitialCondition();
  }
	
  /**
  * Sets the display mode for the application.
  * @param dispMode the new display mode for the application.
  */
  private void setDisplayMode(byte dispMode)
  {
    // Switching the card alone would show a stale plot, so the preview is rebuilt for the newly
    // shown view.
    displayMode = dispMode;
    // update display panel
    switch (displayMode)
    {
      case TWO_D_MODE:
      {
        displayLayout.show(displayPanel,TWO_D);
        break;
      }
      case THREE_D_MODE:
      {
        displayLayout.show(displayPanel,THREE_D);
        break;
      }
    }
	
    updateInitialCondition();
  }
	
  /**
  * Calculates the approximated solution for the current problem setup.
  */
  private void solve()
  {
    // turn off other components until reset is pressed
    vSlider.setEnabled(false);
    methodCBox.setEnabled(false);
    dXSlider.setEnabled(false);
    dTSlider.setEnabled(false);
    twoDRB.setEnabled(false);
    threeDRB.setEnabled(false);
    disableForAnimating();
  	
    vLabel.setEnabled(false);
    vValue.setEnabled(false);
    methodLabel.setEnabled(false);
    stencilLabel.setEnabled(false);
    dXLabel.setEnabled(false);
    dXValue.setEnabled(false);
    dTLabel.setEnabled(false);
    dTValue.setEnabled(false);
    displayModeLabel.setEnabled(false);
	
    GraphParameters gp = probParams.getGraphParameters();
    Function lowerBF = exactSoln.getFofTat(gp.xMin);
    Function upperBF = exactSoln.getFofTat(gp.xMax);
	
    // gather info from controls
    double dx = dXSlider.getSelectedLength(true);
    double dt = dTSlider.getSelectedLength(true);
    // The step counts are rounded so the grid covers the whole range. Example: xMin 0, xMax 1 and
    // dx 0.05 give 20 steps and 21 grid points per row.
    int xSteps = (int) Math.round((gp.xMax - gp.xMin)/dx);
    int tSteps = (int) Math.round(probParams.getEndTime()/dt);
	  	
    method.setSpatialDiscretization(dx);
	  	
    pointVals3D = new double[tSteps + 1][xSteps + 1];
    // fill in initial points from exact solution
    for (int i = 0; i <= xSteps; i++)
    {
      pointVals3D[0][i] = exactSoln.eval(gp.xMin + dx * i);
    }
    PLFs2D = new ArrayList();
    PLFs2D.add(makePLF(pointVals3D[0],gp.xMin,dx));
	  	
    // solve
    for (int k = 1; k <= tSteps; k++)
    {
      // The boundary values are taken at the new time k*dt, not at the previous time. Each row has
      // xSteps+1 entries, matching pointVals3D[k].
      pointVals3D[k] = method.calculateStep(pointVals3D[k - 1],dt,lowerBF.eval(k * dt),upperBF.eval(k * dt));
      PLFs2D.add(makePLF(pointVals3D[k],gp.xMin,dx));
    }
	  	
    isSolved = true;
  }
	
  /**
  * Starts or stops the animation (stepping up t). When the animation has ended, this
  * button is disabled. The user must press the reset button before this animation
  * can be used again.
  */
  private void toggleAnimation()
  {
    // A cancelled TimerTask cannot be scheduled again, so every Start builds a new Animation. It
    // begins at the last step reached, or at 0 after a fresh solve.
    if (animButton.getText().equals("Start"))
    {
      int startStep = 0;
   
      // isSolved is cleared by every parameter change (updateInitialCondition), so the first Start
      // after a change solves again. A later Start only resumes.
      if (!isSolved)
      {
        solve();
        // One Timer is created and reused for all later animations. Only the tasks are cancelled,
        // never the timer.
        if (timer == null)
        {
          timer = new Timer();
        }
      }
      else
      {
        // Cancelling here covers the case where the previous task is still scheduled. Controls are
        // disabled again because Stop enabled them. On the solve path, solve() already disabled
        // them.
        animation.cancel();
        startStep = animation.getNextStep();
        disableForAnimating();
      }
		  	
      // The animation type follows the display mode chosen before solving. The mode radio buttons
      // are disabled until reset, so it cannot change while a solution exists.
      switch (displayMode)
      {
        case TWO_D_MODE: 
        {
          animation = new Animation2D(startStep);
          break;
        }
        case THREE_D_MODE: 
        {
          animation = new Animation3D(dTSlider.getSelectedLength(true),startStep);
          break;
        }
      }
		  	
      // animate			
      animButton.setText("Stop");
      timer.schedule(animation,0,ANIMATION_DELAY);
    }
    else if (animButton.getText().equals("Stop"))
    {
      // stop animation 
      animation.cancel();
        
      // change content of button back to "Start"
      animButton.setText("Start");
      enableForNotAnimating();
    }
  }
	
  /**
  * Updates the initial condition showed in the graphics field. This is necessary
  * whenever a parameter changes, such as the v constant or the initial condition. The 
  * plots cannot be updated on changes after the approximation has been made, however.
  */
  private void updateInitialCondition()
  {
    isSolved = false;
    exactSoln = probParams.getExactSolution(vSlider.getValue() * VISCOSITY_FACTOR);
    exactSoln.setTime(0);
	  	
    GraphParameters gp = probParams.getGraphParameters();
	 
    double dx = dXSlider.getSelectedLength(true);
    // This uses the same rounding as solve(), so the preview has the same number of points as row
    // 0 of the solution.
    int steps = (int) Math.round((gp.xMax - gp.xMin)/dx);
	 	
    switch (displayMode)
    {
      case TWO_D_MODE:
      {
        double[] fVals2D = new double[steps + 1];
        for (int i =  0; i <= steps; i++)
        {
          fVals2D[i] = exactSoln.eval(gp.xMin + i * dx);
        }
        gf.setParameters(gp);
        gf.setApproxSoln(makePLF(fVals2D,gp.xMin,dx));
        gf.setExactSoln(exactSoln);
        gf.repaint();
        break;
      }
      case THREE_D_MODE:
      {
        // In 3-D the preview is a single time column ([x][0]), drawn against the full time range
        // set just above.
        double[][] fVals3D = new double[steps + 1][1];
        for (int i = 0; i <= steps; i++)
        {
          fVals3D[i][0] = exactSoln.eval(gp.xMin + i * dx);
        }
        helper.setRanges(gp.xMin,gp.xMax,0,probParams.getEndTime(),gp.yMin,gp.yMax);
        helper.setValues(fVals3D,probParams.getEndTime(),false);
        break;
      }
    }
  }
	
  /**
  * Updates the method for the new method chosen and resets the method.
  */
  private void updateMethod()
  {
    // The selected method object is shared and not copied. It receives the current viscosity each
    // time it is chosen.
    method = (SolutionMethod) methodCBox.getSelectedItem();
    method.setViscosityConstant(vSlider.getValue() * VISCOSITY_FACTOR);
    updateStencil();
  }
	
  /**
  * Updates the problem parameters used for the exact solution. This method should be called
  * when the user selects a different problem, while <code>updateMethod()</code> should be
  * called when the user selects a different method.
  */
  private void updateProblem()
  {
    probParams = (ProblemParameters) probCBox.getSelectedItem();
    
    GraphParameters gp = probParams.getGraphParameters();
    double xLength = gp.xMax - gp.xMin;
    // Slider bounds come from the step limits. The smallest step is range/MAX_X_STEPS and the
    // largest is range/MIN_X_STEPS. Example: an x range of 2.0 gives dx from 2/30 up to 0.5. The
    // last argument is the problem's own preset step.
    dXSlider.setLengths(xLength,xLength/MAX_X_STEPS,xLength/MIN_X_STEPS,probParams.getDX());
    double tLength = probParams.getEndTime();
    // dt is bounded the same way by the end time. Example: an end time of 2.0 gives dt from 0.05
    // up to 0.5.
    dTSlider.setLengths(tLength,tLength/MAX_T_STEPS,tLength/MIN_T_STEPS,probParams.getDT());
    
    // A new problem changes the graph ranges and step sizes, so all controls are re-enabled and
    // any solution is dropped.
    reset();
  }
	
  /**
  * Updates the stencil with the proper points used in the given method.
  */
  private void updateStencil()
  {
    // The method draws its own stencil points into the shared MultiStencil. The repaint makes the
    // change visible.
    method.updateStencil(methodStencil);
    methodStencil.repaint();
  }	  	
}
