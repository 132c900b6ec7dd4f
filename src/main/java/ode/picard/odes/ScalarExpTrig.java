package ode.picard.odes;

import math.BasicODE;
import math.Function;

/**
 * An ODE with an exponential over a trig function.<p>
 *
 * The general formula is y(t) = Ce<sup>sin(t)</sup>
 */
public class ScalarExpTrig extends BasicODE
{
   /**
    * Constructs a ScalarExpTrig ODE.
    */
   public ScalarExpTrig() {}

   /**
    * Returns a one element array representing y&nbsp;' for
    * ths corresponding numerical order.
    */
   public double[] evaluate(double t, double[] y)
   {
      if((y == null) || (y.length != 1))
         throw new IllegalArgumentException("y must be an array of size one.");

      double[] yPrime = new double[1];
      // The solution has sin(t) in its exponent, and the derivative of sin(t) is cos(t), so y' =
      // cos(t) y.
      yPrime[0] = java.lang.Math.cos(t) * y[0];
      return yPrime;
   }

   /**
    * Returns the HTML to render RTF of the equation y&nbsp;' = cos(t)y
    */
   public String getHTMLEquation()
   {
      return "<nobr>y&nbsp;' = cos(t)y</nobr>";
   }

   /**
    * Returns the one function array solution to this ODE with the initial conditions given.
    * The function returned is:
    * <pre>y(t) = y<sub>0</sub>e<sup>sin(t) - sin(t<sub>0</sub>)</sup></pre>
    */
   public Function[] getIVPSolution(double tZero, double[] yZero)
   {
      if((yZero == null) || (yZero.length != 1))
         throw new IllegalArgumentException("yZero must be an array of size one.");

      Function[] solution = new Function[1];
      // C = y0 / e^(sin t0), so y(t0) = y0. Because sin stays within [-1, 1], the divisor stays
      // between about 0.37 and 2.72, and this constant cannot overflow.
      solution[0] = new ExpTrigFunction(yZero[0] / java.lang.Math.exp(java.lang.Math.sin(tZero)));
      return solution;
   }

   /**
    * The solution C e^(sin t) is defined and finite for every t, so this function reports no
    * discontinuities.
    */
   private static class ExpTrigFunction implements Function
   {
      double c;

      private ExpTrigFunction(double constant)
      {
         c = constant;
      } // ExpTrigFunction(double)

      public double eval(double t){ return c * java.lang.Math.exp(java.lang.Math.sin(t)); }
   } // private static class ExpTrigFunction implements Function


} // public class ScalarExpTrig
