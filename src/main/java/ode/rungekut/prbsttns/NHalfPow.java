/*
 * Supplies the ScalarNHalfPower problem setting with a starting value of 1 and a minimum step of
 * 0.2. Its getters return the fields directly, so every call yields the same objects.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarNHalfPower;

class NHalfPow extends PrbSttn {
  
  private GraphParameters dgp    = new GraphParameters(0, 2, -1.5, 0.5);
  /**
   * Uses the twelve-argument form, while dgp uses the four-argument constructor.
   */
  private GraphParameters gp     = new GraphParameters(-1, 0, 20, 5, -1, -5, 15, 5, 0, 2, -1, 1.5);
  private double          initialValue = 1;
  private double          minStep      = 0.2;
  private BasicODE        ode = new ScalarNHalfPower();
  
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
