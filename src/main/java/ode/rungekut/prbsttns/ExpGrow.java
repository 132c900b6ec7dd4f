/*
 * Supplies the ScalarExpGrow problem setting: a starting value of 1.0, a minimum step of 0.2, and
 * two graph parameter sets built with identical arguments but held as separate objects.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarExpGrow;

class ExpGrow extends PrbSttn {
  
  private GraphParameters dgp    = new GraphParameters(0, 2, 0, 8);
  private GraphParameters gp     = new GraphParameters(0, 2, 0, 8);
  private double          initialValue = 1.0;
  private double          minStep      = 0.2;
  /**
   * There is one ODE instance per setting object, and getODE hands back this same instance each
   * time.
   */
  private BasicODE        ode = new ScalarExpGrow();
  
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
