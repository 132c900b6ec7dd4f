package ode.picard.odes;

import math.BasicODE;
import math.Function;

/**
 * An ODE that represents exponential growth<p>
 *
 * The general formula is y(t) = Ce<sup>t</sup>
 */
public class ScalarExpGrow extends BasicODE
{
   /**
    * Constructs a ScalarExpGrow ODE.
    */
   public ScalarExpGrow() {}

   /**
    * Returns a one element array representing y&nbsp;' for
    * ths corresponding numerical order.
    */
   public double[] evaluate(double t, double[] y)
   {
      if((y == null) || (y.length != 1))
         throw new IllegalArgumentException("y must be an array of size one.");

      double[] yPrime = new double[1];
      yPrime[0] = y[0];
      return yPrime;
   }

   /**
    * Returns the HTML to render RTF of the equation y&nbsp;' = y
    */
   public String getHTMLEquation()
   {
      return "<nobr>y&nbsp;' = y</nobr>";
   }

   /**
    * Returns the one function array solution to this ODE with the initial conditions given.
    * The function returned is:
    * <pre>y(t) = y<sub>0</sub>e<sup>(t - t<sub>0</sub>)</sup></pre>
    */
   public Function[] getIVPSolution(double tZero, double[] yZero)
   {
      if((yZero == null) || (yZero.length != 1))
         throw new IllegalArgumentException("yZero must be an array of size one.");

      Function[] solution = new Function[1];
      // C = y0 / e^(t0). For t0 = 0 and y0 = 1, C = 1, which gives y = e^t. e^(t0) underflows to
      // zero when t0 is large and negative, and the division then gives an infinite or NaN
      // constant.
      solution[0] = new ExpFunction(yZero[0] / java.lang.Math.exp(tZero), 1.0);
      return solution;
   }

} // public class ScalarExpGrow
