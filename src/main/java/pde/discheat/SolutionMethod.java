package pde.discheat;

/**
 *  Any method that can be plugged in to get values for the differential equation.
 *  Given an array of point values, including the boundary points, and an amount
 *  of time, approximate the PDE using a designated method.  Return the next
 *  step's calculated values, including the boundary point(s).
 */
public interface SolutionMethod {
  /**
   * Implementations return a new array of the same length, with the boundary entries included.
   */
  public double[] calculateStep(double[] pointValues, double dt);
}
