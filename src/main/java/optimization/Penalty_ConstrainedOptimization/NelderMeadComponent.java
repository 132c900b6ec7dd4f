package optimization.Penalty_ConstrainedOptimization;

import NonlinearParser.Function;
import NonlinearParser.SyntaxException;
import NonlinearParser.VariableSet;

import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * Nelder-Mead search over a triangle of three 2-D points, minimizing a function of x and y. It
 * always runs exactly maxIterations iterations and returns the last centroid; tolerance is stored
 * but never read here.
 */
public class NelderMeadComponent{

	private Function function;			// The given function
	private String functionString;
	private VariableSet varSet;

	private Point2D.Double[] currentPoints; // the points we're examining
	private double tolerance;			// The convergence tolerance
	private int maxIterations;	// The number of iterations to run before returning the centroid

	private double alpha;
	private double beta;
	private double gamma;


	/**
	 * The default constructor.
	*/
	public NelderMeadComponent(){
		// Until setFunction is called, evaluateFunction catches the resulting exception, prints an
		// error and returns 0 for every point.
		function = null;
		functionString = null;
		setDefaultConstants();
	}


	/**
	 * A constructor which accepts a function.
	 * The default convergence criteria is used.
	*/
	public NelderMeadComponent(Function _function){
		// _function must be non-null, since toString and getVariables are called on it at once.
		function = _function;
		functionString = function.toString();
		varSet = function.getVariables();

		setDefaultConstants();
	}

	/**
	 * A constructor which accepts a function in the form of a String.
	 * This String is used to make the parser do its stuff.
	 * Also, the default convergence criteria is used.
	 */
	public NelderMeadComponent(String _functionString) throws SyntaxException {

		setFunction(_functionString);
		setDefaultConstants();
	}


	// builds a starting triangle around the single guess
	// by nudging its x and y coordinates
	public Point2D.Double findMinimum(Point2D.Double guess){

		// A zero coordinate cannot be scaled away from zero, so it gets a small absolute offset
		// instead. For example, (2,3) gives vertices (2,3), (2.1,3), (2,3.15), while (0,3) gives
		// (0,3), (0.00025,3), (0,3.15).
		Point2D.Double[] myGuesses = new Point2D.Double[3];
		myGuesses[0] = guess;

		double usualDelta = 0.05;
		double zeroDelta = 0.00025;

		if(guess.x == 0){
			myGuesses[1] = new Point2D.Double(zeroDelta, guess.y);
		}else{
			myGuesses[1] = new Point2D.Double((1+usualDelta)*guess.x, guess.y);
		}

		if(guess.y == 0){
			myGuesses[2] = new Point2D.Double(guess.x, zeroDelta );
		}else{
			myGuesses[2] = new Point2D.Double(guess.x, (1+usualDelta)*guess.y);
		}

		return findMinimum(myGuesses);

	}

