package ode.adams.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarExpDecay;

/** The problem for the "exponential decay" equation. */
class ExpDecay extends PrbSttn {
	/** The graph parameter for the differential equation. */
	private GraphParameters dgp = new GraphParameters(0, 2 , -5, 0);
	
	/** The graph parameters for the problem. */
	private GraphParameters gp = new GraphParameters(-1, 0, 20,5, 0, -2, 6, 2, 0, 2 , -4, 6);
	
	/** The initial value. */
	private double initialValue = 4;
	
	/** The minimum step size. */
	private double minStep = 0.2;
	
	/** The equation. */
	private BasicODE ode = new ScalarExpDecay();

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
