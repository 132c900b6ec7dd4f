/*
 * Lays out two rows of buttons and sends their clicks to the Newton panel passed in. The two
 * example buttons load a preset function, plot window and starting x, then start the iteration.
 * Refresh rebuilds the run from the current plot bounds and x0 field, and Reset All clears
 * everything. The example loaders must keep their call order: setXYbounds reads the graphBottom
 * and graphTop that findAndSetMaxMin has just rounded out, and startDemo reads the x that
 * setInitialX stores after resetAll has cleared it.
 */
package telvavex.Newton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener{
    
    private JButton example1Button, example2Button, resetButton, refreshButton;
    private Newton parent;
    
    //--- constructor -----------------------------------------------
    public ButtonPanel(Newton parentClass){
	super();
	parent = parentClass;
	// create the buttons:
	example1Button = new JButton("Example 1");
	example1Button.addActionListener(this);
	example2Button = new JButton("Example 2");
	example2Button.addActionListener(this);
	
	JPanel firstPanel = new JPanel();
	firstPanel.add(example1Button);
	firstPanel.add(example2Button);
	
	refreshButton = new JButton("Refresh");
	refreshButton.addActionListener(this);
	resetButton = new JButton("Reset All");
	resetButton.addActionListener(this);

	JPanel secondPanel = new JPanel();
	secondPanel.add(refreshButton);
	secondPanel.add(resetButton);
	
	// set the layout and add the buttons:
	this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	this.add(firstPanel);
	this.add(secondPanel);
    }
    
    //--- actionPerformed(ActionEvent) ---------------------------------
    public void actionPerformed(ActionEvent actionEvent){
	Object actionSource = actionEvent.getSource();
	if (actionSource.equals(example1Button)) {
	    // The wait cursor is set on the parent only while an example loads, and the default cursor
	    // is put back right after.
	    parent.setCursor(Globals.waitCursor); 
	    setExample1();
	    parent.setCursor(Globals.defaultCursor);
	}else if (actionSource.equals(example2Button)){ 
	    parent.setCursor(Globals.waitCursor); 
	    setExample2();
	    parent.setCursor(Globals.defaultCursor);
	}else if (actionSource.equals(refreshButton)){
	    // restart clears the iteration graphics and starts the steps. refreshValues then re-reads
	    // the bounds and x0 and starts again, or stops the steps if the function fails to parse.
	    parent.restart();
	    parent.refreshValues();
	}else if (actionSource.equals(resetButton)){
	    parent.resetAll();
	}
    }

    public void setExample1(){
	parent.resetAll();
	String[] functionString = new String[1];
	functionString[0] = "x^2 - 4*sin(x)";
	parent.standardPanel.setFunctions(functionString);
	double left = 1.0, right = 3.0;
	parent.findAndSetMaxMin(left, right);
	parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);
	parent.setInitialX(3.0);
	parent.startDemo();
    }

    public void setExample2(){
	parent.resetAll();
	String[] functionString = new String[1];
	functionString[0] = "-x^3 + 5*x";
	parent.standardPanel.setFunctions(functionString);
	double left = -2.0, right = 2.0;
	parent.findAndSetMaxMin(left, right);
	parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);
	parent.setInitialX(1.0);
	parent.startDemo();
    }

}// end class ButtonPanel
