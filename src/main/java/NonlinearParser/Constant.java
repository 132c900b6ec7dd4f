/*
 * Holds a fixed number that substitution shares unchanged. Its text form is chosen so that the
 * parser reads it back.
 */
package NonlinearParser;

import java.util.Map;

/**
 * A numeric constant.
 */
public class Constant extends Expression {

	final double value;

	public Constant(double value) {
		this.value = value;
	}

	double evaluate(Map<Variable, Double> values) {
		return value;
	}

	Expression differentiate(Variable v) {
		return new Constant(0.0);
	}

	Expression substitute(Variable v, double x) {
		return this;
	}

	void addVariablesTo(VariableSet set) {
	}

	int precedence() {
		// A negative finite value prints with a leading minus, so it ranks as a negation and gets
		// parentheses as a base, as in (-2)^x.
		return value < 0 && !Double.isInfinite(value) ? NEGATE : ATOM;
	}

	public String toString() {
		if (Double.isNaN(value))
			return "(0/0)";
		if (Double.isInfinite(value))
			return value > 0 ? "(1/0)" : "(-1/0)";
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return Double.toString(value);
	}
}
