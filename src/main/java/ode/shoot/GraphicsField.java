package ode.shoot;

import ode.picard.GraphParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import math.Function;

/**
 * Graphics panel on which the axes and shots are drawn.
 */
public class GraphicsField
extends JPanel {
    /** Background color for GraphicsField. */
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    /** Color of axes and their labels. */
    private static final Color AXES_COLOR = Color.darkGray;
    /** Font to use for axes labels. If <code>null</code>, the default
     * font will be used. */
    private static final Font AXES_FONT = null;
    /** Constant used to indicate a point above the graph boundaries. */
    private static final Point2D ABOVE = new Point2D.Double(0, 1);
    /** Constant used to indicate a point below the graph boundaries. */
    private static final Point2D BELOW = new Point2D.Double(0, -1);
    /** Constant used to indicate a discontinuity. */
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);
    
    /**
     * Main class.
     */
    private ShootApp app;
    /**
     * Current settings for GraphicsField parameters.
     */
    private GraphParameters params;
    /**
     * Width of graph in pixels. Equal to panel width minus left insets minus
     * right insets minus <code>pLeft</code> minus <code>pRight</code>.
     */
    private int pWidth;
    /**
     * Height of graph in pixels. Equal to panel height minus top insets minus
     * bottom insets minus <code>pTop</code> minus <code>pBottom</code>.
     */
    private int pHeight;
    /**
     * Left margin in pixels for graph.  This will be calculated to be wide
     * enough to display all y-labels.
     */
    private int pLeft;
    /**
     * Distance in pixels for half of first y-label. This space is reserved
     * above the first y-axis tick to allow the label of the greatest y-value
     * to be drawn without exceeding the boundary of the graph (not including
     * insets and margins for ticks and axis labels).
     */
    private int pTop;
    /**
     * Set to <code>true</code> if a full repaint is desired. Used to force the
     * graphics field to completely repaint itself after the occurrence of a
     * custom or library application event. The condition is checked and reset
     * in the <code>paintComponent</code> method.
     */
    private boolean doFullRepaint;
    /** ArrayList of x-labels. */
    private ArrayList xLabels;
    /** ArrayList of y-labels. */
    private ArrayList yLabels;
    /** Used in SHOOTING mode.  These are the launch coordinates. */
    private Point2D launchCoord;
    /** Used in SHOOTING mode.  These are the target coordinates. */
    private Point2D targetCoord;
    /** Graphics element to be drawn on the launch point. */
    private Ellipse2D launchPoint;
    /** Graphics element to be drawn on the target point. */
    private Ellipse2D targetPoint;
    /** ArrayList of rectangular-coordinate function classes corresponding
     * to each prior shot. */
    private ArrayList priorShotFunctions;
    /**
     * ArrayList of calculated graphs of the prior shots.
     */
    private ArrayList priorShots;
    /** ArrayList of shot colors. */
    private ArrayList shotColors;
    /**
     * Used to draw initial slope guide for new shot.
     */
    private double initialSlope;
    /**
     * Used in determining whether to paint initial slope guidelines for next
     * shot.
     */
    private boolean paintInitialSlope;
    /** Timer used for animating shots. */
    private Timer animationTimer;
    /**
     * A TimerTask used to animate shots. Will be canceled upon completion of
     * animation.
     */
    private TimerTask animationTask;
    /**
     * The Function giving the path of the current shot. Null unless a shot is
     * in progress.
     */
    private Function currentShotFunction;
    /** The color of the current shot. */
    private Color currentShotColor;
    /**
     * Used for animating shots. Represents how much of the current shot
     * (as a fraction from 0.0 to 1.0) should be drawn as it is animated.
     */
    private double currentPercent;

    /** Label class */
    private static class Label {
        private TextLayout str;
        private double value;
    } // end private class Label

    /**
     * Construct the graphics panel with a bordered layout and register a
     * listener that forces a full repaint on resize.
     */
    GraphicsField(ShootApp module) {
        setOpaque(true);
        // Set border for resizing purposes.
        setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(5, 5, 5, 5),
                    BorderFactory.createCompoundBorder(
                        BorderFactory.createRaisedBevelBorder(),
                        BorderFactory.createLoweredBevelBorder())));

        app = module;
        params = new GraphParameters();
        doFullRepaint = true;
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                doFullRepaint = true;
                repaint();
            }
        });
        priorShotFunctions = new ArrayList();
        priorShots = new ArrayList();
        shotColors = new ArrayList();
        animationTimer = new Timer();
        currentPercent = 0.0;
    } // end GraphicsField constructor

    /**
     * Adds a prior shot to the appropriate ArrayLists
     *
     * @param shotFunction <code>Function</code> that evaluates the shot to be
     * added
     * @param c color of the shot to be added
     */
    void addShot(Function shotFunction, Color c) {
        priorShotFunctions.add(shotFunction);
        shotColors.add(c);
    } // end addShot

    /** Calculates new labels for x- and y-axes. Should be called in
     * <code>paintComponent</code> any time <code>doFullRepaint</code> is
     * <code>true</code>. Modifies <code>xLabels</code>, <code>yLabels</code>,
     * <code>pHeight</code>, <code>pLeft</code>, <code>pTop</code>,
     * and <code>pWidth</code>. */
    private void calculateLabels(Graphics2D g) {
        Label xLabel;
        Label yLabel;
        StringBuffer yltsb;
        StringBuffer xltsb;
        AttributedString xAttStr;
        AttributedString yAttStr;
        ListIterator yLabelItr;
        ListIterator xLabelItr;

        // Calculate y-labels.
        int yLabelVal = params.yLabelMin / params.yLabelStep *
            params.yLabelStep;
        if (yLabelVal < params.yLabelMin) {
            yLabelVal += params.yLabelStep;
        } // end if
        yLabels = new ArrayList();
        yLabel = null;
        while (yLabelVal <= params.yLabelMax) {
            yltsb = new StringBuffer();
            // Formatting
            // First, convert possibly negative label value to positive.
            int tVal = yLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                yltsb.append("-");
            } // end if
            // Next, handle significant digit considerations if necessary
            // based on label scale.
            switch(params.yLabelScale) {
                // Scale -1 shows the integer as tenths. For example, 25 becomes "2.5" and -5
                // becomes "-0.5", because the sign was split off earlier.
                case -1: {
                    yltsb.append(String.valueOf(tVal / 10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal % 10));
                    break;
                } // end case -1
                case 0: {
                    yltsb.append(String.valueOf(tVal));
                    break;
                } // end case 0
                // Scale 1 shows the integer multiplied by ten.
                case 1: {
                    yltsb.append(String.valueOf(tVal * 10));
                    break;
                } // end case 1
                default: {
                    // All other label scales
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    // Other scales use exponent notation, with the scale as the printed exponent.
                    yltsb.append(String.valueOf(params.yLabelScale));
                    break;
                } // end default
            } // end switch
            yAttStr = new AttributedString(yltsb.toString(),
                    g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(),
                    g.getFontRenderContext());
            // The real-axis position is the integer label times 10 to the power of yLabelScale,
            // which is what the ticks are placed by.
            yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        } // end while y-label insertion loop
        // Calculate pTop using last y-axis tick mark.
        pTop = 4;
        if (yLabel != null) {
            pTop = (int)Math.round(4 + yLabel.str.getBounds().getHeight() / 2);
        } // end if
        // Calculate pLeft by comparing widths of y-labels.
        pLeft = 0;
        yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label)yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth()) {
                pLeft = (int)Math.round(Math.ceil(
                            yLabel.str.getBounds().getWidth()));
            } // end if
        } // end while
        // Always arrive at pLeft by adding 4 space pixels (length of ticks) +
        // 2 space pixels (spaces between tick marks and labels) +
        // 1 space pixel for line width = 7 total space pixels
        pLeft += 7;

        // Calculate x-labels.
        int xLabelVal = params.xLabelMin / params.xLabelStep *
            params.xLabelStep;
        if (xLabelVal < params.xLabelMin) {
            xLabelVal += params.xLabelStep;
        } // end if
        xLabels = new ArrayList();
        xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            xltsb = new StringBuffer();
            // Formatting
            // First, convert possibly negative label value to positive.
            int tVal = xLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                xltsb.append("-");
            } // end if
            // Next, handle significant digit considerations if necessary
            // based on label scale.
            switch(params.xLabelScale) {
                case -1: {
                    xltsb.append(String.valueOf(tVal / 10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal % 10));
                    break;
                } // end case -1
                case 0: {
                    xltsb.append(String.valueOf(tVal));
                    break;
                } // end case 0
                case 1: {
                    xltsb.append(String.valueOf(tVal * 10));
                    break;
                } // end case 1
                default: {
                    // All other label scales
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                    break;
                } // end default
            } // end switch
            xAttStr = new AttributedString(xltsb.toString(),
                    g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(),
                    g.getFontRenderContext());
            xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        } // end while x-label insertion loop
        // Calculate pRight using last x-axis tick mark.
        int pRight = 4;
        if (xLabel != null) {
            pRight = (int)Math.round(4 + xLabel.str.getBounds().getWidth() / 2);
        } // end if
        // Calculate pBottom by comparing heights of x-labels.
        int pBottom = 0;
        xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label)xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight()) {
                pBottom = (int)Math.round(Math.ceil(
                            xLabel.str.getBounds().getHeight()));
            } // end if
        } // end while
        // Always arrive at pBottom by adding 4 space pixels (length of ticks) +
        // 2 space pixels (spaces between tick marks and labels) +
        // 1 space pixel for line width = 7 total space pixels
        pBottom += 7;

        // The number of pixels that the graph is capable of plotting
        pWidth = getWidth() - getInsets().left - getInsets().right -
            pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom -
            pTop - pBottom;
    } // end calculateLabels

    /**
     * Builds a GeneralPath shape for the given <code>Function</code> class.
     * Parameter <code>pg</code> indicates what percentage of the
     * total shot should be drawn.  Values outside the range [0.0, 1.0] will
     * force a pg of 1.0.
     *
     * @param f <code>Function</code> to be charted
     * @param pg percent of path to be calculated
     * @return <code>GeneralPath</code> to be drawn
     */
    private GeneralPath calculateGraph(Function f, double pg) {
        int step;
        double yPVal;
        double yRVal;
        double xPVal;
        double xDrawStep = 1;
        double lastYPVal;

        // Calculate how many graph steps to draw.
        int drawSteps = (int) ((pWidth - 1) / xDrawStep);
        // When pg is 0, one step is still drawn, so a shot just starting shows its first sample.
        // For pg between 0 and 1 the count is rounded up, so any progress above 0 draws at least
        // one step. For example, 500 steps at pg 0.004 gives 2 steps.
        if (pg == 0) {
            drawSteps = 1;
        } else if (pg > 0 && pg < 1) {
            // Calculate using rounding UP.
            drawSteps = (int)Math.ceil(drawSteps * pg);
        } // end if
        // Note: pg >= 1 will use the default # of drawsteps (pWidth - 1).

        // Calculate the geometric paths for this function.
        ArrayList graphPoints = new ArrayList();
        lastYPVal = 0;
        // Boolean that indicates whether a move verb should be used.
        boolean move = true;
        boolean initialize = true;
        for(step = 0; step <= drawSteps; step++) {
            // Add 0.5, the half pixel that must be added to account for the
            // fact that graph boundaries are drawn on half pixels,
            // not on whole pixels.
            xPVal = 0.5 + step * xDrawStep;
            // Each sample is taken at the pixel centre (step + 0.5), so the first sample lands
            // exactly on xMin.
            yRVal = f.eval(xConvertToR(xPVal));
            // Handle undefined values (discontinuities) and the first point
            // after the start or after a discontinuity.
            if (Double.isNaN(yRVal)) {
                // NaN starts a new subpath. Only one DISCONTINUITY marker is added per run of
                // NaNs, and a run at the very start adds none.
                if (!initialize) {
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                } // end if
                continue;
            } else if (initialize) {
                initialize = false;
                lastYPVal = yConvertToPD(yRVal);
                if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                    graphPoints.add(new Point2D.Float(
                                (float)xPVal, (float)lastYPVal));
                    continue;
                } else {
                    if (lastYPVal < 0) {
                        graphPoints.add(ABOVE);
                    } else {
                        graphPoints.add(BELOW);
                    } // end if
                    continue;
                } // end if ... else
            } // end if ... else if
            yPVal = yConvertToPD(yRVal);
            if ((yPVal >= 0) && (yPVal < pHeight)) {
                // Current point within bounds.
                if (lastYPVal >= pHeight) {
                    // Coming back in from below: put a point on the bottom
                    // boundary first.
                    graphPoints.add(new Point2D.Float(
                                (float)(xPVal - xDrawStep * (pHeight - yPVal) /
                                    (lastYPVal - yPVal)), (pHeight - 1)));
                } else if (lastYPVal < 0) {
                    // Coming back in from above: put a point on the top
                    // boundary first.
                    graphPoints.add(new Point2D.Float(
                                (float)(xPVal - xDrawStep * yPVal /
                                    (yPVal - lastYPVal)), 0));
                } // end if
                graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
            } else if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                if (yPVal >= pHeight){
                    // Put a point on the bottom boundary (the sign
                    // reverses since these are top-based coordinates), then go
                    // out-of-bounds.
                    graphPoints.add(new Point2D.Float(
                                (float)(xPVal - xDrawStep * (yPVal - pHeight) /
                                    (yPVal - lastYPVal)), (pHeight - 1)));
                    graphPoints.add(BELOW);
                } else {
                    // Put a point on the top boundary, then go out-of-bounds.
                    graphPoints.add(new Point2D.Float((float)
                                (xPVal - xDrawStep * -1 * yPVal /
                                    (lastYPVal - yPVal)), 0));
                    graphPoints.add(ABOVE);
                } // end if
            } else {
                // Point out-of-bounds, and the last point was also
                // out-of-bounds; draw the crossing if it passed through.
                if ((lastYPVal >= pHeight) && (yPVal < 0)) {
                    graphPoints.add(new Point2D.Float((float)
                                (xPVal - xDrawStep * (pHeight - yPVal) /
                                    (lastYPVal - yPVal)), (pHeight - 1)));
                    graphPoints.add(new Point2D.Float(
                                (float)(xPVal - xDrawStep * -1 * yPVal /
                                    (lastYPVal - yPVal)), 0));
                    graphPoints.add(ABOVE);
                } else if ((lastYPVal < 0) && (yPVal >= pHeight)) {
                    graphPoints.add(new Point2D.Float(
                                (float)(xPVal - xDrawStep * yPVal /
                                    (yPVal - lastYPVal)), 0));
                    graphPoints.add(new Point2D.Float((float)
                                (xPVal - xDrawStep * (yPVal - pHeight) /
                                    (yPVal - lastYPVal)), (pHeight - 1)));
                    graphPoints.add(BELOW);
                } // end if
            } // end if ... else if ... else
            lastYPVal = yPVal;
        } // end for

        // Create the GeneralPath from the points list.
        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
                Math.max(pWidth + 3, 1));
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D)gpi.next();
            // The sentinels are compared by identity, never by equals. A real point at (0,1) or
            // (-1,0) is therefore still drawn, and any of the three markers ends the current
            // subpath.
            if ((nextPoint == ABOVE) || (nextPoint == BELOW) ||
                    (nextPoint == DISCONTINUITY)) {
                move = true;
            } else {
                if (move) {
                    graph.moveTo((float)nextPoint.getX(),
                            (float)nextPoint.getY());
                    move = false;
                } else {
                    graph.lineTo((float)nextPoint.getX(),
                            (float)nextPoint.getY());
                } // end if
            } // end if
        } // end while

        return graph;
    } // end calculateGraph

    /**
     * Method to carry out the graphical animation portion of a shot.  Disables
     * shooting in ShootApp while the animation runs.  If fewer than two prior
     * shots exist, adds the shot right away and repaints.
     *
     * @param shotFunction <code>Function</code> representing the shot to be
     * made
     * @param c <code>Color</code> for the shot to be drawn
     */
    void doShot(Function shotFunction, Color c) {
        // Only the third and later shots are animated. The first two are added at once.
        if (priorShotFunctions.size() >= 2) {
            // Define shooting-specific variables and disable shooting-related
            // menu functionality.
            app.setShootingEnabled(false);
            currentShotFunction = shotFunction;
            currentShotColor = c;
            currentPercent = 0.0;
            // Define the TimerTask to be run.
            animationTask = new TimerTask() {
                public void run() {
                    // Each 10 ms tick adds 0.4% progress, so a full animation takes about 250
                    // ticks, or roughly 2.5 seconds.
                    currentPercent = currentPercent + 0.004;
                    if (currentPercent >= 1.0) {
                        // End of animation
                        currentPercent = 1.0;
                        // Set the animation timer to add this shot to the array
                        // of prior shots after a short delay.
                        animationTimer.schedule(new TimerTask() {
                            public void run() {
                                // The lists and controls belong to the event thread.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        priorShotFunctions.add(currentShotFunction);
                                        shotColors.add(currentShotColor);
                                        currentShotFunction = null;
                                        currentPercent = 0.0;
                                        repaint();
                                        // Calculate the next shot and re-enable
                                        // shooting.
                                        app.calculateNextShot();
                                        app.setShootingEnabled(true);
                                    } // end run
                                });
                            } // end run
                        }, 150);
                        // End animationTask.
                        this.cancel();
                    } else {
                        repaint();
                    } // end if
                } // end run
            }; // end animationTask
            // Advance the animation every 10 milliseconds.
            animationTimer.schedule(animationTask, 0, 10);
        } else {
            // Fewer than two prior shots: add the shot without animation.
            priorShotFunctions.add(shotFunction);
            shotColors.add(c);
            repaint();
        } // end if
    } // end doShot

    /**
     * Move the oldest shot of the specified color to the top of the others.
     *
     * @param fColor the color of the shot to be moved
     * @return true if such a shot exists; false otherwise
     */
    public boolean moveToTop(Color fColor) {
        // Get the index of the first shot (oldest shot) of the given color.
        int index = shotColors.indexOf(fColor);
        if (index < 0) {
            return false;
        } // end if
        // shotColors, priorShotFunctions and priorShots must stay index-aligned. Each one is moved
        // the same way, from the old index to the end, so the shot is drawn last and appears on
        // top.
        shotColors.remove(index);
        shotColors.add(fColor);

        // Make sure priorShots is fully synced with priorShotFunctions
        while (priorShots.size() < priorShotFunctions.size()) {
            priorShots.add(calculateGraph(
                        ((Function)priorShotFunctions.get(priorShots.size())),
                        1));
        } // end while

        priorShotFunctions.add(priorShotFunctions.remove(index));
        priorShots.add(priorShots.remove(index));

        return true;
    } // end moveToTop

    /** Drawing method for the Canvas. Modifies <code>Graphics g</code> to draw
     * a graphical representation of the poised shot, two imaginary guide
     * lines, and X and Y axes with coordinate labels and tick marks. */
    @Override
    public void paintComponent(Graphics oldG) {
        ListIterator shotItr;
        ListIterator yLblItr;
        ListIterator xLblItr;

        // Accommodate certain JPanel functionality.
        super.paintComponent(oldG);

        // The incoming graphics object must be cast to a Graphics2D object
        // in order to use geometric shapes.
        Graphics2D g = (Graphics2D) oldG;

        // Save old graphics properties.
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();

        // Define necessary variables.
        int vCenter, hCenter;

        // Translate Graphics based on JPanel insets.
        g.translate(getInsets().left, getInsets().top);

        // Draw axes with labels and ticks.
        if (AXES_FONT != null) {
            g.setFont(AXES_FONT);
        } // end if

        // Recalculate labels, boundary points and prior shot graphs if
        // necessary.
        if (doFullRepaint) {
            calculateLabels(g);
            int px = xConvertToP(launchCoord.getX());
            int py = yConvertToP(launchCoord.getY());
            launchPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 6, 6);
            px = xConvertToP(targetCoord.getX());
            py = yConvertToP(targetCoord.getY());
            targetPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 6, 6);
            priorShots.clear();
            shotItr = priorShotFunctions.listIterator();
            while (shotItr.hasNext()) {
                priorShots.add(calculateGraph(((Function)shotItr.next()), 1));
            } // end while
            doFullRepaint = false;
        } // end if

        // Make sure priorShots is fully synced with priorShotFunctions
        while (priorShots.size() < priorShotFunctions.size()) {
            priorShots.add(calculateGraph(
                        ((Function)priorShotFunctions.get(priorShots.size())),
                        1));
        } // end while

        java.awt.geom.Rectangle2D backgroundR =
            new java.awt.geom.Rectangle2D.Double(0, 0,
                    getWidth() - getInsets().left - getInsets().right,
                    getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        g.setColor(AXES_COLOR);

        // Draw y-axis line.
        java.awt.geom.Line2D yAxisLine = new java.awt.geom.Line2D.Double(
                pLeft, pTop, pLeft, pTop + pHeight - 1);
        g.draw(yAxisLine);

        // Draw y-ticks.
        yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (Label)yLblItr.next();
            // Vertical center pixel:
            // The actual y-point + the distance to the top of the graph.
            vCenter = yConvertToP(yLabel.value) + pTop;
            yLabel.str.draw(g,
                    (float)(pLeft - yLabel.str.getBounds().getWidth() -
                        yLabel.str.getBounds().getX() - 3),
                    (float)(vCenter - yLabel.str.getBounds().getHeight() / 2.0 -
                        yLabel.str.getBounds().getY()));
            java.awt.geom.Line2D yTick = new java.awt.geom.Line2D.Double(
                    pLeft + 4.0, vCenter,
                    pLeft + 1.0, vCenter);
            g.draw(yTick);
        } // end while

        // Draw x-axis line.
        java.awt.geom.Line2D xAxisLine = new java.awt.geom.Line2D.Double(
                pLeft + pWidth - 1, pTop + pHeight - 1,
                pLeft + 1, pTop + pHeight - 1);
        g.draw(xAxisLine);

        // Draw x-ticks.
        xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label)xLblItr.next();
            // Horizontal center pixel:
            // The actual x-point + the left margin of the graph.
            hCenter = xConvertToP(xLabel.value) + pLeft;
            xLabel.str.draw(g,
                    (float)(hCenter - xLabel.str.getBounds().getWidth() / 2.0 -
                        xLabel.str.getBounds().getX() + 1),
                    (float)(pTop + pHeight + 3 - xLabel.str.getBounds().getY()));
            java.awt.geom.Line2D xTick = new java.awt.geom.Line2D.Double(
                    hCenter, pTop + pHeight - 5.0,
                    hCenter, pTop + pHeight - 1.0);
            g.draw(xTick);
        } // end while

        // After labels are drawn, account for insets and graph position so that
        // everything else can be drawn without regard to them.
        g.translate(pLeft, pTop);

        // Draw prior shots.
        ListIterator cItr = shotColors.listIterator();
        ListIterator sItr = priorShots.listIterator();
        while (sItr.hasNext()) {
            g.setColor((Color)cItr.next());
            g.draw((GeneralPath)sItr.next());
        } // end while

        if (currentShotFunction != null) {
            // Draw portion of current shot for animation.
            GeneralPath currentShot =
                calculateGraph(currentShotFunction, currentPercent);
            g.setColor(ShootApp.SHOOTING_COLOR);
            g.draw(currentShot);
        } // end if

        // Clear the right-hand side column of the graphics to prevent
        // over-hang of a calculated graph.
        g.setColor(GRAPH_BACKGROUND_COLOR);
        java.awt.geom.Line2D rhsCorrection = new java.awt.geom.Line2D.Double(
                pWidth, 0, pWidth, pHeight - 1);
        g.draw(rhsCorrection);

        // If a shot is being animated, draw point of current shot position.
        if (currentShotFunction != null) {
            double cp = currentPercent;
            // Find point to draw.
            int shotPX = xConvertToP(
                    params.xMin + cp * (params.xMax - params.xMin));
            double yValue = currentShotFunction.eval(
                    params.xMin + cp * (params.xMax - params.xMin));
            int shotPY;
            shotPY = yConvertToP(yValue);
            double shotPDY = yConvertToPD(yValue);
            // The current-position dot is drawn only for a finite y value within about one pixel
            // of the graph area.
            if ((!Double.isNaN(yValue)) &&
                    (!Double.isInfinite(yValue)) &&
                    (shotPDY >= -1) && (shotPDY <= (pHeight + 1)) &&
                    (shotPY >= 0) && (shotPY <= pHeight)) {
                Ellipse2D shotPoint = new Ellipse2D.Double(
                        shotPX - 2.5, shotPY - 2.5, 6, 6);
                g.setColor(ShootApp.SHOOTING_COLOR);
                g.draw(shotPoint);
                g.fill(shotPoint);
            } // end if
        } else if (paintInitialSlope) {
            // Draw initial angle guide line.  When angle is taken
            // from slope, convert to graphics' coordinates.
            double graphicsSlope = initialSlope * (pHeight - 1) /
                (pWidth - 1) *
                (params.xMax - params.xMin) / (params.yMax - params.yMin);
            double theta = Math.atan(graphicsSlope);
            double fromX = xConvertToPD(launchCoord.getX());
            double fromY = yConvertToPD(launchCoord.getY());
            // Screen y grows downward, so sin is subtracted to point the shaft upward for a
            // positive slope.
            double toX = fromX + 75 * Math.cos(theta);
            double toY = fromY - 75 * Math.sin(theta);
            java.awt.geom.Line2D shaft =
                new java.awt.geom.Line2D.Double(fromX, fromY, toX, toY);
            g.setColor(ShootApp.ARROW_COLOR);
            g.draw(shaft);
            fromX = toX;
            fromY = toY;
            toX = fromX - 8 * Math.cos(theta + Math.PI / 6);
            // Increasing y-point is used to go down when appearance goes up
            // since coordinates are "logically" reversed.
            toY = fromY + 8 * Math.sin(theta + Math.PI / 6);
            java.awt.geom.Line2D pointSide =
                new java.awt.geom.Line2D.Double(toX, toY, fromX, fromY);
            g.draw(pointSide);
            toX = fromX - 8 * Math.cos(theta - Math.PI / 6);
            toY = fromY + 8 * Math.sin(theta - Math.PI / 6);
            pointSide =
                new java.awt.geom.Line2D.Double(toX, toY, fromX, fromY);
            g.draw(pointSide);
        } // end if ... else if

        // Draw launch and target points.
        g.setColor(ShootApp.LAUNCH_POINT_COLOR);
        g.draw(launchPoint);
        g.fill(launchPoint);
        g.setColor(ShootApp.TARGET_POINT_COLOR);
        g.draw(targetPoint);
        g.fill(targetPoint);

        // Reset graphics to original settings.
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    } // end paintComponent

    /**
     * Resets GraphicsField to remove effects of all successful shots and return
     * GraphicsField to initial state.
     */
    void reset() {
        // Stop any running animation.
        animationTimer.cancel();
        currentShotFunction = null;
        currentPercent = 0.0;
        // End timer animation reset.
        animationTimer = new Timer();
        priorShotFunctions.clear();
        priorShots.clear();
        shotColors.clear();
    } // end reset

    /**
     * Sets the launch and target points.
     * @param start starting point
     * @param end end point
     */
    void setBoundaryPoints(Point2D start, Point2D end) {
        launchCoord = start;
        targetCoord = end;
        doFullRepaint = true;
    } // end setBoundaryPoints

    /**
     * Set the initial slope for a guide aimer from starting point for user's new
     * shot.
     * @param iSlope double representing slope value
     */
    void setInitialSlope(double iSlope) {
        initialSlope = iSlope;
        repaint();
    } // end setInitialSlope

    /**
     * Set variable to determine whether initial slope guideline should be
     * painted for next shot.
     * @param paintInitSlope <code>true</code> if initial slope
     * guideline should be painted for next shot, <code>false</code> if not
     */
    void setPaintInitialSlope(boolean paintInitSlope) {
        paintInitialSlope = paintInitSlope;
        repaint();
    } // end setPaintInitialSlope

    /**
     * Sets GraphicsField's <code>GraphParameters</code> and forces a full
     * repaint.
     *
     * @param gp <code>GraphParameters</code> that provides all graphing
     * information
     */
    void setParameters(GraphParameters gp) {
        params = gp;
        doFullRepaint = true;
    } // end setParameters

    /*** Graph Conversion Methods ***/
    //
    // There are three general coordinate systems used in this program.  The
    // first is the real coordinates system, defined by the graph parameters.
    //
    // The second is pixel coordinates.  These have the upper-left hand corner
    // of the area inside graph borders as their reference (0, 0) but are bound
    // by the width or height of the graph (in pixels) (the x-bound is
    // pWidth - 1 and the y-bound is pHeight - 1).
    //
    // The third is standard graphics coordinates.  They have the upper-
    // left-hand corner of the container as their reference (0, 0) but can
    // vary based on the insets of the container.  They are positive by default to
    // the right and DOWN, which is opposite of real coordinates.  This is what you
    // derive when you take the pixel coordinates and then add the insets as well
    // as the left and top margins of the graph. Even though standard coordinates
    // are passed into the drawing methods and used, pixel coordinates is the
    // system of choice for the programmer.

    /**
     * Given a pixel value, returns the x-value on the graph.
     *
     * @param xPVal pixel value on x-axis
     */
    public double xConvertToR(double xPVal) {
        // Inverse of xConvertToPD: pixel 0.5 maps to xMin and pixel pWidth - 0.5 maps to xMax.
        // Divides by pWidth - 1, so a graph one pixel wide gives an infinite or NaN result.
        return params.xMin + (xPVal - 0.5) *
            (params.xMax - params.xMin) / (pWidth - 1);
    } // end xConvertToR

    /**
     * Given a x-axis value, returns the pixel value on the x-axis.
     *
     * @param xVal x-value on x-axis
     */
    public int xConvertToP(double xVal) {
        // Adding 0.5 before floor rounds half up to a whole pixel. With pWidth 101 and the range
        // 0..10, x = 2.5 gives floor(0.5 + 25) = 25.
        return (int) Math.round(Math.floor(0.5 +
                    (pWidth - 1) * ((xVal - params.xMin) /
                        (params.xMax - params.xMin))));
    } // end xConvertToP

    /**
     * Given a x-axis value, returns the exact pixel value on the x-axis as a
     * double.
     *
     * @param xVal x-value on x-axis
     */
   public double xConvertToPD(double xVal) {
       // Unrounded form of xConvertToP, used where sub-pixel accuracy matters, such as the start
       // of the slope guide arrow.
       return 0.5 + (pWidth - 1) * ((xVal - params.xMin) /
                    (params.xMax - params.xMin));
   } // end xConvertToPD

    /**
     * Given a pixel value, returns the y-value on the graph.
     *
     * @param yPVal pixel value on y-axis
     */
    public double yConvertToR(double yPVal) {
        // The y axis is flipped: pixel 0.5 maps to yMax and larger pixel values map to smaller
        // real values.
        return params.yMax - (yPVal - 0.5) *
            (params.yMax - params.yMin) / (pHeight - 1);
    } // end yConvertToR

    /**
     * Given a y-axis value, returns the pixel value on the y-axis.
     *
     * @param yVal y-value on y-axis
     */
    public int yConvertToP(double yVal) {
        // Measured from yMax, so pixel rows grow downward. With pHeight 101 and the range -5..5, y
        // = 5 gives row 0 and y = -5 gives row 100.
        return (int) Math.round(Math.floor(0.5 +
                    (pHeight - 1) * ((params.yMax - yVal) /
                        (params.yMax - params.yMin))));
    } // end yConvertToP

    /**
     * Given a y-axis value, returns the pixel value on the y-axis. Used for
     * finding exact pixel y-values for calculating boundary crossings by
     * using a double.
     *
     * @param yVal y-value on y-axis
     */
    public double yConvertToPD(double yVal) {
        // Unrounded row used by calculateGraph for clipping and for boundary interpolation. Values
        // below 0 mean above the graph, and values of pHeight or more mean below it.
        return 0.5 + (pHeight - 1) * ((params.yMax - yVal) /
                    (params.yMax - params.yMin));
    } // end yConvertToPD
} // end ode.shoot.GraphicsField
