package optimization.Ellipsoid;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import NonlinearParser.Function;
import NonlinearParser.InvalidVariableNameException;
import NonlinearParser.SyntaxException;
import NonlinearParser.VariableUndefinedException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * This class is used to demonstrate how the Ellipsoid Method
 * works.
 */
public class Ellipsoid extends JPanel {

    // colors and names used by the GraphicsComponents on the ellipsoid plots
    static final Color PREV_STEPS_COLOR = Color.lightGray;
    static final Color BOUNDARY_COLOR = Color.GREEN;
    static final Color REGION_COLOR = Color.CYAN;
    static final String PREV_STEPS_NAME = "Previous_Step";
    public final String POINT_NAME = "xyPoint";
    public final String S_NAME = "S";

    // define the contour panel background color and the size of the points on the graphs
    private final Color backgroundColor = Color.white;
    private final int POINT_RADIUS = 4;

    // the columns of the output panel
    private final int COLUMN_G = 0;
    private final int COLUMN_X = 1;
    private final int COLUMN_P = 2;

    //dimensions of the feasibility region
    private final int n = 2;

    ///////////////////////////////////////////////////////////////
    // Components                                                //
    ///////////////////////////////////////////////////////////////
    ContourPanel contourPanel;        // the contour plot

    LegendPanel legendPanel;          // the panel with the legend information

    StepsPanel stepsPanel;            // the panel with the current operation

    OutputPanel outputPanel;

    ButtonPanel buttonPanel;          // the example, refresh and reset buttons

    InputPanel inputPanel;            // constraint panel
    JScrollPane inputPane;
    ///////////////////////////////////////////////////////////////
    //  Global Variabals
    ///////////////////////////////////////////////////////////////

    // the tolerance

    public double tolerance;

    //Function value at outputted xy point
    public double fx;

    // the unit step determined by the gradient of the current point
    public double alpha;

    // the number of the steps
    public int rowCount3 = 1;

    // the current point, the previous point, and the function value point
    public Point2D.Double xyPoint;
    public Point2D.Double previous_xyPoint;
    public Point2D.Double fxyPoint;

    // the gradient of the objective function
    public Point2D.Double funcg;

    // the current gradient (either real or for a violated constraint)
    public Point2D.Double gradient;

    // the gradient unit
    public Point2D.Double gunit;

    Color xyColor;
    Color boundColor;
    Color yColor;
    Color circleColor;
    Color fColor;
    Color highlightColor;

    // used to start the program
    private static JFrame mainFrame = null;

    // Constraints are stored in the A matrix where Ax >= b
    public double[][] A = null;

    //Positive definite matrix P
    public double[][] P = null;

    //memory space for b
    public double[] b = null;

    //x vector coordinates stored in x[0] and x[1]
    public double[] x = null;

    //radius of the initial ellipsoid
    public double zoomX = 0;

    ///////////////////////////////////////////////////////////////
    // Main Method                                               //
    ///////////////////////////////////////////////////////////////

