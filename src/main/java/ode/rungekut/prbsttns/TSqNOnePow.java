/*
 * Supplies the ScalarTSqNOnePow problem setting: a starting value of 1, a minimum step of 0.2, and
 * two four-argument graph parameter sets, each field returned unchanged by its getter.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarTSqNOnePow;

class TSqNOnePow extends PrbSttn {
  
  private GraphParameters dgp    = new GraphParameters(0, 2, -3.5, 0.5);
  private GraphParameters gp     = new GraphParameters(0, 2, 0, 1.2);
  private double          initialValue = 1;
  private double          minStep      = 0.2;
  /**
   * Created once per instance, so separate setting objects hold separate ODE objects.
   */
  private BasicODE        ode = new ScalarTSqNOnePow();
  
  public GraphParameters getDGP() {
    return dgp;
  }
  
  public GraphParameters getGP() {
    return gp;
  }
  
  public double getInitialValue() {
    return initialValue;
  }
  
  public double getMinStepSize() {
    return minStep;
  }
  
  public BasicODE getODE() {
    return ode;
  }

}
