package interpolation.errorbnd;

import java.math.BigDecimal;

/** Mathematical function-like class.  Used for both graphing and
    interpolation.
*/

public abstract class Function {

  public abstract GraphParameters defaultParameters();

  // Returns value of function at x
  abstract public double eval(double x);

  // Returns HTML-friendly equation of function
  abstract public String htmlEq();

  /** Superclass of Sin, Recip, Sqrt, Exp, and Ln */

  public abstract static class BasicFunction extends Function {
			
    /*
      Returns upper bound of the nth derivative over (a, b)
      May only make sense for increasing or decreasing functions over the interval
      Assumes that all derivatives are of same sign
    */
    
    public abstract double derivBound(int n, double a, double b);
    
  }

  /** Superclass of EqSpInterpolant and ChbshvPInterpolant.
      Returns the interpolant of <code>n</code> in <code>(a, b)</code> using <code>p</code>,
      a point-generating Function
      
      Only basic functions less "special" than polynomials are used to
      generate the interpolants (the class hierarchy demands this),
      but they should be a very "generic" family of functions.  They
      should also be suitable for comparing against other
      interpolants' lower bounds.  Sin, Sqrt (on its restricted
      domain), and ln are good candidates here to demonstrate how the
      choice in points can affect interpolation bounds.  Exp and
      Recip are very unsuitable choices for this purpose.
  */
  public abstract static class Interpolant extends Function {

    /*
      These fields are in this particular class
      so the subclasses can use them.
    */
    
    protected Function pointGen;
    protected int numPoints;
    protected double first;
    protected double last;
    protected double[] t_i;

    // Indicates upper bound of (pointGen^n, first, last)
    // Note only set if pointGen is a BasicFunction
    private double M;

    // Indicates loose bound on error over entire interval
    private double looseBound;
    
    /* Superclass-specific methods */
    
    protected abstract void buildT_i();     
    
    public Interpolant(Function f, int numP, double min, double max) {
      // Initialize fields
      pointGen = f;
      numPoints = numP;
      first = min;
      last = max;
      
      // This runs from the superclass constructor before any subclass constructor body. An
      // overriding buildT_i may therefore only use numPoints, first and last, not fields of its
      // own.
      buildT_i();

      // Get loose bound, if possible
      if (pointGen instanceof BasicFunction) {
        // The derivative order equals the number of nodes, matching the n-point interpolation
        // error term.
        M = ((BasicFunction)pointGen).derivBound(numPoints, first, last);
        // h is the widest gap between neighbouring nodes. Both node builders return them in
        // ascending order, from first to last.
        double h = 0;
        int j;
        for(j = 0; j < numPoints - 1; j++)
          if (t_i[j + 1] - t_i[j] > h)
            h = t_i[j + 1] - t_i[j];
        // Worked example for Sin with 6 equally spaced points on [-pi, pi]: h = 2pi/5 ≈ 1.257, h^6
        // ≈ 3.94, and 1 * 3.94 / 24 ≈ 0.164.
        looseBound = M * Math.pow(h, numPoints) / (4 * numPoints);
      } else {
        // With no derivative bound available, both error bounds are infinite.
        M = Double.POSITIVE_INFINITY;
        looseBound = Double.POSITIVE_INFINITY;
      }
    }

    public GraphParameters defaultParameters() {
      return pointGen.defaultParameters();
    }

    /**
     * This is the Lagrange form, costing O(n^2) per call. Nodes must be distinct, or a denominator
     * becomes zero.
     */
    public double eval(double t) {
      double val = 0;
      int i = 0, j = 0;
      for(j = 0; j < numPoints; j++) {
        double partialVal = pointGen.eval(t_i[j]);
        for(i = 0; i < numPoints; i++)
          if (i != j) {
            partialVal *= (t - t_i[i]) / (t_i[j] - t_i[i]);
          }
        val += partialVal;
      }
      return val;
    }

    /*
      Returns a loose upper bound on the magnitude of the error.
      Is valid only if pointGen is a BasicFunction.
    */

    public double getErrorBound() {
      return looseBound;
    }

    /*
      Returns a (tight but not necessarily correct) upper bound on the
      magnitude of the error at x.  Is valid only if pointGen is a BasicFunction.
    */

    public double getErrorBound(double x) {
      if (!(pointGen instanceof BasicFunction))
        return Double.POSITIVE_INFINITY;
      // Computes M * prod|x - t_i| / n!. Dividing by i + 1 inside the loop builds n! without
      // forming it separately. At any node the product is 0, so the bound is 0 there.
      double err = M;
      for(int i = 0; i < numPoints; i++) {
        err *= Math.abs(x - t_i[i]);
        err /= i + 1;
      }
      return err;
    }

    public Function getPointSource() {
      return pointGen;
    }

    // Returns the type of points used as a String
    public abstract String getType();

    /*
      Returns a text description of the Function
      object using basic HTML formatting, including the
      number and type of points and the interval used.
    */

