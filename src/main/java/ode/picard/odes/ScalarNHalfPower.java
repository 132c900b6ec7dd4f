package ode.picard.odes;

import math.BasicODE;
import math.Function;

/**
 * An ODE that represents a negative square root<p>
 * The general formula is y(t) = &plusmn;(2t + C)<sup>-0.5</sup>
 */
public class ScalarNHalfPower extends BasicODE
{
   /**
    * Constructs a ScalarNHalfPower ODE.
    */
   public ScalarNHalfPower() {}

   /**
    * Returns a one element array representing y&nbsp;' for
    * ths corresponding numerical order.
    */
   public double[] evaluate(double t, double[] y)
   {
      if((y == null) || (y.length != 1))
         throw new IllegalArgumentException("y must be an array of size one.");

      double[] yPrime = new double[1];
      // With y' = -y^3, y moves toward zero from either sign, and y = 0 stays at zero.
      yPrime[0] = -1.0 * y[0] * y[0] * y[0];
      return yPrime;
   }

   /**
    * Returns the HTML to render RTF of the equation y&nbsp;' = -y<sup>3</sup>
    */
   public String getHTMLEquation()
   {
      return "<nobr>y&nbsp;' = -y<sup>3</sup></nobr>";
   }

   /**
    * Returns the one function array solution to this ODE with the initial conditions given.
    * The function returned is:
    * <pre>
    *     <sup>&plusmn;1</sup>&frasl;
    *     <sub>sqrt(2t + c)</sub>
    * </pre>
    * where c = 1 &frasl; y<sub>0</sub><sup>2</sup> - 2t<sub>0</sub>
    * and the sign is that of y<sub>0</sub>
    */
   public Function[] getIVPSolution(double tZero, double[] yZero)
   {
      if((yZero == null) || (yZero.length != 1))
         throw new IllegalArgumentException("yZero must be an array of size one.");

      Function[] solution = new Function[1];
      // c = 1/y0^2 - 2t0. For t0 = 0 and y0 = 1, c = 1. A zero y0 makes c infinite, and since zero
      // counts as positive here, eval then returns +0.
      solution[0] = new NHalfPowFunction((1.0 / (yZero[0] * yZero[0])) - 2.0 * tZero, yZero[0] >= 0.0);
      return solution;
   }

   private static class NHalfPowFunction implements Function
   {
      private double sign;
      private double c;

      private NHalfPowFunction(double constant, boolean pos)
      {
         c = constant;
         if(pos)
            sign = 1.0;
         else
            sign = -1.0;
      } // NHalfPowFunction(double, boolean)

      public double eval(double t)
      {
         // When 2t + c is not positive, the square root is undefined. A signed infinity is
         // returned instead of NaN.
         if((2.0 * t + c) <= 0.0)
            return sign * Double.POSITIVE_INFINITY;

         return sign / java.lang.Math.sqrt(2.0 * t + c);
      } // eval(t)

   } // private static class NHalfPowFunction implements Function

} // public class ScalarNHalfPower
