/*
 * Provides sample integrands for numerical integration, each pairing its function (`eval`) with a
 * fixed integration interval, a `GraphParameters` object and an HTML label from `toString`. Each
 * of the seven nested subclasses builds its limits and graph parameters once, as instance fields,
 * and its accessors return those same objects on every call. `Step` also implements
 * `Discontinuous`, which reports the x positions where its function jumps.
 */
package integration.adaptivq;

import integration.mntcurve.GraphParameters;
import math.Function;

/** This is a class for creating typical integrand functions that can be
  *  integrated numerically. It also includes toString() methods and
  *  integration limits.
  */
public abstract class SelectableIntegrand implements Function {
  /**
   * HTML numeric character reference for pi; `Peaks` uses it to print its limits as fractions of
   * pi.
   */
  static final String HTML_PI = "&#960;";

  ///////////////////////////////////////
  // Evaluation : Graphing / Debugging //
  ///////////////////////////////////////
  public abstract double eval(double x);
  /**
   * Subclasses wrap their labels in `<html>`, which Swing text components render as HTML markup.
   */
  public abstract String toString();

  //////////////////////////////////
  // Accessors : Graphing / Other //
  //////////////////////////////////
  public abstract IntegrationLimits getLimits();

  public abstract GraphParameters getParams();

  /**
   * Its integral over [0, 1] is e - 1, about 1.7183.
   */
  public static class Exp extends SelectableIntegrand {
    /**
     * The interval [0, 1] is stored with its display text, so callers can show the label without
     * formatting numbers.
     */
    private IntegrationLimits lims = new IntegrationLimits(0, 1, "[0, 1]");

    private GraphParameters params = new GraphParameters(0, 1, 0, 3);

    public Exp() {}

    public double eval(double x) {
      return Math.exp(x);
    }

    public IntegrationLimits getLimits() {return lims;}

    public GraphParameters getParams() {return params;}

    public String toString() {
      return "<html>e<sup>x</sup></html>";
    }
  }

  public static class Peaks extends SelectableIntegrand {
    /**
     * The limits run from about 0.0909 to about 0.6366, so 1/x runs from 7π/2 down to π/2. Over
     * that range sin(1/x) reaches 1 twice and -1 twice, which gives the integrand several peaks.
     */
    private IntegrationLimits lims
      = new IntegrationLimits(2/(7 * Math.PI), 2/Math.PI,
                              "[2/7" + HTML_PI + ", 2/" + HTML_PI + "]");
    private GraphParameters params
      = new GraphParameters(2/(7 * Math.PI), 2/Math.PI, 0, 3);

    public Peaks() {}

    public double eval(double x) {
      // At x = 0, 1/x is infinite and the sine of infinity is NaN, so only the offset is returned.
      if (x == 0) return 3*0.5;
      // Adding 1.5 keeps the result within [0.5, 2.5], above the x axis.
      return Math.sin(1/x) + 3*0.5;
    }

    public IntegrationLimits getLimits() {return lims;}

    public GraphParameters getParams() {return params;}

    public String toString() {
      return "<html>sin(1/x) + 3/2</html>";
    }
  }

  public static class ShiftedGaussian extends SelectableIntegrand {
    private IntegrationLimits lims
      = new IntegrationLimits(-2, 2, "[-2, 2]");

    private GraphParameters params = new GraphParameters(-2, 2, 0, 2.5);

    public ShiftedGaussian() {}

    public double eval(double x) {
      // Values run from 2 at x = 0 down to about 1.018 at x = ±2, since exp(-4) is about 0.0183.
      return Math.exp(-1*x*x) + 1;
    }

    public IntegrationLimits getLimits() {return lims;}

    public GraphParameters getParams() {return params;}

    public String toString() {
      return "<html>exp(-x<sup>2</sup>) + 1</html>";
    }
  }

  public static class ShiftedPiEstimate extends SelectableIntegrand {
    private IntegrationLimits lims
      = new IntegrationLimits(0, 1, "[0, 1]");

    private GraphParameters params = new GraphParameters(0, 1, 0, 3.5);

    public ShiftedPiEstimate() {}

    public double eval(double x) {
      // Since 4/(1 + x²) integrates to π over [0, 1], this integrand has integral π - 1, about
      // 2.1416. Its values fall from 3 at x = 0 to 1 at x = 1.
      return 4/(1 + x*x) - 1;
    }

    public IntegrationLimits getLimits() {return lims;}

    public GraphParameters getParams() {return params;}

    public String toString() {
      return "<html>4/(1 + " + "x<sup>2</sup>) - 1</html>";
    }
  }

  public static class ShiftedPolyExp extends SelectableIntegrand {
    private IntegrationLimits lims = new IntegrationLimits(0, 1, "[0, 1]");

    private GraphParameters params = new GraphParameters(0, 1, 0, 4);

    public ShiftedPolyExp() {}

    public double eval(double x) {
      // Reaches e + 1, about 3.718, at x = 1, the top of its interval.
      return x*x*x*Math.exp(x) + 1;
    }

    public IntegrationLimits getLimits() {return lims;}

    public GraphParameters getParams() {return params;}

    public String toString() {
      return "<html>x<sup>3</sup>e<sup>x</sup>" + " + 1";
    }
  }

  public static class ShiftedSquareRoot extends SelectableIntegrand {
    private IntegrationLimits lims = new IntegrationLimits(-1, 2, "[-1, 2]");

    private GraphParameters params = new GraphParameters(-1, 2, 0, 3);

    public ShiftedSquareRoot() {}

    public double eval(double x) {
      // `Math.abs` keeps the root defined on the negative part of [-1, 2]. Values are 2 at x = -1,
      // 1 at x = 0 and about 2.414 at x = 2.
      return Math.sqrt(Math.abs(x)) + 1;
    }

    public IntegrationLimits getLimits() {return lims;}

    public GraphParameters getParams() {return params;}

    public String toString() {
      return "<html>|x|<sup>1/2</sup> + 1</html>";
    }
  }

  public static class Step extends SelectableIntegrand 
      implements Discontinuous {
    private IntegrationLimits lims = new IntegrationLimits(1.8, 2.4,
                                                           "[1.8, 2.4]");

    private GraphParameters params = new GraphParameters(1.8, 2.4, 0, 2.5);

    /**
     * The single jump at x = 2 lies inside [1.8, 2.4]. `floor` gives 1 on [1.8, 2) and 2 on [2,
     * 2.4], so the exact integral is 0.2·1 + 0.4·2 = 1.0.
     */
    private double[] discontinuities = {2};

    public Step() {}

    public double eval(double x) {
      return Math.floor(x);
    }

    /**
     * Returns the field itself, so every caller shares the same array.
     */
    public double[] getDiscontinuities() {return discontinuities;}

    public IntegrationLimits getLimits() {return lims;}

    public GraphParameters getParams() {return params;}

    public String toString() {
      return "<html>floor(x)</html>";
    }
  }

  /**
   * Holds the left end `a`, the right end `b` and the HTML text shown for them. Only the
   * constructor assigns the fields.
   */
  public static class IntegrationLimits {
    private double a;
    private double b;
    private String text;

    public IntegrationLimits(double left, double right, String htmlLimits) {
      a = left;
      b = right;
      text = htmlLimits;
    }

    public double getA() {return a;}

    public double getB() {return b;}

    public String toString() {return text;}
  }

  /**
   * Marks integrands that can report the x positions where their function is discontinuous.
   */
  public interface Discontinuous {
    double[] getDiscontinuities();
  }
}
