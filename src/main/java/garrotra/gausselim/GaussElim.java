package garrotra.gausselim;

import garrotra.gaussjordan.GaussJordan;

/**
 * Gaussian elimination with partial pivoting: the Gauss-Jordan panel, eliminating below the
 * diagonal only, ends at the upper triangular U with the multipliers of L on the right.
 */
public class GaussElim extends GaussJordan {

    public GaussElim() {
        // true leaves out "Divide by diagonal", so elimination stops at U.
        super(true);
    }
}
