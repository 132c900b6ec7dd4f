package telvavex.Newton2D;

import NorreRa.ContourPanel;

import java.awt.Cursor;
import java.awt.geom.Point2D;

/**
 * The example, Start and Reset buttons of optimization.Newton_Opt2D, here with systems f1 = 0,
 * f2 = 0 as examples.
 */
public class ButtonPanel extends optimization.Newton_Opt2D.ButtonPanel {

	/** The systems f1 = 0, f2 = 0 of the examples, their plot bounds and initial vectors. */
	public static final String[][] EXAMPLE_FUNCTIONS =
			{{"x + 2*y - 2", "x^2 + 4*y^2 - 4"}, {"x^2 + y^2 - 4", "x*y - 1"}};
	/**
	 * Entry i of each of the three arrays belongs to example i, so they must keep the same length
	 * and order.
	 */
	public static final double[][] EXAMPLE_BOUNDS = {{-3, 3, -3, 3}, {-3, 3, -3, 3}};
	public static final Point2D.Double[] EXAMPLE_VECTORS =
			{new Point2D.Double(1, 2), new Point2D.Double(2, 0)};

	public ButtonPanel(Newton2D parent) {
		// This adapter forwards each Demo call to the Newton2D panel. setFunctions goes to its
		// contour panel.
		super(new Demo() {
			public ContourPanel getContourPanel() { return parent.contourPanel; }
			public void resetAll() { parent.resetAll(); }
			public void setFunctions(String[] functions) { parent.contourPanel.setFunctions(functions); }
			public void setInitialVector(Point2D.Double initialVector) { parent.setInitialVector(initialVector); }
			public void startDemo() { parent.startDemo(); }
			public void restart() { parent.restart(); }
			public void refreshValues() { parent.refreshValues(); }
			public void setCursor(Cursor cursor) { parent.setCursor(cursor); }
			public void repaint() { parent.repaint(); }
		}, EXAMPLE_FUNCTIONS, EXAMPLE_BOUNDS, EXAMPLE_VECTORS);
	}
}
