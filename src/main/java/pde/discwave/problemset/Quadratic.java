/*
 * Supplies the initial velocity x² - 1 as a function with an HTML label, together with its exact
 * integral over a window centred at a.
 */
package pde.discwave.problemset;

import math.Function;

public class Quadratic extends InitialDerivative{

	private Function f = new QuadraticFunction();
    private String eq = new String("x<sup>2</sup> - 1"); 
	
	Quadratic()
	{
	  
	}
	
	public String getEquation() {
		return eq;
	}

	public Function getFunction() {
		return f;
	}

	//integral of x^2 - 1 over [a - t, a + t]
	public double integrate(double a, double t)
	{
		// The expansion is [(a+t)³ - (a-t)³]/3 - 2t. For example, a = 0 and t = 1 gives (2/3)(1 -
		// 3) = -4/3, which equals the integral of x² - 1 over [-1, 1].
		return 2.0*t/3.0 * (3.0*a*a + t*t - 3.0);
	}
        
	private class QuadraticFunction implements Function
	{
	  public double eval(double x)
	  {
	    return x*x - 1.0;
      
	  } 
	}
	
}
