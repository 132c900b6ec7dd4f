/*
 * Holds a power node, evaluated with Math.pow. Its derivative uses one of three rules, chosen by
 * which side contains the variable.
 */
package NonlinearParser;

import java.util.Map;

/** An expression raised to the power of another. */
class Power extends Expression {

	final Expression base, exponent;

	Power(Expression base, Expression exponent) {
		this.base = base;
		this.exponent = exponent;
	}

	double evaluate(Map<Variable, Double> values) throws VariableUndefinedException {
		return Math.pow(base.evaluate(values), exponent.evaluate(values));
	}

	Expression differentiate(Variable v) {
		VariableSet baseVars = new VariableSet(), exponentVars = new VariableSet();
		base.addVariablesTo(baseVars);
		exponent.addVariablesTo(exponentVars);
		// The exponent counts as constant even when it holds other variables, so d/dx of x^y is
		// y*x^(y-1). For x^2 the builders fold this to 2*x.
		if (!exponentVars.contains(v))	// (u^c)' = c*u^(c-1)*u'
			return product(product(exponent, power(base, difference(exponent, new Constant(1)))),
					base.differentiate(v));
		Expression logBase = new Call("ln", base);
		// For example, d/dx of 2^x gives 2^x*ln(2), since the exponent's derivative of 1 is
		// dropped.
		if (!baseVars.contains(v))		// (c^w)' = c^w*ln(c)*w'
			return product(product(this, logBase), exponent.differentiate(v));
		// (u^w)' = u^w*(w'*ln(u) + w*u'/u)
		return product(this, sum(product(exponent.differentiate(v), logBase),
				quotient(product(exponent, base.differentiate(v)), base)));
	}

	Expression substitute(Variable v, double value) {
		// Folds when the exponent becomes 0 or 1, so x^y with y=1 gives x.
		return power(base.substitute(v, value), exponent.substitute(v, value));
	}

	void addVariablesTo(VariableSet set) {
		base.addVariablesTo(set);
		exponent.addVariablesTo(set);
	}

	int precedence() {
		return POWER;
	}

	public String toString() {
		return operand(base, ATOM) + "^" + operand(exponent, NEGATE);
	}
}
