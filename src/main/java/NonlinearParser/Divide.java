/*
 * Holds a quotient node and differentiates it by the quotient rule through the folding builders.
 * For example, d/dx of 1/x gives (0*x - 1*1)/x^2, which folds to -1/x^2.
 */
package NonlinearParser;

import java.util.Map;

/** The quotient of two expressions. */
class Divide extends Expression {

	final Expression left, right;

	Divide(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	double evaluate(Map<Variable, Double> values) throws VariableUndefinedException {
		return left.evaluate(values) / right.evaluate(values);
	}

	Expression differentiate(Variable v) {
		// (u/w)' = (u'*w - u*w') / w^2
		return quotient(difference(product(left.differentiate(v), right),
				product(left, right.differentiate(v))), power(right, new Constant(2)));
	}

	Expression substitute(Variable v, double value) {
		return quotient(left.substitute(v, value), right.substitute(v, value));
	}

	void addVariablesTo(VariableSet set) {
		left.addVariablesTo(set);
		right.addVariablesTo(set);
	}

	int precedence() {
		return PRODUCT;
	}

	public String toString() {
		// The right side needs NEGATE, so a/(b*c) keeps its parentheses; printed bare, it would
		// parse back as (a/b)*c.
		return operand(left, PRODUCT) + "/" + operand(right, NEGATE);
	}
}
