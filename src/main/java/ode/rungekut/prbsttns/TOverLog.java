/*
 * Supplies the ScalarTOverLog problem setting, starting at 1.25. Its dgp has 1.0 and 1.8 as
 * leading arguments, and its gp uses the twelve-argument constructor.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarTOverLog;

class TOverLog extends PrbSttn {
  
  private GraphParameters dgp    = new GraphParameters(1.0, 1.8, -0.4, 0.4);
  private GraphParameters gp     = new GraphParameters(-1, 10, 18, 2, -1, 11, 15, 1, 1.0, 1.8, 1.0, 1.5);
  private double          initialValue = 1.25;
  /**
   * The gap between 1.0 and 1.8 is 0.8, and 0.8 / 0.09998 is just over 8.
   */
  private double          minStep      = 0.09998;
  private BasicODE        ode = new ScalarTOverLog();
  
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