    public String htmlEq() {
      String basicEq = pointGen.htmlEq();
      // Strips the leading "<HTML>" (6 characters) and the trailing "</HTML>" (7 characters).
      // Every pointGen equation must be wrapped in exactly these tags.
      basicEq = basicEq.substring(6);
      basicEq = basicEq.substring(0, basicEq.length() - 7);
      // new BigDecimal(double) keeps the full binary expansion, so pi would print dozens of
      // digits. Capping the scale at 3 prints 3.142 instead.
      BigDecimal firstBD = new BigDecimal(first);
      if (firstBD.scale() > 3)
        firstBD = firstBD.setScale(3, BigDecimal.ROUND_HALF_EVEN);
      BigDecimal lastBD = new BigDecimal(last);
      if (lastBD.scale() > 3)
        lastBD = lastBD.setScale(3, BigDecimal.ROUND_HALF_EVEN);
      return new StringBuilder("<HTML>").append(numPoints).append("-point interpolant ").append("using ").append(getType()).append(" points of ").append(basicEq).append(" over [").append(firstBD).append(", ").append(lastBD).append("]</HTML>").toString();
    }

  }

  /** Interpolant with points spaced evenly over domain (including ends) */

  public static class EqSpInterpolant extends Interpolant {
    public EqSpInterpolant(Function f, int n, double m, double M) {
      super(f, n, m, M);
    }
    protected void buildT_i() {
      t_i = new double[numPoints];
      for(int i = 0; i < numPoints; i++)
        t_i[i] = first + i * (last - first) / (numPoints - 1);
    }
    public String getType() {
      return "equally spaced";
    }
  }

  /** Interpolant with points generated using Chebyshev polynomials ([-1, 1]) */

  public static class ChbshvPInterpolant extends Interpolant {
    public ChbshvPInterpolant(Function f, int n, double m, double M) {
      super(f, n, m, M);
    }
    protected void buildT_i() {
      double rangeCenter = (last + first) / 2.0;
      double rangeRadius = (last - first) / 2.0;
      t_i = new double[numPoints];
      for(int i = 0; i < numPoints; i++)
        t_i[i] = rangeCenter + rangeRadius * Math.cos((numPoints - (i + 1)) * Math.PI / (numPoints - 1));
    }
    public String getType() {
      return "Chebyshev";
    }
  }

  /** Loose lower bound of error (constant) */

  public static class LooseLowerBound extends Function {

    Interpolant inter;
    Function f;
    double bound;

    public LooseLowerBound(Interpolant i) {
      inter = i;
      f = inter.getPointSource();
      bound = inter.getErrorBound();
    }

    public GraphParameters defaultParameters() {
      return inter.defaultParameters();
    }

    public double eval(double x) {
      // The shift is the same constant for every x, so the curve runs parallel to f.
      return f.eval(x) - bound;
    }

    public String htmlEq() {
      String iEq = inter.htmlEq();
      // Only the opening tag is removed; the interpolant's closing "</HTML>" is kept.
      iEq = iEq.substring(6);
      return new StringBuilder("<HTML>loose lower bound of error for ").append(iEq).toString();
    }
    
  }
  
  /** Loose upper bound of error (constant) */

  public static class LooseUpperBound extends Function {

    Interpolant inter;
    Function f;
    double bound;

    public LooseUpperBound(Interpolant i) {
      inter = i;
      f = inter.getPointSource();
      bound = inter.getErrorBound();
    }

    public GraphParameters defaultParameters() {
      return inter.defaultParameters();
    }

    public double eval(double x) {
      return f.eval(x) + bound;
    }

    public String htmlEq() {
      String iEq = inter.htmlEq();
      iEq = iEq.substring(6);
      return new StringBuilder("<HTML>loose upper bound of error for ").append(iEq).toString();
    }
    
  }

  /** Pointwise lower bound of error */

  public static class TightLowerBound extends Function {

    Function f;
    Interpolant inter;
    
    public TightLowerBound(Interpolant i) {
      inter = i;
      f = inter.getPointSource();
    }

    public GraphParameters defaultParameters() {
      return inter.defaultParameters();
    }

    public double eval(double x) {
      // At each node the pointwise bound is 0, so this curve touches f there.
      return f.eval(x) - inter.getErrorBound(x);
    }

    public String htmlEq() {
      String iEq = inter.htmlEq();
      iEq = iEq.substring(6);
      return new StringBuilder("<HTML>tight lower bound of error for ").append(iEq).toString();
    }
    
  }
  
  /** Pointwise upper bound of error */

  public static class TightUpperBound extends Function {

    Function f;
    Interpolant inter;
    
    public TightUpperBound(Interpolant i) {
      inter = i;
      f = inter.getPointSource();
    }

    public GraphParameters defaultParameters() {
      return inter.defaultParameters();
    }

    public double eval(double x) {
      return f.eval(x) + inter.getErrorBound(x);
    }

