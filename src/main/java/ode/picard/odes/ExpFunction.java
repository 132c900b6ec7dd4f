package ode.picard.odes;

import math.Function;

/**
 * A <code>Function</code> representing
 * c * e<sup>r * t</sup>
 */
class ExpFunction implements Function
{
   private double constant;
   private double rate;

   /**
    * Constructs an ExpFunction of the form c * e<sup>rt</sup>
    */
   ExpFunction(double c, double r)
   {
      constant = c;
      rate = r;
   }

   /**
    * Evaluates c * e<sup>rt</sup> at time <code>t</code>
    *
    * @param   t the point in time to evaluate the function
    */
   public double eval(double t)
   {
      // No guard on the exponent, so a large rate * t overflows to infinity, and a zero constant
      // gives zero for every t.
      return (constant * Math.exp(rate * t));
   }

} // class ExpFunction
