/*
 * Types a two-equation system and a start point into the Newton module and presses Start. It then
 * presses NEXT enough times for eight iterations and checks that the iterate reached the root.
 */
package telvavex.Newton2D;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import main_page.Open;
import optimization.Newton_Opt2D.Press;

class Newton2DTest {

    @Test
    void typedSystemAndStartReachTheRoot() throws Exception {
        Newton2D module = Open.module("5 6", Newton2D.class);
        Open.onEdt(() -> {
            // The line x + 2y = 2 meets the ellipse x^2 + 4y^2 = 4 where 8y^2 - 8y = 0, at (2, 0)
            // and (0, 1).
            String[] typed = {"x + 2*y - 2", "x^2 + 4*y^2 - 4", "-3", "3", "-3", "3"}; // f1, f2 and the plot's bounds
            List<JTextField> contourFields = Press.fields(module.contourPanel.inputPanel);
            for (int i = 0; i < typed.length; i++)
                contourFields.get(i).setText(typed[i]);
            List<JTextField> x0 = Press.fields(module.inputPanel);
            x0.get(0).setText("1");
            x0.get(1).setText("2");
            Press.button(module.buttonPanel, "Start");
            for (int press = 0; press < 4 * 8; press++) // NEXT, 4 presses an iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 6 + 10, 1, false));
        });
        assertEquals(8, module.stepsPanel.iterationCounter);
        assertEquals(0, module.xyPoint.x, 1e-12);
        // From (1, 2) the first step gives (-5/6, 17/12), already on the line because f1 is
        // linear. Later steps close in on (0, 1).
        assertEquals(1, module.xyPoint.y, 1e-12);
    }
}
