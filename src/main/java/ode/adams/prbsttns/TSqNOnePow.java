package ode.adams.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarTSqNOnePow;

/** The problem for the "t squared negative one power" equation. */
class TSqNOnePow extends PrbSttn {
	/** The graph parameter for the differential equation. */
	private GraphParameters dgp = new GraphParameters(0, 2, -3.5, 0.5);
	
	/** The graph parameters for the problem. */
	private GraphParameters gp = new GraphParameters(0, 2, 0, 1.2);
	
	/** The initial value. */
	private double initialValue = 1;
	
	/** The minimum step size. */
	private double minStep = 0.2;
	
	/** The equation. */
	private BasicODE ode = new ScalarTSqNOnePow();

	/** @return The graph parameters for the differential equation. */
	public GraphParameters getDGP() { return dgp; }

	/** @return The graph parameters for the problem. */
	public GraphParameters getGP() { return gp; }

	/** @return The initial value for the problem. */
	public double getInitialValue() { return initialValue; }

	/** @return The minimum step size for the problem. */
	public double getMinStepSize() { return minStep; }

	/** @return The differential equation for the problem. */
	public BasicODE getODE() { return ode; }
}
