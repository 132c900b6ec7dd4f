package interpolation.taylor.problemset;

import interpolation.taylor.DifferentiableFunction;
import interpolation.taylor.GraphParameters;

/**
 * Class for polynomials
 */
public class Poly extends ProblemParameters{
		
	private DifferentiableFunction function = new PolyFunction();
	private String equation = "x<sup>10</sup> - 3x<sup>7</sup> + x<sup>5</sup> + 2x<sup>3</sup>";
	private GraphParameters gp = new GraphParameters(-1., 1., -1., 2.);
	private int lowerBoundE2  = -100;
	private int upperBoundE2  =  100;
	
	/** 
	 * Implementation of the polynomial.
	 */
	private class PolyFunction implements DifferentiableFunction{
		public double eval(double x){
			// Horner form of x^10 - 3x^7 + x^5 + 2x^3, e.g. ((x^3-3)x^2+1)x^2 = x^7 - 3x^4 + x^2.
			return ((((x*x*x-3)*x*x + 1)*x*x + 2)*x*x*x);
		}

		/**
		 * The derivatives are written out by hand in Horner form. If the polynomial changes, every
		 * case must change with it. Beyond degree 10, and for negative n, the result is 0.
		 */
		public double getNthDerivativeAt(int n, double x){
			switch(n){
				case 0: return ((((x*x*x-3)*x*x + 1)*x*x + 2)*x*x*x);
				case 1: return ((((10*x*x*x - 21)*x*x + 5)*x*x + 6)*x*x);
				case 2: return ((((90*x*x*x - 126)*x*x + 20)*x*x + 12)*x);
				case 3: return (((720*x*x*x - 630)*x*x + 60)*x*x + 12);
				case 4: return (((5040*x*x*x - 2520)*x*x + 120)*x);
				case 5: return ((30240*x*x*x - 7560)*x*x + 120);
				// 9*16800 = 151200 = 10!/4!, the x^4 coefficient of the 6th derivative. Case 10
				// gives 9*403200 = 10!.
				case 6: return ((9*16800*x*x*x - 15120)*x);
				case 7: return 9*67200*x*x*x - 15120;
				case 8: return 9*201600*x*x;
				case 9: return 9*403200*x;
				case 10: return 9*403200;
				default: return 0;
			}
		}
	}

	Poly(){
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
