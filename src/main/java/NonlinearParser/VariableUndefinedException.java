package NonlinearParser;

/**
 * Thrown when an expression is evaluated without a value for one of its variables.
 */
public class VariableUndefinedException extends Exception {

	public VariableUndefinedException(String message) {
		// Variable.evaluate throws this, and Parser.parseNumber reports it as a SyntaxException.
		super(message);
	}
}
