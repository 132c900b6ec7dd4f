package ode.picard.odes;

import math.BasicODE;
import math.Function;

/**
 * An ODE where changing the constant of the solution causes
 * large changes in how easy it is to solve.
 */
public class ScalarTSqNOnePow extends BasicODE
{
   /**
    * Constructs a ScalarTSqNOnePow ODE.
    */
   public ScalarTSqNOnePow() {}

   /**
    * Returns a one element array representing y&nbsp;' for
    * ths corresponding numerical order.
    */
   public double[] evaluate(double t, double[] y)
   {
      if((y == null) || (y.length != 1))
         throw new IllegalArgumentException("y must be an array of size one.");

      double[] yPrime = new double[1];
      // With y' = -2t y^2, the solution is 1/(t^2 + c).
      yPrime[0] = (-2.0 * t) * y[0] * y[0];
      return yPrime;
   }

   /**
    * Returns the HTML to render RTF of the equation y&nbsp;' = -2ty<sup>2</sup>
    */
   public String getHTMLEquation()
   {
      return "<nobr>y&nbsp;' = -2ty<sup>2</sup></nobr>";
   }

   /**
    * Returns the one function array solution to this ODE with the initial conditions given.
    * The function returned is:
    * <pre>
    *     <sup>1</sup>&frasl;
    *     <sub>(t<sup>2</sup> + c)</sub>
    * </pre>
    */
   public Function[] getIVPSolution(double tZero, double[] yZero)
   {
      if((yZero == null) || (yZero.length != 1))
         throw new IllegalArgumentException("yZero must be an array of size one.");

      Function[] solution = new Function[1];
      // c = 1/y0 - t0^2. For t0 = 0 and y0 = 1, c = 1, and the solution then has no pole.
      solution[0] = new TSqNOnePowFunction((1.0 / yZero[0]) - tZero * tZero);
      return solution;
   }

   /**
    * A ScalarTSqNOnePow Function
    */
   private static class TSqNOnePowFunction implements Function, ode.picard.GraphicsField.Discontinuous
   {
      private double c;
      private double[] disc;

      private TSqNOnePowFunction(double constant)
      {
         c = constant;
         // When c is positive, t^2 + c never reaches zero. When c is zero, there is a single
         // double root at 0, which is stored twice.
         if(c > 0.0)
         {
            disc = new double[0];
         }
         else
         {
            disc = new double[2];
            // The poles are ±sqrt(-c), stored in ascending order. For c = -4, they are -2 and 2.
            disc[0] = -1.0 * java.lang.Math.sqrt(-1.0 * c);
            disc[1] = java.lang.Math.sqrt(-1.0 * c);
         } // if, else
      } // TSqNOnePowFunction(double)

      public double eval(double t){ return 1.0 / (t * t + c); }

      public double[] getDiscontinuities(){ return disc; }

   } // private static class

} // public class ScalarTSqNOnePow
