/*
 * Runs a Swing demonstration of a primal-dual interior point method on a linear program in two
 * decision variables with constraints A x >= b, drawing each iterate over a contour plot.
 * setConstraints, addConstraint and rmConstraint store the constraint matrix with one surplus
 * column per row. refreshValues then reads the objective's gradient from the contour panel, builds
 * the cost vector p and calls startDemo, which places the start point and derives initial dual
 * values. Each computeNextPoint call then takes one damped Newton step through solve, replacing
 * the shared vector xs and updating xyPoint and the displayed step vector. Constraints must be set
 * before refreshValues, and startDemo must run before computeNextPoint, because xs, p and gradient
 * are sized or filled by those calls.
 */
package optimization.InteriorPoint;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import Jama.Matrix;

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
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;

/**
 *  Main class for Interior Point method
 *
 *
 */

public class InteriorPoint extends JPanel
{
    // Numerical tuning parameters
    
    static final double eta = 0.95;
    static final double error = 1e-5;
    /**
     * Centering fraction used in solve: each product x_i*s_i is steered toward lou times the
     * current average product, so an average of 2.0 gives a target of 0.6.
     */
    public static final double lou = .3;
    
    // Colors for various interface elements
    
    static final Color PREV_STEPS_COLOR    = Color.lightGray;
    static final Color BOUNDARY_COLOR      = Color.GREEN;
    static final Color FIRST_EQUATION      = Color.BLACK;
    static final Color SECOND_EQUATION     = Color.BLACK;
    static final Color REGION_COLOR        = Color.CYAN;
    
    // names used for name-indexed GraphicsObjects
    
    static final String PREV_STEPS_NAME    = "Previous_Step";
    static final String ARROW_NAME         = "gradient";
    public final String POINT_NAME     = "xyPoint";
    public final String S_NAME     = "S";
    
    // Appearance
    
    private final Color backgroundColor = Color.white;
    private final int POINT_RADIUS            = 4;
    
    // Column numbers for data matrices
    
    private final int COLUMN_X  = 0;
    private final int COLUMN_F      = 1;
    private final int COLUMN_G     = 2;
    
    // GUI Components
    
    ContourPanel contourPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;
    JScrollPane inputPane;
    public double tolerance = 1e-4;
    public double fx;
    public Point2D.Double xyPoint = null;
    public Point2D.Double previous_xyPoint;
    public Point2D.Double fxyPoint;
    public Point2D.Double funcg;
    public Point2D.Double gradient;
    public double alpha;
    public int rowCount3 = 1;
    Color xyColor = Color.BLACK;
    Color boundColor = Color.GREEN;
    Color yColor;
    Color circleColor = Color.ORANGE;
    Color fColor = Color.blue;
    Color highlightColor = Color.RED.brighter();
    private static JFrame mainFrame = null;
    private String[] columnNames = { "x1", "x2", "b" };
    // xs = [x_1; x_2; y_1 ... y_m; s_1 ... s_k];
    double xs[][];

    /**
     * Holds m rows and n columns, where n is the original variable count plus one surplus column
     * per row with -1 on that row's own entry. Row i therefore reads a_i·x - w_i = b_i. xs holds
     * 2n+m entries laid out as x (n entries), then y (m), then s (n).
     */
    double [][] A;
    /**
     * b_orig repacked as an m by 1 column so solve can wrap it as a Jama Matrix.
     */
    double [][] b;
    double [] b_orig;
    /**
     * Cost vector with one entry per column of A; refreshValues fills its first two entries from
     * the objective gradient and zeroes every surplus entry.
     */
    double [][] p;
    
    public InteriorPoint() {
        Globals.initializeGlobals();
        // stepsPanel is built before createContourPanel because the contour panel is constructed
        // with a reference to it.
        this.stepsPanel = new StepsPanel(this);
        this.contourPanel = createContourPanel();
        this.legendPanel = createLegendPanel();
        this.outputPanel = new OutputPanel();
        this.buttonPanel = new ButtonPanel(this);
        
        new AbstractTableModel() {
            
            public int getColumnCount()
            {
                return 10;
            }
            
            public int getRowCount()
            {
                return 10;
            }
            
            public Object getValueAt(int row, int col) { return new Integer(row*col); }
        };
        
        this.inputPanel = new InputPanel(this);
        this.inputPane = new JScrollPane(inputPanel);
        inputPane.setPreferredSize(new Dimension(300, 230));
        
        // Legend, steps, buttons and the scrollable input panel are stacked in one column beside
        // the contour plot, with the output panel placed below both.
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
        
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(topPanel);
        this.add(outputPanel);
        
    }
    
