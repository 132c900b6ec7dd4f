package ode.stiff.odes;

import math.BasicODE;
import math.Function;

/**
 * This class is an abstract class that all scalar differential equations must
 * adhere.
 *
 */
public abstract class ScalarDiffODE extends BasicODE {

   /**
    * Returns a Function that is the derivative of y<sub>1</sub> with respect to
    * y<sub>1</sub> for the ODE in question.  The derivative has the form
    * y<sub>1</sub><sup>&prime;</sup> = a*y<sub>1</sub> + b.
    *
    * @return  The first derivative of the ODE.
    */
   public abstract Function getDerivative(double tVal);
}
