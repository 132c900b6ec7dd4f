package NonlinearParser;

/**
 * Thrown when a function or number string cannot be parsed.
 */
public class SyntaxException extends Exception {

	public SyntaxException() {
		super("Syntax error");
	}

	/**
	 * Parser messages end with the text and the 1-based position of the error.
	 */
	public SyntaxException(String message) {
		super(message);
	}
}