    /**
     * Main method to execute the API
     *
     * @param args Command line arguments
     */
    public static void main(String[] args) {
        // Create the frame and add an Ellipsoid panel to it; closing the window exits
        mainFrame = new JFrame();
        mainFrame.setTitle("Ellipsoid Method");
        mainFrame.addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                }
        );

        Ellipsoid ellipsoidMethod = new Ellipsoid();
        mainFrame.getContentPane().add(ellipsoidMethod);
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    ///////////////////////////////////////////////////////////////
    //  Custom Methods                                             //
    ///////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public Ellipsoid() {
        // initialize the globals class
        Globals.initializeGlobals();
        // the default tolerance
        tolerance = .0001;

        xyPoint = null;
        xyColor = Color.BLACK;
        fColor = Color.blue;
        boundColor = Color.GREEN;
        circleColor = Color.ORANGE;
        highlightColor = Color.RED.brighter();

        // make the panel with the current operation
        stepsPanel = new StepsPanel(this);

        // make the contour plot
        contourPanel = createContourPanel();

        // make the panel with the legend information
        legendPanel = createLegendPanel();


        // make the output panel
        outputPanel = new OutputPanel();

        buttonPanel = new ButtonPanel(this);

        inputPanel = new InputPanel(this);
        inputPane = new JScrollPane(inputPanel);
        inputPane.setPreferredSize(new Dimension(300,180));
        JPanel p1 = new JPanel();
        p1.setLayout(new BoxLayout(p1,BoxLayout.Y_AXIS));
        p1.add(Box.createVerticalStrut(10));
        p1.add(legendPanel);
        p1.add(Box.createVerticalStrut(10));
        p1.add(stepsPanel);
        p1.add(Box.createVerticalStrut(10));
        p1.add(buttonPanel);
        p1.add(Box.createVerticalStrut(10));
        p1.add(inputPane);

        // make a panel for the contour plot and input panel
        JPanel topPanel = new JPanel();
        topPanel.add(contourPanel);
        topPanel.add(p1);

        // make the ellipsoid panel
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        this.setPreferredSize(new Dimension(800,700));
        this.add(topPanel);
        this.add(outputPanel);
    }


    /**
     * Bounds are integers in plot coordinates and are passed straight to the contour panel.
     */
    public void setContourBounds(int xMin, int xMax, int yMin, int yMax){
      contourPanel.setXYbounds(xMin, xMax, yMin, yMax);

    }


    public void setNumContours(int num){
       contourPanel.setNumContours(num);
    }

    public void setFunctions(String[] functions){
      contourPanel.setFunctions(functions);
    }

    /**
     * Records the objective gradient both as the current gradient and as funcg, which funcGradient
     * returns later; both fields share one object, so rebuild it rather than mutate it.
     */
    public void setInitialGradient(double a1, double a2){
       // set the gradient
       contourPanel.f1 = a1;
       contourPanel.f2 = a2;
       gradient = new Point2D.Double(a1, a2);
       funcg = gradient;
       outputPanel.setValue(0,0,gradient);
     }

    public Point2D.Double getGradient(){
      return gradient;
    }

    /**
     * Sets the constraints of the received function
     *
     * @param A The linear combination of variables
     * @param b The conditions
     */
    public  void setConstraints(double[][] A, double[] b){
        this.A = A;
        this.b = b;
        inputPanel.clearConstraints();
        for(int i = 0; i < A.length; i++){
          inputPanel.addConstraint(A[i][0],A[i][1],b[i]);
        }
    }

    /**
     * Appends one row to A and b and restarts the demo; A must already hold at least one row,
     * since A[0] sets the column count.
     */
    public  void addConstraint(double xcoeff, double ycoeff, double b){
        double[][] new_coeff = new double[1][2];
        new_coeff[0] = new double[2];
        new_coeff[0][0] = xcoeff;
        new_coeff[0][1] = ycoeff;

        double[][] new_A = new double[A.length + 1][A[0].length];
        double[] new_B = new double[this.b.length+1];

        // Shallow copy: new_A shares the existing row arrays with the old A.
        System.arraycopy(A, 0, new_A, 0, A.length);
        System.arraycopy(new_coeff, 0, new_A, A.length, 1);

        System.arraycopy(this.b, 0, new_B,0, this.b.length);
        new_B[this.b.length] = b;
        this.A = new_A;
        this.b = new_B;
        startDemo();

    }

    /**
     * Removes row idx from A and b; idx must lie in [0, A.length), or arraycopy throws
     * IndexOutOfBoundsException. An empty A is left unchanged.
     */
    public void rmConstraint(int idx){
      if(A.length == 0)
          return;

      double[][] new_A = new double[A.length - 1][A[0].length];
      double[] new_B = new double[b.length - 1];
      System.out.println("info: alength:" + A.length+" blength: "+b.length+" idx:"+idx);
      System.arraycopy(A, 0, new_A, 0, idx);
      System.arraycopy(A, idx+1, new_A, idx, A.length - idx - 1);

      System.arraycopy(b, 0, new_B,0, idx);
      System.arraycopy(b, idx+1, new_B, idx, b.length - idx - 1);
      this.A = new_A;
      this.b = new_B;
      startDemo();
    }

    /*Method to set the initial ellipsoid with an initial point and one
     * value used to determine the shape and size of the ellipsoid
     */
     public void setStartEllipsoid(Point2D.Double xy){

      xyPoint = xy;

      //Setting the x vector xy point values to the x array
      x = new double[2];
      x[0] = xyPoint.getX();
      x[1] = xyPoint.getY();

      //compute the largest circle containing feasible points
      double r = calcInitalCircle();
      this.zoomX = r;


      /*Creating starting points ellipsoid
      E_0 is a ball of radius r, so P starts as r^2 times
      the identity matrix.  */

      this.P = new double[2][2];
      // A ball of radius r has P = r²·I, so r = 5 gives P = [[25,0],[0,25]]; the diameter 2r is
      // what gets drawn.
      this.P[0][0] = r*r;
      this.P[1][1] = r*r;

      //assign ellipsoid values into functions
      setInitialEllipsoid(xy,2*r,2*r,0);

      //store initial P value to output panel
      outputPanel.setValue(0,2,Pcopy());
    }

    public void setStartEllipsoid(Point2D.Double xy, double zoomX){
      this.zoomX = zoomX;

      this.P = new double[2][2];
      this.P[0][0] = zoomX*zoomX;
      this.P[1][1] = zoomX*zoomX;

      setInitialEllipsoid(xy,2*zoomX,2*zoomX,0);
      outputPanel.setValue(0,2,Pcopy());
      }

    public void restart(){
      this.stepsPanel.reset();
      outputPanel.reset();
      this.stepsPanel.stepNumber = 0;
    }

    //Method to calculate the initial circle for our start case using a set of constraints.
    public double calcInitalCircle(){

      //variable storing all the feasible points
      Vector<Point2D.Double> feasible = new Vector<Point2D.Double>();


      //Determines all feasible points using the constraint
      if (A == null || b == null) {
        System.out.println("A and b are not set yet");
        return 0.0;
      }
      else {
        //setting local variables
        int n = A.length;
        double coeff_x;
        double coeff_y;
        double b_val;
        double x = 0; //x coordinate variable
        double y = 0; //y coordinate variable
        boolean allSatisfied = false;


        //looping through each pair of constraints to calculate their intersection points
        for(int i = 0; i < n; i++){
          coeff_x = A[i][0];
          coeff_y = A[i][1];
          b_val = b[i];
          // j starts at i, so a row paired with itself has determinant 0 and is skipped.
          for(int j = i; j < n; j++){
            allSatisfied = true;
            //rule to solve using cramer's rule
            double coeff_x_delta = A[j][0];
            double coeff_y_delta = A[j][1];
            double b_val_delta = b[j];
            double determinant = (coeff_x*coeff_y_delta) - (coeff_y*coeff_x_delta);

            //check the bound of determinant and determine whether to keep the pair of constraint
            //to compute x and y
            if(Math.abs(determinant) < Math.pow(10,-5)){continue;}
            else
            {
              //computing the intersection x and y of the two constraints
              //Using Cramer's Rules
              x = ((coeff_y_delta*b_val) - (b_val_delta*coeff_y))/determinant;
              // Picks which row to solve for y; dividing by a zero coefficient_y would give an
              // infinite or NaN y.
              if(Math.abs(coeff_y_delta) < Math.pow(10,-5))
              {y = (b_val - (coeff_x*x))/coeff_y;}
              else
              {y = (b_val_delta - (coeff_x_delta*x))/coeff_y_delta;}

              // check whether the intersection point violates any constraint
              for(int k = 0; k < n; k++){
                // Any violated row makes the intersection infeasible; equality counts as
                // satisfied.
                if(((A[k][0]*x) + (A[k][1]*y)) < b[k]){
                  allSatisfied = false;
                }
              }
            }
            //if located in a feasible point, add the point to the vector list.
            if(allSatisfied){feasible.add(new Point2D.Double(x,y));}
          }
        }

        //Use distance formula to return the longest distance from initial xy point
        double max_dist = 0;
        // Needs xyPoint set before the call.
        double x_xyPoint = xyPoint.getX();
        double y_xyPoint = xyPoint.getY();
        for(int m = 0; m < feasible.size(); m++){
          if(max_dist < (feasible.elementAt(m).distance(xyPoint))) {max_dist = feasible.elementAt(m).distance(xyPoint);}
        }

        return max_dist;
      }
    }


    /*Method to set the initial ellipsoid xyPoint, zoomX, zoomY, and angle.
      This is used to get the ellipsoid graphics started.
    */
    public void setInitialEllipsoid(Point2D.Double xy, double zoomX, double zoomY, double angle){
        // display the xyPoint
        outputPanel.setValue(0,1,xyPoint);

        // remove the current initial point, and add the new one
        removeGraphicsObject(POINT_NAME);
        addGraphicsPoint(xy, xyColor, POINT_NAME);

        //Adding a new graphics ellipse at the current point with the given size and angle
        contourPanel.addGraphicsEllipse(xyPoint.x, xyPoint.y, xyPoint.x, circleColor, zoomX, zoomY, angle, "ellipseFromP");
    }

    // removes a GraphicsComponent from the contour plot
    public GraphicsComponent removeGraphicsObject(String gcName) {
        return (contourPanel.removeGraphicsObject(gcName));
    }

    // adds lines to the contour plot
    public void addGraphicsLines(Point2D.Double[][] pointArray, Color lineColor,
        String name) {
        int numPoints = pointArray.length;
        for(int i = 0; i < numPoints; i++)
            contourPanel.addGraphicsLine(pointArray[i][0], pointArray[i][1], lineColor, name);
    }

    // adds points to the contour plot
    public void addGraphicsPoint(Point2D.Double point, Color pointColor, String name) {
       contourPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
    }

    // adds arrow to the contour plot
    public void addGraphicsArrow(Point2D.Double p1, Point2D.Double p2, Color arrowColor, String name) {
        contourPanel.addGraphicsArrow(p1, p2, arrowColor, name);
    }

    // gets the current step number
    public int getStepNumber() {
       return (stepsPanel.stepNumber);
    }

    //Updating the ellipsoid in graphics panel
    public void updateEllipse(){
      //Calculating eigenvalues and eigenvectors of P to size and rotate the ellipsoid
      double b = -1*((P[0][0] + P[1][1]));
      // b and c are the trace terms of the characteristic polynomial λ² + bλ + c of the 2x2 matrix
      // P; its roots are the eigenvalues, and the square roots of these become the semi-axes.
      double c = (P[0][0]* P[1][1]) - (P[0][1]*P[1][0]);
      double lamda1 = ((-1*b) + Math.sqrt((b*b) - (4*c)))/2;
      double lamda2 = ((-1*b) - Math.sqrt((b*b) - (4*c)))/2;
      // Divides by P[0][1]², so a diagonal P (as at the start) takes its angle from the axes instead.
      double norm1 = 1 + ((lamda1 - P[0][0])*(lamda1-P[0][0]))/(P[0][1]*P[0][1]);
      double[] v1 = {1/norm1, (lamda1-P[0][0])/(P[0][1]*norm1)};
      double angle = (P[0][1] == 0) ? ((P[0][0] >= P[1][1]) ? 0 : Math.PI/2) : -1*Math.atan(v1[1]/v1[0]);

      //Removing previous ellipsoid and adding new ellipsoid to graphics panel
      contourPanel.removeGraphicsObject("ellipseFromP");
      contourPanel.addGraphicsEllipse(xyPoint.getX(),xyPoint.getY(),xyPoint.getX(), circleColor,2*Math.sqrt(Math.abs(lamda1)),2*Math.sqrt(Math.abs(lamda2)), angle,"ellipseFromP");
      }




    private LegendPanel createLegendPanel() {
      // create the panel
      LegendPanel lgdPnl = new LegendPanel("Legend", 20);

      // add the features of the panel

      // add the linear constraints
        AttributedString aString1 = new AttributedString("constraints");
        aString1.addAttribute(TextAttribute.FONT, Globals.boldFont);

        lgdPnl.addLineMarker(30, boundColor, aString1);


      // add function
        AttributedString aString2 = new AttributedString("f(x)");
        aString2.addAttribute(TextAttribute.FONT, Globals.plainFont);

        lgdPnl.addLineMarker(30, fColor, aString2);

      //add Ellipsoid
      AttributedString aString3 = new AttributedString("ellipsoid");
      aString3.addAttribute(TextAttribute.FONT, Globals.boldFont);

      lgdPnl.addCircleMarker(15, circleColor, aString3);


      // return the panel
      return(lgdPnl);
    }


    private ContourPanel createContourPanel() {
       // create the panel

       // the graphicspanel listener needs a parent (used to click the button)
        imagePanel cntPnl = new imagePanel(
            new PanelMouseListener(this),
            1,
            this, stepsPanel);

       // the contour panel buttons and panel listener should be disabled
       cntPnl.setEnabledPanelMouseListener(false);
       cntPnl.setEnabledClearButton(false);
       cntPnl.setEnabledPlotButton(false);


       // change the size
       cntPnl.setCanvasSize(400, 400);

       // change the function color
       Color [] functionColors = new Color[] {fColor};
       ((imagePanel)cntPnl).setFunctionColors(functionColors);

       // change the border
       cntPnl.setBorder(new BevelBorder(BevelBorder.RAISED));

       // set the parent
       cntPnl.setParent(this);
       // Marks the plot as a linear problem for the contour panel.
       cntPnl.linear = true;

       return(cntPnl);
    }


    /**
     * Sets xyPoint to null; startDemo and calcInitalCircle need it set again before they run.
     */
    public void resetAll() {
      // remove all the graphics objects
      contourPanel.reset();

      // reset the output panels
      stepsPanel.reset();

      outputPanel.reset();

      // we need to reset all the globals
      xyPoint = null;

      repaint();
    }

    public void repaintAll() {
       // reset all the panels
       outputPanel.repaint();
       contourPanel.repaint();
       stepsPanel.repaint();
       repaint();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Function that starts up the Ellipsoid operation                      //
    ///////////////////////////////////////////////////////////////////////////
    public void startDemo() {
      // remove the initial point (we show it to the user)
      contourPanel.removeGraphicsObject(POINT_NAME);

      // put the first point on the matrix
      outputPanel.setValue(0,1,xyPoint);

      // display the xyPoint on the contour panel
      stepsPanel.start(0);
      addGraphicsPoint(xyPoint, xyColor, POINT_NAME);

      // copy the current point into the x vector
      x[0] = xyPoint.getX();
      x[1] = xyPoint.getY();

      //Updating the new feasiblity graphics
      Color[] bound_colors = new Color[A.length];
      for(int i = 0; i < A.length; i++){
        bound_colors[i] = BOUNDARY_COLOR;
      }
      contourPanel.changeGraphicsFeasibleRegion(A,b,REGION_COLOR,bound_colors, "bounds");

      contourPanel.doPlot();

      // reset the cursor
      setCursor(Globals.defaultCursor);
    }


/**
 * The objective is linear, so its symbolic gradient is constant; evaluating at the unit points
 * reads the coefficients. On a parse or evaluation error the values stay 0.
 */
public void refreshValues() {
  contourPanel.doPlot();
  Function[] g = contourPanel.getSymbolicGradient(0);

  //Will differentiate the function at gradient x = 1, y = 0. We store this value in gradient.x variable representing x and y in gradient.y
  double x = 0;
  double y = 0;
  try {
    x = g[0].evaluate(contourPanel.getIndVariable1(), 1, contourPanel.getIndVariable2(), 0);
    y = g[1].evaluate(contourPanel.getIndVariable1(), 0, contourPanel.getIndVariable2(), 1);
  } catch (ArithmeticException e){
    e.printStackTrace();
  } catch (InvalidVariableNameException e){
    e.printStackTrace();
  } catch (VariableUndefinedException e) {
    e.printStackTrace();
  } catch (SyntaxException e){
    e.printStackTrace();
  }
  this.setInitialGradient(x,y);
  this.setStartEllipsoid(xyPoint,zoomX);
  this.startDemo();
  inputPane.revalidate();
  this.repaint();
}


/**
 * Cut direction for a violated row i: the negated row of A, since that row requires A[i]·x >=
 * b[i].
 */
public Point2D.Double negConstraint(int i){
    System.out.println("violate: " +i);
    gradient = new Point2D.Double(-1*A[i][0], -1*A[i][1]);
    outputPanel.addValue(0, gradient);
    return gradient;
  }

  public Point2D.Double funcGradient(){
    // use the objective function gradient
    gradient = funcg;
    //displays in array
    outputPanel.addValue(0, gradient);
    return gradient;
  }

/*Calculates g unit*/
public Point2D.Double calcGUnit(){
  double stepsize = calc_stepsize(gradient, P);
  gunit = new Point2D.Double(gradient.getX()*stepsize, gradient.getY()*stepsize);
  return gunit;
 }

//Calculating solution
public Point2D.Double calcSolution(){
  System.out.println("xyPoint is: " + x[0] + " " + x[1]);
  System.out.println("gunit is: " + gunit.getX()+ " " + gunit.getY());
  for(int i = 0; i < n; i++){
    double s = (P[i][0]*gunit.getX() + P[i][1]*gunit.getY())/(n+1);
    x[i] = x[i]- s;
  }
  //store x vector as the xyPoint coordinate
  xyPoint = new Point2D.Double(x[0],x[1]);
  outputPanel.addValue(COLUMN_X, xyPoint);
  System.out.println("xyPoint is: " + x[0] + " " + x[1]);
  return xyPoint;
}

// returns the index of the first violated constraint, or -1 if none is violated
public int constraint(){
  double[] x = {xyPoint.getX(), xyPoint.getY()};
  for(int i = 0; i < A.length; i++){
    double curr = 0;
    for(int j = 0; j < x.length; j++){
      curr += A[i][j]*x[j];
    }
    if(curr - b[i] < 0)
      return i;
  }
  return -1;
}

/*Calculating step size */
public double calc_stepsize(Point2D g, double[][] P){
  // Quadratic form gᵀPg; it is 0 when g is the zero vector, giving an infinite step.
  double denom = g.getX()*P[0][0]*g.getX() + g.getX()*P[0][1]*g.getY() + g.getY()*P[1][0]*g.getX() + g.getY()*P[1][1]*g.getY();
  return (1/Math.sqrt(denom));
}

//Create a copy of the P matrix
public double[][] Pcopy() {
  double[][] pcopy = new double[2][2];
  for(int i = 0; i < n; i++){
    for(int j = 0; j < n; j++){
      pcopy[i][j] = this.P[i][j];
    }
  }
  return pcopy;
}

//calculates and updates the P prime value in ellipsoid method
public void updateP(){
  // Update P' = n²/(n²-1)·(P - 2/(n+1)·Pĝ ĝᵀP); with n = 2 the scale is 4/3 and the factor 2/3. pg
  // is computed first because P is overwritten in place.
  double scale = (n*n)/((n*n) - 1.0);
  double[] pg = new double[2];
  for(int i = 0; i < n; i++){
    pg[i] = P[i][0]*gunit.getX()+ P[i][1]*gunit.getY();
  }

  for(int i = 0; i < n; i++){
    for (int j = 0; j < n; j++){
      P[i][j] = (scale*(P[i][j] - (2*pg[i]*pg[j]/(n+1))));
      System.out.print(P[i][j]+" ");
    }
    System.out.println();
  }

  //Printing to the output panel and graphing new ellipsoid method
  outputPanel.addValue(2,Pcopy());
  updateEllipse();
  }
}
