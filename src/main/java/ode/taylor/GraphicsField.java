/*
 * Draws a Swing plot over the GraphParameters window: tick labels, axes, added solution curves,
 * and the exact, approximate and optional hyp solutions and points taken from the GraphedSolns
 * object. calculateLabels sets the margins and plot size that every pixel/real conversion reads,
 * so it runs before calculateGraph. calculateGraph samples one point per pixel column into a
 * GeneralPath and breaks the path at off-screen stretches, NaN values and declared
 * discontinuities. Labels, the exact curve and the added curves are cached until a resize, a reset
 * or a shrunken function list forces a full rebuild.
 */
package ode.taylor;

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
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import math.Function;

public class GraphicsField extends JPanel
{
    //Graphics Capabilities
    private GraphedSolns app;
    /**
     * Replaced only by setParameters. Every conversion reads it directly.
     */
    private GraphParameters params;
    /**
     * pWidth and pHeight are the plot area in pixels, left after the insets and label margins.
     */
    private int pWidth;
    private int pHeight;
    /**
     * pLeft and pTop offset the plot area from the inner corner of the border.
     */
    private int pLeft;
    private int pTop;
    
    //Runtime Variables
    private boolean doFullRepaint;
    private ArrayList xLabels;
    private ArrayList yLabels;
    private GeneralPath exactSolnGraph;
    /**
     * solnFunctions and solnGraphs are parallel: graph i is the path built from function i.
     */
    private ArrayList solnFunctions;
    private ArrayList solnGraphs;
    
    //Default Properties
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    private static final Font AXES_FONT = null; //null keeps the default font for the labels
    
