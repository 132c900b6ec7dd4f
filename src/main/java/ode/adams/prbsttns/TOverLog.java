package ode.adams.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarTOverLog;

/** The problem for the "t over log" equation. */
class TOverLog extends PrbSttn {
	/** The graph parameter for the differential equation. */
	private GraphParameters dgp = new GraphParameters(1, 1.8, -0.4, 0.4);
	
	/** The graph parameters for the problem. */
	private GraphParameters gp = new GraphParameters(-1, 10, 18, 2, -1, 11, 15, 1, 1, 1.8, 1, 1.5);
	
	/** The initial value. */
	private double initialValue = 1.25;
	
	/** The minimum step size. */
	private double minStep = 0.09998;
	
	/** The equation. */
	private BasicODE ode = new ScalarTOverLog();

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
