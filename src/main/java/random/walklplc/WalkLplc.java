package random.walklplc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import alledex.IntegerRangeComboBoxModel;

/**
 * Defines the basic panel for the Monte Carlo solution to Laplace's
 * equation.
 */

public class WalkLplc extends JPanel {
    /**
     * Defines the number of points in each direction that can be selected.
     */
    private static final int MIN_POINTS = 2, MAX_POINTS = 14;

    /**
     * Large walk count used to size the walk count labels.
     */
    private static final int MAX_WALKS = 9999;

    /**
     * Minimum delay for the Random Walk Animation.
     */
    private static final int MIN_ANIMATION_DELAY = 40;

    /**
     * Percentage of total link animation time used to fade from the basic
     * walk color.
     */
    static final double WALK_FADE_LENGTH = 0.18;

    /**
     * Percentage of the time spent drawing the random walk that is spent
     * actually drawing links. The rest of the time is spent "at the last
     * gridpoint on the walk".
     */
    private static final double DRAW_RATE = 1.0;

    /**
     * Color used to draw the basic random walk. Note that the Random Walk is
     * the link between two grid points, NOT a list of grid points.
     */
    static final Color BASIC_WALK_COLOR = new Color(255, 0, 0);

    /**
     * Indices for directions
     */
    private static final int NORTH = 0, SOUTH = 1, WEST = 2, EAST = 3;

    /**
     * Main Timer which schedules animation events.
     */
    private static Timer timer = new Timer();

    /**
     * Random number generator used for the random walks.
     */
    private static Random randGen = new Random();

    /**
     * Animation of a series of Random Walks.
     */
    private MultWalksAnimation multiAnimation;

    /**
     * Animation of a Random Walk.
     */
    private RandomWalkAnimation animation;

    /**
     * Percentage Increment for Random Walk Animation.
     */
    private double linkPercentIncrement;

    /**
     * Underlying GridPoint array which defines the grid. Maintained in the
     * natural (x, 1 - y) coordinate system, with the lower left corner of the
     * grid being the (x, y) = (0, 0) point.
     */
    private GridPoint[][] gridPoints;

    /**
     * List of the GridPoints on the current random walk.
     */
    private List randomWalk;

    /**
     * Current number of random walks which have been done.
     */
    private int totalWalks;

    /**
     * Boundary conditions, indexed by (i, j). Thus all indices and labels
     * match the coordinates of the corresponding points on the graph (with the
     * y-coordinate going down).
     */
    private double corner00, corner10, corner01, corner11;

    /**
     * (i, j) Location of the starting point in the grid. Specified in the
     * (i, j) system, with the point in the upper left hand corner being
     * (0, 0).
     */
    private int startPointI, startPointJ;

    /**
     * GraphicsField which displays the grid.
     */
    private GraphicsField gf;

    /**
     * Label for the Number of Points CBox.
     */
    private JLabel numPointsLabel;

    /**
     * ComboBox from which the number of grid points is selected.
     */
    private JComboBox numPointsCBox;

    /**
     * Labels for the boundary conditions combo boxes.
     */
    private JLabel[] cornerLabels;

    /**
     * ComboBoxes from which boundary conditions are selected.
     */
    private JComboBox[] cornerValCBoxes;

    /**
     * Button to trigger a Random Walk Animation
     */
    private JButton randomWalkButton;

    /**
     * Button to trigger a series of 10 Random Walks in rapid succession.
     */
    private JButton multWalksButton;

    /**
     * Format used to display the exact and approximate solution labels.
     */
    private DecimalFormat solnFormat;

    /**
     * Label displaying the exact solution value.
     */
    private JLabel exactSolnValue;

    /**
     * Label displaying the approximate solution value.
     */
    private JLabel approxSolnValue;

    /**
     * Label displaying the total number of walks done.
     */
    private JLabel totalWalksValue;

    /**
     * Button which resets the grid.
     */
    private JButton resetButton;

    /**
     * Label containing the maximum number of hits.
     */
    private JLabel maxHitsLabel;

    /*********************************************************************/
    /************************ Inner Class Stuff **************************/
    /*********************************************************************/

