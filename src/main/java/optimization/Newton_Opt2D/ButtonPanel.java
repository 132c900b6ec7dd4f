package optimization.Newton_Opt2D;

import NorreRa.ContourPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Example problems, Start (runs the method on the typed functions from the typed initial vector)
 * and Reset (clears the run and lets a click on the plot choose the initial vector). The other
 * two-variable optimization demos use it with their own examples.
 */
public class ButtonPanel extends JPanel implements ActionListener {

	/** The module's top-level panel, which the buttons drive. */
	public interface Demo {
		ContourPanel getContourPanel();
		void resetAll();
		void setFunctions(String[] functions);
		void setInitialVector(Point2D.Double initialVector);
		void startDemo();
		void restart();
		void refreshValues();
		void setCursor(Cursor cursor);
		void repaint();
	}

	private Demo parent;
	private String[][] exampleFunctions;
	private double[][] exampleBounds;
	private Point2D.Double[] exampleVectors;
	private JButton[] exampleButtons;
	private JButton startButton, resetButton;

	public ButtonPanel(Newton_Opt2D parentClass) {
		// Example 1 is a quadratic bowl with its minimum at the origin; Example 2 is the
		// Rosenbrock function from (-1.2, 1), with its minimum at (1, 1).
		this(parentClass, new String[][] {{"0.5*x^2+2.5*y^2"}, {"100*(y-x^2)^2+(1-x)^2"}},
				new double[][] {{-6, 6, -6, 6}, {-2, 2, -4, 3}},
				new Point2D.Double[] {new Point2D.Double(5, 1), new Point2D.Double(-1.2, 1)});
	}

	/**
	 * Example i sets the functions exampleFunctions[i], the plot's bounds exampleBounds[i] (x
	 * from, to, y from, to) and the initial vector exampleVectors[i].
	 */
	public ButtonPanel(Demo parentClass, String[][] exampleFunctions, double[][] exampleBounds,
			Point2D.Double[] exampleVectors) {
		parent = parentClass;
		this.exampleFunctions = exampleFunctions;
		this.exampleBounds = exampleBounds;
		this.exampleVectors = exampleVectors;
		JPanel firstPanel = new JPanel();
		// One button per function set; exampleBounds and exampleVectors are indexed by the same i,
		// so all three arrays need the same length.
		exampleButtons = new JButton[exampleFunctions.length];
		for (int i = 0; i < exampleButtons.length; i++) {
			exampleButtons[i] = new JButton("Example " + (i + 1));
			exampleButtons[i].addActionListener(this);
			firstPanel.add(exampleButtons[i]);
		}
		startButton = new JButton("Start");
		startButton.addActionListener(this);
		resetButton = new JButton("Reset");
		resetButton.addActionListener(this);
		JPanel secondPanel = new JPanel();
		secondPanel.add(startButton);
		secondPanel.add(resetButton);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(firstPanel);
		add(secondPanel);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		Object actionSource = actionEvent.getSource();
		// A source matches at most one button, so no break is needed.
		for (int i = 0; i < exampleButtons.length; i++)
			if (actionSource == exampleButtons[i])
				setExample(i);
		if (actionSource == startButton) {
			parent.setCursor(Globals.waitCursor);
			// The run and its graphics are cleared before refreshValues reads the typed functions
			// and vector.
			parent.restart();
			parent.getContourPanel().clearGraphicsVector();
			parent.refreshValues();
		} else if (actionSource == resetButton) {
			// Clears the run and its graphics, keeping the functions, so the next click on the
			// plot picks a new initial vector.
			parent.restart();
			parent.getContourPanel().clearGraphicsVector();
			parent.repaint();
		}
	}

	private void setExample(int i) {
		// Resets first, so nothing from the earlier run remains.
		parent.resetAll();
		parent.setCursor(Globals.waitCursor);
		parent.setFunctions(exampleFunctions[i]);
		double[] bounds = exampleBounds[i];
		// Bounds are x from, x to, y from, y to, and are set before startDemo plots.
		parent.getContourPanel().setXYbounds(bounds[0], bounds[1], bounds[2], bounds[3]);
		// Each example is drawn with 20 contour lines.
		parent.getContourPanel().setNumContours(20);
		parent.setInitialVector(exampleVectors[i]);
		parent.startDemo();
		parent.repaint();
	}
}
