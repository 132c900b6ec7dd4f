/*
 * Holds a variable whose name must be an ASCII identifier other than pi or a function name.
 * Equality and hashing use the name, so separately parsed variables with one name act as one key
 * in the value map.
 */
package NonlinearParser;

import java.util.Map;

/**
 * A named independent variable. Two variables are equal when their names are equal; variables
 * sort by name.
 */
public class Variable extends Expression implements Comparable<Variable> {

	private final String name;

	public Variable(String name) throws InvalidVariableNameException {
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")
				|| Parser.isReservedName(name))
			throw new InvalidVariableNameException("Invalid variable name: " + name);
		this.name = name;
	}

	double evaluate(Map<Variable, Double> values) throws VariableUndefinedException {
		Double value = values.get(this);
		if (value == null)
			throw new VariableUndefinedException("Variable undefined: " + name);
		return value.doubleValue();
	}

	Expression differentiate(Variable v) {
		// The derivative is 1 only for the same name, so d/dy of x is 0.
		return new Constant(equals(v) ? 1.0 : 0.0);
	}

	Expression substitute(Variable v, double value) {
		return equals(v) ? new Constant(value) : this;
	}

	void addVariablesTo(VariableSet set) {
		set.add(this);
	}

	/**
	 * Uppercase letters sort before lowercase, so a set holding x and Y puts Y first.
	 */
	public int compareTo(Variable other) {
		return name.compareTo(other.name);
	}

	public boolean equals(Object other) {
		return other instanceof Variable && ((Variable) other).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
