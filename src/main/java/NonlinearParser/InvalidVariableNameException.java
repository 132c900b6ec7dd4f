package NonlinearParser;

/**
 * Thrown when a variable name is not an identifier, or is the name of a built-in function or constant.
 */
public class InvalidVariableNameException extends Exception {

	/**
	 * Parser.primary turns this into a SyntaxException that carries the text position.
	 */
	public InvalidVariableNameException(String message) {
		super(message);
	}
}
