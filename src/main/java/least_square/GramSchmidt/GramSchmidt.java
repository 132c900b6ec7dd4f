/*
 * Runs an interactive two-vector Gram-Schmidt demo on a plot panel, with a legend, a steps panel
 * and buttons beside it. PanelMouseListener turns two clicks into a1 and a2 through setVector1 and
 * setVector2, then calls startDemo, which hands control to the steps panel at step 1. The
 * computation methods share state through public fields and must run in order: normalizeVector1
 * needs a1, project needs q1 and a2, subtract needs projectedVector, and normalize_a2xVector needs
 * a2xVector. Each drawing is registered under a fixed name, so removeAllGraphicsObjects can clear
 * them before a refresh, while resetAll wipes the plot and returns to waiting for clicks.
 */
package least_square.GramSchmidt;

import Jama.Matrix;

import StandardPlotter.GraphicsComponent;
import StandardPlotter.StandardPanel;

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

public class GramSchmidt extends JPanel implements VectorsParent
{
   public final int POINT_RADIUS = 3;
   /**
    * Also passed to LegendPanel as its row spacing, so each legend row is 20 pixels apart.
    */
   public final int ARROW_LENGTH = 20;

   // names of the various graphics objects drawn in the plot
   public final String NORM_VECTOR1 = "q\u2081";
   /**
    * These strings are both legend labels and the keys graphics are stored under;
    * removeAllGraphicsObjects deletes by exactly these keys.
    */
   public final String VECTOR1_NAME = "a\u2081";
   public final String VECTOR2_NAME = "a\u2082";
   /**
    * Both lines drawn in project() share this name, so one removal by name clears the pair.
    */
   public final String PROJECTED_NAME = "projectedVector";
   public final String A2X_LINE_NAME = "a - 2x line";
   public final String A2X_VECTOR_NAME = "a - 2x Vector";
   public final String NORM_A2X_NAME = "norm(a - 2x)";

   // vector specifications
   public final Point2D.Double originPoint = new Point2D.Double(0, 0);
   /**
    * Null until the first click, and null again after resetAll; refresh and refreshValues check
    * for null before using the vectors.
    */
   public Point2D.Double a1;                // first vector provided by user
   public Point2D.Double a2;                // second vector provided by user
   /**
    * q1 is a1 scaled to length 1 and q2 is a2xVector scaled to length 1, so together they form the
    * orthonormal pair the demo builds.
    */
   public Point2D.Double q1, q2;            // vector 1 normalized and vector a - 2x normalized
   public Point2D.Double a2xVector,vectorQ3;           // this is vector a - 2x
   /**
    * Set by project() and read by subtract(), so project must run first.
    */
   public Point2D.Double projectedVector;   // projection of vector 2 onto q1

   // Physical colors for various vectors
   public final Color a1Color = Color.red; // first vector
   public final Color a2Color = new Color(230,0,0);// second vector
   public final Color mirrorColor = Color.lightGray;
   public final Color vColor = Color.blue;
   public final Color avColor = Color.green;
   public final Color extendColor = new Color(0, 100, 0);
   public final Color resultColor =  new Color(100,0,100);
   public final Color q1Color = Color.green; //  vector 1 normalized
   public final Color projectedVectorColor = Color.lightGray;
   public final Color a2xLineColor = new Color(160,160,160);
   public final Color a2xVectorColor = Color.magenta;
   public final Color q2Color = new Color(0,150,0);

   // panels we use
   StandardPanel standardPanel;
   LegendPanel legendPanel;
   StepsPanel stepsPanel;
   ButtonPanel buttonPanel;
   double tolerance;



   /**
    * The PanelMouseListener associated with this application.
    *
    * @see PanelMouseListener
    */
   PanelMouseListener panelMouseListener;

   private static JFrame mainFrame = null;

