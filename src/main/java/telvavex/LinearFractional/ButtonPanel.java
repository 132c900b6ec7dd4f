/*
 * Lays out three buttons in two stacked rows, Example and Refresh above Reset All, and forwards
 * each click to the matching call on the Demo passed to the constructor. The panel keeps no state
 * beyond that Demo and its own buttons.
 */
package telvavex.LinearFractional;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The example, refresh and reset buttons of the linear fractional interpolation demo; the
 * one-variable optimization demos (optimization.Newton_Opt1D, SuccessiveParabolic) use it too.
 */
public class ButtonPanel extends JPanel implements ActionListener
{
	/** The module's top-level panel, which the buttons drive. */
	public interface Demo
	{
		void setExample();
		void restart();
		void refreshValues();
		void resetAll();
	}

	private Demo parent;
	private JButton exampleButton, resetButton, refreshButton;

	public ButtonPanel(Demo parentClass)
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
		// Buttons are told apart by the identity of the event source, since this one panel listens
		// to all three.
		Object actionSource = actionEvent.getSource();
		if (actionSource == exampleButton)
			parent.setExample();
		else if (actionSource == refreshButton)
		{
			// Refresh makes two Demo calls, restart and then refreshValues, and the Demo receives
			// them in that order.
			parent.restart();
			parent.refreshValues();
		}
		else if (actionSource == resetButton)
			parent.resetAll();
	}
}
