package telvavex.Newton;

import NonlinearParser.SyntaxException;

import StandardPlotter.GraphicsComponent;
import StandardPlotter.ParabolaGraphicsObject;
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

/**
 * Newton's-method demo. xyPoint holds the current iterate (x, f(x)), fpx holds f'(x), and graphTop
 * and graphBottom are the vertical plot bounds.
 */
public class Newton extends JPanel {
    
    /**
     * Column indices for outputPanel.addValue.
     */
    private final int COLUMN_K = 0, COLUMN_X = 1, COLUMN_FX = 2, COLUMN_FPX = 3, COLUMN_H = 4;
 
    public final int POINT_RADIUS = 3;
    /**
     * Plot objects are tagged with these names so that each group can be removed together by
     * removeAllGraphicsObjectsByName.
     */
    public final String X_POINT_NAME = "xPoint", F_POINT_NAME = "fPoint", TANGENT_NAME = "tangent";
    public final java.awt.geom.Point2D.Double originPoint = new java.awt.geom.Point2D.Double(0, 0);

    StandardPanel standardPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;

    double tolerance = 0.0001;
    Point2D.Double xyPoint;
    double fpx;
    double graphTop, graphBottom;
    
    Color xColor = Color.red, fColor = new Color(55, 0, 55), functionColor;
    Color tangentColor = new Color(0, 150, 75);
    ParabolaGraphicsObject parabola;
    
    // this is a convenience, so the applet can be tested as a stand-alone if the
    // user wants:
    private static JFrame mainFrame = null;
    
    //------------------ Constructor ---------------------------------------------------------------
    /**
     * Build the plot, legend, steps, button, input and output panels and lay them out.
     */
    public Newton() {
        super();
        Globals.initializeGlobals();
        functionColor = Color.blue;
        stepsPanel = new StepsPanel(this);
        standardPanel = createStandardPanel();
        legendPanel = createLegendPanel();
        outputPanel = new OutputPanel();
        buttonPanel = new ButtonPanel(this);
	inputPanel	= new InputPanel();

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
	
	JPanel topPanel = new JPanel();
	topPanel.add(standardPanel);
	topPanel.add(rightPanel);
	
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(topPanel);
        this.add(outputPanel);
    }

    private StandardPanel createStandardPanel(){
        StandardPanel standardPanel = new StandardPanel(new PanelMouseListener(this), false, 1);
	standardPanel.setEnabledPlotButton(false);
	standardPanel.setEnabledClearButton(false);
	standardPanel.set_xOneToOneState(false);
	standardPanel.set_yOneToOneState(false);
	standardPanel.setPanelSize(500, 500);
	Color[] colors = new Color[1];
	colors[0] = functionColor;
	standardPanel.setFunctionColors(colors);
	return standardPanel;
    }
    
    private LegendPanel createLegendPanel(){
	LegendPanel legendPanel = new LegendPanel("Legend", 20);
	AttributedString xLabel = new AttributedString("x");
	xLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
	legendPanel.addCircleMarker(6, xColor, xLabel);
	AttributedString fLabel = new AttributedString("f(x)");
	fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
	legendPanel.addCircleMarker(6, fColor, fLabel);
	AttributedString tangentLabel = new AttributedString("Tangent Line");
	tangentLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
	legendPanel.addLineMarker(30, tangentColor, tangentLabel);
	AttributedString functionLabel = new AttributedString("function plot");
	functionLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
	legendPanel.addLineMarker(30, functionColor, functionLabel);
	return legendPanel;
    }

