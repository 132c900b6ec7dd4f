package telvavex.LinearFractional;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The example, refresh and reset buttons of the linear fractional interpolation demo.
 */
public class ButtonPanel extends JPanel implements ActionListener
{
	private LinearFractional parent;
	private JButton exampleButton, resetButton, refreshButton;

	public ButtonPanel(LinearFractional parentClass)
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
		if (actionSource == exampleButton)
			setExample();
		else if (actionSource == refreshButton)
		{
			parent.restart();
			parent.refreshValues();
		}
		else if (actionSource == resetButton)
			parent.resetAll();
	}

	/**
	 * The function x^2 - 4 sin(x) on [0, 3] from a = 1, b = 2, c = 3.
	 */
	public void setExample()
	{
		parent.resetAll();
		parent.standardPanel.setFunctions(new String[] {"x^2 - 4*sin(x)"});
		double left = 0.0, right = 3.0;
		parent.findAndSetMaxMin(left, right);
		parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);
		parent.setInitialXs(1.0, 2.0, 3.0);
		parent.startDemo();
	}
}
