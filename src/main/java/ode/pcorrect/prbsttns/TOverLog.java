/*
 * Fixed problem setup for a ScalarTOverLog equation starting at 1.25; the getters return the
 * stored fields unchanged.
 */
package ode.pcorrect.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarTOverLog;

class TOverLog extends PrbSttn{
  /**
   * Unlike the other setups, this one passes twelve values to GraphParameters rather than four.
   */
  private GraphParameters gp = new GraphParameters(-1, 10, 18, 2, -1, 12, 14, 1, 1, 1.8, 1.1, 1.4);
  private double initialValue = 1.25;
	private double minStep = 0.09998;
  private ScalarDiffODE ode = new ScalarTOverLog();

  public GraphParameters getGP(){
	return gp;
  }

  public double getInitialValue(){
	return initialValue;
  }

  public double getMinStepSize(){
	return minStep;
  }

  public ScalarDiffODE getODE(){
	return ode;
  }
}