	/**
	 * Runs the Nelder-Mead search for maxIterations iterations starting from
	 * the three given vertices and returns the last centroid.
	*/
	public Point2D.Double findMinimum(Point2D.Double[] guesses){

		// This aliases the caller's array, so the caller sees its vertices replaced in place as
		// the search runs.
		currentPoints = guesses;

		Point2D.Double newestPoint = new Point2D.Double();

		double[] functionValues = new double[3];

		boolean justCompletedComprehensiveContraction = false;


		int i;
		int numIterations = 0;

		// have a centroid point, cause we might need it...
		Point2D.Double centroid;

		// A do-while runs at least once, so centroid is always assigned even when maxIterations is
		// zero or negative.
		do{

			// evaluate the function at each of our test guesses
			for(i = 0; i < 3; i++){
				functionValues[i] = evaluateFunction(currentPoints[i]);
			}
			// now lets find which of those are the minimum and maximum.
			Arrays.sort(functionValues);

			// After sorting, index 0 holds the best value and index 2 the worst. Roles are found
			// by matching values exactly, skipping vertices that already have a role, so two
			// vertices with equal values take distinct roles.
			Point2D.Double worstPoint = FindGivenPoint(functionValues, 2, null, null);
			Point2D.Double middlePoint = FindGivenPoint(functionValues, 1, worstPoint, null);
			Point2D.Double bestPoint = FindGivenPoint(functionValues, 0, worstPoint, middlePoint);

			// calculate the center of the two better points
			double centroidX = 0.0;
			double centroidY = 0.0;
			
			// what we need is the average of the other two points!
			centroidX = (bestPoint.x + middlePoint.x) / 2;
			// This is the midpoint of the best and middle vertices, e.g. (0,0) and (2,2) give
			// (1,1).
			centroidY = (bestPoint.y + middlePoint.y) / 2;
					
			centroid = new Point2D.Double(centroidX, centroidY);

try{
				// we really just need to evaluate the function at the centroid
				evaluateFunction(centroid);
}catch(Exception e){
	System.out.println("Error evaluating function at centroid.");
	double centroidFunctionValue = 0.0;

}

			// OK, so Lets get out our reflected point

			// we have calculated our centroid...now we need the values needed to fill out the
			// reflected point equation.
			// Xr = c + alpha(c - Xh)

			// ok the centroid object has both its X and Y values
			// and conveniently the worst point has both its X and Y values as well

			double reflectedX = centroid.getX() + alpha * (centroid.getX() - worstPoint.getX()) ;
			// With alpha = 1 the worst vertex is mirrored through the centroid, e.g. c = (1,1) and
			// worst = (3,0) give (-1,2).
			double reflectedY	= centroid.getY() + alpha * (centroid.getY() - worstPoint.getY());

			// so lets actually create a point, now
			Point2D.Double reflectedPoint = new Point2D.Double(reflectedX, reflectedY);
			double reflectedFunctionValue = evaluateFunction(reflectedPoint);

			// The reflected point beats the best vertex, so the search tries going twice as far
			// (beta = 2): c + 2(r - c), e.g. (-3,3) from the example above.
			if(functionValues[0] > reflectedFunctionValue){

				Point2D.Double expansionPoint = new Point2D.Double();
				double expansionX = centroid.getX() + beta * (reflectedPoint.getX() - centroid.getX());
				double expansionY = centroid.getY() + beta * (reflectedPoint.getY() - centroid.getY());

				expansionPoint.setLocation(expansionX,expansionY);

				double expansionFunctionValue = evaluateFunction(expansionPoint);

				// The expansion is kept only if it also beats the best vertex; otherwise the
				// reflected point is used.
				if(expansionFunctionValue < functionValues[0]){
					newestPoint = expansionPoint;
				}else{
					newestPoint = reflectedPoint;
				}
			}else if(functionValues[1]<reflectedFunctionValue){

				Point2D.Double contractedPoint = new Point2D.Double();

				double contractedX;
				double contractedY;

				double worstFunctionValue = functionValues[2];

				// If the reflection is worse than the worst vertex, the contraction lands between
				// the centroid and the worst vertex. Otherwise it lands between the centroid and
				// the reflected point. With gamma = 0.5 it is the midpoint.
				if(worstFunctionValue < reflectedFunctionValue){

					// contract towards the worst point
					contractedX = centroid.getX() + gamma * (worstPoint.getX() - centroid.getX());
					contractedY = centroid.getY() + gamma * (worstPoint.getY() - centroid.getY());
				}else{
					// contract towards the reflected point
					contractedX = centroid.getX() + gamma * (reflectedPoint.getX() - centroid.getX());
					contractedY = centroid.getY() + gamma * (reflectedPoint.getY() - centroid.getY());
				}

				contractedPoint.setLocation(contractedX, contractedY);
				double contractedFunctionValue = evaluateFunction(contractedPoint);

				// The contraction is accepted only if it beats both the worst vertex and the
				// reflection; otherwise the flag set below triggers a shrink.
				if(contractedFunctionValue < worstFunctionValue && contractedFunctionValue < reflectedFunctionValue){
					newestPoint = contractedPoint;
					justCompletedComprehensiveContraction = false;
				}else{

					double newMiddleX = (bestPoint.getX() + middlePoint.getX())/2;
					double newMiddleY = (bestPoint.getY() + middlePoint.getY())/2;

					double newWorstX = (bestPoint.getX() + worstPoint.getX())/2;
					double newWorstY = (bestPoint.getY() + worstPoint.getY())/2;


					Point2D.Double newMiddlePoint = new Point2D.Double(newMiddleX, newMiddleY);
					Point2D.Double newWorstPoint = new Point2D.Double(newWorstX, newWorstY);


					justCompletedComprehensiveContraction = true;

				}

			}else{
				// The reflection lies between the best and middle values, so it replaces the worst
				// vertex directly.
				newestPoint = reflectedPoint;
			}


			if(!justCompletedComprehensiveContraction){
				// Matching uses object identity, so worstPoint must be the same object
				// FindGivenPoint returned. If no slot matches, slot 2 is overwritten.
				if(currentPoints[0] == worstPoint){
					currentPoints[0] = newestPoint;

				}else if(currentPoints[1] == worstPoint){
					currentPoints[1] = newestPoint;
				}else{
					currentPoints[2] = newestPoint;
				}
			}else{

				// shrink the triangle towards the best point
				Point2D.Double tempPoint1 = new Point2D.Double((bestPoint.x + middlePoint.x)/2, (bestPoint.y + middlePoint.y)/2);
				Point2D.Double tempPoint2 = new Point2D.Double((bestPoint.x + worstPoint.x)/2, (bestPoint.y + worstPoint.y)/2);

				currentPoints[0] = bestPoint;
				currentPoints[1] = tempPoint1;
				currentPoints[2] = tempPoint2;
				justCompletedComprehensiveContraction = false;
			}

			// now go back to the top!

			numIterations++;
		}while(numIterations < maxIterations);

		// This is the centroid computed at the start of the last iteration, before that iteration
		// replaced a vertex.
		return centroid;
	}



