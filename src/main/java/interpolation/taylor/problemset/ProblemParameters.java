package interpolation.taylor.problemset;

import interpolation.taylor.DifferentiableFunction;
import interpolation.taylor.GraphParameters;

/**
 * Interface for classes that represent a problem
 */
public abstract class ProblemParameters{
	
	/** Return a vector of a polynomial, an exp, a log, etc, to use for the problem set */
	public static ProblemParameters[] getProblemSet(){
		// Each call builds new instances, so expansion points start from the constructor values.
		// The index order is the order the problems are listed in.
		ProblemParameters[] problemSet = new ProblemParameters[5];
		problemSet[0] = new Poly();		
		problemSet[1] = new Exp();		
		problemSet[2] = new Log();
		problemSet[3] = new Sin();
		problemSet[4] = new Rational();
		return problemSet;
	}

	/**
	 * Returns a DifferentiableFunction object representing 
	 * this function. 
	 * @return A DifferentiableFunction representing this function
	 */
	public abstract DifferentiableFunction getFunction();

	/**
	 * Returns a GraphParmeters object appropriate for this function
	 * @return A GraphParameters object
	 */
	public abstract GraphParameters getGraphParameters();
	
	/**
	 * Return an HTML representation of the equation. There's room
	 * to do really nice stuff here, like super and subscripts and stuff.
	 * @return An HTML representation of the equation of a function
	 */
	public abstract String getHTMLEquation();
	
	// default bounds for scrollbar
	// these are in units of 1/Math.pow(10, 2) .. just stored as int for convenience
	public abstract int getLowerBoundE2();

	public abstract int getUpperBoundE2();

	// functionality we can give them

	private double expandPoint;
	public double getExpand(){ return expandPoint; }
	public void setExpand(double x){ expandPoint = x; }

	public String toString(){
		// The <HTML> wrapper makes Swing components showing this string render the sup and sub
		// tags.
		return "<HTML>" + getHTMLEquation() + "</HTML>";
	}
}
