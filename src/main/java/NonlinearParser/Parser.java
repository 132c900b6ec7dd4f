/*
 * Turns a function string into a tree with one method per precedence level: sum calls product,
 * product calls unary, and unary calls primary, which recurses into sum for parentheses and
 * function arguments. A single cursor, pos, only moves forward. Nodes are built with constructors,
 * not the folding builders, so "2+3" stays a sum of two constants.
 */
package NonlinearParser;

/**
 * Recursive-descent parser for function strings. It knows + - * / ^ (right associative, binding
 * tighter than unary minus), parentheses, numbers such as 2, 0.5 and 1e-3, the constant pi, the
 * functions named in Call, and variables named by identifiers.
 */
public class Parser {

	private final String text;
	private int pos;

	private Parser(String text) {
		this.text = text;
	}

	/** Parses a constant expression such as "-2.5" or "2*pi" and returns its value. */
	public static double parseNumber(String text) throws SyntaxException {
		Expression e = parse(text);
		VariableSet vars = new VariableSet();
		e.addVariablesTo(vars);
		// Any variable makes the text not a number, even one that cancels, as in x-x.
		if (!vars.isEmpty())
			throw new SyntaxException("Not a number: " + text);
		// The map is empty, but evaluate still declares VariableUndefinedException, so that
		// exception becomes the same error.
		try {
			return e.evaluate(new java.util.HashMap<Variable, Double>());
		} catch (VariableUndefinedException ex) {
			throw new SyntaxException("Not a number: " + text);
		}
	}

	static Expression parse(String text) throws SyntaxException {
		if (text == null)
			throw new SyntaxException("No expression");
		Parser parser = new Parser(text);
		Expression e = parser.sum();
		parser.skipSpaces();
		// Text left over after a full sum, such as the ')' in "x)", is an error rather than being
		// ignored.
		if (parser.pos < text.length())
			throw parser.error("Unexpected '" + text.charAt(parser.pos) + "'");
		return e;
	}

	static boolean isReservedName(String name) {
		return name.equals("pi") || Call.isName(name);
	}

	private Expression sum() throws SyntaxException {
		Expression e = product();
		while (true) {
			if (accept('+'))
				e = new Add(e, product());
			else if (accept('-'))
				e = new Subtract(e, product());
			else
				return e;
		}
	}

	private Expression product() throws SyntaxException {
		Expression e = unary();
		while (true) {
			if (accept('*'))
				e = new Multiply(e, unary());
			else if (accept('/'))
				e = new Divide(e, unary());
			else
				return e;
		}
	}

	/**
	 * Unary minus takes a whole unary, while ^ takes a primary base and a unary exponent. So -2^2
	 * is -(2^2) = -4, and 2^3^2 is 2^(3^2) = 512.
	 */
	private Expression unary() throws SyntaxException {
		if (accept('-'))
			return new Negate(unary());
		if (accept('+'))
			return unary();
		Expression e = primary();
		if (accept('^'))
			return new Power(e, unary());
		return e;
	}

	private Expression primary() throws SyntaxException {
		skipSpaces();
		if (pos >= text.length())
			throw error("Unexpected end of expression");
		char c = text.charAt(pos);
		if (accept('(')) {
			Expression e = sum();
			expect(')');
			return e;
		}
		if (Character.isDigit(c) || c == '.')
			return number();
		// An identifier is pi, a function name that must be followed by '(', or a variable. A
		// letter outside A-Z and a-z passes this scan, but the Variable constructor rejects it,
		// and that becomes a SyntaxException.
		if (Character.isLetter(c) || c == '_') {
			int start = pos;
			while (pos < text.length()
					&& (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
				pos++;
			String name = text.substring(start, pos);
			if (name.equals("pi"))
				return new Constant(Math.PI);
			if (Call.isName(name)) {
				expect('(');
				Expression argument = sum();
				expect(')');
				return new Call(name, argument);
			}
			try {
				return new Variable(name);
			} catch (InvalidVariableNameException e) {
				throw error(e.getMessage());
			}
		}
		throw error("Unexpected '" + c + "'");
	}

	private Expression number() throws SyntaxException {
		int start = pos;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
			pos++;
		// The exponent is taken only when digits follow e, E, e+ or e-. Otherwise the e is left
		// unread, so "2e" ends in an Unexpected 'e' error.
		if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
			int exponent = pos + 1;
			if (exponent < text.length() && (text.charAt(exponent) == '+' || text.charAt(exponent) == '-'))
				exponent++;
			if (exponent < text.length() && Character.isDigit(text.charAt(exponent))) {
				pos = exponent;
				while (pos < text.length() && Character.isDigit(text.charAt(pos)))
					pos++;
			}
		}
		try {
			return new Constant(Double.parseDouble(text.substring(start, pos)));
		} catch (NumberFormatException e) {
			throw error("Bad number '" + text.substring(start, pos) + "'");
		}
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private boolean accept(char c) {
		skipSpaces();
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c) throws SyntaxException {
		if (!accept(c))
			throw error(pos < text.length() ? "Expected '" + c + "' instead of '" + text.charAt(pos) + "'"
					: "Expected '" + c + "' at end");
	}

	private SyntaxException error(String message) {
		return new SyntaxException(message + " in \"" + text + "\" at position " + (pos + 1));
	}
}
