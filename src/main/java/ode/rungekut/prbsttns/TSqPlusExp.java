/*
 * Supplies the ScalarTSqPlusExp problem setting, with a starting value of 1 and a minimum step of
 * 0.2. Here dgp, not gp, uses the twelve-argument GraphParameters constructor.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarTSqPlusExp;

class TSqPlusExp extends PrbSttn {
  
  private GraphParameters dgp    = new GraphParameters(-1, 0, 20, 5, 0, -1, 3, 1, 0, 2, -2, 3);
  private GraphParameters gp     = new GraphParameters(0, 2, -1, 3);
  private double          initialValue = 1;
  private double          minStep      = 0.2;
  private BasicODE        ode = new ScalarTSqPlusExp();
  
  /**
   * Returns the field itself, so every call yields the same object.
   */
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
