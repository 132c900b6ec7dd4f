package ode.stablty;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 *
 * Displays the graph of the stability region and the current eigenvalues.
 */

public class StabilityGF extends JPanel {

    // Constants controlling graph appearance.

    private static final Color GRAPH_BACKGROUND_COLOR= Color.white;
    private static final Color AXES_COLOR= Color.darkGray;
    private static final Font AXES_FONT= null;  // null to use same font as text areas.

    // Information and data

    /** The main graphics simulation. */
    private Stablty app;

    /** The graph parameters. This is used to specify the user coordinate system overlaid on the panel. */
    private GraphParameters params;

    /** Width of the graph region in pixels. */
    private int pWidth;

    /** Height of the graph region in pixels. */
    private int pHeight;

    /** Distance in pixels from left side of panel to y-axis. */
    private int pLeft;

    /** Distance in pixels from top of panel to the graph region. */
    private int pTop;

    /** Distance in pixels from the end of the x-axis to right side of panel. */
    private int pRight;

    /** Distance in pixels from x-axis to bottom of panel. */
    private int pBottom;

    /** Indicates that everything should be redrawn and the margins recomputed. */
    private boolean doFullRepaint;

    /** The labels for the x-axis. */
    private ArrayList xLabels;

    /** The labels for the y-axis. */
    private ArrayList yLabels;


    /**
     * A class to store graph axis labels.
     */

    private static class Label {
        /** The precomputed text layout of the label. */
        private TextLayout layout;

        /** The actual value of the label. */
        private double value;
    }


    /**
     * This is the only constructor.
     * @param module the <code>Stablty</code> simulation that controls the panel.
     */

