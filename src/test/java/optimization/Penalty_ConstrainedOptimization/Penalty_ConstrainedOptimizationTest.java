/*
 * Exercises the penalty-method module through its private button and steps panels, reached with
 * Peek.field. Each pass clicks the done button and then presses NEXT once. The first test reads
 * four passes as rho 1, 10, 100 and 1000, and as rho grows the penalized minimum approaches the
 * constrained one. The tests cover a typed constraint, switching examples mid-run, setting the
 * start with a click on the plot, and a symmetric start whose vertices tie.
 */
package optimization.Penalty_ConstrainedOptimization;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class Penalty_ConstrainedOptimizationTest {

    @Test
    void risingRhoDrivesTheMinimumOntoATypedConstraint() throws Exception {
        Penalty_ConstrainedOptimization p = Open.module("6 12", Penalty_ConstrainedOptimization.class);
        ButtonPanel buttons = Peek.field(p, "buttonPanel");
        StepsPanel steps = Peek.field(p, "stepsPanel");
        Open.onEdt(() -> {
            buttons.setExample(); // f = 0.5x^2 + 2.5y^2 from (1,1)
            p.contourPanel.inputPanel.setFunctionString(1, "y-x+1"); // g typed without brackets
            ((JButton) Peek.field(buttons, "resetButton")).doClick();
            JButton done = Peek.field(steps, "doneButton");
            for (int pass = 0; pass < 4; pass++) { // rho 1, 10, 100, 1000
                done.doClick();
                steps.mousePressed(new MouseEvent(steps.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            }
            return null;
        });
        // On y = x - 1, f = 0.5x^2 + 2.5(x - 1)^2 has f' = 6x - 5, so x = 5/6 and y = -1/6. At rho
        // = 1000 the penalized minimum must lie within 0.01 of that point.
        assertEquals(1000.0, (Double) p.getRhoValues().get(3));
        assertEquals(5.0 / 6, p.xyPoint.x, 0.01); // min of f on y = x - 1
        assertEquals(-1.0 / 6, p.xyPoint.y, 0.01);
    }

    @Test
    void example2RunAfterExample1StartsFromItsOwnStartPoint() throws Exception {
        Penalty_ConstrainedOptimization p = Open.module("6 12", Penalty_ConstrainedOptimization.class);
        ButtonPanel buttons = Peek.field(p, "buttonPanel");
        StepsPanel steps = Peek.field(p, "stepsPanel");
        Open.onEdt(() -> {
            JButton done = Peek.field(steps, "doneButton");
            // Example 1 runs one pass, which moves the point. Example 2 is then chosen mid-run and
            // must start again from its own (1, 1), not from the moved point.
            for (int pass = 0; pass < 3; pass++) {
                if (pass == 0) buttons.setExample(); // one pass moves the point away from (1,1)
                if (pass == 1) buttons.setExample2(); // 2 pi x (x + y) with pi x^2 y = 1000, also from (1,1)
                done.doClick();
                steps.mousePressed(new MouseEvent(steps.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            }
            return null;
        });
        // Volume pi r^2 h = 1000 with h = 2r gives 2 pi r^3 = 1000, so r = cbrt(500/pi), about
        // 5.42.
        double r = Math.cbrt(500 / Math.PI); // least surface: height twice the radius
        assertEquals(r, p.xyPoint.x, 0.01);
        assertEquals(2 * r, p.xyPoint.y, 0.02);
    }

    @Test
    void aClickOnThePlotSetsTheStartPoint() throws Exception {
        Penalty_ConstrainedOptimization p = Open.module("6 12", Penalty_ConstrainedOptimization.class);
        ButtonPanel buttons = Peek.field(p, "buttonPanel");
        // The value the lambda returns comes back from onEdt: the Cartesian point for the clicked
        // pixel.
        Point2D.Double clicked = Open.onEdt(() -> {
            buttons.setExample(); // from (1,1)
            // The same pixel (100, 300) is both dispatched to the canvas and converted by
            // screenToCartesianPoint, so the expected point comes from the module's own screen
            // mapping.
            p.contourPanel.plotCanvas.dispatchEvent(new MouseEvent(p.contourPanel.plotCanvas, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 300, 1, false));
            return p.contourPanel.screenToCartesianPoint(new Point(100, 300));
        });
        // The distance check makes sure the click really moved the start away from the example's
        // (1, 1).
        assertTrue(clicked.distance(1, 1) > 1, "" + clicked);
        assertEquals(clicked, p.xyPoint);
    }

    @Test
    void aSymmetricPhiIsMinimizedThoughTwoStartVerticesTie() throws Exception {
        Penalty_ConstrainedOptimization p = Open.module("6 12", Penalty_ConstrainedOptimization.class);
        ButtonPanel buttons = Peek.field(p, "buttonPanel");
        StepsPanel steps = Peek.field(p, "stepsPanel");
        Open.onEdt(() -> {
            buttons.setExample();
            p.contourPanel.inputPanel.setFunctionString(0, "x^2+y^2"); // equal at (3.15,3) and (3,3.15)
            p.contourPanel.inputPanel.setFunctionString(1, "x+y-1");
            p.setInitialVector(new Point2D.Double(3, 3));
            ((JButton) Peek.field(buttons, "resetButton")).doClick();
            ((JButton) Peek.field(steps, "doneButton")).doClick(); // rho 1
            steps.mousePressed(new MouseEvent(steps.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            return null;
        });
        // Setting the gradient to zero gives 2x + (x + y - 1) = 0 and the same for y. So x = y and
        // 4x = 1, which makes x = y = 0.25.
        assertEquals(0.25, p.xyPoint.x, 1e-3); // min of x^2 + y^2 + 0.5 (x + y - 1)^2
        assertEquals(0.25, p.xyPoint.y, 1e-3);
    }
}
