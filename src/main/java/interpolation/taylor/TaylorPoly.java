package interpolation.taylor;

import math.Function;

/**
 *
 * This class implements a Taylor polynomial of a
 * DifferentiableFunction.
 *
 * The polynomial is centered at the value a
 */

public class TaylorPoly implements Function {

  private int degree;
  double a;
  private double[] derivatives;

  /**
   * Constructor.  The polynomial created has degree deg
   * and is centered about a
   */
  public TaylorPoly(DifferentiableFunction f, int deg, double a) {
    degree = deg;
    this.a = a;
    // Holds f(a) and derivatives 1..deg at a, so deg must be at least 0.
    derivatives = new double[degree+1];
    derivatives[0] = f.eval(a);
    for (int i=1; i<=degree; i++)
      derivatives[i] = f.getNthDerivativeAt(i, a);
  }


  public double eval(double x) {
    double val = derivatives[0];
    double power = 1;
    int factorial = 1;

    // power and factorial are built up per term, so the i-th term is f^(i)(a)/i! * (x-a)^i.
    for (int i=1; i<=degree; i++) {
      power *= (x-a);
      // An int factorial stays exact up to 12!, which covers degrees up to MAX_DEGREE.
      factorial *= i;
      val += derivatives[i] / factorial * power;
    }

    return val;
  }


  /**
   * Returns an array of the polynomial's coefficients, where the
   * constant coefficient is the 0th element, and the highest order
   * term is the last element of the array.
   */
  public double[] getCoefficients() {
    int i, j;
    double coeff[] = new double[degree+1];

    for (int a=0; a<=degree; a++)
      coeff[a] = 0;

    int factorial = 1;

    coeff[0] = derivatives[0];

    // Expands each term c_i (x-a)^i with the binomial theorem into powers of x; the (-a)^j part
    // adds to the x^(i-j) coefficient.
    for (i=1; i<=degree; i++) {

      factorial *= i;
      double taylorCoeff = derivatives[i] / factorial;

      double power = 1;

      for (j=0; j<=i; j++) {
      	coeff[i-j] += taylorCoeff * power * binomialCoeff(i,j);

      	power *= -1*a;
      }
    }

    return coeff;
  }

   /**
    * C(n,r) = n!/[r!(n-r)!]
    *        = ( (r+1)*(r+2)*...*n ) / (n-r)!
    */
  private double binomialCoeff(int n, int r) {
    // For n = 0 only r = 0 is possible, and C(0,0) = 1.
    if (n == 0)  return 1;

    double coeff = 1;
    int i, j;

    for (i=r+1; i<=n; i++)
      coeff *= i;

    for (j=1; j<=n-r; j++)
      coeff /= j;

    return coeff;
  }
}
