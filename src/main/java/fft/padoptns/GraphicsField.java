/*
 * Draws one or two sampled signals as dot plots on a white Swing panel, with labelled x and y
 * axes. Layout happens in two stages. calculateLabels builds the tick labels from the
 * GraphParameters block and derives the padding and plot size. paintComponent then draws the axes,
 * ticks and samples, mapping real values to pixels through the xConvertToP/yConvertToP methods.
 * The layout is cached and rebuilt only on a paint after doFullRepaint is set, which happens at
 * construction, on resize and in setParameters; setCorrectSignal and setParameters request no
 * repaint, so their changes appear at the next one, such as the repaint setDiscreteSignal
 * requests.
 */
package fft.padoptns;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JPanel;

public class GraphicsField extends JPanel {

    // Constants
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * Null here means the Graphics keeps the component's own font, since every setFont call is
     * guarded on this value.
     */
    private static final Font AXES_FONT = null;
    private static final Point2D ABOVE = new Point2D.Double(0,1.0);
    private static final Point2D BELOW = new Point2D.Double(0,-1.0);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1.0,0);

    // Reference to the parameter block
    private GraphParameters params;

    // Board area
    private int pWidth, pHeight;   // size of allocated panel/image
    /**
     * Offset of the plot area's top-left corner from the inside of the border. pWidth and pHeight
     * are the plot area's size once label padding is removed, and every conversion method maps
     * into that area.
     */
    private int pLeft, pTop;       // panel coordinates for the real origin


    // Flag to indicate optimized or full repainting of the axes
    private boolean doFullRepaint;

    // Labels lists
    private ArrayList xLabels, yLabels;

    // Color and render type attributes
    private Color mainColor;
    private Color secondaryColor;
    /**
     * Fixed at construction; selects the power-of-two label text, left-aligned y labels, extra top
     * padding and the length-1 sample spacing.
     */
    private boolean logScale;

    /**
     * Painting correctSignal reads this array's length, so this array must be set whenever
     * correctSignal is.
     */
    private double[] discreteSignal;
    private double[] correctSignal;

    /**
     * One tick label: its text laid out against the painting Graphics' font, and the real value it
     * marks, which positions it through yConvertToP or xConvertToP.
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }

    /**
     * The default parameter block applies until setParameters is called; a null secondary colour
     * falls back to black.
     */
    GraphicsField(Color primaryColor, Color scndColor, boolean logScaleTicks) {
        // Opaque, so Swing paints nothing behind it; each paint covers the whole inset area
        // itself.
        setOpaque(true);
        params = new GraphParameters(0,1.0,-2.0,2.01);
        mainColor = primaryColor;
        if (scndColor == null) {
            secondaryColor = new Color(0,0,0);    // black
        }
        else {
            secondaryColor = scndColor;
        }
        logScale = logScaleTicks;

        doFullRepaint = true;

        // Create a component listener which forces a full repaint if the component is resized
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Padding, pWidth and pHeight all depend on the component size, so a resize must
                // rebuild the layout on the next paint.
                doFullRepaint = true;
                repaint();
            }
        });
    }

    /**
     * Rebuilds both label lists from params and derives pTop, pLeft, pWidth and pHeight from the
     * label sizes and the component size. It needs the paint Graphics for font metrics, and the
     * values it sets are read by paintComponent and every conversion method.
     */
    private void calculateLabels(Graphics2D g) {
        // Calculate the Y labels and calculate padding
        int yLabelVal = params.yLabelMin/params.yLabelStep * params.yLabelStep;
             // note that integer division truncated to a whole interval step
        if (yLabelVal < params.yLabelMin) {
            // For example, yLabelMin 7 with step 5 gives 7/5*5 = 5, which is below the minimum, so
            // it moves up to 10. yLabelMin -7 gives -5 directly, because division truncates toward
            // zero. Either way the first label is the smallest multiple of the step at or above
            // the minimum.
            yLabelVal += params.yLabelStep;
        }
        yLabels = new ArrayList();
        Label yLabel = null;
        // Labels run up to yLabelMax inclusive. yLabelStep must be positive: zero fails the
        // division above, and a negative step never passes the maximum.
        while (yLabelVal <= params.yLabelMax) {
            StringBuffer yltsb = new StringBuffer();
            if (logScale) {
                yltsb.append("2");      // note that the exponential is set below by translating the exponent
            }
            int tVal = yLabelVal;
            // The sign is written after the log-scale "2", so -3 becomes "2-3" and the minus ends
            // up inside the raised exponent.
            if (tVal<0) {
                tVal = -1*tVal;
                yltsb.append("-");
            }
            // yLabelScale is a power of ten: -1 shows one decimal (e.g. 15 -> "1.5"), 0 the plain
            // value, 1 the value times ten, anything else the value with an "e" suffix giving the
            // scale itself as the exponent.
            switch (params.yLabelScale) {
                case -1:
                    yltsb.append(String.valueOf(tVal/10));
                    yltsb.append(".");
                    // tVal 5 gives "0.5"; the sign was already written, so -5 gives "-0.5".
                    yltsb.append(String.valueOf(tVal%10));
                    break;
                case 0:
                    yltsb.append(String.valueOf(tVal));
                    break;
                case 1:
                    yltsb.append(String.valueOf(10*tVal));
                    break;
                // With scale 2 and value 3 this writes "3e2", and the value computed below is 300.
                default:
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
                    break;
            }
            AttributedString yAttStr = new AttributedString(yltsb.toString(),g.getFont().getAttributes());
            if (logScale) {
                // From the second character on, the text is scaled to 82% and shifted 2.5 units up
                // (negative y is up in Java 2D), so everything after the leading "2" reads as a
                // superscript exponent.
                yAttStr.addAttribute(TextAttribute.TRANSFORM,new AffineTransform(0.82,0,0,0.82,0,-2.5),1,yltsb.length());
            }
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            // The real axis value of the tick is the integer label times ten to the scale, e.g. 15
            // at scale -1 is 1.5.
            yLabel.value = yLabelVal * Math.pow(10.0,params.yLabelScale);
            yLabels.add(yLabel);
            yLabelVal+=params.yLabelStep;
        }
        // yLabel now holds the last and highest label, which sits at the top of the axis. Half its
        // height plus a margin keeps it inside the panel: 7 in log mode, leaving room for the
        // raised exponent, otherwise 4. With no labels, only the bare margin is used.
        pTop = 4;
        if (logScale) {
            pTop = 7;
            if (yLabel!=null) {
                pTop = (int)Math.round(7+yLabel.str.getBounds().getHeight()/2);
            }
        }
        else {
            if (yLabel != null) {
                pTop = (int)Math.round(4.0 + yLabel.str.getBounds().getHeight()/2);
            }
        }
        pLeft=0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label)yLabelItr.next();
            // pLeft becomes the widest y label, rounded up, plus a 9-pixel margin. This keeps
            // labels drawn 3 pixels left of the axis off the panel's left edge.
            if (pLeft<yLabel.str.getBounds().getWidth()) {
                pLeft= (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth())) ;
            }
        }
        pLeft = pLeft+9;
        // Calculate the X labels and calculate the padding
        int xLabelVal = params.xLabelMin/params.xLabelStep * params.xLabelStep;
             // note that integer division truncated to a whole interval step
        if (xLabelVal < params.xLabelMin) {
            // Same first-label rule as for y: the smallest multiple of xLabelStep at or above
            // xLabelMin.
            xLabelVal = xLabelVal + params.xLabelStep;
        }
        xLabels = new ArrayList();
        Label xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            StringBuffer xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if (tVal<0) {
                tVal = -1*tVal;
                xltsb.append("-");
            }
            switch (params.xLabelScale) {
                case -1:
                    xltsb.append(String.valueOf(tVal/10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal%10));
                    break;
                case 0:
                    xltsb.append(String.valueOf(tVal));
                    break;
                case 1:
                    xltsb.append(String.valueOf(10*tVal));
                    break;
                default:
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                    break;
            }
            AttributedString xAttStr = new AttributedString(xltsb.toString(),g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = xLabelVal * Math.pow(10.0,params.xLabelScale);
            xLabels.add(xLabel);
            xLabelVal+=params.xLabelStep;
        }
        // The last x label is the rightmost and is centred on its tick, so half its width plus 4
        // keeps it inside the right edge.
        int pRight = 4;
        if (xLabel!=null) {
            pRight = (int)Math.round(4.0 + xLabel.str.getBounds().getWidth()/2.0);
        }
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label)xLabelItr.next();
            if (pBottom<xLabel.str.getBounds().getHeight()) {
                pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        }
        // pBottom is the tallest x label plus 7 pixels, since x labels hang 3 pixels below the
        // axis.
        pBottom+=7;
        pWidth = getWidth()-getInsets().left-getInsets().right-pLeft-pRight;
        if (discreteSignal!=null) {
            // Caps the plot width by sample count. For 34 samples, log2(32) = 5, so logFactor is 2
            // and mFactor is 4. The cap is then 1+12*34 = 409 pixels, or 1+12*33 = 397 in log
            // mode.
            int logFactor = 7 - (int)Math.round(Math.log(discreteSignal.length-2)/Math.log(2));
            int mFactor = (int)Math.pow(2,logFactor);
            if (logScale) {
                pWidth = Math.min(pWidth,1+3*mFactor*(discreteSignal.length-1));    // constraint pWidth if dublicate scaling enforces it
            }
            else {
                pWidth = Math.min(pWidth,1+3*mFactor*discreteSignal.length);        // constraint pWidth if fringe scaling enforces it
            }
        }
        // Whatever height remains after the insets and both vertical paddings becomes the plot
        // height.
        pHeight = getHeight()-getInsets().top-getInsets().bottom-pTop-pBottom;
    }

    @Override
    public Dimension getMaximumSize() {
        // Unless a maximum was set explicitly, the maximum equals the preferred size, so layouts
        // that honour maximum sizes do not stretch the panel wider than its computed width.
        if (isMaximumSizeSet()) {
            return super.getMaximumSize();
        }
        else {
            return getPreferredSize();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension spf = super.getPreferredSize();
        // getGraphics is null before the component is displayable, and then no font metrics exist
        // for sizing labels. In that case the superclass result is used, replaced by 350x160 when
        // it is narrower than 50.
        if (isPreferredSizeSet() || getGraphics()==null) {
            if (spf.getWidth()<50) {
                spf.setSize(350,(int)160);
            }
            return spf;
        }
        Graphics2D g = (Graphics2D)getGraphics();
        Font saveF = g.getFont();
        if (AXES_FONT!=null) {
            g.setFont(AXES_FONT);
        }

        // Replicate local functionality of calculateLabels
        // Calculate the Y labels and the padding
        int yLabelVal = params.yLabelMin/params.yLabelStep * params.yLabelStep;
             // note that integer division truncated to a whole interval step
        if (yLabelVal < params.yLabelMin) {
            yLabelVal = yLabelVal + params.yLabelStep;
        }
        // Results go into locals, so sizing never disturbs the yLabels, xLabels or padding fields
        // that paintComponent reads.
        ArrayList sizingYLabels = new ArrayList();
        Label yLabel = null;
        while (yLabelVal <= params.yLabelMax) {
            StringBuffer yltsb = new StringBuffer();
            if (logScale) {
                yltsb.append("2");      // note that the exponential is set below by translating the exponent
            }
            int tVal = yLabelVal;
            if (tVal<0) {
                tVal = -1*tVal;
                yltsb.append("-");
            }
            switch (params.yLabelScale) {
                case -1:
                    yltsb.append(String.valueOf(tVal/10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal%10));
                    break;
                case 0:
                    yltsb.append(String.valueOf(tVal));
                    break;
                case 1:
                    yltsb.append(String.valueOf(10*tVal));
                    break;
                default:
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
                    break;
            }
            AttributedString yAttStr = new AttributedString(yltsb.toString(),g.getFont().getAttributes());
            if (logScale) {
                yAttStr.addAttribute(TextAttribute.TRANSFORM,new AffineTransform(0.82,0,0,0.82,0,-2.5),1,yltsb.length());
            }
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            yLabel.value = yLabelVal * Math.pow(10.0,params.yLabelScale);
            sizingYLabels.add(yLabel);
            yLabelVal+=params.yLabelStep;
        }
        int sizingPTop = 4;
        if (logScale) {
            sizingPTop = 7;
            if (yLabel!=null) {
                sizingPTop = (int)Math.round(7+yLabel.str.getBounds().getHeight()/2);
            }
        }
        else {
            if (yLabel != null) {
                sizingPTop = (int)Math.round(4.0 + yLabel.str.getBounds().getHeight()/2);
            }
        }
        int sizingPLeft=0;
        ListIterator yLabelItr = sizingYLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label)yLabelItr.next();
            if (sizingPLeft<yLabel.str.getBounds().getWidth()) {
                sizingPLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth())) ;
            }
        }
        sizingPLeft = sizingPLeft+9;
        // Calculate the X labels and the padding
        int xLabelVal = params.xLabelMin/params.xLabelStep * params.xLabelStep;
             // note that integer division truncated to a whole interval step
        if (xLabelVal < params.xLabelMin) {
            xLabelVal = xLabelVal + params.xLabelStep;
        }
        ArrayList sizingXLabels = new ArrayList();
        Label xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            StringBuffer xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if (tVal<0) {
                tVal = -1*tVal;
                xltsb.append("-");
            }
            switch (params.xLabelScale) {
                case -1:
                    xltsb.append(String.valueOf(tVal/10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal%10));
                    break;
                case 0:
                    xltsb.append(String.valueOf(tVal));
                    break;
                case 1:
                    xltsb.append(String.valueOf(10*tVal));
                    break;
                default:
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                    break;
            }
            AttributedString xAttStr = new AttributedString(xltsb.toString(),g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = xLabelVal * Math.pow(10.0,params.xLabelScale);
            sizingXLabels.add(xLabel);
            xLabelVal+=params.xLabelStep;
        }
        int sizingPRight = 4;
        if (xLabel!=null) {
            sizingPRight = (int)Math.round(4.0 + xLabel.str.getBounds().getWidth()/2.0);
        }
        int sizingPBottom = 0;
        ListIterator xLabelItr = sizingXLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label)xLabelItr.next();
            if (sizingPBottom<xLabel.str.getBounds().getHeight()) {
                sizingPBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        }
        sizingPBottom+=7;
        // Restores the font on the Graphics obtained above, so only text measurement used
        // AXES_FONT.
        g.setFont(saveF);

        int extraPWidth = sizingPLeft + sizingPRight + getInsets().left + getInsets().right;
        int extraPHeight = sizingPTop + sizingPBottom + getInsets().top + getInsets().bottom;
        // Width is the label padding and insets plus 391 for the plot area; the height is whatever
        // the superclass prefers.
        return new Dimension(extraPWidth+391,(int)spf.getHeight());

    }

    @Override
    public void paintComponent(Graphics oldG) {
        // Because the panel is opaque, the superclass fills it with the background colour first;
        // the white plot background is then drawn over the inset area.
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D)oldG;
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        // From here on, coordinates start inside the border, and pLeft and pTop are measured from
        // this origin.
        g.translate(getInsets().left, getInsets().top);
        if (AXES_FONT != null) {
            g.setFont(AXES_FONT);
        }

        // Labels and padding are rebuilt only when flagged; any other paint reuses the cached
        // layout and label lists.
        if (doFullRepaint) {
            calculateLabels(g);
            doFullRepaint = false;
        }

        //------------------------------------------------------------------------------------------------------------
        // Draw the painting background
        //------------------------------------------------------------------------------------------------------------

        // Reallocate the graph background rectangle
        Rectangle2D backgroundR = new Rectangle2D.Double(0,0,
                Double.valueOf(getWidth()-getInsets().left-getInsets().right),
                Double.valueOf(getHeight()-getInsets().top-getInsets().bottom));
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        //------------------------------------------------------------------------------------------------------------
        // Draw the axes lines and labels
        //------------------------------------------------------------------------------------------------------------
        g.setColor(AXES_COLOR);

        // Draw vertical axis and ticks
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop+pHeight-1);
        g.draw(yAxisLine);
        // In log mode the labels are left-aligned: minLeft is the x at which the widest label ends
        // 3 pixels left of the axis, and every label starts there.
        if (logScale) {
            float minLeft = Float.MAX_VALUE;
            ListIterator yLblItr = yLabels.listIterator();
            while (yLblItr.hasNext()) {
                Label yLabel = (Label)yLblItr.next();
                minLeft = Math.min(((float)(pLeft-yLabel.str.getBounds().getWidth()-yLabel.str.getBounds().getX()-3)),minLeft);
            }
            yLblItr = yLabels.listIterator();
            while (yLblItr.hasNext()) {
                Label yLabel = (Label)yLblItr.next();
                // vCenter is the tick's pixel row. Subtracting half the label height and its
                // bounds' y, which is the negative ascent, centres the text on that row; log mode
                // shifts it one pixel further down.
                int vCenter = yConvertToP(yLabel.value)+pTop;
                yLabel.str.draw(g, minLeft,
                        ((float)(vCenter-(yLabel.str.getBounds().getHeight()/2.0)-yLabel.str.getBounds().getY()+1.0)));
                // Ticks reach 3 pixels into the plot area, from pLeft+1 to pLeft+4, leaving the
                // axis line itself untouched.
                Line2D yTick = new Line2D.Double(pLeft+4.0,vCenter,pLeft+1.0,vCenter);
                g.draw(yTick);
            }
        }
        else {
            ListIterator yLblItr = yLabels.listIterator();
            while (yLblItr.hasNext()) {
                Label yLabel = (Label)yLblItr.next();
                int vCenter = yConvertToP(yLabel.value)+pTop;
                // Without log scale, each label is right-aligned so that its right edge sits 3
                // pixels left of the axis.
                yLabel.str.draw(g,
                        ((float)(pLeft-yLabel.str.getBounds().getWidth()-yLabel.str.getBounds().getX()-3)),
                        ((float)(vCenter-(yLabel.str.getBounds().getHeight()/2.0)-yLabel.str.getBounds().getY())));
                Line2D yTick = new Line2D.Double(pLeft+4.0,vCenter,pLeft+1.0,vCenter);
                g.draw(yTick);
            }
        }
        // Draw horizontal axis and ticks
        Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1,pTop+pHeight-1, pLeft+1,pTop+pHeight-1);
        g.draw(xAxisLine);
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label)xLblItr.next();
            int hCenter = xConvertToP(xLabel.value)+pLeft;
            // Each x label is centred on its tick, plus one pixel to the right. Subtracting the
            // bounds' y, the negative ascent, puts the top of the text at pTop+pHeight+3, three
            // pixels below the axis.
            xLabel.str.draw(g,
                    ((float)(hCenter-(xLabel.str.getBounds().getWidth()/2.0)-xLabel.str.getBounds().getX()+1.0)),
                    ((float)(pTop+pHeight+3.0-xLabel.str.getBounds().getY())));
            // Each tick rises 4 pixels from the axis row into the plot area.
            Line2D xTick = new Line2D.Double(hCenter,pTop+pHeight-5.0, hCenter,pTop+pHeight-1.0);
            g.draw(xTick);
        }

        //------------------------------------------------------------------------------------------------------------
        // Draw the signal
        //     (Reference origin now becomes the top lhs corner of the graphics field, not the painted panel!)
        //------------------------------------------------------------------------------------------------------------
        g.translate(pLeft,pTop);

        // Column pWidth, just right of the last plot column pWidth-1, is repainted in the
        // background colour over the plot's full height.
        g.setColor(GRAPH_BACKGROUND_COLOR);
        Line2D rhsCorrection = new Line2D.Double(pWidth,0,pWidth, pHeight-1);
        g.draw(rhsCorrection);

        // Draw the given transform
        if (correctSignal != null) {
            g.setColor(secondaryColor);

            // 128 divided by the sample count, rounded: 32 samples give 4, so markers get a cross;
            // 64 give 2, so they stay plain squares. The cross appears for up to 36 samples.
            int meshPntFactor = (int)Math.round(Math.pow(2,7)/discreteSignal.length);

            double deltaX = (params.xMax-params.xMin)/(discreteSignal.length-1);
            // With 4 samples over 0..1, log mode places them at 0, 1/3, 2/3 and 1, ending on xMax.
            // Otherwise they fall at 0, 0.25, 0.5 and 0.75, one step short of xMax.
            if(!logScale) {deltaX = (params.xMax-params.xMin)/(discreteSignal.length);}
            for (int n = 0; n<correctSignal.length; ++n) {
                // Positions are offsets from xMin.
                int xPxl = xConvertToP(params.xMin + n*deltaX);
                // Samples outside yMin..yMax are skipped entirely rather than clamped to the edge.
                if (correctSignal[n]>params.yMax) {
                    // above the visible range: not drawn
                }
                else if (correctSignal[n]<params.yMin) {
                    // below the visible range: not drawn
                }
                else {
                    int yPxl = yConvertToP(correctSignal[n]);
                    Rectangle2D point = new Rectangle2D.Double(xPxl-1, yPxl-1, 2, 2);
                    // Drawing and filling a 2x2 rectangle marks a small square around the sample
                    // pixel.
                    g.draw(point);
                    g.fill(point);
                    // Adds a plus sign with 2-pixel arms centred on the sample, so sparse plots
                    // stay readable.
                    if (meshPntFactor>=4) {
                        Rectangle2D vRect = new Rectangle2D.Double(xPxl, yPxl-2, 1, 5);
                        g.fill(vRect);
                        Rectangle2D hRect = new Rectangle2D.Double(xPxl-2, yPxl, 5, 1);
                        g.fill(hRect);
                    }
                }
            }
        }

        // Draw the signal
        if (discreteSignal != null) {
            // The main signal is painted after correctSignal, so it covers it where the two land
            // on the same pixels.
            g.setColor(mainColor);

            int meshPntFactor = (int)Math.round(Math.pow(2,7)/discreteSignal.length);

            double deltaX = (params.xMax-params.xMin)/(discreteSignal.length-1);
            if(!logScale) {deltaX = (params.xMax-params.xMin)/(discreteSignal.length);}
            for (int n = 0; n<discreteSignal.length; ++n) {
                int xPxl = xConvertToP(params.xMin + n*deltaX);
                if (discreteSignal[n]>params.yMax) {
                    // above the visible range: not drawn
                }
                else if (discreteSignal[n]<params.yMin) {
                    // below the visible range: not drawn
                }
                else {
                    int yPxl = yConvertToP(discreteSignal[n]);
                    Rectangle2D point = new Rectangle2D.Double(xPxl-1, yPxl-1, 2, 2);
                    g.draw(point);
                    g.fill(point);
                    if (meshPntFactor>=4) {
                        Rectangle2D vRect = new Rectangle2D.Double(xPxl, yPxl-2, 1, 5);
                        g.fill(vRect);
                        Rectangle2D hRect = new Rectangle2D.Double(xPxl-2, yPxl, 5, 1);
                        g.fill(hRect);
                    }
                }
            }
        }

      // Restores the transform, font and colour, so the Graphics Swing passed in leaves this
      // method unchanged for the painting that follows.
      g.setTransform(saveT);
      g.setFont(saveF);
      g.setColor(saveC);
    }


    // Assign the correct transform signal 
    void setCorrectSignal(double[] values) {
        // Stores the array reference without copying and without repainting. It appears on the
        // next repaint, and its spacing comes from discreteSignal's length.
        correctSignal = values;
    }
    // Assign the discrete signal
    void setDiscreteSignal(double[] values) {
        // Requests a repaint, which also shows any pending correctSignal or parameter change. The
        // pWidth cap tied to this length is recomputed only on the next full repaint, not by this
        // call.
        discreteSignal = values;
        repaint();
    }

    // Assign the parameters
    void setParameters (GraphParameters gp) {
        // Marks the layout for rebuilding, since label ranges and scales may change, but requests
        // no repaint itself.
        params = gp;
        doFullRepaint = true;
    }

    // Rounds to the nearest integral pixel
    public int xConvertToP(double xVal) {
      // xMin maps to column 0 and xMax to pWidth-1. For pWidth 401 over 0..1, x = 0.5 gives
      // floor(0.5+200) = 200.
      return (int)Math.round(Math.floor(0.5+(pWidth-1)*((xVal-params.xMin)/(params.xMax - params.xMin))));
    }

    public double xConvertToPD(double xVal) {
      // Unrounded form of xConvertToP: xMin gives 0.5 and xMax gives pWidth-0.5.
      return 0.5+(pWidth-1)*(xVal-params.xMin)/(params.xMax - params.xMin);
    }

    public double xConvertToR(double xPVal) {
      // Exact inverse of xConvertToPD, turning a continuous pixel position back into an x value.
      return params.xMin + (xPVal - 0.5)
          * (params.xMax-params.xMin) / (pWidth-1);
    }

    // Rounds to the nearest integral pixel
    public int yConvertToP(double yVal) {
      // The y axis is flipped, so yMax maps to row 0 and yMin to row pHeight-1. For pHeight 101
      // over -2..2.01, y = 0 gives floor(0.5+50.12) = 50.
      return (int)Math.round(Math.floor(0.5+(pHeight-1)*((params.yMax - yVal)/(params.yMax - params.yMin))));
    }

    public double yConvertToPD(double yVal) {
      // Unrounded, flipped form of yConvertToP: yMax gives 0.5 and yMin gives pHeight-0.5.
      return 0.5+(pHeight-1)*(params.yMax - yVal)/(params.yMax - params.yMin);
    }

    public double yConvertToR(double yPVal) {
      // Exact inverse of yConvertToPD; rows further down give smaller y values.
      return params.yMax - (yPVal - 0.5)
          * (params.yMax-params.yMin) / (pHeight-1);
    }
}
