package interpolation.taylor;

import math.Function;

/**
 * Implementations return the nth derivative of this function evaluated at x.
 */
public interface DifferentiableFunction extends Function
{
    /**
     * Get the value of the nth derivative at x
     * 
     * @param n   order of derivative
     * @param x   value to take derivative at
     * @return the value of the nth derivative of f at x
     */
    public double getNthDerivativeAt(int n, double x);
}