   public GramSchmidt()
   {
      // Must run before createLegendPanel, which reads Globals.plainFont and boldFont; those stay
      // null until this call.
      Globals.initializeGlobals();
      a2 = null; a1 = null;
      tolerance = 0.0001;

      // initialize the panels and create the interface
      stepsPanel = new StepsPanel(this);
      stepsPanel.start(0); // initial step, waiting for user input

      // The listener is built before the plot panel because the plot panel takes it in its
      // constructor to receive clicks.
      panelMouseListener = new PanelMouseListener(this);
      standardPanel = createStandardPanel(panelMouseListener);
      legendPanel = createLegendPanel();
      buttonPanel = new ButtonPanel(this);

      JPanel rightPanel = new JPanel();
      rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

      rightPanel.add(Box.createVerticalStrut(10));
      rightPanel.add(legendPanel);
      rightPanel.add(Box.createVerticalStrut(10));
      rightPanel.add(stepsPanel);
      rightPanel.add(Box.createVerticalStrut(20));
      rightPanel.add(buttonPanel);
      rightPanel.add(Box.createVerticalGlue());

      JPanel leftPanel = new JPanel();
      leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
      leftPanel.add(standardPanel);

      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      add(leftPanel);
      add(rightPanel);
   }

   /**
   * Method createStandardPanel. Creates a StandardPanel object which manages drawing within the application.
   *
   * @return  The new standardPanel object
   * @see StandardPanel
   */
   public static StandardPanel createStandardPanel(PanelMouseListener panelMouseListener)
   {
      // Enabled here so the first two clicks on a new panel are accepted; the listener disables
      // itself after the second click.
      panelMouseListener.setEnabledListener(true);

      StandardPanel standardPanel = new StandardPanel(panelMouseListener, false, 0);
      standardPanel.setEnabledPlotButton(false);
      standardPanel.setEnabledClearButton(false);
      standardPanel.set_xOneToOneState(false);
      standardPanel.set_yOneToOneState(false);
      standardPanel.setEnabledInputPanel(false);
      standardPanel.plotPanel.setAxesVisible(true);
      standardPanel.plotPanel.setAxisLabels("","");
      // The axes run from -1.5 to 1.5 so the unit vectors q1 and q2 fit with room to spare.
      standardPanel.setXYbounds(-1.5, 1.5, -1.5, 1.5);
      standardPanel.setPanelSize(350,350);
      return standardPanel;
   }

