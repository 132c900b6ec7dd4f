/*
 * Builds a two-row panel of four buttons and sends each click to the parent window. Two buttons
 * load a preset problem, one recomputes the current functions, and one restarts the demo. Every
 * action works only through the parent's methods and its contour and input panels. Besides the
 * parent reference and the four buttons, the class keeps no state of its own.
 */
package optimization.Penalty_ConstrainedOptimization;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel
	implements ActionListener
{	private Penalty_ConstrainedOptimization parent;
	
	//==============
	// constructor
	//==============
	public ButtonPanel(Penalty_ConstrainedOptimization parentClass)
	{	JPanel firstPanel, secondPanel;
		
		parent = parentClass;
		
		exampleButton = new JButton("Example 1");
		exampleButton.addActionListener(this);

		example2Button = new JButton("Example 2");
		example2Button.addActionListener(this);
		
		firstPanel = new JPanel();
			firstPanel.add(exampleButton);
			firstPanel.add(example2Button);

		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);

		resetButton = new JButton("Reset");
		resetButton.addActionListener(this);

		secondPanel = new JPanel();
			secondPanel.add(refreshButton);
			secondPanel.add(resetButton);
		
		//lay out components
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(firstPanel);
		add(secondPanel);
	}

	//=====================
	// actionPerformed()
	//
	// This is where we do everything.
	//=====================
	public void actionPerformed(ActionEvent actionEvent)
	{	Object actionSource = actionEvent.getSource();
		
		// JButton does not override equals, so each test is an identity check against the button
		// that fired the event.
		if(actionSource.equals(exampleButton))
		{	setExample();
		} else if(actionSource.equals(example2Button))
		{	setExample2();
		} else if(actionSource.equals(refreshButton))
		{	parent.setCursor(Globals.waitCursor);
			parent.refresh();	//refresh functions
			parent.setCursor(Globals.defaultCursor);
		} else if(actionSource.equals(resetButton))
		{	parent.reset();
			parent.setXYPointToCurrentVector();
			parent.replotPhiRho();
			parent.startDemo();
		}
	}
		
	public void setExample()
	{	String[] functionStrings;
	
		parent.reset();
		parent.setCursor(Globals.waitCursor);
		functionStrings = new String[3];
		functionStrings[0] = "0.5*x^2+2.5*y^2";
		functionStrings[1] = "(y-x+1)";
		// The penalized function is the objective plus 0.5 times a literal 1 times the squared
		// constraint, giving 0.5*x^2+2.5*y^2+0.5*1*(y-x+1)^2; the 1 is written into the text and
		// is not read from the rho field.
		functionStrings[2] = functionStrings[0] + "+0.5*" + 1 + "*" + functionStrings[1] + "^2";
		
		parent.setFunctions(functionStrings);
		parent.contourPanel.setXYbounds(-3.0,3.0,-3.0,3.0);
		parent.contourPanel.setNumContours(20);
		
		// Function 1, the constraint expression, is drawn as an implicit curve at level 0, meaning
		// the points where it equals zero.
		parent.contourPanel.setImplicitPlotting(1, true);
		parent.contourPanel.setImplicitContourLevel(1, 0);
		Point2D.Double xy = new Point2D.Double(1,1);
		parent.setInitialVector(xy);
		parent.inputPanel.setRho(1);
		parent.startDemo();
		
		parent.repaint();
	}
	
	public void setExample2()
	{	String[] functionStrings;
	
		parent.reset();
		parent.setCursor(Globals.waitCursor);
		functionStrings = new String[3];
		functionStrings[0] = "2*pi*x*(x+y)";
		functionStrings[1] = "(pi*x^2*y-1000)";
		// Built the same way as in the first example, this yields
		// 2*pi*x*(x+y)+0.5*1*(pi*x^2*y-1000)^2.
		functionStrings[2] = functionStrings[0] + "+0.5*" + 1 + "*" + functionStrings[1] + "^2";
		
		parent.setFunctions(functionStrings);
		parent.contourPanel.setXYbounds(-20.0,20.0,-20.0,20.0);
		parent.contourPanel.setNumContours(20);
		
		parent.contourPanel.setImplicitPlotting(1, true);
		parent.contourPanel.setImplicitContourLevel(1, 0);
		Point2D.Double xy = new Point2D.Double(1,1);
		parent.setInitialVector(xy);
		// The rho field starts at 0.01 here, where the first example starts it at 1.
		parent.inputPanel.setRho(0.01);
		parent.startDemo();
		
		parent.repaint();
	}

	//buttons
	private JButton exampleButton, example2Button, resetButton, refreshButton;
}
