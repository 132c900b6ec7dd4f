/*
 * Supplies the initial displacement exp(-6x²) - exp(-6) as a function with an HTML label, and sets
 * dt = 0.1 and dx = 0.2.
 */
package pde.discwave.problemset;

import math.Function;

public class Gaussian extends InitialValue {

	private Function f = new GaussianFunction();
	private String eq = new String("exp(-6x<sup>2</sup>) - exp(-6)"); 
	
	Gaussian()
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
        
	private class GaussianFunction implements Function
	{
	  public double eval(double x)
	  {
	    // Subtracting exp(-6) makes the curve zero at the ends: eval(1) = exp(-6) - exp(-6) = 0.
	    return  ( Math.exp(-6.0*x*x) - Math.exp(-6.0) );
	  }
	}
        

}
