package NonlinearParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed function of named variables, with symbolic differentiation and substitution.
 * Its variable set starts as the variables that occur in the text; callers may widen it.
 */
public class Function {

	private Expression expression;
	private VariableSet variables;

	public Function(String text) throws SyntaxException {
		expression = Parser.parse(text);
		variables = new VariableSet();
		expression.addVariablesTo(variables);
	}

	public Function(Expression expression, VariableSet variables) {
		this.expression = expression;
		this.variables = variables;
	}

	public Expression getExpression() {
		return expression;
	}

	public VariableSet getVariables() {
		return variables;
	}

	public void setVariables(VariableSet variables) {
		this.variables = variables;
	}

	public void addVariable(Variable variable) {
		variables.add(variable);
	}

	/** The symbolic partial derivative with respect to v, over the same variables. */
	public Function differentiate(Variable v)
			throws InvalidVariableNameException, VariableUndefinedException {
		return new Function(expression.differentiate(v), (VariableSet) variables.clone());
	}

	/** This function with v fixed at value; v leaves the variable set. */
	public Function evaluateOneVar(Variable v, double value)
			throws InvalidVariableNameException, VariableUndefinedException {
		VariableSet rest = (VariableSet) variables.clone();
		rest.remove(v);
		return new Function(expression.substitute(v, value), rest);
	}

	public double evaluate(Variable v, double value)
			throws InvalidVariableNameException, VariableUndefinedException {
		return evaluate(new Variable[] { v }, new double[] { value });
	}

	public double evaluate(Variable v1, double value1, Variable v2, double value2)
			throws InvalidVariableNameException, VariableUndefinedException {
		return evaluate(new Variable[] { v1, v2 }, new double[] { value1, value2 });
	}

	public double evaluate(Variable v1, double value1, Variable v2, double value2, Variable v3,
			double value3) throws InvalidVariableNameException, VariableUndefinedException {
		return evaluate(new Variable[] { v1, v2, v3 }, new double[] { value1, value2, value3 });
	}

	/** Binds values[i] to the i-th variable of vars, in the set's order. */
	public double evaluate(VariableSet vars, double[] values)
			throws InvalidVariableNameException, VariableUndefinedException {
		return evaluate(vars.toArray(), values);
	}

	private double evaluate(Variable[] vars, double[] values) throws VariableUndefinedException {
		Map<Variable, Double> bound = new HashMap<Variable, Double>();
		for (int i = 0; i < vars.length && i < values.length; i++)
			bound.put(vars[i], values[i]);
		return expression.evaluate(bound);
	}

	/** The expression as text that parses back to the same function. */
	public String toString() {
		return expression.toString();
	}
}
