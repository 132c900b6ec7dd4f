/*
 * Presses the Householder plot at (-2, 1) and drags to (3, 4), then checks the reflection the
 * module computes for a = (3, 4).
 */
package least_square.householder;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import org.junit.jupiter.api.Test;

import StandardPlotter.PlotPanel;
import main_page.Open;

class HouseholderTest {

    @Test
    void vectorDraggedTo3_4IsReflectedOntoMinus5E1() throws Exception {
        Householder hh = Open.module("3 2", Householder.class);
        Open.onEdt(() -> {
            PlotPanel plot = hh.standardPanel.plotPanel;
            hh.panelMouseListener.mousePressed(new MouseEvent(plot, MouseEvent.MOUSE_PRESSED, 0, 0,
                    plot.toScreenX(-2), plot.toScreenY(1), 1, false));
            MouseEvent drag = new MouseEvent(plot, MouseEvent.MOUSE_DRAGGED, 0, 0,
                    plot.toScreenX(3), plot.toScreenY(4), 1, false);
            for (MouseMotionListener l : plot.getMouseMotionListeners()) l.mouseDragged(drag);
        });
        assertEquals(3, hh.a.x, 1e-9);
        assertEquals(4, hh.a.y, 1e-9);
        // alpha is the length 5 of a, with the sign opposite to a.x, so v = a - alpha e1 = (8, 4).
        assertEquals(-5, hh.alpha, 1e-9);
        assertEquals(8, hh.v.x, 1e-9);
        assertEquals(4, hh.v.y, 1e-9);
        assertEquals(-5, hh.ha.x, 1e-9);
        assertEquals(0, hh.ha.y, 1e-9);
        // H = I - 2vv'/(v'v) with v'v = 80: 2vv'/80 is [[1.6, 0.8], [0.8, 0.4]], which leaves the
        // rows listed here.
        assertArrayEquals(new double[] {-0.6, -0.8, -0.8, 0.6}, hh.h.getRowPackedCopy(), 1e-9);
    }
}
