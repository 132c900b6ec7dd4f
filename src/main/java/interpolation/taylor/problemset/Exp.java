package interpolation.taylor.problemset;

import interpolation.taylor.DifferentiableFunction;
import interpolation.taylor.GraphParameters;

/**
 * Class for the exp(x) function
 */
public class Exp extends ProblemParameters{
	
	private DifferentiableFunction function = new ExpFunction();
	private String equation = "exp(x)";
	private GraphParameters gp = new GraphParameters(-1.5, 1.5, -1., 5.);
	/**
	 * Scrollbar bounds are in hundredths: -150 to 150 is -1.5 to 1.5, the same x range as the
	 * graph.
	 */
	private int lowerBoundE2 = -150;
	private int upperBoundE2 =  150;
	
	/** 
	 * Implementation of exp(x). Not really a polynomial of course but let
	 * me pretend.
	 */
	private class ExpFunction implements DifferentiableFunction{
		public double eval(double x){
			return Math.exp(x);
		}

		/**
		 * Every derivative of exp is exp itself, so n is ignored and any n returns exp(x).
		 */
		public double getNthDerivativeAt(int n, double x){
			return Math.exp(x);
		}
	}

	Exp(){
		// Expanding at 0 makes the Taylor coefficients exp(0)/k! = 1/k!.
		super.setExpand(0.);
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
