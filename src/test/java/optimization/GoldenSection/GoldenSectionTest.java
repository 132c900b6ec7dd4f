package optimization.GoldenSection;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;

class GoldenSectionTest {

    @Test
    void exampleIntervalNarrowsToTheMinimum() throws Exception {
        GoldenSection gs = Open.module("6 0", GoldenSection.class);
        Open.onEdt(() -> {
            gs.buttonPanel.setExample(); // 0.5 - x exp(-x^2) on [0, 2]
            for (int press = 0; press < 60; press++) // NEXT, 4 presses an iteration
                gs.stepsPanel.mousePressed(new MouseEvent(gs.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 10 + 10, 1, false));
        });
        double xMin = Math.sqrt(0.5);
        assertTrue(gs.a < xMin && xMin < gs.b, gs.a + " " + gs.b);
        assertTrue(gs.b - gs.a < 0.01, gs.a + " " + gs.b);
        assertEquals(0.5 - xMin * Math.exp(-0.5), Math.min(gs.xy1.y, gs.xy2.y), 1e-4);
    }
}
