/*
 * Holds a product node whose derivative, u'*w + u*w', goes through the folding builders. For
 * example, d/dx of 3*x gives sum(0, 3), which is 3.
 */
package NonlinearParser;

import java.util.Map;

/** The product of two expressions. */
public class Multiply extends Expression {

	final Expression left, right;

	public Multiply(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	double evaluate(Map<Variable, Double> values) throws VariableUndefinedException {
		return left.evaluate(values) * right.evaluate(values);
	}

	Expression differentiate(Variable v) {
		return sum(product(left.differentiate(v), right), product(left, right.differentiate(v)));
	}

	Expression substitute(Variable v, double value) {
		return product(left.substitute(v, value), right.substitute(v, value));
	}

	void addVariablesTo(VariableSet set) {
		left.addVariablesTo(set);
		right.addVariablesTo(set);
	}

	int precedence() {
		return PRODUCT;
	}

	public String toString() {
		// A right-hand quotient prints bare, so a*(b/c) shows as a*b/c, which parses as (a*b)/c
		// and has the same value.
		return operand(left, PRODUCT) + "*" + operand(right, PRODUCT);
	}
}