    public static void main(String[] args)
    {
        mainFrame = new JFrame();
        mainFrame.setTitle("Interior Method");
        mainFrame.addWindowListener(new WindowAdapter()
         {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window ends the whole process.
                System.exit(0);
            }
        });
        InteriorPoint simplexMethod = new InteriorPoint();
        mainFrame.getContentPane().add(simplexMethod);
        mainFrame.pack();
        mainFrame.setVisible(true);
    }
    
    /**
     *  Sets x and y axis bounds
     */
    
    public void setContourBounds(int xMin, int xMax, int yMin, int yMax)
    {
        contourPanel.setXYbounds(xMin, xMax, yMin, yMax);
    }
    
    /**
     *  Sets number of contours to display
     */
    
    public void setNumContours(int num)
    {
        contourPanel.setNumContours(num);
    }
    
    /**
     *  Tells contour panel to use a new array of strings as expressions for function equations
     */
    
    public void setFunctions(String[] functions)
    {
        contourPanel.setFunctions(functions);
    }
    
    /**
     *  Sets the characteristics of the descent direction
     * @param a1 x component of desired direction
     * @param a2 y component of desired direction
     */
    
    public void setInitialGradient(double a1, double a2)
    {
        contourPanel.f1 = a1;
        contourPanel.f2 = a2;
        this.gradient = new Point2D.Double(a1, a2);
        this.funcg = gradient;
    }
    
    /**
     * @return Gradient vector
     */
    
    public Point2D.Double getGradient()
    {
        return gradient;
    }
    
    public void setConstraints(double[][] A, double [] b, double [] p) {

        // A 3 by 2 input becomes 3 by 5 here, and its row 1 reads [a10, a11, 0, -1, 0].
        this.A = new double[A.length][A[0].length + A.length];
        for (int i = 0; i < A.length; i++)
        for (int j = 0; j < A[0].length; j++)
            this.A[i][j] = A[i][j];
        
        for (int j = 0; j < A.length; j++)
            this.A[j][j + A[0].length] = -1;
        
        this.b_orig = b;
        this.b = new double[b.length][1];
        this.p = new double[p.length + A.length][1];
        // Sized 3m + 2·(original columns), which equals 2n+m; for the 3 by 2 example that is 9 + 4
        // = 13 entries.
        this.xs = new double[3*A.length + 2*A[0].length][1];
        
        for (int i=0;i<b.length;i++)
            this.b[i][0] = b_orig[i];
        for (int i=0;i<p.length;i++)
            this.p[i][0] = p[i];
        
        inputPanel.clearConstraints();
        for (int i = 0; i < A.length; i ++)
        {
            // Here A and b are the parameters, which shadow the fields, so the input panel lists
            // only the first two original coefficients and the right-hand side.
            inputPanel.addConstraint(A[i][0], A[i][1], b[i]);
            
        }
        
    }
    
    public void restart() {
        this.stepsPanel.reset();
        this.outputPanel.reset();
        // The step counter is cleared after the panel resets so that getStepNumber reports 0.
        this.stepsPanel.stepNumber = 0;
    }
    
    public int getStepNumber() {
        return this.stepsPanel.stepNumber;
    }
    
    public void addConstraint(double xcoeff, double ycoeff, double b) {
        
        // The new row has n+1 entries: only the x and y coefficients and the final surplus entry
        // (-1) are set, and every other entry stays 0.
        double [][] newCoeff = new double[1][this.A[0].length + 1];
        
        newCoeff[0][0] = xcoeff;
        newCoeff[0][1] = ycoeff;
        newCoeff[0][this.A[0].length] = -1;
        
        double [][] newA = new double[this.A.length + 1][this.A[0].length + 1];
        double [] newB = new double[this.b_orig.length + 1];
        
        // Each old row is copied into the first n columns, which leaves the new surplus column at
        // 0 for every existing constraint.
        for (int i=0;i<this.A.length;i++)
            System.arraycopy(this.A[i], 0, newA[i], 0, this.A[0].length);
        
        // Copies the single row reference of newCoeff into newA as its last row.
        System.arraycopy(newCoeff, 0, newA, this.A.length, 1);
        
        System.arraycopy(this.b_orig, 0, newB, 0, this.b_orig.length);
        newB[this.b_orig.length] = b;
        
        this.A = newA;
        this.b_orig = newB;
        this.b = new double[this.b_orig.length][1];
        for (int i=0;i<this.b_orig.length;i++)
            this.b[i][0] = b_orig[i];
        
        // xs is resized to 2n+m for the enlarged A; refreshValues then rebuilds p and lets
        // startDemo refill xs from the fixed start point.
        this.xs = new double[2*this.A[0].length + this.A.length][1];
        this.refreshValues();
    }
    
    /**
     * Deletes constraint row idx together with its surplus column at A[0].length - A.length + idx.
     * For example, with a 3 by 5 A and idx 1, column 3 is dropped, and old row 2 [a, b, 0, 0, -1]
     * becomes [a, b, 0, -1]. The method returns without change when only one constraint remains.
     */
    public void rmConstraint(int idx)
    {
        
        if (A.length <= 1)
            return;
        
        double[][] newA = new double[this.A.length - 1][this.A[0].length - 1];
        double [] newB = new double[this.b.length - 1];
        
        
        System.out.println("info: alength:"+this.A.length+" blength: "+this.b.length+" idx:"+idx);
        
        // For rows above idx, keeping all but the last column gives the same result as dropping
        // the surplus column, since both of those columns are 0 in these rows.
        for (int i=0;i<idx;i++)
            System.arraycopy(this.A[i], 0, newA[i], 0, this.A[0].length-1);
        // For rows below idx, two copies skip the removed column, so each row's -1 moves left by
        // one to match the row's new index.
        for (int i=idx;i<A.length-1;i++) {
            System.arraycopy(this.A[i+1], 0, newA[i], 0, this.A[0].length - this.A.length + idx);
            System.arraycopy(this.A[i+1], this.A[0].length - this.A.length + idx + 1, newA[i], this.A[0].length - this.A.length + idx,
            this.A.length - idx - 1);
        }
        
        System.arraycopy(this.b_orig, 0, newB, 0, idx);
        System.arraycopy(this.b_orig, idx+1, newB, idx, this.b_orig.length - idx - 1);
        
        A = newA;
        this.b_orig = newB;
        this.b = new double [b_orig.length][1];
        for (int i=0;i<b_orig.length;i++)
            b[i][0] = b_orig[i];
        
        this.xs = new double[2*this.A[0].length + this.A.length][1];
        this.refreshValues();
    }
    
    static public void printTable(double [][] B) {
        
        System.out.println("Current table:");
        for (int i=0;i<B.length;i++) {
            for (int j=0;j<B[0].length;j++)
                System.out.print(B[i][j]+" ");
            System.out.println();
        }
    }
    
    /**
     * gradient first holds the old point and afterwards holds the displacement to the new point,
     * which goes to output slot 2. setInitialGradient makes funcg the same object as gradient, so
     * funcg changes here as well.
     */
    public void computeNextPoint() {
        
        System.out.println("start compute next");
        
        gradient.x = xs[0][0];
        gradient.y = xs[1][0];
        
        Matrix newxs = solve(A, b, p, xs);
        
        // prod is the complementarity sum of x_i*s_i over the new iterate; it is printed and has
        // no effect on the update.
        double prod = 0;
        int m = A.length;
        int n = A[0].length;
        
        for (int i = 0; i < n; i ++)
            prod += newxs.get(i,0) * newxs.get(i + m + n, 0);
        System.out.println("product: "+prod);
        
        xs = newxs.getArray();
        
        xyPoint = new Point2D.Double(xs[0][0],xs[1][0]);
        
        gradient.x = xs[0][0] - gradient.x;
        gradient.y = xs[1][0] - gradient.y;
        
        outputPanel.addValue(2, new Point2D.Double(gradient.x, gradient.y));
    }
    

    /**
     * Builds the Newton system for the perturbed optimality conditions A x = b, A^T y + s = p and
     * x_i*s_i = tau. It solves that system for the combined direction and returns xyst advanced by
     * a step that keeps x and s positive. The arrays passed in are not written to, because the
     * result comes from plus.
     */
    public Matrix solve(double [][] A, double[][] b, double[][] p, double[][] xyst) {
        
        int m = A.length;
        int n = A[0].length;
        
        // Block rows of J: the first m rows are [A 0 0], the next n rows are [0 A^T I], and the
        // last n rows are [S 0 X], in the column order x, y, s.
        double [][] J = new double[2*n + m][2*n + m];
        double [][] R = new double[2*n + m][1];
        double [][] X = new double[2*n + m][1];
        
        // Jacobian matrix
        for (int i = 0; i <m; i++)
            for (int j = 0; j < n; j ++)
                J[i][j] = A[i][j];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < m; j++)
                J[i + m][j + n] = A[j][i];
        for (int i = 0; i < n; i++)
            J[m + i][n + m + i] = 1;
        // These rows linearize x_i*s_i, giving s_i·dx_i + x_i·ds_i on the left.
        for (int i = 0; i < n; i++)
            J[m + n + i][i] = xyst[m + n + i][0];
        for (int i = 0; i < n; i ++)
            J[m + n + i][n + m + i] = xyst[i][0];
        
        Matrix _A = new Matrix(A);
        Matrix _b = new Matrix(b);
        Matrix _p = new Matrix(p);
        
        Matrix _xs = new Matrix(xyst);
        Matrix _x = new Matrix(Arrays.copyOfRange(xyst, 0, n));
        Matrix _y = new Matrix(Arrays.copyOfRange(xyst, n, n+m));
        Matrix _s = new Matrix(Arrays.copyOfRange(xyst, n+m, 2*n+m));
        
        double mu = 0, tau = 0; // mu: average complementarity x_i * s_i
        
        for (int i = 0; i < n; i++)
            mu += _x.get(i,0) * _s.get(i,0);

        // For example, x = (1, 2) and s = (3, 1) give mu = (3 + 2)/2 = 2.5, so tau = 0.75.
        mu /= n;
        tau = lou*mu;
        
        for (int i = 0; i < n; i ++)
        {
            // The complementarity right-hand side is the gap between the centering target and the
            // current product.
            X[i+n+m][0] = -1*_x.get(i,0) * _s.get(i,0) + tau;
                                   
        }
  
        // Primal residual b - A x fills the first m entries.
        System.arraycopy(_b.minus(_A.times(_x)).getArray(), 0, X, 0, m);
        // Dual residual p - A^T y - s fills the next n entries.
        System.arraycopy(_p.minus(_A.transpose().times(_y).plus(_s)).getArray(), 0, X, m, n);
        
         Matrix jac = new Matrix(J);    
         Matrix delta_xs = jac.solve(new Matrix(X));           
        
        // largest step keeping x and s nonnegative; only decreasing components limit it
        double alpha_max = Double.MAX_VALUE;
        
        for (int i = 0; i < n; i ++)
        {
        double valx = delta_xs.get(i,0) < 0 ? -1 * _x.get(i, 0) / delta_xs.get(i,0) : Double.MAX_VALUE;
        alpha_max = Math.min(alpha_max, valx);
        }
        for (int i = 0; i < n; i ++)
        {
        double vals = delta_xs.get(i + n + m,0) < 0 ? -1 * _s.get(i, 0) / delta_xs.get(i + n + m,0) : Double.MAX_VALUE;
        alpha_max = Math.min(alpha_max, vals);
        }
        
        System.out.println("alpha_max: "+alpha_max);
        // eta (0.95) stops the step short of the boundary. For example, x_i = 2 with dx_i = -4
        // gives a ratio of 0.5 and a step of 0.475. If no component decreases, alpha_max stays at
        // MAX_VALUE and a full step of 1 is taken.
        double alpha_k = Math.min(1, eta*alpha_max);
        
        // One common step length scales the x, y and s blocks, so the Newton direction is kept and
        // only its length changes.
        for (int i = 0; i < n; i++)
        {
            delta_xs.set(i,0,alpha_k*delta_xs.get(i, 0));
            delta_xs.set(i + n + m,0,alpha_k*delta_xs.get(i + n + m, 0));
        }
        
        for (int i = 0; i < m; i++)
        {
            delta_xs.set(i+n,0,alpha_k*delta_xs.get(i + n, 0));
        }
        
        
        return _xs.plus(delta_xs);
        
    }
    
    public void setOutputPoint()
    {
        outputPanel.addValue(0, xyPoint);
        
        // The objective value is the linear form f1·x1 + f2·x2 evaluated at the current xs.
        outputPanel.addValue(1, contourPanel.f1*xs[0][0] + contourPanel.f2*xs[1][0]);
    }
    
    /**
     *  Removes a GraphicsObject from the contourPanel
     * @param name name of GraphicsObject to remove
     */
    
    public GraphicsComponent removeGraphicsObject(String name)
    {
        return contourPanel.removeGraphicsObject(name);
    }
    
    /**
     *  Adds an array of lines to contourPanel
     * @param pos array of line start/end coordinates
     * @param pointColor line color
     * @param name line name
     */
    
    public void addGraphicsLines(Point2D.Double[][] pos, Color pointColor, String name)
    {
        for(int i=0; i < pos.length; i++)
        {
            contourPanel.addGraphicsLine(pos[i][0], pos[i][1] ,pointColor, name);
        }
    }
    
    /**
     *  Adds a Point GraphicsObject to contourPanel
     * @param xy x,y coordinates
     * @param pointColor point color
     * @param name point name
     */
    
    public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name)
    {
        contourPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
    }
    
    /**
     *  Adds a new Arrow to contourPanel
     * @param startPoint start x,y coordinates
     * @param endPoint end x,y coordinates
     * @param arrowColor arrow color
     * @param name arrow name
     */
    
    public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor, String name)
    {
        contourPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
    }
    
    /**
     *  Creates a pre-built LegendPanel
     * @return the newly constructed LegendPanel
     */
    
    private LegendPanel createLegendPanel()
    {
        LegendPanel legendPanel = new LegendPanel("Legend", 20);
        AttributedString xLabel = new AttributedString("constraints");
        xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
        legendPanel.addLineMarker(30, boundColor, xLabel);
        
        AttributedString fLabel = new AttributedString("f(x)");
        fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addLineMarker(30, fColor, fLabel);
        
        return legendPanel;
    }
    
    /**
     *  Creates a pre-built ContourPanel
     * @return the newly constructed ContourPanel
     */
    
    private ContourPanel createContourPanel()
    {
        imagePanel contourPanel = new imagePanel(new PanelMouseListener(this), 1, this, stepsPanel);
        // Mouse input and the clear and plot buttons are switched off, so plotting is driven only
        // through doPlot calls from this class.
        contourPanel.setEnabledPanelMouseListener(false);
        contourPanel.setEnabledClearButton(false);
        contourPanel.setEnabledPlotButton(false);
        contourPanel.setCanvasSize(400, 400);
        Color[] colors = new Color[1];
        colors[0] = fColor;
        contourPanel.setFunctionColors(colors);
        contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        contourPanel.setParent(this);
        contourPanel.linear = true;
        return contourPanel;
    }
    
    /**
     *  Resets all panels and clears xyPoint.
     */
    
    public void resetAll()
    {
        contourPanel.reset();
        stepsPanel.reset();
        outputPanel.reset();
        inputPanel.reset();
        // With xyPoint null, startDemo cannot run until refreshValues sets a point again.
        xyPoint = null;
        repaint();
    }
    
    /**
     *  Repaints all graphics components.
     */
    
    public void repaintAll()
    {
        outputPanel.repaint();
        contourPanel.repaint();
        stepsPanel.repaint();
        this.repaint();
    }
    
    /**
     *  Places the starting point, computes initial values for y and s,
     *  and draws the feasible region.
     */
    
    public void startDemo()
    {
        contourPanel.removeGraphicsObject(POINT_NAME);
        
        stepsPanel.start(0);
        
        // Every entry starts at 1, so the surplus parts of x begin at 1 and only x1 and x2 come
        // from the chosen point.
        for (int i = 0; i < 2*A[0].length + A.length; i++)
            xs[i][0] = 1;
        xs[0][0] = xyPoint.x;
        xs[1][0] = xyPoint.y;
        
        setOutputPoint();        
        // c is the cost vector with zeros for the surplus entries; its length 2+m matches n when
        // two original variables are used.
        double [][] c1 = new double[2+A.length][1];
        
        c1[0][0] = contourPanel.f1;
        c1[1][0] = contourPanel.f2;
        
        Matrix _c = new Matrix(c1);
        Matrix _A = new Matrix(A);
        
        // y is the least-squares solution of A^T y ≈ c, and s is its residual c - A^T y. This
        // requires A A^T to be invertible.
        Matrix _y = _A.times(_A.transpose()).inverse().times(_A).times(_c);
        Matrix _s = _c.minus(_A.transpose().times(_y));
        
        // shift s so all components are strictly positive
        double delta_s = -Double.MAX_VALUE;
        
        // delta_s is the most negative component of s, negated, or 0 if none is negative. For
        // example, s = (-2, 0.5, 3) gives delta_s = 2, and the stored s becomes (1, 3.5, 6), so
        // every entry is at least 1.
        for (int i = 0; i < A[0].length; i++)
        {
            delta_s = Math.max(delta_s, -1*_s.get(i,0));
        }
        delta_s = Math.max(0, delta_s);
        
        for (int i = 0; i < A.length ; i ++)
            xs[A[0].length + i][0] = _y.get(i,0);
        
        for (int i = 0; i < A[0].length; i++)
            xs[A.length + A[0].length + i][0] = _s.get(i,0) + delta_s + 1;
        
        addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
        
        Color [] bound_colors = new Color[A.length];
        for (int i = 0; i < A.length; i++)
            bound_colors[i] = BOUNDARY_COLOR;
        
        // The feasible region is drawn from the original right-hand side b_orig and from A,
        // including its surplus columns.
        this.contourPanel.addGraphicsFeasibleRegion(A, b_orig, REGION_COLOR, bound_colors, "bounds");
        
        contourPanel.doPlot();
        
        this.setCursor(Globals.defaultCursor);
    }
    
    /**
     *  Refreshes values after a function panel change or input panel change.
     */
    
    public void refreshValues()
    {
        this.contourPanel.doPlot();
        // The start point is fixed at (2, 1) and overrides any earlier point.
        this.xyPoint = new Point2D.Double(2.0, 1.0);
        
        Function[] g = contourPanel.getSymbolicGradient(0);
        double a = 0.0;
        // This local b shadows the right-hand-side field for the rest of the method.
        double b = 0.0;
        
        try
        {
            // Each gradient component is evaluated at a different point, so the pair equals the
            // objective's coefficients only when the gradient is constant, as it is for a linear
            // objective.
            a = g[0].evaluate(contourPanel.getIndVariable1(), 1.0, contourPanel.getIndVariable2(), 0.0);
            b = g[1].evaluate(contourPanel.getIndVariable1(), 0.0, contourPanel.getIndVariable2(), 1.0);
        }
        catch (ArithmeticException e)
        {
            // When evaluation fails, the trace is printed and the unset component stays 0.0.
            e.printStackTrace();
        }
        catch (InvalidVariableNameException e)
        {
            e.printStackTrace();
        }
        catch (VariableUndefinedException e)
        {
            e.printStackTrace();
        }
        catch (SyntaxException e)
        {
            e.printStackTrace();
        }
        
        // p is rebuilt with 2+m entries: the objective gradient, then a zero for each surplus
        // column.
        this.p = new double[A.length + 2][1];
        this.p[0][0] = a;
        this.p[1][0] = b;
        
        for (int i = 0; i < A.length; i++)
            this.p[2 + i][0] = 0;
        
        System.out.println("ab: "+a+" "+b);
        this.setInitialGradient(a,b);
        // setInitialGradient must run first, because startDemo reads f1 and f2 from the contour
        // panel.
        this.startDemo();
        inputPane.revalidate();
        this.repaint();
    }
}
