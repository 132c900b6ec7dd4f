package NonlinearParser;

import java.util.TreeSet;

/**
 * A set of variables, ordered by name. Function.evaluate(VariableSet, double[]) binds the values
 * to the variables in this order.
 */
public class VariableSet extends TreeSet<Variable> {

	public Variable[] toArray() {
		// Returns the variables in ascending name order, typed as Variable[].
		return toArray(new Variable[size()]);
	}
}
