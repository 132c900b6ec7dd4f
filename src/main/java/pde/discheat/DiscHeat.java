package pde.discheat;

import NorreRa.PDEHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Function;
import math.PLF;

import pde.discheat.problemset.ProblemParameters;
import pde.discheat.problemset.Solution;

import alledex.JPartSlider;
import alledex.Stencil;

public class DiscHeat extends JPanel
{
    // COLOR CONSTANTS
    static final Color APPROX_SOLN_COLOR = new Color(0, 193, 0);
    static final Color EXACT_SOLN_COLOR = new Color(193, 0, 0);

    // tuning parameters
    private static final int ANIMATION_DELAY = 750;
    private static final int MIN_X_STEPS = 2;
    private static final int MAX_X_STEPS = 20;
    private static final int MIN_T_STEPS = 5;
    private static final int MAX_T_STEPS = 60;
    
    // CONSTANTS
    // DISPLAY MODE CONSTS
    private static final byte TWO_D_MODE = 0;
    private static final byte THREE_D_MODE = 1;
    
    // DISPLAY MODE NAMES
    private static final String TWO_D = "2-D";
    private static final String THREE_D = "3-D";
    
    // THE CURRENTLY SELECTED PROBLEM
    private ProblemParameters probParams;
    
    // THE CURRENT DISPLAY MODE
    private byte displayMode;
    
    boolean isSolved;

    private double[][] pointVals3D;    
    
    // the 2 dimensional approximate solution set
    private ArrayList PLFs2D;    
    
    // the exact solution to the selected problem
    private Solution soln;    
    
    private Timer timer;    
    
    private Animation animation;
    
    abstract private class Animation extends TimerTask
    {        
        /**
         * Returns the step the next run would show, which is used to resume after Stop.
         */
        public abstract int getNextStep();
    };
    
    // inner class that deals with animation in 3D mode
    private class Animation3D extends Animation
    {
        // the step currently being displayed
        private int counter;
        
        private double[][] someValues;
        
        // the step size in the time direction
        private double dt;
        
        // constructs an instance of Animation3D that starts at the
        // startStep-th step
        private Animation3D(double deltaT, int startStep)
        {
            dt = deltaT;
            counter = startStep;
        }
        
        // returns the next step to display
        public synchronized int getNextStep()
        {
            return counter;    
        }
        
        /**
         * Runs on the java.util.Timer thread, not the Swing event thread; it is synchronized so
         * getNextStep never sees counter in the middle of an update.
         */
        public synchronized void run()
        {
            // Builds an x-by-time array from the first counter+1 time rows, transposing
            // pointVals3D so each row is one spatial point and each column one step shown so far.
            someValues = new double[pointVals3D[0].length][counter + 1];
                
            for (int i = 0; i < someValues.length; i++) {             
                for (int j = 0; j < someValues[i].length; j++) {
                   // The index swap is the transpose: pointVals3D is [time][x], someValues is
                   // [x][time].
                   someValues[i][j] = pointVals3D[j][i];
                }
            }            
            
            // The full grid is rebuilt and passed on every tick, so tick k copies (k+1) times
            // (xSteps+1) values.
            helper.setValues(someValues, dt, true);
            
            // counter is advanced after drawing, so after stopping getNextStep returns the next
            // step still to be shown, and restarting resumes there without repeating a frame.
            counter++;                            
            
            // close the thread down if all data has been displayed
            if (counter >= pointVals3D.length) {
                animButton.setEnabled(false);
                cancel();
                enableForNotAnimating();
            }                            
        }
    }
    
    // TimerTask that displays the heat-distribution in 2D
    private class Animation2D extends Animation
    {   
        private int counter;
        
        // constructs an instance of Animation2D that starts at the
        // given step
        // the step cannot be greater than the total number of steps
        private Animation2D(int step)
        {
            counter = step;    
        }        
        
        // returns the next step to display
        public synchronized int getNextStep()
        {
            return counter;    
        }
        
        /**
         * Runs on the Timer thread. Each tick shows one stored time level and moves the exact
         * solution's time to match.
         */
        public synchronized void run()
        {   
            // tell the GraphicsField to display the current heat-flow distribution
            gf.setApproxSoln((Function) PLFs2D.get(counter));
            // The time step is derived from the PLF count rather than the slider. For example, an
            // end time of 0.6 with 61 PLFs gives 0.01 per step, so counter 30 sets the exact
            // solution to t = 0.3.
            soln.setTime(counter * (probParams.getEndTime() / (PLFs2D.size() - 1)));
            gf.repaint();
            counter++;             
            
            // close the thread down if all data of interest has been seen
            if (counter >= PLFs2D.size()) {
                animButton.setEnabled(false);
                cancel();
                enableForNotAnimating();
            }
        }
    }
                
