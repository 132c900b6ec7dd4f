/*
 * Holds a unary minus. The negate builder folds a constant to its negative and cancels a double
 * minus.
 */
package NonlinearParser;

import java.util.Map;

/** The negative of an expression (unary minus). */
class Negate extends Expression {

	final Expression operand;

	Negate(Expression operand) {
		this.operand = operand;
	}

	double evaluate(Map<Variable, Double> values) throws VariableUndefinedException {
		return -operand.evaluate(values);
	}

	Expression differentiate(Variable v) {
		return negate(operand.differentiate(v));
	}

	Expression substitute(Variable v, double value) {
		return negate(operand.substitute(v, value));
	}

	void addVariablesTo(VariableSet set) {
		operand.addVariablesTo(set);
	}

	int precedence() {
		return NEGATE;
	}

	public String toString() {
		// -x^2 prints bare and parses back as -(x^2), since ^ binds tighter than unary minus.
		return "-" + operand(operand, NEGATE);
	}
}
