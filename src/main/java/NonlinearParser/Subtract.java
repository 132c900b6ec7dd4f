/*
 * Holds a difference node. Its derivative and substitution go through the difference builder,
 * which folds two constants and turns 0-b into -b.
 */
package NonlinearParser;

import java.util.Map;

/** The difference of two expressions. */
public class Subtract extends Expression {

	final Expression left, right;

	public Subtract(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	double evaluate(Map<Variable, Double> values) throws VariableUndefinedException {
		return left.evaluate(values) - right.evaluate(values);
	}

	Expression differentiate(Variable v) {
		return difference(left.differentiate(v), right.differentiate(v));
	}

	Expression substitute(Variable v, double value) {
		return difference(left.substitute(v, value), right.substitute(v, value));
	}

	void addVariablesTo(VariableSet set) {
		left.addVariablesTo(set);
		right.addVariablesTo(set);
	}

	int precedence() {
		return SUM;
	}

	public String toString() {
		// The right side needs PRODUCT, so a-(b-c) and a-(b+c) keep their parentheses; printed
		// bare, they would parse left to right to another value.
		return operand(left, SUM) + "-" + operand(right, PRODUCT);
	}
}
