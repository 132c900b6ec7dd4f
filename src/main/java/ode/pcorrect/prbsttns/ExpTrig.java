/*
 * Fixed problem setup for a ScalarExpTrig equation starting at 1.0; the getters return the stored
 * fields unchanged.
 */
package ode.pcorrect.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarExpTrig;

class ExpTrig extends PrbSttn{
  private GraphParameters gp = new GraphParameters(0, Math.PI, 0, 3);
  private double initialValue = 1.0;
	/**
	 * π/10 is about 0.314, so ten steps span 0 to π, the first two GraphParameters arguments.
	 */
	private double minStep = Math.PI/10.0;
  private ScalarDiffODE ode = new ScalarExpTrig();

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
