/*
 * Fixed problem setup for a ScalarTSqPlusExp equation starting at 1.0; the getters hand back the
 * stored fields unchanged.
 */
package ode.pcorrect.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarTSqPlusExp;

class TSqPlusExp extends PrbSttn{
  private GraphParameters gp = new GraphParameters(0, 2, 0, 3);
  private double initialValue = 1.0;
	/**
	 * Ten 0.2 steps span 0 to 2, matching the first two GraphParameters arguments.
	 */
	private double minStep = 0.2;
  private ScalarDiffODE ode = new ScalarTSqPlusExp();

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
