/*
 * Declares what every problem supplies and builds the fixed list of eight problems; toString
 * labels each one by its equation.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;

public abstract class PrbSttn {
	public abstract GraphParameters getGP();
	public abstract double getInitialValue();
	public abstract double getMinStepSize();
	public abstract BasicODE getODE();
	/**
	 * Makes new instances on each call, always in this fixed order.
	 */
	public static PrbSttn[] getProblems() {
		PrbSttn[] probs = new PrbSttn[8];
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
	/**
	 * Wraps the equation's HTML in html tags.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append(getODE().getHTMLEquation());
		sb.append("</html>");
		return sb.toString();
	}
}
