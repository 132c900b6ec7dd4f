/*
 * Builds a Swing panel that runs a three-point linear-fraction iteration on a plotted function,
 * with a graph, legend, steps panel, buttons, input panel and an output table with columns k, x,
 * f(x) and h. Three shared points, xy0, xy1 and xy2, hold the current x values in .x and their
 * function values in .y. The setters and calculateAndSet_* methods update these points and append
 * values to the table columns, while the graph helpers forward to the StandardPanel. A run starts
 * with setInitialXs, called directly or through setExample or refreshValues. startDemo then
 * evaluates f at the three points, writes table rows k = 0..2 and starts the steps panel at step
 * 1. resetAll sets the points to null, so setInitialXs must run again before any point setter.
 */
package telvavex.LinearFractional;

import NonlinearParser.SyntaxException;

import StandardPlotter.GraphicsComponent;
import StandardPlotter.LinearFractionGraphicsObject;
import StandardPlotter.ParabolaGraphicsObject;
import StandardPlotter.StandardPanel;

import telvavex.InverseInterpolation.InputPanel;
import telvavex.Newton.LegendPanel;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * ButtonPanel is built with this panel through its ButtonPanel.Demo type, and StepsPanel also
 * receives this panel; the demo state they work on lives in the fields below.
 */
public class LinearFractional extends JPanel implements ButtonPanel.Demo
{
  /**
   * Column indexes passed to outputPanel.addValue; each addValue call appends to one column, so
   * every row needs one value for each of the four columns.
   */
  private final int COLUMN_K = 0;
  private final int COLUMN_X = 1;
  private final int COLUMN_FX = 2;
  private final int COLUMN_H = 3;

  public final int POINT_RADIUS = 4;

  /**
   * Tags for graphics objects in the StandardPanel so they can be removed by name;
   * removeAllGraphicsObjects clears the three x and three f point names but not
   * LINEAR_FRACTION_NAME or U_NAME.
   */
  public final String X0_POINT_NAME = "x1Point";
  public final String X1_POINT_NAME = "x2Point";
  public final String X2_POINT_NAME = "x3Point";
  public final String F0_POINT_NAME = "f1Point";
  public final String F1_POINT_NAME = "f2Point";
  public final String F2_POINT_NAME = "f3Point";
  public final String LINEAR_FRACTION_NAME = "linear_fraction";
  public final String U_NAME = "uPoint";

  private final Color backgroundColor = Color.white;

  public final Point2D.Double originPoint = new Point2D.Double(0,0);

  // Components
  StandardPanel standardPanel;
  LegendPanel legendPanel;
  StepsPanel stepsPanel;
  OutputPanel outputPanel;
  ButtonPanel buttonPanel;
  InputPanel inputPanel;

  double initialX; 
  double a; 
  double b;
  double minX, minY;
  double tolerance = 0.0001;

  /**
   * In each point, .x is the iterate and .y its function value; startDemo and
   * calculateAndSet_f0/f1/f2 fill .y, and calculateAndSet_h reads all six numbers.
   */
  Point2D.Double xy0; // x[k-2] //a
  Point2D.Double xy1; // x[k-1] //b
  Point2D.Double xy2; // x[k] //c

// variables for graphics:
  double graphTop,graphBottom;

  // Colors
  Color x0Color = Color.red;
  Color x1Color = Color.red;
  Color x2Color = Color.red;
  /**
   * The f(x) legend marker is drawn with f0Color, so it matches these point colors.
   */
  Color f0Color = new Color(55,0,55);
  Color f1Color = new Color(55,0,55);
  Color f2Color = new Color(55,0,55);
  Color fxColor = Color.blue;
  Color linearFractionColor = new Color(0,100,75);
  Color uColor = new Color(0,160,160);


