package ode.rungekut;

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
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import math.Function;

import ode.taylor.GraphParameters;

import utils.PZeroDecimalFormat;

public class SolutionGF extends JPanel
{
    /**
     *  Discontinuous is an interface for marking that this Function has (mathematically)
     *  undefined values on the function's domain.  Discontinuous allows an implementing
     *  Function to select which locations within it's domain cause discontinuities.
     */
    public interface Discontinuous
    {
        /**
         *  Gets the locations of discontinuities for this Function.
         *
         *  @return  A double[] of these x-values, in ascending order.
         */
        public double[] getDiscontinuities();
    }

    private static final Color exactSolnColor = Color.black;
    private static final Color solnPointsColor = RungeKut.RKP_AVG_COLOR;
    private static final Color piecewiseSolnColor = RungeKut.RKP_AVG_COLOR;
    private static final Color otherSolnsColor = new Color(175, 175, 175);
    private static final Color hypLineColor = Color.red;
    private static final Color hypPointColor = Color.red;
    private static final Color graphBackground = Color.white;
    private static final Color axesColor = Color.darkGray;

    private static final Font axesLabelsFont = null;
    private static final String Y_AXIS_NAME = "y";
    private static final String X_AXIS_NAME = "t";

    /**
     * Shared marker objects for calculateGraph. They are tested by reference (==), so any copy of
     * them would be treated as a real point.
     */
    private static final Point2D ABOVE = new Point2D.Double( 0,  1 );
    private static final Point2D BELOW = new Point2D.Double( 0, -1 );
    private static final Point2D DISCONTINUITY = new Point2D.Double( -1, 0 );

    // A class that holds a axes label's text and value for later reference
    // in drawing.
    private static class Label
    {
        private TextLayout str;
        private double value;
    }

    // The applet, used so we can access the solution points and algorithm state
    private Stepper app;
    // A reference to a GraphParameters that holds all the information needed
    // to draw the axes of the graph.
    private GraphParameters params;
    // A number of other variables used for defining screen geometry.
    private int pWidth, pHeight, pLeft, pTop;
    // Detection of whether the graph needs completely redrawn
    private boolean doFullRepaint;
    // Labels for tracking the labels on the axes.
    private ArrayList xLabels;
    private ArrayList yLabels;
    // A list of Solution functions we've been asked to plot.
    private ArrayList solnFunctions;
    // Cached Solution graphs
    private ArrayList solnGraphs;
    // Labels are stored as specific TextLayouts rather than Strings becuase we
    // need the descent etc. for proper positioning.
    private TextLayout xAxisName;
    private TextLayout yAxisName;
    // Margins used to place the axis names.
    int sPTop, sPRight;

