package NorreRa;

import NorreRa.GraphicsTools.Line;

import NonlinearParser.Constant;
import NonlinearParser.Function;
import NonlinearParser.InvalidVariableNameException;
import NonlinearParser.Multiply;
import NonlinearParser.Subtract;
import NonlinearParser.Variable;
import NonlinearParser.VariableSet;
import NonlinearParser.VariableUndefinedException;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/*******************************************************************************
 * ContourSet models a set of contour lines to plot for a function of two
 * variables.
 */
public class ContourSet {
	// Fields
	private final boolean showCriticalPoints = false;				// Are we adding critical points to the LineList?
	public static final int DEFAULT_NUM_CONTOURS = 1;			// By default, one contour line is plotted
	public static final int DEFAULT_NUM_POINTS = 30;			// Default number of points examined for plotting contours
	private Variable indVar1, indVar2;							// Independent variables of the function
	private Function dfdxFunction, dfdyFunction;				// Stores partial derivatives to speed slope calculations
	private Function leftFxn, rightFxn, topFxn, bottomFxn;		// Functions for finding boundary intersections
	private Function function;									// Function to be plotted
	private double globalMax, globalMin;						// Values used to determine contour levels
	private int numContours;									// Number of contour lines to plot
	private int numPoints;										// Number of points to use in plotting
	private double levels[];									// Specific contour levels to plot
	private Point2DList interiorCriticalPoints, boundaryCriticalPoints;
	private Extrema extrema;									// Extrema object for finding critical points
	private SurfaceCanvas plotCanvas;							// Link to the surface canvas
	
	/***************************************************************************
	 * Constructor for a ContourSet; allows a single specific value for a
	 * contour to be plotted
	 */
	public ContourSet(Function _function, Variable _indVar1,
			Variable _indVar2, SurfaceCanvas _plotCanvas, int _numContours,
			double _contourLevel) {
		// Only one level is given, so a single contour is copied from this one-element array.
		double[] contourLevels = new double[1];
		contourLevels[0] = _contourLevel;
		setValues(_function, _indVar1, _indVar2, _plotCanvas, _numContours);
		setSpecificContours(contourLevels.length, contourLevels);
	}
	
	/***************************************************************************
	 * Constructor for a ContourSet
	 */
	public ContourSet(Function _function, Variable _indVar1,
			Variable _indVar2, SurfaceCanvas _plotCanvas, int _numContours) {
		setValues(_function, _indVar1, _indVar2, _plotCanvas, _numContours);
		setContours(numContours);
	}
	
	/***************************************************************************
	 * Constructor for a ContourSet; allows a list of specific contour levels
	 * to be plotted
	 */
	public ContourSet(Function _function, Variable _indVar1,
			Variable _indVar2, SurfaceCanvas _plotCanvas, int _numContours,
			double[] _contourLevels) {
		setValues(_function, _indVar1, _indVar2, _plotCanvas, _numContours);
		setSpecificContours(numContours, _contourLevels);
	}
	
	/***************************************************************************
	 * setValues initializes values for the various class variables
	 */
	public void setValues(Function _function, Variable _indVar1,
			Variable _indVar2, SurfaceCanvas _plotCanvas, int _numContours) {
		numContours = _numContours;
		numPoints = DEFAULT_NUM_POINTS;
		plotCanvas = _plotCanvas;
		function = _function;
		indVar1 = _indVar1;
		indVar2 = _indVar2;
		setTangentFunctions();
		
		// Get the global maximum and minimum of the function that
		// we're trying to plot; this would ordinarily give the 
		// maximum and minimum contour levels that should be plotted
		extrema = new Extrema(function, indVar1, indVar2, plotCanvas);
		// This must be set before calculateGlobalExtrema so the search uses the same sampling
		// density as the edge scans.
		extrema.setNumPoints(numPoints);
		extrema.calculateGlobalExtrema();
		globalMax = extrema.getGlobalMax();
		globalMin = extrema.getGlobalMin();
	}

	/***************************************************************************
	 * Sets the level of the contours to plot
	 */
	public void setSpecificContours(int _numContours, double[] _contourLevels) {
		numContours = _numContours;
		// Only the first numContours entries are copied; _contourLevels must have at least that
		// many.
		levels = new double[numContours];
		for(int i = 0; i < numContours; i++)
			levels[i] = _contourLevels[i];
	}
	
