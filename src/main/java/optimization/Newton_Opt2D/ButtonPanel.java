package optimization.Newton_Opt2D;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Example problems, Start (runs the method on the typed function from the typed initial vector)
 * and Reset (clears the run and lets a click on the plot choose the initial vector).
 */
public class ButtonPanel extends JPanel implements ActionListener {
	private Newton_Opt2D parent;
	private JButton exampleButton, example2Button, startButton, resetButton;

	public ButtonPanel(Newton_Opt2D parentClass) {
		parent = parentClass;
		exampleButton = new JButton("Example 1");
		example2Button = new JButton("Example 2");
		startButton = new JButton("Start");
		resetButton = new JButton("Reset");
		JPanel firstPanel = new JPanel();
		firstPanel.add(exampleButton);
		firstPanel.add(example2Button);
		JPanel secondPanel = new JPanel();
		secondPanel.add(startButton);
		secondPanel.add(resetButton);
		for (JButton button : new JButton[] {exampleButton, example2Button, startButton, resetButton})
			button.addActionListener(this);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(firstPanel);
		add(secondPanel);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		Object actionSource = actionEvent.getSource();
		if (actionSource == exampleButton) {
			setExample("0.5*x^2+2.5*y^2", -6, 6, -6, 6, new Point2D.Double(5, 1));
		} else if (actionSource == example2Button) {
			setExample("100*(y-x^2)^2+(1-x)^2", -2, 2, -1, 3, new Point2D.Double(-1.2, 1));
		} else if (actionSource == startButton) {
			parent.setCursor(Globals.waitCursor);
			parent.restart();
			parent.contourPanel.clearGraphicsVector();
			parent.refreshValues();
		} else if (actionSource == resetButton) {
			parent.restart();
			parent.contourPanel.clearGraphicsVector();
			parent.repaint();
		}
	}

	private void setExample(String function, double xMin, double xMax, double yMin, double yMax,
			Point2D.Double initialVector) {
		parent.resetAll();
		parent.setCursor(Globals.waitCursor);
		parent.setFunctions(new String[] {function});
		parent.contourPanel.setXYbounds(xMin, xMax, yMin, yMax);
		parent.contourPanel.setNumContours(20);
		parent.setInitialVector(initialVector);
		parent.startDemo();
		parent.repaint();
	}
}