    StabilityGF(Stablty module) {
        setOpaque(true);
        setBorder( BorderFactory.createCompoundBorder(
                                BorderFactory.createEmptyBorder(5,0,5,0),
                                BorderFactory.createCompoundBorder(
                                        BorderFactory.createRaisedBevelBorder(),
                                        BorderFactory.createLoweredBevelBorder() ) ) );

        app = module;
        params = new GraphParameters(0, -6, 0, 2, 0, -2, 2, 2, -6.0, 0.0, -3.0, 3.0);
        doFullRepaint = true;

        addComponentListener(
                new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        doFullRepaint = true;
                        repaint();
                    }
                }
        );
    }


    /**
     * Generates the axis labels for the graph.
     * @param g The graphics context.
     */

    private void calculateLabels(Graphics2D g) {
        // Integer division truncates toward zero, so this rounds yLabelMin to a multiple of
        // yLabelStep. It rounds up when negative (min -5, step 2 gives -4) but down when positive
        // (min 5 gives 4), which the next check raises to 6.
        int yLabelVal = (params.yLabelMin/params.yLabelStep)*params.yLabelStep;

        if(yLabelVal<params.yLabelMin) {
            yLabelVal+=params.yLabelStep;
        }

        yLabels= new ArrayList();

        Label yLabel= null;

        for(; yLabelVal<= params.yLabelMax; yLabelVal+=params.yLabelStep) {
            StringBuffer yltsb= new StringBuffer();

            int tVal= yLabelVal;

            if(tVal<0) {
                tVal = -1*tVal;
                yltsb.append("-");
            }

            // Labels are integers scaled by 10^yLabelScale; with scale -1, 5 prints as "0.5" and
            // 15 as "1.5".
            switch(params.yLabelScale) {
                case -1:
                    yltsb.append(String.valueOf(tVal/10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal%10));
                    break;
                case 0:
                    // With scale 0, a unit magnitude prints as just "i" or "-i" rather than "1i".
                    if(tVal != 1) {
                        yltsb.append(String.valueOf(tVal));
                    }
                    break;
                case 1:
                    yltsb.append(String.valueOf(10*tVal));
                    break;
                default:
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
            }

            // Zero gets no "i", so the origin reads "0", or "0.0" at scale -1.
            if(tVal != 0) {
                yltsb.append("i");
            }

            AttributedString yAttStr= new AttributedString(yltsb.toString(), g.getFont().getAttributes());

            yLabel= new Label();
            yLabel.layout= new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            // Real value used for positioning, e.g. 15 at scale -1 gives 1.5.
            yLabel.value= yLabelVal*Math.pow(10.0, params.yLabelScale);
            yLabels.add(yLabel);
        }

        // After the loop yLabel holds the largest value, drawn at the top edge. Half its height
        // plus 4 pixels keeps its centered text inside the panel; with no labels only the 4-pixel
        // gap remains.
        pTop= 4;

        if(yLabel != null) {
            pTop= (int)Math.round(4.0+yLabel.layout.getBounds().getHeight()/2.0);
        }

        pLeft= 0;

        ListIterator yLabelItr= yLabels.listIterator();

        while(yLabelItr.hasNext()) {
            yLabel= (Label)(yLabelItr.next());

            if(pLeft<yLabel.layout.getBounds().getWidth()) {
                pLeft= (int)Math.round(Math.ceil(yLabel.layout.getBounds().getWidth()));
            }
        }

        // Seven more pixels hold the 3-pixel gap between text and axis, and the tick.
        pLeft+= 7;

        int xLabelVal = (params.xLabelMin/params.xLabelStep)*params.xLabelStep;

        if(xLabelVal<params.xLabelMin) {
            xLabelVal+=params.xLabelStep;
        }

        xLabels= new ArrayList();

        Label xLabel= null;

        for(; xLabelVal<= params.xLabelMax; xLabelVal+=params.xLabelStep) {
            StringBuffer xltsb= new StringBuffer();

            int tVal= xLabelVal;

            if(tVal<0) {
                tVal = -1*tVal;
                xltsb.append("-");
            }

            // Unlike the y axis, 1 keeps its digit and no "i" is added.
            switch(params.xLabelScale) {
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
            }

            AttributedString xAttStr= new AttributedString(xltsb.toString(), g.getFont().getAttributes());

            xLabel= new Label();
            xLabel.layout= new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value= xLabelVal*Math.pow(10.0, params.xLabelScale);
            xLabels.add(xLabel);
        }

        // xLabel now holds the rightmost label; labels are centered on their ticks, so half its
        // width plus 4 pixels must fit right of the graph.
        pRight= 4;

        if(xLabel != null) {
            pRight= (int)Math.round(4.0+xLabel.layout.getBounds().getWidth()/2.0);
        }

        pBottom= 0;

        ListIterator xLabelItr= xLabels.listIterator();

        while(xLabelItr.hasNext()) {
            xLabel= (Label)(xLabelItr.next());

            if(pBottom<xLabel.layout.getBounds().getHeight()) {
                pBottom= (int)Math.round(Math.ceil(xLabel.layout.getBounds().getHeight()));
            }
        }

        pBottom+= 7;
        // The graph gets what is left after insets and all four margins, so margins must be
        // computed first. The conversion methods divide by pWidth-1 and pHeight-1, so both must
        // exceed 1.
        pWidth = getWidth()-getInsets().left-getInsets().right-pLeft-pRight;
        pHeight= getHeight()-getInsets().top-getInsets().bottom-pTop-pBottom;
    }


    /**
     * This has been overriden to prevent scaling from distorting the axes.
     * @return the maximum size is set to the preferred size.
     */

    public Dimension getMaximumSize() {
        // Unless a maximum was set, a layout manager cannot stretch the graph past its preferred
        // size and skew the aspect ratio.
        if(isMaximumSizeSet()) {
            return super.getMaximumSize();
        } else {
            return getPreferredSize();
        }
    }


    /**
     * This has been overriden to prevent scaling from distorting the axes.
     * @return the preferred size.
     */

    public Dimension getPreferredSize() {
        // getGraphics returns null until the panel is displayable, and margins cannot be measured
        // then.
        Graphics g= getGraphics();

        if(!isPreferredSizeSet() && g!= null) {
            // Layouts are measured here but doFullRepaint stays set, so the next paint measures
            // again with its own font.
            if(doFullRepaint) {
                calculateLabels((Graphics2D)g);
            }

            Insets borderInsets = getInsets();
            int prefHeight=125;
            // Width follows the ratio of the real ranges so one unit spans the same pixels on both
            // axes; a range 6 wide and 3 high gives 250 pixels for a height of 125.
            int prefWidth=(int)(prefHeight*(params.xMax-params.xMin)/(params.yMax-params.yMin));

            return new Dimension(
                prefWidth+borderInsets.left+borderInsets.right+pLeft+pRight,
                prefHeight+borderInsets.top+borderInsets.bottom+pTop+pBottom );
        } else {
            Dimension spf= super.getPreferredSize();

            // Without measured margins the default size can be tiny; this keeps the aspect ratio
            // and adds a fixed 20 pixels for margins and insets.
            if(spf.getWidth()<50.0) {
                spf.setSize(125.0*(params.xMax-params.xMin)/(params.yMax-params.yMin)+20.0, 145.0);
            }

            return spf;
        }
    }


    /**
     * Paints the Stability Graph.
     * @param oldG the <code>Graphics</code> object for the panel.
     */

    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g= (Graphics2D)oldG;

        // The Graphics object is shared with later painting, so color, font and transform are
        // restored at the end.
        Color saveC= g.getColor();
        Font saveF= g.getFont();
        AffineTransform saveT= g.getTransform();

        g.translate(getInsets().left, getInsets().top);

        // The font must be set before labels are measured, or the margins won't fit the drawn
        // text.
        if(AXES_FONT != null) {
            g.setFont(AXES_FONT);
        }

        if(doFullRepaint) {
            calculateLabels(g);
            doFullRepaint=false;
        }

        Rectangle2D backgroundR= new Rectangle2D.Double(
                0.0,
                0.0,
                getWidth()- getInsets().left- getInsets().right,
                getHeight()- getInsets().top- getInsets().bottom);

        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        // Graph coordinates, with the origin at the graph region's top-left, as the conversion
        // methods assume.
        g.translate(pLeft, pTop);

        Rectangle2D graphR= new Rectangle2D.Double(0.0, 0.0, pWidth, pHeight);

        // The whole graph starts as unstable; the stability disk is painted over it.
        g.setColor(Stablty.INSTABILITY_REGION_COLOR);
        g.fill(graphR);

        // Disk centered at -1 with radius 1. Pixel y grows downward, so imaginary part 1 gives the
        // top edge.
        double ellipseMinX= xConvertToPD(-2.0);
        double ellipseMinY= yConvertToPD(1.0);
        double ellipseMaxX= xConvertToPD(0.0);
        double ellipseMaxY= yConvertToPD(-1.0);

        Ellipse2D stabilityR= new Ellipse2D.Double(ellipseMinX, ellipseMinY, ellipseMaxX-ellipseMinX, ellipseMaxY-ellipseMinY);

        g.setColor(Stablty.STABILITY_REGION_COLOR);
        g.draw(stabilityR);
        g.fill(stabilityR);

        // Back to panel coordinates; axis and label positions below add pLeft and pTop themselves.
        g.translate(-1*pLeft, -1*pTop);
        g.setColor(AXES_COLOR);

        Line2D yAxisLine= new Line2D.Double(pLeft, pTop, pLeft, pTop+pHeight-1);
        g.draw(yAxisLine);

        ListIterator yLblItr= yLabels.listIterator();

        while(yLblItr.hasNext()) {
            Label yLabel= (Label)yLblItr.next();
            int vCenter= yConvertToP(yLabel.value)+pTop;

            // TextLayout draws from its baseline, so subtracting the bounds' x and y places the
            // box: right edge 3 pixels left of the axis, vertically centered on the tick.
            yLabel.layout.draw(g,
                    (float)(pLeft-yLabel.layout.getBounds().getWidth()-yLabel.layout.getBounds().getX()-3.0),
                    (float)(vCenter-yLabel.layout.getBounds().getHeight()/2.0-yLabel.layout.getBounds().getY()));

            // Ticks point into the graph, 1 to 4 pixels right of the axis.
            Line2D yTick= new Line2D.Double(pLeft+4.0, vCenter, pLeft+1.0, vCenter);
            g.draw(yTick);
        }

        // The x-axis is the graph's bottom row, not imaginary part zero.
        Line2D xAxisLine= new Line2D.Double(pLeft+pWidth-1, pTop+pHeight-1, pLeft+1, pTop+pHeight-1);
        g.draw(xAxisLine);

        ListIterator xLblItr= xLabels.listIterator();

        while(xLblItr.hasNext()) {
            Label xLabel= (Label)xLblItr.next();
            int hCenter= xConvertToP(xLabel.value)+pLeft;

            // Text is centered under the tick, shifted 1 pixel right, with its top 3 pixels below
            // the graph.
            xLabel.layout.draw(g,
                    (float)(hCenter-xLabel.layout.getBounds().getWidth()/2.0-xLabel.layout.getBounds().getX()+1.0),
                    (float)(pTop+pHeight+3.0-xLabel.layout.getBounds().getY()));

            Line2D xTick= new Line2D.Double(hCenter, pTop+pHeight-5.0, hCenter, pTop+pHeight-1.0);
            g.draw(xTick);
        }

        g.translate(pLeft, pTop);

        g.setColor(GRAPH_BACKGROUND_COLOR);

        // Column pWidth lies just right of the filled region; the disk's outline can spill into it
        // when the disk reaches the right edge, and this paints it over.
        Line2D rhsCorrection= new Line2D.Double(pWidth, 0.0, pWidth, pHeight-1);
        g.draw(rhsCorrection);

        // Each row is one eigenvalue as real then imaginary part; only the first two rows are
        // read.
        double eig[][] = app.getEffectiveEigenvalues();

        // Plotted only if within the graph, a quarter pixel in from each edge. Real y is larger
        // toward the top, so the y bounds are reversed.
        if(eig[0][0]>=xConvertToR(.25)&&eig[0][0]<=xConvertToR(pWidth-.25)&&eig[0][1]<=yConvertToR(.25)&&eig[0][1]>=yConvertToR(pHeight-.25)) {
            // Stable when |z+1|^2 < 1 + EPSILON, i.e. inside the disk; the tolerance keeps points
            // on the circle stable.
            if((eig[0][0]+1.0)*(eig[0][0]+1.0)+eig[0][1]*eig[0][1]<1.0+ Stablty.EPSILON) {
                g.setColor(Stablty.STABLE_EIGENVALUE_COLOR);
            } else {
                g.setColor(Stablty.UNSTABLE_EIGENVALUE_COLOR);
            }

            int px= xConvertToP(eig[0][0]);
            int py= yConvertToP(eig[0][1]);

            // A 6-pixel dot starting 2.5 pixels before the point, so the point sits near its
            // center.
            Ellipse2D drawPoint= new Ellipse2D.Double(px-2.5, py-2.5, 6.0, 6.0);
            g.draw(drawPoint);
            g.fill(drawPoint);
        }

        if(eig[1][0]>=xConvertToR(.25)&&eig[1][0]<=xConvertToR(pWidth-.25)&&eig[1][1]<=yConvertToR(.25)&&eig[1][1]>=yConvertToR(pHeight-.25)) {
            if((eig[1][0]+1.0)*(eig[1][0]+1.0)+eig[1][1]*eig[1][1]<1.0+ Stablty.EPSILON) {
                g.setColor(Stablty.STABLE_EIGENVALUE_COLOR);
            } else {
                g.setColor(Stablty.UNSTABLE_EIGENVALUE_COLOR);
            }

            int px= xConvertToP(eig[1][0]);
            int py= yConvertToP(eig[1][1]);

            Ellipse2D drawPoint= new Ellipse2D.Double(px-2.5, py-2.5, 6.0, 6.0);
            g.draw(drawPoint);
            g.fill(drawPoint);
        }

        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }


    /**
     * Converts a real number to a pixel location along the x-axis.
     * @param xVal the real number
     * @return the pixel coordinate corresponding to the real number.
     */

    public int xConvertToP(double xVal) {
        // Rounds to the nearest whole pixel: xMin maps to 0 and xMax to pWidth-1. With pWidth 101
        // and range -6 to 0, -3 maps to 50.
        return (int)(Math.round(Math.floor(.5+(pWidth-1)*((xVal-params.xMin)/(params.xMax-params.xMin)))));
    }


    /**
     * Converts a real number to a pixel location along the x-axis.
     * @param xVal the real number
     * @return the pixel coordinate corresponding to the real number.
     */

    public double xConvertToPD(double xVal) {
        // Unrounded: xMin maps to 0.5 and xMax to pWidth-0.5, the centers of the edge pixels.
        return .5+(pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin);
    }


    /**
     * Converts a pixel coordiante along the x-axis to a real coordiante.
     * @param xPVal the pixel coordinate.
     * @return the real coordiante corresponding to the pixel coordinate xPVal.
     */

    public double xConvertToR(double xPVal) {
        // Inverse of xConvertToPD.
        return params.xMin+(xPVal-.5)*(params.xMax-params.xMin)/(pWidth-1);
    }


    /**
     * Converts a real number to a pixel location along the y-axis.
     * @param yVal the real number.
     * @return the pixel coordinate corresponding to the real number.
     */

    public int yConvertToP(double yVal) {
        // Reversed because pixel rows grow downward: yMax maps to row 0 and yMin to pHeight-1.
        return (int)(Math.round(Math.floor(.5+(pHeight-1)*((params.yMax-yVal)/(params.yMax-params.yMin)))));
    }


    /**
     * Converts a real number to a pixel location along the y-axis.
     * @param yVal the real number.
     * @return the pixel coordinate corresponding to the real number.
     */

     public double yConvertToPD(double yVal) {
        // Unrounded: yMax maps to 0.5 and yMin to pHeight-0.5.
        return .5+(pHeight-1)*(params.yMax-yVal)/(params.yMax-params.yMin);
    }


    /**
     * Converts a pixel location along the y-axis to a real number.
     * @param yPVal the pixel coordinate.
     * @return the real coordinate corresponding to the pixel coordinate yPVal.
     */

    public double yConvertToR(double yPVal) {
        // Inverse of yConvertToPD.
        return params.yMax-(yPVal-.5)*(params.yMax-params.yMin)/(pHeight-1);
    }


}
