package pde.wavecfl;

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
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**panel for drawing the domains of dependence on the (x, t) grid
*/
public class GraphicsField extends JPanel
{   //default properties
    private final static Color GRAPH_BACKGROUND_COLOR = Color.white;
                                                //color of background
    private final static Color AXES_COLOR = Color.darkGray;
                                                //color for drawing all axes objects
    private final static Font AXES_FONT = null; //default font is null

    private final static String Y_AXIS_NAME = "t";      //string for name of t axis
    private final static String X_AXIS_NAME = "x";      //string for name of x axis

    //use a static nested class to hold the text strings of the axis labels
    private static class Label
    {//data members
        private TextLayout str;     //text string of the label
        private double value;           //value of label in function coords
    }

    //data members
    private GraphParameters params;     //object to hold graph display info
    private int pWidth;             //width of graph field
    private int pHeight;            //height of graph field
    private int pLeft;              //offset needed before drawing graph field
    private int pTop;               //offset needed before drawing graph field

    private boolean doFullRepaint;  //flag to signal to do a full prepaint calculation
    private ArrayList xLabels;          //list of x axis labels, each being a Label object
    private ArrayList yLabels;          //list of t axis labels, each being a Label object
    private TextLayout xAxisName;       //xAxisName
    private TextLayout yAxisName;       //yAxisName
    int sPTop;                      //overhang of space above the top t axis label
    int sPRight;                    //overhang of space right of the right x axis label
    private double c;                   //constant used in equation
    private int tPoints;                //number of points in time from 0 to 1
    private int xPoints;                //number of points in space from 0 to 1

