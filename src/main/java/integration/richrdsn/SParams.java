package integration.richrdsn;

import integration.mntcurve.GraphParameters;

/**
 * One demonstration: the point x0, the exact derivative there, the two default step sizes, and
 * the ranges of the difference quotient plot (over h) and of the function plot (over x).
 */
class SParams {

  /**
   * derivative is the exact f'(x0), used only for the error figures and the exact label. h1 and h2
   * are set into the steps without the checks of setSteps.
   */
  final double x0, derivative, h1, h2;
  final GraphParameters quotientParams, functionParams;

  SParams(double x0, double derivative, double h1, double h2,
          GraphParameters quotientParams, GraphParameters functionParams) {
    this.x0 = x0;
    this.derivative = derivative;
    this.h1 = h1;
    this.h2 = h2;
    this.quotientParams = quotientParams;
    this.functionParams = functionParams;
  }

  /**
   * The text shown for this point in the combo box.
   */
  public String toString() {
    return "x0 = " + x0;
  }
}