    /**
     *  Constructor.  Sets up the border and the initial graph state.
     *
     * @param       applet  A pointer to the RungeKut class
     */
    protected SolutionGF( Stepper applet )
    {
        // We will paint our entire background, so set opaque to true.
        setOpaque( true );

        // Set the border to be a viewable, raised beveled border.
        setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder ( 5, 5, 5, 5 ),
                BorderFactory.createCompoundBorder(
                        BorderFactory.createRaisedBevelBorder(),
                        BorderFactory.createLoweredBevelBorder() ) ) );

        // Setup applet
        app = applet;

        // Setup initial conditions of graph
        params = new GraphParameters();
        doFullRepaint = true;

        // Add a listener that forces a full repaint when the panel is resized.
        addComponentListener( new ComponentAdapter()
        {
            @Override
            public void componentResized( ComponentEvent c )
            {
                // Labels and graphs depend on the panel size through pWidth and pHeight, so a
                // resize must rebuild them.
                doFullRepaint = true;
                repaint();
            }
        } );

        // Init Solutions arrays
        solnFunctions = new ArrayList();
        solnGraphs = new ArrayList();
    }

    /**
     *  <code>addSolution</code> takes a Function and adds it to the list of
     *  Solutions to plot.  This function does not test for Functions being
     *  repeated.
     *
     *  @param  soln  Function to be added to the list.
     */
    public void addSolution( Function soln )
    {
        // Nothing is drawn until the next paint, which graphs this function at the end of the
        // cache.
        solnFunctions.add( soln );
    }

    /**
     *  <code>calculateLabels</code> builds the labels for both axes as
     *  TextLayouts and calculates the space needed from the frame edges for
     *  the labels so that the plotable area on the frame can be found.  For
     *  each axis:
     *
     *  <p><ul><li>
     *    Find the smallest multiple of the label step that is not below the
     *    label minimum.
     *  </li><li>
     *    Add the label step over and over, up to the label maximum, to get the
     *    set of values to be labelled.
     *  </li><li>
     *    Format each value according to the label scale (a power of ten) and
     *    record its real value (the value times ten to the scale).
     * </li></ul></p>
     *
     *  @param  g  Graphics2D context for calculating sizes of labels.
     */
    private void calculateLabels( Graphics2D g )
    {
        // Init class variables
        AttributedString yAxisAttStr = new AttributedString( Y_AXIS_NAME,
                g.getFont().getAttributes() );
        yAxisName = new TextLayout( yAxisAttStr.getIterator(),
                g.getFontRenderContext() );
        AttributedString xAxisAttStr = new AttributedString( X_AXIS_NAME,
                g.getFont().getAttributes() );
        xAxisName = new TextLayout( xAxisAttStr.getIterator(),
                g.getFontRenderContext() );

        // Start at the first multiple of the step that is not below our min.
        int yLabelVal = (params.yLabelMin / params.yLabelStep) *
                params.yLabelStep;
        if ( yLabelVal < params.yLabelMin )
            yLabelVal = yLabelVal + params.yLabelStep;
        yLabels = new ArrayList();
        Label yLabel = null;
        for ( ; yLabelVal <= params.yLabelMax; yLabelVal =
                yLabelVal + params.yLabelStep )
        {
            StringBuffer yltsb = new StringBuffer();

            // Get Absolute value of Integer
            int tVal = yLabelVal;
            if ( tVal < 0 )
            {
                tVal = tVal * -1;
                yltsb.append( "-" );
            }
            // Put the integer together differently depending on the scale.
            switch ( params.yLabelScale )
            {
                case -1 :
                case -2 :
                case -3 :
                    // For small negative scales, divide by the matching power
                    // of ten and show that many decimal places.
                    StringBuffer pattern = new StringBuffer( "0.0" );
                    int mag = 10;
                    for ( int i = -1; i > params.yLabelScale; i-- )
                    {
                        mag = mag * 10;
                        pattern.append( "0" );
                    }
                    PZeroDecimalFormat yLabelFormat =
                            new PZeroDecimalFormat( pattern.toString() );
                    yltsb.append( yLabelFormat.format( (double) tVal /
                                    (double) mag ) );
                    break;
                case 0  :
                    // if Magnitude = 1 we just append the string.
                    yltsb.append( String.valueOf( tVal ) );
                    break;
                // Scale 1 is written out in full: tVal 3 shows as 30.
                case 1  :
                    // For Magnitude == 10 append 10 times the value
                    yltsb.append( String.valueOf( 10 * tVal ) );
                    break;
                // The printed exponent is the scale itself. For example, at scale 2, tVal 3 prints
                // as 3e2, which is 300.
                default:
                    // For any other scale, express it as an exponent.
                    yltsb.append( String.valueOf( tVal ) );
                    yltsb.append( "e" );
                    yltsb.append( String.valueOf( params.yLabelScale ) );
                    break;
            }
            AttributedString yAttStr = new AttributedString( yltsb.toString(),
                    g.getFont().getAttributes() );

            yLabel = new Label();
            yLabel.str = new TextLayout( yAttStr.getIterator(),
                    g.getFontRenderContext() );
            // The real value used to place the label and its tick on the axis. It is independent
            // of the text.
            yLabel.value = (double) yLabelVal *
                    Math.pow( 10, params.yLabelScale );
            yLabels.add( yLabel );
        }
        // The top label may stick out above the plot by half its height, plus
        // a margin of four pixels.
        pTop = 4;
        // yLabel is the last and highest label created. It stays null when no label fits between
        // the minimum and the maximum.
        if ( yLabel != null )
            pTop += (int) Math.round( yLabel.str.getBounds().getHeight() / 2.0 );
        sPTop = pTop;
        // The top of the drawing area also leaves room for the y-axis name,
        // with that margin above and below it.
        pTop = (pTop * 2) + (int) Math.round( yAxisName.getBounds().getHeight() );

        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while ( yLabelItr.hasNext() )
        {
            yLabel = (Label) yLabelItr.next();
            // pLeft must hold the widest y label, rounded up so the text is not clipped.
            if ( pLeft < yLabel.str.getBounds().getWidth() )
                pLeft = (int)
                        Math.round( Math.ceil( yLabel.str.getBounds().getWidth() ) );
        }
        // Leave room for the gap between the widest label and the axis.
        pLeft += 7;

        int xLabelVal = (params.xLabelMin / params.xLabelStep) *
                params.xLabelStep;
        if ( xLabelVal < params.xLabelMin )
            xLabelVal = xLabelVal + params.xLabelStep;
        xLabels = new ArrayList();
        Label xLabel = null;
        for ( ; xLabelVal <= params.xLabelMax; xLabelVal =
                xLabelVal + params.xLabelStep )
        {
            StringBuffer xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if ( tVal < 0 )
            {
                tVal = tVal * -1;
                xltsb.append( "-" );
            }
            switch ( params.xLabelScale )
            {
                // Scale -1 splits tVal into whole and tenths digits: 37 shows as 3.7. The sign was
                // already taken off, so -37 shows as -3.7.
                case -1 :
                    // One decimal place.
                    xltsb.append( String.valueOf( tVal / 10 ) );
                    xltsb.append( "." );
                    xltsb.append( String.valueOf( tVal % 10 ) );
                    break;
                case 0  :
                    xltsb.append( String.valueOf( tVal ) );
                    break;
                case 1  :
                    xltsb.append( String.valueOf( 10 * tVal ) );
                    break;
                // The same exponent rule as the y labels: the exponent is the scale.
                default:
                    xltsb.append( String.valueOf( tVal ) );
                    xltsb.append( "e" );
                    xltsb.append( String.valueOf( params.xLabelScale ) );
                    break;
            }
            AttributedString xAttStr = new AttributedString( xltsb.toString(),
                    g.getFont().getAttributes() );
            xLabel = new Label();
            xLabel.str = new TextLayout( xAttStr.getIterator(),
                    g.getFontRenderContext() );
            xLabel.value = (double) xLabelVal *
                    Math.pow( 10, params.xLabelScale );
            xLabels.add( xLabel );
        }
        // The rightmost label may stick out past the plot by half its width,
        // plus a margin; the x-axis name goes beyond that.
        int pRight = 4;
        if ( xLabel != null )
            pRight += (int) Math.round( xLabel.str.getBounds().getWidth() / 2.0 );
        sPRight = pRight;
        pRight = (pRight * 2) + (int) Math.round( xAxisName.getBounds().getWidth() );

        // The bottom margin holds the tallest x label plus a gap.
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while ( xLabelItr.hasNext() )
        {
            xLabel = (Label) xLabelItr.next();
            if ( pBottom < xLabel.str.getBounds().getHeight() )
                pBottom = (int)
                        Math.round( Math.ceil( xLabel.str.getBounds().getHeight() ) );
        }
        pBottom += 7;

        // The plot area is what remains after the insets and the margins.
        pWidth = this.getWidth() - this.getInsets().left - this.getInsets().right -
                pLeft - pRight;
        pHeight = this.getHeight() - this.getInsets().top - this.getInsets().bottom -
                pTop - pBottom;
    }

    /**
     *  <code>calculateGraph</code> converts the Function provided to a
     *  drawable GeneralPath.  After determining where the graphBreaks are,
     *  it samples the Function once per pixel column across the graph
     *  drawing area and records:
     *  <p><ul><li>
     *    x-coordinate and y-coordinate of each point.
     *  </li><li>
     *    x-coordinate of the intersection of the Function with the top
     *    boundary (if present)
     *  </li><li>
     *    x-coordinate of the intersection of the Function with the bottom
     *    boundary (if present)
     *  </li><li>
     *    markers indicating where the path needs pen-ups
     *  </li></ul></p>
     *
     *  @param  f  Function to be converted to a GeneralPath.
     *
     *  @return  A fully initialized GeneralPath of the graph ready to draw.
     */
    private GeneralPath calculateGraph( Function f )
    {
        // Horizontal distance in pixels between samples
        double xDrawStep = 1;
        // Number of samples across the plot
        int drawSteps = (int) ( (double) ( pWidth - 1 ) / xDrawStep );

        // Index of the next discontinuity to the right; -1 means there is none.
        double xRVal = params.xMin;
        int gbi = -1;
        double graphBreak = 0.0;
        double[] graphBreaks = new double[0];
        // Discontinuities must be in ascending order. The scan stops at the first break that lies
        // strictly right of xMin; a break at or before xMin is skipped.
        if ( f instanceof Discontinuous )
        {
            graphBreaks = ( (Discontinuous) f ).getDiscontinuities();
            if ( graphBreaks.length > 0 )
            {
                do
                {
                    gbi++;
                } while ( ( gbi < graphBreaks.length ) && ( graphBreaks[gbi] <= xRVal ) );
                if ( gbi >= graphBreaks.length )
                    gbi = -1;
                else
                    graphBreak = graphBreaks[gbi];
            }
        }

        // Sample the Function at each pixel column, recording where the curve
        // leaves and re-enters the plot area.
        ArrayList graphPoints = new ArrayList();
        // The first sample is at real x = xMin, pixel 0.5. Its side seeds lastYPVal, so the loop
        // can tell whether the curve enters or leaves at the next step.
        double lastYPVal = yConvertToPD( f.eval( params.xMin ) );
        if ( ( lastYPVal >= 0 ) && ( lastYPVal < pHeight ) )
            graphPoints.add( new Point2D.Float( 0f, (float) lastYPVal ) );
        else
        if ( lastYPVal < 0 )
            graphPoints.add( BELOW );
        else
            graphPoints.add( ABOVE );

        for ( int step = 1; step <= drawSteps; step++ )
        {
            // Samples sit at pixel centres, offset by 0.5, matching the 0.5 offset in xConvertToPD
            // and xConvertToR. With pWidth 201 there are 200 steps, from 1.5 to 200.5.
            double xPVal = 0.5 + ( (double) step * xDrawStep );
            // Screen y grows downward, so a value below yMin gives a yPVal of pHeight or more.
            // ABOVE and BELOW therefore name the side in screen terms, not in value terms.
            double yPVal = yConvertToPD( f.eval( xConvertToR( xPVal ) ) );
            xRVal = xConvertToR( xPVal );

            // A break lies in this column when the previous sample's real x is below it and this
            // sample's is at or past it. The pen is lifted so the curve is not joined across the
            // break.
            if ( ( gbi >= 0 ) &&
                    ( xConvertToR( xPVal - 1 ) < graphBreak ) &&
                    ( xRVal >= graphBreak ) )
            {
                graphPoints.add( DISCONTINUITY );

                // Skip every break this column has already passed, since several can fall within
                // one pixel. gbi becomes -1 when none are left.
                do
                {
                    gbi++;
                } while ( ( gbi < graphBreaks.length ) && ( graphBreaks[gbi] <= xRVal ) );
                if ( gbi >= graphBreaks.length )
                    gbi = -1;
                else
                    graphBreak = graphBreaks[gbi];

                // Across a break, a jump from one edge straight to the other is not a real
                // crossing. Only the new side is recorded, and no boundary points are drawn.
                if ( ( lastYPVal >= pHeight ) && ( yPVal < 0 ) )
                {
                    graphPoints.add( ABOVE );
                    lastYPVal = yPVal;
                    continue;
                }
                else if ( ( lastYPVal < 0 ) && ( yPVal >= pHeight ) )
                {
                    graphPoints.add( BELOW );
                    lastYPVal = yPVal;
                    continue;
                }
            }

            // Cases: the new point is inside the plot (possibly entering it),
            // the curve leaves the plot, or the curve crosses the whole plot
            // in one step.  When both points are outside on the same side,
            // nothing is added.
            if ( ( yPVal >= 0 ) && ( yPVal < pHeight ) )
            {
                // Entering from the bottom edge: interpolate linearly between the two samples to
                // find where the curve meets row pHeight - 1. It is pinned to the last row so it
                // stays inside the plot.
                if ( lastYPVal  >= pHeight )
                    graphPoints.add( new Point2D.Float(
                            (float) ( xPVal -
                                    ( xDrawStep *
                                    ( pHeight - yPVal ) /
                                    ( lastYPVal - yPVal ) ) ),
                            pHeight - 1 ) );
                else
                if ( lastYPVal  < 0 )
                    graphPoints.add( new Point2D.Float(
                            (float) ( xPVal -
                                    ( xDrawStep * yPVal /
                                    ( yPVal - lastYPVal ) ) ),
                            0 ) );
                graphPoints.add( new Point2D.Float(
                        (float) xPVal, (float) yPVal ) );
            }
            else
            if ( ( lastYPVal >= 0 ) && ( lastYPVal  < pHeight ) )
            {
                // Leaving through the bottom: record the exit point on the last row, then a marker
                // so the pen lifts until the curve returns.
                if ( yPVal >= pHeight )
                {
                    graphPoints.add( new Point2D.Float(
                            (float) ( xPVal -
                                    ( xDrawStep *
                                    ( yPVal - pHeight ) /
                                    ( yPVal - lastYPVal ) ) ),
                            pHeight - 1 ) );
                    graphPoints.add( BELOW );
                }
                else
                {
                    graphPoints.add( new Point2D.Float(
                            (float) ( xPVal -
                                    ( xDrawStep * -1 * yPVal /
                                    ( lastYPVal - yPVal ) ) ),
                            0 ) );
                    graphPoints.add( ABOVE );
                }
            }
            else
            if ( ( lastYPVal >= pHeight ) && ( yPVal < 0 ) )
            {
                graphPoints.add( new Point2D.Float(
                        (float) ( xPVal -
                                ( xDrawStep *
                                ( pHeight - yPVal ) /
                                ( lastYPVal - yPVal ) ) ),
                        pHeight - 1 ) );
                graphPoints.add( new Point2D.Float(
                        (float) ( xPVal -
                                ( xDrawStep * -1 * yPVal /
                                ( lastYPVal - yPVal ) ) ),
                        0 ) );
                graphPoints.add( ABOVE );
            }
            else
            if ( ( lastYPVal < 0 ) && ( yPVal >= pHeight ) )
            {
                graphPoints.add( new Point2D.Float(
                        (float) ( xPVal -
                                ( xDrawStep * yPVal /
                                ( yPVal - lastYPVal ) ) ),
                        0 ) );
                graphPoints.add( new Point2D.Float(
                        (float) ( xPVal -
                                ( xDrawStep *
                                ( yPVal - pHeight ) /
                                ( yPVal - lastYPVal ) ) ),
                        pHeight - 1 ) );
                graphPoints.add( BELOW );
            }

            lastYPVal = yPVal;
        }

        // The initial capacity is only a size hint. Math.max keeps it at least 1 when pWidth is
        // small or negative.
        GeneralPath graph = new GeneralPath( GeneralPath.WIND_NON_ZERO,
                Math.max( pWidth + 3, 1 ) );
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while ( gpi.hasNext() ) {

            Point2D nextPoint = (Point2D) gpi.next();
            // The markers are compared by identity, never by value. A real point at (0, 1) must
            // not be taken for ABOVE.
            if ( ( nextPoint != ABOVE ) && ( nextPoint != BELOW ) &&
                    ( nextPoint != DISCONTINUITY ) )
            {
                if ( move )
                {
                    graph.moveTo( (float) nextPoint.getX(), (float) nextPoint.getY() );
                    move = false;
                }
                else
                    graph.lineTo( (float) nextPoint.getX(), (float) nextPoint.getY() );
            }
            else {

                // A marker lifts the pen; the next real point starts a new piece.
                move = true;
            }
        }

        return graph;
    }

    /**
     *  Redraws the graph.  Recalculates the labels and the cached solution
     *  graphs when a full repaint is needed, then draws the axes, the
     *  solution curves, the solution points and the hypothetical point.
     *
     *  @param  oldG  The Graphics context for the application.
     */
    @Override
    public void paintComponent( Graphics oldG )
    {
        super.paintComponent( oldG );
        Graphics2D g = (Graphics2D) oldG;

        /* * * Stuff we need to fix what gets changed by our drawing * * */
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        // For restoring the Graphics' transform later
        AffineTransform saveT = g.getTransform();
        /* * * * * * * * * * * */

        // Work inside the border insets.
        g.translate( this.getInsets().left, this.getInsets().top );

        // Label font stuff
        if ( axesLabelsFont != null )
            g.setFont( axesLabelsFont );

        // More cached graphs than functions means the list was changed, so
        // rebuild everything.
        if ( solnGraphs.size() > solnFunctions.size() )
            doFullRepaint = true;

        // Draw the whole thing from scratch.
        if ( doFullRepaint )
        {
            // Calculate the locations of labels.
            this.calculateLabels( g );
            // Calculate the curves.
            solnGraphs.clear();
            ListIterator solnItr = solnFunctions.listIterator();
            while ( solnItr.hasNext() )
                solnGraphs.add( this.calculateGraph( (Function) solnItr.next() ) );
            // Ok, now let's not do this again until asked.
            doFullRepaint = false;
        }

        // Calculate graphs only for newly added functions.
        while ( solnGraphs.size() < solnFunctions.size() )
            solnGraphs.add( this.calculateGraph(
                    (Function) solnFunctions.get( solnGraphs.size() ) ) );

        /* * * * * Drawing Code Follows * * * * */

        // First, draw the background.
        Rectangle2D backgroundR = new Rectangle2D.Double( 0, 0,
                this.getWidth() - this.getInsets().left -
                this.getInsets().right,
                this.getHeight() - this.getInsets().top -
                this.getInsets().bottom );
        g.setColor( graphBackground );
        g.fill( backgroundR );

        // Now we draw the name of the Y-Axis by moving over pLeft and then
        // subtracting half of the width to center it on the axis, and then
        // shifting one pixel.  We also subtract the X offset (generally 0 but
        // not always) to get the point of drawing correct.
        g.setColor( axesColor );
        yAxisName.draw( g,
                (float) ( (double) pLeft - ( yAxisName.getBounds().getWidth() / 2 ) -
                yAxisName.getBounds().getX() + 1 ),
                (float) ( (double) sPTop - yAxisName.getBounds().getY() ) );

        // Draw the y axis with its labels and tick marks.
        Line2D yAxisLine = new Line2D.Double( (double) pLeft, (double) pTop,
                (double) pLeft, (double) pTop + (double) pHeight - 1 );
        g.draw( yAxisLine );
        ListIterator yLblItr = yLabels.listIterator();
        while ( yLblItr.hasNext() )
        {
            Label yLabel = (Label) yLblItr.next();

            // yConvertToP gives a row relative to the plot, so pTop is added here. The drawing
            // origin is not moved to the plot until later.
            int vCenter = yConvertToP( yLabel.value ) +
                    this.pTop;
            // Right-align the label three pixels left of the axis, vertically
            // centered on its tick.
            yLabel.str.draw( g,
                    (float) ( (double)
                            pLeft - yLabel.str.getBounds().getWidth() -
                            yLabel.str.getBounds().getX() - 3 ),
                    (float) ( (double) vCenter
                            - yLabel.str.getBounds().getHeight() / 2 -
                            yLabel.str.getBounds().getY() ) );

            // The tick mark.
            Line2D yTick = new Line2D.Double(
                    pLeft + 4, vCenter,
                    pLeft + 1, vCenter );
            g.draw( yTick );
        }

        // Draw the x axis along the bottom row of the plot, with its labels
        // and tick marks.
        Line2D xAxisLine = new Line2D.Double(
            pLeft + pWidth - 1,
            pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1 );
        g.draw( xAxisLine );
        ListIterator xLblItr = xLabels.listIterator();
        while ( xLblItr.hasNext() )
        {
            Label xLabel = (Label) xLblItr.next();

            int hCenter = xConvertToP( xLabel.value ) + pLeft;
            xLabel.str.draw( g,
                    // Center the label horizontally on its tick.
                    (float) ( (double) hCenter - ( xLabel.str.getBounds().getWidth() / 2 ) -
                    // subtract the drawing offset.
                    xLabel.str.getBounds().getX() + 1 ),
                    // Place the label three pixels below the axis.
                    (float) ( (double) pTop + (double) pHeight +
                    3 - xLabel.str.getBounds().getY() ) );
            Line2D xTick = new Line2D.Double( hCenter, pTop + pHeight - 5,
                    hCenter, pTop + pHeight - 1 );
            g.draw( xTick );
        }

        // The x-axis name goes to the right of the plot, past the margin
        // sPRight, vertically centered on the axis.
        xAxisName.draw( g,
                (float) ( (double) pLeft + (double) pWidth -
                xAxisName.getBounds().getX() + (double) sPRight + 1 ),
                (float) ( (double) pTop + (double) pHeight -
                ( xAxisName.getBounds().getHeight() / 2 ) -
                xAxisName.getBounds().getY() ) );

        // Move transform origin to top-left corner of graph window.
        g.translate( pLeft, pTop );

        // Draw the solution graphs backwards; the first one is drawn last, in
        // the exact solution color, and the rest in the other solutions color.
        g.setColor( otherSolnsColor );
        // Iterating backwards makes the first function added draw last, on top of the others.
        ListIterator graphItr = solnGraphs.listIterator( solnGraphs.size() );
        while ( graphItr.hasPrevious() )
        {
            GeneralPath solnGraph = (GeneralPath) graphItr.previous();

            if ( ! graphItr.hasPrevious() )
                g.setColor( exactSolnColor );

            g.draw( solnGraph );
        }

        // Paint over the column just to the right of the plot.
        g.setColor( graphBackground );
        // This column is pWidth, one past the last plot column pWidth - 1. The last sample at x
        // pWidth - 0.5 can stroke into it.
        Line2D rhsCorrection = new Line2D.Double( pWidth, 0, pWidth, pHeight - 1 );
        g.draw( rhsCorrection );

        // Now it is time to draw the Solution Points
        List solnPoints = app.getSolnPoints();
        Point2D currentPoint = null, prevPoint = null;
        ListIterator pntItr = solnPoints.listIterator();
        if ( pntItr.hasNext() )
            currentPoint = (Point2D) pntItr.next();
        // Each pass draws the segment from prevPoint to currentPoint and the dot for prevPoint.
        // With a single point, the loop does not run and that point is drawn after it.
        while ( pntItr.hasNext() )
        {
            prevPoint = currentPoint;
            currentPoint = (Point2D) pntItr.next();

            g.setColor( piecewiseSolnColor );
            // First, draw connecting lines when both points are in the graph range
            if ( ( prevPoint.getY() >= params.yMin ) &&
                    ( prevPoint.getY() <= params.yMax ) &&
                    ( currentPoint.getY() >= params.yMin ) &&
                    ( currentPoint.getY() <= params.yMax ) )
            {
                Line2D solnPiece = new Line2D.Double(
                        xConvertToPD( prevPoint.getX() ),
                        yConvertToPD( prevPoint.getY() ),
                        xConvertToPD( currentPoint.getX() ),
                        yConvertToPD( currentPoint.getY() ) );
                g.draw( solnPiece );
            }
            // ... Or, draw the part of the line that is on the graph
            else if ( ! Double.isNaN( prevPoint.getY() ) &&
                    ! Double.isInfinite( prevPoint.getY() ) &&
                    ! Double.isNaN( currentPoint.getY() ) &&
                    ! Double.isInfinite( currentPoint.getY() ) )
            {
                if ( ( prevPoint.getY() >= params.yMin ) &&
                    ( prevPoint.getY() <= params.yMax ) )
                {
                    double exitY;
                    if ( currentPoint.getY() > params.yMax )
                        exitY = params.yMax;
                    else
                        exitY = params.yMin;
                    // Linear interpolation to where the segment meets exitY. For example, from (0,
                    // 1) to (2, 5) with yMax 3 gives exitX 1. The denominator is never zero here,
                    // because one y is in range and the other is not.
                    double exitX = prevPoint.getX() +
                            ( ( currentPoint.getX() - prevPoint.getX() ) *
                            ( exitY - prevPoint.getY() ) /
                            ( currentPoint.getY() - prevPoint.getY() ) );

                    Line2D solnPiece = new Line2D.Double(
                            xConvertToPD( prevPoint.getX() ),
                            yConvertToPD( prevPoint.getY() ),
                            xConvertToPD( exitX ),
                            yConvertToPD( exitY ) );

                    g.draw( solnPiece );
                }
                else if ( ( currentPoint.getY() >= params.yMin ) &&
                         ( currentPoint.getY() <= params.yMax ) )
                {
                    double entY;
                    if ( prevPoint.getY() > params.yMax )
                        entY = params.yMax;
                    else
                        entY = params.yMin;
                    double entX = currentPoint.getX() -
                            ( ( currentPoint.getX() - prevPoint.getX() ) *
                            ( currentPoint.getY() - entY ) /
                            ( currentPoint.getY() - prevPoint.getY() ) );

                    Line2D solnPiece = new Line2D.Double(
                            xConvertToPD( entX ),
                            yConvertToPD( entY ),
                            xConvertToPD( currentPoint.getX() ),
                            yConvertToPD( currentPoint.getY() ) );

                    g.draw( solnPiece );
                }
                else if ( ( prevPoint.getY() < params.yMin ) &&
                        ( currentPoint.getY() > params.yMax ) ||
                        ( prevPoint.getY() > params.yMax ) &&
                        ( currentPoint.getY() < params.yMin ) )
                {
                    double entY, exitY;
                    if ( prevPoint.getY() > params.yMax )
                    {
                        entY = params.yMax;
                        exitY = params.yMin;
                    }
                    else
                    {
                        entY = params.yMin;
                        exitY = params.yMax;
                    }
                    double entX = currentPoint.getX() -
                            ( ( currentPoint.getX() - prevPoint.getX() ) *
                            ( currentPoint.getY() - entY ) /
                            ( currentPoint.getY() - prevPoint.getY() ) );
                    double exitX = prevPoint.getX() +
                            ( ( currentPoint.getX() - prevPoint.getX() ) *
                            ( exitY - prevPoint.getY() ) /
                            ( currentPoint.getY() - prevPoint.getY() ) );

                    Line2D solnPiece = new Line2D.Double(
                            xConvertToPD( entX ),
                            yConvertToPD( entY ),
                            xConvertToPD( exitX ),
                            yConvertToPD( exitY ) );

                    g.draw( solnPiece );
                }
            }

            // Draw the earlier solution point if it is in range.  The last
            // point is drawn after this loop.
            if ( ( prevPoint.getY() >= params.yMin ) &&
                    ( prevPoint.getY() <= params.yMax ) )  // Solid point
            {
                g.setColor( solnPointsColor );

                int px = xConvertToP( prevPoint.getX() );
                int py = yConvertToP( prevPoint.getY() );

                // The 6 px box offset by 2.5 centres the dot on the pixel centre (px + 0.5).
                Ellipse2D drawableSolnPoint = new Ellipse2D.Double(
                        px - 2.5, py - 2.5, 6, 6 );
                g.draw( drawableSolnPoint );
                g.fill( drawableSolnPoint );
            }
        }

        // Now it is time to draw the Hypothetical Point and the line leading
        // to it from the last solution point.
        if ( ( app.getAlgState() != 3 ) &&
               ( currentPoint != null ) && ( app.getHypotheticalPoint() != null ) )
        {
            prevPoint = currentPoint;

            if ( app.getAlgState() == 2 )
                currentPoint = app.getHypotheticalPoint();
            else
                // Use the hypothetical x with the last solution point's height.
                currentPoint = new Point2D.Double( app.getHypotheticalPoint().getX(),
                        prevPoint.getY() );

            if ( app.getAlgState() == 0 )
                g.setColor( hypLineColor );
            else
                g.setColor( piecewiseSolnColor );

            // First, draw connecting lines when both points are in the graph range
            if ( ( prevPoint.getY() >= params.yMin ) &&
                 ( prevPoint.getY() <= params.yMax ) &&
                 ( currentPoint.getY() >= params.yMin ) &&
                 ( currentPoint.getY() <= params.yMax ) )
            {
                Line2D solnPiece = new Line2D.Double(
                        xConvertToPD( prevPoint.getX() ),
                        yConvertToPD( prevPoint.getY() ),
                        xConvertToPD( currentPoint.getX() ),
                        yConvertToPD( currentPoint.getY() ) );
                g.draw( solnPiece );
            }
            // ... Or, draw the part of the line that is on the graph
            else if ( ! Double.isNaN( prevPoint.getY() ) &&
                    ! Double.isInfinite( prevPoint.getY() ) &&
                    ! Double.isNaN( currentPoint.getY() ) &&
                    ! Double.isInfinite( currentPoint.getY() ) )
            {
                if ( ( prevPoint.getY() >= params.yMin ) &&
                    ( prevPoint.getY() <= params.yMax ) )
                {
                    double exitY;
                    // Unlike the loop above, this uses >=, so a point exactly at yMax counts as
                    // leaving through yMax.
                    if ( currentPoint.getY() >= params.yMax )
                        exitY = params.yMax;
                    else
                        exitY = params.yMin;
                    double exitX = prevPoint.getX() +
                            ( ( currentPoint.getX() - prevPoint.getX() ) *
                            ( exitY - prevPoint.getY() ) /
                            ( currentPoint.getY() - prevPoint.getY() ) );

                    Line2D solnPiece = new Line2D.Double(
                            xConvertToPD( prevPoint.getX() ),
                            yConvertToPD( prevPoint.getY() ),
                            xConvertToPD( exitX ),
                            yConvertToPD( exitY ) );

                    g.draw( solnPiece );
                }
                else if ( ( currentPoint.getY() >= params.yMin ) &&
                         ( currentPoint.getY() <= params.yMax ) )
                {
                    double entY;
                    if ( prevPoint.getY() >= params.yMax )
                        entY = params.yMax;
                    else
                        entY = params.yMin;
                    double entX = currentPoint.getX() -
                            ( ( currentPoint.getX() - prevPoint.getX() ) *
                            ( currentPoint.getY() - entY ) /
                            ( currentPoint.getY() - prevPoint.getY() ) );

                    Line2D solnPiece = new Line2D.Double(
                            xConvertToPD( entX ),
                            yConvertToPD( entY ),
                            xConvertToPD( currentPoint.getX() ),
                            yConvertToPD( currentPoint.getY() ) );

                    g.draw( solnPiece );
                }
                else if ( ( prevPoint.getY() < params.yMin ) &&
                        ( currentPoint.getY() > params.yMax ) ||
                        ( prevPoint.getY() > params.yMax ) &&
                        ( currentPoint.getY() < params.yMin ) )
                {
                    double entY, exitY;
                    if ( prevPoint.getY() > params.yMax )
                    {
                        entY = params.yMax;
                        exitY = params.yMin;
                    }
                    else
                    {
                        entY = params.yMin;
                        exitY = params.yMax;
                    }
                    double entX = currentPoint.getX() -
                            ( ( currentPoint.getX() - prevPoint.getX() ) *
                            ( currentPoint.getY() - entY ) /
                            ( currentPoint.getY() - prevPoint.getY() ) );
                    double exitX = prevPoint.getX() +
                            ( ( currentPoint.getX() - prevPoint.getX() ) *
                            ( exitY - prevPoint.getY() ) /
                            ( currentPoint.getY() - prevPoint.getY() ) );

                    Line2D solnPiece = new Line2D.Double(
                            xConvertToPD( entX ),
                            yConvertToPD( entY ),
                            xConvertToPD( exitX ),
                            yConvertToPD( exitY ) );

                    g.draw( solnPiece );
                }
            }

            // Draw the last solution point.
            if ( ( prevPoint.getY() >= params.yMin ) &&
                ( prevPoint.getY() <= params.yMax ) )  // Solid point
            {
                g.setColor( solnPointsColor );

                int px = xConvertToP( prevPoint.getX() );
                int py = yConvertToP( prevPoint.getY() );
                Ellipse2D drawableSolnPoint = new Ellipse2D.Double(
                        px - 2.5, py - 2.5, 6, 6 );
                g.draw( drawableSolnPoint );
                g.fill( drawableSolnPoint );

            }

            if ( ( currentPoint.getY() >= params.yMin ) &&
                ( currentPoint.getY() <= params.yMax ) )  // Solid point
            {
                // We change the color of the last point to the same red as the
                // bar in mode 0 and 1.
                if ( ( app.getAlgState() == 0 ) ||
                        ( app.getAlgState() == 1 ) )
                    g.setColor( hypPointColor );
                else
                    g.setColor( solnPointsColor );

                int px = xConvertToP( currentPoint.getX() );
                int py = yConvertToP( currentPoint.getY() );
                Ellipse2D drawableSolnPoint = new Ellipse2D.Double(
                        px - 2.5, py - 2.5, 6, 6 );
                g.draw( drawableSolnPoint );
                g.fill( drawableSolnPoint );
            }
        }
        else if ( ( currentPoint != null ) &&
                ( currentPoint.getY() >= params.yMin ) &&
                ( currentPoint.getY() <= params.yMax ) )
        {
            // Otherwise draw the last solution point on its own.
            g.setColor( solnPointsColor );

            int px = xConvertToP( currentPoint.getX() );
            int py = yConvertToP( currentPoint.getY() );
            Ellipse2D drawableSolnPoint = new Ellipse2D.Double(
                    px - 2.5, py - 2.5, 6, 6 );
            g.draw( drawableSolnPoint );
            g.fill( drawableSolnPoint );
        }

        // Restore the original transform, font and color.
        g.setTransform( saveT );
        g.setFont( saveF );
        g.setColor( saveC );
    }

    // Invoked to clear out the solutionFunction for a Reset to erase all previously
    // selected functions.
    public void reset()
    {
        // Both lists are emptied together so cached graphs keep matching functions by index.
        solnFunctions.clear();
        solnGraphs.clear();
        doFullRepaint = true;
        repaint();
    }

    // Replaces the parameters used for drawing the axes.
    public void setParameters( GraphParameters gp )
    {
        // The new parameters are only applied at the next full repaint. doFullRepaint is not set
        // here, so labels and cached graphs stay as they are until a resize or reset.
        params = gp;
    }

    /**
     * <code>xConvertToP</code> changes a real x-coordinate value to an approximate
     * screen coordinate.
     *
     * @param   xVal  Real x-coordinate value to be converted.
     * @return Approximate screen x-coordinate.
     */
    public int xConvertToP( double xVal )
    {
        // Values outside xMin..xMax map outside 0..pWidth-1. Callers clip in real coordinates
        // before drawing. If xMax equals xMin, the division gives infinity or NaN.
        return (int)
                Math.round( Math.floor( 0.5 + ( pWidth - 1 ) *
                ( ( xVal - params.xMin ) / ( params.xMax - params.xMin ) ) ) );
    }

    public double xConvertToPD( double xVal )
    {
        return 0.5 + ( ( (double) pWidth - 1 ) *
                ( xVal - params.xMin ) / ( params.xMax - params.xMin ) );
    }

    public double xConvertToR( double xPVal )
    {
        // The inverse of xConvertToPD. The 0.5 offset means pixel 0.5 maps to exactly xMin.
        return params.xMin + ( (xPVal - 0.5) *
                ( params.xMax - params.xMin ) / ( pWidth - 1 ) );
    }

    /**
     * <code>yConvertToP</code> changes a real  y-coordinate value to an approximate
     * screen coordinate.
     *
     * @param   yVal  Real y-coordinate value to be converted.
     * @return Approximate screen y-coordinate.
     */
    public int yConvertToP( double yVal )
    {
        // Rows count down from the top: yMax maps to row 0 and yMin to row pHeight - 1.
        return (int)
                Math.round( Math.floor( 0.5 + ( pHeight - 1 ) *
                ( ( params.yMax - yVal ) / ( params.yMax - params.yMin ) ) ) );
    }

    public double yConvertToPD( double yVal )
    {
        return 0.5 + ( ( (double) pHeight - 1 ) *
                ( params.yMax - yVal ) / ( params.yMax - params.yMin ) );
    }

    public double yConvertToR( double yPVal )
    {
        // The inverse of yConvertToPD: row 0.5 maps to yMax.
        return params.yMax - ( (yPVal - 0.5) *
                ( params.yMax - params.yMin ) / ( pHeight - 1 ) );
    }
}
