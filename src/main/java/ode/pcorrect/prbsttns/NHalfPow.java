/*
 * Fixed problem setup for a ScalarNHalfPower equation starting at 1.0; each getter returns the
 * same stored value every call.
 */
package ode.pcorrect.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarNHalfPower;

class NHalfPow extends PrbSttn{
  private GraphParameters gp = new GraphParameters(0, 2, 0, 1.5);
  private double initialValue = 1.0;
	/**
	 * Ten steps of 0.2 cover 0 to 2, the first two GraphParameters arguments.
	 */
	private double minStep = 0.2;
  private ScalarDiffODE ode = new ScalarNHalfPower();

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