    // the component for displaying the heat-flow in 3D
    private PDEHelper helper;
    
    // a dropdown that is a selection point for the problem to solve
    private JComboBox probCBox;
    // the label for the problem combo box
    private JLabel probLabel;
    
    // RadioButtons for selecting the solution method
    private JRadioButton eulerRB;
    private JRadioButton backEulerRB;
    private JRadioButton trapezoidRB;
    
    // Label for the RadioButtons
    private JLabel methodLabel;
    
    // depiction of the stencil pattern    
    private Stencil methodStencil;
    
    // the description for the stencil pattern been depicted
    private JLabel stencilLabel;
    
    private JLabel dXLabel;
    private JPartSlider dXSlider;
    private DecimalFormat dXDFormat;
    private JLabel dXValue;
    
    private JLabel dTLabel;
    private JPartSlider dTSlider;
    private DecimalFormat dTDFormat;
    private JLabel dTValue;
    
    // the label for the stability criterion
    private JLabel stabLabel;
    
    // the button used to animate the graph
    private JButton animButton;
    
    // radio buttons for selecting the display mode
    private JRadioButton twoDRB;
    private JRadioButton threeDRB;
    
    // the label for the display mode
    private JLabel displayModeLabel;
    
    // the GraphicsField for 2D display
    private GraphicsField gf;
    
    private JButton resetButton;
            
    // a panel for holding both 2D and 3D display mode cards
    private JPanel displayPanel;
    
    // the layout manager that controls which card is displayed
    private CardLayout displayLayout;
    
    /**
     * The panel must be built before loadDefaultSettings, because the defaults select buttons and
     * read sliders that buildMainPanel creates.
     */
    public DiscHeat()
    {
        // fill the panel with display components
        add(buildMainPanel());

        // load default settings
        loadDefaultSettings();
    }
    
    // disable certain functions while the animation is running
    private void disableForAnimating()
    {
        probCBox.setEnabled(false);
        resetButton.setEnabled(false);  
        probLabel.setEnabled(false);
    }
    
    // enable certain things after the animation has stopped
    private void enableForNotAnimating()
    {
        probLabel.setEnabled(true);
        resetButton.setEnabled(true);    
        probCBox.setEnabled(true);
    }
    
