/*
 * Supplies the initial displacement |x| - 1 as an evaluable function with an HTML label, and sets
 * its time and space steps to 0.1 and 0.2.
 */
package pde.discwave.problemset;

import math.Function;

public class Abs extends InitialValue {

	private Function f = new MinusAbsFunction();
	private String eq = new String("|x| - 1"); 
	
	Abs()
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

        private class MinusAbsFunction implements Function
        {
	  public double eval(double x)
	  {
	    // The shape is zero at x = ±1 and reaches -1 at x = 0.
	    return Math.abs(x) - 1;
          }
        }

}
