package ode.stiff.odes;

import math.Function;

/**
 * A scalar ODE that is stiff and has multiple integral curves.
 *
 */
public class ScalarAltStiff extends ScalarDiffODE {

   /**
    * A static class that is used to represent the functions that are solutions
    * to our IVP.  This function has the form eval(y) = c*y*exp(-30*y^2) - y.
    */
   private static class AltStiffFunction implements Function {

      /**
       * Set once at construction; each instance fixes one solution curve picked by the initial
       * value.
       */
      private double c; //The constant for this function.

      /**
       * A private constructor so that only ScalarAltStiff objects can create
       * AltStiffFunctions.
       *
       * @param constant
       */
      private AltStiffFunction(double constant) {
         c = constant;
      }

      /**
       * Evaluates the point x in the functional equation of the form
       * eval(x) = c*x*exp(-30*x^2) - x.
       *
       * @param x  The x-value that is to be evaluated.
       * @return  The y-value represented by the functional equation.
       */
      public double eval(double x) {
         double temp;

         // Solutions of the ODE satisfy eval(t) = y(t), so the curve is the set where
         // c*t*exp(-30t^2) - t equals y. For tZero=1, yZero=-1 the constant is 0, so y = -t.
         temp = c*x*Math.exp(-30.0*x*x);
         return temp - x;
      }
   }

   private class AltStiffDeriv implements Function {

      private double t; //The t-value for this function.

      private AltStiffDeriv(double tConstant) {
         t = tConstant;
      }

      /**
       * Evalutes the point y given the t-value used to construct this class.
       *
       * @param y
       * @return
       */
      public double eval(double y) {
         // Returns g(t) = 1/t - 60t, the coefficient of y in evaluate; the argument y is not used.
         // At t = 0 the result is infinite.
         return -60.0*t + 1.0/t;
      }
   }

   /**
    * Evaluates <i>t</i>,<i>y</i> at the derivative of y<sub>1</sub> where
    * y<sub>1</sub> is stored as the only value in y.  The derivative has the
    * form y<sub>1</sub><sup>&prime;</sup> = (1/t - 60t)*y<sub>1</sub> - 60t<sup>2</sup>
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
      // The 1.0/t term makes this infinite or NaN at t = 0, so steps must not land on zero.
      yPrime[0] = (1.0/t - 60.0*t)*y[0] - 60.0*t*t;
      return yPrime;
   }

   /**
    * Returns a Function that is the derivative of y<sub>1</sub> with respect to
    * y<sub>1</sub> for the ODE in question.  The derivative has the
    * form y<sub>1</sub><sup>&prime;</sup> = (1/tVal - 60tVal)*y<sub>1</sub> - 60tVal<sup>2</sup>.  This
    * is written in the form y<sub>1</sub><sup>&prime;</sup> = g(tVal) * y<sub>1</sub> + h(tVal).
    *
    * @param t  The t-value at which the derivative is to be generated.
    * @return  The function (1/tVal - 60tVal).
    */
   public Function getDerivative(double t) {
      // A new function is built on every call because the slope in y depends on t.
      return new AltStiffDeriv(t);
   }
   /**
    * Returns the differential equation in HTML format.
    *
    * @return  The differential equation in HTML format.
    */
   public String getHTMLEquation() {
      return "<nobr>y ' = -60ty + y/t - 60t<sup>2</sup></nobr>";
   }
   /**
    * Returns the functions that are the solution to the IVP with the initial value
    * of y<sub>1</sub>(t=tZero) = yZero[0].  These functions are of the form
    * AltStiffFunction.eval(x) = c*x*exp(-30x<sup>2</sup>) - x.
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
      // c is chosen so that y = c*t*exp(-30t^2) - t passes through (tZero, yZero). Example: tZero
      // = 0.5, yZero = 0.5 gives c = exp(7.5)*2. If tZero is 0, yZero/tZero is infinite or NaN.
      solution[0] = new AltStiffFunction(Math.exp(30.0*tZero*tZero)*(1.0 + yZero[0]/tZero));
      return solution;
   }

}