    /**no-arg constructor
    *
    */
    GraphicsField()
    {//set up graphics field display
        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5,5,5,5),
            BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createLoweredBevelBorder()
            )
        ) );
        //initialize the graph parameters
        params = new GraphParameters(0., 1., 0., 1.);
        c = 1.;
        tPoints = 2;
        xPoints = 2;
        doFullRepaint = true;   //must fully initialize
        //add component listener to this component
        addComponentListener(new ComponentAdapter()
        {   public void componentResized(ComponentEvent e)
            {   doFullRepaint = true;
                repaint();
            }
        } );
    }

    /**method to calculate the pixel width and graph labels
    *<p>given the current graph parameters
    *@param g the Graphics2D object to be used for labeling
    */
    private void calculateLabels(Graphics2D g)
    {//create String representations of the x and y axes
        AttributedString tAxisAttStr = new AttributedString(Y_AXIS_NAME,
                                                g.getFont().getAttributes());
        yAxisName = new TextLayout(tAxisAttStr.getIterator(),
                                                g.getFontRenderContext() );
        AttributedString xAxisAttStr = new AttributedString(X_AXIS_NAME,
                                                g.getFont().getAttributes());
        xAxisName = new TextLayout(xAxisAttStr.getIterator(),
                                                g.getFontRenderContext() );
        //determine how many labels will fit on the vertical axis
        int tVal;
        // Integer division truncates toward zero, so for a negative minimum this rounds up to a
        // step multiple and for a positive one it rounds down, which the next test corrects.
        // Example: min 3, step 2 gives 2, then 4.
        int yLabelVal = params.yLabelMin/params.yLabelStep*params.yLabelStep;
        if (yLabelVal < params.yLabelMin)
        {   yLabelVal += params.yLabelStep;
        }
        //create label strings until the maximum is reached
        yLabels = new ArrayList();
        Label yLabel = null;
        while (yLabelVal <= params.yLabelMax)
        {//create and get the number of pixels needed ignoring the negative sign
            StringBuffer yltsb = new StringBuffer();
            tVal = yLabelVal;
            if (tVal < 0)
            {   tVal *= -1;
                yltsb.append("-");
            }
            //adjust the strings properly
            switch (params.yLabelScale)
            {
            // With scale -1 the integer counts tenths, so 25 prints as "2.5" and 5 as "0.5"; the
            // sign was already stripped above so the modulo stays non-negative.
            case -1:
                yltsb.append(String.valueOf(tVal/10));
                yltsb.append(".");
                yltsb.append(String.valueOf(tVal%10));
                break;
            case 0:
                yltsb.append(String.valueOf(tVal));
                break;
            // With scale 1 the integer counts tens, so 3 prints as "30".
            case 1:
                yltsb.append(String.valueOf(10*tVal));
                break;
            default:
                yltsb.append(String.valueOf(tVal));
                yltsb.append("e");
                // The exponent printed is the scale, the same scale the value stored below uses.
                yltsb.append(String.valueOf(params.yLabelScale));
                break;
            }
            AttributedString yAttStr = new AttributedString(yltsb.toString(),
                                                g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(),
                                                g.getFontRenderContext() );
            // The stored value is in function coordinates and is what positions the label; the
            // text above only has to match it for readability.
            yLabel.value = yLabelVal*Math.pow(10., params.yLabelScale);
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        }
        pTop = 4;   //default value
        // yLabel is still the last label built, the topmost one, whose half height overhangs the
        // top of the graph window; 4 pixels remain when no label fits.
        if (yLabel != null)
        {   pTop = (int)Math.round(4. + yLabel.str.getBounds().getHeight()/2.);
        }
        sPTop = pTop;
        // The top margin is twice the overhang plus the axis name, leaving room to draw the "t"
        // name between the top label and the window. Example: overhang 10 and name height 12 gives
        // 32.
        pTop = 2*pTop + (int)Math.round(yAxisName.getBounds().getHeight() );
        //determine how much room we need on the left side
        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext() )
        {   yLabel = (Label)yLabelItr.next();
            // Only the widest label sets the left margin, so labels right-align against the axis
            // without clipping.
            if (pLeft < yLabel.str.getBounds().getWidth())
            {   pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()) );
            }
        }
        pLeft += 10;    //allow perky distance between t labels and the axis
        //determine how many labels will fit on the horizontal axis
        int xLabelVal = params.xLabelMin/params.xLabelStep*params.xLabelStep;
        // Same rounding to a step multiple as for the t axis.
        if (xLabelVal < params.xLabelMin)
        {   xLabelVal += params.xLabelStep;
        }
        //create label strings until the maximum is reached
        xLabels = new ArrayList();
        Label xLabel = null;
        while (xLabelVal <= params.xLabelMax)
        {//create and get the number of pixels needed ignoring the negative sign
            StringBuffer xltsb = new StringBuffer();
            tVal = xLabelVal;
            if (tVal < 0)
            {   tVal *= -1;
                xltsb.append("-");
            }
            switch (params.xLabelScale)
            {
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
            AttributedString xAttStr = new AttributedString(xltsb.toString(),
                                                g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(),
                                                g.getFontRenderContext() );
            xLabel.value = xLabelVal*Math.pow(10., params.xLabelScale);
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        }
        int pRight = 4; //default value
        // xLabel is the rightmost label, whose half width overhangs the right edge; sPRight keeps
        // that overhang so the x axis name is drawn past it.
        if (xLabel != null)
        {   pRight = (int)Math.round(4. + xLabel.str.getBounds().getWidth()/2.);
        }
        sPRight = pRight;
        pRight = 2*pRight + (int)Math.round(xAxisName.getBounds().getWidth() );
        //finally, determine how much height we need from below the x axis
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext() )
        {   xLabel = (Label)xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight())
            {   pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()) );
            }
        }
        pBottom += 10;  //allow perky distance between x labels and axis
        //now calculate the actual drawing window
        pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }

    /**method to paint a domain of dependence ending at the apex at t = 1
    *@param g the graphics context to draw with
    *@param xIntercept the x value where the left boundary meets t = 0
    *@param apexX the x value of the apex
    *@param bndryColor the color of the boundary lines
    *@param interiorColor the color of the region's interior
    */
    private void paintDomainOfDependence(Graphics2D g, double xIntercept, double apexX, Color bndryColor, Color interiorColor)
    {   double otherXIntercept = xIntercept + 2. * (apexX - xIntercept);
        double[] yIntercepts = new double[2];
        Line2D leftBndry;
        GeneralPath regionBndry;
        Line2D rightBndry;
        // The boundary clips at x = 0 and x = 1; a left intercept inside the domain only needs the
        // right side checked.
        if (xIntercept >= 0.)
        {
            leftBndry = new Line2D.Double(xConvertToPD(xIntercept), yConvertToPD(0.), xConvertToPD(apexX), yConvertToPD(1.));
            regionBndry = new GeneralPath(GeneralPath.WIND_NON_ZERO, 5);
            regionBndry.moveTo((float)xConvertToPD(apexX), (float)yConvertToPD(1.));
            regionBndry.lineTo((float)xConvertToPD(xIntercept), (float)yConvertToPD(0.));
            if (otherXIntercept <= 1.)
            {
                rightBndry = new Line2D.Double(xConvertToPD(apexX), yConvertToPD(1.), xConvertToPD(otherXIntercept), yConvertToPD(0.));
                regionBndry.lineTo((float)xConvertToPD(otherXIntercept), (float)yConvertToPD(0.));
            } else
            {
                regionBndry.lineTo((float)xConvertToPD(1.), (float)yConvertToPD(0.));
                // Height at which the right boundary reaches x = 1, by linear interpolation
                // between t = 0 at otherXIntercept and t = 1 at the apex. Example: other intercept
                // 1.5 and apex 0.5 give 0.5.
                yIntercepts[1] = (1. - otherXIntercept) / (apexX - otherXIntercept);
                rightBndry = new Line2D.Double(xConvertToPD(apexX), yConvertToPD(1.), xConvertToPD(1.), yConvertToPD(yIntercepts[1]));
                regionBndry.lineTo((float)xConvertToPD(1.), (float)yConvertToPD(yIntercepts[1]));
            }
        } else
        {
            // Height at which the left boundary crosses x = 0; both sides are clipped on this
            // branch because the intercepts are symmetric about an apex near the middle.
            yIntercepts[0] = -1. * xIntercept / (apexX - xIntercept);
            yIntercepts[1] = (1. - otherXIntercept) / (apexX - otherXIntercept);
            leftBndry = new Line2D.Double(xConvertToPD(0.), yConvertToPD(yIntercepts[0]), xConvertToPD(apexX), yConvertToPD(1.));
            rightBndry = new Line2D.Double(xConvertToPD(apexX), yConvertToPD(1.), xConvertToPD(1.), yConvertToPD(yIntercepts[1]));
            regionBndry = new GeneralPath(GeneralPath.WIND_NON_ZERO, 6);
            regionBndry.moveTo((float)xConvertToPD(apexX), (float)yConvertToPD(1.));
            regionBndry.lineTo((float)xConvertToPD(0.), (float)yConvertToPD(yIntercepts[0]));
            regionBndry.lineTo((float)xConvertToPD(0.), (float)yConvertToPD(0.));
            regionBndry.lineTo((float)xConvertToPD(1.), (float)yConvertToPD(0.));
            regionBndry.lineTo((float)xConvertToPD(1.), (float)yConvertToPD(yIntercepts[1]));
        }
        // The outline is drawn as well as filled so its edge pixels match the boundary lines drawn
        // over it.
        regionBndry.closePath();
        g.setColor(interiorColor);
        g.draw(regionBndry);
        g.fill(regionBndry);
        g.setColor(bndryColor);
        g.draw(leftBndry);
        g.draw(rightBndry);
    }

    /**method to paint the graph
    *@param oldG the previous graphics context of the object
    */
    public void paintComponent(Graphics oldG)
    {//perform default paintComponent work using old graphics context
        super.paintComponent(oldG);
        //get a Graphics2D context
        Graphics2D g = (Graphics2D)oldG;
        //get old graphics state items and set new ones
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        g.translate(getInsets().left, getInsets().top);
        //set new graphics state items
        if (AXES_FONT != null)
        {   g.setFont(AXES_FONT);
        }
        // Label layout needs a graphics context for font metrics, so it is done here on the first
        // paint and after every resize, not when the flag is set.
        if (doFullRepaint)
        {//calculate label information
            calculateLabels(g);
            doFullRepaint = false;
        }
        //first fill the background with its color
        Rectangle2D backgroundR = new Rectangle2D.Double(0., 0., getWidth() - getInsets().left - getInsets().right, getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        //translate to the top left of the graph window
        g.translate(pLeft, pTop);
        //draw the graph
        double deltaT = 1. / (tPoints - 1);
        double deltaX = 1. / (xPoints - 1);
        double apexX = 0.5;
        // With an even count there is no grid point at 0.5, so the apex moves half a step to land
        // on a grid point. Example: 6 points, step 0.2, apex 0.6.
        if (xPoints % 2 == 0)
        {   apexX += 0.5 * deltaX;
        }
        // The continuous domain spreads at speed sqrt(c) over one unit of time.
        double pdeXIntercept = apexX - Math.sqrt(c);
        // The discrete scheme spreads one space step per time step, so over tPoints - 1 steps it
        // reaches that many steps left of the apex.
        double fdXIntercept = apexX - (tPoints - 1) * deltaX;
        // The wider region is painted first and the narrower one over it, so the overlap shows in
        // the intersection colors.
        if (pdeXIntercept < fdXIntercept)
        {   paintDomainOfDependence(g, pdeXIntercept, apexX, WaveCFL.PDE_LINE_COLOR, WaveCFL.PDE_COLOR);
            paintDomainOfDependence(g, fdXIntercept, apexX, WaveCFL.INTERSECT_LINE_COLOR, WaveCFL.INTERSECT_COLOR);
        } else
        {   paintDomainOfDependence(g, fdXIntercept, apexX, WaveCFL.FD_SCHEME_LINE_COLOR, WaveCFL.FD_SCHEME_COLOR);
            paintDomainOfDependence(g, pdeXIntercept, apexX, WaveCFL.INTERSECT_LINE_COLOR, WaveCFL.INTERSECT_COLOR);
        }
        //finished with graph drawing, draw axes next
        g.translate(-1*pLeft, -1*pTop);
        g.setColor(AXES_COLOR);
        //draw ylabel
        yAxisName.draw(g, (float)(pLeft - yAxisName.getBounds().getWidth()/2. - yAxisName.getBounds().getX() + 1.), (float)(sPTop - yAxisName.getBounds().getY() ) );
        //draw y axis line
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
        g.draw(yAxisLine);
        //draw y axis labels
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext() )
        {   Label yLabel = (Label)yLblItr.next();
            //draw the string offset to the left of graph window
            int vCenter = yConvertToP(yLabel.value) + pTop;
            yLabel.str.draw(g, (float)(pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 6.), (float)(vCenter - yLabel.str.getBounds().getHeight()/2. - yLabel.str.getBounds().getY() ) );
            //also draw a tick mark
            Line2D yTick = new Line2D.Double(pLeft + 4., vCenter, pLeft + 1., vCenter);
            g.draw(yTick);
        }
        //draw x axis line
        Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
        g.draw(xAxisLine);
        //draw x axis labels
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext() )
        {   Label xLabel = (Label)xLblItr.next();
            //draw the string offset below the graph window
            int hCenter = xConvertToP(xLabel.value) + pLeft;
            xLabel.str.draw(g, (float)(hCenter - xLabel.str.getBounds().getWidth()/2. - xLabel.str.getBounds().getX() + 1.), (float)(pTop + pHeight + 6. - xLabel.str.getBounds().getY() ) );
            //also draw a tick mark
            Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5., hCenter, pTop + pHeight - 1.);
            g.draw(xTick);
        }
        //draw xAxisName
        xAxisName.draw(g, (float)(pLeft + pWidth - xAxisName.getBounds().getX() + sPRight + 1.), (float)(pTop + pHeight - xAxisName.getBounds().getHeight()/2. - xAxisName.getBounds().getY() ) );
        //ensure that the graph has a clean edge on the right
        g.translate(pLeft, pTop);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        Line2D rhsCorrection = new Line2D.Double((double)pWidth, 0., (double)pWidth, (double)(pHeight - 1));
        g.draw(rhsCorrection);
        //draw dots to indicate actual values
        g.setColor(WaveCFL.DOT_COLOR);
        for (int i = 0; i < tPoints; i++)
        {   int py = yConvertToP(deltaT * i);
            for (int j = 0; j < xPoints; j++)
            {   int px = xConvertToP(deltaX * j);
                // The 6 by 6 dot starts 2.5 pixels up and left, so it centers about half a pixel
                // past the grid point.
                Ellipse2D dot = new Ellipse2D.Double(px - 2.5, py - 2.5, 6., 6.);
                g.draw(dot);
                g.fill(dot);
            }
        }
        //restore old graphics state items
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    /**method to update the PDE constant with the given value
    *@param cnstant the value of the equation's constant
    */
    void setConstant(double cnstant)
    {   c = cnstant;
        repaint();
    }

    /**method to set the tPoints value with the given value
    *@param tPnts the number of time points of this discrete system
    */
    void setNumTPoints(int tPnts)
    {   tPoints = tPnts;
        repaint();
    }

    /**method to set the xPoints value with the given value
    *@param xPnts the number of space points of this discrete system
    */
    void setNumXPoints(int xPnts)
    {   xPoints = xPnts;
        repaint();
    }

    /*********************************************
    ****** Coordinate Conversion methods *********
    **********************************************/

    /**This method takes an x value on the function domain and
    *converts it into a pixel coordinate on the graphic window.
    *<p>As a final step, the value is floored.
    *@param xVal the input x value
    *@return the pixel x location
    */
    public int xConvertToP(double xVal)
    {   return (int)Math.round(Math.floor(0.5 +
                (pWidth - 1) * ((xVal - params.xMin) /
                (params.xMax - params.xMin) ) ) );
    }

    /**This method takes an x value on the function domain and
    *converts it into a pixel coordinate on the graphic window.
    *<p>This convert should be used for drawing lines accurately,
    * while the int version, which floors the pixel position
    * should be used for drawing labels.
    *@param xVal the input x value
    *@return the pixel x location
    */
    public double xConvertToPD(double xVal)
    {   return (0.5 +
                (pWidth - 1) * (xVal - params.xMin) /
                (params.xMax - params.xMin) );
    }

    /**This method takes an x value on the graphics display and converts
    *it into a value on the function domain.
    *@param xPVal the input x pixel coordinate
    *@return the x value on the domain
    */
    public double xConvertToR(double xPVal)
    {   return (params.xMin +
                (xPVal - 0.5) * (params.xMax - params.xMin) /
                (pWidth - 1) );
    }

    /**This method takes an y value on the function range and
    *converts it into a pixel coordinate on the graphics window.
    *@param yVal the input y value
    *@return the pixel y location
    */
    public int yConvertToP(double yVal)
    {   return (int)Math.round(Math.floor(0.5+
                (pHeight - 1) * ((params.yMax - yVal) /
                (params.yMax - params.yMin) ) ) );
    }

    /**This method takes an y value on the function range and
    *converts it into a pixel coordinate on the graph window.
    *<p>This convert should be used for drawing lines accurately,
    * while the int version, which floors the pixel position
    * should be used for drawing labels.
    *@param yVal the input y value
    *@return the pixel y location
    */
    public double yConvertToPD(double yVal)
    {   return (0.5+
                (pHeight - 1) * (params.yMax - yVal) /
                (params.yMax - params.yMin) );
    }

    /**This method takes an y value on the graph window and
    *converts it into a value on the function range.
    *@param yPVal the input y pixel coordinate
    *@return the y value on the range
    */
    public double yConvertToR(double yPVal)
    {   return (params.yMax -
            (yPVal - 0.5) * (params.yMax - params.yMin) /
                (pHeight - 1) );
    }

}
