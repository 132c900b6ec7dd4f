/*
 * Checks that Newton2Dsolver, built from two expressions in x and y, returns a root of both from a
 * start point, to within 1e-12.
 */
package NorreRa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class Newton2DsolverTest {

	@Test
	void solvesASystemOfTwoEquations() throws Exception {
		Newton2Dsolver solver = new Newton2Dsolver("x + 2*y - 2", "x^2 + 4*y^2 - 4");
		// The line x + 2y = 2 meets the ellipse x^2 + 4y^2 = 4 at (0, 1) and (2, 0); from (1, 2)
		// the root expected is (0, 1).
		Point2D.Double root = solver.solve(new Point2D.Double(1, 2));
		assertEquals(0, root.x, 1e-12);
		assertEquals(1, root.y, 1e-12);
	}

	@Test
	void solvesASystemWhoseFirstEquationHoldsOnlyOneUnknown() throws Exception {
		Newton2Dsolver solver = new Newton2Dsolver("x^2 - 2", "x + y - 3");
		Point2D.Double root = solver.solve(new Point2D.Double(1, 1));
		assertEquals(Math.sqrt(2), root.x, 1e-12);
		assertEquals(3 - Math.sqrt(2), root.y, 1e-12);
	}
}
