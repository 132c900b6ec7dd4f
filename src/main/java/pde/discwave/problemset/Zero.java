/*
 * Supplies a zero initial velocity whose integral is also zero for every a and t.
 */
package pde.discwave.problemset;

import math.Function;

public class Zero extends InitialDerivative{
	
	private Function f = new ZeroFunction();
	private String eq = new String("0"); 
	
	Zero()
	{
	  
	}
	
	public String getEquation() {
		return eq;
	}

	public Function getFunction() {
		return f;
	}

      	public double integrate(double a, double t)
	{
		return 0;
	}

	private class ZeroFunction implements Function
	{
	  public double eval(double x)
	  {
	    return 0;
	  } 
	}

}
