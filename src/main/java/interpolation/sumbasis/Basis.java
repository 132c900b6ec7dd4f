package interpolation.sumbasis;

import Jama.Matrix;

/**
  An abstract class representing the different basis functions available.  It
  also defines a concrete method, getBasisMatrix(), that returns the matrix
  consisting of the value of each basis function at each of the regularly
  spaced points in the interpolation range $[a,b] = [-1,1]$.
*/
public abstract class Basis {
  /**
    Return the value of the basis function with degree <tt>which</tt> at
    <tt>where</tt>.

    @param deg  the degree of the polynomial being interpolated.
    @param which  the degree of the basis function.
    @param where  the point to evaluate the basis function at.
  */
  public abstract double eval(int deg, int which, double where);

  /*
    Construct the matrix by evaluating each of the basis functions of degree
    0 to this basis' <code>deg</code> at each of the regularly spaced points.
  */
  public Matrix getBasisMatrix(int deg) {
    // Row r is node x_r, column c is basis function c at that node, so the result is the
    // (deg+1)x(deg+1) matrix mapping coefficients to values at the nodes.
    double[][] mVals = new double[deg+1][deg+1];
    for (int row = 0; row <= deg; row++) {
      for (int col = 0; col <= deg; col++) {
        // A degree-0 problem has one node; without this branch row/deg would divide by zero and
        // give NaN.
        if (deg == 0) {
          mVals[row][col] = eval(deg, col, 0f);
        } else {
          // Nodes run evenly from -1 to 1: with deg=4 the rows sit at -1, -0.5, 0, 0.5, 1.
          mVals[row][col] = eval(deg, col, 2*((double)row/deg) - 1f);
        }
      }
    }
    return new Matrix(mVals);
  }

  /**
    Monomial Basis: $\{1, x, x^2, \ldots, x^n\}$.
  */
  public static class Monomial extends Basis {
    /**
     * which=0 returns 1 even when where is 0, so the constant column stays 1.
     */
    public double eval(int deg, int which, double where) {
      double val = 1;
      for (int k = 0; k < which; k++) {
        val *= where;
      }
      return val;
    }
  }

  /**
    Lagrange Polynomials: $\{p_0,p_1,\ldots,p_n\}$.
  */
  public static class Lagrange extends Basis {
    /*  We take advantage of the fact that lagrange polynomials are
     *  constructed from equally spaced nodes (including endpoints) over the
     *  interval.
     */
    public double eval(int deg, int which, double where) {
      double val = 1f;
      for (int i = 0; i <= deg; i++) {
        if (i != which) {
          // Node k is 2k/deg-1, the same spacing getBasisMatrix uses, so p_which is 1 at its own
          // node and 0 at the other nodes; deg=0 divides by zero here.
          val *= (where - (2.0*i/deg - 1.0))/
                 ((2.0*which/deg-1.0) - (2.0*i/deg-1.0));
        }
      }
      return val;
    }
  }

  /**
    Newton Polynomials: $\{1, (x-x_0), (x-x_0)(x-x_1),\ldots,
                           (x-x_0)(x-x_1)\cdots(x-x_{n-1})\}$.  Again, we take
    advantage of the fact that newton polynomials are built from equally
    spaced points.
  */
  public static class Newton extends Basis {
    public double eval(int deg, int which, double where) {
      double val = 1f;
      for (int i = 0; i < which; i++) {
        // Multiplies the first "which" node factors only; which=0 gives 1, and deg=0 with which>0
        // divides by zero.
        val *= where - (2.0*i/deg - 1.0);
      }
      return val;
    }
  }

  /**
    Chebyshev Polynomials.
  */
  public static class Chebyshev extends Basis {
    public double eval(int deg, int which, double where) {
      // acos is only defined on [-1,1]; outside that range the result is NaN, so x must stay
      // inside the interpolation range.
      return Math.cos(which*Math.acos(where));
    }
  }
}
