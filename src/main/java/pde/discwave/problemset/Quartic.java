/*
 * Supplies the initial displacement -2x⁴ + (3/2)x² + 1/2 as a function with an HTML label, and
 * sets dt = 0.1 and dx = 0.2.
 */
package pde.discwave.problemset;

import math.Function;

public class Quartic extends InitialValue {

	private Function f = new QuarticFunction();
	private String eq = new String("-2x<sup>4</sup> + (3/2)x<sup>2</sup> + 1/2"); 
	
	Quartic()
	{
	  this.setDT(0.1); 
	  this.setDX(0.2); 
	}
	
	public String getEquation() {
		return eq;
	}

	public Function getFunction() {
		return f;
	}

	private class QuarticFunction implements Function
	{
	  public double eval(double x)
	  {
	    // Nested form of the quartic. At x = 1 it gives (-2 + 1.5) + 0.5 = 0.
	    return (-2.0*x*x + 3.0/2.0)*x*x + 1.0/2.0;
	  }
	}

}
