package ode.picard.odes;

import math.BasicODE;
import math.Function;

/**
 * An ODE with a logarithm.
 */
public class ScalarTOverLog extends BasicODE
{
   /**
    * Constructs a ScalarTOverLog ODE.
    */
   public ScalarTOverLog() {}

   /**
    * Returns a one element array representing y&nbsp;' for
    * ths corresponding numerical order. This formula is
    * derived by plugging y = f(t) = <sup>t</sup>&frasl;
    * <sub>(ln(t) + c)</sub>
    * into y&nbsp;' = y/t - (y/t)<sup>2</sup>
    */
   public double[] evaluate(double t, double[] y)
   {
      if((y == null) || (y.length != 1))
         throw new IllegalArgumentException("y must be an array of size one.");

      double[] yPrime = new double[1];
      // ((-y/t) + 1) y/t equals y/t - (y/t)^2. A t of zero gives a division by zero, which results
      // in NaN or an infinity.
      yPrime[0] = ((-1.0 * y[0] / t) + 1) * y[0] / t;
      return yPrime;
   }

   /**
    * Returns the HTML to render RTF of the equation y&nbsp;' = y/t - (y/t)<sup>2</sup>
    */
   public String getHTMLEquation()
   {
      return "<nobr>y&nbsp;' = y/t - (y/t)<sup>2</sup></nobr>";
   }

   /**
    * Returns the one function array solution to this ODE with the initial conditions given.
    * The function returned is:
    * <pre>
    *            t
    *     ---------------
    *     ln(|t|) + c
    * </pre>
    * where c = t<sub>0</sub>/y<sub>0</sub> - ln(|t<sub>0</sub>|)
    */
   public Function[] getIVPSolution(double tZero, double[] yZero)
   {
      if((yZero == null) || (yZero.length != 1))
         throw new IllegalArgumentException("yZero must be an array of size one.");

      Function[] solution = new Function[1];
      // c = (t0 - y0 ln|t0|) / y0, which is t0/y0 - ln|t0|. For t0 = 1 and y0 = 1.25, c = 0.8. A
      // zero y0 or a zero t0 makes c non-finite.
      solution[0] = new TOverLogFunction((tZero - yZero[0] * java.lang.Math.log(java.lang.Math.abs(tZero))) / yZero[0]);
      return solution;
   }

   /**
    * A ScalarTOverLog Function
    */
   private static class TOverLogFunction implements Function
   {
      private double c; 

      private TOverLogFunction(double constant)
      {
         c = constant;
      } // TOverLogFunction(double)

      public double eval(double t)
      {
         // The absolute value keeps log defined for negative t. The result is infinite where ln|t|
         // = -c, and that point is not reported as a discontinuity.
         return t / (java.lang.Math.log(java.lang.Math.abs(t)) + c);
      } // eval(t)

   } // private static class TOverLogFunction implements Function

} // public class ScalarTOverLog
