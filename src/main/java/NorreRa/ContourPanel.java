/*
 * Builds and drives a two-variable function plotter: a Swing panel that stacks a message label, an
 * options panel, a resizable SurfaceCanvas and a function input panel, and routes their buttons
 * through actionPerformed. A plot request goes doPlot, then run, then parseInput. That path turns
 * the input strings into Function objects, checks the bounds, then either samples every
 * non-implicit function on a grid of surface vertices or traces contour lines, and hands the
 * result to the canvas. The functions and indVars arrays are shared state filled by parseInput and
 * refilled by the Jacobian and Hessian helpers. panelThreadMutex and the volatile stopThread flag
 * guard a calculation and let it be cancelled. The graphics helpers map user x,y coordinates into
 * the canvas's [-10,10] space through normalize before adding overlay objects.
 */
package NorreRa;

import NorreRa.GraphicsTools.ArrowGraphicsObject;
import NorreRa.GraphicsTools.CircleGraphicsObject;
import NorreRa.GraphicsTools.EllipseGraphicsObject;
import NorreRa.GraphicsTools.FeasibleRegionGraphicsObject;
import NorreRa.GraphicsTools.GraphicsComponent;
import NorreRa.GraphicsTools.Line;
import NorreRa.GraphicsTools.LineGraphicsObject;
import NorreRa.GraphicsTools.PointGraphicsObject;
import NorreRa.GraphicsTools.SurfaceVertex;

import FormattedComponents.StaticLabel;

import NonlinearParser.Function;
import NonlinearParser.SyntaxException;
import NonlinearParser.Variable;
import NonlinearParser.VariableSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A ContourPanel is a Panel object that contains a SurfaceCanvas, a
 * ContourInputPanel, a ContourOptionsPanel, a StaticLabel - the message label - 
 * and a border to allow resizing.
 */