    /**
     * Animation of a series of Random Walks.
     */
    private class MultWalksAnimation extends TimerTask {
        /**
         * Do we currently have a pending calculation?
         */
        private boolean isComputing = false;

        /**
         * Number of times run has been called since the last walk was done.
         */
        private int delayCount = 5;

        /**
         * Number of walks done so far.
         */
        private int numWalks = 0;

        /**
         * Does one cycle of the event loop. This is set up to pause for a
         * cycle after the walk, and to not queue walks. Note that run() as
         * defined in Timers is non-reentrant, but will keep waiting to
         * execute.
         */
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Skips a tick while a walk is still being computed. The event thread runs
                    // the ticks one at a time, so late ticks are delayed rather than run at the
                    // same time.
                    if (isComputing)
                        return;
                    delayCount++;
                    // delayCount starts at 5 so the first tick (6) skips the clearing step and the
                    // second tick (7) does the first walk. After each walk it is reset to 0: tick 5
                    // clears the previous walk and tick 7 starts the next one. With a 120 ms period
                    // that is one walk about every 840 ms, with the finished walk shown for about
                    // 600 ms.
                    if (delayCount == 5) {
                        // No link is specified by indices, and 0.0 fracDone guarantees
                        // a null line will be drawn.
                        gf.setWalk(null, -1, 0.0);
                        gf.repaint();
                    }
                    if (delayCount < 7)
                        return;

                    isComputing = true;
                    delayCount = 0;
                    totalWalks++;

                    // Initialize the random walk to start at the beginning point.
                    int n = gridPoints.length;
                    int i = startPointI;
                    int j = startPointJ;
                    randomWalk = new ArrayList();
                    randomWalk.add(gridPoints[i][j]);

                    // Main walking loop.
                    int direction;
                    // The walk ends on the first step that lands on any edge row or column, so the
                    // loop never indexes outside the grid: an interior point has all four
                    // neighbours in range. If the start point itself lies on the boundary, no step
                    // is taken and the walk is that one point.
                    while (i != 0 && i != n - 1 && j != 0 && j != n - 1) {
                        // Choose a random direction
                        direction = randGen.nextInt(4);

                        // Find the index of the next point
                        switch (direction) {
                        case NORTH:
                            j++;
                            break;
                        case SOUTH:
                            j--;
                            break;
                        case WEST:
                            i--;
                            break;
                        case EAST:
                            i++;
                            break;
                        }

                        // Add this to the Random Walk
                        randomWalk.add(gridPoints[i][j]);
                    }

                    // Increment the number of hits on the ending boundary point.
                    gridPoints[i][j].incrementHits();

                    // Find the approximation to the solution.
                    double sum = 0;
                    for (i = 0; i < n; i++) {
                        // Each boundary point is weighted by its Dirichlet value, linear along each
                        // edge between the two corner values. Example with n = 5, corner00 = 1,
                        // corner10 = 0: the point i = 2 on the j = 0 edge gets
                        // 1 + (0 - 1) * 2 / 4 = 0.5.
                        sum += gridPoints[i][0].getHits()
                                * (corner00 + (corner10 - corner00) * i / (n - 1));
                        sum += gridPoints[i][n - 1].getHits()
                                * (corner01 + (corner11 - corner01) * i / (n - 1));
                    }
                    // j runs only from 1 to n - 2 because the four corners were already counted by
                    // the row loop above. Corner hits are never incremented, since a walk stops on
                    // the first edge point it reaches.
                    for (j = 1; j < n - 1; j++) {
                        sum += gridPoints[0][j].getHits()
                                * (corner00 + (corner01 - corner00) * j / (n - 1));
                        sum += gridPoints[n - 1][j].getHits()
                                * (corner10 + (corner11 - corner10) * j / (n - 1));
                    }

                    // Update the graphics
                    approxSolnValue.setText(solnFormat.format(sum / totalWalks));
                    maxHitsLabel.setText(String.valueOf(GridPoint.getMaxHits()));
                    totalWalksValue.setText(String.valueOf(totalWalks));
                    gf.setWalk(randomWalk, -1, DRAW_RATE);
                    gf.repaint();

