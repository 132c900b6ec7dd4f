package ode.galerkn;

import math.Function;

/**
 * This specific kind of function is designed for use
 * with a Galerkin solution method to solve a BVP.
 * This interface extends the <tt>Function</tt> interface in that it allows
 * for different derivative behavior at the endpoints (on <tt>LEFT</tt>
 * and on <tt>RIGHT</tt>) of its domain.
 */
public interface BasisFunction extends Function
{
    /** directed toward lower values of the dependent variable */
    public static final byte LEFT = 0;
    /** directed toward higher values of the dependent variable */
    public static final byte RIGHT = 1;

    /**
     * This method calculates the derivative at time <tt>t</tt> at
     * the <tt>end</tt> specified, either on the <tt>LEFT</tt> or on the
     * <tt>RIGHT</tt> of the function's domain.
     */
    public double getDerivativeAt (byte end, double t);
}
