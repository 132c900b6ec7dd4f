package ode.colloc;

import math.Function;

/**
 * A function encapsulation with a method to evaluate its Nth derivative at a
 * specified real value.
 */
public interface BasisFunction extends Function {
    /**
     * Implementations in this package reject derivative orders below 1, so use eval for the
     * function value itself.
     */
    public double getNthDerivativeAt(int derivative, double t);
}