    public String htmlEq() {
      String iEq = inter.htmlEq();
      iEq = iEq.substring(6);
      return new StringBuilder("<HTML>tight upper bound of error for ").append(iEq).toString();
    }
    
  }
  
  /** e<sup>x</sup> */
  
  public static class Exp extends BasicFunction {
    public GraphParameters defaultParameters() {
      // Arguments are the x label range and step, the y label range and step, then the x view
      // range and the y view range.
      return new GraphParameters(-30, 30, 10, 0, 200, 50, -3.0, 3.0, -3.0, 20.0);
    }
    public double derivBound(int n, double a, double b) {
      // Every derivative of e^x is e^x, which is increasing, so the maximum over (a, b) is e^b.
      return Math.exp(b);
    }
    public double eval(double x) {
      return Math.exp(x);
    }
    public String htmlEq() {
      return "<HTML><nobr>e<sup>x</sup></nobr></HTML>";
    }
  }
  
  /** log<sub>e</sub>(x) */
  
  public static class Ln extends BasicFunction {
    public GraphParameters defaultParameters() {
      return new GraphParameters(5, 20, 5, -5, 10, 5, 0.5, 2.25, -1.0, 1.2);
    }
    public double derivBound(int n, double a, double b) {
      // |d^n ln x| = (n-1)!/x^n, largest at a, which assumes a > 0. For example, n = 3 and a = 0.5
      // give 2/0.125 = 16.
      double dBnd = 1;
      for(int i = 0; i < (n - 1); i++) {
        dBnd *= i + 1;
        dBnd *= 1 / a;
      }
      dBnd *= 1 / a;
      return dBnd;
    }
    public double eval(double x) {
      // Returns NaN for x <= 0, including 0, where Math.log would give -Infinity.
      if (x <= 0)
        return Double.NaN;
      return Math.log(x);
    }
    public String htmlEq() {
      return "<HTML><nobr>log<sub>e</sub>(x)</nobr></HTML>";
    }
  }

  /** Reciprocal function */
  
  public static class Recip extends BasicFunction {
    public GraphParameters defaultParameters() {
      return new GraphParameters(5, 20, 5, 5, 25, 5, 0.5, 2.0, 0, 2.5);
    }
    public double derivBound(int n, double a, double b) {
      // |d^n (1/x)| = n!/|x|^(n+1), largest at the end nearest 0. For example, n = 2 and a = 0.5
      // give 2/0.125 = 16.
      double dBnd = 1;
      if (a < 0 && b > 0)
        return Double.POSITIVE_INFINITY;
      if (a < 0) {
        for(int i = 0; i < n; i++) {
          dBnd *= i + 1;
          // For b < 0, -1/b is positive, so the result stays positive.
          dBnd *= -1 / b;
        }
        dBnd *= -1 / b;
        return dBnd;
      }
      for(int i = 0; i < n; i++) {
        dBnd *= i + 1;
        dBnd *= 1 / a;
      }
      dBnd *= 1 / a;
      return dBnd;
    }
    public double eval(double x) {
      // Both 0.0 and -0.0 match here, so the result is always +Infinity at zero.
      if (x == 0)
        return Double.POSITIVE_INFINITY;
      return 1 / x;
    }
    public String htmlEq() {
      return "<HTML><nobr>1/x</nobr></HTML>";
    }
  }

  /** sqrt of x */
  
  public static class Sqrt extends BasicFunction {
    public GraphParameters defaultParameters() {
      return new GraphParameters(0, 25, 5, 5, 20, 5, 0.5, 2.5, 0.0, 2.0);
    }
    public double derivBound(int n, double a, double b) {
      // |d^n sqrt(x)| = (1*3*...*(2n-3)) / 2^n * a^(1/2-n), largest at a. For example, n = 2 and a
      // = 0.25 give 1/(4 * 0.125) = 2.
      double dBnd = Math.sqrt(a);
      for(int i = 1; i < n; i++) {
        dBnd *= 2 * i - 1;
        dBnd /= 2.0;
        dBnd /= a;
      }
      dBnd /= 2.0;
      dBnd /= a;
      return dBnd;
    }
    public double eval(double x) {
      if (x <= 0)
        return Double.NaN;
      return Math.sqrt(x);
    }
    public String htmlEq() {
      return "<HTML><nobr>x<sup>1/2</sup></nobr></HTML>";
    }
  }

  /** Sine */
  
  public static class Sin extends BasicFunction {
    public GraphParameters defaultParameters() {
      return new GraphParameters(-30, 30, 10, -15, 15, 5, -Math.PI, Math.PI, -1.5, 1.5);
    }
    public double derivBound(int n, double a, double b) {
      // Every derivative is plus or minus sin or cos, so 1 bounds all of them.
      return 1.0;
    }
    public double eval(double x) {
      return Math.sin(x);
    }
    public String htmlEq() {
      return "<HTML><nobr>sin(x)</nobr></HTML>";
    }
  }

}
