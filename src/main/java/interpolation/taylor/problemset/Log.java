package interpolation.taylor.problemset;

import interpolation.taylor.DifferentiableFunction;
import interpolation.taylor.GraphParameters;

/**
 * Class for the log2(x) function
 */
public class Log extends ProblemParameters{
	
	private DifferentiableFunction function = new LogFunction();
	private String equation = "log<sub>2</sub>(x)";
	private GraphParameters gp = new GraphParameters(.5, 3., -1., 2.);
	/**
	 * 50 to 300 hundredths is 0.5 to 3.0, the graph's x range. It keeps x positive, where log is
	 * defined.
	 */
	private int lowerBoundE2 =  50;
	private int upperBoundE2 = 300;
	
	/** 
	 * Implementation of log2(x)
	 */
	private class LogFunction implements DifferentiableFunction{
		public double eval(double x){
			return Math.log(x)/Math.log(2.);
		}

		/**
		 * The n-th derivative for n >= 1 is (-1)^(n+1) (n-1)! / (ln2 x^n). For example, n=3 gives
		 * factorial 2 and denom ln2*x^3, so 2/(ln2 x^3).
		 */
		public double getNthDerivativeAt(int n, double x){
			if(n==0) return Math.log(x)/Math.log(2.);
			double factorial = 1.;
			double denom = Math.log(2.)*x;
			for(int k=1; k<n; k++){
				factorial *= k;
				denom *= x;
			}
			if((n%2) == 1)
				return factorial/denom;
			return -1.*factorial/denom;
		}
	}

	Log(){
		// The expansion point is 1 because log2 is undefined at 0, and log2(1) = 0.
		super.setExpand(1.);
	}
	
	/**
	 * Returns a DifferentiableFunction object representing 
	 * this function. 
	 * @return A DifferentiableFunction representing this function
	 */
	public DifferentiableFunction getFunction(){
		return function;
	}

	/**
	 * Returns a GraphParmeters object appropriate for this function
	 * @return A GraphParameters object
	 */
	public GraphParameters getGraphParameters(){
		return gp;
	}
	
	/**
	 * Return an HTML representation of the equation. There's room
	 * to do really nice stuff here, like super and subscripts and stuff.
	 * @return An HTML representation of the equation of a function
	 */
	public String getHTMLEquation(){
		return equation;
	}
	
	// default bounds for scrollbar
	// these are in units of 1/Math.pow(10, 2) .. just stored as int for convenience
	public int getLowerBoundE2(){
		return lowerBoundE2;
	}

	public int getUpperBoundE2(){
		return upperBoundE2;
	}
	
}
