package interpolation.taylor.problemset;

import interpolation.taylor.DifferentiableFunction;
import interpolation.taylor.GraphParameters;

/**
 * Class for the sin(x) function
 */
public class Sin extends ProblemParameters{
	
	private DifferentiableFunction function = new SinFunction();
	private String equation = "sin(x)";
	private GraphParameters gp = new GraphParameters(-Math.PI, Math.PI, -2., 2.);
	/**
	 * -314 to 314 hundredths is about -pi to pi, matching the graph.
	 */
	private int lowerBoundE2  = -314;
	private int upperBoundE2  =  314;
	
	/** 
	 * Implementation of sin(x). Not really a polynomial of course but let
	 * me pretend.
	 */
	private class SinFunction implements DifferentiableFunction{
		public double eval(double x){
			return Math.sin(x);
		}

		public double getNthDerivativeAt(int n, double x){
			// Derivatives cycle with period 4: sin, cos, -sin, -cos. In Java, a negative n gives a
			// negative remainder, which falls into the default case.
			switch(n%4){
				case 0: return Math.sin(x);
				case 1: return Math.cos(x);
				case 2: return -1.*Math.sin(x);
				default: return -1.*Math.cos(x);
			}
		}
	}

	Sin(){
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