  public LinearFractional()
  {
    // This must run before createLegendPanel, which reads Globals.plainFont for every label.
    Globals.initializeGlobals();
    stepsPanel = new StepsPanel(this);

    standardPanel = createStandardPanel();

    legendPanel = createLegendPanel();
    outputPanel = new OutputPanel();
    buttonPanel = new ButtonPanel(this);
    inputPanel = new InputPanel();

    // The right column stacks legend, steps, buttons and input, with 10-pixel struts between them;
    // the graph sits to its left in topPanel, and the output table sits below both.
    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(legendPanel); // add legend
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(stepsPanel); // add steps panel
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(buttonPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(inputPanel);

    JPanel topPanel = new JPanel();
    topPanel.add(standardPanel);
    topPanel.add(rightPanel);

    this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    this.add(topPanel);
    this.add(outputPanel);
  }

  private StandardPanel createStandardPanel()
  {
    StandardPanel standardPanel = new StandardPanel(new PanelMouseListener(this),false,1);

    standardPanel.setEnabledPlotButton(false);
    standardPanel.setEnabledClearButton(false);
    standardPanel.set_xOneToOneState(false);
    standardPanel.set_yOneToOneState(false);
    standardPanel.setPanelSize(500,500);

    // Set function colors
    Color[] colors = new Color[1];
    colors[0] = fxColor;
    standardPanel.setFunctionColors(colors);

    return standardPanel;

  }

  /**
   * Create a legend for the graph panel.
   */
  private LegendPanel createLegendPanel()
  {
    // Create a legend panel
    LegendPanel legendPanel = new LegendPanel("Legend",20);

    AttributedString fLabel = new AttributedString("f(x)");
    fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
    legendPanel.addCircleMarker(8, f0Color, fLabel);

    AttributedString functionLabel = new AttributedString("function plot");
    functionLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
    legendPanel.addLineMarker(30, fxColor, functionLabel);

    AttributedString parabolaLabel= new AttributedString("Linear Fraction");
    parabolaLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
    legendPanel.addLineMarker(30, linearFractionColor, parabolaLabel);
    return legendPanel;
  }


  private static JFrame mainFrame = null;

  /**
   * Runs the panel on its own in a JFrame; closing the window ends the JVM through System.exit.
   */
  public static void main(String[] args)
  {

    mainFrame = new JFrame();
    mainFrame.setTitle("Successive Parabolic Optimization");
    mainFrame.addWindowListener(new WindowAdapter()
    {

      @Override
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    }
    );
    LinearFractional linearFractionalApplet = new LinearFractional();
    mainFrame.getContentPane().add(linearFractionalApplet);
    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  public void resetAll()
  {
    // After this, xy0, xy1 and xy2 are null, so startDemo and the set_x*, set_f* and
    // calculateAndSet_* methods would throw NullPointerException until setInitialXs runs.
    standardPanel.reset();
    stepsPanel.reset();
    outputPanel.reset();
    inputPanel.reset();
    b = 0;
    a = 0;

    xy0 = null;
    xy1 = null;
    xy2 = null;

    repaintAll();
  }//resetAll

  /**
   * Redraw and clear the graph. Act as if just started.
   */
  public void restart()
  {
    // Unlike startDemo, this adds no initial table rows; it only clears the graph and tables and
    // restarts the steps at step 1.
    standardPanel.resetGraph();

    stepsPanel.reset();
    outputPanel.reset();

    stepsPanel.start(1);
  }



  /**
   * The function x^2 - 4 sin(x) on [0, 3] from a = 1, b = 2, c = 3.
   */
  public void setExample()
  {
    // The order matters: the function is set before findAndSetMaxMin samples it for the y bounds,
    // and the bounds are set before the starting points are drawn and startDemo evaluates f.
    resetAll();
    standardPanel.setFunctions(new String[] {"x^2 - 4*sin(x)"});
    double left = 0.0, right = 3.0;
    findAndSetMaxMin(left, right);
    standardPanel.setXYbounds(left, right, graphBottom, graphTop);
    setInitialXs(1.0, 2.0, 3.0);
    startDemo();
  }

  //set initial x values
  public void setInitialXs(double _x0, double _x1, double _x2)
  {
    // New points start with y = 0, so their markers sit on the x axis; startDemo later writes f(x)
    // into .y of these same objects.
    xy0 = new Point2D.Double(_x0, 0);
    xy1 = new Point2D.Double(_x1, 0);
    xy2 = new Point2D.Double(_x2, 0);

    inputPanel.setX0(_x0);
    inputPanel.setX1(_x1);
    inputPanel.setX2(_x2);

    // Old markers are removed first, so repeated calls, such as those from refreshValues, leave
    // one marker per name.
    removeAllGraphicsObjectsByName(X0_POINT_NAME);
    removeAllGraphicsObjectsByName(X1_POINT_NAME);
    removeAllGraphicsObjectsByName(X2_POINT_NAME);

    addGraphicsPoint(xy0, x0Color, X0_POINT_NAME, "a");
    addGraphicsPoint(xy1, x1Color, X1_POINT_NAME, "b");
    addGraphicsPoint(xy2, x2Color, X2_POINT_NAME, "c");
  }//setInitialXs

  //set value in k column: step number
  public void setK(int value)
  {
    outputPanel.addValue(COLUMN_K, value);
  }//setK

  //methods to set x
  public void set_x0(double value, boolean addText)
  {
    // Updates the existing point in place, so xy0 must be non-null; the set_x*, set_f* and setXY*
    // methods append to the table only when addText is true.
    xy0.x = value;
    if (addText)
    {
      outputPanel.addValue(COLUMN_X, value);
    }//if
  }//set_x0

  public void set_x1(double value, boolean addText)
  {
    xy1.x = value;
    if (addText)
    {
      outputPanel.addValue(COLUMN_X, value);
    }//if
  }//set_x1

  public void set_x2(double value, boolean addText)
  {
    xy2.x = value;
    if (addText)
    {
      outputPanel.addValue(COLUMN_X, value);
    }//if
  }//set_x2

  public void setXY0(Point2D.Double point, boolean addText)
  {
    // The caller's point object is kept, not copied, so later set_x0 or set_f0 calls change that
    // object.
    xy0 = point;
    if (addText)
    {
      outputPanel.addValue(COLUMN_X, xy0.x);
    }//if
  }//setXY0

  //methods to set f
  public void set_f0(double value, boolean addText)
  {
    xy0.y = value;
    if (addText)
    {
      outputPanel.addValue(COLUMN_FX, value);
    }//if
  }//set_f0

  public void set_f1(double value, boolean addText)
  {
    xy1.y = value;
    if (addText)
    {
      outputPanel.addValue(COLUMN_FX, value);
    }//if
  }//set_f1

  public void set_f2(double value, boolean addText)
  {
    xy2.y = value;
    if (addText)
    {
      outputPanel.addValue(COLUMN_FX, value);
    }//if
  }//set_f2

  public void setXY1(Point2D.Double point, boolean addText)
  {
    xy1 = point;

    if (addText)
    {
      outputPanel.addValue(COLUMN_X, xy1.x);
    }//if
  }//setXY1

  public void setXY2(Point2D.Double point, boolean addText)
  {
    xy2 = point;
    if (addText)
    {
      outputPanel.addValue(COLUMN_X, xy2.x);
    }//if
  }//setXY2

  /**
   * Refresh all values on the screen.
   */
  public void refreshValues()
  {
    try
    {
      // Get x min/max values from the graph panel
      double left = standardPanel.get_xMin();
      double right = standardPanel.get_xMax();

      // Set the new min and max
      findAndSetMaxMin(left, right);
      standardPanel.setXYbounds(left, right, graphBottom, graphTop);
      setInitialXs(inputPanel.getX0(), inputPanel.getX1(), inputPanel.getX2());
    }//try
    catch (SyntaxException e)
    {
      // The steps that restart started are stopped, as the starting points may not be set.
      stepsPanel.reset();
      // The table is not refilled here, so it stays empty after the resets that came before.
      repaintAll();
      return;
    }

    // The initial table rows are added only when the try block completed.
    startDemo();
    repaintAll();
  }//refreshValues

  /**
   * Initialize the demo based on current input values: evaluate the
   * function at the starting points and display all values.
   */
  public void startDemo()
  {
    //set k
    outputPanel.addValue(COLUMN_K, 0);
    outputPanel.addValue(COLUMN_K, 1);
    outputPanel.addValue(COLUMN_K, 2);

    //set x0,x1,x2
    outputPanel.addValue(COLUMN_X, xy0.x);
    outputPanel.addValue(COLUMN_X, xy1.x);
    outputPanel.addValue(COLUMN_X, xy2.x);

    //set f0, f1, f2
    xy0.y = standardPanel.evaluateFunction(0,xy0.x);
    xy1.y = standardPanel.evaluateFunction(0,xy1.x);
    xy2.y = standardPanel.evaluateFunction(0,xy2.x);
    outputPanel.addValue(COLUMN_FX, xy0.y);
    outputPanel.addValue(COLUMN_FX, xy1.y);
    outputPanel.addValue(COLUMN_FX, xy2.y);

    // set h
    outputPanel.addValue(COLUMN_H, "");
    outputPanel.addValue(COLUMN_H, "");
    outputPanel.addValue(COLUMN_H, "");

    stepsPanel.start(1);

    //plot functions
    standardPanel.plotFunctions();

    repaintAll();
  }//startDemo

  /**
   * Set the global values of graphTop and graphBottom based on
   * estimated maxmin values on the function in the interval [left,right].
   * @param left 
   * @param right 
   */
  public void findAndSetMaxMin(double left, double right)
  {
    // Rounds outward to whole numbers; an estimated max of 8.44 and min of -2.37 give graphTop 9
    // and graphBottom -3.
    graphTop = Math.ceil(standardPanel.getMaxInInterval(left,right));
    graphBottom = Math.floor(standardPanel.getMinInInterval(left,right));
  }//findAndSetMaxMin

  /**
   * Add two 2D double points as vectors
   * @param p1
   * @param p2
   * @return results of addition
   */
  public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2)
  {
    // Returns a new point and leaves both inputs unchanged; subtractVectors works the same way.
    return new Point2D.Double(p1.x+p2.x, p1.y+p2.y);
  }//addVectors

  /**
   * Subtract two 2D double points as vectors
   * @param p1
   * @param p2
   * @return results of subtraction
   */
  public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2)
  {
    return new Point2D.Double(p1.x-p2.x, p1.y-p2.y);
  }//subtractVectors


