/*
 * Runs a two-dimensional power and inverse iteration demo on a 2x2 matrix and plots each iterate
 * as an arrow from the origin. setMatrix stores the matrix, builds a Jama matrix and its LU
 * factors, computes the exact eigenpairs and draws them. The current vector is then stepped by
 * calculateAndSetPowerVector (multiply by A) or calculateAndSetInverseVector (solve with the LU
 * factors). normalizeAndSetVector and calculateAndSetLambda turn an iterate into a scaled vector
 * and an eigenvalue estimate. Shared state is the matrix, currentVector and a color index that
 * cycles through twelve colors. Stages 0, 1 and 2 are passed to the steps panel as the matrix and
 * start vector are set.
 */
package eigenvalues.EigenIteration;

import Jama.EigenvalueDecomposition;
import Jama.LUDecomposition;
import Jama.Matrix;

import StandardPlotter.GraphicsComponent;
import StandardPlotter.ParabolaGraphicsObject;
import StandardPlotter.StandardPanel;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import least_square.GramSchmidt.LegendPanel;

//***********************************************************************
public class EigenIteration extends JPanel implements ItemListener {
//***********************************************************************

  //Constants
  public final int POINT_RADIUS = 3;
  public final int ARROW_LENGTH = 30;

  public final String ARROW_NAME = "arrow";
  public final String NORM_ARROW_NAME = "norm_arrow";
  public final String DOMINANT_EIGENVECTOR_NAME = "dominant";
  public final String SUBDOMINANT_EIGENVECTOR_NAME = "subdominant";

  /**
   * Every arrow drawn by this class starts at this point.
   */
  public final Point2D.Double originPoint = new Point2D.Double(0, 0);

  //Components
  StandardPanel standardPanel;
  LegendPanel legendPanel;
  StepsPanel stepsPanel;
  OutputPanel outputPanel;
  ButtonPanel buttonPanel;
  InputPanel inputPanel;
  PanelMouseListener panelMouseListener;

  //Representation of points
  double tolerance;
  double fpx, graphTop, graphBottom;

  Color dominantColor, subdominantColor;

  //Matrices
  double[][] matrix;
  /**
   * Rebuilt from matrix in setJamaMatrix; calculateExactEigenpairs needs it set first.
   */
  Matrix jMatrix;
  /**
   * LU factors of jMatrix, reused by each inverse-iteration step so the matrix is factored once
   * per setMatrix.
   */
  LUDecomposition luDecomposition;

  //Vectors
  Point2D.Double exactDominantEigenvector = null;
  Point2D.Double exactSubdominantEigenvector = null;
  Point2D.Double currentVector;

  //Color Arrays
  int currentColorIndex;
  /**
   * currentColors holds numColors entries, and the index wraps with (index + 1) % numColors, so
   * the 13th iterate reuses the first color after the start color.
   */
  int numColors;
  Color[] currentColors;

