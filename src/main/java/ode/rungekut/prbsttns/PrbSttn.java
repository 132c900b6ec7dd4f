/*
 * Defines what every problem setting must supply and builds the full list of settings. getProblems
 * creates the eight concrete settings, and toString labels each one by the HTML of its equation.
 */
package ode.rungekut.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;

public abstract class PrbSttn {
  
  public abstract GraphParameters getDGP();
  
  public abstract GraphParameters getGP();
  
  public abstract double getInitialValue();
  
  public abstract double getMinStepSize();
  
  public abstract BasicODE getODE();
  
  /**
   * Each call makes a new array holding new instances. The index order is fixed, with ExpGrow at 0
   * and Difficult at 7.
   */
  public static PrbSttn[] getProblems() {
    PrbSttn[] probs = new PrbSttn[8];
    probs[0] = new ExpGrow();
    probs[1] = new ExpDecay();
    probs[2] = new NHalfPow();
    probs[3] = new TSqNOnePow();
    probs[4] = new TSqPlusExp();
    probs[5] = new TOverLog();
    probs[6] = new ExpTrig();
    probs[7] = new Difficult();
    return probs;
  }
  
  @Override
  public String toString() {
    // Calls getODE, so a subclass that returned null here would make this throw a
    // NullPointerException.
    return "<html>" + this.getODE().getHTMLEquation() + "</html>";
  }
  
}
