package pde.discwave.problemset;

import math.Function;

/**
 * Step function floor(1.99 - |x|): 1 on (-0.99, 0.99], 0 on 0.99 to 1.99 in |x|, -1 beyond that,
 * and so on.
 */
public class Ziggurat extends InitialDerivative{
	
	private Function f = new ZigguratFunction();
        private String eq = new String("floor(1.99 - |x|)"); 
	
	Ziggurat()
	{
	  
	}
	
	public String getEquation() {
		return eq;
	}

	public Function getFunction() {
		return f;
	}

	/**
	 * Integrates piecewise between the jumps at ±(k + 0.99); end tracks the last jump passed and q
	 * indexes the next step.
	 */
	public double integrate(double a, double t)
	{
          double result = 0;
	  long q;
	  double end;

	  //find the first transition point at or after a - t
	  if (a - t < -0.99)
	  {
	    // Negative jumps lie at n + 0.01; step back one if this point is past a - t.
	    end = Math.ceil(a - t) + 0.01;
	        if (end - 1.0 > a-t)
	      end = end - 1.0;
	    q = Math.round(end + 0.99) - 1;
	  }
	  else if (a - t  <= 0.99)
	  {
	    end = 0.99;
	    q = 0;
	  }
	  else //a - t > 0.99
          {
	    end = Math.ceil(a - t) - 0.01;
	    if (end < a-t)
	      end = end + 1.0;
	    q = Math.round(end - 0.99);
          }

	  //handle the first case - the integral is entirely cut off by transition points
	  if ( a + t < end)
	  {
	    // The whole interval lies in one step, so the integral is width 2t times that constant
	    // value.
	    return 2.0*t*Math.floor( 1.99 - Math.abs(end-0.5) );
	  }
		    
	  //the integration extends beyond at least one point.
	  //update the result to here and increment q
	  result += (end - (a-t)) * Math.floor( 1.99 - Math.abs(end-0.5) );
	  q = q + 1;

	  //all negative transition points up to a + t
	  while ( q < 0 )
	  {
	    if (a + t <= 0.01 + q)
	    {
	      return result + (a + t - end) * Math.floor( 1.99 - Math.abs(end+0.5) );
	    }
	    end = 0.01 + q;
            // A full unit-wide negative step at index q contributes its value q + 1.
            result += 1.0 * (q + 1);
	    q = q+1;
	  }
	  
	  //a + t lies within the top step around zero
	  if (a + t <= 0.99)
	  {
            // The part of the top step from -0.99 to a + t, where the value is 1.
            return result + (a + t + 0.99);  
	  }

	  if (q == 0)
	  {
	    end = 0.99;
	    // The full top step has width 1.98 and value 1.
	    result += 1.98;
	    q = q + 1;
	  }

	  //all positive transition points up to a + t
	  while (q + 0.99 < (a + t))
	  {
	    end = 0.99 + q;
	    // A unit-wide positive step at index q contributes its value 1 - q.
	    result += 1.0 * (q) * -1.0 + 1.0;
	    q = q + 1;
          }
	              
	  // Adds the last partial piece from the final jump to a + t.
	  return result + (a + t - end) * Math.floor( 1.99 - Math.abs(end+0.5) );
	}

	private class ZigguratFunction implements Function
	{
	  public double eval(double x)
	  {
            return Math.floor( 1.99 - 1.0*Math.abs(x) );  
	  } 
	}

}
