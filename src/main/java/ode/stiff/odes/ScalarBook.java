package ode.stiff.odes;

import math.Function;

/**
 * A scalar ODE taken from the book that is a stiff ODE and has multiple integral
 * curves.
 *
 */
public class ScalarBook extends ScalarDiffODE {

   /**
    * A private static class that is used to represent the functions that are
    * solutions to our IVP problem.  This function has the form eval(t) =
    * c*exp(-100t) + 1 + t.
    */
   private static class BookFunction implements Function {

      /**
       * Set once at construction; it fixes which member of the solution family this is.
       */
      private double c; //The constant part of this problem.

      /**
       * A private constructor that allows only ScalarBook objects to create
       * BookFunctions.
       *
       * @param constant
       */
      private BookFunction(double constant) {
         c = constant;
      }

      /**
       * Evaluates t as a point in the fucntional equation of the form
       * eval(t) = c*exp(-100t) + 1 + t.
       *
       * @param t  The t-value to evaluate at.
       * @return  The y value for the point t.
       */
      public double eval(double t) {
         // When c = 0 this is the line y = 1 + t, which every other curve approaches quickly.
         return 1 + t + c*Math.exp(-100*t);
      }
   }

   /**
    * Evaluates <i>t</i>,<i>y</i> at the derivative of y<sub>1</sub> where
    * y<sub>1</sub> is stored as the only value in y.  The derivative has the
    * form y<sub>1</sub><sup>&prime;</sup> = -100*y<sub>1</sub> + 100t + 101.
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
      // The coefficient -100 of y is what makes the problem stiff; getDerivative must return the
      // same value.
      yPrime[0] = -100.0*y[0] + 100.0*t + 101.0;
      return yPrime;
   }

   /**
    * Returns a Function that is the derivative of y<sub>1</sub> with respect to
    * y<sub>1</sub> for the ODE in question.  The derivative has the form
    * y<sub>1</sub><sup>&prime;</sup> = -100*y<sub>1</sub> + 100t + 101.  This
    * is written in the form y<sub>1</sub><sup>&prime;</sup> = g(t) * y<sub>1</sub>
    * + h(t).
    *
    * @param t  This value is not used for this differential equation.
    * @return  The function -100.
    */
   public Function getDerivative(double t) {
      // The slope in y is constant, so t is ignored.
      return new Function() {
         public double eval(double y) {
            return -100.0;
         }
      };
   }
   /**
    * Returns the differential equation in HTML format.
    *
    * @return  The differential equation in HTML format.
    */
   public String getHTMLEquation() {
      return "<nobr>y ' = -100y + 100t + 101</nobr>";
   }
   /**
    * Returns the functions that are the solution to the IVP with the initial value
    * of y<sub>1</sub>(t=tZero) = yZero[0].  These functions are of the form
    * BookFunction.eval(x) = c*exp(-100x) + 1 + x.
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
      // This is derived from y(tZero) = yZero. For tZero = 0 and yZero = 1.01 it gives c = 0.01.
      // For large tZero, exp(100*tZero) overflows to infinity, and when yZero - 1 - tZero is 0 the
      // product is NaN.
      solution[0] = new BookFunction(Math.exp(100.0*tZero)*(yZero[0] - 1 - tZero));
      return solution;
   }

}
