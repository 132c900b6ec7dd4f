/*
 * Fixed problem setup for a ScalarExpDecay equation starting at 4.0; the getters hand back the
 * stored fields unchanged.
 */
package ode.pcorrect.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarExpDecay;

class ExpDecay extends PrbSttn{
  private GraphParameters gp = new GraphParameters(0, 2, 0, 6);
  private double initialValue = 4.0;
	/**
	 * Ten steps of 0.2 reach from 0 to 2, the first two GraphParameters arguments.
	 */
	private double minStep = 0.2;
  private ScalarDiffODE ode = new ScalarExpDecay();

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