  //Create Applet
  //*****************
  public EigenIteration() {
  //*****************
    // The steps and the legend read their fonts from Globals when they are built.
    Globals.initializeGlobals();
    // The legend built below belongs to the least_square package and also uses its Globals.
    least_square.GramSchmidt.Globals.initializeGlobals();
    matrix = new double[2][2];
    tolerance = 0.0001;
    dominantColor = Color.black;
    subdominantColor = Color.lightGray;

    //create colors;
    currentColorIndex = 0;
    numColors = 12;

    currentColors = new Color[numColors];
    currentColors[0] = new Color(240, 0, 6);
    currentColors[1] = new Color(255, 0, 75);
    currentColors[2] = new Color(239, 1, 138);
    currentColors[3] = new Color(162, 1, 239);
    currentColors[4] = new Color(0, 12, 240);
    currentColors[5] = new Color(0, 150, 240);
    currentColors[6] = new Color(0, 240, 204);
    currentColors[7] = new Color(1, 214, 1);
    currentColors[8] = new Color(139, 215, 0);
    currentColors[9] = new Color(224, 230, 2);
    currentColors[10] = new Color(255, 148, 2);
    currentColors[11] = new Color(255, 9, 2);

    //Create StepsPanel
    stepsPanel = new StepsPanel(this);
    // Stage 0 is shown before any matrix exists; setMatrix moves to 1 and startDemo or restart to
    // 2.
    stepsPanel.start(0);

    //Create StandardPanel
    standardPanel = createStandardPanel();

    //Create LegendPanel
    legendPanel = createLegendPanel();

    //Create OutputPanel
    outputPanel = new OutputPanel();

    //Create ButtonPanel
    buttonPanel = new ButtonPanel(this);

    //Create inputPanel
    inputPanel = new InputPanel();
    // This panel receives the radio-button changes in itemStateChanged to switch the steps shown.
    inputPanel.addItemListener(this);

    //Construct right panel;
    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(legendPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(stepsPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(buttonPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(inputPanel);

    //Construct left panel
    JPanel leftPanel = new JPanel();
    leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));

    leftPanel.add(standardPanel);

    Box outputPanelBox = Box.createHorizontalBox();
    outputPanelBox.add(Box.createHorizontalStrut(100));
    outputPanelBox.add(outputPanel);
    outputPanelBox.add(Box.createHorizontalStrut(100));
    leftPanel.add(outputPanelBox);
    leftPanel.add(Box.createVerticalStrut(10));

    //Layout Applet
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    this.add(leftPanel);
    this.add(rightPanel);
  }

  //-------------------------------------------------
  private StandardPanel createStandardPanel() {
  //-------------------------------------------------
    panelMouseListener = new PanelMouseListener(this);
    // Clicks on the plot are ignored until setMatrix enables the listener; startDemo disables it
    // again.
    panelMouseListener.setEnableListener(false);

    // The plot's own plot, clear and input controls are switched off because this class drives all
    // drawing.
    StandardPanel standardPanel = new StandardPanel(panelMouseListener, false, 0);
    standardPanel.setEnabledPlotButton(false);
    standardPanel.setEnabledClearButton(false);
    standardPanel.set_xOneToOneState(false);
    standardPanel.set_yOneToOneState(false);
    standardPanel.setEnabledInputPanel(false);

    standardPanel.setPanelSize(400, 400);
    return standardPanel;
  }

  //----------------------------------------------------------
  private LegendPanel createLegendPanel() {
  //----------------------------------------------------------
    LegendPanel legendPanel;
    legendPanel = new LegendPanel("Legend", 20);
    AttributedString dominantLabel = new AttributedString("Dominant Eigenvector");
    dominantLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
    legendPanel.addArrowMarker(30, dominantColor, dominantLabel);
    AttributedString subdominantLabel = new AttributedString("Subdominant Eigenvector");
    subdominantLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
    legendPanel.addArrowMarker(30, subdominantColor, subdominantLabel);
    return legendPanel;
  }

  private static JFrame mainFrame = null;

  //-------------------------------
  public static void main(String[] args) {
  //-------------------------------
    mainFrame = new JFrame();
    mainFrame.setTitle("Eigenvalue Iteration Methods");
    mainFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e){
        // Closing the window ends the whole process.
        System.exit(0);
      }
    });

    EigenIteration eigenIterationApplet = new EigenIteration();
    mainFrame.getContentPane().add(eigenIterationApplet);
    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  //*********************
  public void resetApprox() {
  //*********************
    outputPanel.resetApprox();
  }

  //***************************************
  public void resetAll() {
  //***************************************
    standardPanel.reset();
    // Unlike restart, this also clears the matrix fields and makes them editable again.
    stepsPanel.reset();
    outputPanel.reset();

    inputPanel.reset();
    inputPanel.setEditable(true);
    repaintAll();
  }

  //***************************************
  public void restart() {
    //***************************************
    standardPanel.resetGraph();
    // The matrix fields stay locked and the steps go straight to stage 2, ready for a new run on
    // the same matrix.
    stepsPanel.reset();
    outputPanel.reset();
    stepsPanel.start(2);
    inputPanel.setEditable(false);
  }

  //***************************************
  private double getAbsMax(double a, double b) {
  //***************************************
    if (Math.abs(a) > Math.abs(b)) {
      // On equal magnitudes the second value's magnitude is returned; the result is the same
      // either way.
      return Math.abs(a);
    }
    else {
      return Math.abs(b);
    }
  }

  //***************************************
  public Point2D.Double normalize(Point2D.Double vector) {
  //***************************************
    double x, y;
    // Dividing by the larger magnitude makes that component ±1 and keeps the direction, e.g.
    // (2,-4) becomes (0.5,-1). A zero vector gives 0/0, so both components become NaN.
    double largest = getAbsMax(vector.x, vector.y);
    x = vector.x / largest;
    y = vector.y / largest;
    return new Point2D.Double(x, y);
  }

  //*******************************
  public void resetEigenvectors() {
  //*******************************
    exactDominantEigenvector = null;
    exactSubdominantEigenvector = null;
  }

  //*******************************
  public void calculateExactEigenpairs() {
  //*******************************
    EigenvalueDecomposition eigenDecomposition;
    // Only the real eigenvalues and the columns of V are read; column i of V is the eigenvector
    // for eigenvalue i.
    eigenDecomposition = jMatrix.eig();
    double[]realPart = eigenDecomposition.getRealEigenvalues();
    double[][] eigenVectorMatrix = eigenDecomposition.getV().getArrayCopy();
    // The eigenvalue of larger magnitude is the dominant one and a tie counts index 0 as dominant.
    // For the Example matrix, eigenvalues 1 and 2 yield dominant (1,1) and subdominant (1,-1), up
    // to sign, after normalize.
    if (Math.abs(realPart[0]) >= Math.abs(realPart[1])) {
      outputPanel.setExactEigenvalues(realPart[0], realPart[1]);
      exactDominantEigenvector = normalize(
          new Point2D.Double(eigenVectorMatrix[0][0], eigenVectorMatrix[1][0]));
      exactSubdominantEigenvector = normalize(
          new Point2D.Double(eigenVectorMatrix[0][1], eigenVectorMatrix[1][1]));
    }
    else {
      outputPanel.setExactEigenvalues(realPart[1], realPart[0]);
      exactDominantEigenvector = normalize(
          new Point2D.Double(eigenVectorMatrix[0][1], eigenVectorMatrix[1][1]));
      exactSubdominantEigenvector = normalize(
          new Point2D.Double(eigenVectorMatrix[0][0], eigenVectorMatrix[1][0]));
    }
  }

  //************************************************
  public void setJamaMatrix(double[][] matrix) {
  //*************************************************
    jMatrix = new Matrix(matrix);
    // Factoring here means a singular matrix is found only when a later solve fails.
    luDecomposition = new LUDecomposition(jMatrix);
  }

  //***************************************
  Point2D.Double matrixMultiply(double[][] matrix, Point2D.Double vector) {
  //***************************************
    double a11 = matrix[0][0];
    double a12 = matrix[0][1];
    double a21 = matrix[1][0];
    double a22 = matrix[1][1];
    Point2D.Double returnVector = new Point2D.Double();
    // Row-major product A·v: for A = [[1.5,0.5],[0.5,1.5]] and v = (0,1) this gives (0.5,1.5).
    returnVector.x = vector.x * a11 + vector.y * a12;
    returnVector.y = vector.x * a21 + vector.y * a22;
    return returnVector;
  }

  //*******************************
  public Point2D.Double normalizeToScreen(Point2D.Double vector) {
    //*******************************
    double x, y;
    // factor is the inverse of the plot's x width, so dividing by factor times the largest
    // magnitude makes that component equal the width in magnitude. With bounds -2..2, (10,5)
    // becomes (4,2).
    double factor = 1 / (standardPanel.plotPanel.getXMax() - standardPanel.plotPanel.getXMin());
    double largest = factor * getAbsMax(vector.x, vector.y);
    x = vector.x / largest;
    y = vector.y / largest;
    return new Point2D.Double(x, y);
  }

  //**************************************
  public void calculateAndSetPowerVector() {
    //**************************************
    currentVector = matrixMultiply(matrix, currentVector);
    // The color advances before drawing, so the first iterate after setVector uses index 1.
    currentColorIndex = (currentColorIndex + 1) % numColors;
    if ( (currentVector.x < standardPanel.plotPanel.getXMin()
          || currentVector.x > standardPanel.plotPanel.getXMax())
        || (currentVector.y < standardPanel.plotPanel.getYMin()
            || currentVector.y > standardPanel.plotPanel.getYMax())) {
      // Only iterates outside the current plot bounds are rescaled; ones inside are drawn at their
      // true size.
      currentVector = normalizeToScreen(currentVector);
    }
    addGraphicsArrow(originPoint, currentVector, currentColors[currentColorIndex],
                     ARROW_NAME);
  }

  //*************************************
  public boolean calculateAndSetInverseVector() {
    //*************************************
    double[] vectorArray = new double[2];
    vectorArray[0] = currentVector.x;
    vectorArray[1] = currentVector.y;
    // Jama packs the two values into a 2-by-1 column so the LU solve sees a right-hand side b in A
    // x = b.
    Matrix jVector = new Matrix(vectorArray, 2);
    try {
      // Solving A x = v gives one inverse-iteration step without forming the inverse.
      Matrix result = luDecomposition.solve(jVector);
      currentVector = new Point2D.Double(result.get(0, 0), result.get(1, 0));
      if ( (currentVector.x < standardPanel.plotPanel.getXMin()
            || currentVector.x > standardPanel.plotPanel.getXMax())
          || (currentVector.y < standardPanel.plotPanel.getYMin()
              || currentVector.y > standardPanel.plotPanel.getYMax())) {
        currentVector = normalizeToScreen(currentVector);
      }
      currentColorIndex = (currentColorIndex + 1) % numColors;
      addGraphicsArrow(originPoint, currentVector, currentColors[currentColorIndex],
                       ARROW_NAME);
      return true;
    }
    catch (Exception singularMatrixException) {
      // currentVector and the color index are only updated after the solve succeeds, so a failure
      // such as a singular matrix leaves both unchanged.
      return false;
    }
  }

  //*************************************
  public Point2D.Double normalizeAndSetVector() {
  //*************************************
    Point2D.Double normVector = normalize(currentVector);
    // currentVector keeps its unscaled value; the scaled copy is only drawn under NORM_ARROW_NAME
    // and returned.
    currentColorIndex = (currentColorIndex + 1) % numColors;
    addGraphicsArrow(originPoint, normVector, currentColors[currentColorIndex],
                     NORM_ARROW_NAME);
    return normVector;
  }

  //*************************************
  double innerProduct(Point2D.Double vector1, Point2D.Double vector2) {
  //*************************************
    return vector1.x * vector2.x + vector1.y * vector2.y;

  }

  //*************************************
  public void calculateAndSetLambda(Point2D.Double normVector) {
  //*************************************
    Point2D.Double newVector = matrixMultiply(matrix, normVector);
    // Rayleigh quotient vᵀAv / vᵀv: for the Example matrix and v = (1,1), Av = (2,2), giving 4/2 =
    // 2. A normalized vector has a component of ±1, so the denominator is at least 1.
    double lambda = innerProduct(newVector, normVector) /
        innerProduct(normVector, normVector);
    outputPanel.setApproximateEigenvalue(lambda);
  }

  //--------------------------------------------------
  public void setMatrix(double a11, double a12, double a21, double a22) {
  //--------------------------------------------------
    inputPanel.setValue(0, 0, a11);
    inputPanel.setValue(0, 1, a12);
    inputPanel.setValue(1, 0, a21);
    inputPanel.setValue(1, 1, a22);
    // The same values go into the input fields and the working array, so what is shown matches
    // what the iteration uses.
    matrix[0][0] = a11;
    matrix[0][1] = a12;
    matrix[1][0] = a21;
    matrix[1][1] = a22;
    // Must precede calculateExactEigenpairs, which reads jMatrix, and the arrows below, which read
    // the eigenvectors it sets.
    setJamaMatrix(matrix);
    calculateExactEigenpairs();
    addGraphicsArrow(originPoint, exactDominantEigenvector, dominantColor,
                     DOMINANT_EIGENVECTOR_NAME);
    addGraphicsArrow(originPoint, exactSubdominantEigenvector,
                     subdominantColor, SUBDOMINANT_EIGENVECTOR_NAME);
    // Enabling the plot's listener here lets a start vector be chosen once a matrix exists.
    panelMouseListener.setEnableListener(true);
    stepsPanel.start(1);
    repaintAll();
  }

  //--------------------------------------------------
  public void setVector(double x, double y) {
  //--------------------------------------------------
    currentVector = new Point2D.Double(x, y);
    // A new start vector restarts the color cycle. It is drawn with the literal "norm_arrow", the
    // same string as NORM_ARROW_NAME.
    currentColorIndex = 0;
    addGraphicsArrow(originPoint, currentVector, currentColors[currentColorIndex],
                     "norm_arrow");
  }

  //********************************************************
  public void setVector(Point2D.Double vector) {
  //********************************************************
  setVector(vector.x, vector.y);
  }

  //********************************************************
  public void refreshValues() {
  //********************************************************
    //Check that value exists
    try {
      // All four fields are read before setMatrix is called, so one unparseable field leaves the
      // matrix, the plot and the field editability as they were.
      double a11 = inputPanel.getValue(0, 0);
      double a12 = inputPanel.getValue(0, 1);
      double a21 = inputPanel.getValue(1, 0);
      double a22 = inputPanel.getValue(1, 1);
      setMatrix(a11, a12, a21, a22);
      inputPanel.setEditable(false);
    }
    catch (NumberFormatException e) {
    }
  }

  //********************************************************
  public void startDemo() {
  //********************************************************
    panelMouseListener.setEnableListener(false);
    // Picking vectors with the mouse ends here; the run moves to stage 2 with the matrix locked.
    stepsPanel.start(2);
    inputPanel.setEditable(false);
    repaintAll();
  }

  //---------------------------------------------------------------------
  public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
  //--------------------------------------------------------------------
    return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
  }

  //*****************************************************************************
  public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2) {
  //*****************************************************************************
    return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
  }


  //--------------------------------------------------------------
  public void addGraphicsLine(Point2D.Double xy1, double slope,
                              Color lineColor, String name) {
  //--------------------------------------------------------------
    standardPanel.addGraphicsLine(xy1, slope, lineColor, name, null);
  }


  //--------------------------------------------------------------------
  public void addGraphicsPoint(double x, double y, Color pointColor, String name, int radius) {
  //--------------------------------------------------------------------
    Point2D.Double point = new Point2D.Double(x, y);
    standardPanel.addGraphicsPoint(point, pointColor, radius, name);
  }

  //--------------------------------------------------------------------
  public void addGraphicsPoint(Point2D.Double point, Color pointColor, String name, int radius) {
    //--------------------------------------------------------------------
    standardPanel.addGraphicsPoint(point, pointColor, radius, name);
  }


  //--------------------------------------------------------------------
  public void addGraphicsPoint(double x, double y, Color pointColor, String name) {
  //--------------------------------------------------------------------
    Point2D.Double point = new Point2D.Double(x,y);
    // These overloads draw at POINT_RADIUS unless a radius is passed.
    standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
  }

  //--------------------------------------------------------------------
  public void addGraphicsPoint(double x, double y, Color pointColor, String name, String label) {
  //--------------------------------------------------------------------
  Point2D.Double point = new Point2D.Double(x,y);
  standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name,label);
}

  //--------------------------------------------------------------------
  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name, String label) {
  //--------------------------------------------------------------------
    standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name,label);
  }

  //--------------------------------------------------------------------
  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name) {
  //--------------------------------------------------------------------
    standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
  }

  //---------------------------------------------------------------------------------------------------
  public ParabolaGraphicsObject addGraphicsParabola(Point2D.Double x0f0, Point2D.Double x1f1,
                                                    Point2D.Double x2f2,  Color color, String name) {
  //---------------------------------------------------------------------------------------------------
    return standardPanel.addGraphicsParabola(x0f0, x1f1, x2f2, color, name);
  }

  //----------------------------------------------------------------------------------------------------
  public ParabolaGraphicsObject addGraphicsParabola(double _x, double _fx, double _fpx, double _fppx,
                                                    Color color, String name) {
  //----------------------------------------------------------------------------------------------------
    return standardPanel.addGraphicsParabola(_x, _fx, _fpx, _fppx, color, name);
  }

  //------------------------------------------------------------------------------------------------------
  public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor,
                               String name) {
  //------------------------------------------------------------------------------------------------------
    standardPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
  }

  //------------------------------------------------------------------------------------------
  public GraphicsComponent removeGraphicsObject(String name) {
  //------------------------------------------------------------------------------------------
    return standardPanel.removeGraphicsObject(name);
  }

  //----------------------------------
  public void removeAllGraphicsObjects() {
  //----------------------------------
    removeAllGraphicsObjectsByName(ARROW_NAME);
  }

  //-------------------------------------------------------------------
  public boolean removeAllGraphicsObjectsByName(String name) {
  //-------------------------------------------------------------------
    return standardPanel.removeAllGraphicsObjectsByName(name);
  }

  //*******************************************************
  public Matrix formMatrix(Point2D.Double point) {
  //*******************************************************
    double[][] pointValues = new double[2][1];
    // Builds a 2-by-1 column so a point can be used in Jama matrix arithmetic.
    pointValues[0][0] = point.x;
    pointValues[1][0] = point.y;
    return new Matrix(pointValues);
  }

  //*****************************
  public void repaintAll() {
  //*****************************
    repaint();
    // The child panels are repainted as well as this one.
    outputPanel.repaint();
    standardPanel.repaint();
    stepsPanel.repaint();
  }

  //*******************************************************
  public void itemStateChanged(ItemEvent itemEvent) {
  //********************************************************
    if (inputPanel.isPowerIterationSelected()) {
      // Both radio buttons report item events, so a single switch can call this twice; each call
      // reads the current selection, so the result is the same.
      stepsPanel.setPowerIteration();
    }
    else {
      stepsPanel.setInverseIteration();
    }
    repaintAll();
  }
}