    //------------------- main -------------------------------------------------------------------
    /**
     * Start the application.
     */
    public static void main(String[] args) {
        mainFrame = new JFrame();
        mainFrame.setTitle("Successive Parabolic Optimization");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole JVM.
                System.exit(0);
            }
        });
            Newton newtonApplet = new Newton();
            mainFrame.getContentPane().add(newtonApplet);
            mainFrame.pack();
            mainFrame.setVisible(true); // comment out if used as an applet
    }

    /**
     * Resets the applet. What this means is:
     * - the data is deleted
     * - the plot is cleared
     */
    public void resetAll() {
        standardPanel.reset();
        stepsPanel.reset();
        outputPanel.reset();
        inputPanel.reset();
        // xyPoint stays null until setInitialX runs. startDemo, set_x and calculateAndSet_f all
        // dereference it.
        xyPoint = null;
        repaintAll();
    }
    
    /**
     * Remove the graphs generated during the successive approximations, but keep the
     * function plot.
     */
    public void restart(){
        standardPanel.resetGraph();
        stepsPanel.reset();
        outputPanel.reset();
        // Keeps the function plot and xyPoint, and restarts the steps at 1.
        stepsPanel.start(1);
    }
    
    /**
     * Set the member containing x0.
     */
    public void setInitialX(double _x){
	// y starts at 0, so x0 is drawn on the x axis. Earlier x points are removed first, so only one
	// x marker is shown.
	xyPoint = new java.awt.geom.Point2D.Double(_x, 0.0);
	inputPanel.setX0(_x);
	removeAllGraphicsObjectsByName(X_POINT_NAME);
	addGraphicsPoint(xyPoint, xColor, X_POINT_NAME);
	
    }
    
    /**
     * Put the current iteration number in the output table.
     */
    public void set_k(int value){
	outputPanel.addValue(COLUMN_K, value);
    }

    /**
     * Put x in the output table.
     */
    public void set_x(double value, boolean addText){
	// Keeps the previous y, so f(x) is stale until calculateAndSet_f is called.
	xyPoint = new java.awt.geom.Point2D.Double(value, xyPoint.y);
	if (addText)
	    outputPanel.addValue(COLUMN_X, value);
    }
    
    /**
     * Set (x, f(x)) and put x in the output table.
     */
    public void set_xyPoint(java.awt.geom.Point2D.Double point, boolean addText){
	// The caller's point object is stored as is. calculateAndSet_f later writes its y field, so
	// the caller's point changes too.
	xyPoint = point;
	if (addText)
	    outputPanel.addValue(COLUMN_X, xyPoint.x);
    }

    /**
     * Input has changed, so recalculate and set all the values in the applet
     * except for the number of iterations, which is reset.
     */
    public void refreshValues(){
	// If a SyntaxException is thrown, the bounds and x0 updates after it are skipped, and so is
	// startDemo; the steps that restart started are stopped, as x0 may not be set.
	try{
	    double left = standardPanel.get_xMin();
	    double right = standardPanel.get_xMax();
	    findAndSetMaxMin(left, right);
	    standardPanel.setXYbounds(left, right, graphBottom, graphTop);
	    setInitialX(inputPanel.getX0());
	}catch(SyntaxException e){stepsPanel.reset(); return;}
	startDemo();
	repaintAll();
    }
    
    /**
     * Start iteration.
     */
    public void startDemo(){
	// Row k = 0 of the table holds the starting x.
	outputPanel.addValue(COLUMN_K, 0);	
	outputPanel.addValue(COLUMN_X, xyPoint.x);	
        stepsPanel.start(1);
	standardPanel.plotFunctions();
	repaintAll();
    }
    
    /**
     * Find the maximum and minimum function values in the plot window and save
     * them in local members.
     */
    public void findAndSetMaxMin(double left, double right){
	// Bounds are rounded outward to whole numbers. A maximum of 2.3 and a minimum of -1.7 give a
	// top of 3 and a bottom of -2.
	graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
	graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
    }
    
    /**
     * Calculate the derivative f'(x), set it in the output table,
     * and return the value.
     */
    public double calculateAndSet_fpx(){
	// NaN becomes 0 and an infinite value of either sign becomes +Double.MAX_VALUE before the
	// result is stored and returned. A zero slope makes the next h infinite unless f(x) is also 0.
	fpx = standardPanel.evaluateDerivative(0, xyPoint.x);
	// check if x is in the range of the function, if not, set to 0:
	if (Double.isNaN(fpx))
	    fpx = 0;
	// check if the function has an Infinite value
	if (Double.isInfinite(fpx))
	    fpx = Double.MAX_VALUE;
	outputPanel.addValue(COLUMN_FPX, fpx);
	return fpx;
    }
    
    /**
     * Add two vectors represented as Point2D.Doubles.
     */
    public java.awt.geom.Point2D.Double addVectors(java.awt.geom.Point2D.Double p1, java.awt.geom.Point2D.Double p2){
	return new java.awt.geom.Point2D.Double(p1.x + p2.x, p1.y + p2.y);
    }
    
    /**
     * Subtract two vectors represented as Point2D.Doubles.
     */
    public java.awt.geom.Point2D.Double subtractVectors(java.awt.geom.Point2D.Double p1, java.awt.geom.Point2D.Double p2){
	return new java.awt.geom.Point2D.Double(p1.x - p2.x, p1.y - p2.y);
    }
    
    /**
     * Calculate h, the step size, as -xyPoint.y / fpx. 
     */
    public double calculateAndSet_h(){
	// Newton step. For x^2 - 4*sin(x) at x = 3: f = 8.4355 and f' = 9.9600, so h = -0.8469 and the
	// next x is 2.1531. 0/0 gives h = 0, but a nonzero f over a zero slope stays infinite.
	double h = - xyPoint.y / fpx;
	if (Double.isNaN(h))
	    h = 0;
        outputPanel.addValue(COLUMN_H, h);
        return h;
    }
    
    /**
     * Evaluate the function at point xyPoint.x and set the function value into xyPoint.y.
     */
    public void calculateAndSet_f(boolean addText){
	// Updates xyPoint in place using function index 0.
	xyPoint.y = standardPanel.evaluateFunction(0, xyPoint.x);
	if (addText)
	    outputPanel.addValue(COLUMN_FX, xyPoint.y);
    }

    /**
     * Draw a line on the graph through a point with the given slope.
     */
    public void addGraphicsLine(Point2D.Double xy1, double slope, Color lineColor, String name){
	standardPanel.addGraphicsLine(xy1, slope, lineColor, name, null);
    }

    /**
     * Draw a point on the graph.
     */
    public void addGraphicsPoint(double x, double y, Color pointColor, String name, int radius){
	Point2D.Double point = new Point2D.Double(x, y);
	standardPanel.addGraphicsPoint(point, pointColor, radius, name);
    }

    /**
     * This overload takes an explicit radius. The overloads without one use POINT_RADIUS (3).
     */
    public void addGraphicsPoint(Point2D.Double point, Color pointColor, String name, int radius){
	standardPanel.addGraphicsPoint(point, pointColor, radius, name);
    }
    
    public void addGraphicsPoint(double x, double y, Color pointColor, String name){
	Point2D.Double point = new Point2D.Double(x, y);
	standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
    }
    public void addGraphicsPoint(double x, double y, Color pointColor, String name, String label){
	Point2D.Double point = new Point2D.Double(x, y);
	standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name, label);
    }

    public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name, String label){
	standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name, label);
    }
    public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name){
	standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
    }

    /**
     * Add a parabola to the plot.
     */
   public ParabolaGraphicsObject addGraphicsParabola(Point2D.Double x0f0, Point2D.Double x1f1, Point2D.Double x2f2, Color color, String name){
        return standardPanel.addGraphicsParabola(x0f0, x1f1, x2f2, color, name);
    }   
    /**
     * Add a parabola to the plot.
     */
   public ParabolaGraphicsObject addGraphicsParabola(double _x, double _fx, double _fpx, double _fppx, Color color, String name){
        return standardPanel.addGraphicsParabola(_x, _fx, _fpx, _fppx, color, name);
    }   
 	/**
     	* Add an arrow to the plot.
     	*/
    	public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor, String name){
        	standardPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
    	}
    	
    /**
     * Remove a plot component specified by name.
     */
     public GraphicsComponent removeGraphicsObject(String name){
     	return standardPanel.removeGraphicsObject(name);
     }
    /**
     * Remove all x points, f points and tangent lines from the plot.
     */
     public void removeAllGraphicsObjects(){
        removeAllGraphicsObjectsByName(X_POINT_NAME);
        removeAllGraphicsObjectsByName(F_POINT_NAME);
        removeAllGraphicsObjectsByName(TANGENT_NAME);
     }
     
    /**
     * Removes all plot objects matching name. Returns true if succesful.
     */
     public boolean removeAllGraphicsObjectsByName(String name){
	return standardPanel.removeAllGraphicsObjectsByName(name);
     }
     
     /**
      * The child panels are repainted explicitly as well as this panel.
      */
     public void repaintAll(){
     	repaint();
     	outputPanel.repaint();
     	standardPanel.repaint();
        stepsPanel.repaint();
     }
     
} // end class Newton
