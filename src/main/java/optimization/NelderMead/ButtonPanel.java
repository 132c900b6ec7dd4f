/*
 * Builds a two-row control panel whose buttons drive the NelderMead parent. Each of the two
 * example buttons loads a preset: it resets the parent, sets one function string, the plot bounds,
 * 20 contours and three starting points, and then starts the demo. Refresh and Reset call the
 * parent's refresh or restart with the wait cursor shown during the call. actionPerformed routes
 * each click by comparing the event source with the stored buttons.
 */
package optimization.NelderMead;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener{

    private NelderMead parent;

    private JButton exampleButton, example2Button, resetButton, refreshButton;

    public ButtonPanel(NelderMead parentClass){
        this.parent = parentClass;
        
        exampleButton = new JButton("Example 1");
        exampleButton.addActionListener(this);

        example2Button = new JButton("Example 2");
        example2Button.addActionListener(this);

        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(this);

        resetButton = new JButton("Reset");
        resetButton.addActionListener(this);


        Box firstPanel = Box.createHorizontalBox();
        firstPanel.add(exampleButton);
        firstPanel.add(example2Button);

        JPanel secondPanel = new JPanel();
        secondPanel.add(refreshButton);
        secondPanel.add(resetButton);

        // Y_AXIS stacks the row of example buttons above the row holding Refresh and Reset.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(firstPanel);
        add(secondPanel);

    }

    public void actionPerformed(ActionEvent actionEvent) {

        Object actionSource = actionEvent.getSource();

        // This panel is the only listener it registers, so the source is matched against the four
        // button fields.
        if (actionSource.equals(exampleButton)) {
            setExample();
        } else if (actionSource.equals(example2Button)){
            setExample2();
        } else if (actionSource.equals(refreshButton)){

            parent.setCursor(Globals.waitCursor);

            parent.refresh();

            parent.setCursor(Globals.defaultCursor);

        } else if (actionSource.equals(resetButton)){

            parent.setCursor(Globals.waitCursor);

            parent.restart();

            parent.setCursor(Globals.defaultCursor);

        }


    }

    public void setExample(){

        // resetAll runs before anything else, so the function, bounds and vertices set below apply
        // to a reset parent.
        parent.resetAll();

        parent.setCursor(Globals.waitCursor);

        String[] functionStrings = new String[1];

        // The quadratic has its minimum of 0 at the origin, which lies inside the -4..4 plot
        // bounds set below.
        functionStrings[0] = "0.5*x^2+2.5*y^2";

        parent.setFunctions(functionStrings);

        parent.contourPanel.setXYbounds(-4, 4, -4, 4);
        parent.contourPanel.setNumContours(20);

        //choose an initialVector
        Point2D.Double[] initialVectors = new Point2D.Double[]{
                    new Point2D.Double(1.75, 1.5),
                    new Point2D.Double(-0.5, 2.5),
                    new Point2D.Double(3, 3)};

        // The three points, one per simplex vertex, must all be set before startDemo runs.
        parent.setInitialVectors(initialVectors);

        parent.startDemo();        

    }

    public void setExample2(){

        parent.resetAll();

        parent.setCursor(Globals.waitCursor);

        String[] functionStrings = new String[1];

        // This is the Rosenbrock function, whose minimum of 0 is at (1, 1). The y range of -0.5 to
        // 3.5 keeps both that minimum and the starting points in view.
        functionStrings[0] = "100*(y-x^2)^2+(1-x)^2";

        parent.setFunctions(functionStrings);

        parent.contourPanel.setXYbounds(-2, 2, -1.0/2.0, 3.5);
        parent.contourPanel.setNumContours(20);

        Point2D.Double minPt = new Point2D.Double(1.75, -3.0/4.0);

        Point2D.Double[] initialVectors = new Point2D.Double[]{
                    new Point2D.Double(-1.2, 1),
                    new Point2D.Double(-0.6, 1),
                    new Point2D.Double(-1.2, 0.4)};

        parent.setInitialVectors(initialVectors);

        parent.startDemo();        

    }

}
