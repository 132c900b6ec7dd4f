package ode.bdf.odes;

import math.Function;

/** A function that is constructed by taking the element wise product of
  * exp(rate * t) and the constant.
  */
class ExpFunction implements Function {
    
    /** Initialize constant and rate to the specified values.
      * @param newConst the constant to multiply by.
      * @param newRate the value placed in front of the t
      *                               in the exponent.
      */
    ExpFunction(double newConst, double newRate) {
        constant = newConst;
        rate = newRate;
    }
    
    /** Returns exp(rate * t) multiplied by the constant.
      * @param t the time variable.
      * @return computes exp(rate * t) multipied by the constant.
      */
    public double eval(double t) {
        // A product rate * t above about 709.78 overflows to infinity. With constant 2 and rate
        // -1, eval(0) is 2 and eval(1) is about 0.736.
        return constant * Math.exp(rate * t);
    }
    
    /** the coefficient to multiply the result by. */
    private double constant;
    
    /** The rate that controls the growth(decay) of the function. */
    private double rate;
}