	/***************************************************************************
	 * Sets the level of the contours to plot
	 */
	public void setContours(int _numContours) {
		numContours = _numContours;
		levels = new double[numContours];
		int i = 0;
		// Each level sits at the midpoint of its band, so for min 0, max 10 and 4 contours the
		// levels are 1.25, 3.75, 6.25 and 8.75, and neither extreme is itself plotted.
		double scale = (globalMax - globalMin)/numContours;
		double currentContourLevel = globalMin + (scale / 2);
		// Floating-point drift in repeated adding can push one extra value under globalMax, which
		// would index past levels.
		while(currentContourLevel < globalMax) {
			levels[i++] = currentContourLevel;
			currentContourLevel += scale;
		}
	}
	
	/***************************************************************************
	 * Getter for numContours
	 */
	public int getNumContours() {
		return numContours;
	}
	
	/***************************************************************************
	 * subdivideDomain divides up the domain into rectangles for which we can
	 * find contour lines one at a time. It uses the x values of the interior
	 * critical points to split the domain up.
	 */
	public LineList subdivideDomain(double contourLevel) {
		LineList returnLineList = new LineList();	// Returned LineList
		Point2DList intCritPoints = extrema.getInteriorCriticalPoints();
		// The two extra slots hold the domain edges xMin and xMax; sorting afterwards orders the
		// critical x values between them.
		double[] xValues = new double[intCritPoints.size() + 2];
		// Now subdivide the domain using the known interior critical points
		double[] ranges = plotCanvas.getRanges();
		double xMin = ranges[0], xMax = ranges[1], yMin = ranges[2], yMax = ranges[3];
		xValues[0] = xMin;								//Determine boundaries based on
		for(int i = 0; i < intCritPoints.size(); i++)	//x-values of critical points
			xValues[i + 1] = intCritPoints.get(i).x;	//inside the domain
		xValues[xValues.length - 1] = xMax;
		Arrays.sort(xValues);

		// Now search through each quadrilateral for points on the contour line
		for(int i = 0; i < xValues.length - 1; i++) {
			Point2DList boundaryCritPoints = findBoundaryContourPoints(xValues[i], 
					xValues[i + 1], yMin, yMax, contourLevel);
			// Now find a contour line for each critical point on the boundary
			for(int j = 0; j < boundaryCritPoints.size(); j++) {
				Point2D.Double[] linePoints = contourLine(boundaryCritPoints.get(j), new Rectangle2D.Double(
						xValues[i], yMin, xValues[i + 1] - xValues[i], yMax - yMin));
				if(linePoints != null)
					returnLineList.add(new Line(linePoints, plotCanvas));
			}
		}
		return returnLineList;
	}

	/***************************************************************************
	 * Create the functions needed to help find slopes of tangent lines. 
	 * Each partial derivative function needs different variable lists to 
	 * minimize calculations.
	 */
	private void setTangentFunctions() {
		try {
			// The x-partial is negated here so the RK45 stages can use (dfdy, dfdx) directly as
			// the tangent direction.
			dfdxFunction = new Function(new Multiply(new Constant(-1.0),
					function.differentiate(indVar1).getExpression()), 
					function.getVariables());
			dfdyFunction = function.differentiate(indVar2);
			// Each derivative gets its own cloned VariableSet, so evaluating one does not change
			// the variable values seen by the other.
			dfdxFunction.setVariables((VariableSet) dfdyFunction.getVariables().clone());
			dfdyFunction.setVariables((VariableSet) function.getVariables().clone());
		} catch(VariableUndefinedException variableUndefinedException) {
			System.err.println(variableUndefinedException);
		} catch(InvalidVariableNameException invalidVariableNameException) {
			System.err.println(invalidVariableNameException);
		}
	}
	
	/***************************************************************************
	 * getBoundaryFunction() returns the function with variable var set to
	 * varValue, minus equalsConstant, so that solving it for zero in FindRoot
	 * solves f = equalsConstant along that edge.
	 */
	private Function getBoundaryFunction(Variable var, double varValue, 
			double equalsConstant) {
		Function function1 = null;
		try {
			Subtract subtract = new Subtract(
					function.evaluateOneVar(var, varValue).getExpression(), 
					new Constant(equalsConstant));
			function1 = new Function(subtract, 
					function.getVariables());
		} catch(VariableUndefinedException variableUndefinedException) {
			variableUndefinedException.printStackTrace();
		} catch(InvalidVariableNameException invalidVariableNameException) {
			invalidVariableNameException.printStackTrace();
		}
		return function1;
	}
	
