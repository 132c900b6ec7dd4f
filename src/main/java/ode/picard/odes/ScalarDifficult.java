package ode.picard.odes;

import math.BasicODE;
import math.Function;

/**
 * An ODE with a particularly difficult solution.
 */
public class ScalarDifficult extends BasicODE
{
   /**
    * Constructs a ScalarDifficult ODE.
    */
   public ScalarDifficult() {}

   /**
    * Returns a one element array representing y&nbsp;' for
    * ths corresponding numerical order. This formula is
    * derived by plugging y = f(t) = <sup>1</sup>&frasl;
    * <sub>(t<sup>4</sup> - 2t<sup>2</sup> + c)</sub>
    * into y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup>.
    */
   public double[] evaluate(double t, double[] y)
   {
      if((y == null) || (y.length != 1))
         throw new IllegalArgumentException("y must be an array of size one.");

      double[] yPrime = new double[1];
      // -4(t^2 - 1)t y^2 equals 4(t - t^3)y^2, the same right side as the displayed equation.
      yPrime[0] = -4.0 * (t * t - 1.0) * t * y[0] * y[0];
      return yPrime;
   }

   /**
    * Returns the HTML to render RTF of the equation y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup>
    */
   public String getHTMLEquation()
   {
      return "<nobr>y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup></nobr>";
   }

   /**
    * Returns the one function array solution to this ODE with the initial conditions given.
    * The function returned is:
    * <pre>
    *     <sup>1</sup>&frasl;
    *     <sub>(t<sup>4</sup> - 2t<sup>2</sup> + c)</sub>
    * </pre>
    */
   public Function[] getIVPSolution(double tZero, double[] yZero)
   {
      if((yZero == null) || (yZero.length != 1))
         throw new IllegalArgumentException("yZero must be an array of size one.");

      Function[] solution = new Function[1];
      // c = 1/y0 - (t0^2 - 2)t0^2 makes the solution pass through (t0, y0). For t0 = 0 and y0 =
      // 0.5, c = 2. A zero y0 gives an infinite c.
      solution[0] = new DifficultFunction((1.0 / yZero[0]) - (tZero * tZero - 2.0) * tZero * tZero);
      return solution;
   }

   /**
    * A difficult function. It supplies its own discontinuities,
    * the real roots of t<sup>4</sup> - 2t<sup>2</sup> + c.
    */
   private static class DifficultFunction implements Function, ode.picard.GraphicsField.Discontinuous
   {
      double        c;
      double[]      discontinuities;

      private DifficultFunction(double constant)
      {
         c = constant;
         // Above 1, t^4 - 2t^2 + c has no real root, because its minimum value is c - 1, reached
         // at t = 1.
         if(c > 1.0)
         {
            discontinuities = new double[0];
         }
         else
         {
            double firstRoot = java.lang.Math.sqrt(1.0 - c);
            // With u = t^2, the roots are u = 1 ± firstRoot. When firstRoot exceeds 1, that is
            // when c < 0, only 1 + firstRoot is positive, so there are only two real roots.
            if(firstRoot > 1.0)
            {
               discontinuities = new double[2];
               discontinuities[1] = java.lang.Math.sqrt(1.0 + firstRoot);
               discontinuities[0] = -1.0 * discontinuities[1];
            }
            else
            {
               // The roots are stored in ascending order. For c = 0.75, firstRoot = 0.5, which
               // gives about -1.2247, -0.7071, 0.7071 and 1.2247.
               discontinuities = new double[4];
               discontinuities[3] = java.lang.Math.sqrt(1.0 + firstRoot);
               discontinuities[2] = java.lang.Math.sqrt(1.0 - firstRoot);
               discontinuities[1] = -1.0 * discontinuities[2];
               discontinuities[0] = -1.0 * discontinuities[3];
            } // if
         } // if
      } // DifficultFunction(c)

      /**
       * (t^2 - 2)t^2 + c is the quartic in Horner form. It evaluates to infinity at a root.
       */
      public double eval(double t){ return 1 / ((t * t - 2) * t * t + c); }

      public double[] getDiscontinuities(){ return discontinuities; }

   } // private static class DifficultFunction

} // public class ScalarDifficult
