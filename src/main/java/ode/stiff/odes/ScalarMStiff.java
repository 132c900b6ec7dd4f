package ode.stiff.odes;

import math.Function;

/**
 * A scalar ODE that is similar to scalar ODE originally taken from the book but
 * is much more stiff.
 *
 * This differential equation is still stiff and has multiple integral curves.
 */
public class ScalarMStiff extends ScalarDiffODE {
   /**
    * A static class that is used to represent a function that is a solution to
    * our IVP.  The function has the form eval(t) = c*exp(-30t) + 1 + t.
    */
   private static class MStiffFunction implements Function {

      /**
       * Set once at construction; it fixes which member of the solution family this is.
       */
      private double c; //The constant for this function.

      /**
       * A private constructor so that only ScalarMStiff objects can create
       * MStiffFunctions.
       *
       * @param constant
       */
      private MStiffFunction(double constant) {
         c = constant;
      }

      /**
       * Evaluates t in the function of the form eval(t) = c*exp(-30t) + 1 + t.
       *
       * @param t  The t-value to be evaluated.
       * @return  The function evaluated at t.
       */
      public double eval(double t) {
         // When c = 0 this is the line y = 1 + t, which the other curves approach at rate
         // exp(-30t).
         return 1 + t + c*Math.exp(-30*t);
      }
   }

   /**
    * Evaluates <i>t</i>,<i>y</i> at the derivative of y<sub>1</sub> where
    * y<sub>1</sub> is stored as the only value in y.  The derivative has the
    * form y<sub>1</sub><sup>&prime;</sup> = -30*y<sub>1</sub> + 30t + 31.
    *
    * @param t  The t-value to evaluate at.
    * @param y  The y-values to evaluate at where y<sub>1</sub> is the only value in y.
    * @return  The result of d/dt(y<sub>1</sub>)(t).
    */
   public double[] evaluate(double t, double[] y) {
      double[] yPrime;

      // Only one-element arrays are accepted, because this is a scalar equation.
      if(y == null || y.length != 1)
         throw new IllegalArgumentException("y must be an array of size one.");
      yPrime = new double[1];
      // The coefficient -30 of y has to match the constant that getDerivative returns.
      yPrime[0] = -30.0*y[0] + 30.0*t + 31.0;
      return yPrime;
   }

   /**
    * Returns a Function that is the derivative of y<sub>1</sub> with respect to
    * y<sub>1</sub> for the ODE in question.  The derivative has the form
    * y<sub>1</sub><sup>&prime;</sup> = -30*y<sub>1</sub> + 30t + 31.  This is
    * written in the form y<sub>1</sub><sup>&prime;</sup> = g(tVal) *
    * y<sub>1</sub> + h(tVal).
    *
    * @param t  This value is ignored in this ODE because it is not needed.
    * @return  The function -30.
    */
   public Function getDerivative(double t) {
      // The slope in y is constant, so t is ignored.
      return new Function() {
         public double eval(double y) {
            return -30.0;
         }
      };
   }
   /**
    * Returns the differential equation in HTML format.
    *
    * @return  The differential equation in HTML format.
    */
   public String getHTMLEquation() {
      return "<nobr>y ' = -30y + 30t + 31</nobr>";
   }
   /**
    * Returns the functions that are the solution to the IVP with the initial value
    * of y<sub>1</sub>(t=tZero) = yZero[0].  These functions are of the form
    * MStiffFunction.eval(x) = c*exp(-30x) + 1 + x.
    *
    * @param tZero  The t-value of the initial value.
    * @param yZero  The y-values of the initial value (y<sub>1</sub> is the only one).
    * @return  The functions that are solutions to the IVP.
    */
   public Function[] getIVPSolution(double tZero, double[] yZero) {
      Function[] solution;

      if(yZero == null || yZero.length != 1)
         throw new IllegalArgumentException("yZero must be an array of size one.");
      solution = new Function[1];
      // This is derived from y(tZero) = yZero. For tZero = 0 and yZero = 2 it gives c = 1. For
      // large tZero, exp(30*tZero) overflows to infinity, and when yZero - 1 - tZero is 0 the
      // product is NaN.
      solution[0] = new MStiffFunction(Math.exp(30.0*tZero)*(yZero[0] - 1 - tZero));
      return solution;
   }
}
