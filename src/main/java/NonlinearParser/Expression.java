package NonlinearParser;

import java.util.Map;

/**
 * A node of a parsed expression tree. The static builders fold constants and drop neutral
 * terms, so that derivatives stay readable.
 */
public abstract class Expression {

	/**
	 * Higher numbers bind tighter. operand() brackets a child whose precedence is below the
	 * minimum its parent asks for.
	 */
	static final int SUM = 1, PRODUCT = 2, NEGATE = 3, POWER = 4, ATOM = 5;

	abstract double evaluate(Map<Variable, Double> values) throws VariableUndefinedException;

	/** The symbolic derivative with respect to v. */
	abstract Expression differentiate(Variable v);

	/** This expression with v replaced by the constant value. */
	abstract Expression substitute(Variable v, double value);

	abstract void addVariablesTo(VariableSet set);

	int precedence() {
		return ATOM;
	}

	/** The text of e, in parentheses when its precedence is below min. */
	static String operand(Expression e, int min) {
		return e.precedence() < min ? "(" + e + ")" : e.toString();
	}

	static boolean isConstant(Expression e, double value) {
		return e instanceof Constant && ((Constant) e).value == value;
	}

	static Expression sum(Expression a, Expression b) {
		if (a instanceof Constant && b instanceof Constant)
			return new Constant(((Constant) a).value + ((Constant) b).value);
		if (isConstant(a, 0))
			return b;
		if (isConstant(b, 0))
			return a;
		return new Add(a, b);
	}

	static Expression difference(Expression a, Expression b) {
		if (a instanceof Constant && b instanceof Constant)
			return new Constant(((Constant) a).value - ((Constant) b).value);
		if (isConstant(b, 0))
			return a;
		if (isConstant(a, 0))
			return negate(b);
		return new Subtract(a, b);
	}

	static Expression product(Expression a, Expression b) {
		if (a instanceof Constant && b instanceof Constant)
			return new Constant(((Constant) a).value * ((Constant) b).value);
		// A zero factor gives the constant 0, whatever the other side is.
		if (isConstant(a, 0) || isConstant(b, 0))
			return new Constant(0);
		if (isConstant(a, 1))
			return b;
		if (isConstant(b, 1))
			return a;
		return new Multiply(a, b);
	}

	static Expression quotient(Expression a, Expression b) {
		if (isConstant(b, 1))
			return a;
		// 0/0 is kept as a Divide, so it still evaluates to NaN.
		if (isConstant(a, 0) && !isConstant(b, 0))
			return new Constant(0);
		return new Divide(a, b);
	}

	static Expression power(Expression a, Expression b) {
		if (isConstant(b, 1))
			return a;
		// Any base raised to the constant power 0 gives 1, including a base of 0, as Math.pow
		// does.
		if (isConstant(b, 0))
			return new Constant(1);
		return new Power(a, b);
	}

	static Expression negate(Expression a) {
		if (a instanceof Constant)
			return new Constant(-((Constant) a).value);
		// Double negation cancels, so negate(-x) is x.
		if (a instanceof Negate)
			return ((Negate) a).operand;
		return new Negate(a);
	}
}
