package ode.adams.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;

/** An ODE initial value problem. */
public abstract class PrbSttn {	
	/** @return The graph parameters for the differential equation. */
	public abstract GraphParameters getDGP();
	
	/** @return The graph parameters for the real problem. */
	public abstract GraphParameters getGP();
	
	/** @return The initial value. */
	public abstract double getInitialValue();
	
	/** @return The minimum step size for the problem. */
	public abstract double getMinStepSize();
	
	/** @return The problem differential equation. */
	public abstract BasicODE getODE();

	/** @return All the problems. The order of the array is: ExpGrow, ExpDecay, NHalfPow, TSqNOnePow, TSqPlusExp, TOverLog, ExpTrig, Difficult. */
	public static PrbSttn[] getProblems() {
		// Each call builds a new array of fresh problem instances, so callers never share problem
		// state. The size of eight must match the number of subclasses filled in below.
		PrbSttn[] probs = new PrbSttn[8];
		// The index order follows the documented order, so callers that pick a problem by position
		// depend on it staying unchanged.
		probs[0] = new ExpGrow();
		probs[1] = new ExpDecay();
		probs[2] = new NHalfPow();
		probs[3] = new TSqNOnePow();
		probs[4] = new TSqPlusExp();
		probs[5] = new TOverLog();
		probs[6] = new ExpTrig();
		probs[7] = new Difficult();
		
		return probs;
	}
	
	/** @return A string representation of this problem. */
	public String toString() { return "<html>" + getODE().getHTMLEquation() + "</html>"; }
}