public class ContourPanel extends JPanel
   implements Runnable, ActionListener {

    // Surface Canvas related variables
    public int canvasX=0;
    /**
     * Mouse state reported by the canvas; the setMouse methods below keep press/drag and release
     * mutually exclusive once a flag is set true.
     */
    public int canvasY=0;
    public boolean canvasPress=false;
    public boolean canvasDrag=false;
    public boolean canvasRelease=false;
    public double f1=1.0;
    public double f2=1.0;
    public boolean linear=false;

    /**
     * Default ranges; only DEF_ZMIN and DEF_ZMAX are passed on in this class, as the fixed z range
     * every setRanges call gives the canvas.
     */
    public static final float DEF_XMIN=0;
    public static final float DEF_XMAX=2;
    public static final float DEF_YMIN=0;
    public static final float DEF_YMAX=2;
    public static final float DEF_ZMIN=0;
    public static final float DEF_ZMAX=2000;
    
    private static final String DEFAULT_FUNCTION = "";

    /**
     * Name stamped on every contour line added by run, so the whole previous batch can be removed
     * with one removeAllGraphicsObjectsByName call before a new plot.
     */
    private static final String IMPLICIT_LINE_NAME = "ILN";

    // mouse listener for Surface Canvas
    private MouseListener panelMouseListener = null;
    /**
     * Checked repeatedly inside run's loops; setting it makes the calculation stop and release the
     * mutex at the next check.
     */
    public volatile boolean stopThread=false;   // set by other threads
    /**
     * One entry per function, false by default; when every entry is true, run skips the surface
     * grid and draws only contour lines.
     */
    public boolean implicitPlot[]; // Do an implicit plot?
    /**
     * Java initialises these to 0.0, so each function's contour is traced at level 0 until set
     * otherwise.
     */
    public double implicitContourLevel[]; //The 0-contour is a good default
    /**
     * Mesh size of the last allocated vertex grid; run reuses the canvas's array only while the
     * size stays the same.
     */
    private int previousMeshSize=0;  // used in run()
    private Thread panelThread = new Thread(this);
	/**
	 * Held for the whole of run; doPlot only starts a plot when it can take this without waiting,
	 * so a request made during a running calculation is ignored.
	 */
	private Mutex panelThreadMutex = new Mutex();

    /**
     * Entries start null; run's contour shading calls getRed/getBlue on these, so colors must be
     * supplied before a plot that draws contour lines.
     */
    public Color[] functionColors;
    public int numberOfFunctions;
    // array that holds which functions to plot
    protected boolean[] functionPlotEnabled;
    // numberOfVars must be 2 for this plotter
    public int numberOfVars = 2;
    /**
     * Initial variable names pushed into the options panel by the constructor; parseInput later
     * reads the live names back from that panel.
     */
    private String[] defaultVariables = {"x", "y"};

    public ContourInputPanel inputPanel;
    public ContourOptionsPanel optionsPanel;
    public SettingsFrame settingsFrame;
    public SurfaceCanvas plotCanvas;

    /**
     * Filled by parseInput (and refilled by getSymbolicJacobian/getSymbolicHessian); run and the
     * derivative helpers read these without reparsing.
     */
    private Function[] functions;
    private Variable[] indVars;

    /**
     * symbolicJacobian is rebuilt at the end of every successful parseInput and is set to null if
     * that step throws; symbolicHessian is only set by getSymbolicHessian.
     */
    public Function[][] symbolicJacobian, symbolicHessian;

    private StaticLabel messageField;
    private Newton2Dsolver newtonSolvers[];

    /**
     * Uses a 500 by 500 pixel canvas.
     */
    public ContourPanel(int numberOfFunctions) {
	this(500,500,numberOfFunctions);

    }

    /**
     * Wires all child components; each button of the input panel, the options panel and the
     * settings frame reports to this panel's actionPerformed.
     */
    public ContourPanel(int width, int height, int numberOfFunctions) {
	setFont(new Font("Helvetica", Font.PLAIN, 11));

	this.numberOfFunctions = numberOfFunctions;
	implicitPlot = new boolean[numberOfFunctions];
	implicitContourLevel = new double[numberOfFunctions];
	functions=new Function[numberOfFunctions];
	functionColors=new Color[numberOfFunctions];
	functionPlotEnabled = new boolean[numberOfFunctions];
	// Every function is drawn until setFunctionPlotEnabled turns it off.
	for (int i=0; i<numberOfFunctions; i++)
	    functionPlotEnabled[i]=true;

	// assume two independent vars
	indVars=new Variable[numberOfVars];

	inputPanel = new ContourInputPanel(numberOfFunctions,numberOfVars);
	optionsPanel = new ContourOptionsPanel(numberOfVars);

	settingsFrame = new SettingsFrame(this);
	settingsFrame.setActionListener(this);

	inputPanel.addButtonListener(this);
	optionsPanel.addButtonListener(this);

	// The canvas starts in contour mode with no background object, matching the disabled rotate
	// button set just below.
	plotCanvas = new SurfaceCanvas(this, new Dimension(width,height));
	plotCanvas.setContour(true);
	plotCanvas.removeGraphicsBackground();

	// Rotation makes sense only for the surface view, so it stays off until a radio button in the
	// settings frame leaves contour mode.
	optionsPanel.setEnabledRotateButton(false);

	messageField = new StaticLabel("Watch here for output messages...");

	// Layout, top to bottom: message label, options panel, bordered canvas, function inputs.
	Box topLeftBox = Box.createVerticalBox();
	topLeftBox.add(messageField);
	topLeftBox.add(optionsPanel);

	Box mainBox = Box.createVerticalBox();
	mainBox.add(topLeftBox);
	mainBox.add(new SurfaceBorder(plotCanvas));
	mainBox.add(inputPanel);

	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	add(mainBox);

	optionsPanel.setVariables(defaultVariables);

	newtonSolvers = new Newton2Dsolver[numberOfFunctions];
	
	plotCanvas.repaint();
	requestFocus();
    }

    /**
     * Keeps the listener so setEnabledPanelMouseListener can later detach and reattach it.
     */
    public ContourPanel(MouseListener mouseListener, int numberOfFunctions) {
	this(numberOfFunctions);
	addPanelMouseListener(mouseListener);
    }

    /**
     * A release clears both press and drag, so only one phase is flagged at a time.
     */
    public void setMouseRelease(boolean b) {
	canvasRelease = b;
	if (canvasRelease)
	    canvasPress = canvasDrag = false;	
    }

    public void setMousePress(boolean b) {
	canvasPress = b;
	if (canvasPress) 
	    canvasRelease = false;	
    }

    /**
     * Only the flag is stored; the canvas position is recorded separately through setCanvasCoord.
     */
    public void setMouseDrag(boolean b, int x, int y) {
	canvasDrag = b;
	if (canvasDrag) 
	    canvasRelease = false;
    }

    public void setCanvasCoord(int x, int y) {
	canvasX = x;
	canvasY = y;
    }

    /**
     * user can override program's decision to plot function w/ implicit method
     */
    public void setImplicitPlotting(boolean x) {
	// Applies the same choice to every function; the indexed overload below changes one.
	for (int i=0; i<numberOfFunctions; i++) 
	    implicitPlot[i]=x;
    }

    public void setImplicitPlotting(int index, boolean x) {
	implicitPlot[index] = x;
    }

    /**
     * user can control what contour level is used during implicit plot
     */
    public void setImplicitContourLevel(double x) {
	// Sets one contour level for every function; run passes it both to the ContourSet constructor
	// and to subdivideDomain.
	for (int i=0; i<numberOfFunctions; i++) 
	    implicitContourLevel[i] = x;
    }

    public void setImplicitContourLevel(int functionIndex, double x) {
	implicitContourLevel[functionIndex] = x;
    }

    /**
     * This routine can be used to set the initial size of the plotting canvas
     */
    public void setCanvasSize(int width, int height) {
	plotCanvas.setPanelSize(new Dimension(width, height));
    }

    /**
     * The canvas receives whatever height the two panels' preferred heights leave, e.g. height 600
     * with panels of 100 and 50 gives a 450-pixel canvas; a total smaller than their sum gives a
     * negative height.
     */
    public void setTotalSize(int width, int height) {
	// canvas gets whatever height the input and options panels leave over
	int inputPanelHeight = inputPanel.getPreferredSize().height;
	int optionsPanelHeight = optionsPanel.getPreferredSize().height;
	int canvasHeight = height - inputPanelHeight - optionsPanelHeight;
	
	plotCanvas.setPanelSize(new Dimension(width, canvasHeight));
    }

    /**
     * this provides sophisticated user with ability to superimpose custom 
     * graphics onto panel
     */
    public void addPanelMouseListener(MouseListener mouseListener) {
	panelMouseListener = mouseListener;
	plotCanvas.addMouseListener(mouseListener);
    }

    public void setEnabledPanelMouseListener(boolean b) {
	// Does nothing until a listener has been registered through addPanelMouseListener or the
	// listener constructor.
	if (panelMouseListener==null) return;
	if (b==true) 
	    plotCanvas.addMouseListener(panelMouseListener);
	else
	    plotCanvas.removeMouseListener(panelMouseListener);
    }

    public void clearGraphicsVector() {
    	plotCanvas.clearGraphicsVector();
    }

    /**
     * The user can supply his own color array to control the function colors
     */
    public void setFunctionColors(Color[] colors) {
	// The array must have exactly one color per function; on a mismatch an error is shown and the
	// old colors stay.
	if (colors.length != functions.length) {
	    errorMessage("setFunctionColors array size mismatch");
	    return;
	}
	for (int i=0; i<colors.length; i++) {
	    functionColors[i] = colors[i];
	}
    }

    public void setFunctionPlotEnabled(int index, boolean b) {
	functionPlotEnabled[index]=b;
    }

    public void setFunctionLabel(int index, String newLabel) {
	// The one-string form is wrapped as a single label segment styled "subscript" and sent to the
	// array overload.
	String[] labelStrings=new String[1];
	labelStrings[0] = newLabel;
	String[] labelStyles=new String[1];
	labelStyles[0] = "subscript";
	setFunctionLabel(index, labelStrings, labelStyles);
    }

    /**
     * this is backdoor entry used by sophisticated user/programmable to
     * change the label displayed on the function inputfield
     */
    public void setFunctionLabel(int index, String[] labelStrings, 
				 String[] labelStyles) {
	inputPanel.setFunctionLabel(index, labelStrings, labelStyles);
    }

    /**
     * this reduces the number of function input panels shown to the user
     */
    public void setVisibleFunction(int index, boolean b) {
	inputPanel.setVisibleFunction(index, b);
    }

    public void setEnabledOptionsPanel(boolean b) {
	optionsPanel.setVisible(b);
    }

    public void setEnabledVariables(boolean b) {
	optionsPanel.setEnabledVariables(b);
    }

    public void setEnabledOneToOneCheck(boolean b) {
	optionsPanel.setEnabledOneToOneCheck(b);
    }

    public void setEnabledPlotButton(boolean b) {
	inputPanel.setEnabledPlotButton(b);
    }

    public void setEnabledClearButton(boolean x) {
	inputPanel.setEnabledClearButton(x);
    }

    /**
     * resets plotting canvas to initial state;
     * called by the Clear Button action event
     */
    public void reset() {
	// Clear discards contours, overlay objects and the cached image, but leaves parsed functions,
	// ranges and settings unchanged.
	plotCanvas.clearContours();
	plotCanvas.clearGraphicsVector();
	plotCanvas.destroyImage();
    }

    /** 
     * Converts screen point (pixel device coordinates) to user-defined support 
     * point (tracking 2D) corresponding to x-y, i.e. domain, point
     */ 
    public Point2D.Double screenToCartesianPoint(Point screenPoint) {
    	double range[];
    	range = plotCanvas.getRanges();
	// The conversion relies only on SurfaceCanvas's static reverse converters, so the result
	// follows whatever mapping the canvas last set up.
	Point2D.Double cartesianPoint = new Point2D.Double(SurfaceCanvas.reverseContourConvertX(screenPoint.x),
							   SurfaceCanvas.reverseContourConvertY(screenPoint.y));
    	return cartesianPoint;
    }

    /**
     * intended inverse of screenToCartesianPoint(); "cartesian point" is 
     * an xy pair, not an xyz triplet. Currently always returns the origin.
     */
    public Point cartesianToScreenPoint(Point2D.Double cartesianPoint) {

	Point2D.Double screenPoint = new Point2D.Double();

	return new Point((int)screenPoint.x, (int)screenPoint.y);
    }
    
    /**
     * Maps the x and y values in user space to the range [-10,10] for use by the SurfaceCanvas;
     * z is passed through unchanged.
     * This can be used to set up GraphicsObjects before adding them to a SurfaceCanvas.
     * @param x original x-value
     * @param y original y-value
     * @param z original z-value
     * @return the normalized point as a SurfaceVertex
     */
    public SurfaceVertex normalize(double x, double y, double z) {
	double range[];
	range = plotCanvas.getRanges();

	// Each axis range is scaled to a width of 20 and shifted by -10; e.g. x range [0,2] gives
	// factor 10, so x = 0.5 maps to 0.5*10 - 10 = -5 and x = 2 maps to 10. Equal min and max would
	// divide by zero, which parseInput's bounds check prevents for plotted ranges.
	double xfactor = 20 / (range[1] - range[0]),
	    yfactor = 20 / (range[3] - range[2]);

	x = (x - range[0]) * xfactor - 10;
	y = (y - range[2]) * yfactor - 10;

	return new SurfaceVertex(x, y, z);
    }

    /**
     * For drawing a 2-D circle (besides those made by evaluating f(x,y))
     */
    public void addGraphicsCircle(Point2D.Double xyPoint, 
				Color color, int radius, String name) {
        try {
            // The height of a point-based overlay is always taken from function 0 at that x,y;
            // evaluateFunction reports failures itself and returns 0.0, placing the object at z =
            // 0.
            double z = evaluateFunction(0,xyPoint);
            addGraphicsCircle(xyPoint.x,xyPoint.y,z,color,radius,name);
        } catch (Exception e) {
            errorMessage("Error evaluating function: addGraphicsCircle()");
        }
    }

    public void addGraphicsCircle(double x, double y, double z, 
				  Color circleColor, int pixelRadius,
    				  String name){
        // The x,y values are normalized like the plotted surface while z is passed through, so the
        // object lines up with the sampled vertices.
        SurfaceVertex point = normalize(x,y,z);
        plotCanvas.addGraphicsObject(new CircleGraphicsObject(point,
                circleColor,plotCanvas,pixelRadius,name));
    }

    public void addGraphicsEllipse(double x, double y, double z, 
                  Color circleColor, double width, 
                  double height, double rotation, String name) {
        SurfaceVertex point = normalize(x,y,z);
        plotCanvas.addGraphicsObject(new EllipseGraphicsObject(point,
                circleColor,plotCanvas,width,height,rotation,name));

    }
    
    public void addGraphicsFeasibleRegion(double[][] _A, double[] _b,
    		Color _regionColor, Color[] _lineColor, String newName) {
	// The feasible region for constraints A and b is installed as the canvas background rather
	// than as an overlay object, and it receives this panel as well as the canvas.
	plotCanvas.addGraphicsBackground(new FeasibleRegionGraphicsObject(
			 _A,_b,plotCanvas,this,_regionColor,_lineColor, newName));
    }

    public void changeGraphicsFeasibleRegion(double[][] _A, double[] _b,
    		Color _regionColor, Color[] _lineColor, String newName) {
	// Same construction as addGraphicsFeasibleRegion, but given to changeGraphicsBackground on the
	// canvas.
	plotCanvas.changeGraphicsBackground(new FeasibleRegionGraphicsObject(
			 _A,_b,plotCanvas,this,_regionColor,_lineColor, newName));
    }
    
    /**
     * For drawing a point
     */
    public void addGraphicsPoint(Point2D.Double xyPoint, Color color, int radius, String name) {
        try {
            double z = evaluateFunction(0, xyPoint);

            addGraphicsPoint(xyPoint.x, xyPoint.y, z, color, radius, name);
        } catch (Exception e) {
            errorMessage("Error evaluating function: addGraphicsPoint()");
        }
    }

    public void addGraphicsPoint(double x, double y, double z, Color pointColor,
				 int pixelRadius, String name){
        SurfaceVertex point = normalize(x,y,z);
        plotCanvas.addGraphicsObject(new PointGraphicsObject(point,
                pointColor,plotCanvas,pixelRadius,name));
    }

    /**
     * For drawing an arrow
     */
    public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, 
				 Color color, String name) {
        try {
            // Both ends get their heights from function 0 at their own x,y.
            double startPointZ = evaluateFunction(0, startPoint);
            double endPointZ   = evaluateFunction(0, endPoint);

            addGraphicsArrow(startPoint.x, startPoint.y, startPointZ, 
                    endPoint.x, endPoint.y, endPointZ, color, name);
        } catch (Exception e) {
            errorMessage("Error evaluating function: addGraphicsArrow()");
        }
    }

    public void addGraphicsArrow(double startX, double startY, 
            double startZ, double endX, double endY, double endZ,
            Color arrowColor, String name) {
        SurfaceVertex startPoint = normalize(startX,startY,startZ);
        SurfaceVertex endPoint   = normalize(endX,endY,endZ);
        
        // Both endpoints go through normalize, so the arrow is specified in user coordinates.
        plotCanvas.addGraphicsObject(new ArrowGraphicsObject(startPoint,
                endPoint, plotCanvas, arrowColor, name));
    }


    /**
     * For drawing a 2-D line
     */
    public void addGraphicsLine(Point2D.Double startPoint, Point2D.Double endPoint, 
				 Color color, String name) {
        try {
            // Both ends get their heights from function 0, so the line follows the first
            // function's values only at its endpoints.
            double startPointZ = evaluateFunction(0, startPoint);
            double endPointZ   = evaluateFunction(0, endPoint);

            addGraphicsLine(startPoint.x, startPoint.y, startPointZ, 
                    endPoint.x, endPoint.y, endPointZ, color, name);
        } catch (Exception e) {
            errorMessage("Error evaluating function: addGraphicsLine()");
        }
    }

    public void addGraphicsLine(double startX, double startY, 
            double startZ, double endX, double endY, double endZ,
            Color color, String name) {
        SurfaceVertex startPoint = normalize(startX,startY,startZ);
        SurfaceVertex endPoint   = normalize(endX,endY,endZ);
        
        plotCanvas.addGraphicsObject(new LineGraphicsObject(startPoint,
                endPoint, plotCanvas, color, name));
    }

    public GraphicsComponent removeGraphicsObject(String name) {
    	// The cached image is discarded only when something was actually removed, forcing a redraw
    	// without the object.
    	GraphicsComponent gc = plotCanvas.removeGraphicsObject(name);
    	if (gc != null)
    		plotCanvas.destroyImage();
    	return gc;
    }
    
    public boolean removeAllGraphicsObjectsByName(String name) {
    	// Same rule as removeGraphicsObject: the image is rebuilt only if at least one object with
    	// this name was found.
    	boolean result = plotCanvas.removeAllGraphicsObjectsByName(name);
    	if (result)
    		plotCanvas.destroyImage();
    	return result;
    }

    /**
     * Ways to initialize parameters with user provided values
     */
    public void setFunctions(String[] functions) {
	inputPanel.setFunctionStrings(functions);
    }

    public void setXYbounds(double xMin, double xMax, double yMin, double yMax) {
	inputPanel.setXYbounds(xMin, xMax, yMin, yMax);
    	// Updates the input fields and the canvas together so the canvas ranges match the bounds a
    	// later parseInput will read.
    	plotCanvas.setRanges(xMin,xMax,yMin,yMax,DEF_ZMIN,DEF_ZMAX);
	
    }

    public void setNumContours(int numContours) {
    	settingsFrame.setNumContours(numContours);
    }
    
    public  Variable getIndVariable(int varIndex) throws SyntaxException {
	return optionsPanel.getVariable(varIndex);
    }

    public  Variable getIndVariable1() throws SyntaxException {
	return optionsPanel.getVariable(0);
    }

    public  Variable getIndVariable2() throws SyntaxException {
	return optionsPanel.getVariable(1);
    }

    /**
     * Parses the function string and reads the variables from the panels on every call, so it
     * reflects current input even before any plot; any failure is reported to the message field
     * and yields 0.0.
     */
    public double evaluateFunction(int functionIndex, Point2D.Double xyPoint) {
        double returnValue = 0.0;
        try {
            Variable xVariable = getIndVariable1();
            Variable yVariable = getIndVariable2();
            Function function = getFunction(functionIndex);
            // The x value is bound to the first variable named in the options panel and y to the
            // second.
            returnValue = function.evaluate(xVariable, xyPoint.x, yVariable, xyPoint.y);
        } catch (Exception e) { 
            errorMessage("Error evaluating function: "+functionIndex);
        }
        return returnValue;
    }

    /* may throw syntaxException from Function() constructor, so "throws ..." required here*/
    public Function getFunction(int functionIndex)
	throws SyntaxException {	
	// A new Function is built from the current text each time; nothing is cached here.
	Function returnFunction = null;
	try {
	    returnFunction = new Function(inputPanel.getFunctionString(functionIndex));
	} catch (SyntaxException syntaxException) {
	    errorMessage("Syntax Error in function: "
			 +inputPanel.getFunctionString(functionIndex)
			 +"\n"+syntaxException.getMessage());
	    // The parser's message has already been shown in the message field, so the exception
	    // thrown to the caller carries no detail.
	    throw new SyntaxException();
	}
	return returnFunction;
    }

	/**
	 * gets the function string from function input panel
	 * @param functionIndex index of the function
	 * @return the function string (alphabetic)
	 */
	public String getFunctionString(int functionIndex) {
		return (inputPanel.getFunctionString(functionIndex));
	}

    public boolean parseInput() {
	// parse functions and independent variables; return false if invalid input
	try {
	    // Every function must parse before any variable is read; the first syntax error ends
	    // parsing with false.
	    for (int i=0; i<numberOfFunctions; i++) {
		functions[i] = getFunction(i);
	    }
	    for (int i=0; i<numberOfVars; i++)  {
		indVars[i] = getIndVariable(i);
	    }
	} catch (SyntaxException syntaxException) {
	    return false;
	}

	// finish filling out parsed input
	for (int i=0; i<numberOfFunctions; i++) {
	    for (int j=0; j<numberOfVars; j++) {
		// Each variable named in the options panel is added to every function that lacks it, so a
		// constant such as "3" still evaluates over x and y.
		if (!functions[i].getVariables().contains(indVars[j])) {
		    functions[i].addVariable(indVars[j]);
		}
	    }
	    // After the additions a function must depend on exactly the two chosen variables; e.g.
	    // "x*y+a" with variables x and y has three, so the plot is refused and the variable names
	    // are listed.
	    if (functions[i].getVariables().size() != 2) {
		String errorMsg = "Invalid variables in function: ";
		if (numberOfVars >= 1)
		    errorMsg += indVars[0];
		for (int k=1; k < numberOfVars; k++)
		    errorMsg += ", "+indVars[k];
		errorMessage(errorMsg);
		    
		return false;
	    }
	}

	// get input range values
	double xMin=0.0, xMax=0.0, yMin=0.0, yMax=0.0;
	try {
	    xMin = inputPanel.get_xMin();
	    xMax = inputPanel.get_xMax();
	    yMin = inputPanel.get_yMin();
	    yMax = inputPanel.get_yMax();
	} catch (Exception e) {
	    return false;
	}
	// An inverted or empty range is replaced by [-1,1] in the input panel and the plot is refused;
	// the user must request it again to use the corrected bounds.
	if (yMin >= yMax) {
	    errorMessage("The vertical minimum must be less\n"
			 +" than the vertical maximum. ");
	    yMin = -1;
	    yMax = 1;
	    inputPanel.set_yMin(yMin);
	    inputPanel.set_yMax(yMax);
	    return false;
	}
	if (xMin >= xMax) {
	    errorMessage("The horizontal minimum must be less\n"
			 +" than the horizontal maximum.");
	    xMin = -1;
	    xMax = 1;
	    inputPanel.set_xMin(xMin);
	    inputPanel.set_xMax(xMax);
	    return false;
	}
	// Ranges reach the canvas only after both checks pass, so the canvas never receives a
	// zero-width x or y range from here.
	plotCanvas.setRanges(xMin,xMax,yMin,yMax,DEF_ZMIN,DEF_ZMAX);
	
	try {
      // The Jacobian is rebuilt on every successful parse; a failure is not allowed to cancel the
      // plot.
      symbolicJacobian = getSymbolicJacobian();
    } catch (Exception e) {
        symbolicJacobian = null;
    }


	return true;
    }

	// Creates an array of functions that represent the derivatives wrt each variable
	// args: The function desired array element
	public Function[] getSymbolicGradient(int functionIndex) {
		// The array is sized for two variables regardless of numberOfVars. It differentiates
		// functions[functionIndex] as last parsed, so parseInput or getSymbolicJacobian must have
		// filled that entry first. Errors are printed, and the entries not yet computed stay null.
		Function[] symbolicGradient = new Function[2];  // works only for 2 indpendent vars
		
		try {
		for (int indexVar=0; indexVar<numberOfVars; indexVar++)  {
			indVars[indexVar] = getIndVariable(indexVar);
		}
		for (int varIndex=0; varIndex<numberOfVars; varIndex++) {
			symbolicGradient[varIndex] = functions[functionIndex].differentiate(indVars[varIndex]);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return symbolicGradient;
	}
	
	// evaluates the Jacobian matrix at the given xy point; NOT efficient!
	public double[][] getNumericJacobian(Function[][] symbolicJacobian, Point2D.Double xy) {
		// Packs the point as {x, y} in the same order as indVars, which the array overload relies
		// on.
		double values[] = new double[2];
		values[0] = xy.x; values[1] = xy.y;
		return getNumericJacobian(symbolicJacobian, values);
	}

	public double[][] getNumericHessian(Function[][] symbolicHessian, Point2D.Double xy) {
		double values[] = new double[2];
		values[0] = xy.x; values[1] = xy.y;
		return getNumericHessian(symbolicHessian, values);
	}

	public double[][] getNumericJacobian(Function[][] symbolicJacobian, double[] values) {
		// Produces one row per function and one column per variable; on any exception the rows
		// computed so far are returned and the rest keep their zero values.
		double[][] numericJacobian = new double[numberOfFunctions][];
		try {
			for (int indexFun=0; indexFun<numberOfFunctions; indexFun++)  {
				numericJacobian[indexFun] = new double[numberOfVars];
			}
			for (int varIndex=0; varIndex<numberOfVars; varIndex++)  {
				indVars[varIndex] = getIndVariable(varIndex);
			}
	        // The set lists the variables in indVars order, so values[0] binds to the first
	        // variable and values[1] to the second.
	        VariableSet variableSet = new VariableSet();
		    for (int indexVar=0; indexVar<numberOfVars; indexVar++) {
		    	indVars[indexVar] = getIndVariable(indexVar);
		    	variableSet.add(indVars[indexVar]);
		    }
	        // The loop follows the shape of the symbolic matrix passed in, which must not exceed
	        // numberOfFunctions rows or numberOfVars columns.
	        for (int i=0; i<symbolicJacobian.length; i++) {
	        	for (int j=0; j<symbolicJacobian[i].length; j++) {
	        		numericJacobian[i][j] = symbolicJacobian[i][j].evaluate(variableSet,values);
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return numericJacobian;
	}
	
	// Creates a matrix of functions that represents the Jacobian matrix
	public Function[][] getSymbolicJacobian() {
		// Also replaces the symbolicJacobian field, and refreshes indVars and functions from the
		// panels, so it works even without a prior parseInput.
		symbolicJacobian = new Function[numberOfFunctions][];
		try {
		for (int indexVar=0; indexVar<numberOfVars; indexVar++)  {
			indVars[indexVar] = getIndVariable(indexVar);
		}
	    for (int indexFunc=0; indexFunc<numberOfFunctions; indexFunc++) {
	    	functions[indexFunc] = getFunction(indexFunc);
	    }
	    for (int indexFunc=0; indexFunc<numberOfFunctions; indexFunc++) {
	    	symbolicJacobian[indexFunc] = new Function[numberOfVars];
	    	for (int indexVar=0; indexVar<numberOfVars; indexVar++) {
	    		// Entry [i][j] is the derivative of function i with respect to variable j.
	    		symbolicJacobian[indexFunc][indexVar] = functions[indexFunc].differentiate(indVars[indexVar]);
	    	}
	    }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return symbolicJacobian;
	}
	
	public double[][] getNumericHessian(Function[][] symbolicHessian, double[] values) {
		// NOT capable of Hessian matrices of Systems of functions
		// NOT efficient calculating symbolics
		double[][] numericHessian = new double[numberOfVars][numberOfVars];
		// The result is a numberOfVars by numberOfVars matrix of the second derivatives evaluated
		// at values, in the same variable order as the Jacobian methods.
		try {
			for (int varIndex=0; varIndex<numberOfVars; varIndex++)  {
				indVars[varIndex] = getIndVariable(varIndex);
			}
	        VariableSet variableSet = new VariableSet();
		    for (int indexVar=0; indexVar<numberOfVars; indexVar++) {
		    	indVars[indexVar] = getIndVariable(indexVar);
		    	variableSet.add(indVars[indexVar]);
		    }
	        // A matrix with any null entry, as left by a failed derivative, throws here; the error
	        // is printed and the rows already filled are returned.
	        for (int i=0; i<symbolicHessian.length; i++) {
	        	for (int j=0; j<symbolicHessian[i].length; j++) {
	        		numericHessian[i][j] = symbolicHessian[i][j].evaluate(variableSet,values);
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return numericHessian;
	}
	
	public Function[][] getSymbolicHessian() {
		// Builds from row 0 of a freshly computed Jacobian, so only the first function's second
		// derivatives are produced.
		symbolicJacobian = getSymbolicJacobian();
		symbolicHessian = new Function[numberOfVars][numberOfVars];
		try {
			for (int indexVar=0; indexVar<numberOfVars; indexVar++)  {
				indVars[indexVar] = getIndVariable(indexVar);
			}
			for (int indexFunc=0; indexFunc<numberOfFunctions; indexFunc++) {
				functions[indexFunc] = getFunction(indexFunc);
			}
		    // Entry [i][j] differentiates the i-th first derivative with respect to variable j.
		    symbolicHessian[0][0] = symbolicJacobian[0][0].differentiate(indVars[0]);
		    symbolicHessian[0][1] = symbolicJacobian[0][0].differentiate(indVars[1]);
		    symbolicHessian[1][0] = symbolicJacobian[0][1].differentiate(indVars[0]);
		    symbolicHessian[1][1] = symbolicJacobian[0][1].differentiate(indVars[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return symbolicHessian;
	}
	
    /**
     * implements ActionListener interface; handles the panel's buttons
     * and the settings frame
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
	// Sources are checked by identity against the specific buttons; any JRadioButton event is
	// taken to come from the settings frame's plot-mode choice.
	Object actionSource = actionEvent.getSource();
	// Stop cancels a live calculation (and marks the canvas data unavailable) and also stops the
	// canvas's own thread, which runs even when no calculation does.
	if (actionSource == optionsPanel.stopButton) {
	    // stopping rotation and stopping computation must be independent of one another 
	    if (panelThread.isAlive()) {
		stopPanelThread();
		setMessage("Interrupted");

		//invalidate surface data
		setDataAvailability(false);
	    }
	    plotCanvas.stopCanvasThread();
	     optionsPanel.rotateButton.setText("Rotate");
	} 
	else if (actionSource == optionsPanel.rotateButton) {
	    // The rotate button's text doubles as its state: "Freeze" means rotation is running, and
	    // each branch swaps the text to the opposite action.
	    if (actionEvent.getActionCommand().equals("Freeze")) {
		plotCanvas.stopRotation();
		optionsPanel.rotateButton.setText("Rotate");
	    } 
	    else {
		plotCanvas.startRotation();
		optionsPanel.rotateButton.setText("Freeze");		
	    }
	}
	else if (actionSource == optionsPanel.settingsButton) {
	    // open settings frame
	    settingsFrame.setVisible(true);
	    settingsFrame.repaint();
	} 
	else if (actionSource == settingsFrame.applyButton) {
	    doPlot();
	} 
	else if (actionSource == inputPanel.plotButton) {
	    doPlot();
	} 
	else if (actionSource == inputPanel.clearButton) {
	    reset();
	} 
	else if (actionSource instanceof JRadioButton) {
	    // Contour mode stops any rotation and disables the rotate button; surface mode re-enables
	    // it but does not start rotating.
	    if (settingsFrame.isContourSelected()) {
		plotCanvas.stopRotation();
		plotCanvas.setContour(true);
		optionsPanel.rotateButton.setText("Rotate");
		optionsPanel.setEnabledRotateButton(false);
	    }
	    else {
		plotCanvas.setContour(false);
		optionsPanel.setEnabledRotateButton(true);
	    }

	}
	
    }
    
    /**
     * Stops the latest calculation
     */
    public void stopPanelThread() {

        // Sets the flag first so the calculation loops exit, interrupts any wait, then joins so
        // the thread has finished before this returns.
        if(panelThread != null && panelThread.isAlive()) {
            stopThread = true;
            panelThread.interrupt();
            try { panelThread.join(); } catch(InterruptedException x) { }
        }
    }

    public void doPlot() {
    	// The mutex is taken only briefly here to stop the canvas thread and clear stopThread,
    	// then released so run can acquire it again itself.
    	if (panelThreadMutex.acquire_without_blocking()) {
    		// stop old plotCanvas thread, if one exists
    		plotCanvas.stopCanvasThread();
    		stopThread = false;
    		panelThreadMutex.release();

    		// clear plotCanvas image, to assist garbage collection
    		plotCanvas.destroyImage();
	    
    		// launch calculation and rendering by calling the run method
    		// directly instead of creating a new Thread
    		run();
    	}
    }

    /**
     * creates data element array describing surface, on which rotation takes place
     */
    @Override
    public void run() {
        // get input values from user
	try {
	    // Holding the mutex for the whole calculation keeps doPlot from starting an overlapping
	    // plot; an interrupted wait sets stopThread and gives up.
	    panelThreadMutex.acquire();
	} catch(InterruptedException x) {
	    stopThread = true;
	    return;
	}

        // parseInput fills functions, indVars and the canvas ranges; every exit path from here on
        // must release the mutex.
        if(!parseInput()) {
	    panelThreadMutex.release();
	    return;
	}

	// A stop requested during parsing drops the background object and aborts before any canvas
	// state changes.
	if (stopThread) {
	    plotCanvas.removeGraphicsBackground();
	    panelThreadMutex.release();
	    return;
	}
			
	// The canvas mode follows the settings frame's radio choice each time a plot is computed.
	plotCanvas.setContour(settingsFrame.isContourSelected());
		
	int[] pixels=null;
	int imgwidth=0, imgheight=0;
		
        // check ranges
		
        int meshSize;
        double xi, xx, yi, yx;
        // Bounds are read again rather than reused from parseInput, and rechecked so the step
        // sizes and factors below never divide by zero.
        try {
        	xi = inputPanel.get_xMin();
        	xx = inputPanel.get_xMax();
        	yi = inputPanel.get_yMin();
        	yx = inputPanel.get_yMax();
        	if (xi >= xx || yi >= yx) 
        		throw new NumberFormatException();
        } catch(Exception x) {
        	errorMessage("ContourPanel: Error in ranges");
        	panelThreadMutex.release();
        	return;
        }

        // The same ranges parseInput set, reapplied from the values just validated.
        plotCanvas.setRanges(xi, xx, yi, yx, DEF_ZMIN, DEF_ZMAX);
		
        if (stopThread) {
            plotCanvas.removeGraphicsBackground();
	    panelThreadMutex.release();
            return;
        }
		
	//invalidate surface data
	setDataAvailability(false);
				
	// run through, calculating z-values at each point
	int i, j, m;
	SurfaceVertex vertex[][] = null;
	// True when at least one function is not marked implicit; then the surface grid is built, and
	// implicit functions still get contour lines inside that loop.
	boolean someContourPlots=false;
	for (i=0; i<numberOfFunctions; i++) {
	    if (!implicitPlot[i])
		{ someContourPlots=true; break; }
	}
	
	// must remove old implicit curves in plotCanvas.graphicsVector
	plotCanvas.removeAllGraphicsObjectsByName(IMPLICIT_LINE_NAME);
	
	// plot normally (ie. surface) when at least one function is NOT implicit
	if (someContourPlots) {
	    // calculate step sizes
	    int calc_divisions = settingsFrame.getCalcDivisions();
	    double stepx = (xx - xi) / calc_divisions,
	    	stepy = (yx - yi) / calc_divisions;

	    // A grid of n divisions per axis has n+1 samples per axis, e.g. 10 divisions gives 11*11 =
	    // 121 vertices per function.
	    meshSize = (calc_divisions + 1) * (calc_divisions + 1);
	    // The canvas's existing vertex array is reused when the mesh size is unchanged, which
	    // avoids a new allocation for every plot at the same resolution.
	    if(meshSize != previousMeshSize || plotCanvas.getValuesArray() == null) {
		vertex = allocateMemory(meshSize);
	    } else {
		vertex = plotCanvas.getValuesArray();
	    }

	    if( vertex == null )
		{ panelThreadMutex.release(); return; }

	    previousMeshSize = meshSize;
	    
	    if( stopThread )
		{ panelThreadMutex.release(); return; }

	    // create Surface data
	    plotCanvas.destroyImage();
	    
	    int counter, k;
	    double x, y, z, min, max, xfactor, yfactor;
	    
	    // The same [-10,10] mapping as normalize, computed once for the whole grid.
	    xfactor = 20/(xx - xi);
	    yfactor = 20/(yx - yi);

	    max = Double.POSITIVE_INFINITY;
	    min = Double.NEGATIVE_INFINITY;
	    
	    if( stopThread ) {
		plotCanvas.removeGraphicsBackground();
		panelThreadMutex.release();
		return;
	    }
	    
	    // Disabled functions are skipped entirely; their row of the vertex array keeps whatever it
	    // held before.
	    for( k = 0; k < numberOfFunctions; k++ ) {
		if (functionPlotEnabled[k]) {
		    if (implicitPlot[k]) {
		    
			// The contour lines are traced at the function's implicit level from ContourSet's
			// subdivision into line segments.
			ContourSet contourSet = new ContourSet( functions[k], indVars[0], indVars[1], 
								plotCanvas, 1, implicitContourLevel[k] );

			LineList linelist = contourSet.subdivideDomain(implicitContourLevel[k]);

			for( int line = 0; line < linelist.numLines(); line++ ) {
			    Line currentLine = linelist.get(line);
			    if (currentLine != null) {
				// shade the function color along the list of lines
				int red = (int)(functionColors[k].getRed() * (0.5 + ( (double)line )/2.0/((double)linelist.numLines()) ));
				int green = functionColors[k].getGreen();
				int blue = (int)(functionColors[k].getBlue() * (1.0 - ( (double)line) /2.0/((double)linelist.numLines()) ));
				Color newColor = new Color( red, green, blue );						
				
				System.out.println("Color: "+red+", "+green+", "+blue);             
				currentLine.setLineColor( newColor );
				currentLine.setName(IMPLICIT_LINE_NAME);
				plotCanvas.addGraphicsObject(currentLine);
			    }
			}

		    } else { // not implicit plot

			// min and max restart for each surface function, so the z range handed to the canvas
			// comes from the last enabled non-implicit function evaluated.
			counter = 0;
			x = xi;
			y = yi;
			max = Double.NEGATIVE_INFINITY;
			min = Double.POSITIVE_INFINITY;
			
			for( m = 0; m <= calc_divisions; m++ ) {
			    if( stopThread ) break;
			    for( j = 0; j <= calc_divisions; j++ ) {
				if( stopThread ) break;
				try {
				    // A failure in one evaluation aborts the whole plot: stopThread is set, the
				    // mutex released and the method returns.
				    z = functions[k].evaluate( indVars[0], x, indVars[1], y );
				} catch(Exception e) {
				    stopThread = true;
				    errorMessage("Error evaluating function in panelThread");
				    panelThreadMutex.release();
				    
				    return;
				}
				
				// the function may have returned infinity or NaN values;
				// infinite values are treated as NaN
				if (Double.isInfinite(z)) {
				    // Infinite values become NaN, and NaN values are kept out of min and max; if
				    // every sample is NaN, min stays positive infinity and max negative infinity.
				    z = Double.NaN;
				}
				else if (!Double.isNaN(z)) {
				    if (z > max)
					max = z;
				    if (z < min)
					min = z;
				}
				
				// Vertices are stored x-major: counter advances along y for each x, so the vertex
				// for divisions (m, j) sits at index m*(n+1)+j.
				try {
				    vertex[k][counter] = new SurfaceVertex((double)(x-xi)*xfactor-10, 
									   (double)(y-yi)*yfactor-10,
									   z);
				} catch (Exception e) {
				    System.out.println("k = "+k+", counter = "+counter);
				}
				
				// Progress is reported per vertex; e.g. with 121 vertices, after 60 the message
				// shows 60*100/121 = 49%.
				y = y + stepy;
				counter++;
                setMessage("Calculating: " + 
						((counter*100 / meshSize))	
						+ "% completed");
			    }
			    // y restarts at its minimum for each new x column.
			    y = yi;
			    x = x + stepx;
			}
		    }
		}
	    }
	    
	    if( stopThread )
	    	{ plotCanvas.removeGraphicsBackground(); panelThreadMutex.release(); return; }
	    
	    // The canvas receives the z range and the vertex array only after a run that was not
	    // stopped.
	    plotCanvas.set_zRanges(min, max);
	    plotCanvas.setValuesArray(vertex);

	} else {

	    // only contour plot, no surface plots; code duplication from above;
	    // must call ContourSet class to use its line subdivision algorithm to form segments
	    int k;

	    // With every function implicit, each enabled function is drawn as contour lines, shaded
	    // the same way as in the surface branch.
	    for( k = 0; k < numberOfFunctions; k++ ) {
		if (functionPlotEnabled[k]) {

		    ContourSet contourSet = new ContourSet( functions[k], indVars[0], indVars[1], 
							    plotCanvas, 1, implicitContourLevel[k] );

		    LineList linelist = contourSet.subdivideDomain(implicitContourLevel[k]);

		    for( int line = 0; line < linelist.numLines(); line++ ) {
			Line currentLine = linelist.get(line);
			if (currentLine != null) {	
			    int red = (int)(functionColors[k].getRed() * (0.5 + ( (double)line )/2.0/((double)linelist.numLines()) ));
			    int green = functionColors[k].getGreen();
			    int blue = (int)(functionColors[k].getBlue() * (1.0 - ( (double)line) /2.0/((double)linelist.numLines()) ));
			    Color newColor = new Color( red, green, blue );						
			    
			    System.out.println("Color: "+red+", "+green+", "+blue);             
			    currentLine.setLineColor( newColor );
			    currentLine.setName(IMPLICIT_LINE_NAME);
			    plotCanvas.addGraphicsObject(currentLine);
			}
		    }
		}
	    }

	} // end if-else have-surface-plot if-else
	
	//mark surface data as available
	setDataAvailability(true);
	
	// Data is marked available before the repaint so the canvas draws the new vertices and lines.
	plotCanvas.repaint();
	
	// Success path release; each earlier return releases the mutex on its own.
	panelThreadMutex.release();

    }

    /**
     * Plain status text, e.g. the progress percentage written by run.
     */
    public void setMessage(String text) {
        messageField.setText(text);
    }

    /**
     * Errors go both to the message field in red and to standard error.
     */
    public void errorMessage(String text) {
        messageField.setText(text,Color.red);
        System.err.println(text);
    }

    // misc accessors; concerned with SettingsFrame switches
    public boolean isScaleBox() {
	// Accessors read by other classes; those that return a constant ignore the settings frame.
	return settingsFrame.isScaleChecked();
    }
        public boolean isDisplayXY() {
		return true;
        }
    public boolean isDisplayZ() {
    	return settingsFrame.isDisplayZchecked();
    }
    public boolean isBoxed() {
		return true;
    }
    public boolean isMesh() {
    	return true;
    }
    public boolean isDisplayGrids() {
		return false;
    }

    public int getPlotMode() {
		return settingsFrame.getPlotMode();
    }
    public int getCalcDivisions() {
		return settingsFrame.getCalcDivisions();
    }

    public int getNumContours() {
        return settingsFrame.getNumContours();
    }

    /**
     * Display divisions are capped at the calculation divisions, then raised until they divide
     * them evenly; e.g. 7 display and 20 calculation divisions gives 7, 8, 9, then 10 (20 % 10 ==
     * 0). A display value of zero would make the modulo divide by zero.
     */
    public int getDispDivisions(){
	int plot_density = settingsFrame.getDispDivisions();
	int calc_divisions = settingsFrame.getCalcDivisions();
	if( plot_density > calc_divisions )
	    { plot_density = calc_divisions; }
	while (calc_divisions % plot_density != 0)
	    plot_density++;
	return plot_density;
    }
    
    /**
     * Drops the old surface grid and tries to allocate memory for a new one.
     * Returns null if allocation fails.
     */
    private SurfaceVertex[][] allocateMemory(int total) {

        // Clearing the canvas's array first lets the old grid be collected before the new one is
        // requested, which matters when both would not fit at once.
        SurfaceVertex[][] vertex = null;
		
        // Junk old data
        plotCanvas.setValuesArray(null);
		
        // One row of total vertices per function, indexed as run fills them; any allocation
        // failure is reported and null is returned, and run then aborts.
        try {  vertex = new SurfaceVertex[numberOfFunctions][total]; 
	} catch( OutOfMemoryError e )
	    { errorMessage("Not enough memory"); }
	catch(Exception e)
	    { errorMessage("Error: " + e.toString()); }
		
        return vertex;
    }

    /**
     * pass along new availability flag to the plot canvas
     */
    private void setDataAvailability(boolean avail) 
    {
	// While false, the canvas is told the vertex data is being rebuilt; run sets it true only
	// after a complete plot.
	plotCanvas.setDataAvailability(avail);
    }
    
    /**
     * Forwards directly to paint.
     */
    @Override
    public void update( Graphics g ) {
        paint( g );
    }
	
} // ends ContourPanel class