   /**
   * Method createLegendPanel. Create information panel which includes labels and description text
   */
   private LegendPanel createLegendPanel()
   {
      LegendPanel legendPanel = new LegendPanel("Legend", ARROW_LENGTH);
      
      AttributedString a1Label = new AttributedString(VECTOR1_NAME);
      a1Label.addAttribute(TextAttribute.FONT, Globals.plainFont);
      // Only index 0 to 1, the vector letter, is bold; the subscript digit keeps the plain font.
      a1Label.addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
      legendPanel.addArrowMarker(ARROW_LENGTH, a1Color, a1Label);

      AttributedString a2Label = new AttributedString(VECTOR2_NAME);
      a2Label.addAttribute(TextAttribute.FONT, Globals.plainFont);
      a2Label.addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
      legendPanel.addArrowMarker(ARROW_LENGTH, a2Color, a2Label);

      AttributedString norm_a1Label = new AttributedString(NORM_VECTOR1);
      norm_a1Label.addAttribute(TextAttribute.FONT, Globals.plainFont);
      norm_a1Label.addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
      legendPanel.addArrowMarker(ARROW_LENGTH, q1Color, norm_a1Label);

      // Bold ranges pick out each vector letter in this label: index 0 is a, 6 is q, 10 is a and
      // 13 is q. The subscripts, quote, spaces and parentheses stay plain.
      AttributedString a2xLabel = new AttributedString("a\u2082 - (q\u2081' a\u2082)q\u2081");
      a2xLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
      a2xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
      a2xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont, 6, 7);
      a2xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont, 10, 11);
      a2xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont, 13,14);
      legendPanel.addArrowMarker(ARROW_LENGTH, a2xVectorColor, a2xLabel);

      AttributedString norm_a2xLabel = new AttributedString("q\u2082");
      norm_a2xLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
      norm_a2xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
      legendPanel.addArrowMarker(ARROW_LENGTH, q2Color, norm_a2xLabel);

      return legendPanel;
   }

   public static void main(String[] args)
   {
      mainFrame = new JFrame();
      mainFrame.setTitle("Gram Schmidt");

      mainFrame.addWindowListener(new WindowAdapter() 
      { 
          // Closing the window ends the whole JVM.
          public void windowClosing(WindowEvent e) {  System.exit(0); }
      });

      GramSchmidt gramSchmidtApplet = new GramSchmidt();
      mainFrame.getContentPane().add(gramSchmidtApplet);
      mainFrame.pack();
      mainFrame.setVisible(true);
      System.out.println("Size = " + mainFrame.getSize());
   }

   // functions supporting user interface

   public void resetAll()
   {
      // Clears every graphics object on the plot, unlike removeAllGraphicsObjects, which removes
      // only the named demo objects.
      standardPanel.plotPanel.clearGraphicsVector();

      stepsPanel.reset();
      
      a1 = null;
      a2 = null;
      // After a second click the listener has disabled itself, so both the flag and the enabled
      // state must be restored for the next click to set a1 again.
      panelMouseListener.firstClicked = false;
      panelMouseListener.setEnabledListener(true);
      repaintAll();
   }

   public StandardPanel getStandardPanel()
   {
      return standardPanel;
   }

   public void restart()
   {
      // Called by the listener on a first click; it leaves a1 and a2 in place, and the click then
      // overwrites a1.
      standardPanel.resetGraph();
      stepsPanel.reset();
   }

   public void setVector1(double x, double y)
   {
      // Each call adds another arrow without removing the old one, so the refresh path removes all
      // named objects before calling this again.
      a1 = new Point2D.Double(x,y);
      addGraphicsArrow(originPoint, a1, a1Color,VECTOR1_NAME);
   }


   public void setVector1(Point2D.Double vector){ setVector1(vector.x,vector.y); }

   public void setVector2(double x, double y)
   {
      a2 = new Point2D.Double(x,y);
      addGraphicsArrow(originPoint, a2, a2Color, VECTOR2_NAME);
   }

   public void setVector2(Point2D.Double vector){ setVector2(vector.x,vector.y); }

   private double computeDistanceFromOrigin( Point2D.Double _vector)
   {
      // Euclidean length, for example (3, 4) gives 5.
      return Math.sqrt(_vector.x * _vector.x + _vector.y * _vector.y);
   }

   private double getAbsMax(double a, double b)
   {
      // Returns the larger magnitude, for example (-3, 2) gives 3.
      if (Math.abs(a) > Math.abs(b)) { return Math.abs(a); }
      else return Math.abs(b);
   }

   public void normalize_a2xVector()
   {
      q2 = normalizeVector(a2xVector);
      // Continuing the example, (0, 0.7) normalizes to q2 = (0, 1). If a2 is parallel to a1,
      // a2xVector is zero and q2 becomes NaN.
      addGraphicsArrow(originPoint, q2, q2Color, NORM_A2X_NAME);
   }

   public Matrix formMatrix(Point2D.Double point)
   {
      // Builds a 2x1 column vector so Jama products such as transpose and times give the
      // projection formula directly.
      double[][] pointValues = new double [2][1];
      pointValues[0][0] = point.x;
      pointValues[1][0] = point.y;
      return new Matrix(pointValues);
   }

   public Point2D.Double normalizeVector(Point2D.Double vector)
   {
      Matrix vectorMatrix = formMatrix(vector);
      // For a 2x1 matrix the 2-norm is the Euclidean length, so (3, 4) gives 5 and a result of
      // (0.6, 0.8). A zero vector divides by zero and gives NaN components.
      double vectorNorm = vectorMatrix.norm2();
      double x = vectorMatrix.get(0,0)/vectorNorm;
      double y = vectorMatrix.get(1,0)/vectorNorm;
      return new Point2D.Double(x,y);

   }

   public void normalizeVector1()
   {
      q1 = normalizeVector(a1);
      addGraphicsArrow(originPoint, q1, q1Color,NORM_VECTOR1);
   }

   public void project()
   {
      Matrix q1Matrix = formMatrix(q1);
      Matrix a2Matrix = formMatrix(a2);

      // projection of a2 onto q1: q1 (q1' a2)
      Matrix q1TransposeMatrix = q1Matrix.transpose();
      // The inner product q1' a2 is a 1x1 scalar, and q1 times it is the projection; no division
      // is needed because q1 has unit length. For q1 = (1, 0) and a2 = (0.5, 0.7), the scalar is
      // 0.5 and the projection is (0.5, 0).
      Matrix matrix2Transpose = q1Matrix.times(q1TransposeMatrix.times(a2Matrix));
      projectedVector = new Point2D.Double(matrix2Transpose.get(0,0), matrix2Transpose.get(1,0));

      // add to graphicslines of standard panel
      addGraphicsLine(originPoint, projectedVector, projectedVectorColor, PROJECTED_NAME);
      // Draws a dropline from the tip of a2 to its foot on the q1 direction.
      addGraphicsLine(a2, projectedVector, projectedVectorColor, PROJECTED_NAME);
   }

   public void subtract()
   {
      Matrix projectedMatrix = formMatrix(projectedVector);

      Matrix a2Matrix = formMatrix(a2);

      // a2 minus its projection is orthogonal to q1; in the example above (0.5, 0.7) minus (0.5,
      // 0) gives (0, 0.7).
      projectedMatrix = a2Matrix.minus(projectedMatrix);

      a2xVector = new Point2D.Double(projectedMatrix.get(0,0), projectedMatrix.get(1,0));
      addGraphicsLine(a2, a2xVector, a2xLineColor, A2X_LINE_NAME);
      addGraphicsArrow(originPoint, a2xVector, a2xVectorColor, A2X_VECTOR_NAME);
   }

   // recompute the steps based on the user-specified vectors
   public void refreshValues()
   {
      // Silently does nothing until the user has picked both vectors.
      if (a1 == null || a2 == null) { return; }
      stepsPanel.refreshValues();
      repaintAll();
   }

   // Start the Gram-Schmidt demo by letting the stepsPanel trigger other functionality
   public void startDemo()
   {
      // Step 1 is the state after both vectors are known, while the constructor starts at step 0
      // to wait for input.
      stepsPanel.start(1); // step after both user vectors are set
      repaintAll();
   }

   // utility functions for Use by other functions

   public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2)
   {
      return new Point2D.Double(p1.x + p2.x, p1.y +p2.y);
   } // function addVectors

   public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2)
   {
      return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
   }

   /**
    * Functions to interact with the StandardPanel component
    */
   public void addGraphicsLine(Point2D.Double xy1, double slope, Color lineColor, String name) {
      standardPanel.addGraphicsLine(xy1, slope, lineColor, name, null);
   }

   public void addGraphicsLine(Point2D.Double xy1, Point2D.Double xy2,  Color lineColor,String name)
   {
      standardPanel.addGraphicsLine(xy1, xy2, 3, lineColor, name, null);
   }

   public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor,String name)
   {
      standardPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
   }

   public GraphicsComponent removeGraphicsObject(String name) {
      return standardPanel.removeGraphicsObject(name);
   }

   public void removeAllGraphicsObjects()
   {
      // This list must name every key the add methods use; a graphic stored under any other name
      // would survive a refresh and be drawn twice.
      removeAllGraphicsObjectsByName(VECTOR1_NAME);
      removeAllGraphicsObjectsByName(VECTOR2_NAME);
      removeAllGraphicsObjectsByName(NORM_VECTOR1);
      removeAllGraphicsObjectsByName(PROJECTED_NAME);
      removeAllGraphicsObjectsByName(A2X_LINE_NAME);
      removeAllGraphicsObjectsByName(A2X_VECTOR_NAME);
      removeAllGraphicsObjectsByName(NORM_A2X_NAME);


   }

   public boolean removeAllGraphicsObjectsByName(String name)
   {
      return standardPanel.removeAllGraphicsObjectsByName(name);
   }

   
   public void repaintAll()
   {
      // Repaints the plot and steps panels explicitly as well as this container.
      repaint();
      standardPanel.repaint();
      stepsPanel.repaint();
   }

}
