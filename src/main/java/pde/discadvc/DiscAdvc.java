/*
 * Shows an interactive solver for a time-dependent PDE with a speed coefficient c, as one Swing
 * panel. Controls on the right pick c, an initial condition, a solution method with its options,
 * and the step sizes ∆x and ∆t. The centre swaps between a 2-D graph and a 3-D plot through a card
 * layout. Control changes write through to the shared method, problem and exact-solution objects
 * and redraw the initial condition. Start calls solve, which locks the controls and steps the
 * method across a grid on [-5, 5], keeping the [-3, 3] window for each time step; a
 * java.util.Timer task then feeds one step per tick to the chosen view on the Swing event thread,
 * Stop and Start pause and resume, and Reset unlocks everything and redraws time zero.
 */
package pde.discadvc;

import NorreRa.PDEHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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

import pde.discadvc.methods.SolutionMethod;
import pde.discadvc.problemset.ProblemParameters;

import alledex.JPartSlider;
import alledex.Stencil;

/**
 * The <b>main class</b>. Contains static data and the application's primary display.
 */
public class DiscAdvc extends JPanel {
    /**
     * Green is used for the approximation and red for the exact solution. Both are
     * package-visible, so other classes in this package can read them.
     */
    static final Color APPROX_SOLN_COLOR = new Color(0, 193, 0),  // Approximate Solution Color
                       EXACT_SOLN_COLOR  = new Color(193, 0, 0);  // Exact Solution Color

    /**
     * updateProblem turns the step-count bounds into slider length limits. With a length of 2 in
     * x, ∆x runs from 2/30 to 2/4 = 0.5; with a length of 1 in t, ∆t runs from 1/30 to 1/4.
     */
    private static final int ANIMATION_DELAY = 750,  // Animation Delay (in milliseconds)
                             MIN_X_STEPS     = 4,    // Minimum Number of Spatial Steps
                             MAX_X_STEPS     = 30,   // Maximum Number of Spatial Steps
                             MIN_T_STEPS     = 4,    // Minimum Number of Temporal Steps
                             MAX_T_STEPS     = 30;   // Maximum Number of Temporal Steps

    /**
     * Stored in displayMode. The field's default value 0 means 2-D mode already holds before
     * setDisplayMode is first called.
     */
    private static final byte TWO_D_MODE   = 0,       // 2-D Display Mode
                              THREE_D_MODE = 1;       // 3-D Display Mode

    /**
     * Used both as the card names in displayPanel's CardLayout and as the radio button captions.
     */
    private static final String TWO_D   = "2-D",      // Identifier for 2-D Graphics Field
                                THREE_D = "3-D";      // Identifier for 3-D Graphics Field

    /**
     * Replaced whenever the problem combo box changes; the ∆x and ∆t sliders write their released
     * values into it.
     */
    private ProblemParameters probParams;             // Current PDE Problem Parameters
    /**
     * Taken from the method combo box by updateMethod; speed, option and stencil changes are all
     * pushed into this same object.
     */
    private SolutionMethod        method;             // Current Method of Solution
    private byte                  displayMode;        // Display Mode

    /**
     * Set only at the end of solve and cleared by updateInitialCondition; toggleAnimation reads it
     * to choose between solving afresh and resuming a paused run.
     */
    boolean isSolved;                                 // Boolean on whether the displayed solution is the solved solution

    /**
     * Indexed [time step][x index] over the displayed [-3, 3] window; row 0 is the initial
     * condition.
     */
    private double[][] pointVals3D;                   // Solution Values for 3-D
    /**
     * Holds one PLF per row of pointVals3D, so index j is time step j.
     */
    private ArrayList  PLFs2D;                        // Approximate Solution as 2-D Piecewise-Linear Functions

    private ExactSoln soln;                           // Exact Solution

    /**
     * Created on the first solve and reused for every later run.
     */
    private Timer     timer;                          // Scheduler for Animation
    /**
     * The last scheduled task. It is kept after cancel so that its step counter tells a later
     * Start where to resume.
     */
    private Animation animation;                      // Procedure for Timer

    private JPanel        displayPanel;               // All Displays
    private CardLayout    displayLayout;              // Layout for Displays

    private GraphicsField gf;                         // 2-D Graphics Field
    private PDEHelper     helper;                     // 3-D Plotter