    // instantiate the program with a set of default settings
    private void loadDefaultSettings()
    {
        // The method is selected before the problem is chosen, so updateStabilityCriterion, called
        // from updateProblem, sees Euler and shows its limit.
        eulerRB.setSelected(true);
        updateStencil();
        
        // Select the second problem
        probCBox.setSelectedItem(probCBox.getItemAt(1));
        updateProblem();
        
        // Select 2D display mode
        twoDRB.setSelected(true);
        // displayMode starts at 0 (TWO_D_MODE) as a field default, so the updateInitialCondition
        // calls made before this line already drew in 2D.
        setDisplayMode(TWO_D_MODE);        
    }
    
            
    // Builds the main panel as well as FormComponents
    private JPanel buildMainPanel()
    {
        // PROBLEM COMBO BOX
        probCBox = new JComboBox(ProblemParameters.getProblemSet());

        probCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateProblem();    
            }            
        });

        // PROBLEM LABEL
        probLabel = new JLabel("u(0, x) =");
        probLabel.setLabelFor(probCBox);

        ActionListener methodListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateStencil();
                updateStabilityCriterion();
            }            
        }; 

        // METHOD RADIO BUTTONS        
        eulerRB = new JRadioButton("Euler");
        backEulerRB = new JRadioButton("Backward Euler");
        trapezoidRB = new JRadioButton("Crank-Nicolson");

        eulerRB.addActionListener(methodListener);
        backEulerRB.addActionListener(methodListener);
        trapezoidRB.addActionListener(methodListener);

        ButtonGroup methodBG = new ButtonGroup();
        methodBG.add(eulerRB);
        methodBG.add(backEulerRB);
        methodBG.add(trapezoidRB);  

        methodLabel = new JLabel("Method");


        // STENCIL DEPICTION
        methodStencil = new Stencil(2, 3);

        // STENCIL LABEL
        stencilLabel = new JLabel("Stencil");
        stencilLabel.setLabelFor(methodStencil);

        // dX LABEL
        dXLabel = new JLabel("\u2206x:");

        // dX SLIDER
        dXSlider = new JPartSlider();
        dXSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                // While the thumb is dragged only the label follows the unsnapped length;
                // probParams is updated only with the snapped value once dragging ends.
                if (dXSlider.getValueIsAdjusting()) {
                    dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(false)));
                } else {
                    dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(true)));
                    probParams.setDX(dXSlider.getSelectedLength(true));
                }

                // Any change of dx invalidates the solved grid, so the initial condition is
                // redrawn and isSolved is cleared.
                updateInitialCondition();
                updateStabilityCriterion();

            }            
        });

        dXDFormat = new DecimalFormat("0.000");

        // dX JLABEL (displays the value of the dX slider)
        dXValue = new JLabel(dXDFormat.format(.5));


        // dT LABEL
        dTLabel  = new JLabel("\u2206t:");

        // dT SLIDER
        dTSlider = new JPartSlider();
        dTSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                // The same drag rule as for dx applies. A change of dt does not clear isSolved, so
                // an already solved run keeps its old dt.
                if (dTSlider.getValueIsAdjusting()) {
                    dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(false)));
                } else {
                    dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(true)));
                    probParams.setDT(dTSlider.getSelectedLength(true));
                }

            }
        });

        dTDFormat = new DecimalFormat("0.00000");


        // dT LABEL (displays the value of the dT slider)
        dTValue = new JLabel(dTDFormat.format(.0012));

        // STABILITY LABEL
        stabLabel = new JLabel("Stability Limit: \u2206t \u2264 " + dTDFormat.format(.0012));
        stabLabel.setHorizontalAlignment(JLabel.RIGHT);


        // ANIMATION BUTTON
        animButton = new JButton("Start");
        animButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleAnimation();        
            }            
        });


        // DISPLAY MODE RADIO BUTTONS
        ActionListener displayListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (twoDRB.isSelected()) {
                    setDisplayMode(TWO_D_MODE);
                } else if (threeDRB.isSelected()) {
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

        // DISPLAY MODE LABEL
        displayModeLabel = new JLabel("Display Mode");

        // RESET BUTTON
        resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset();    
            }            
        });        

        // build the control panel

        // the panel to hold the problem selection components
        JPanel probPanel = new JPanel();
        probPanel.setLayout(new BoxLayout(probPanel, BoxLayout.X_AXIS));

        probLabel.setMaximumSize(probLabel.getPreferredSize());
        probLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
        probPanel.add(probLabel);

        probPanel.add(Box.createRigidArea(new Dimension(5, 0)));

        probCBox.setMaximumSize(probCBox.getPreferredSize());
        probCBox.setAlignmentY(Component.CENTER_ALIGNMENT);
        probPanel.add(probCBox);

        // the panel to hold method selection components
        JPanel methodPanel = new JPanel(new GridLayout(3,1));
        methodPanel.add(eulerRB);
        methodPanel.add(backEulerRB);
        methodPanel.add(trapezoidRB);
        methodLabel.setLabelFor(methodPanel);   

        // the panel to hold time and space step controls
        JPanel stepSizePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 1;

        gbc.gridy = 0;
        // give the slider a preferred size
        dXSlider.setPreferredSize(new Dimension(125, (int)dXSlider.getPreferredSize().getHeight()));
        stepSizePanel.add(dXSlider, gbc);

        gbc.gridy = 1;
        dTSlider.setPreferredSize(new Dimension(125, (int)dTSlider.getPreferredSize().getHeight()));
        stepSizePanel.add(dTSlider, gbc);

        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.EAST;

        gbc.gridy = 0;
        dXLabel.setHorizontalAlignment(JLabel.RIGHT);
        stepSizePanel.add(dXLabel, gbc);

        gbc.gridy = 1;
        dTLabel.setHorizontalAlignment(JLabel.RIGHT);
        stepSizePanel.add(dTLabel, gbc);

        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;

        gbc.gridy = 0;
        dXValue.setHorizontalAlignment(JLabel.LEFT);
        stepSizePanel.add(dXValue, gbc);

        gbc.gridy = 1;
        dTValue.setHorizontalAlignment(JLabel.LEFT);
        stepSizePanel.add(dTValue, gbc);

        // the panel to hold the display mode controls
        JPanel displayModePanel = new JPanel(new GridLayout(2,1));
        displayModePanel.add(twoDRB);
        displayModePanel.add(threeDRB);
        displayModeLabel.setLabelFor(displayModePanel);

        // add all panels to the panel of controls
        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        // Problem Panel
        probPanel.setMaximumSize(probPanel.getPreferredSize());
        probPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(probPanel);

        controlsPanel.add(Box.createVerticalGlue());

        // Method Panel
        methodLabel.setMaximumSize(methodLabel.getPreferredSize());
        methodLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(methodLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
        methodPanel.setMaximumSize(methodPanel.getPreferredSize());
        methodPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(methodPanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));        

        // the stencil label goes next        
        stencilLabel.setMaximumSize(stencilLabel.getPreferredSize());
        stencilLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(stencilLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));

        // then goes the stencil panel
        methodStencil.setMaximumSize(methodStencil.getPreferredSize());
        methodStencil.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(methodStencil);
        controlsPanel.add(Box.createVerticalGlue());

        // Step size

        Dimension stepsPanelPSize = stepSizePanel.getPreferredSize();
        // A few pixels of slack above the preferred size keep BoxLayout from squeezing the grid of
        // sliders.
        Dimension stepsPanelMSize = new Dimension((int)(stepsPanelPSize.getWidth()   + 3.0),
                                                  (int)(stepsPanelPSize.getHeight() + 2.0));
        stepSizePanel.setMaximumSize(stepsPanelMSize);
        stepSizePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(stepSizePanel);

        controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));

        // Stability criterion label
        stabLabel.setMaximumSize(stabLabel.getPreferredSize());
        stabLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(stabLabel);            
        controlsPanel.add(Box.createVerticalGlue());

        // Animation button
        animButton.setMaximumSize(animButton.getPreferredSize());
        animButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(animButton);
        controlsPanel.add(Box.createVerticalGlue());        

        // Display mode
        displayModeLabel.setMaximumSize(displayModeLabel.getPreferredSize());
        displayModeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(displayModeLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));        
        displayModePanel.setMaximumSize(displayModePanel.getPreferredSize());
        displayModePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(displayModePanel);
        controlsPanel.add(Box.createVerticalGlue());        

        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(resetButton);

        // put the 2D and 3D components in their panels
        helper = new PDEHelper();
        gf = new GraphicsField();

        // 2D parent panel
        JPanel gfPanel = new JPanel(new GridLayout(1, 1));
        gfPanel.setBorder(BorderFactory.createEmptyBorder(50, 0, 50, 0));
        gfPanel.add(gf);

        // 3D parent panel
        JPanel threeDPanel = new JPanel(new GridLayout(1, 1));
        // This reuses the 2D field's border so that both cards are framed alike.
        threeDPanel.setBorder(gf.getBorder());
        threeDPanel.add(helper.getPlottingComponent());

        // construct the actual display panel
        displayLayout = new CardLayout();
        displayPanel = new JPanel(displayLayout);
        // The card names must equal the strings used by setDisplayMode's show calls.
        displayPanel.add(gfPanel, TWO_D);
        displayPanel.add(threeDPanel, THREE_D);

        // Put the panels in the mainpanel

        JPanel mainPanel = new JPanel(new BorderLayout());

        mainPanel.add(displayPanel, BorderLayout.CENTER);
        mainPanel.add(controlsPanel, BorderLayout.EAST);

        return mainPanel;
    }        
        
    // builds a piecewise linear function through the given point values,
    // starting at a with mesh spacing meshSp
    private PLF makePLF(double[] pVals, double a, double meshSp)
    {
        ArrayList pList = new ArrayList();
        
        for (int i = 0; i < pVals.length; i++) {
            pList.add(new Point2D.Double(a + meshSp * i, pVals[i]));
        }
        
        return new PLF(pList);
        
    }
    
    /**
     * Re-enables every control that solve disabled and discards the current solution by way of
     * updateInitialCondition.
     */
    private void reset()
    {
        methodLabel.setEnabled(true);
        stencilLabel.setEnabled(true);
        stabLabel.setEnabled(true);
        dXLabel.setEnabled(true);
        dXValue.setEnabled(true);
        dTLabel.setEnabled(true);
        dTValue.setEnabled(true);
        displayModeLabel.setEnabled(true);

        eulerRB.setEnabled(true);
        backEulerRB.setEnabled(true);
        trapezoidRB.setEnabled(true);
        dXSlider.setEnabled(true);
        dTSlider.setEnabled(true);
        twoDRB.setEnabled(true);
        threeDRB.setEnabled(true);
        animButton.setText("Start");
        animButton.setEnabled(true);
        updateInitialCondition();  
    }
    
    /**
     * Changing the mode redraws the initial state, which also clears isSolved, so any earlier
     * solution must be solved again.
     */
    private void setDisplayMode(byte dispMode)
    {
        displayMode = dispMode;
        
        switch (displayMode) {
            case (TWO_D_MODE):
                displayLayout.show(displayPanel, TWO_D);
                break;
            case (THREE_D_MODE):
                displayLayout.show(displayPanel, THREE_D);
                break;                      
        }
        
        // initialize the point state of the system and GraphicsField
        updateInitialCondition();
    }
    
    /**
     * Computes every time level up front. pointVals3D[j] holds time step j, and PLFs2D[j] is the
     * same row as a function for the 2D view.
     */
    private void solve()
    {
        twoDRB.setEnabled(false);
        threeDRB.setEnabled(false);
        eulerRB.setEnabled(false);
        backEulerRB.setEnabled(false);
        trapezoidRB.setEnabled(false);
        dXSlider.setEnabled(false);
        dTSlider.setEnabled(false);
        disableForAnimating();
        
        displayModeLabel.setEnabled(false);
        methodLabel.setEnabled(false);
        stencilLabel.setEnabled(false);
        dXLabel.setEnabled(false);
        dXValue.setEnabled(false);
        dTLabel.setEnabled(false);
        dTValue.setEnabled(false);
        stabLabel.setEnabled(false);    
        
        double a = probParams.getLowerBoundary();
        double b = probParams.getUpperBoundary();
        
        // The snapped slider values are used so the grid matches the displayed lengths.
        double dx = dXSlider.getSelectedLength(true);
        double dt = dTSlider.getSelectedLength(true);
        
        // The values are rounded rather than truncated, because b-a over dx is rarely an exact
        // integer in floating point. For example, (1-0)/0.1 gives 10 points plus one.
        int xSteps = (int)(Math.round((b - a) / dx));
        int tSteps = (int)(Math.round(probParams.getEndTime() / dt));
        
        SolutionMethod method = null;
        
        if (eulerRB.isSelected()) {
            // The heat constant is fixed at 1, so Euler is stable only for dt ≤ dx²/2, which is
            // what updateStabilityCriterion displays.
            method = new EulerMethod(1, dx);
        } else if (backEulerRB.isSelected()) {
            method = new BackEulerMethod(1, dx);
        } else if (trapezoidRB.isSelected()) {
            method = new TrapezoidMethod(1, dx);
        }                
        
        // Row 0 is the initial condition, and rows 1..tSteps are replaced by arrays returned from
        // calculateStep.
        pointVals3D = new double[tSteps + 1][xSteps + 1];
        
        for (int i = 0; i <= xSteps; i++) { 
            pointVals3D[0][i] = soln.eval(a + dx * i);
        }
        
        PLFs2D = new ArrayList();
        PLFs2D.add(makePLF(pointVals3D[0], a, dx));
        
        for (int j = 1; j <= tSteps; j++) {
            
            // Each row depends only on the row before it, so the steps must be computed in
            // increasing j.
            pointVals3D[j] = method.calculateStep(pointVals3D[j-1], dt);    
            
            PLFs2D.add(makePLF(pointVals3D[j], a, dx));
            
        }
        
        isSolved = true;
          
    }
    
    // starts or stops the animation in the current display mode
    private void toggleAnimation()
    {
        // The button text doubles as the animation state; setText calls elsewhere must use exactly
        // "Start" and "Stop".
        if (animButton.getText().equals("Start")) {
            
            int startStep = 0;
            
            // The Timer is created once and reused, because a cancelled TimerTask can't be
            // rescheduled, but a new task can go on the same timer.
            if (!isSolved) {
                solve();
                
                if (timer == null) {
                    timer = new Timer();
                }
            } else {
                // When resuming, the previous task is already stopped; startStep continues from
                // where it halted. A finished run keeps the button disabled, so it never arrives
                // here with counter past the end.
                animation.cancel();
                // If dt changed after solving, Animation3D still receives the new slider dt while
                // the data used the old one.
                startStep = animation.getNextStep();
                disableForAnimating();
            }            
            
            switch (displayMode) {
                case TWO_D_MODE:
                    animation = new Animation2D(startStep);
                    break;
                case THREE_D_MODE:
                    animation = new Animation3D(dTSlider.getSelectedLength(true), startStep);
                    break;                
            }            
            
            animButton.setText("Stop");    
            
            // With no initial delay, the first frame appears at once and then every
            // ANIMATION_DELAY ms.
            timer.schedule(animation, 0, ANIMATION_DELAY);
            
        } else if (animButton.getText().equals("Stop")) {
            
            animation.cancel();
            animButton.setText ("Start");  
            enableForNotAnimating();
        }
    }
    
    private void updateInitialCondition()
    {
        isSolved = false;
        soln = probParams.getSolution();
        soln.setTime(0);

        double a = probParams.getLowerBoundary();
        double dx = dXSlider.getSelectedLength(true);
        // The same rounding as in solve keeps the initial plot on the grid the solver will use.
        int steps = (int)Math.round((probParams.getUpperBoundary() - a) /  dx);
        
        switch (displayMode) {
            case TWO_D_MODE:
                double[] fVals2D = new double[steps + 1];

                for (int i = 0; i <= steps; i++) {                
                    fVals2D[i] = soln.eval(a + i * dx);                
                }

                gf.setParameters(new GraphParameters(a, probParams.getUpperBoundary(), 
                        probParams.getUMin(), probParams.getUMax()));

                gf.setApproxSoln(makePLF(fVals2D, a, dx));
                gf.setExactSoln(soln);

                gf.repaint();
                break;

            case THREE_D_MODE:
                // A single time column: the 3D view shows only t = 0 until animating.
                double[][] fVals3D = new double[steps + 1][1];

                for (int i = 0; i <= steps; i++) {                
                    fVals3D[i][0] = soln.eval(a + i * dx);                
                }

                helper.setRanges(a, probParams.getUpperBoundary(),
                                 0, probParams.getEndTime(),
                                 probParams.getUMin(), probParams.getUMax());

                helper.setValues(fVals3D, probParams.getEndTime(), false);
                
                break;                   
        }
    }
    
    private void updateProblem()
    {
        // Loading a problem resets the sliders' ranges so the grid has 2 to 20 x intervals and 5
        // to 60 time steps across the problem's domain.
        probParams = (ProblemParameters)probCBox.getSelectedItem();
        
        double xLength = probParams.getUpperBoundary() - probParams.getLowerBoundary();
        
        dXSlider.setLengths(xLength,
                            xLength / MAX_X_STEPS, 
                            xLength / MIN_X_STEPS, 
                            probParams.getDX());
        
        double tLength = probParams.getEndTime();
        
        dTSlider.setLengths(tLength,
                            tLength / MAX_T_STEPS, 
                            tLength / MIN_T_STEPS, 
                            probParams.getDT());

        // This must run after the sliders take the problem's dx, because the Euler limit depends
        // on dx.
        updateStabilityCriterion();        
        
        reset();          
    }
    
    private void updateStabilityCriterion()
    {
        if (eulerRB.isSelected()) {
            
            double dx;
            
            if (dXSlider.getValueIsAdjusting()) {
                dx = dXSlider.getSelectedLength(false);
            } else {
                dx = dXSlider.getSelectedLength(true);
            }
            
            // With conductivity 1, forward Euler is stable when dt/dx² ≤ 1/2. For example, dx =
            // 0.05 gives dt ≤ 0.00125.
            double threshold = dx * dx / 2;
            stabLabel.setText("Stability Limit: \u2206t \u2264 " + dTDFormat.format(threshold));
        } else {
            // The implicit methods here are unconditionally stable, so no bound on dt is shown.
            stabLabel.setText("Stability Limit: \u2206t < \u221E");
        }        
    }
    
    private void updateStencil()
    {   
        // Crank-Nicolson uses all six points of the 2-by-3 stencil. The explicit method uses three
        // old points and the implicit one three new points, besides the centre.
        if (trapezoidRB.isSelected()) {
            methodStencil.setAllDependence(true);
        } else {
            methodStencil.setAllDependence(false);
            
            if (eulerRB.isSelected()) {
                methodStencil.setDependence(1, 0, true);
                methodStencil.setDependence(1, 2, true);
            } else if (backEulerRB.isSelected()) {
                methodStencil.setDependence(0, 0, true);
                methodStencil.setDependence(0, 2, true);
            }
        }
        
        methodStencil.repaint();
    }
}
