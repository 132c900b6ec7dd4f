/*
 * Supplies the ScalarExpDecay problem setting, starting at 4 with a minimum step of 0.2. Unlike
 * the four-argument dgp, gp uses the twelve-argument GraphParameters constructor.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarExpDecay;

class ExpDecay extends PrbSttn {
  
  private GraphParameters dgp    = new GraphParameters(0, 2, -5, 0);
  private GraphParameters gp     = new GraphParameters(-1, 0, 20, 5, 0, -2, 6, 2, 0, 2, -4, 6);
  private double          initialValue = 4;
  /**
   * The first two dgp arguments are 0 and 2, and a 0.2 step divides that gap into ten steps.
   */
  private double          minStep      = 0.2;
  private BasicODE        ode = new ScalarExpDecay();
  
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
