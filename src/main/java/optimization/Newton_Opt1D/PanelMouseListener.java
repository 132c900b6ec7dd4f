package optimization.Newton_Opt1D;

import StandardPlotter.StandardPanel;

import optimization.GoldenSection.Globals;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks on the plot pick the start points of a one-variable demo (this one and
 * SuccessiveParabolic): the first click restarts, the last one starts the demo.
 */
public class PanelMouseListener extends MouseAdapter {

    /** The module's top-level panel, whose start points the clicks pick. */
    public interface Demo {
        StandardPanel getStandardPanel();
        /** Clears the run's graphics, steps and table, keeping the function plot. */
        void restart();
        /** Sets start point i and marks it on the plot. */
        void setInitialX(int i, double x);
        /** Writes the table's first rows, plots f and selects the first step. */
        void startDemo();
        void setCursor(Cursor cursor);
    }

    private Demo parent;
    private int numberOfPoints;
    /**
     * The number of points picked so far in this round, from 0 to numberOfPoints - 1.
     */
    private int clicked = 0;

    public PanelMouseListener(Demo parentClass, int numberOfPoints) {
        parent = parentClass;
        this.numberOfPoints = numberOfPoints;
    }

    public void mousePressed(MouseEvent mouseEvent) {
        // The first click of a round clears the previous run.
        if (clicked == 0)
            parent.restart();
        // clicked is used before it is incremented, so the first click sets point 0.
        parent.setInitialX(clicked++, parent.getStandardPanel().screenToCartesianPoint(mouseEvent.getPoint()).x);
        if (clicked == numberOfPoints) {
            // Reset before startDemo, so the next click begins a new round.
            clicked = 0;
            parent.startDemo();
        }
    }

    public void mouseEntered(MouseEvent e) { parent.setCursor(Globals.crossHairCursor); }
    public void mouseExited(MouseEvent e)  { parent.setCursor(Globals.defaultCursor); }
}
