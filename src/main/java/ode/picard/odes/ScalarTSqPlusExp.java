package ode.picard.odes;

import math.BasicODE;
import math.Function;

/**
 * An ODE with a range of interesting singularities
 * when tested at different initial y values.
 */
public class ScalarTSqPlusExp extends BasicODE
{
   /**
    * Constructs a ScalarTSqPlusExp ODE.
    */
   public ScalarTSqPlusExp() {}

   /**
    * Returns a one element array representing y&nbsp;' for
    * ths corresponding numerical order.
    */
   public double[] evaluate(double t, double[] y)
   {
      if((y == null) || (y.length != 1))
         throw new IllegalArgumentException("y must be an array of size one.");

      double[] yPrime = new double[1];
      // This equation is linear in y, so its solution is defined for every t and never blows up.
      yPrime[0] = t * t - y[0];
      return yPrime;
   }

   /**
    * Returns the HTML to render RTF of the equation y&nbsp;' = t<sup>2</sup> - y
    */
   public String getHTMLEquation()
   {
      return "<nobr>y&nbsp;' = t<sup>2</sup> - y</nobr>";
   }

   /**
    * Returns the one function array solution to this ODE with the initial conditions given.
    * The function returned is:
    * <pre>
    *     t<sup>2</sup> - 2t + 2 + ce<sup>-t</sup>
    * </pre>
    */
   public Function[] getIVPSolution(double tZero, double[] yZero)
   {
      if((yZero == null) || (yZero.length != 1))
         throw new IllegalArgumentException("yZero must be an array of size one.");

      Function[] solution = new Function[1];
      // c = (y0 - (t0^2 - 2t0 + 2)) / e^(-t0). For t0 = 0 and y0 = 1, c = -1. The division
      // overflows when t0 is large and negative.
      solution[0] = new TSqPlusExpFunction((yZero[0] - ((tZero - 2.0) * tZero) - 2.0) / java.lang.Math.exp(-1.0 * tZero));
      return solution;
   }

   /**
    * A ScalarTSqPlusExp Function
    */
   private static class TSqPlusExpFunction implements Function
   {
      private double c;

      private TSqPlusExpFunction(double constant)
      {
         c = constant;
      } // TSqPlusExpFunction(double)

      /**
       * (t - 2)t + 2 is t^2 - 2t + 2 in Horner form.
       */
      public double eval(double t){ return (t - 2.0) * t + 2.0 + c * java.lang.Math.exp(-1.0 * t); }

   } // private class TSqPlusExpFunction implements Function

} // public class ScalarTSqPlusExp
