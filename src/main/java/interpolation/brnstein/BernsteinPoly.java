package interpolation.brnstein;

import math.Function;

/**
 * The Bernstein polynomial of degree n of a function f on [a, b]:
 * B_n(x) = sum over k = 0..n of f(a + k(b-a)/n) C(n,k) t^k (1-t)^(n-k), where t = (x-a)/(b-a).
 */
public class BernsteinPoly implements Function {

  private int degree;
  private double a, b;
  private double[] values;   // f at the n+1 equally spaced nodes

  public BernsteinPoly(Function f, int n, double a, double b) {
    degree = n;
    this.a = a;
    this.b = b;
    // One sample per node, n+1 nodes.
    values = new double[n+1];
    // Degree 0 has the single node a.
    for (int k = 0; k <= n; k++)
      values[k] = f.eval(n == 0 ? a : a + k*(b - a)/n);
  }

  public double eval(double x) {
    // t is 0 at a and 1 at b. b == a divides by zero.
    double t = (x - a)/(b - a);
    double val = 0;
    // binom is C(n,k), built up term by term.
    double binom = 1;
    for (int k = 0; k <= degree; k++) {
      // Math.pow(0, 0) is 1, so at t = 0 or t = 1 the end term gives f(a) or f(b) exactly.
      val += values[k]*binom*Math.pow(t, k)*Math.pow(1 - t, degree - k);
      // C(n,k+1) = C(n,k)(n-k)/(k+1); for n = 3 this gives 1, 3, 3, 1.
      binom = binom*(degree - k)/(k + 1);
    }
    return val;
  }
}