	// evaluates the function set within the method
	public double evaluateFunction(Point2D.Double pt){

		double functionValue = 0;

		double[] ptAsArray = new double[2];

		ptAsArray[0] = pt.x;
		ptAsArray[1] = pt.y;

		try{
			functionValue = function.evaluate(varSet, ptAsArray);
		}catch(Exception e){
			System.out.println("Error evaluating function.");
		}

		return functionValue;
	}

	/**
	 * Re-evaluates each vertex other than skip1 and skip2 (the vertices already given a role) and
	 * returns the first whose value equals functionValues[index] exactly. If none matches, it
	 * returns a new (0,0) point that is not in currentPoints.
	 */
	Point2D.Double FindGivenPoint(double[] functionValues, int index, Point2D.Double skip1, Point2D.Double skip2){

		int i;

		for(i = 0; i < 3; i++){
			if(currentPoints[i] != skip1 && currentPoints[i] != skip2 && evaluateFunction(currentPoints[i]) == functionValues[index]){
				return currentPoints[i];
			}
		}

		System.out.println("We couldn't find the worst vertex.");
		return new Point2D.Double();
	}


	/**
	 * A method to assign the default values to the
	 * convergence constants.
	*/
	public void setDefaultConstants(){
		tolerance		= 0.00001;
		maxIterations = 1000;

		// Alpha scales reflection, beta scales expansion and gamma scales contraction.
		alpha = 1;
		beta = 2;
		gamma = 0.5;
	}

	/**
	* A method to		set the function from a String.
	*/
	public void setFunction(String _functionString) throws	SyntaxException {

		functionString			= _functionString;
		function					= new Function(functionString);
		varSet							= function.getVariables();
	}

	/**
	 * A method to set the value used as the maximum error.
	*/
	public void setTolerance(double _tolerance){
		tolerance = _tolerance;
	}

	/**
	 * A method to set the number of iterations to run.
	 */
	public void setMaxIterations(int maxIterations){
		this.maxIterations = maxIterations;
	}

	/* Usually, these are sufficient.  Here we provide a standard setter
	 * in case they aren't.
	 */

	public void setAlpha(double alpha){
		this.alpha = alpha;
	}
	public void setBeta(double beta){
		this.beta = beta;
	}
	public void setGamma(double gamma){
		this.gamma = gamma;
	}

};
