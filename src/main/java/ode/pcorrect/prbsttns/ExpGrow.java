/*
 * Fixed problem setup for a ScalarExpGrow equation starting at 1.0; every getter returns the same
 * stored field each call.
 */
package ode.pcorrect.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarExpGrow;

class ExpGrow extends PrbSttn{
  private GraphParameters gp = new GraphParameters(0, 2, 0, 10);
  private double initialValue = 1.0;
	/**
	 * Ten 0.2 steps span 0 to 2, matching the first two GraphParameters arguments.
	 */
	private double minStep = 0.2;
  private ScalarDiffODE ode = new ScalarExpGrow();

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
