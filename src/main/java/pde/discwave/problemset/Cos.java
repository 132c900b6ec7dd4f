/*
 * Supplies the initial displacement (2/3)cos(3πx/2) as an evaluable function with an HTML label,
 * and sets its steps to dt = 0.1 and dx = 0.2.
 */
package pde.discwave.problemset;

import math.Function;

public class Cos extends InitialValue {

	private Function f = new CosFunction();
	/**
	 * The HTML pi entity renders as the Greek letter only in an HTML context, such as the wrapper
	 * that toString adds.
	 */
	private String eq = new String("(2/3)cos(3&#960;x/2)");
  private static final String HTML_PI = "&#960;";
	
	Cos()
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

        private class CosFunction implements Function
        {
	  public double eval(double x)
	  {
	    // At x = ±1 the argument is ±3π/2, so the value is zero.
	    return (2.0/3.0) * Math.cos(3.0 * Math.PI * x / 2.0);
          }
        }

}
