package ode.colloc;

/**
 * An evaluatable encapsulation of a Chebyshev Polynomial over an arbitrary
 * interval [a, b].
 */
public class ChebyshevPolynomial implements BasisFunction {
    /**
     * This is a 2-d, triangular-shaped array.  We may need to increase the size
     * of this array when we run across more complex polynomials.
     */
    private static double storedCoeff[][] = new double[0][];
    /** The maximum degree represented by our memo'd static data. */
    private static int maxDegree = -1;
    /** The coefficients to this polynomial (shifted & scaled if necessary). */
    private double coeff[];
    /**
     * This number should be added to the evaluation value.  It's done for
     * evaluating a Chebyshev over an arbitrary domain; not the traditional
     * [-1.0, 1.0].
     */
    private double shift;
    /**
     * This value should multiply the computed evaluation value (after it's
     * been shifted) for the same reason.
     */
    private double scale;


    /**
     * Maps [a, b] onto [-1, 1] through u = (t + shift) * scale; for [0, 4], shift is -2 and scale
     * is 0.5, so t = 4 gives u = 1.
     */
    public ChebyshevPolynomial(final int degree, final double a,
                               final double b) {
        if (degree < 0)
            throw new IllegalArgumentException("Degree must be non-negative");
        if (a >= b)
            throw new IllegalArgumentException("a must be less than b");
        this.shift = (a + b) / -2.0;
        this.scale = 2.0 / (b - a);
        // The static table only grows; rows already built are reused and the missing rows are
        // filled in ascending order, because calcCoeff reads lower rows from the table.
        if (maxDegree < degree) {
            final double oldStoredCoeff[][] = storedCoeff;
            storedCoeff = new double[degree + 1][];
            for (int i = 0; i < storedCoeff.length; i++) {
                if (i > ChebyshevPolynomial.maxDegree) {
                    storedCoeff[i] = new double[i + 1];
                    for (int j = 0; j <= i; j++)
                        storedCoeff[i][j] = this.calcCoeff(i, j);
                } else
                    storedCoeff[i] = oldStoredCoeff[i];
                // Raising maxDegree right after each row lets calcCoeff serve the next row's
                // recurrence from the stored rows instead of recursing.
                maxDegree = Math.max(maxDegree, i);
            }
        }
        // The row is copied so this instance keeps its coefficients even after the shared table is
        // replaced by a larger one.
        coeff = new double[degree + 1];
        for (int i = 0; i <= degree; i++)
            coeff[i] = storedCoeff[degree][i];
    }

    /**
     * Horner's rule in u; for T2 with coefficients {-1, 0, 2} and u = 0.5 this gives 2*0.25 - 1 =
     * -0.5.
     */
    public double eval(final double t) {
        double val = 0.0;
        final double u = (t + shift) * scale;
        for (int i = coeff.length - 1; i >= 0; i--) {
            val *= u;
            val += coeff[i];
        }
        return val;
    }

    /**
     * The nth power-series derivative in u is taken term by term, then multiplied by scale^n by
     * the chain rule, since du/dt = scale.
     */
    public double getNthDerivativeAt(final int n, final double t) {
        if (n <= 0)
            throw new IllegalArgumentException("n must be greater than 0");
        final double u = (t + shift) * scale;
        double val = 0.0;
        // Terms below degree n vanish under n differentiations, so the loop stops at n; n above
        // the degree returns 0.
        for (int i = coeff.length - 1; i >= n; i--) {
            val *= u;
            double dcoeff = coeff[i];
            for (int j = 0; j < n; j++)
                dcoeff *= (double) (i - j);
            val += dcoeff;
        }
        for (int i = 0; i < n; i++)
            val *= scale;
        return val;
    }

    /**
     * Auxilliary method to recurrently compute the coefficients of this Chebyshev
     * Polynomial.  Should only be called from the constructor.
     */
    private double calcCoeff(final int deg, final int pos) {
        if (pos < 0 || pos > deg)
            return 0.0;
        else if (ChebyshevPolynomial.maxDegree >= deg) {
            return ChebyshevPolynomial.storedCoeff[deg][pos];
        } else if (deg == 0)
            return 1.0;
        else if (deg == 1) {
            if (pos == 1)
                return 1.0;
            return 0.0;
        }
        // Recurrence T_k = 2u T_(k-1) - T_(k-2): multiplying by u shifts coefficients up one
        // position.
        return 2.0 * this.calcCoeff(deg - 1, pos - 1) - this.calcCoeff(deg - 2, pos);
    }
}