    //Markers in the list of graph points
    private static final Point2D ABOVE = new Point2D.Double(0.0,1.0);
    /**
     * ABOVE and BELOW mark where a curve leaves through the top or bottom edge. They are matched
     * by identity, and the real points built here are always new objects, so they never match a
     * marker.
     */
    private static final Point2D BELOW = new Point2D.Double(0.0,-1.0);
    /**
     * Marks a NaN gap or a declared break. Like the other markers, it only ends the current
     * subpath.
     */
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1.0,0.0);
    
    //Inner Classes
    private static class Label {
        /**
         * Laid out with the font and render context of the Graphics used when the labels were
         * built.
         */
        private TextLayout str;
        /**
         * The real coordinate where the label's tick is drawn.
         */
        private double value; }
    //lets a function report the x values where its graph must be broken
    public static interface Discontinuous {
        /**
         * Read by calculateGraph as ascending, since its scan only moves forward through the
         * array.
         */
        public double[] getDiscontinuities(); }
    
    //Constructors
    protected GraphicsField(GraphedSolns applet)
    {
        super();
        this.setOpaque(true);
        this.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5,5,5,5), 
            BorderFactory.createCompoundBorder
            ( BorderFactory.createRaisedBevelBorder(), 
              BorderFactory.createLoweredBevelBorder() )));
        this.app = applet;
        this.params = new GraphParameters();
        this.doFullRepaint = true;
        // A new size changes the margins, the plot size and every cached curve, so a resize forces
        // a full rebuild.
        this.addComponentListener(new ComponentAdapter() { 
            public void componentResized(ComponentEvent e) {
                GraphicsField.this.doFullRepaint = true;
                GraphicsField.this.repaint(); }});
        this.solnFunctions = new ArrayList();
        this.solnGraphs = new ArrayList(); }
    
    //Methods
    public void addSolution(Function soln)
    {
        // Does not repaint. The next paint graphs the new function in its catch-up loop.
        this.solnFunctions.add(soln); }
    
    private void calculateLabels(Graphics2D g)
    {
        // Starts at the smallest multiple of the step not below yLabelMin, the same rule
        // GraphParameters uses for the corner check.
        int yLabelVal = this.params.yLabelMin / this.params.yLabelStep * 
                            this.params.yLabelStep;
        if (yLabelVal < this.params.yLabelMin) yLabelVal += this.params.yLabelStep;
        yLabels = new ArrayList();
        Label yLabel = null;
        while (yLabelVal <= this.params.yLabelMax)
        { StringBuffer yltsb = new StringBuffer();
          int tVal = yLabelVal;
          // The sign is written separately so that / and % below work on a non-negative value.
          // Otherwise -5 would not print as -0.5.
          if (tVal < 0)
          { tVal = -tVal;
            yltsb.append("-"); }
          // Scale -1 prints tenths (25 gives 2.5), scale 0 prints the integer, scale 1 multiplies
          // by ten (3 gives 30), and other scales use e-notation (3 at scale 2 gives 3e2).
          switch (this.params.yLabelScale)
          { case (-1): 
            { yltsb.append(String.valueOf(tVal/10));
              yltsb.append(".");
              yltsb.append(String.valueOf(tVal%10));
              break; }
            case (0): 
            { yltsb.append(String.valueOf(tVal));
              break; }
            case (1): 
            { yltsb.append(String.valueOf(10*tVal));
              break; }
            default: 
            { yltsb.append(String.valueOf(tVal));
              yltsb.append("e");
              yltsb.append(String.valueOf(this.params.yLabelScale)); }}
          AttributedString yAttStr = new AttributedString(yltsb.toString(),
                                                   g.getFont().getAttributes());
          yLabel = new Label();
          yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
          yLabel.value = yLabelVal*Math.pow(10,this.params.yLabelScale);
          yLabels.add(yLabel); 
          yLabelVal += this.params.yLabelStep; }
        // The last y label is the topmost. Half its height plus 4 keeps it from being clipped when
        // it is centred on the top tick.
        this.pTop = 4;
        if (yLabel != null) 
            this.pTop = (int)Math.round(4+yLabel.str.getBounds().getHeight()/2);
        
        this.pLeft = 0;
        ListIterator yLabelItr = this.yLabels.listIterator();
        while (yLabelItr.hasNext())
        { yLabel = (Label)yLabelItr.next();
          if (this.pLeft < yLabel.str.getBounds().getWidth()) 
            this.pLeft = (int)Math.round(
                                Math.ceil(yLabel.str.getBounds().getWidth())); } 
        // Adds room for the 3-pixel gap between a label and the axis, plus the 4-pixel tick.
        this.pLeft += 7;
        
        int xLabelVal = this.params.xLabelMin / this.params.xLabelStep * 
                            this.params.xLabelStep;
        if (xLabelVal < this.params.xLabelMin) xLabelVal += this.params.xLabelStep;
        xLabels = new ArrayList();
        Label xLabel = null;
        while (xLabelVal <= this.params.xLabelMax)
        { StringBuffer xltsb = new StringBuffer();
          int tVal = xLabelVal;
          if (tVal < 0)
          { tVal = -tVal;
            xltsb.append("-"); }
          switch (this.params.xLabelScale)
          { case (-1): 
            { xltsb.append(String.valueOf(tVal/10));
              xltsb.append(".");
              xltsb.append(String.valueOf(tVal%10));
              break; }
            case (0): 
            { xltsb.append(String.valueOf(tVal));
              break; }
            case (1): 
            { xltsb.append(String.valueOf(10*tVal));
              break; }
            default: 
            { xltsb.append(String.valueOf(tVal));
              xltsb.append("e");
              xltsb.append(String.valueOf(this.params.xLabelScale)); }}       
          AttributedString xAttStr = new AttributedString(xltsb.toString(),
                                                   g.getFont().getAttributes());
          xLabel = new Label();       
          xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());                                             
          xLabel.value = xLabelVal*Math.pow(10,this.params.xLabelScale);
          xLabels.add(xLabel); 
          xLabelVal += this.params.xLabelStep; }
        // The last x label is the rightmost, so half its width plus 4 keeps it inside the panel.
        int pRight = 4;
        if (xLabel != null) 
            pRight = (int)Math.round(4+xLabel.str.getBounds().getWidth()/2);
       
        int pBottom = 0;
        ListIterator xLabelItr = this.xLabels.listIterator();
        while (xLabelItr.hasNext())
        { xLabel = (Label)xLabelItr.next();
          if (pBottom < xLabel.str.getBounds().getHeight()) 
            pBottom = (int)Math.round(
                                Math.ceil(xLabel.str.getBounds().getHeight())); } 
        pBottom += 7;
        // The plot size is what remains after the insets and all four margins. Every conversion
        // method divides by pWidth-1 or pHeight-1.
        this.pWidth = this.getWidth() - 
                      this.getInsets().left - 
                      this.getInsets().right - 
                      this.pLeft - pRight;
        this.pHeight = this.getHeight() - 
                       this.getInsets().top - 
                       this.getInsets().bottom - 
                       this.pTop - pBottom; }
    
    /**
     * Returns a path in plot pixel coordinates. The caller translates by pLeft and pTop before
     * drawing it.
     */
    private GeneralPath calculateGraph(Function f)
    {
        double xDrawStep = 1.0;// pixels between sampled points
        // With one sample per pixel, steps 0 to pWidth-1 give pWidth samples. xConvertToR(0.5) is
        // xMin and xConvertToR(pWidth-0.5) is xMax.
        int drawSteps = (int)((this.pWidth - 1)/xDrawStep);
        double xPVal; 
        double xRVal = this.params.xMin;
        double yPVal; 
        double yRVal;
        
        //initialize break/continuity evaluation loop
        int gbi = -1;
        double graphBreak = 0.0;
        double[] graphBreaks = new double[0];
        if (f instanceof Discontinuous)
        {
            // gbi ends on the first break strictly greater than xMin, or -1 when there is none.
            graphBreaks = ((Discontinuous)f).getDiscontinuities();
            if (graphBreaks.length > 0)
            { do { gbi++; }
              while (gbi < graphBreaks.length && graphBreaks[gbi] <= xRVal);
              if (gbi >= graphBreaks.length)
                gbi = -1;
              else
                graphBreak = graphBreaks[gbi]; }}

        ArrayList graphPoints = new ArrayList();
        double lastYPVal = 0.0;
        boolean move = true;
        
        for (int step = 0; step <= drawSteps; step++)
        { xPVal = 0.5 + (double)(step * xDrawStep);
          // xRVal is the real x at this pixel centre. The following test finds a break in the
          // interval from the previous pixel's x up to xRVal.
          xRVal = this.xConvertToR(xPVal);

        //test for discontinuities
            if (gbi >= 0 && this.xConvertToR(xPVal-1) < graphBreak && xRVal >= graphBreak)
            {
              if (!move) graphPoints.add(DISCONTINUITY); 
              do { gbi++; } 
              while (gbi < graphBreaks.length && graphBreaks[gbi] <= xRVal);
              if (gbi >= graphBreaks.length)
                gbi = -1;
              else
                graphBreak = graphBreaks[gbi];
              move = true;
              // Repeats this pixel after skipping every break up to xRVal. The retry cannot
              // trigger again, and the pixel is then sampled as the first point of a new subpath.
              step--;
              continue; } 
            else 
            { yRVal = f.eval(this.xConvertToR(xPVal));
              // A NaN value closes any open segment and skips the pixel, so no line bridges the
              // gap.
              if (Double.isNaN(yRVal))
              { if (!move) 
                { graphPoints.add(DISCONTINUITY);
                  move = true; }
                continue; } 
              // Pixel y grows downward, so a negative value lies above yMax and a value of pHeight
              // or more lies below yMin.
              if (move)
              { lastYPVal = this.yConvertToPD(yRVal);
                if ( lastYPVal >= 0 && 
                     lastYPVal < this.pHeight )
                    graphPoints.add(new Point2D.Float(
                        (float)xPVal, 
                        (float)lastYPVal) );
                else if (lastYPVal < 0)
                    graphPoints.add(ABOVE);
                else
                    graphPoints.add(BELOW);
                move = false;
                continue; }
              yPVal = this.yConvertToPD(yRVal);
              // On entry from outside, an edge point is added first by linear interpolation. With
              // last=110, y=90 and pHeight=100, it sits 0.5 pixel back at y 99.
              if ( yPVal >=0 &&
                   yPVal <this.pHeight)
              { if (lastYPVal >= this.pHeight)
                { graphPoints.add(new Point2D.Float(
                        (float)(xPVal - (xDrawStep*(this.pHeight-yPVal))/(lastYPVal-yPVal)),
                        (float)(this.pHeight-1)) ); }
                else if (lastYPVal < 0)
                { graphPoints.add(new Point2D.Float(
                        (float)(xPVal - (xDrawStep*(yPVal))/(yPVal-lastYPVal)),
                        (float)(0.0)) ); }
                // When the marker came before the edge point, the edge point starts a new subpath.
                graphPoints.add( new Point2D.Float(
                    (float)xPVal, 
                    (float)yPVal) ); }
              else if (lastYPVal >= 0 && lastYPVal < this.pHeight)
              { if (yPVal >= this.pHeight) 
                { graphPoints.add(new Point2D.Float(
                        (float)(xPVal - (xDrawStep*(yPVal-this.pHeight))/(yPVal-lastYPVal)),
                        (float)(this.pHeight-1)) );
                  // The marker after the exit point ends the subpath, so nothing is drawn while
                  // the curve stays off-screen.
                  graphPoints.add(BELOW); }
                else
                { graphPoints.add(new Point2D.Float(
                        (float)(xPVal - (xDrawStep*(-1)*(yPVal))/(lastYPVal-yPVal)),
                        (float)(0.0)) );   
                  graphPoints.add(ABOVE); }}
              else if (lastYPVal >= this.pHeight && yPVal < 0)
              { graphPoints.add(new Point2D.Float(
                      (float)(xPVal - (xDrawStep*(this.pHeight-yPVal))/(lastYPVal-yPVal)),
                      (float)(this.pHeight-1)) );
                // The curve jumped from below to above within one step. Both edge points are added
                // so the crossing segment is still drawn, then the path breaks.
                graphPoints.add(new Point2D.Float(
                      (float)(xPVal - (xDrawStep*(-1)*(yPVal))/(lastYPVal-yPVal)),
                      (float)(0.0)) );
                graphPoints.add(ABOVE); }
              else if (lastYPVal < 0 && yPVal >= this.pHeight)
              { graphPoints.add(new Point2D.Float(
                      (float)(xPVal - (xDrawStep*(yPVal))/(yPVal-lastYPVal)),
                      (float)(0.0)) );   
                graphPoints.add(new Point2D.Float(
                      (float)(xPVal - (xDrawStep*(yPVal-this.pHeight))/(yPVal-lastYPVal)),
                      (float)(this.pHeight-1)) );
                graphPoints.add(BELOW); }
              // When both samples are off-screen, nothing is added, but the last value is still
              // tracked for the next crossing.
              lastYPVal = yPVal; }}
        
        // The initial capacity is a size hint. Max keeps it at least 1 when the plot is tiny.
        GeneralPath graph = new GeneralPath( GeneralPath.WIND_NON_ZERO, 
                                             Math.max((this.pWidth+3),1));
        move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext())
        { Point2D nextPoint = (Point2D)gpi.next();
          // Any marker makes the next real point a moveTo. Consecutive real points are joined with
          // lineTo.
          if (nextPoint == ABOVE || nextPoint == BELOW || 
               nextPoint == DISCONTINUITY)
          { move = true;
            continue; }
          if (move) 
          { graph.moveTo((float)nextPoint.getX(),(float)nextPoint.getY());
            move = false;
            continue; }
          graph.lineTo((float)nextPoint.getX(),(float)nextPoint.getY()); }
        return graph; }
    
    /**
     * The shared Graphics state is saved here and restored at the end so other painting is
     * unaffected.
     */
    public void paintComponent(Graphics oldG)
    {   
        super.paintComponent(oldG);
        Graphics2D g = ((Graphics2D)oldG);
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        
        // From here on, coordinates are measured from the inner edge of the border.
        g.translate(this.getInsets().left,this.getInsets().top);
        if (AXES_FONT != null) g.setFont(AXES_FONT);
        
        //recalc for redraw
        if (this.solnGraphs.size() > this.solnFunctions.size())
            this.doFullRepaint = true;
        // More cached graphs than functions means the function list shrank, so the cache is
        // rebuilt. calculateLabels must come first because calculateGraph uses the sizes it sets.
        if (this.doFullRepaint)
        { this.calculateLabels(g);
          // The exact curve is cached, while the approximate and hyp curves are rebuilt on every
          // paint.
          this.exactSolnGraph = calculateGraph(this.app.getExactSoln());
          this.solnGraphs.clear();
          ListIterator solnItr = this.solnFunctions.listIterator();
          while (solnItr.hasNext())
            this.solnGraphs.add(calculateGraph((Function)solnItr.next()));
          this.doFullRepaint = false; }
        // Graphs only the functions added since the last paint. The current cache size is the
        // index of the next uncached function.
        while (this.solnGraphs.size() < this.solnFunctions.size())
            this.solnGraphs.add(calculateGraph(
                       (Function)this.solnFunctions.get(this.solnGraphs.size())));
        
        //begin draw
        Rectangle2D backgroundR = new Rectangle2D.Double(
            0.0,
            0.0,
            this.getWidth()-this.getInsets().left-this.getInsets().right,
            this.getHeight()-this.getInsets().top-this.getInsets().bottom );
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        g.setColor(AXES_COLOR);
        Line2D yAxisLine = new Line2D.Double(
                               this.pLeft, 
                               this.pTop, 
                               this.pLeft, 
                               this.pTop+this.pHeight-1);
        g.draw(yAxisLine);
        ListIterator yLblItr = this.yLabels.listIterator();
        while (yLblItr.hasNext())
        { Label yLabel = (Label)yLblItr.next();
          // Labels are right-aligned 3 pixels left of the axis and centred vertically on their
          // tick. The bounds offsets turn the layout's baseline origin into its box.
          int vCenter = this.yConvertToP(yLabel.value) + this.pTop;
          yLabel.str.draw( g, 
              (float)(this.pLeft-yLabel.str.getBounds().getWidth()-
                      yLabel.str.getBounds().getX()-3), 
              (float)(vCenter-yLabel.str.getBounds().getHeight()/2-
                      yLabel.str.getBounds().getY()) ); 
          Line2D yTick = new Line2D.Double( this.pLeft + 4, vCenter,
                                            this.pLeft + 1, vCenter); 
          g.draw(yTick); } 
        Line2D xAxisLine = new Line2D.Double(
                               this.pLeft+this.pWidth-1, 
                               this.pTop+this.pHeight-1, 
                               this.pLeft+1, 
                               this.pTop+this.pHeight-1);
        g.draw(xAxisLine);      
        ListIterator xLblItr = this.xLabels.listIterator();
        while (xLblItr.hasNext())
        { Label xLabel = (Label)xLblItr.next();
          // x labels are centred under their tick and placed 3 pixels below the plot bottom.
          int hCenter = this.xConvertToP(xLabel.value) + this.pLeft;
          xLabel.str.draw( g,  
              (float)(hCenter - xLabel.str.getBounds().getWidth()/2 - 
                      xLabel.str.getBounds().getX()+1),
              (float)(this.pTop + this.pHeight + 3 - 
                      xLabel.str.getBounds().getY()) ); 
          Line2D xTick = new Line2D.Double( hCenter, this.pTop+this.pHeight-5, 
                                            hCenter, this.pTop+this.pHeight-1);
          g.draw(xTick); }   
        // Curves are drawn in plot pixel coordinates. Later curves are drawn over earlier ones, so
        // the approximate and hyp curves end up on top.
        g.translate(this.pLeft,this.pTop);
        g.setColor(Taylor.OTHERS_COLOR);
        ListIterator graphItr = this.solnGraphs.listIterator();
        while (graphItr.hasNext())
        { GeneralPath solnGraph = (GeneralPath)graphItr.next();
          g.draw(solnGraph); }
        g.setColor(Taylor.EXACT_COLOR);
        g.draw(this.exactSolnGraph);
        g.setColor(Taylor.APPROX_COLOR);
        g.draw(calculateGraph(this.app.getApproxSoln()));  
        if (this.app.showHyp())
        { g.setColor(Taylor.HYP_COLOR);
          g.draw(calculateGraph(this.app.getHypSoln())); }
        
        // Overwrites column pWidth, just right of the last sampled column pWidth-1, with the
        // background colour.
        g.setColor(GRAPH_BACKGROUND_COLOR);
        Line2D rhsCorrection = new Line2D.Double(  this.pWidth, 0,
                                                   this.pWidth, this.pHeight-1 );
        g.draw(rhsCorrection);
        g.setColor(Taylor.SOLN_POINTS_COLOR);
        ListIterator i = this.app.getSolnPoints().listIterator();
        while (i.hasNext())
        { Point2D pPoint = (Point2D)i.next();
          // Only the y value is range-checked, with a quarter-pixel allowance at each edge.
          if (pPoint.getY() >= this.yConvertToR(this.pHeight-0.25) && 
              pPoint.getY() <= this.yConvertToR(0.25))
          { double px = xConvertToP(pPoint.getX());
            // Points are snapped to whole pixels by the integer conversions.
            double py = yConvertToP(pPoint.getY());
            Ellipse2D drawPoint = new Ellipse2D.Double(
                px-2.5, py-2.5, 6, 6);
            g.draw(drawPoint);
            g.fill(drawPoint); }}
        if (this.app.showHyp())
        { g.setColor(Taylor.HYP_COLOR);
          Point2D hypPoint = this.app.getHypSolnPoint();
          if (hypPoint.getY() >= this.yConvertToR(this.pHeight-0.25) && 
              hypPoint.getY() <= this.yConvertToR(0.25)) 
          { double px = xConvertToP(hypPoint.getX());
            double py = yConvertToP(hypPoint.getY());
            Ellipse2D drawPoint = new Ellipse2D.Double(
                px-2.5, py-2.5, 6, 6);
            g.draw(drawPoint);
            g.fill(drawPoint); }}
        
        //end draw
        g.setTransform(saveT);
        // Restores the transform, font and colour saved at the start.
        g.setFont(saveF);
        g.setColor(saveC); }
        
    /**
     * Clears both lists together so they stay parallel, then forces a full rebuild.
     */
    public void reset()
    {
        this.solnFunctions.clear();
        this.solnGraphs.clear();
        this.doFullRepaint = true;
        this.repaint(); }
        
    /**
     * Conversions and the per-paint curves use the new window at once. Labels and cached curves
     * keep the old window until the next full rebuild.
     */
    public void setParameters(GraphParameters gp)
    {
        this.params = gp; }
    
    /**
     * Rounds to a pixel column: xMin maps to 0 and xMax maps to pWidth-1. With pWidth 101, the
     * midpoint maps to 50.
     */
    public int xConvertToP(double xVal)
    {
        return (int)Math.round(Math.floor(.5 + 
          (this.pWidth-1) * ((xVal - this.params.xMin)/(this.params.xMax - this.params.xMin)))); }
        
    /**
     * Unrounded form, offset to pixel centres: xMin maps to 0.5.
     */
    public double xConvertToPD(double xVal)
    {
        return (.5 + 
          (this.pWidth-1) * (xVal - this.params.xMin)/(this.params.xMax - this.params.xMin)); }
    
    /**
     * Inverse of xConvertToPD. Pixel 0.5 maps back to xMin.
     */
    public double xConvertToR(double xPVal)
    {
        return this.params.xMin + (xPVal-.5)*(this.params.xMax - this.params.xMin)/(this.pWidth-1); }
    
    /**
     * The axis is flipped, so yMax maps to row 0 and yMin to row pHeight-1.
     */
    public int yConvertToP(double yVal)
    {
        return (int)Math.round(Math.floor(.5 + 
          (this.pHeight-1) * ((this.params.yMax - yVal)/(this.params.yMax - this.params.yMin)))); }
          
    public double yConvertToPD(double yVal)
    {
        return (.5 + 
          (this.pHeight-1) * (this.params.yMax - yVal)/(this.params.yMax - this.params.yMin)); }
        
    /**
     * Inverse of yConvertToPD. pHeight-0.5 maps back to yMin.
     */
    public double yConvertToR(double yPVal)
    {
        return this.params.yMax - (yPVal-.5)*(this.params.yMax - this.params.yMin)/(this.pHeight-1); }
        
    }
