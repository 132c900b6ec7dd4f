/*
 * Each nested subclass evaluates one fixed formula and names it with an HTML string, which the
 * Swing combo box listing these objects renders as its label.
 */
package integration.nwtncote;

import math.Function;

/**
 * The functions offered for integration; toString gives each one's formula as HTML.
 */
public abstract class SelectableFunction implements Function {

  public abstract double eval(double x);

  /**
   * Redeclared abstract so that each subclass must supply its own label rather than inherit
   * Object's.
   */
  public abstract String toString();

  public static class Cubic extends SelectableFunction {
    public double eval(double x) {
      return x*x*x - x + 1;
    }

    public String toString() {
      return "<html>x<sup>3</sup> - x + 1</html>";
    }
  }

  public static class Exponential extends SelectableFunction {
    public double eval(double x) {
      return Math.exp(x);
    }

    public String toString() {
      return "<html>e<sup>x</sup></html>";
    }
  }

  public static class Sine extends SelectableFunction {
    public double eval(double x) {
      return Math.sin(x);
    }

    public String toString() {
      return "<html>sin(x)</html>";
    }
  }

  public static class Runge extends SelectableFunction {
    public double eval(double x) {
      // Largest at x = 0, where it is 1; at x = 1 it is 1/26.
      return 1/(1 + 25*x*x);
    }

    public String toString() {
      return "<html>1/(1 + 25x<sup>2</sup>)</html>";
    }
  }

  /**
   * Has a cusp at x = 0, where its slope is unbounded.
   */
  public static class SquareRoot extends SelectableFunction {
    public double eval(double x) {
      // The absolute value keeps the result real for negative x: x = -4 gives 2.
      return Math.sqrt(Math.abs(x));
    }

    public String toString() {
      return "<html>|x|<sup>1/2</sup></html>";
    }
  }
}
