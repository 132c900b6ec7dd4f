/*
 * Evaluates a named one-argument function with the matching Math method and differentiates it by
 * the chain rule. The parser builds these nodes only for names in NAMES, and the derivative code
 * also builds cos, sin, cosh, sinh, sqrt and ln calls.
 */
package NonlinearParser;

import java.util.Map;

/** A named function of one argument, such as sin(x). */
class Call extends Expression {

	static final String[] NAMES = { "sin", "cos", "tan", "asin", "acos", "atan", "sinh", "cosh",
			"tanh", "exp", "ln", "log", "sqrt", "abs" };

	final String name;
	final Expression argument;

	Call(String name, Expression argument) {
		this.name = name;
		this.argument = argument;
	}

	/**
	 * A linear search over the fourteen names. The parser uses it to tell a function call, which
	 * must be followed by '(', from a variable.
	 */
	static boolean isName(String name) {
		for (String n : NAMES)
			if (n.equals(name))
				return true;
		return false;
	}

	double evaluate(Map<Variable, Double> values) throws VariableUndefinedException {
		double u = argument.evaluate(values);
		switch (name) {
		case "sin": return Math.sin(u);
		case "cos": return Math.cos(u);
		case "tan": return Math.tan(u);
		case "asin": return Math.asin(u);
		case "acos": return Math.acos(u);
		case "atan": return Math.atan(u);
		case "sinh": return Math.sinh(u);
		case "cosh": return Math.cosh(u);
		case "tanh": return Math.tanh(u);
		case "exp": return Math.exp(u);
		case "sqrt": return Math.sqrt(u);
		case "abs": return Math.abs(u);
		default: return Math.log(u);	// ln, log
		}
	}

	/**
	 * Returns outer*du. For sin(x^2), du folds to 2*x and outer is cos(x^2), so the result prints
	 * as cos(x^2)*2*x. Where the node itself is reused, exp(u) is its own outer factor, sqrt gives
	 * 1/(2*sqrt(u)) and abs gives u/abs(u).
	 */
	Expression differentiate(Variable v) {
		Expression u = argument, du = argument.differentiate(v);
		Expression one = new Constant(1), two = new Constant(2);
		Expression outer;	// the derivative of the named function at u
		switch (name) {
		case "sin": outer = new Call("cos", u); break;
		case "cos": outer = negate(new Call("sin", u)); break;
		case "tan": outer = quotient(one, power(new Call("cos", u), two)); break;
		case "asin": outer = quotient(one, new Call("sqrt", difference(one, power(u, two)))); break;
		case "acos": outer = negate(quotient(one, new Call("sqrt", difference(one, power(u, two))))); break;
		case "atan": outer = quotient(one, sum(one, power(u, two))); break;
		case "sinh": outer = new Call("cosh", u); break;
		case "cosh": outer = new Call("sinh", u); break;
		case "tanh": outer = quotient(one, power(new Call("cosh", u), two)); break;
		case "exp": outer = this; break;
		case "sqrt": outer = quotient(one, product(two, this)); break;
		case "abs": outer = quotient(u, this); break;
		default: outer = quotient(one, u); break;	// ln, log
		}
		return product(outer, du);
	}

	/**
	 * Builds a new node rather than folding, so sin(x) with x=0 stays the call sin(0) until it is
	 * evaluated.
	 */
	Expression substitute(Variable v, double value) {
		return new Call(name, argument.substitute(v, value));
	}

	void addVariablesTo(VariableSet set) {
		argument.addVariablesTo(set);
	}

	public String toString() {
		return name + "(" + argument + ")";
	}
}
