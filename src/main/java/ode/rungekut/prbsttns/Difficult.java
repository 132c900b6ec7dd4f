/*
 * Supplies one fixed problem setting for the ScalarDifficult equation: two graph parameter sets, a
 * starting value of 0.5 and a minimum step of 0.2, each handed out by a getter.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarDifficult;

class Difficult extends PrbSttn {
  
  private GraphParameters dgp    = new GraphParameters(0, 2, -3, 2);
  private GraphParameters gp     = new GraphParameters(0, 2, -0.5, 1.5);
  private double          initialValue = 0.5;
  private double          minStep      = 0.2;
  private BasicODE        ode = new ScalarDifficult();
  
  /**
   * Returns the same object on every call, because it is created once per instance.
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
