/*
 * Holds a sum node. Its derivative and substitution go through the sum builder, which folds
 * constants: d/dx of x+3 gives sum(1, 0), which is just 1.
 */
package NonlinearParser;

import java.util.Map;

/** The sum of two expressions. */
class Add extends Expression {

	final Expression left, right;

	Add(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	double evaluate(Map<Variable, Double> values) throws VariableUndefinedException {
		return left.evaluate(values) + right.evaluate(values);
	}

	Expression differentiate(Variable v) {
		return sum(left.differentiate(v), right.differentiate(v));
	}

	Expression substitute(Variable v, double value) {
		return sum(left.substitute(v, value), right.substitute(v, value));
	}

	void addVariablesTo(VariableSet set) {
		left.addVariablesTo(set);
		right.addVariablesTo(set);
	}

	int precedence() {
		return SUM;
	}

	public String toString() {
		// A right-hand sum prints without parentheses, as a+b+c, which has the same value.
		return operand(left, SUM) + "+" + operand(right, SUM);
	}
}