  /**
   * Calculate value of h, given current values of x and fx
   */
  public void calculateAndSet_h()
  {
    double h;
    //calculate h
    h = (xy0.x - xy2.x)*(xy1.x - xy2.x)*(xy0.y - xy1.y)*xy2.y
            / ((xy0.x - xy2.x)*(xy2.y - xy1.y)*xy0.y - (xy1.x - xy2.x)*(xy2.y - xy0.y)*xy1.y);
       
    // 0/0 gives NaN, for example when f0 = f1 = f2, which makes the numerator and both terms of
    // the denominator zero; h is then shown as 0.
    if (Double.isNaN(h))
    {
      h = 0;
    }
    else if (Double.isInfinite(h))
    {
      // A zero denominator with a nonzero numerator gives an infinity, and both +infinity and
      // -infinity become the positive Double.MAX_VALUE.
      h = Double.MAX_VALUE;
    }

    outputPanel.addValue(COLUMN_H, h);
  }//calculateAndSet_h

  public void calculateAndSet_f0()
  {
    // Re-evaluates function 0 at the current x0, stores the result in the shared point and appends
    // it to the f column; f1 and f2 below work the same way.
    xy0.y = standardPanel.evaluateFunction(0, xy0.x);
    outputPanel.addValue(COLUMN_FX, xy0.y);
  }

