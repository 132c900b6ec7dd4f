package optimization.SteepestDescent;

import optimization.ConjugateGradient.ConjugateGradient;

/**
 * Steepest descent minimization of a function of two variables: from x the search direction is
 * s = -grad(f), f is minimized along it by the line search of the conjugate gradient method, and
 * x moves there; the zigzag path is drawn on the contour plot. It is ConjugateGradient with beta
 * = 0, which lists no beta steps; its table lists k, x, f(x), g and alpha.
 */
public class SteepestDescent extends ConjugateGradient {

	public SteepestDescent() {
		// With false there is no beta term, so each search direction is the plain -grad(f).
		super(false);
	}
}
