/*
 * Runs an interactive two-variable linear programming demo. It lays out a contour plot, a legend,
 * step controls, a scrolling constraint input and an output table, and it holds the constraint
 * rows A and their right sides b. calcInitialPoint builds a phase-one tableau with an auxiliary
 * column and pivots until it reaches a feasible vertex. It then drops that column to leave the
 * phase-two table, and each calcNextPoint call makes one pivot on that table, updating xyPoint and
 * the output rows. The static maps varAtI and posOfX are shared with the static pivot helper, so
 * calcInitialPoint must rebuild them before calcNextPoint or changeBoundColor runs.
 */
package optimization.Simplex;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import NonlinearParser.Function;
import NonlinearParser.InvalidVariableNameException;
import NonlinearParser.SyntaxException;
import NonlinearParser.VariableUndefinedException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class Simplex extends JPanel
{

  static final Color PREV_STEPS_COLOR = Color.lightGray;
  static final Color BOUNDARY_COLOR = Color.GREEN;
  /**
   * The two active constraint lines share one color, so the plot does not tell them apart.
   */
  static final Color FIRST_EQUATION = Color.BLACK;
  static final Color SECOND_EQUATION = Color.BLACK;
  static final Color REGION_COLOR = Color.CYAN;

  static final String PREV_STEPS_NAME = "Previous_Step";
  public final String POINT_NAME = "xyPoint";
  public final String S_NAME = "S";

  private final Color backgroundColor = Color.white;

  private final int POINT_RADIUS = 4;

  /**
   * Output table column indexes; calcInitialPoint uses the EQ columns by name but passes the point
   * and objective columns as the literals 0 and 1.
   */
  private final int COLUMN_X = 0;
  private final int COLUMN_F = 1;
  private final int COLUMN_EQ1 = 2;
  private final int COLUMN_EQ2 = 3; 

  ContourPanel contourPanel;
  LegendPanel legendPanel;
  StepsPanel stepsPanel;
  OutputPanel outputPanel;
  ButtonPanel buttonPanel;

  //scroll pane for input panel
  InputPanel inputPanel;
  JScrollPane inputPane;

  public double tolerance;
  public double fx;
  public double alpha;
  public int rowCount3 = 1;

  public Point2D.Double xyPoint;
  public Point2D.Double previous_xyPoint;
  public Point2D.Double fxyPoint;
  public Point2D.Double funcg;
  public Point2D.Double gradient;

  //colors for different objects in the applet
  Color xyColor;
  Color boundColor;
  Color yColor;
  Color circleColor;
  Color fColor;
  Color highlightColor;

  /** main windows of the applet **/
  private static JFrame mainFrame = null;

  private String[] columnNames = {"x1","x2","b"};

  private Object[][] tableString;

  /**
   * Each row is a1*x + a2*y against b, and the tableau keeps a1*x + a2*y - b nonnegative. Row k of
   * A goes with tableau variable k: rows 0 and 1 with x and y, and row k >= 2 with the slack of
   * tableau row k-2.
   */
  public double[][] A = null;
  public double[][] tableInit = null;
  /**
   * Phase-two tableau of (m+1) x (n+1): rows 0..m-1 are constraints, row m is the objective, and
   * the last column holds constants, so table[m][n] is the objective value. The 5x3 start fits the
   * default m = 4, which lets displayTable run before any solve.
   */
  public double[][] table = new double[][] {{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}};

  private JTable pivotTable = null;

  public double[] b = null;
  public double[] x = null;

  /**
   * varAtI[p] is the variable at position p and posOfX is its inverse. Positions below the table's
   * variable-column count are nonbasic columns whose variables are 0; a higher position p is row p
   * minus that count. The maps are static because the static pivot updates them.
   */
  static int[] varAtI;
  static int[] posOfX;
  /**
   * m counts tableau constraint rows, which is A.length - 2 after setConstraints; it is static and
   * therefore shared by every instance.
   */
  static int m;
  static int n = 2;

  static final double epsilon = 0.000001;

//Initialize the swing program
  public Simplex()
  {
    // Must run before the panels are built, because createLegendPanel reads fonts from Globals.
    Globals.initializeGlobals();
    m = 4;
    tableString = new Object[m+1][n+1];
    tolerance = 0.0001;

    xyPoint = null;
    xyColor = Color.BLACK;
    fColor = Color.blue;

    boundColor = Color.GREEN;
    circleColor = Color.ORANGE;
    highlightColor = Color.RED.brighter();

    // Built before the contour panel because createContourPanel hands stepsPanel to imagePanel.
    stepsPanel = new StepsPanel(this);
    contourPanel = createContourPanel();
    legendPanel = createLegendPanel();
    outputPanel = new OutputPanel();
    buttonPanel = new ButtonPanel(this);
    inputPanel = new InputPanel(this);
    inputPane = new JScrollPane(inputPanel);
    inputPane.setPreferredSize(new Dimension(300, 230));

    TableModel dataModel = new AbstractTableModel() {

     public int getColumnCount() { return 10; }
     public int getRowCount() { return 10;}
     public Object getValueAt(int row, int col) { return new Integer(row*col); }

    };

    pivotTable = new JTable(dataModel);


    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(legendPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(stepsPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(buttonPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(inputPane);

    JPanel topPanel = new JPanel();
    topPanel.add(contourPanel);
    topPanel.add(rightPanel);

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(topPanel);
    add(outputPanel);

  }


  /**
   * Rows of A whose variables sit at positions 0 and 1 are nonbasic, so they are zero and their
   * constraints are tight; these rows get the equation colors and the rest get the boundary color.
   * This needs the maps built by calcInitialPoint.
   */
  public void changeBoundColor()
  {
  
    Color[] bound_colors = new Color[A.length];
  
    for(int i=0; i<A.length; i++)
    {
      if(i == varAtI[0])
	bound_colors[i] = FIRST_EQUATION;
      else if(i == varAtI[1])
	bound_colors[i] = SECOND_EQUATION;
      else
	bound_colors[i] = BOUNDARY_COLOR;
    }
     
    contourPanel.changeGraphicsFeasibleRegion(A, b, REGION_COLOR, bound_colors, "bounds_next");
    contourPanel.doPlot();
  
  }

  /**
   * Loops over m+1 by n+1, so both table and tableString must be at least that large for the
   * current m.
   */
  public void displayTable()
  {
     for(int i=0; i<m+1; i++) {
         for(int j=0; j<n+1; j++) {
           tableString[i][j] = String.format("%.4f", table[i][j]);
         }
     }
  }

  public void initializeTable()
  {
     tableString = new Object[m+1][n+1];
     for(int i=0; i<m+1; i++) {
         for(int j=0; j<n+1; j++) {
           tableString[i][j] = String.format("%.4f", 0.0);
         }
     }
  }

  public void setContourBounds(int xMin, int xMax, int yMin, int yMax)
  {
    contourPanel.setXYbounds(xMin, xMax, yMin, yMax);
  }

  public void setNumContours(int num)
  {
    contourPanel.setNumContours(num);
  }

  public void setFunctions(String[] functions)
  {
    contourPanel.setFunctions(functions);
  }

  public void setInitialGradient(double a1, double a2)
  {
   contourPanel.f1 = a1;
   contourPanel.f2 = a2;
   gradient = new Point2D.Double(a1, a2); 
   funcg = gradient;
  }

  public Point2D.Double getGradient()
  {
    return gradient;
  } 

  /**
   * The arrays are stored as references, not copied. The first two rows are excluded from m
   * because they belong to x and y, and the flag passed to inputPanel is true for rows 2 onward.
   */
  public void setConstraints(double[][] A, double[] b)
  {

    this.A = A;
    this.b = b;

    m = A.length-2;

    //add all constraints
    inputPanel.clearConstraints();
    for(int i=0; i<A.length; i++) {
        inputPanel.addConstraint(A[i][0], A[i][1], b[i], i >= n);
    }
  }

   /**
    * The parameter b shadows the field, so the vector is reached through this.b. arraycopy on a 2D
    * array copies row references, so newA shares its existing rows with the old A; newCoeff is a
    * one-row holder that lets arraycopy place the new row. m grows by one to keep pace with A, and
    * refreshValues redraws from the new arrays.
    */
   public void addConstraint(double xcoeff, double ycoeff, double b) {

     printTable(A);
     printArray(this.b);
    
     double[][] newCoeff = new double[1][2];
     newCoeff[0] = new double[2];
     newCoeff[0][0] = xcoeff;
     newCoeff[0][1] = ycoeff; 

     double[][] newA = new double[A.length + 1][A[0].length];
     double[] newB = new double[this.b.length + 1];

     System.arraycopy(A, 0, newA, 0, A.length);
     System.arraycopy(newCoeff, 0, newA, A.length, 1);

     System.arraycopy(this.b, 0, newB, 0, this.b.length);
     newB[this.b.length] = b;
      
     A = newA;
     this.b = newB;
     m++;

     printTable(A);
     printArray(this.b);
     refreshValues();

   }

   /**
    * idx must lie in 0..A.length-1. For example, with 5 rows and idx 2, rows 0 and 1 stay and rows
    * 3 and 4 move to 2 and 3. The early return keeps an empty A from producing negative array
    * sizes.
    */
   public void rmConstraint(int idx) {

     printTable(A);
     printArray(b); 

     if(A.length == 0) return;

     double[][] newA = new double[A.length-1][A[0].length];
     double[] newB = new double[b.length - 1];
      
     System.out.println("info: alength:" + A.length + " blength: " + b.length + " idx:" + idx);

     System.arraycopy(A, 0, newA, 0, idx);
     System.arraycopy(A, idx+1, newA, idx, A.length - idx - 1);

     System.arraycopy(b, 0, newB, 0, idx);
     System.arraycopy(b, idx+1, newB, idx, b.length-idx-1);

     A = newA;
     b = newB;
     m--;

     printTable(A);
     printArray(b);
     refreshValues();
   }


  public void restart()
  {
    stepsPanel.reset();
    outputPanel.reset();
    stepsPanel.stepNumber = 0;
  }

  /* Utility function */
  public static void printArray(double[] B) {
      System.out.println("Current array:");
      for(int i=0; i<B.length; i++) {
          System.out.print(B[i] + " ");
      }
      System.out.println();
  }

  public static void printArray(int[] B) {
      System.out.println("Current array:");
      for(int i=0; i<B.length; i++) {
          System.out.print(B[i] + " ");
      }
      System.out.println();
  }

  public static void printTable(double[][] B) {
      System.out.println("Current table:");
      for(int i=0; i<B.length; i++) {
          for(int j=0; j<B[0].length; j++) {
            System.out.print(B[i][j] + " ");
          }
          System.out.println();
      }
  }

  /*
   * Input: pivot column index
   * Output: pivot row index
   */
  public static int findRow(double[][] T, int s, int lastcol) {
      int upperRow = -1;
      double lower = Double.MIN_VALUE;
      double upper = Double.MAX_VALUE;

      for(int i=0; i<m; i++) {
          if(T[i][s] > 0 && lower < -T[i][lastcol]/T[i][s]) {
              lower = -T[i][lastcol]/T[i][s];
          } else if (T[i][s] < 0 && upper > -T[i][lastcol]/T[i][s]) {
              upper = -T[i][lastcol]/T[i][s];
              upperRow = i;
          }
      }

      if(upper < lower - epsilon) return -2;

      return upperRow;
  }

  /*
   * Input: pivot row index
   * Output: pivot column index
   */
  public static int findCol(double[][] T, int row) {
      double min = 0;
      int col = -1;

      for(int j=0; j<T[0].length-1; j++) {
          if(T[row][j] < min) {
              min = T[row][j];
              col = j;
          }
      }
      return col;
  }

  /*
   * Pivot at row r and column s
   */
  public static void pivot(double[][] T, int r, int s) {
      // This local n shadows the static one: it is 3 on tableInit, which counts the auxiliary
      // column, and 2 on table, so the same positions scheme serves both tables.
      int n = T[0].length-1;
      posOfX[varAtI[r+n]] = s;
      posOfX[varAtI[(s)]] = r+n;
      int temp = varAtI[r+n];
      varAtI[r+n] = varAtI[s];
      varAtI[s] = temp;

      System.out.println("r: " + r + " s: " + s);

      // Pivot at row r and column s
      double denom = T[r][s];
      // Must run before column s and row r are rescaled, since it reads their original values;
      // skipping row r and column s keeps those values intact until then.
      for(int i=0; i<T.length; i++) {
          for(int j=0; j<T[0].length; j++) {
              if(i == r || j == s) continue;
              T[i][j] = T[i][j] - (T[i][s] * T[r][j]) / T[r][s];
          }
      }

      for(int i=0; i<T.length; i++) {
          T[i][s] = T[i][s] / denom;
      }

      for(int j=0; j<T[0].length; j++) {
          T[r][j] = -T[r][j] / denom;
      }
      // The column loop set this cell to 1 and the row loop then made it -1/denom, so it is reset
      // here.
      T[r][s] = 1.0 / denom;
  }

  /*
   * Upon termination, calculate the x and y values
   */
  public double[] calcXYPos(double[][] T) {

      System.out.println("X values:");

      double[] sol = new double[n];
      printArray(posOfX);

      for(int j=0; j<n; j++) {

          //x position
          System.out.println("pos of x:" + j);
          if(posOfX[j] < n+1) {
              System.out.print(T[(posOfX[j])][n+1] + " ");
              sol[j] = 0.0;
          } else {
              System.out.print(T[posOfX[j] - n - 1][n+1] + " ");
              sol[j] = T[posOfX[j] - n - 1][n+1];
              System.out.print("sol:" + sol[j] + " ");
          }
      }

    //set x and y values
    xyPoint = new Point2D.Double(sol[0], sol[1]);
    System.out.println("xypoint:" + sol[0] + " " + sol[1]);
    return sol;
  }


  /**
   * Builds tableInit at (m+2) x (n+2): the constraint rows, then the gradient row m, carried
   * through the pivots to become the phase-two objective, then row m+1, which is the auxiliary
   * objective equal to the auxiliary variable in column n. The constants column holds -b.
   */
  public void calcInitialPoint()
  {
    

    int minIndex = -1;
    double minB = 0.0;
    tableInit = new double[m+2][n+2];
    for(int i=0; i<m; i++) {
      for(int j=0; j<n; j++) {
            // The offset of 2 skips the rows of A that belong to x and y.
            tableInit[i][j] = A[i+2][j];
      }
    }

    tableInit[m][0] = gradient.x;
    tableInit[m][1] = gradient.y;

    // A row with a negative constant is violated at the origin, and minIndex tracks the most
    // negative one. For b values 3 and 5 the constants are -3 and -5, so minIndex is 1. Rows
    // already satisfied get 0 in the auxiliary column.
    for(int i=0; i<m; i++) {
      tableInit[i][n+1] = -b[i+2];
      if(-b[i+2] <= 0.0) {
          tableInit[i][n] = 1.0;
          if(-b[i+2] < minB) {
              minB = -b[i+2];
              minIndex = i;
          }
      } else {
          tableInit[i][n] = 0.0;
      }
    }

    for(int j=0; j<n+2; j++) {
         if(j == n) {
              tableInit[m+1][j] = 1.0;
         } else {
              tableInit[m+1][j] = 0.0;
         }
    }

    printTable(tableInit);

    // Set up the map table.
    varAtI = new int[m+n+1];
    posOfX = new int[m+n+1];

    for(int i=0; i<m+n+1; i++) {
        varAtI[i] = i;
        posOfX[i] = i;
    }

    // Check if the origin is a feasible solution 
    if(minIndex != -1) {
         // Bringing the auxiliary variable into the most violated row gives it the value 5 in the
         // example, which lifts -3 and -5 to 2 and 0, so every row starts feasible.
         pivot(tableInit, minIndex, n);
      
         printTable(tableInit);

         //restrict origin
         int col = 0;
         // Minimizes the auxiliary objective; the loop stops when no coefficient in row m+1 is
         // negative.
         while((col = findCol(tableInit, m+1)) != -1) {
              int row = findRow(tableInit, col, n+1);
              if(row == -1) {
                System.out.println("Error in algorithm");
                break;
              } else if (row == -2) {
                System.out.println("Region not feasible");
                break;
              } else {
                    pivot(tableInit, row, col);
              }
         }

         // A positive auxiliary objective left after the loop means no feasible point exists.
         // xyPoint then stays at its earlier value, and phase two gets an empty table, since the
         // auxiliary variable is still in a row and cannot be dropped.
         if(tableInit[m+1][n+1] > epsilon) {
            System.out.println("Problem has no feasible point.");
            table = new double[m+1][n+1];
            return;
         } else {
          calcXYPos(tableInit);
         }
    }
    else {
         System.out.println("No need to pivot");
         xyPoint = new Point2D.Double(0.0, 0.0);
    }

    // drop the auxiliary column from the phase one table
    int index = posOfX[n];
    table = new double[m+1][n+1];
    for(int i=0; i<m+1; i++) {
        for(int j=0; j<index; j++) {
            table[i][j] = tableInit[i][j];
        }
        for(int j=index; j<n; j++) {
            table[i][j] = tableInit[i][j+1];
        }
    }
    for(int i=0; i<m+1; i++) {
        table[i][n] = tableInit[i][n+1];
    }

    // The maps are rebuilt without the auxiliary variable: x and y keep indexes 0 and 1, old
    // variable i+1 becomes i, and every position past index drops by one. After this, variable k
    // again matches row k of A.
    int[] _varAtI = new int[m+n];   
    int[] _posOfX = new int[m+n];
    for(int i=0; i<n; i++) {
        if(posOfX[i] < index) {
            _posOfX[i] = posOfX[i];
        } else {
            _posOfX[i] = posOfX[i] - 1;
        }
        _varAtI[_posOfX[i]] = i;
    }
    for(int i=n; i<m+n; i++) {
        if(posOfX[i+1] < index) {
            _posOfX[i] = posOfX[i+1];
        } else {
            _posOfX[i] = posOfX[i+1] - 1;
        }
        _varAtI[_posOfX[i]] = i;
    }
    varAtI = _varAtI;
    posOfX = _posOfX;

    // The variables at positions 0 and 1 are nonbasic, so eq1 and eq2 index the A rows whose lines
    // pass through the current vertex.
    int eq1 = varAtI[0];
    int eq2 = varAtI[1];

    outputPanel.setValue(0, 0, xyPoint);
    outputPanel.setValue(0, COLUMN_EQ1, A[eq1][0] + "x + " + A[eq1][1] + "y = " + b[eq1]);
    outputPanel.setValue(0, COLUMN_EQ2, A[eq2][0] + "x + " + A[eq2][1] + "y = " + b[eq2]);
    outputPanel.setValue(0, 1, table[m][n]);

    System.out.println("----------------------");    
  }

  /**
   * Performs one phase-two pivot and returns false, without pivoting, once the objective row has
   * no negative coefficient. The new point reads a position below n as 0 and any other position p
   * as the constant of row p - n.
   */
  public boolean calcNextPoint() {

      int col = findCol(table, m);
      if(col == -1) {
          return false;
      }

      int row = findRow(table, col, n);
      pivot(table, row, col);  

      double[] sol = new double[n];

      // X position
      for(int j=0; j<n; j++) {
          if(posOfX[j] < n) {
              sol[j] = 0.0;
          } else {
              sol[j] = table[posOfX[j] - n][n];
          }
      }

     xyPoint = new Point2D.Double(sol[0], sol[1]);
     int eq1 = varAtI[0];
     int eq2 = varAtI[1];
    
     outputPanel.addValue(2, A[eq1][0] + "x + " + A[eq1][1] + "y = " + b[eq1]);
     outputPanel.addValue(3, A[eq2][0] + "x + " + A[eq2][1] + "y = " + b[eq2]);

     return true;

  }


  /**
   * Appends the point and the objective value to output columns 0 and 1, complementing
   * calcNextPoint, which appends columns 2 and 3.
   */
  public void setOutputPoint() 
  {

     outputPanel.addValue(0, xyPoint);
     outputPanel.addValue(1, table[m][n]);

  }

  public GraphicsComponent removeGraphicsObject(String name)
  {
      return contourPanel.removeGraphicsObject(name);
  }


  /**
   * Each pos[i] holds the two endpoints of one line, and all lines share the given name.
   */
  public void addGraphicsLines(Point2D.Double[][] pos, Color pointColor, String name)
  {
    for(int i=0; i<pos.length; i++)
      contourPanel.addGraphicsLine(pos[i][0], pos[i][1], pointColor, name);
  }


  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name)
  {
    contourPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
  }


  public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor, String name)
  {
    contourPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
  }

  /**
   * Reads boundColor and fColor, so it must be called after the constructor has set them.
   */
  private LegendPanel createLegendPanel()
  {
    LegendPanel legendPanel = new LegendPanel("Legend", 20);

    //bounds legend
        AttributedString xLabel = new AttributedString("inactive constraints");
        xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
        legendPanel.addLineMarker(30, boundColor, xLabel);

    AttributedString bLabel = new AttributedString("active constraints");
    bLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
    legendPanel.addLineMarker(30, FIRST_EQUATION, bLabel);


        //the f(x) legend
        AttributedString fLabel = new AttributedString("f(x)");
        fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addLineMarker(30, fColor, fLabel);

    return legendPanel;
  }

  private ContourPanel createContourPanel()
  {
    // Mouse input and the clear and plot buttons are disabled, so drawing is driven only through
    // this class.
    imagePanel contourPanel = new imagePanel(new PanelMouseListener(this), 1, this, stepsPanel);
    contourPanel.setEnabledPanelMouseListener(false);
    contourPanel.setEnabledClearButton(false);
    contourPanel.setEnabledPlotButton(false);
    contourPanel.setCanvasSize(400,400);
    Color[] colors = new Color[1];
    colors[0] = fColor;
    contourPanel.setFunctionColors(colors);
    contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

         //set contour panel parent to this
    contourPanel.setParent(this);
    contourPanel.linear = true;
    return contourPanel;
  }

  /**
   * Unlike restart, this also clears the plot and drops the current point.
   */
  public void resetAll()
  {
    contourPanel.reset();
    stepsPanel.reset();
    outputPanel.reset();
    xyPoint = null;
    repaint();
  }

  public void repaintAll() {
    outputPanel.repaint();
    contourPanel.repaint();
    stepsPanel.repaint();
    repaint();
  }

  /**
   * Needs A and b to be set. The first two rows of A get the active colors because, before any
   * pivot, x and y sit at positions 0 and 1 and their lines meet at the origin.
   */
  public void startDemo()
  {
    initializeTable();

    xyPoint = new Point2D.Double(0, 0); 
    contourPanel.removeGraphicsObject(POINT_NAME);

    outputPanel.setValue(0,0, xyPoint);
    stepsPanel.start(0);    
    addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
    
    Color[] bound_colors = new Color[A.length];
  
    for(int i=0; i<A.length; i++)
    {
      bound_colors[i] = BOUNDARY_COLOR;
    }
    bound_colors[0] = FIRST_EQUATION;
    bound_colors[1] = SECOND_EQUATION;
     
    contourPanel.addGraphicsFeasibleRegion(A, b, REGION_COLOR, bound_colors, "bounds");
    contourPanel.doPlot();

    setCursor(Globals.defaultCursor);
  }


  /////////////////////////////////////////////////////////////////////////////
  // set the gradient and region again by parsing the functions and add info
  // to output table.
  //////////////////////////////////////////////////////////////////////////
  public void refreshValues()
  {
               contourPanel.doPlot();
               Function[] g = contourPanel.getSymbolicGradient(0);

                double a = 0.0;
                double b = 0.0;

               try {
		 a = g[0].evaluate(contourPanel.getIndVariable1(), 1.0, 
			     contourPanel.getIndVariable2(), 0.0);

		 b = g[1].evaluate(contourPanel.getIndVariable1(), 0.0,
			     contourPanel.getIndVariable2(), 1.0);
		 

               }catch (ArithmeticException e)  {
		 e.printStackTrace();	 
	       }catch (InvalidVariableNameException e) {
		 e.printStackTrace();
	       }catch (VariableUndefinedException e) {
		 e.printStackTrace();
	       }catch (SyntaxException e) {
		 e.printStackTrace(); 
	       }	
             

               setInitialGradient(a, b);

               startDemo();
               inputPane.revalidate();
               repaint();

  }
 
  /**
   * Reads the counter that restart resets to 0.
   */
  public int getStepNumber()
  {
    return stepsPanel.stepNumber;
  }

}
