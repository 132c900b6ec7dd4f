/*
 * Builds a two-row button strip that drives the parent Simplex demo, with the panel itself
 * listening to all four buttons and branching on the event source. Each example button clears the
 * parent and then loads an objective string, its gradient, a constraint matrix with bounds, and
 * contour bounds before starting the demo. Refresh restarts the current problem and drops drawn
 * contour graphics. Reset All passes straight to the parent.
 */
package optimization.Simplex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener  {
    
    private Simplex parent;
    private JButton exampleButton;
    private JButton example2Button;
    
    private JButton resetButton;
    private JButton refreshButton;
    
    /**
     * These are the plot bounds of the example loaded last; each example method overwrites them
     * before passing them to parent.setContourBounds.
     */
    public int xMin, xMax, yMin, yMax;
    
    public ButtonPanel(Simplex parentClass) { 
        super();
        parent = parentClass;
        
        exampleButton = new JButton("Example 1");
        exampleButton.addActionListener(this);
        example2Button = new JButton("Example 2");
        example2Button.addActionListener(this);
        
        JPanel firstPanel = new JPanel();
        
        firstPanel.add(exampleButton);
        firstPanel.add(example2Button);
           
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(this);
        resetButton = new JButton("Reset All");
        resetButton.addActionListener(this);
        
        
        JPanel secondPanel = new JPanel();
        secondPanel.add(refreshButton);
        secondPanel.add(resetButton);
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(firstPanel);
        add(secondPanel);
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        Object actionSource = actionEvent.getSource();
        // The source is compared with the stored button references, so each branch fires only for
        // its own button; any other source does nothing.
        if (actionSource.equals(exampleButton))
            setExample();
        else if (actionSource.equals(example2Button))
            setExample2();
        else if (actionSource.equals(refreshButton)) {
            // The wait cursor is set before the restart, and the graphics vector is cleared so
            // contours from the previous run are not redrawn when values refresh.
            parent.setCursor(Globals.waitCursor);
            parent.restart();
            parent.contourPanel.clearGraphicsVector();
            parent.refreshValues();
        } else if (actionSource.equals(resetButton))
            parent.resetAll();
    }
    
    
    
    public void setExample() {
        // resetAll runs first so the example loads onto an empty problem instead of adding to the
        // previous one.
        parent.resetAll();
        parent.setCursor(Globals.waitCursor);
        
        String functionStrings[] = new String[1];
        functionStrings[0] = "-8*x - 11*y";
        xMin = -15;
        xMax = 15;
        yMin = -15;
        yMax = 15;
        
        // Each row of A holds the x and y coefficients for the entry of b at the same index, so
        // there are four rows for four bounds here.
        double[][] A = {{1, 0}, {0, 1}, {-5, -4}, {1, -3}};
        double[] b = {0, 0, -40, -12};
        
        parent.setFunctions(functionStrings);
        // The gradient (-8, -11) is the coefficient pair of the objective -8*x - 11*y.
        parent.setInitialGradient(-8, -11);
        parent.setConstraints(A, b);
        
        parent.setContourBounds(xMin, xMax, yMin, yMax);
        parent.setNumContours(10);
        parent.startDemo();
        parent.repaint();
    }
    
    public void displayMatrix() {
        
    }
    
    public void setExample2() {
        parent.resetAll();
        parent.setCursor(Globals.waitCursor);
        
        String functionStrings[] = new String[1];
        functionStrings[0] = "-7*x + 1*y";
        xMin = -5;
        xMax = 15;
        yMin = -5;
        yMax = 15;
        
        // There are eight coefficient rows for eight bounds; the gradient (-7, 1) again copies the
        // objective's coefficients.
        double[][] A = {{1, 0}, {0, 1}, {1, 2}, {2, 1}, {0, -1}, {-3, 1.5}, {-2.5, -2}, {1, -3}};
        double[] b = {0, 0, 3, 3, -5, -36, -40, -12};
        
        parent.setFunctions(functionStrings);
        parent.setInitialGradient(-7, 1);
        parent.setConstraints(A, b);
        
        parent.setContourBounds(xMin, xMax, yMin, yMax);
        parent.setNumContours(10);
        parent.startDemo();
        parent.repaint();
    }
}