  public void calculateAndSet_f1()
  {
    xy1.y = standardPanel.evaluateFunction(0, xy1.x);
    outputPanel.addValue(COLUMN_FX, xy1.y);
  }

  public void calculateAndSet_f2()
  {
    xy2.y = standardPanel.evaluateFunction(0, xy2.x);
    outputPanel.addValue(COLUMN_FX, xy2.y);
  }


  /**
   * Overloads that take a radius pass it through; the others use POINT_RADIUS, and the label
   * overloads attach the text shown next to the marker.
   */
  public void addGraphicsPoint(double x, double y, Color pointColor, String name, int radius)
  {
    Point2D.Double point = new Point2D.Double(x, y);
    standardPanel.addGraphicsPoint(point, pointColor, radius, name);
  }

  public void addGraphicsPoint(Point2D.Double point, Color pointColor, String name, int radius)
  {
    standardPanel.addGraphicsPoint(point, pointColor, radius, name);
  }


  public void addGraphicsPoint(double x, double y, Color pointColor, String name)
  {
    Point2D.Double point = new Point2D.Double(x, y);
    standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
  }

  public void addGraphicsPoint(double x, double y, Color pointColor, String name, String label)
  {
    Point2D.Double point = new Point2D.Double(x, y);
    standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name, label);
  }

  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name, String label)
  {
    standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name, label);
  }

  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name)
  {
    standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
  }

  /**
   * Forwards the three points and returns the created object, so a caller can keep it for
   * setLinearFraction.
   */
  public LinearFractionGraphicsObject addGraphicsLinearFraction(
          Point2D.Double p1, Point2D.Double p2, Point2D.Double p3, Color color, String name)
  {
    return standardPanel.addGraphicsLinearFraction(p1, p2, p3, color, name);
  }//addGraphicsLinearFraction

  public LinearFractionGraphicsObject setLinearFraction(
          LinearFractionGraphicsObject linearFraction,
          Point2D.Double p1, Point2D.Double p2, Point2D.Double p3, Color color, String name)
  {
    return standardPanel.setLinearFraction(linearFraction, p1, p2, p3, color, name);
  }

  public void addGraphicsLinearFraction(LinearFractionGraphicsObject  linearFraction)
  {
    standardPanel.addGraphicsLinearFraction(linearFraction);
  }


  public ParabolaGraphicsObject addGraphicsParabola(
        Point2D.Double x0f0, Point2D.Double x1f1, Point2D.Double x2f2,
      Color color, String name)
  {
    return standardPanel.addGraphicsParabola(x0f0, x1f1, x2f2, color, name);
  }//addGraphicsParabola

  public ParabolaGraphicsObject addGraphicsParabola(
      double _x, double _fx, double _fpx, double _fppx, Color color, String name)
  {
    return standardPanel.addGraphicsParabola(_x,_fx,_fpx,_fppx,color,name);
  }//addGraphicsParabola

  public void addGraphicsArrow(
    Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor, String name)
  {
    standardPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
  }//addGraphicsArrow

  public GraphicsComponent removeGraphicsObject(String name)
  {
    return standardPanel.removeGraphicsObject(name);
  }

  public void removeAllGraphicsObjects()
  {
    // Removes only the six point names; linear fraction and u objects stay on the graph.
    removeAllGraphicsObjectsByName(X0_POINT_NAME);
    removeAllGraphicsObjectsByName(X1_POINT_NAME);
    removeAllGraphicsObjectsByName(X2_POINT_NAME);
    removeAllGraphicsObjectsByName(F0_POINT_NAME);
    removeAllGraphicsObjectsByName(F1_POINT_NAME);
    removeAllGraphicsObjectsByName(F2_POINT_NAME);
  }

  public boolean removeAllGraphicsObjectsByName(String name)
  {
    return standardPanel.removeAllGraphicsObjectsByName(name);
  }

  public void repaintAll()
  {
    // Repaints this panel and the output, graph and steps panels, which setter calls do not
    // repaint.
    repaint();
    outputPanel.repaint();
    standardPanel.repaint();
    stepsPanel.repaint();
  }




}//class
