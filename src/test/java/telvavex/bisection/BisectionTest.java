/*
 * Loads the bisection example and presses NEXT sixty times. It then checks that the bracket holds
 * the root, is no wider than the tolerance, and that the iteration count stayed at fifteen.
 */
package telvavex.bisection;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;

class BisectionTest {

    @Test
    void exampleIntervalShrinksOntoTheRoot() throws Exception {
        Bisection bisection = Open.module("5 0", Bisection.class);
        Open.onEdt(() -> {
            bisection.buttonPanel.setExample(); // x^2 - 4 sin(x) on [1, 3]
            // Sixty presses would allow twenty iterations, so the count shows stepping halts once
            // the width reaches the tolerance.
            for (int press = 0; press < 60; press++) // NEXT, 3 presses an iteration
                bisection.stepsPanel.mousePressed(new MouseEvent(bisection.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 5 + 10, 1, false));
        });
        double root = 1.9337537628270212;
        assertTrue(bisection.a <= root && root <= bisection.b, bisection.a + " " + bisection.b);
        assertTrue(bisection.b - bisection.a <= bisection.tolerance);
        assertEquals(15, bisection.stepsPanel.iterationCounter); // 2 / 2^15 < 1e-4 < 2 / 2^14
    }
}
