package ode.adams.prbsttns;

import static java.lang.Math.PI;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarExpTrig;

/** The problem for the "exponential oscillator" equation. */
class ExpTrig extends PrbSttn {
	/** The graph parameter for the differential equation. */
	private GraphParameters dgp = new GraphParameters(0, PI , -2, 2);
	
	/** The graph parameters for the problem. */
	private GraphParameters gp = new GraphParameters(0, PI, 0, 4);

	/** The initial value. */
	private double initialValue = 1;
	
	/** The minimum step size. */
	private double minStep = PI / 10;
	
	/** The equation. */
	private BasicODE ode = new ScalarExpTrig();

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
