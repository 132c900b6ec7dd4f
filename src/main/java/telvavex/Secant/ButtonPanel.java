/*
 * Builds two stacked rows of buttons and forwards each click to the owning Secant object. Refresh
 * calls restart and then refreshValues, and Reset All calls resetAll. Example resets everything,
 * loads the function x^2 - 4*sin(x) on the interval [0, 4] with starting points 1 and 3, and then
 * starts the demo.
 */
package telvavex.Secant;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * @(#) ButtonPanel.java
 */


public class ButtonPanel
	extends JPanel
	implements ActionListener
{
	private Secant		parent;

	private JButton		exampleButton;
	private JButton		resetButton;
	private JButton		refreshButton;



	public ButtonPanel(Secant parentClass)
	{
		parent = parentClass;

		JPanel firstPanel = new JPanel();

		exampleButton = new JButton("Example");
		exampleButton.addActionListener(this);
		firstPanel.add(exampleButton);

		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);
		firstPanel.add(refreshButton);



		JPanel secondPanel = new JPanel();

		resetButton = new JButton("Reset All");
		resetButton.addActionListener(this);
		secondPanel.add(resetButton);



		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(firstPanel);
		add(secondPanel);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		Object actionSource = actionEvent.getSource();

		// Only the three button fields are matched, and an event from any other source falls
		// through and does nothing.
		if (actionSource.equals(exampleButton))
			setExample();
		else if (actionSource.equals(refreshButton))
		{
			parent.restart();
			parent.refreshValues();
		}
		else if (actionSource.equals(resetButton))
			parent.resetAll();
	}

	public void setExample()
	{
		parent.resetAll();

		String[] functionStrings = new String[1];
		functionStrings[0] = "x^2 - 4*sin(x)";

		parent.standardPanel.setFunctions(functionStrings);

		double left = 0.0;
		double right = 4.0;

		// graphBottom and graphTop are read from the parent only after findAndSetMaxMin has run on
		// the same interval.
		parent.findAndSetMaxMin(left, right);
		parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);

		// Both starting points lie inside [0, 4]: f(1) = 1 - 4 sin 1 is about -2.37, and f(3) = 9
		// - 4 sin 3 is about 8.44.
		parent.setInitialXs(1.0, 3.0);

		parent.startDemo();
	}
}
