package interpolation.brnstein;

import interpolation.taylor.GraphParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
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

public class GraphicsField extends JPanel {
  private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
  private static final Color AXES_COLOR = Color.darkGray;
  private static final Font  AXES_FONT = null;
  private static final Point2D ABOVE = new Point2D.Double(0, 1);
  private static final Point2D BELOW = new Point2D.Double(0, -1);
  private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);

  private GraphParameters params;
  private int pWidth;
  private int pHeight;
  private int pLeft;
  private int pTop;
  private boolean doFullRepaint;
  private ArrayList xLabels;
  private ArrayList yLabels;
  private ArrayList functions;
  private ArrayList graphs;

  GraphicsField() {
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createCompoundBorder(
          BorderFactory.createRaisedBevelBorder(),
          BorderFactory.createLoweredBevelBorder()))
    );
    this.params = new GraphParameters();

    // we need to know when to recalculate the full graph
    doFullRepaint = true;
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
          doFullRepaint = true;
          repaint();
      }
    });

    functions = new ArrayList();
    graphs = new ArrayList();
  }

  void addFunction(Function f) {
    functions.add(f);
  }

  private void calculateLabels(Graphics2D g) {
    // we need to calculate the labels first so we know how much space to
    // leave for them.
    int yLabelVal = this.params.yLabelMin / this.params.yLabelStep * this.params.yLabelStep;
    if(yLabelVal < this.params.yLabelMin) yLabelVal += this.params.yLabelStep;
    yLabels = new ArrayList();
    Label yLabel = null;
    while(yLabelVal <= this.params.yLabelMax) {
      StringBuffer yltsb = new StringBuffer();
      int tVal = yLabelVal;
      // Sign is split off before formatting so that the digit arithmetic below works on a
      // non-negative value; with scale -1 a value of -15 prints as "-1.5" instead of "-1.-5".
      if(tVal < 0) {
	tVal *= -1;
	yltsb.append("-");
      }
      switch(this.params.yLabelScale) {
      case -1:
	yltsb.append(String.valueOf(tVal / 10));
	yltsb.append(".");
	yltsb.append(String.valueOf(tVal % 10));
	break;
      case 0:
	yltsb.append(String.valueOf(tVal));
	break;
      case 1:
	yltsb.append(String.valueOf(tVal * 10));
	break;
      default:
	//format e-x
	yltsb.append(String.valueOf(tVal));
	yltsb.append("e");
	yltsb.append(String.valueOf(this.params.yLabelScale));
	break;
      }
      AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
      yLabel = new Label();
      yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
      yLabel.value = yLabelVal * Math.pow(10, this.params.yLabelScale);
      yLabels.add(yLabel);
      yLabelVal += this.params.yLabelStep;
    }
    // approximate the top of the plot area
    pTop = 4;
    if(yLabel != null) {
      // pTop is left as half the last (topmost) label's height so that label, centred on the top
      // tick, is not clipped by the border.
      pTop = (int)Math.round(4 + yLabel.str.getBounds().getHeight()/2);
    }

    // calculate the width of the left side of the plot area
    pLeft = 0;
    ListIterator yLabelItr = this.yLabels.listIterator();
    while(yLabelItr.hasNext()) {
      yLabel = (Label)yLabelItr.next();
      if(pLeft < yLabel.str.getBounds().getWidth())
	pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
    }
    // The tick runs from pLeft+1 to pLeft+4 and the label sits 3 pixels left of pLeft, so 7 pixels
    // are reserved beyond the widest label.
    pLeft += 7;  // width of ticker plus border.

    // we need to know where to place bounderies so we know how much space to
    // leave for them.
    int xLabelVal = this.params.xLabelMin / this.params.xLabelStep * this.params.xLabelStep;
    if(xLabelVal < this.params.xLabelMin) xLabelVal += this.params.xLabelStep;
    xLabels = new ArrayList();
    Label xLabel = null;
    while(xLabelVal <= this.params.xLabelMax) {
      StringBuffer xltsb = new StringBuffer();
      int tVal = xLabelVal;
      if(tVal < 0) {
	tVal *= -1;
	xltsb.append("-");
      }
      switch(this.params.xLabelScale) {
      case -1:
	xltsb.append(String.valueOf(tVal / 10));
	xltsb.append(".");
	xltsb.append(String.valueOf(tVal % 10));
	break;
      case 0:
	xltsb.append(String.valueOf(tVal));
	break;
      case 1:
	xltsb.append(String.valueOf(tVal * 10));
	break;
      default:
	//format e-x and e+x
	xltsb.append(String.valueOf(tVal));
	xltsb.append("e");
	xltsb.append(String.valueOf(this.params.xLabelScale));
	break;
      }
      AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
      xLabel = new Label();
      xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
      xLabel.value = xLabelVal * Math.pow(10, this.params.xLabelScale);
      xLabels.add(xLabel);
      xLabelVal += this.params.xLabelStep;
    }
    // approximate the right of the plot area
    int pRight = 4;
    if(xLabel != null) {
      // Half of the last (rightmost) x label's width is reserved on the right so that label,
      // centred on its tick, fits inside the panel.
      pRight = (int)Math.round((4 + xLabel.str.getBounds().getWidth()/2));
    }

    // calculate the height of the bottom of the plot area
    int pBottom = 0;
    ListIterator xLabelItr = this.xLabels.listIterator();
    while(xLabelItr.hasNext()) {
      xLabel = (Label)xLabelItr.next();
      if(pBottom < xLabel.str.getBounds().getHeight())
	pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
    }
    pBottom += 7;  // height of tick plus border;

    // The plot size depends on the label sizes just measured, so labels must be calculated before
    // any graph or conversion uses pWidth or pHeight.
    pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
    pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
  }

  /**
   * Samples the function once per pixel column and builds a path that is broken wherever the curve
   * leaves the plot vertically or eval returns NaN. Clipped runs are marked with the shared ABOVE,
   * BELOW and DISCONTINUITY instances, which are compared by identity later.
   */
  private GeneralPath calculateGraph(Function f) {
    double xDrawStep = 1;  // kind of hard coded... Maybe we should make it a parameter?
    // With pWidth 100 this gives 99, so the loop samples 100 columns at pixel centres 0.5 through
    // 99.5.
    int drawSteps = (int)((pWidth - 1)/xDrawStep);
    ArrayList graphPoints = new ArrayList();
    double lastYPVal = 0;
    boolean initialize = true;
    for(int step = 0; step <= drawSteps; step++) {
      // starting at .5, so we get the middle of the pixel
      double xPVal = 0.5 + (double)step*xDrawStep;
      double yRVal = f.eval(xConvertToR(xPVal));
      // A NaN value ends the current segment; only the first NaN in a run adds a marker, because
      // initialize is set until a real value appears again.
      if(Double.isNaN(yRVal)) {
	// we want to skip over this possibly due to discontinuity
	if(!initialize) {
	  graphPoints.add(DISCONTINUITY);
	  initialize = true;
	}
      } else {
	if(initialize) {
	  lastYPVal = yConvertToPD(yRVal);
	  if(lastYPVal >= 0 && lastYPVal < pHeight) {
	    graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
	  } else if(lastYPVal < 0) {
	    graphPoints.add(ABOVE);
	  } else {
	    graphPoints.add(BELOW);
	  }
	  initialize = false;
	} else {
	  // check to see if we need to add an intersection point
	  double yPVal = yConvertToPD(yRVal);
	  if(yPVal >= 0 && yPVal < pHeight) {
	    // we are not above or below but we may have been
	    if(lastYPVal >= pHeight) {
	      // add a intersection point to the bottom
	      graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)), (float)(pHeight - 1)));
	    } else if(lastYPVal < 0) {
	      // add a intersection point to the top
	      graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(yPVal)/(yPVal - lastYPVal)), 0));
	    }
	    graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
	  } else if(lastYPVal >= 0 && lastYPVal < pHeight) {
	    // right now we are above or below and before we were not
	    // add the intersection point, then the point will be added later
	    if(yPVal >= pHeight) {
	      // add a intersection point to the bottom
	      graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(yPVal - pHeight)/(yPVal - lastYPVal)), (float)(pHeight - 1)));
	      graphPoints.add(BELOW);
	    } else {
	      // add a intersection point to the top
	      graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*-1*(yPVal)/(lastYPVal - yPVal)), 0));
	      graphPoints.add(ABOVE);
	    }
	  } else if(lastYPVal >= pHeight && yPVal < 0) {
	    // we crossed the entire graph, so we need to two intersection points
	    // in the order we came in
	    // bottom first
	    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)), (float)(pHeight - 1)));
	    // top second
	    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*-1*(yPVal)/(lastYPVal - yPVal)), 0));
	    graphPoints.add(ABOVE);
	  } else if(lastYPVal < 0 && yPVal >= pHeight) {
	    // we crossed the entire graph, so we need to two intersection points
	    // in the order we came in
	    // top first
	    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(yPVal)/(yPVal - lastYPVal)), 0));
	    // bottom second
	    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(yPVal - pHeight)/(yPVal - lastYPVal)), (float)(pHeight - 1)));
	    graphPoints.add(BELOW);
	  }
	  lastYPVal = yPVal;
	}
      }
    }
    // The initial capacity is just a size hint, one point per column plus a few crossings, kept at
    // least 1 for tiny or negative widths.
    GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3, 1));
    boolean move = true;
    ListIterator gpi = graphPoints.listIterator();
    while(gpi.hasNext()) {
      Point2D nextPoint = (Point2D)gpi.next();
      // Any marker makes the next real point start a new subpath with moveTo, so no line is drawn
      // across a clipped or undefined stretch.
      if(nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY) {
        move = true;
        // we do not want to add anything to the graph
      } else if(move) {
        graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
        move = false;
      } else {
        graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
      }
    }
    return graph;
  }

   public void paintComponent(Graphics oldG) {
     super.paintComponent(oldG);
     Graphics2D g = (Graphics2D)oldG;
     // record the current paint environment
     Color saveC = g.getColor();
     Font saveF = g.getFont();
     AffineTransform saveT = g.getTransform();

     // translate by the insets
     g.translate(getInsets().left, getInsets().top);
     if(AXES_FONT != null) g.setFont(AXES_FONT);

     // A resize or new parameters changes the label sizes and plot area, so every cached path is
     // rebuilt; otherwise only newly added functions are calculated below.
     if(doFullRepaint) {
       // do this first since the sizes may change and this will change the size
       // of the plot area
       calculateLabels(g);
       graphs.clear();
       ListIterator itr = functions.listIterator();
       while(itr.hasNext()) {
	 graphs.add(calculateGraph((Function)itr.next()));
       }
       doFullRepaint = false;
     }
     // calculate graphs for functions added since the last calculation
     while(graphs.size() < functions.size()) {
       graphs.add(calculateGraph((Function)functions.get(graphs.size())));
     }

     // fill in the background
     Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, getWidth() - getInsets().left - getInsets().right, getHeight() - getInsets().top - getInsets().bottom);
     g.setColor(GRAPH_BACKGROUND_COLOR);
     g.fill(backgroundR);

     // draw the left axis line
     g.setColor(AXES_COLOR);
     Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
     g.draw(yAxisLine);

     // draw the labels and ticks on the left axis line
      ListIterator yLblItr = this.yLabels.listIterator();
     while(yLblItr.hasNext()) {
	Label yLabel = (Label) yLblItr.next();
	int vCenter =  yConvertToP(yLabel.value) + pTop;
	// here paint the label
	yLabel.str.draw(g,
	    (float)(pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3),
	    (float)(vCenter - yLabel.str.getBounds().getHeight()/2 - yLabel.str.getBounds().getY()));
	// here draw the tickers
	Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
	g.draw(yTick);
      }

     // draw the lower axis line
      Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
      g.draw(xAxisLine);

     // draw the labels and ticks on the bottom axis line
     ListIterator xLblItr = this.xLabels.listIterator();
     while(xLblItr.hasNext()) {
	Label xLabel = (Label) xLblItr.next();
	int hCenter = xConvertToP(xLabel.value) + pLeft;
	// here paint the label
	xLabel.str.draw(g,
	    (float)(hCenter - xLabel.str.getBounds().getWidth()/2 - xLabel.str.getBounds().getX() + 1),
	    (float)((pTop + pHeight) + 3 - xLabel.str.getBounds().getY()));
	// here draw the ticks
	Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter, pTop + pHeight - 1);
	g.draw(xTick);
     }

     // here we want to plot functions.  Since each function could be bouncing
     // around off the upper and lower boundary, we may not be drawing one line...

     // move the graph area down and to the right by the plot area's offset
     g.translate(pLeft, pTop);

     // This guard is needed because the first graph is drawn before the loop without calling
     // hasNext.
     if(functions.size() > 0) {
       g.setColor(Color.black);
       ListIterator graphItr = this.graphs.listIterator();
       // the first graph is black, the rest get a blue to magenta to red spectrum
       g.draw((GeneralPath) graphItr.next());
       int approx = 0;
       while(graphItr.hasNext()) {
	 // Colours are spread across 24 steps: approx 0 is pure blue, 12 is magenta and 24 is red.
	 // Beyond 24 the red-to-blue formula goes negative and the Color constructor throws
	 // IllegalArgumentException.
	 double percent = ((double)approx)/((double)24);
	 if(percent == 0.5) {
	   g.setColor(new Color(255, 0, 255));
	 } else if(percent < 0.5) {
	   g.setColor(new Color((int)Math.round(512 * percent - 0.5), 0, 255));
	 } else {
	   g.setColor(new Color(255, 0, (int)Math.round(512 * (1 - percent) - 0.5)));
	 }
	 g.draw((GeneralPath) graphItr.next());
	 approx++;
       }
     }

     // reset the background of the axis on the right hand size after drawing the functions
     // since sometimes the graph will interfere with the right hand axis at pWidth - 1 or pWidth - 2
     g.setColor(GRAPH_BACKGROUND_COLOR);
     // This runs after the curves are drawn because paths can draw into column pWidth, just past
     // the plot area; it is repainted in the background colour.
     Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth,  pHeight - 1);
     g.draw(rhsCorrection);

     // restore the stored environment
     g.setTransform(saveT);
     g.setFont(saveF);
     g.setColor(saveC);
   }

  /**
   * Clearing both lists together keeps graphs index-aligned with functions, which the incremental
   * loop in paintComponent relies on.
   */
  void reset() {
    functions.clear();
    graphs.clear();
  }

  /**
   * Changing the parameters only marks the plot for a full recalculation; the caller must still
   * request a repaint.
   */
  void setParameters(GraphParameters gp) {
    this.params = gp;
    doFullRepaint = true;
  }

  /*** Various function to convert from screen (plot-screen) pixels and x and y values **/

  // converts x values (not y values) to screen pixel units (as integers,
  //  column index)
  public int xConvertToP(double xVal) {
    // This maps xMin to column 0 and xMax to column pWidth - 1, rounding half up; it divides by
    // zero if xMax equals xMin.
    return (int)Math.round(Math.floor(0.5 + (double)(pWidth - 1)*((double)(xVal - this.params.xMin)/(double)(this.params.xMax - this.params.xMin))));
  }
  // converts x values (not y values) to screen pixel units (as doubles)
  public double xConvertToPD(double xVal) {
    return 0.5 + (double)(pWidth - 1)*(double)(xVal - this.params.xMin)/(double)(this.params.xMax - this.params.xMin);
  }
  // converts x screen pixel units to x values, not translated by pLeft
  public double xConvertToR(double xPVal) {
    // This is the inverse of xConvertToPD, so a column centre of 0.5 maps back to exactly xMin.
    return this.params.xMin + ((double)xPVal - 0.5)*(double)(this.params.xMax - this.params.xMin)/(double)(pWidth - 1);
  }

  // converts y values (not x values) to screen pixel units (as integers,
  // row index)
  public int yConvertToP(double yVal) {
    // The y axis is flipped, so yMax maps to row 0 and yMin to row pHeight - 1.
    return (int)Math.round(Math.floor(0.5 + (double)(pHeight - 1)*((double)(this.params.yMax - (double)yVal)/(double)(this.params.yMax - this.params.yMin))));
  }
  // converts y values (not x values) to screen pixel units (as doubles)
  public double yConvertToPD(double yVal) {
    return 0.5 + (double)(pHeight - 1)*(double)(this.params.yMax - (double)yVal)/(double)(this.params.yMax - this.params.yMin);
  }

  // converts y values from screen pixels, not translated by pTop
  public double yConvertToR(double yPVal) {
    return this.params.yMax - ((double)yPVal - 0.5)*(double)(this.params.yMax - this.params.yMin)/(double)(pHeight - 1);

  }

  private static class Label {
    private TextLayout str;
    private double value;
  }
}
