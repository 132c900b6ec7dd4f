/*
 * Supplies the integrand e^x - 2x for Richardson extrapolation: eval computes its value,
 * getDescription gives an HTML label, and validParams returns two preset SParams sets that the
 * constructor builds once.
 */
package integration.richrdsn;

import integration.mntcurve.GraphParameters;

/**
* Example integrand for Richardson extrapolation:
* \(e^x - 2x\)
*/
class DampedExp extends SFunction {
  
  /**
  * Description of this function.
  */
  private String desc = "<html>e<sup>x</sup> - 2x</html>";
  /**
  * Suggested parameters for visualizing this function.
  */
  private SParams[] vParams = new SParams[2];
  
  DampedExp() {
    vParams[0] = new SParams(
                    0.0,
                    -1.0,
                    0.25,
                    0.75,
                    new GraphParameters(0.0, 0.8, -1.5, 0.0),
                    new GraphParameters(
                      -1.0, 1.0,
                      0.5, 2.5
                    )
                 );
    // The second value, e - 2 ≈ 0.718, equals eval(1.0), matching the leading 1.0.
    vParams[1] = new SParams(
                    1.0,
                    Math.exp(1.0) - 2.0,
                    0.25,
                    0.75,
                    new GraphParameters(0.0, 0.8, -0.5, 2.5),
                    new GraphParameters(
                      0.0, 2.0,
                      0.0, 4.0
                    )
                 );
  }
  
  String getDescription() {
    return desc;
  }
  
  public double eval(double x) {
    // Example: eval(0) = 1 - 0 = 1, and eval(1) = e - 2 ≈ 0.718.
    return Math.exp(x) - 2.0*x;
  }
  
  SParams[] validParams() {
    // Returns the field's array itself, so every caller shares the same presets and can change
    // them.
    return vParams;
  }

}
