/*
 * Supplies x/(x^2+1) for the problem set, expanded at 0, with its graph window, label and
 * scrollbar bounds of -2 to 2 in hundredths. Derivatives come from cached numerator coefficients:
 * list entry n holds the numerator over (x^2+1)^(1+n), with index k as the power of x.
 */
package interpolation.taylor.problemset;

import interpolation.taylor.DifferentiableFunction;
import interpolation.taylor.GraphParameters;

import java.util.ArrayList;

public class Rational extends ProblemParameters{
	
	private DifferentiableFunction function = new RationalFunction();
	private String equation = "x/(x<sup>2</sup> + 1)";
	private GraphParameters gp = new GraphParameters(-2., 2., -1., 1.);
	private int lowerBoundE2  = -200;
	private int upperBoundE2  = 200;
	
	/** 
	 * Implementation of x/(x^2 + 1). The n-th derivative is kept as the
	 * coefficients of a numerator polynomial over (x^2 + 1)^(baseP + n).
	 */
	private class RationalFunction implements DifferentiableFunction{
		private ArrayList coeff;
		private int baseP;
		
		private RationalFunction(){
			baseP = 1;
			coeff = new ArrayList();
			int[] initC = {0, 1};
			coeff.add(initC);
		}
		
		public double eval(double x){
			return (x)/(x*x + 1.0);
		}

		public double getNthDerivativeAt(int n, double x){
			// Extends the cache up to entry n on first request; later calls reuse it.
			if(coeff.size() < n+1) calcCoeff(n);
			double denom = 1.;
			for(int k=0; k < baseP+n; k++)
				denom *= (x*x + 1);
			double num = 0.;
			int[] numC = (int[])coeff.get(n);
			// Horner evaluation from the highest power down.
			for(int k=numC.length-1; k >= 0; k--)
				num = num*x + numC[k];
			return num/denom;
		}
		
		private void calcCoeff(int upTo){
			int[] newCoeff;
			int[] lastCoeff = (int[])coeff.get(coeff.size()-1);
			for(int n = coeff.size(); n<=upTo; n++){
				newCoeff = new int[lastCoeff.length + 1];
				newCoeff[0] = lastCoeff[1];
				int k;
				for(k=1; k<lastCoeff.length - 1; k++){
					// Quotient rule with m = n-1+baseP gives x^k the coefficient (k+1)N[k+1] +
					// (k-1-2m)N[k-1]. Example: n=1 from {0,1} yields {1,0,-1}, i.e.
					// (1-x^2)/(x^2+1)^2.
					newCoeff[k] = (k+1)*lastCoeff[k+1] + (k-1 - 2*(n-1+baseP))*lastCoeff[k-1];
				}
					// The top two entries have no N[k+1] term.
					newCoeff[k] = (k-1 - 2*(n-1+baseP))*lastCoeff[k-1];
				k++;
					newCoeff[k] = (k-1 - 2*(n-1+baseP))*lastCoeff[k-1];
				coeff.add(newCoeff);
				lastCoeff = newCoeff;
			}
		}
	}

	Rational(){
		super.setExpand(0.);
	}

	public DifferentiableFunction getFunction(){
		return function;
	}

	public GraphParameters getGraphParameters(){
		return gp;
	}
	
	public String getHTMLEquation(){
		return equation;
	}
	
	public int getLowerBoundE2(){
		return lowerBoundE2;
	}

	public int getUpperBoundE2(){
		return upperBoundE2;
	}
	
}
