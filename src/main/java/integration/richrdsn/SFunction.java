package integration.richrdsn;

import math.Function;

/**
 * A function whose derivative is estimated, with its description and the points (with graph
 * ranges) that suit the demonstration.
 */
abstract class SFunction implements Function {

  /**
   * Called twice per difference quotient, at x0 + h and at x0.
   */
  public abstract double eval(double x);

  /** The formula as HTML */
  abstract String getDescription();

  /** The points at which the derivative is shown */
  abstract SParams[] validParams();
}