	/***************************************************************************
	 * findEdgeContourPoints() gets contour points on the edge of the boundary
	 * using a fixed step-size procedure; pointValue is the value along the edge
	 * of the boundary at which we're looking for points where _function is zero;
	 * var gives the independent variable for which we're solving; horizontalEdge
	 * indicates how pointValue and the root are placed in the found point; the
	 * number of starting guesses is determined by the numPoints instance variable.
	 */
	public Point2DList findEdgeContourPoints(Function _function, Variable var, 
			double pointValue, boolean horizontalEdge) {
		Point2DList contourPoints = new Point2DList();
		FindRoot findroot = new FindRoot(_function, var, 0.0);
		double[] xyPoint = new double[1];
		// The ratio of world units to pixels is passed to addUniqueElement, so roots closer
		// together than about a pixel count as one point.
		double pixelScale = Math.min(plotCanvas.getBounds().getHeight()/plotCanvas.getHeight(), 
				plotCanvas.getBounds().getWidth()/plotCanvas.getWidth());
		double widthScale = plotCanvas.getBounds().getWidth()/(double)numPoints;
		double heightScale = plotCanvas.getBounds().getHeight()/(double)numPoints;
		
		for(int i = 0; i < numPoints; i++) {
			try {
				double[] ranges = plotCanvas.getRanges();
				// A horizontalEdge flag means x is fixed and the solver varies y, so the guesses
				// step along the y range.
				if(horizontalEdge)
					xyPoint[0] = ranges[2] + i * heightScale;
				else
					xyPoint[0] = ranges[0] + i * widthScale;
				findroot.setInitGuesses(xyPoint);
				double[][] rootPoints = findroot.newton();
				double root = rootPoints[0][0];
				
				if(horizontalEdge) {
					// The bounds are strict, so a root exactly on a corner is skipped here and
					// picked up by the corner test in findBoundaryContourPoints.
					if(root < ranges[3] && root > ranges[2])
						contourPoints.addUniqueElement(pointValue, root, pixelScale);
				} else {
					if(root < ranges[1] && root > ranges[0])
						contourPoints.addUniqueElement(root, pointValue, pixelScale);
				}
			} catch(ExcessiveIterationsException exeptibleException) {
			} catch(SingularJacobianException singularJacobianException) {
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		}
		return contourPoints;
	}
	
	/*******************************************************************************
	 * findBoundaryContourPoints() finds all points on the boundary of the subdivided 
	 * area for which f(x, y) = contourLevel, by solving single-variable equations
	 * along each edge and then testing the corners.
	 */
	public Point2DList findBoundaryContourPoints(double x1, double x2, double y1, double y2, 
			double contourLevel) {
		setBoundaryFunctions(x1, x2, y1, y2, contourLevel);
		Point2DList contourPoints = new Point2DList();
		// The edges are scanned in the order right, bottom, left, top, which is the order in which
		// their points are added to the list.
		contourPoints.add(findEdgeContourPoints(rightFxn, indVar2, x2, true));
		contourPoints.add(findEdgeContourPoints(bottomFxn, indVar1, y1, false));
		contourPoints.add(findEdgeContourPoints(leftFxn, indVar2, x1, true));
		contourPoints.add(findEdgeContourPoints(topFxn, indVar1, y2, false));
		
		// Finally, get the corner points and test to see if they're necessary
		try {
			// The corner test accepts values within 0.1% of the function's global range of the
			// contour level.
			double tolerance = .001 * (globalMax - globalMin);
			if(Math.abs(function.evaluate(indVar1, x1, indVar2, y1) - contourLevel) 
					< tolerance)
				contourPoints.add(x1, y1);
			if(Math.abs(function.evaluate(indVar1, x2, indVar2, y1) - contourLevel) 
					< tolerance)
				contourPoints.add(x2, y1);
			if(Math.abs(function.evaluate(indVar1, x1, indVar2, y2) - contourLevel) 
					< tolerance)
				contourPoints.add(x1, y2);
			if(Math.abs(function.evaluate(indVar1, x2, indVar2, y2) - contourLevel) 
					< tolerance)
				contourPoints.add(x2, y2);
		} catch(VariableUndefinedException variableUndefinedException) {
			System.out.println("Undefined variable " + variableUndefinedException);
		} catch(InvalidVariableNameException invalidVariableNameException) {
			System.out.println(invalidVariableNameException);
		}
		return contourPoints;
	}

	/***************************************************************************
	 * setBoundaryFunctions sets the boundary functions
	 */
	private void setBoundaryFunctions(double x1, double x2, double y1, double y2,
			double contourLevel) {
		rightFxn = getBoundaryFunction(indVar1, x2, contourLevel);	//f1(y) = contour
		leftFxn = getBoundaryFunction(indVar1, x1, contourLevel);
		topFxn = getBoundaryFunction(indVar2, y2, contourLevel);	//f1(x) = contour
		bottomFxn = getBoundaryFunction(indVar2, y1, contourLevel);
	}
	
	/***************************************************************************
	 * contourLine gives an array of normalized points along the contour through
	 * xyPoint, found by integrating the direction field (df/dy, -df/dx) within
	 * currentRect; returns null if fewer than two points are found.
	 */
	public Point2D.Double[] contourLine(Point2D.Double xyPoint, Rectangle2D.Double currentRect) {
		Point2D.Double[] linePoints = null;
		linePoints = adaptRK45(xyPoint, currentRect);
		// A single point cannot be drawn as a line, so such traces are discarded.
		if(linePoints.length < 2)
			return null;
		else
			return linePoints;
	}
	
	/***************************************************************************
	 * getLevels() gets the contour level values to plot
	 */
	public double[] getLevels() {
		return levels;
	}
	
	/***************************************************************************
	 * adaptRK45 traces the contour using an adaptive Runge-Kutta-Fehlberg
	 * method; timeFactor is an estimate of how much the timeStep can change
	 * between calculations, while errorTolerance is how much error is allowed
	 * in each step; MAX_RES and MIN_RES bound how large and how small the
	 * timeStep can be.
	 */
	public Point2D.Double[] adaptRK45(Point2D.Double xyPoint, Rectangle2D.Double currentRect) {
		// Initialize variables
		final double errorTolerance = Math.sqrt(currentRect.getWidth() * currentRect.getWidth() +
				currentRect.getHeight() * currentRect.getHeight()) / 1000;
		double x = xyPoint.x, y = xyPoint.y, newX, newY, xError, yError, totalError;
		Point2D.Double[] linePoints = null;
		ArrayList pointsFoundList = new ArrayList();
		final double MAX_RES = .01, MIN_RES = .000001;	//If dt is less than MIN_RES, contour completed
		double timeFactor = 1, timeStep;
		timeStep = MAX_RES;	// Arbitrary step size to start with
		int addCounter = 0, iterCounter = 0;
		final int MAX_ITERATIONS = 2500;	// Max number of iterations to take
		// Together with the .1 floor below, this bounds how much the step can change per iteration
		// to between 0.1 and 4 times.
		final double MAX_TIME_FACTOR = 4;	// Max number of times to multiply the timeStep to speed it up
		for(int i = 0; i < MAX_ITERATIONS; i++) {	// Maximum number of integration steps
			try {
				// Now take the six stages of the step
				double first1 = timeStep * dfdyFunction.evaluate(indVar1, x, indVar2, y);
				double first2 = timeStep * dfdxFunction.evaluate(indVar1, x, indVar2, y);
				
				newX = x + first1 / 4D; newY = y + first2 / 4D;
				double second1 = timeStep * dfdyFunction.evaluate(indVar1, newX, indVar2, newY);
				double second2 = timeStep * dfdxFunction.evaluate(indVar1, newX, indVar2, newY);
				
				newX = x + (3D * first1 + 9D * second1) / 32D;
				newY = y + (3D * first2 + 9D * second2) / 32D;
				double third1 = timeStep * dfdyFunction.evaluate(indVar1, newX, indVar2, newY);
				double third2 = timeStep * dfdxFunction.evaluate(indVar1, newX, indVar2, newY);
				
				newX = x + (1932D * first1 - 7200D * second1 + 7296D * third1) / 2197D;
				newY = y + (1932D * first2 - 7200D * second2 + 7296D * third2) / 2197D;
				double fourth1 = timeStep * dfdyFunction.evaluate(indVar1, newX, indVar2, newY);
				double fourth2 = timeStep * dfdxFunction.evaluate(indVar1, newX, indVar2, newY);
				
				newX = x + 439D * first1 / 216D - 8D * second1 + 3680D * third1 / 513D - 
						845D * fourth1 / 4104D;
				newY = y + 439D * first2 / 216D - 8D * second2 + 3680D * third2 / 513D - 
						845D * fourth2 / 4104D;
				double fifth1 = timeStep * dfdyFunction.evaluate(indVar1, newX, indVar2, newY);
				double fifth2 = timeStep * dfdxFunction.evaluate(indVar1, newX, indVar2, newY);
				
				newX = x - 8D * first1 / 27D + 2D * second1 - 3544D * third1 / 2565D
				+ 1859D * fourth1 / 4104D - 11D * fifth1 / 40D;
				newY = y - 8D * first2 / 27D + 2D * second2 - 3544D * third2 / 2565D
				+ 1859D * fourth2 / 4104D - 11D * fifth2 / 40D;
				double sixth1 = timeStep * dfdyFunction.evaluate(indVar1, newX, indVar2, newY);
				double sixth2 = timeStep * dfdxFunction.evaluate(indVar1, newX, indVar2, newY);
				// Calculate an approximation of error
				xError = Math.abs(first1/360D - 128D * third1 / 4275D - 2197D * fourth1 / 75240D + 
						fifth1/50D + 2D * sixth1/55D) / timeStep;
				yError = Math.abs(first2/360D - 128D * third2 / 4275D - 2197D * fourth2 / 75240D + 
						fifth2/50D + 2D * sixth2/55D) / timeStep;
				totalError = Math.sqrt(xError * xError + yError * yError);
				//Now set timeFactor to predict how much time we can take
				if(totalError > 1e-10)	// Base time factor off of how much error in estimate
					timeFactor = .84 * Math.pow(errorTolerance/totalError, .25);
				else					// Allow time to increase significantly
					timeFactor = MAX_TIME_FACTOR;
				iterCounter++;
				// Now, if the error is less than the tolerance, advance the new point to the found points list
				if(totalError < errorTolerance) {
					addCounter++;
					pointsFoundList.add(new Point2D.Double(x, y));
					// The fourth-order Fehlberg weights advance the point, while the fifth-order
					// difference above only estimates the error.
					x += 25D * first1 / 216D + 1408D * third1 / 2565D + 2197D * fourth1 / 4104D - fifth1 / 5D;
					y += 25D * first2 / 216D + 1408D * third2 / 2565D + 2197D * fourth2 / 4104D - fifth2 / 5D;
				}
			} catch(VariableUndefinedException variableUndefinedException) {
			} catch(InvalidVariableNameException invalidVariableNameException) {}
			// Leaving the subrectangle ends the trace, so each line stays within one strip between
			// critical x values.
			if(currentRect.contains(x, y) == false)
				break;
			if(timeFactor < .1)							// Set a limit on how small the timeFactor
				timeStep *= .1; 						// can be
			else if(timeFactor > MAX_TIME_FACTOR)		// Set a limit on how large time step can be
				timeStep *= MAX_TIME_FACTOR;
			else
				timeStep *= timeFactor;
			// A step this small is taken to mean the trace has stalled, for example at a critical
			// point, so the line is treated as finished.
			if(timeStep < MIN_RES)						// Even if the error is low, stop subdividing
				break;
			if(timeStep > MAX_RES)	// Limit time step size
				timeStep = MAX_RES;
		}
		// This compares iterations actually taken, so it is reached only when all 2500 ran without
		// an early break.
		if(iterCounter >= 2500)
			System.out.println("We've reached the maximum number of iterations");
		linePoints = new Point2D.Double[pointsFoundList.size()];
		Iterator iter = pointsFoundList.iterator();
		int i = 0;
		while(iter.hasNext())	// Normalize all points, then return them
			linePoints[i++] = normalize((Point2D.Double)iter.next());
		return linePoints;
	}
	
	/***************************************************************************
	 * normalize() shifts each point by the xmin and ymin values of the range,
	 * then scales it.
	 */
	public Point2D.Double normalize(Point2D.Double point) {
		double[] ranges = plotCanvas.getRanges();
		// This maps the plot range onto -10 to 10; for a range of -3 to 3, x = 0 maps to 0 and x =
		// 3 maps to 10.
		final double xfactor = 20/(ranges[1] - ranges[0]);
		final double yfactor = 20/(ranges[3] - ranges[2]);
		// The point passed in is modified in place and also returned.
		point.x = (point.x - ranges[0]) * xfactor - 10D;	//Keep these at 10 so that objects
		point.y = (point.y - ranges[2]) * yfactor - 10D;	//can be placed precisely
		return point;
	}
}