    // Control Panel: "c" coefficient in PDE
    private JLabel  cLabel;
    /**
     * Integer range -50..50. Every use scales the value by 0.05, giving c from -2.50 to 2.50.
     */
    private JSlider cSlider;
    private DecimalFormat cDFormat;
    private JLabel  cValue;

    // Control Panel: Problem Selection
    private JLabel  probLabel;
    private JComboBox probCBox;

    // Control Panel: Method Selection
    private JLabel  methodLabel;
    private JComboBox methodCBox;
    /**
     * centeredRB joins the direction group but is never placed in a panel. Selecting it for
     * centered methods clears the visible Backward and Forward buttons.
     */
    private JRadioButton backwardRB,
                         centeredRB,
                         forwardRB;
    private JRadioButton explicitRB,
                         implicitRB;
    private JLabel  stencilLabel;
    private Stencil methodStencil;

    // Control Panel: Step-Sizing
    private JLabel   dXLabel;
    private JPartSlider dXSlider;
    private DecimalFormat dXDFormat;
    private JLabel   dXValue;

    private JLabel   dTLabel;
    private JPartSlider dTSlider;
    private DecimalFormat dTDFormat;
    private JLabel   dTValue;

    private JLabel   stabilityLabel;

    // Control Panel: Display Mode Selection
    private JButton  animButton;  // Switches from No Animation to Animation

    private JLabel   displayModeLabel;
    private JRadioButton twoDRB,
                         threeDRB;

    private JButton  resetButton;

    private int stepCount;     // Count of Steps

    ///////////////////////////////////////////////////////////////////////
    // Inner Classes /////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////

    private abstract class Animation extends TimerTask {
        /**
         * Returns the step the task will show on its next tick, which toggleAnimation uses to
         * resume after a pause.
         */
        public abstract int getNextStep();
    }

    /**
     * Draws a growing 3-D surface: each tick passes all rows from time 0 up to the current step.
     */
    private class Animation3D extends Animation {
        private int counter;
        private double[][] someValues;

        private double dt;

        /**
         * deltaT is handed to the plotter with each surface, and startStep is the first time row
         * shown.
         */
        private Animation3D(double deltaT, int startStep) {
            dt = deltaT;
            counter = startStep;
        }

        public synchronized int getNextStep() { return counter; }

        /**
         * Runs on the Timer thread and only queues the work; counter is read and advanced later,
         * on the Swing event thread.
         */
        public synchronized void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Transposes pointVals3D[time][x] into [x][time] for times 0..counter. For
                    // example, with 13 x points and counter 2 the array is 13 by 3.
                    someValues = new double[pointVals3D[0].length][counter+1];
                    for(int i = 0; i < someValues.length; i++)
                        for(int j = 0; j < someValues[i].length; j++)
                            someValues[i][j] = pointVals3D[j][i];

                    helper.setValues(someValues, dt, true);

