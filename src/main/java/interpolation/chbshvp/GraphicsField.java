/*
 * A Swing panel that plots cos(k·arccos t) for k from 0 to dim−1 over the square [−1,1]×[−1,1]
 * with labelled axes, and can mark the zeros or extrema of the highest-degree curve against a unit
 * circle. paintComponent measures the tick labels to size the margins and draws the axes and
 * ticks. It then shifts the origin to the plot area's top-left corner and calls renderGraphs and
 * then renderChebyshevPoints, both using the plot width, the plot height and the fixed data
 * window. getPreferredSize repeats the same margin measurement so the plot area comes out about
 * graphSize pixels square. The package-private setters only store dim, functionsState and
 * pointsState, so a change shows only after the caller repaints.
 */
package interpolation.chbshvp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class GraphicsField extends JPanel {
    /**
     * Side length in pixels that getPreferredSize reserves for the plot area, before margins and
     * border insets are added.
     */
    private static final double graphSize = 350.0;
    private static final Color graphBackground = Color.white;
    private static final Color axesColor = Color.darkGray;
    /**
     * When null, labels use whatever font the Graphics already carries; paintComponent and
     * getPreferredSize both check it, so their measurements agree.
     */
    private static final Font axesLabelsFont = null;
    
    /**
     * One tick label: the laid-out text, used both for measuring margins and for drawing, and its
     * position in data units.
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }
    
    /**
     * Values for pointsState: no markers, the zeros of the highest-degree curve, or its extrema.
     */
    static final int NONE = 0;
    static final int ZEROS = 1;
    static final int EXTREMA = 2;
    /**
     * Read by renderChebyshevPoints to pick the markers and by renderGraphs to pick the curve
     * colours.
     */
    private int pointsState;
    
    /**
     * Values for functionsState; any value other than SHOW_LAST draws every curve, and the field
     * starts at 0, which is SHOW_ALL.
     */
    static final int SHOW_ALL = 0;
    static final int SHOW_LAST = 1;
    private int functionsState;
    
    /**
     * Number of curves: degrees 0 through dim−1 are drawn, and the markers belong to degree dim−1.
     * It stays 0, so nothing is drawn, until setDim is called.
     */
    private int dim;
    
    /**
     * Tick label bounds and spacing are in tenths of a unit, so 10 means 1.0.
     */
    private final int yLabelMin;
    private final int yLabelMax;
    private final int yLabelStep;
    
    private final int xLabelMin;
    private final int xLabelMax;
    private final int xLabelStep;
    
    /**
     * Data window mapped onto the plot area in both directions; every pixel conversion divides by
     * these spans.
     */
    private final double yMin;
    private final double yMax;
    
    private final double xMin;
    private final double xMax;
    
    GraphicsField() {
        super();
        
        setOpaque(true);
        
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                     BorderFactory.createCompoundBorder(
                     BorderFactory.createBevelBorder(BevelBorder.RAISED),
                     BorderFactory.createBevelBorder(BevelBorder.LOWERED))));
        
        pointsState = NONE;
        
        // With a minimum of −9 and a step of 5, the y ticks are −0.5, 0.0, 0.5 and 1.0, so −1.0
        // gets no y label and the bottom-left corner carries only the x label −1.0.
        yLabelMin = -9;
        yLabelMax = 10;
        yLabelStep = 5;
        
        // The x ticks run from −1.0 to 1.0 in steps of 0.5.
        xLabelMin = -10;
        xLabelMax = 10;
        xLabelStep = 5;
        
        yMin = -1.0;
        yMax = 1.0;
        
        xMin = -1.0;
        xMax = 1.0;
    }
    
    /**
     * Uses cos(k·arccos t): for k = 2 and t = 0.5 this is cos(2π/3) = −0.5, which matches 2t²−1.
     * Outside [−1,1] Math.acos returns NaN.
     */
    private double eval(int k, double t) {
        return Math.cos(k * Math.acos(t));
    }
    
    /**
     * Saves the colour, font, stroke and transform of the shared Graphics and restores them at the
     * end.
     */
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D) oldG;
       
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        Stroke saveS = g.getStroke();
        AffineTransform saveT = g.getTransform();
        
        Insets borderInsets = this.getInsets();
        // Moves the origin inside the bevel border, so all later coordinates are relative to the
        // drawable area.
        g.translate(borderInsets.left, borderInsets.top);
        
        int drawWidth = this.getWidth() - (borderInsets.left + borderInsets.right);
        int drawHeight = this.getHeight() - (borderInsets.top + borderInsets.bottom);
        
        Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, drawWidth, drawHeight);
        
        g.setColor(graphBackground);
        g.fill(backgroundR);
        
        g.setColor(axesColor);
        
        if(axesLabelsFont != null) {
            g.setFont(axesLabelsFont);
        }
        
        // Snaps the first tick to the smallest multiple of the step at or above the minimum: from
        // 0 it steps down past −9 to −10, then back up to −5.
        int yLabelVal = 0;
        while(yLabelVal > yLabelMin) {
            yLabelVal -= yLabelStep;
        }
        while(yLabelVal < yLabelMin) {
            yLabelVal += yLabelStep;
        }
        ArrayList<Label> yLabels = new ArrayList<Label>();
        Label yLabel = null;
        while(yLabelVal <= yLabelMax) {
            yLabel = new Label();
            String yLabelText = "";
            if(yLabelVal < 0) {
                // Formats tenths by integer division and remainder, handling the sign separately
                // so that −5 gives "-0.5" rather than "0.-5".
                yLabelText = "-" + String.valueOf(-1 * yLabelVal / 10) + "." +
                        String.valueOf(-1 * yLabelVal % 10);
            } else {
                yLabelText = String.valueOf(yLabelVal / 10) + "." +
                        String.valueOf(yLabelVal % 10);
            };
            AttributedString yAttStr = new AttributedString(yLabelText,
                    g.getFont().getAttributes());
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            yLabel.value = (double) yLabelVal / 10.0;
            yLabels.add(yLabel);
            yLabelVal += yLabelStep;
        }
        double topHeight = 0.0;
        if(yLabel != null) {
            // Uses the last and topmost label, 1.0. Its bounds start above the baseline (negative
            // y), so this reserves 4 pixels plus half the label height, letting the label sit
            // centred on the top tick.
            topHeight = 4.0 - yLabel.str.getBounds().getY() / 2.0;
        }
        double leftWidth = 0.0;
        for(ListIterator<Label> yLabelItr = yLabels.listIterator(); yLabelItr.hasNext();) {
            yLabel = yLabelItr.next();
            if(leftWidth < yLabel.str.getVisibleAdvance()) {
                leftWidth = yLabel.str.getVisibleAdvance();
            }
        }
        // The labels end 3 pixels left of the axis, so 6 pixels are added beyond the widest label.
        leftWidth += 6.0;
        
        int xLabelVal = 0;
        while(xLabelVal > xLabelMin) {
            xLabelVal -= xLabelStep;
        }
        while(xLabelVal < xLabelMin) {
            xLabelVal += xLabelStep;
        }
        ArrayList<Label> xLabels = new ArrayList<Label>();
        Label xLabel = null;
        while(xLabelVal <= xLabelMax) {
            xLabel = new Label();
            String xLabelText = "";
            if(xLabelVal < 0) {
                xLabelText = "-" + String.valueOf(-1 * xLabelVal / 10) + "." +
                        String.valueOf(-1 * xLabelVal % 10);
            } else {
                xLabelText = String.valueOf(xLabelVal / 10) + "." +
                        String.valueOf(xLabelVal % 10);
            };
            AttributedString xAttStr = new AttributedString(xLabelText,
                    g.getFont().getAttributes());
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = (double) xLabelVal / 10.0;
            xLabels.add(xLabel);
            xLabelVal += xLabelStep;
        }
        double rightWidth = 0.0;
        if(xLabel != null) {
            // Only the last label, 1.0, matters on the right: it is centred on the axis end, so
            // half its width plus 3 pixels must fit beyond that point.
            rightWidth = 3.0 + xLabel.str.getBounds().getWidth() / 2.0;
        }
        double bottomHeight = 0.0;
        for(ListIterator<Label> xLabelItr = xLabels.listIterator(); xLabelItr.hasNext();) {
            xLabel = xLabelItr.next();
            if(bottomHeight < xLabel.str.getBounds().getHeight()) {
                bottomHeight = xLabel.str.getBounds().getHeight();
            }
        }
        bottomHeight += 6.0;
        
        // Truncates the margins to whole pixels so the axes start on integer coordinates.
        topHeight = (int) topHeight;
        bottomHeight = (int) bottomHeight;
        leftWidth = (int) leftWidth;
        rightWidth = (int) rightWidth;
        
        // Plot height in pixels; the x axis is drawn at topHeight + yDrawRange, and renderGraphs
        // maps y = −1 to the bottom of this range.
        double yDrawRange = drawHeight - 1 - topHeight - bottomHeight;
        Line2D yAxisLine = new Line2D.Double(leftWidth, topHeight, leftWidth,
                topHeight + yDrawRange);
        g.draw(yAxisLine);
        
        for(ListIterator<Label> yLabelItr = yLabels.listIterator(); yLabelItr.hasNext();) {
            yLabel = yLabelItr.next();
            // Maps a data value to a pixel row with yMax at the top: 1.0 lands at topHeight + 0.5,
            // and −0.5 lands three quarters of the range lower. The half pixel puts the tick on a
            // pixel centre.
            double vCenter = (yMax - yLabel.value) / (yMax - yMin) * yDrawRange +
                    topHeight + 0.5;
            // Right-aligns the text 3 pixels left of the axis and moves the baseline down by half
            // the negative bounds top, which centres the text vertically on the tick.
            yLabel.str.draw(g, (float) (leftWidth - yLabel.str.getVisibleAdvance() - 3.0),
                    (float) (vCenter - yLabel.str.getBounds().getY() / 2.0));
            Line2D yTick = new Line2D.Double(leftWidth + 1.0, vCenter,
                    leftWidth + 4.0, vCenter);
            g.draw(yTick);
            // Paints pixels 5 to 6 right of the axis in the background colour at each tick height,
            // before any curve is drawn, then restores the axis colour for the next label.
            g.setColor(graphBackground);
            Line2D yTickCorrection = new Line2D.Double(leftWidth + 5.0, vCenter,
                    leftWidth + 6.0, vCenter);
            g.draw(yTickCorrection);
            g.setColor(axesColor);
        }
        
        // Plot width, found the same way as yDrawRange; both render methods receive these two
        // ranges as their width and height.
        double xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
        // Starts one pixel right of the y axis and ends at the last plot column.
        Line2D xAxisLine = new Line2D.Double(leftWidth + 1.0, topHeight + yDrawRange,
                leftWidth + xDrawRange, topHeight + yDrawRange);
        g.draw(xAxisLine);
        
        for(ListIterator<Label> xLabelItr = xLabels.listIterator(); xLabelItr.hasNext();) {
            xLabel = xLabelItr.next();
            // −1.0 maps to leftWidth + 0.5 and 1.0 maps to leftWidth + xDrawRange + 0.5.
            double hCenter = (xLabel.value - xMin) / (xMax - xMin) * xDrawRange +
                    leftWidth + 0.5;
            // Centres the text on the tick, correcting for the bounds' x offset, and places its
            // top about 4 pixels below the axis.
            xLabel.str.draw(g, (float) (hCenter - xLabel.str.getBounds().getWidth() / 2.0 -
                    xLabel.str.getBounds().getX()), (float) (topHeight + yDrawRange + 3.0 -
                    (xLabel.str.getBounds().getY() - 1.0)));
            Line2D xTick = new Line2D.Double(hCenter, topHeight + yDrawRange - 4.0,
                    hCenter, topHeight + yDrawRange);
            g.draw(xTick);
        }
        
        // From here on, (0,0) is the plot area's top-left corner, which both render methods
        // assume.
        g.translate(leftWidth, topHeight);
        renderGraphs(g, xDrawRange, yDrawRange);
        
        // Paints the column just right of the plot range in the background colour after the curves
        // and before the markers, so curve pixels there are covered but marker pixels are not.
        g.setColor(graphBackground);
        Line2D rhsCorrection = new Line2D.Double(xDrawRange + 1.0, 0.0,
                xDrawRange + 1.0, yDrawRange);
        g.draw(rhsCorrection);
        g.setColor(axesColor);
               
        renderChebyshevPoints(g, xDrawRange, yDrawRange);
        
        // Restoring the transform also undoes both translations.
        g.setTransform(saveT);
        g.setStroke(saveS);
        g.setFont(saveF);
        g.setColor(saveC);
    }
    
    /**
     * Unless a maximum size was set, this keeps a layout manager from stretching the panel beyond
     * its preferred size.
     */
    public Dimension getMaximumSize() {
        if(isMaximumSizeSet()) {
            return super.getMaximumSize();
        } else {
            return getPreferredSize();
        }
    }
    
    public Dimension getPreferredSize() {
        // Without a Graphics the labels cannot be measured, so the inherited size is used, raised
        // to 410×395 when it is narrower than 50 pixels.
        if(isPreferredSizeSet() || getGraphics() == null) {
            Dimension spf = super.getPreferredSize();
            if(spf.getWidth() < 50.0) {
                spf.setSize(410,395);
            }
            return spf;
        }
        
        Graphics2D g = (Graphics2D) getGraphics();
        
        Font saveF = g.getFont();
        
        if(axesLabelsFont != null) {
            g.setFont(axesLabelsFont);
        }
        
        // The margin measurement below repeats paintComponent step for step; if one changes
        // without the other, the preferred size no longer yields a graphSize-square plot area.
        int yLabelVal = 0;
        while(yLabelVal > yLabelMin) {
            yLabelVal -= yLabelStep;
        }
        while(yLabelVal < yLabelMin) {
            yLabelVal += yLabelStep;
        }
        ArrayList<Label> yLabels = new ArrayList<Label>();
        Label yLabel = null;
        while(yLabelVal <= yLabelMax) {
            yLabel = new Label();
            String yLabelText = "";
            if(yLabelVal < 0) {
                yLabelText = "-" + String.valueOf(-1 * yLabelVal / 10) + "." +
                        String.valueOf(-1 * yLabelVal % 10);
            } else {
                yLabelText = String.valueOf(yLabelVal / 10) + "." +
                        String.valueOf(yLabelVal % 10);
            };
            AttributedString yAttStr = new AttributedString(yLabelText,
                    g.getFont().getAttributes());
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            yLabel.value = (double) yLabelVal / 10.0;
            yLabels.add(yLabel);
            yLabelVal += yLabelStep;
        }
        double topHeight = 0.0;
        if(yLabel != null) {
            topHeight = 4.0 - yLabel.str.getBounds().getY() / 2.0;
        }
        double leftWidth = 0.0;
        for(ListIterator<Label> yLabelItr = yLabels.listIterator(); yLabelItr.hasNext();) {
            yLabel = yLabelItr.next();
            if(leftWidth < yLabel.str.getVisibleAdvance()) {
                leftWidth = yLabel.str.getVisibleAdvance();
            }
        }
        leftWidth += 6.0;
        
        int xLabelVal = 0;
        while(xLabelVal > xLabelMin) {
            xLabelVal -= xLabelStep;
        }
        while(xLabelVal < xLabelMin) {
            xLabelVal += xLabelStep;
        }
        ArrayList<Label> xLabels = new ArrayList<Label>();
        Label xLabel = null;
        while(xLabelVal <= xLabelMax) {
            xLabel = new Label();
            String xLabelText = "";
            if(xLabelVal < 0) {
                xLabelText = "-" + String.valueOf(-1 * xLabelVal / 10) + "." +
                        String.valueOf(-1 * xLabelVal % 10);
            } else {
                xLabelText = String.valueOf(xLabelVal / 10) + "." +
                        String.valueOf(xLabelVal % 10);
            };
            AttributedString xAttStr = new AttributedString(xLabelText,
                    g.getFont().getAttributes());
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = (double) xLabelVal / 10.0;
            xLabels.add(xLabel);
            xLabelVal += xLabelStep;
        }
        double rightWidth = 0.0;
        if(xLabel != null) {
            rightWidth = 3.0 + xLabel.str.getBounds().getWidth() / 2.0;
        }
        double bottomHeight = 0.0;
        for(ListIterator<Label> xLabelItr = xLabels.listIterator(); xLabelItr.hasNext();) {
            xLabel = xLabelItr.next();
            if(bottomHeight < xLabel.str.getBounds().getHeight()) {
                bottomHeight = xLabel.str.getBounds().getHeight();
            }
        }
        bottomHeight += 6.0;
        
        topHeight = (int) topHeight;
        bottomHeight = (int) bottomHeight;
        leftWidth = (int) leftWidth;
        rightWidth = (int) rightWidth;
        
        g.setFont(saveF);
        
        Insets borderInsets = this.getInsets();
        // Adds margins and insets around graphSize: for example, 30 pixels of left and right
        // margins plus 12 pixels of insets give a width of 392.
        double extraWidth = leftWidth + rightWidth + borderInsets.left + borderInsets.right;
        double extraHeight = topHeight + bottomHeight + borderInsets.top + borderInsets.bottom;
        Dimension prefSize = new Dimension((int) (extraWidth + graphSize),
            (int) (extraHeight + graphSize));
        
        return prefSize;
    }
    
    /**
     * Draws a red circle of radius 1 filling the plot and a line at y = 0. For each marked point
     * of degree dim−1 it draws a dashed vertical line joining the curve point to the circle above
     * and below, with a blue dot at all three places.
     */
    private void renderChebyshevPoints(Graphics2D g, double w, double h) {
        if(pointsState == NONE) {
            return;
        }
        
        // Adding half a pixel makes the scale below span the integer range exactly: xScale becomes
        // (int)w / 2, so t = −1 lands at 0 and t = 1 at (int)w.
        h = (int) h + 0.5;
        w = (int) w + 0.5;
        
        double xScale = ((double) w - 0.5) / (xMax - xMin);
        // Negative so that larger values go up: y = 1 lands at 0.5 and y = −1 at (int)h + 0.5.
        double yScale = -1.0 * ((double) h - 0.5) / (yMax - yMin);
        
        double drawFofT_i = 0;
        double drawT_i = 0;
        double drawHiCircOfT_i = 0;
        double drawLoCircOfT_i = 0;
        
        g.setColor(axesColor);
        
        Line2D midAxis = new Line2D.Double(0.0, (int) (h + (0.0 - yMin) * yScale),
                w, (int) (h + (0.0 - yMin) * yScale));
        g.draw(midAxis);
        
        g.setColor(Color.red);
        
        // The bounding box is the whole plot area, which is the unit circle in data coordinates.
        Ellipse2D unitCircle = new Ellipse2D.Double(0.0, 0.0, w, h);
        g.draw(unitCircle);
        
        g.setColor(Color.blue);
        
        Stroke normalStroke = g.getStroke();
        float[] dashing = {3, 3};
        Stroke dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_MITER, 10.0f, dashing, 1.0f);
        
        for(int i = 0; i < dim; ++i) {
            // For zeros, index 0 is skipped because (2·0−1) gives the same cosine as index 1. It
            // is also skipped when dim is 1, because the formulas divide by dim−1 = 0, so nothing
            // is marked.
            if(i == 0 && (pointsState == ZEROS || dim == 1)) {
                continue;
            } else {
                switch(pointsState) {
                    case ZEROS: {
                        // Zeros of degree n = dim−1: for n = 2, indices 1 and 2 give cos(π/4) ≈
                        // 0.707 and cos(3π/4) ≈ −0.707, the roots of 2t²−1. The curve point sits
                        // on the y = 0 line.
                        double t_i = Math.cos((2*i - 1) * Math.PI /  (2*(dim-1)));
                        // Gives sqrt(1−t²), the height of the unit circle above t.
                        double hiCircOfT_i = Math.sin(Math.acos(t_i));
                        
                        drawFofT_i = h + (0 - yMin) * yScale;
                        drawT_i = xScale * (t_i - xMin);
                        drawHiCircOfT_i = h + (hiCircOfT_i - yMin) * yScale;
                        drawLoCircOfT_i = h + (-1 * hiCircOfT_i - yMin) * yScale;
                        
                        break;
                    } case EXTREMA: {
                        // Extrema of degree n = dim−1 lie at cos(iπ/n) for i = 0..n. The curve
                        // value there is cos(iπ): +1 for even i and −1 for odd i, as set below.
                        double t_i = Math.cos(i*Math.PI / (dim - 1));
                        double hiCircOfT_i = Math.sin(Math.acos(t_i));
                        
                        switch(i % 2) {
                            case 0:
                                drawFofT_i = h + (1 - yMin) * yScale;
                                break;
                            case 1:
                                drawFofT_i = h + (-1 - yMin) * yScale;
                                break;
                        }
                        drawT_i = xScale * (t_i - xMin);
                        drawHiCircOfT_i = h + (hiCircOfT_i - yMin) * yScale;
                        drawLoCircOfT_i = h + (-1 * hiCircOfT_i - yMin) * yScale;
                        
                        break;
                    }
                }
                
                // Truncates to whole pixels; the tiny offset keeps a value like 99.9999999 from
                // falling to 99.
                drawFofT_i = (int) (drawFofT_i + 0.00001);
                drawT_i = (int) (drawT_i + 0.00001);
                drawHiCircOfT_i = (int) (drawHiCircOfT_i + 0.00001);
                drawLoCircOfT_i = (int) (drawLoCircOfT_i + 0.00001);
                
                g.setStroke(dashStroke);
                
                // Screen y grows downward, so min and max stretch the line to include the curve
                // point when it lies outside the circle points. At t = 1 both circle points are on
                // the y = 0 line and the curve point is at the top edge.
                Line2D line = new Line2D.Double(drawT_i, 
                        Math.min(drawFofT_i, drawHiCircOfT_i),
                        drawT_i,
                        Math.max(drawFofT_i, drawLoCircOfT_i));
                g.draw(line);
                
                g.setStroke(normalStroke);
                
                // A 6-pixel dot offset by 2.5, so its centre sits half a pixel right of and below
                // the point.
                Ellipse2D point = new Ellipse2D.Double(drawT_i - 2.5, drawFofT_i - 2.5,
                        6, 6);
                g.draw(point);
                g.fill(point);
                point = new Ellipse2D.Double(drawT_i - 2.5, drawHiCircOfT_i - 2.5,
                        6, 6);
                g.draw(point);
                g.fill(point);
                point = new Ellipse2D.Double(drawT_i - 2.5, drawLoCircOfT_i - 2.5,
                        6, 6);
                g.draw(point);
                g.fill(point);
            }
        }
    }
    
    /**
     * Traces each curve one pixel column at a time into a GeneralPath. It lifts the pen while
     * values lie outside [yMin, yMax] and adds interpolated edge points where the curve crosses
     * the window's edge.
     */
    private void renderGraphs(Graphics2D g, double width, double height) {
        height = (int) height + 0.5;
        width = (int) width + 0.5;
        
        double xDrawStep = 1.0;
        // One sample per pixel column; after the half-pixel adjustment, drawSteps equals
        // (int)width, so the last sample falls at xMax.
        int drawSteps = (int) (((double) width - 0.5) / xDrawStep);
        
        // Data units per pixel, the inverse of the x scale in renderChebyshevPoints.
        double xScale = (xMax - xMin) / ((double) width - 0.5);
        double yScale = -1.0 * ((double) height - 0.5) / (yMax - yMin);
        
        int f = 0;
        // SHOW_LAST jumps straight to the highest degree; otherwise degrees 0 to dim−1 are drawn
        // in ascending order, so later curves cover earlier ones.
        if(functionsState == SHOW_LAST) {
            f = dim - 1;
        }
        
        for(; f < dim; ++f) {
            GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
                    (int) (width + 3.0));
            
            // The first point is only a move, made when the start is in range.
            double lastYVal = eval(f, xMin);
            
            if(lastYVal >= yMin && lastYVal <= yMax) {
                graph.moveTo(0, (float) (height + yScale * (lastYVal - yMin)));
            }
            
            for(int step = 1; step <= drawSteps; ++step) {
                double drawX = step * xDrawStep;
                double xVal = xMin + drawX * xScale;
                double yVal = eval(f, xVal);
                double drawY = height + yScale * (yVal - yMin);
                
                if(yVal >= yMin && yVal <= yMax) {
                    // Re-entering from above, the pen starts where the segment crosses the top
                    // edge. For example, a last value of 1.02 and a current value of 0.98 give the
                    // fraction (1−0.98)/(1.02−0.98) = 0.5, so the move is to drawX − 0.5 at y = 0.
                    if(lastYVal > yMax) {
                        graph.moveTo((float) (drawX - xDrawStep *
                                ((yMax - yVal) / (lastYVal - yVal))), 0);
                    } else if(lastYVal < yMin) {
                        graph.moveTo((float) (drawX - xDrawStep *
                                ((yVal - yMin) / (yVal - lastYVal))), (float) height);
                    }
                    graph.lineTo((float) drawX, (float) drawY);
                } else if(lastYVal >= yMin && lastYVal <= yMax) {
                    if(yVal > yMax) {
                        graph.lineTo((float) (drawX - xDrawStep *
                                ((yVal - yMax) / (yVal - lastYVal))), 0);
                    } else {
                        graph.lineTo((float) (drawX - xDrawStep *
                                ((yMin - yVal) / (lastYVal - yVal))), (float) height);
                    }
                }
                lastYVal = yVal;
            }
            
            // With no markers and every curve shown, all curves are gray; otherwise the
            // highest-degree curve is black and the others light gray.
            if(pointsState == NONE && functionsState == SHOW_ALL) {
                g.setColor(Color.gray);
            } else if(f < dim - 1) {
                g.setColor(Color.lightGray);
            } else {
                g.setColor(Color.black);
            }

            g.draw(graph);
        }
    }
    
    /**
     * These setters only store the value; it shows on the panel after the next repaint.
     */
    void setDim(int dimension) {
        dim = dimension;
    }
    
    void setFunctionsState(int state) {
        functionsState = state;
    }
    
    void setPointsState(int state) {
        pointsState = state;
    }
}
