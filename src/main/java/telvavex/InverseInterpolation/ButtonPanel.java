package telvavex.InverseInterpolation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/*****************************************************************************************
 *  ButtonPanel
 *****************************************************************************************/
public class ButtonPanel extends JPanel implements ActionListener
{	private InverseInterpolation parent;
	private JButton exampleButton, resetButton, refreshButton;
	  
	//------------------------------------------------------------------------------------
	//  ButtonPanel(parentClass) 
	//  Constructor for ButtonPanel object, supplying reference to the parent visualization
	//  program
	//------------------------------------------------------------------------------------
	public ButtonPanel(InverseInterpolation parentClass) 
	{  parent = parentClass;  
		
		// place buttons on a panel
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
		
		// Stacks the two rows vertically: Example and Refresh on top, Reset All below.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(firstPanel);
		add(secondPanel);
	}
	//------------------------------------------------------------------------------------
	// actionPerformed 
	// Handles any actions from the panel of buttons, checking for the example,
	// refresh or reset button and taking the appropriate action
	//------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent actionEvent)	
	{	Object actionSource = actionEvent.getSource();      
       // JButton does not override equals, so this compares the identity of the source.
       if (actionSource.equals(exampleButton)) 	// set input values to a set of starting values
			setExample();
		else if (actionSource.equals(refreshButton)) 	  
		{	parent.restart();
			parent.refreshValues();
		}
	   else if (actionSource.equals(resetButton))
			parent.resetAll();
	}
	//--------------------------------------------------------------------------------------
	// setExample - set up initial example function, x min, x max and initial points
	//--------------------------------------------------------------------------------------
	public void setExample()
	{ String functionStrings[];
	  double left, right;

		// Clears everything first so the example starts from a blank state.
		parent.resetAll();

		functionStrings = new String[1];
		functionStrings[0] = "x^2 - 4 * sin(x)";

		parent.standardPanel.setFunctions(functionStrings);
		left = 0.0; right = 3.0;
			  
		// set initial zoomed min max and then the min and max on the y-axis
		parent.findAndSetMaxMin(left, right);	
		// set main graph x and y limits
		parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);	
		// set the initial points: x0, x1, & x2
		parent.setInitialXs(1.0, 2.0, 3.0);
		
		// Called last, once the function, bounds and initial points are all set.
		parent.startDemo();
	}
}