                    // After the last time row the task cancels itself and disables the button, so
                    // a finished run can only start again after Reset re-enables it. The problem
                    // box and Reset become usable again.
                    if((++counter) >= pointVals3D.length) {
                        animButton.setEnabled(false);
                        Animation3D.this.cancel();

                        enableForNotAnimating();
                    }
                }
            });
        }
    }

    /**
     * Steps the 2-D graph through the stored PLFs, moving the exact solution to the matching time.
     */
    private class Animation2D extends Animation {
        private int counter;

        private Animation2D(int step) {
            counter = step;
        }

        public synchronized int getNextStep() { return counter; }

        public synchronized void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Maps the step to a time in [0, 1] as counter/(size-1); with 5 stored PLFs,
                    // step 2 gives t = 0.5.
                    soln.setTime(counter * (1.0 / (PLFs2D.size() - 1)));
                    gf.setApproxSoln((Function)PLFs2D.get(counter));
                    DiscAdvc.this.repaint();

                    // Ends the same way as the 3-D task: once every PLF has been shown, Start
                    // stays disabled until Reset.
                    if((++counter) >= PLFs2D.size()) {
                        animButton.setEnabled(false);
                        Animation2D.this.cancel();

                        enableForNotAnimating();
                    }
                }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // Main Program //////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////

    /**
     * Creates the Main Panel.
     * Also contains Event Handlers.
     *
     * @see GraphicsField
     * @see alledex.JPartSlider
     */
    private JPanel buildMainPanel() {
        // CONTROL PANEL /////////////////////////////////////////////////////
        cLabel  = new JLabel("c:");
        // Starts at 0. loadDefaultSettings moves it to 20 (c = 1.00), which fires this listener
        // once method has been set.
        cSlider = new JSlider(-50, 50, 0);
        // Writes the scaled speed into the method, for its steps and stability limit, and into the
        // exact solution.
        cSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cValue.setText(cDFormat.format(0.05*cSlider.getValue()));
                method.setSpeedConstant(0.05*cSlider.getValue());
                soln.setSpeed(0.05*cSlider.getValue());
                updateStabilityCriterion();
            }
        });
        // The positive and negative patterns both keep two decimals, with a leading minus for
        // negative values.
        cDFormat = new DecimalFormat("0.00;-0.00");
        // Placeholder text. The label's maximum size is taken at this width further down, and
        // -4.99 is at least as wide as any value from -2.50 to 2.50.
        cValue   = new JLabel(cDFormat.format(-4.99));

        // Choosing an item runs updateProblem, which re-ranges the step sliders and then resets
        // the whole display.
        probCBox = new JComboBox(ProblemParameters.getProblemSet());
        probCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { updateProblem(); }              // Change Problem Action
        });
        probLabel = new JLabel("u(0, x) =");
        probLabel.setLabelFor(probCBox);

        // Choosing a method runs updateMethod, which syncs the option buttons to the method's own
        // settings.
        methodCBox = new JComboBox(SolutionMethod.getMethods());
        methodCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { updateMethod(); }              // Change Solution Method Action
        });
        methodLabel = new JLabel("Method");
        methodLabel.setLabelFor(methodCBox);
        backwardRB = new JRadioButton("Backward");
        centeredRB = new JRadioButton("Centered");
        forwardRB  = new JRadioButton("Forward");
        ButtonGroup directionBG = new ButtonGroup();
        directionBG.add(backwardRB);
        directionBG.add(centeredRB);
        directionBG.add(forwardRB);

        explicitRB = new JRadioButton("Explicit");
        implicitRB = new JRadioButton("Implicit");
        ButtonGroup explicitnessBG = new ButtonGroup();
        explicitnessBG.add(explicitRB);
        explicitnessBG.add(implicitRB);

        // Pushes the radio choices into the method, then refreshes the stencil and the stability
        // text. Implicitness is written only when the method allows switching, and the direction
        // is left unchanged while centeredRB is selected.
        ActionListener methodOptionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(method.canSetImplicit())
                    if(explicitRB.isSelected()) method.setImplicit(false);
                    else                        method.setImplicit(true );

                // Direction codes: 2 = backward, 1 = forward
                if(backwardRB.isSelected())          method.setDirection((byte) 2);
                else if(forwardRB.isSelected())      method.setDirection((byte) 1);

                updateStencil();

                updateStabilityCriterion();
            }
        };

        // centeredRB gets no listener, since it is only ever selected from code.
        backwardRB.addActionListener(methodOptionListener);
        forwardRB.addActionListener(methodOptionListener);

        explicitRB.addActionListener(methodOptionListener);
        implicitRB.addActionListener(methodOptionListener);

        methodStencil = new Stencil(2, 3);

        stencilLabel = new JLabel("Stencil");
        stencilLabel.setLabelFor(methodStencil);

        dXLabel = new JLabel("\u2206x:");
        // While the thumb is dragged only the label follows; the problem's ∆x is stored once the
        // drag ends.
        dXSlider = new JPartSlider();
        dXSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if(dXSlider.getValueIsAdjusting()) {
                    dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(false)));
                } else {
                    dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(true)));
                    probParams.setDX(dXSlider.getSelectedLength(true));
                }

                // Runs on every event, dragging included. The plot is redrawn from the slider's
                // released length and any earlier solution is discarded.
                updateInitialCondition();

                updateStabilityCriterion();
            }
        });
        dXDFormat = new DecimalFormat("0.000");
        dXValue = new JLabel(dXDFormat.format(0.5));

        dTLabel = new JLabel("\u2206t:");
        // A ∆t change only updates the label and the problem, because the initial plot does not
        // depend on ∆t. The slider is disabled from solve until Reset clears isSolved.
        dTSlider = new JPartSlider();
        dTSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if(dTSlider.getValueIsAdjusting()) {
                    dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(false)));
                } else {
                    dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(true)));
                    probParams.setDT(dTSlider.getSelectedLength(true));
                }
            }
        });
        dTDFormat = new DecimalFormat("0.000");
        dTValue = new JLabel(dTDFormat.format(0.0012));

        // Placeholder until the first updateStabilityCriterion call; its size also fixes the
        // label's maximum width below.
        stabilityLabel = new JLabel("Stability Limit: "+SolutionMethod.getSampleStabilityCriterion());
        stabilityLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // The caption doubles as the run state: toggleAnimation compares it with "Start" and
        // "Stop".
        animButton = new JButton("Start");
        animButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { toggleAnimation(); }            // Trigger Animation Action
        });

        // Shared by both display buttons; switching mode redraws the initial condition in the new
        // view.
        ActionListener displayListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(twoDRB.isSelected())        setDisplayMode(TWO_D_MODE);
                else if(threeDRB.isSelected()) setDisplayMode(THREE_D_MODE);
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
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { reset(); }                      // Reset Action
        });

        JPanel cPanel = new JPanel();
        cPanel.setLayout(new BoxLayout(cPanel, BoxLayout.X_AXIS));
            // Each component's maximum size is pinned to its preferred size so BoxLayout does not
            // stretch it.
            cLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            cLabel.setMaximumSize(cLabel.getPreferredSize());
            cLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
        cPanel.add(cLabel);
        cPanel.add(Box.createRigidArea(new Dimension(2, 0)));

            Dimension pSize = cSlider.getPreferredSize();
            // Fixed at 125 pixels wide, the same as the two step sliders below.
            cSlider.setPreferredSize(new Dimension(125, (int)pSize.getHeight()));
            cSlider.setMaximumSize(new Dimension(125, (int)pSize.getHeight()+2));
            cSlider.setAlignmentY(Component.CENTER_ALIGNMENT);
        cPanel.add(cSlider);
        cPanel.add(Box.createRigidArea(new Dimension(2, 0)));

            cValue.setHorizontalAlignment(SwingConstants.RIGHT);
            cValue.setMaximumSize(cValue.getPreferredSize());
            cValue.setAlignmentY(Component.CENTER_ALIGNMENT);
        cPanel.add(cValue);

        JPanel probPanel = new JPanel();
        probPanel.setLayout(new BoxLayout(probPanel, BoxLayout.X_AXIS));
            probLabel.setMaximumSize(probLabel.getPreferredSize());
            probLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
        probPanel.add(probLabel);
        probPanel.add(Box.createRigidArea(new Dimension(5, 0)));
            probCBox.setMaximumSize(probCBox.getPreferredSize());
            probCBox.setAlignmentY(Component.CENTER_ALIGNMENT);
        probPanel.add(probCBox);

        // A two-by-two grid: Backward and Forward on top, Explicit and Implicit below.
        JPanel methodOptionsPanel = new JPanel(new GridLayout(2, 2));
        methodOptionsPanel.add(backwardRB);
        methodOptionsPanel.add(forwardRB);
        methodOptionsPanel.add(explicitRB);
        methodOptionsPanel.add(implicitRB);

        // Three columns: labels right-aligned in column 0, sliders in column 1 and values in
        // column 2, with one row each for ∆x and ∆t.
        JPanel stepSizePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            dXSlider.setPreferredSize(new Dimension(125, (int)dXSlider.getPreferredSize().getHeight()));
        stepSizePanel.add(dXSlider, gbc);
            gbc.gridy = 1;
            dTSlider.setPreferredSize(new Dimension(125, (int)dTSlider.getPreferredSize().getHeight()));
        stepSizePanel.add(dTSlider, gbc);
            gbc.gridx = 0;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.insets = new Insets(0, 0, 0, 2);
            gbc.gridy = 0;
                dXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stepSizePanel.add(dXLabel, gbc);
            gbc.gridy = 1;
                dTLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stepSizePanel.add(dTLabel, gbc);
            gbc.gridx = 2;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(0, 2, 0, 0);
            gbc.gridy = 0;
                dXValue.setHorizontalAlignment(SwingConstants.RIGHT);
        stepSizePanel.add(dXValue, gbc);
            gbc.gridy = 1;
                dTValue.setHorizontalAlignment(SwingConstants.RIGHT);
        stepSizePanel.add(dTValue, gbc);

        JPanel displayModePanel = new JPanel(new GridLayout(2, 1));
        displayModePanel.add(twoDRB);
        displayModePanel.add(threeDRB);
        displayModeLabel.setLabelFor(displayModePanel);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
            cPanel.setMaximumSize(cPanel.getPreferredSize());
            cPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(cPanel);
        controlsPanel.add(Box.createVerticalGlue());
            probPanel.setMaximumSize(probPanel.getPreferredSize());
            probPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(probPanel);
        controlsPanel.add(Box.createVerticalGlue());
            methodLabel.setMaximumSize(methodLabel.getPreferredSize());
            methodLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(methodLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
            methodCBox.setMaximumSize(methodCBox.getPreferredSize());
            methodCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(methodCBox);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
            methodOptionsPanel.setMaximumSize(methodOptionsPanel.getPreferredSize());
            methodOptionsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(methodOptionsPanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            stencilLabel.setMaximumSize(stencilLabel.getPreferredSize());
            stencilLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(stencilLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            methodStencil.setMaximumSize(methodStencil.getPreferredSize());
            methodStencil.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(methodStencil);
        controlsPanel.add(Box.createVerticalGlue());
            Dimension stepsPanelPSize = stepSizePanel.getPreferredSize();
            // Allows a few pixels of slack beyond the preferred size.
            Dimension stepsPanelMSize = new Dimension((int)(stepsPanelPSize.getWidth()+3), (int)(stepsPanelPSize.getHeight()+2));
            stepSizePanel.setMaximumSize(stepsPanelMSize);
            stepSizePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(stepSizePanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
            stabilityLabel.setMaximumSize(stabilityLabel.getPreferredSize());
            stabilityLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(stabilityLabel);
        controlsPanel.add(Box.createVerticalGlue());
            animButton.setMaximumSize(animButton.getPreferredSize());
            animButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(animButton);
        controlsPanel.add(Box.createVerticalGlue());
            displayModeLabel.setMaximumSize(displayModeLabel.getPreferredSize());
            displayModeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(displayModeLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            displayModePanel.setMaximumSize(displayModePanel.getPreferredSize());
            displayModePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(displayModePanel);
        controlsPanel.add(Box.createVerticalGlue());
            resetButton.setMaximumSize(resetButton.getPreferredSize());
            resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(resetButton);
        // CONTROL PANEL /////////////////////////////////////////////////////

        helper = new PDEHelper();

        // DISPLAY PANEL /////////////////////////////////////////////////////
        gf = new GraphicsField();

        // The same ExactSoln is drawn by the graphics field and updated by the speed slider, the
        // problem box and the 2-D animation.
        soln = new ExactSoln();
        gf.setExactSoln(soln);

        JPanel gfPanel = new JPanel(new GridLayout(1, 1));
        // Adds 70 pixels of padding above and below the 2-D graph.
        gfPanel.setBorder(BorderFactory.createEmptyBorder(70, 0, 70, 0));
        gfPanel.add(gf);

        JPanel threeDPanel = new JPanel(new GridLayout(1, 1));
        threeDPanel.setBorder(gf.getBorder());
        threeDPanel.add(helper.getPlottingComponent());

        // Both cards live in one panel, and setDisplayMode shows one of them by its TWO_D or
        // THREE_D name.
        displayLayout = new CardLayout();
        displayPanel = new JPanel(displayLayout);
        displayPanel.add(gfPanel,    TWO_D);
        displayPanel.add(threeDPanel, THREE_D);
        // DISPLAY PANEL /////////////////////////////////////////////////////

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(displayPanel, BorderLayout.CENTER);
        mainPanel.add(controlsPanel, BorderLayout.EAST);

        return mainPanel;
    }

    /**
     * Locks only the controls that a pause re-enables. solve disables the rest, and only reset
     * restores them.
     */
    private void disableForAnimating() {
        probCBox.setEnabled(false);
        resetButton.setEnabled(false);

        probLabel.setEnabled(false);
    }

    /**
     * Undoes disableForAnimating when a run is paused or finishes; the method and step controls
     * stay locked until Reset.
     */
    private void enableForNotAnimating() {
        probLabel.setEnabled(true);

        resetButton.setEnabled(true);

        probCBox.setEnabled(true);
    }

    /**
     * Order matters. updateMethod must set method before cSlider.setValue fires its listener.
     * updateProblem sets probParams and resets while displayMode still holds its default 2-D
     * value, and only then does the explicit switch to 2-D redraw.
     */
    private void loadDefaultSettings() {
        methodCBox.setSelectedItem(methodCBox.getItemAt(0));
        updateMethod();

        cSlider.setValue(20);

        probCBox.setSelectedItem(probCBox.getItemAt(0));
        updateProblem();
        twoDRB.setSelected(true);
        setDisplayMode(TWO_D_MODE);
    }

    /**
     * The panel is built before the defaults are loaded, because loading drives listeners and
     * helpers that use its components.
     */
    public DiscAdvc() {
        this.add(buildMainPanel());
        loadDefaultSettings();
    }

    /////////////////////////////////////////////////////////////////////////
    // Private Subroutines //////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    /**
     * Creates an array of values into a Piecewise Linear Function.
     *
     * @param pVals Array of Linear Values
     * @param xStart Initial X-Coordinate
     * @param meshSp Spatial Step Size
     * @return A Piecewise Linear Function with values ascribed to the X-Axis starting at xStart, spaced meshSp units apart, and with the typical meaning of the index for the Y-Axis Value
     */
    private PLF makePLF(double[] pVals, double xStart, double meshSp) {
        // Example: pVals {a, b, c}, xStart -3 and meshSp 0.5 give the points (-3, a), (-2.5, b)
        // and (-2, c).
        ArrayList pList = new ArrayList();
        for(int i = 0; i < pVals.length; i++)
            pList.add(new Point2D.Double(xStart+meshSp*i, pVals[i]));
        return new PLF(pList);
    }

    /**
     * Reverses solve's locking. updateMethod is called instead of enabling the option buttons
     * directly, so each button is enabled only if the current method allows it.
     */
    private void reset() {
        // Control Panel Reset
        cLabel.setEnabled(true);
        cValue.setEnabled(true);

        methodLabel.setEnabled(true);

        stencilLabel.setEnabled(true);

        dXLabel.setEnabled(true);
        dXValue.setEnabled(true);
        dTLabel.setEnabled(true);
        dTValue.setEnabled(true);

        stabilityLabel.setEnabled(true);

        displayModeLabel.setEnabled(true);

        cSlider.setEnabled(true);

        methodCBox.setEnabled(true);
        updateMethod();

        dXSlider.setEnabled(true);
        dTSlider.setEnabled(true);

        twoDRB.setEnabled(true);
        threeDRB.setEnabled(true);

        animButton.setText("Start");
        animButton.setEnabled(true);

        // Display Reset
        soln.setTime(0);
        updateInitialCondition();
    }

    /**
     * Shows the matching card and redraws the initial condition in it.
     */
    private void setDisplayMode(byte dispMode) {
        displayMode = dispMode;

        switch(displayMode) {
            case TWO_D_MODE:
                displayLayout.show(displayPanel, TWO_D);
                break;

            case THREE_D_MODE:
                displayLayout.show(displayPanel, THREE_D);
        }

        updateInitialCondition();
    }

    /**
     * Needs probParams, method and the step sliders to be set. It locks every control except
     * Start/Stop and fills pointVals3D and PLFs2D for the animations.
     */
    private void solve() {
        cSlider.setEnabled(false);

        methodCBox.setEnabled(false);
        backwardRB.setEnabled(false);
        forwardRB .setEnabled(false);
        explicitRB.setEnabled(false);
        implicitRB.setEnabled(false);

        dXSlider.setEnabled(false);
        dTSlider.setEnabled(false);

        twoDRB  .setEnabled(false);
        threeDRB.setEnabled(false);

        disableForAnimating();

        cLabel.setEnabled(false);
        cValue.setEnabled(false);

        methodLabel.setEnabled(false);

        stencilLabel.setEnabled(false);

        dXLabel.setEnabled(false);
        dXValue.setEnabled(false);
        dTLabel.setEnabled(false);
        dTValue.setEnabled(false);

        stabilityLabel.setEnabled(false);

        displayModeLabel.setEnabled(false);

        Function f = probParams.getInitialCondition();

        // These are the released-slider lengths, the same ones written into probParams.
        double dx = dXSlider.getSelectedLength(true);
        double dt = dTSlider.getSelectedLength(true);

        // Worked case: dx = 0.5 gives xSteps = 4 and dt = 0.25 gives tSteps = 4. Rounding absorbs
        // lengths that do not divide 2 or 1 exactly.
        int xSteps = (int)Math.round(2.0 / dx),
            tSteps = (int)Math.round(1.0 / dt);

        method.setSpatialDiscretization(dx);

        // Holds tSteps+1 rows of 5*xSteps+1 points each, spanning [-5, 5] since xSteps*dx is about
        // 2 (21 points for dx = 0.5).
        double[][] computedPoints = new double[tSteps+1][(xSteps*5)+1];

        // Initial data is zero outside the open interval (-1, 1), and f is evaluated only inside
        // it; updateInitialCondition uses the same rule.
        for(int i = 0; i <= 5*xSteps; i++) {
            double abscissa = -5+(dx*i);
            if(abscissa <= -1 || abscissa >= 1)
                computedPoints[0][i] = 0;
            else
                computedPoints[0][i] = f.eval(abscissa);
        }

        // The displayed range [-3, 3] starts xSteps points into the computed range [-5, 5]
        pointVals3D = new double[tSteps+1][(xSteps*3)+1];
        // Copies 3*xSteps+1 points, 13 for dx = 0.5, covering x = -3 to 3.
        System.arraycopy(computedPoints[0], xSteps, pointVals3D[0], 0, (xSteps*3)+1);

        PLFs2D = new ArrayList();
        PLFs2D.add(makePLF(pointVals3D[0], -3, dx));

        for(int j = 1; j <= tSteps; j++) {
            // Each step is computed from the full previous row on [-5, 5], not from the trimmed
            // window.
            computedPoints[j] = method.calculateStep(computedPoints[j-1], dt);

            System.arraycopy(computedPoints[j], xSteps, pointVals3D[j], 0, (xSteps*3)+1);
            PLFs2D.add(makePLF(pointVals3D[j], -3, dx));
        }

        isSolved = true;
    }

    /**
     * Start either solves and runs from step 0 or, when a solution is already held, resumes the
     * paused task at its next step. Stop cancels the task and unlocks the controls that are
     * allowed during a pause.
     */
    private void toggleAnimation() {
        if(animButton.getText().equals("Start")) {
            int startStep = 0;

            if(!isSolved) {
                solve();
                if(timer == null)
                    timer = new Timer();
            } else {
                // The old task has already been cancelled by Stop and only supplies its counter. A
                // fresh task is built because a java.util.TimerTask cannot be scheduled twice.
                animation.cancel();
                startStep = animation.getNextStep();
                disableForAnimating();
            }

            // displayMode cannot change between solve and Reset, because solve disables the
            // display buttons, so the new task always matches the stored data.
            switch(displayMode) {
                case TWO_D_MODE:
                    animation = new Animation2D(startStep);
                    break;

                case THREE_D_MODE:
                    animation = new Animation3D(dTSlider.getSelectedLength(true), startStep);
                    break;
            }

            animButton.setText("Stop");
            // The task runs first at once and then every ANIMATION_DELAY ms on the Timer thread,
            // which hands each tick's work to the Swing event thread.
            timer.schedule(animation, 0, ANIMATION_DELAY);
        } else if(animButton.getText().equals("Stop")) {
            // Cancelling stops further ticks, while the task object stays in animation for the
            // next resume.
            animation.cancel();

            animButton.setText("Start");

            enableForNotAnimating();
        }
    }

    /**
     * Redraws step zero in the current view from the slider's ∆x and marks any solution stale. It
     * uses the same [-3, 3] grid and zero-outside-(-1, 1) rule as solve, so the first animated
     * frame matches this plot.
     */
    private void updateInitialCondition() {
        isSolved = false;

        Function f = probParams.getInitialCondition();
        double dx = dXSlider.getSelectedLength(true);
        int steps = (int)Math.round(2.0 / dx);

        switch(displayMode) {
            case TWO_D_MODE:
                double[] fVals2D = new double[(steps*3)+1];

                for(int i = 0; i <= 3*steps; i++) {
                    double abscissa = -3+(i*dx);
                    if(abscissa <= -1 || abscissa >= 1)
                        fVals2D[i] = 0;
                    else
                        fVals2D[i] = f.eval(abscissa);
                }

                gf.setParameters(new GraphParameters(0,-3,3,1,-1,0,14,2,-3,3,-0.2,1.4));
                gf.setApproxSoln(makePLF(fVals2D, -3, dx));
                DiscAdvc.this.repaint();
                break;

            case THREE_D_MODE:
                // Each x point gets a single column, since only time row 0 exists here.
                double[][] fVals3D = new double[(steps*3)+1][1];

                for(int i = 0; i <= 3*steps; i++) {
                    double abscissa = -3+(i*dx);
                    if(abscissa <= -1 || abscissa >= 1)
                        fVals3D[i][0] = 0;
                    else
                        fVals3D[i][0] = f.eval(abscissa);
                }

                helper.setRanges(-3,3,0,1,-0.2,1.4);
                helper.setValues(fVals3D, 1, false);
                break;
        }
    }

    /**
     * Reads the chosen method and mirrors its state into the option buttons so they show what the
     * method will use. It then reapplies the current speed, which a newly selected method object
     * may not yet hold.
     */
    private void updateMethod() {
        method = (SolutionMethod)methodCBox.getSelectedItem();

        // Direction codes: 0 = centered, 2 = backward
        if(method.getDirection() == 0) {
            backwardRB.setEnabled(false);
            forwardRB.setEnabled(false);
            centeredRB.setSelected(true);
        } else {
            backwardRB.setEnabled(true);
            forwardRB.setEnabled(true);
            if(method.getDirection() == 2)
                backwardRB.setSelected(true);
            else
                forwardRB.setSelected(true);
        }

        // Three cases: a switchable method enables both buttons and shows its current setting,
        // while a method fixed to implicit or to explicit enables and selects only its own button.
        if(method.canSetImplicit()) {
            explicitRB.setEnabled(true);
            implicitRB.setEnabled(true);
            if(method.isImplicit())
                implicitRB.setSelected(true);
            else
                explicitRB.setSelected(true);
        } else if(method.isImplicit()) {
                explicitRB.setEnabled(false);
                implicitRB.setEnabled(true);
                implicitRB.setSelected(true);
        } else {
            explicitRB.setEnabled(true);
            implicitRB.setEnabled(false);
            explicitRB.setSelected(true);
        }

        method.setSpeedConstant(0.05*cSlider.getValue());

        updateStencil();

        updateStabilityCriterion();
    }

    /**
     * probParams is set first so that the slider updates and the reset below use the new problem.
     * The exact solution then gets the new initial condition and the current speed before reset
     * redraws.
     */
    private void updateProblem() {
        probParams = (ProblemParameters)probCBox.getSelectedItem();

        double xLength = 2.0;
        // The bounds passed are 2/30 ≈ 0.067 and 2/4 = 0.5, with the problem's stored ∆x as the
        // last argument; the length 2 matches the 2.0/dx step count in solve.
        dXSlider.setLengths(xLength, xLength / MAX_X_STEPS, xLength / MIN_X_STEPS, probParams.getDX());
        double tLength = 1.0;
        dTSlider.setLengths(tLength, tLength / MAX_T_STEPS, tLength / MIN_T_STEPS, probParams.getDT());

        soln.setInitialCondition(probParams.getInitialCondition());
        soln.setSpeed(0.05*cSlider.getValue());

        reset();
    }

    /**
     * Follows the ∆x slider the same way its listener does: the dragging length while adjusting,
     * otherwise the released length.
     */
    private void updateStabilityCriterion() {
        if(dXSlider.getValueIsAdjusting())
            stabilityLabel.setText("Stability Limit: "+method.getStabilityCriterion(dXSlider.getSelectedLength(false)));
        else
            stabilityLabel.setText("Stability Limit: "+method.getStabilityCriterion(dXSlider.getSelectedLength(true)));
    }

    /**
     * The method draws its own pattern into the shared stencil component, which is then repainted.
     */
    private void updateStencil() {
        method.updateStencil(methodStencil);
        methodStencil.repaint();
    }
}
