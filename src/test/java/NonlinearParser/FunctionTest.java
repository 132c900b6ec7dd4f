/*
 * Checks the expression parser end to end: text becomes a Function that is evaluated,
 * differentiated, printed with toString and parsed again, and each result is compared with plain
 * Java arithmetic or a central difference. Bad input must fail when the Function is built, with a
 * separate exception for each kind of fault.
 */
package NonlinearParser;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FunctionTest {

	static double at(String text, double x, double y) throws Exception {
		return new Function(text).evaluate(new Variable("x"), x, new Variable("y"), y);
	}

	@Test
	void precedenceUnaryMinusAndFunctions() throws Exception {
		assertEquals(7, at("1+2*3", 0, 0));
		assertEquals(-4, at("-x^2", 2, 0));			// ^ binds tighter than unary minus
		assertEquals(512, at("2^3^2", 0, 0));		// ^ is right associative
		assertEquals(1, at("8/4/2", 0, 0));			// / is left associative
		// With x = 3 and y = 2 this gives 3 + 2 = 5, so a minus that follows a binary minus is
		// read as a unary sign.
		assertEquals(5, at("x - -y", 3, 2));
		assertEquals(2 * Math.PI * 1 * (1 + 2), at("2*pi*x*(x+y)", 1, 2), 1e-12);
		assertEquals(1 - 4 * Math.sin(1) + Math.exp(-1), at("x^2 - 4 * sin(x) + exp(-x*y)", 1, 1), 1e-12);
		assertEquals(-2.5, Parser.parseNumber(" -2.5 "));
		assertEquals(2 * Math.PI, Parser.parseNumber("2*pi"), 1e-15);
	}

	@Test
	void derivativesMatchDifferenceQuotientsAndPrintBack() throws Exception {
		Variable x = new Variable("x"), y = new Variable("y");
		String[] texts = { "2*pi*x*(x+y)", "100*(y-x^2)^2+(1-x)^2", "x^y", "sin(x*y)/(1+x^2)",
				"sqrt(x^2+y^2)-log(x)", "-exp(-x)*tan(y)", "atan(x-y)^3" };
		// A central difference with h = 1e-6 has an error of order h squared, plus rounding of
		// about 1e-10, so the bound 1e-5 times (1 + |dx|) covers both; at x = 0.7 both log(x) and
		// x^y are defined.
		double h = 1e-6, px = 0.7, py = 0.4;
		for (String text : texts) {
			Function f = new Function(text);
			// The printed text must parse back to the same value within 1e-12, so toString has to
			// keep the grouping the parser needs.
			Function back = new Function(f.toString());
			assertEquals(f.evaluate(x, px, y, py), back.evaluate(x, px, y, py), 1e-12, text);
			double dx = (f.evaluate(x, px + h, y, py) - f.evaluate(x, px - h, y, py)) / (2 * h);
			double dy = (f.evaluate(x, px, y, py + h) - f.evaluate(x, px, y, py - h)) / (2 * h);
			Function fx = f.differentiate(x), fy = f.differentiate(y);
			assertEquals(dx, fx.evaluate(x, px, y, py), 1e-5 * (1 + Math.abs(dx)), text);
			assertEquals(dy, fy.evaluate(x, px, y, py), 1e-5 * (1 + Math.abs(dy)), text);
			Function fxBack = new Function(fx.toString());
			assertEquals(fx.evaluate(x, px, y, py), fxBack.evaluate(x, px, y, py), 1e-12, fx.toString());
		}
		// Fixing y = 3 leaves 3x^2 with x as its only variable, so x = 2 gives 12.
		Function g = new Function("x^2*y").evaluateOneVar(y, 3);
		assertEquals(1, g.getVariables().size());
		assertEquals(12, g.evaluate(x, 2));
		VariableSet vars = new VariableSet();
		vars.add(y);
		vars.add(x);
		assertEquals(1 - 3, new Function("x-y").evaluate(vars, new double[] { 1, 3 }));	// bound in name order
	}

	@Test
	void badInputThrows() {
		// Each string fails in its own way: a trailing operator, an unclosed parenthesis, a
		// function with no parentheses, an unmatched closing parenthesis, an unknown character,
		// and empty text.
		for (String text : new String[] { "x+", "2*(x", "sin x", "x)", "3 $ 4", "" })
			assertThrows(SyntaxException.class, () -> new Function(text), text);
		assertThrows(SyntaxException.class, () -> Parser.parseNumber("2*x"));
		for (String name : new String[] { "2x", "sin", "pi", "a b" })
			assertThrows(InvalidVariableNameException.class, () -> new Variable(name), name);
		assertThrows(VariableUndefinedException.class,
				() -> new Function("x*y").evaluate(new Variable("x"), 1.0));
	}
}