                    // Check if we are done.
                    numWalks++;
                    // After ten walks the task cancels itself and re-enables every control that
                    // doMultWalks disabled. Keep the two lists in step.
                    if (numWalks == 10) {
                        multiAnimation.cancel();
                        multiAnimation = null;
                        for (i = 0; i < 4; i++)
                            cornerLabels[i].setEnabled(true);
                        numPointsLabel.setEnabled(true);
                        resetButton.setEnabled(true);
                        randomWalkButton.setEnabled(true);
                        multWalksButton.setEnabled(true);
                        for (i = 0; i < 4; i++)
                            cornerValCBoxes[i].setEnabled(true);
                        numPointsCBox.setEnabled(true);
                    }

                    // Reset values
                    isComputing = false;
                }
            });
        }
    }

    /**
     * Animation of a Random Walk.
     */
    private class RandomWalkAnimation extends TimerTask {
        /**
         * Index of the walks current point. Specified in the (i, j) system,
         * with the point in the upper left hand corner being (0, 0).
         */
        private int i, j;

        /**
         * Number of animation cycles since the walk started.
         */
        private int animSteps;

        /**
         * Number of links made so far on walk. Specified as 0, 1, 2, ....
         */
        private int linksFinished;

        /**
         * Initializes the animation and positions the walk at the starting
         * point.
         */
        RandomWalkAnimation() {
            int n = gridPoints.length;

            i = startPointI;
            j = startPointJ;
            randomWalk = new ArrayList();
            randomWalk.add(gridPoints[i][j]);

            animSteps = 0;
            linksFinished = -1;
        }

        /**
         * Does one cycle of the event loop.
         */
        public void run() {
            // Create the new link if necessary
            if (animSteps * linkPercentIncrement - linksFinished >= 0.99999) {
                linksFinished++;
                int n = gridPoints.length;

                // If this is the end of the walk...
                if (i == 0 || i == n - 1 || j == 0 || j == n - 1) {
                    // Increment the number of hits on the ending
                    // Boundary point.
                    gridPoints[i][j].incrementHits();

                    // Find the approximation to the solution.
                    double sum = 0;
                    for (i = 0; i < n; i++) {
                        sum += gridPoints[i][0].getHits()
                                * (corner00 + (corner10 - corner00) * i / (n - 1));
                        sum += gridPoints[i][n - 1].getHits()
                                * (corner01 + (corner11 - corner01) * i / (n - 1));
                    }
                    for (j = 1; j < n - 1; j++) {
                        sum += gridPoints[0][j].getHits()
                                * (corner00 + (corner01 - corner00) * j / (n - 1));
                        sum += gridPoints[n - 1][j].getHits()
                                * (corner10 + (corner11 - corner10) * j / (n - 1));
                    }

                    // Update the graphics
                    approxSolnValue.setText(solnFormat.format(sum / totalWalks));
                    maxHitsLabel.setText(String.valueOf(GridPoint.getMaxHits()));
                    totalWalksValue.setText(String.valueOf(totalWalks));
                    gf.setWalk(randomWalk, -1, DRAW_RATE);
                    gf.repaint();

                    // The task cancels itself and clears the field before the controls are
                    // re-enabled. The mouse handler relies on animation == null to permit picking
                    // a new start point.
                    animation.cancel();
                    animation = null;
                    for (i = 0; i < 4; i++)
                        cornerLabels[i].setEnabled(true);
                    numPointsLabel.setEnabled(true);
                    resetButton.setEnabled(true);
                    randomWalkButton.setEnabled(true);
                    multWalksButton.setEnabled(true);
                    for (i = 0; i < 4; i++)
                        cornerValCBoxes[i].setEnabled(true);
                    numPointsCBox.setEnabled(true);

                    return;
                }

                // Choose a random direction
                int direction = randGen.nextInt(4);

                // Find the index of the next point
                switch (direction) {
                case NORTH:
                    j++;
                    break;
                case SOUTH:
                    j--;
                    break;
                case WEST:
                    i--;
                    break;
                case EAST:
                    i++;
                    break;
                }

                // Add this to the Random Walk
                randomWalk.add(gridPoints[i][j]);
            }

            // Update the graphics
            gf.setWalk(randomWalk, linksFinished + 1, animSteps
                    * linkPercentIncrement - linksFinished + 0.00001);
            gf.repaint();

            // Continue
            animSteps++;
        }
    }

    /*********************************************************************/
    /*********************** Initialization Stuff ************************/
    /*********************************************************************/

    /**
     * Builds the main panel displayed by this application in the top level
     * Container.
     */
    public JPanel buildMainPanel() {
        // Graphics field displaying the grid; clicking a grid point selects
        // the starting point of the walks.
        gf = new GraphicsField();
        gf.addMouseListener(new MouseAdapter() {
            // MouseAdapter to capture mouse clicks.
            public void mouseClicked(MouseEvent e) {
                // The start point cannot be changed while either animation is running, because
                // reset() rebuilds gridPoints, which the task thread is reading.
                if (multiAnimation != null || animation != null)
                    return;

                GridPoint newPoint = gf.getGridPointUnder(e.getPoint());
                if (newPoint == null)
                    return;

                // The start indices are found by matching x and y against the first column and
                // row. This works because coordinates are i / (n - 1) and j / (n - 1). If no match
                // is found, an index stays -1 and reset() falls back to the default centre point.
                startPointI = -1;
                startPointJ = -1;
                for (int i = 0; i < gridPoints.length; i++)
                    if (Math.abs(gridPoints[i][0].getX() - newPoint.getX()) < 1e-6) {
                        startPointI = i;
                        break;
                    }
                for (int j = 0; j < gridPoints[0].length; j++)
                    if (Math.abs(gridPoints[0][j].getY() - newPoint.getY()) < 1e-6) {
                        startPointJ = j;
                        break;
                    }

                reset();
            }
        });

        // Top level panel containing the main controls.
        numPointsLabel = new JLabel("Number of Points:");
        numPointsCBox = new JComboBox(new IntegerRangeComboBoxModel(MIN_POINTS,
                MAX_POINTS));
        numPointsCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The combo model's values are offset by MIN_POINTS to give the grid size n. The
                // handler skips the reset when the size did not change, so an action event that
                // reselects the same size does not clear the accumulated walks.
                int n = ((Integer) numPointsCBox.getSelectedItem()).intValue()
                        + MIN_POINTS;
                if (gridPoints != null && n == gridPoints.length)
                    return;
                startPointI = -1;
                startPointJ = -1;
                reset();
            }
        });
        numPointsLabel.setLabelFor(numPointsCBox);

        cornerLabels = new JLabel[4];
        cornerLabels[0] = new JLabel("u(0, 0) =");
        cornerLabels[1] = new JLabel("u(1, 0) =");
        cornerLabels[2] = new JLabel("u(0, 1) =");
        cornerLabels[3] = new JLabel("u(1, 1) =");
        ActionListener cornerValListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        };
        cornerValCBoxes = new JComboBox[4];
        for (int i = 0; i < 4; i++) {
            cornerValCBoxes[i] = new JComboBox(new IntegerRangeComboBoxModel(0,
                    5));
            cornerValCBoxes[i].addActionListener(cornerValListener);
            cornerLabels[i].setLabelFor(cornerValCBoxes[i]);
        }

        randomWalkButton = new JButton("Random Walk");
        randomWalkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doWalk();
            }
        });

        multWalksButton = new JButton("Ten Random Walks");
        multWalksButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doMultWalks();
            }
        });

        solnFormat = new DecimalFormat("0.000");
        JLabel exactSolnTitle = new JLabel("Exact Solution:");
        exactSolnTitle.setHorizontalAlignment(SwingConstants.RIGHT);
        exactSolnValue = new JLabel(solnFormat.format(0));
        exactSolnValue.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel approxSolnTitle = new JLabel("Approximate Solution:");
        approxSolnTitle.setHorizontalAlignment(SwingConstants.RIGHT);
        approxSolnValue = new JLabel(solnFormat.format(0));
        approxSolnValue.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel totalWalksTitle = new JLabel("Total Walks:");
        totalWalksTitle.setHorizontalAlignment(SwingConstants.RIGHT);
        // The label starts at MAX_WALKS so the layout reserves room for four digits. reset() then
        // sets it to "0".
        totalWalksValue = new JLabel(String.valueOf(MAX_WALKS));
        totalWalksValue.setHorizontalAlignment(SwingConstants.RIGHT);

        resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startPointI = -1;
                startPointJ = -1;
                reset();
            }
        });

        // Construct the controls panel; most of the work here is determining
        // the GridBagConstraints.
        JPanel numPointsPanel = new JPanel();
        numPointsPanel.setLayout(new BoxLayout(numPointsPanel, BoxLayout.X_AXIS));
        numPointsLabel.setMaximumSize(numPointsLabel.getPreferredSize());
        numPointsLabel.setAlignmentY(0.5f);
        numPointsPanel.add(numPointsLabel);
        numPointsPanel.add(Box.createRigidArea(new Dimension(4, 0)));
        numPointsCBox.setMaximumSize(numPointsCBox.getPreferredSize());
        numPointsCBox.setAlignmentY(0.5f);
        numPointsPanel.add(numPointsCBox);

        JPanel cornersPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 0, 2, 4);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        for (int j = 0; j < 4; j++) {
            gbc.gridy = j;
            cornersPanel.add(cornerLabels[j], gbc);
        }
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(2, 0, 2, 0);
        gbc.gridx = 1;
        for (int k = 0; k < 4; k++) {
            gbc.gridy = k;
            cornersPanel.add(cornerValCBoxes[k], gbc);
        }

        JPanel dataLabelsPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 0, 2, 6);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        dataLabelsPanel.add(totalWalksTitle, gbc);
        gbc.gridy = 1;
        dataLabelsPanel.add(approxSolnTitle, gbc);
        gbc.gridy = 2;
        dataLabelsPanel.add(exactSolnTitle, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(2, 0, 2, 0);
        dataLabelsPanel.add(exactSolnValue, gbc);
        gbc.gridy = 1;
        dataLabelsPanel.add(approxSolnValue, gbc);
        gbc.gridy = 0;
        dataLabelsPanel.add(totalWalksValue, gbc);

        // Defines the legend which displays the color scale used for plotting.
        JLabel legendTitle = new JLabel(
                "Number of Walks Ending at Boundary Point");
        legendTitle.setHorizontalAlignment(SwingConstants.CENTER);
        JPanel legendTitlePanel = new JPanel(new BorderLayout());
        legendTitlePanel.add(legendTitle, BorderLayout.CENTER);
        legendTitlePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));

        JPanel legendLabelsPanel = new JPanel(new BorderLayout());
        maxHitsLabel = new JLabel(String.valueOf(MAX_WALKS));
        maxHitsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The max-hits label is fixed at the width of the largest expected count. The "0" label
        // gets the same width, so both ends of the legend stay symmetric as the count changes.
        Dimension pSize = maxHitsLabel.getPreferredSize();
        maxHitsLabel.setPreferredSize(pSize);
        JLabel zeroLabel = new JLabel("0");
        zeroLabel.setHorizontalAlignment(SwingConstants.CENTER);
        zeroLabel.setPreferredSize(pSize);
        legendLabelsPanel.add(zeroLabel, BorderLayout.WEST);
        legendLabelsPanel.add(maxHitsLabel, BorderLayout.EAST);

        // Horizontal padding here is equal to the width of MaxHitsLabel / 2,
        // so that its center matches the center of the legend.
        int legendWidthPad = (int) Math.round(pSize.getWidth() / 2.0);
        JPanel legendPanel = GridPoint.getLegend();
        legendPanel.setBorder(BorderFactory.createEmptyBorder(0, legendWidthPad,
                0, legendWidthPad));

        JPanel legendContainer = new JPanel(new BorderLayout());
        legendContainer.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));
        legendContainer.add(legendTitlePanel, BorderLayout.NORTH);
        legendContainer.add(legendPanel, BorderLayout.CENTER);
        legendContainer.add(legendLabelsPanel, BorderLayout.SOUTH);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        numPointsPanel.setMaximumSize(numPointsPanel.getPreferredSize());
        numPointsPanel.setAlignmentX(0.5f);
        controlsPanel.add(numPointsPanel);
        controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0,
                6), new Dimension(0, Short.MAX_VALUE)));

        cornersPanel.setMaximumSize(cornersPanel.getPreferredSize());
        cornersPanel.setAlignmentX(0.5f);
        controlsPanel.add(cornersPanel);
        controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0,
                6), new Dimension(0, Short.MAX_VALUE)));

        randomWalkButton.setMaximumSize(randomWalkButton.getPreferredSize());
        randomWalkButton.setAlignmentX(0.5f);
        controlsPanel.add(randomWalkButton);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
        multWalksButton.setMaximumSize(multWalksButton.getPreferredSize());
        multWalksButton.setAlignmentX(0.5f);
        controlsPanel.add(multWalksButton);
        controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0,
                6), new Dimension(0, Short.MAX_VALUE)));

        dataLabelsPanel.setMaximumSize(dataLabelsPanel.getPreferredSize());
        dataLabelsPanel.setAlignmentX(0.5f);
        controlsPanel.add(dataLabelsPanel);
        controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0,
                6), new Dimension(0, Short.MAX_VALUE)));

        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(0.5f);
        controlsPanel.add(resetButton);
        controlsPanel.add(Box.createVerticalGlue());

        // Finally, build the actual panel that gets added and plug everything
        // in.
        JPanel westPanel = new JPanel(new BorderLayout());
        westPanel.add(gf, BorderLayout.CENTER);
        westPanel.add(legendContainer, BorderLayout.SOUTH);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(westPanel, BorderLayout.CENTER);
        mainPanel.add(controlsPanel, BorderLayout.EAST);

        return (mainPanel);
    }

    /*********************************************************************/
    /************************** Core Processing **************************/
    /*********************************************************************/

    /**
     * Does a series of the Random Walks in rapid succession, then stops.
     */
    private void doMultWalks() {
        // Disable all ComboBoxes
        numPointsCBox.setEnabled(false);
        for (int i = 0; i < 4; i++)
            cornerValCBoxes[i].setEnabled(false);

        // Disable all Buttons
        multWalksButton.setEnabled(false);
        randomWalkButton.setEnabled(false);
        resetButton.setEnabled(false);

        // Gray out all labels
        numPointsLabel.setEnabled(false);
        for (int i = 0; i < 4; i++)
            cornerLabels[i].setEnabled(false);

        // Clear the screen
        gf.setWalk(null, -1, 0.0);
        gf.repaint();

        // Kick off the Animation
        if (multiAnimation != null)
            multiAnimation.cancel();
        multiAnimation = new MultWalksAnimation();
        // Any earlier series is cancelled first, so two MultWalksAnimation tasks never run at once
        // on the shared timer.
        timer.schedule(multiAnimation, 0, 120);
    }

    /**
     * Does the Random Walk Animation.
     */
    private void doWalk() {
        // Disable all ComboBoxes
        numPointsCBox.setEnabled(false);
        for (int i = 0; i < 4; i++)
            cornerValCBoxes[i].setEnabled(false);

        // Disable all Buttons
        multWalksButton.setEnabled(false);
        randomWalkButton.setEnabled(false);
        resetButton.setEnabled(false);

        // Gray out all labels
        numPointsLabel.setEnabled(false);
        for (int i = 0; i < 4; i++)
            cornerLabels[i].setEnabled(false);

        // Clear the screen
        gf.setWalk(null, -1, 0.0);
        gf.repaint();

        // Update the total number of walks
        totalWalks++;

        // Reset the animation
        if (animation != null)
            animation.cancel();

        // getAnimParams returns the per-tick fraction of a link in slot 0 and the timer period in
        // milliseconds in slot 1. Both the initial delay and the period use that value.
        double[] animParams = gf.getAnimParams(MIN_ANIMATION_DELAY, DRAW_RATE,
                1.0 / (gridPoints.length + 1.0));
        linkPercentIncrement = animParams[0];
        animation = new RandomWalkAnimation();
        // The previous task, if any, was cancelled above, so at most one walk animation writes to
        // randomWalk and the shared labels at a time.
        timer.schedule(animation, (int) animParams[1], (int) animParams[1]);
    }

    /**
     * Loads default settings. This is called at initialization, NOT reset
     * time.
     */
    private void loadDefaultSettings() {
        // Selecting items fires the combo listeners, which call reset() before all corner values
        // are set. The explicit reset() at the end sees the final settings.
        numPointsCBox.setSelectedIndex(0);

        cornerValCBoxes[0].setSelectedIndex(1);
        cornerValCBoxes[1].setSelectedIndex(0);
        cornerValCBoxes[2].setSelectedIndex(0);
        cornerValCBoxes[3].setSelectedIndex(1);

        startPointI = -1;
        startPointJ = -1;

        reset();
    }

    /**
     * Constructor, which performs basic initialization
     */
    public WalkLplc() {
        add(buildMainPanel());

        loadDefaultSettings();
    }

    /**
     * Resets the grid - basically, clears the board.
     */
    private void reset() {
        // Hit counts live on the new GridPoint objects, but the maximum is kept as a static in
        // GridPoint, so it has to be cleared separately here.
        GridPoint.resetMaxHits();

        corner00 = ((Integer) cornerValCBoxes[0].getSelectedItem()).intValue();
        corner10 = ((Integer) cornerValCBoxes[1].getSelectedItem()).intValue();
        corner01 = ((Integer) cornerValCBoxes[2].getSelectedItem()).intValue();
        corner11 = ((Integer) cornerValCBoxes[3].getSelectedItem()).intValue();

        approxSolnValue.setText(solnFormat.format(0));

        totalWalks = 0;
        totalWalksValue.setText("0");
        // The legend's upper label starts at 1 rather than 0, matching the initial maximum hit
        // count that resetMaxHits is expected to set.
        maxHitsLabel.setText("1");

        int n = ((Integer) numPointsCBox.getSelectedItem()).intValue()
                + MIN_POINTS;
        gridPoints = new GridPoint[n][n];

        // -1 in either index means the start point should be the default, near the centre. For
        // example, n = 4 gives (1, 2) and n = 5 gives (2, 2). For n = 2 this gives (0, 1), a
        // corner, so walks end at once.
        if (startPointI == -1 || startPointJ == -1) {
            startPointI = (n - 1) / 2;
            startPointJ = (n) / 2;
        }

        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++) {
                // Defines the boundary points
                if (j > 0 && j < n - 1 && (i == 0 || i == n - 1) || i > 0
                        && i < n - 1 && (j == 0 || j == n - 1))
                    gridPoints[i][j] = new GridPoint((double) i / (n - 1),
                            (double) j / (n - 1), (byte) 1, (byte) 0);
                // Defines the corner points
                else if ((i == 0 || i == n - 1) && (j == 0 || j == n - 1))
                    gridPoints[i][j] = new GridPoint((double) i / (n - 1),
                            (double) j / (n - 1), (byte) 0, (byte) 0);
                else if (i == startPointI && j == startPointJ) {
                    // Starting points are a special case of interior points
                    // which are marked to be plotted.
                    double x = (double) i / (n - 1);
                    double y = (double) j / (n - 1);
                    gridPoints[i][j] = new GridPoint(x, y, (byte) 2, (byte) 1);
                    // This is the bilinear interpolation of the four corner values. It solves
                    // Laplace's equation exactly for linear edge data, so it is the exact value
                    // the walks should converge to. Example: corners 1, 0, 0, 1 at (0.5, 0.5) give
                    // 0.25 * 2 + 0.5 * (-1) + 0.5 * (-1) + 1 = 0.5.
                    exactSolnValue.setText(solnFormat
                            .format(x
                                    * y
                                    * (corner00 + corner11 - corner10 - corner01)
                                    + x * (corner10 - corner00) + y
                                    * (corner01 - corner00) + corner00));
                } else {
                    // Remaining interior points.
                    gridPoints[i][j] = new GridPoint((double) i / (n - 1),
                            (double) j / (n - 1), (byte) 3, (byte) 2);
                }
            }
        gf.setGridPoints(gridPoints);

        gf.setWalk(null, -1, 0.0);
        gf.repaint();

        randomWalkButton.setEnabled(true);
    }
}
