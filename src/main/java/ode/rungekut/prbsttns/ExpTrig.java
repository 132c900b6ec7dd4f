/*
 * Supplies the ScalarExpTrig problem setting, starting at 1. Its dgp is built with 0 and pi as
 * leading arguments, and its gp uses the twelve-argument GraphParameters constructor.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarExpTrig;

class ExpTrig extends PrbSttn {
  
  private GraphParameters dgp    = new GraphParameters(0, Math.PI, -2, 2);
  private GraphParameters gp     = new GraphParameters(-1, 0, 30, 10, -1, 10, 35, 5, 0, Math.PI, 0.5, 3.5);
  private double          initialValue = 1;
  /**
   * pi / 10 is about 0.314, so ten minimum steps add up to pi, the second dgp argument.
   */
  private double          minStep      = Math.PI / 10;
  private BasicODE        ode = new ScalarExpTrig();
  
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
