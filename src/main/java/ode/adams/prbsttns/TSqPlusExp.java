package ode.adams.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.adams.odes.ScalarTSqPlusExp;

/** The problem for the "t squared plus exp" equation. */
class TSqPlusExp extends PrbSttn {
	/** The graph parameter for the differential equation. */
	private GraphParameters dgp = new GraphParameters(-1, 0, 20, 5, 0, -1, 3, 1, 0, 2, -2, 3);
	
	/** The graph parameters for the problem. */
	private GraphParameters gp = new GraphParameters(0, 2, -1, 3);
	
	/** The initial value. */
	private double initialValue = 1;
	
	/** The minimum step size. */
	private double minStep = 0.2;
	
	/** The equation. */
	private BasicODE ode = new ScalarTSqPlusExp();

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
