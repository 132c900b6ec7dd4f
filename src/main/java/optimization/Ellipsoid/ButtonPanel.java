/*
 * Builds the demo's button strip and passes each click to the parent Ellipsoid panel. Each example
 * button resets the parent, then loads a fixed linear objective, constraints Ax >= b, plot bounds
 * and a start point, and then starts the demo. Refresh restarts the step state, clears old plots
 * and re-reads values. Reset All calls resetAll. setConstraints must run before setStartEllipsoid,
 * because the start radius is computed from A and b.
 */
package optimization.Ellipsoid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener {

  // the main Ellipsoid panel
  private Ellipsoid parent;

  // the example buttons
  private JButton exampleButton;
  private JButton example2Button;

  // the Reset button
  private JButton resetButton;

  // the Refresh button
  private JButton refreshButton;
  
  /**
   * Plot bounds of the last loaded example, set only by the example setters and passed on to
   * setContourBounds.
   */
  public int xMin, xMax, yMin, yMax;

  public ButtonPanel(Ellipsoid parent) {

    // set the variable
    this.parent = parent;

    // create the buttons
    exampleButton = new JButton("Example 1");
    exampleButton.addActionListener(this);

    example2Button = new JButton("Example 2");
    example2Button.addActionListener(this);
    
    // make the first panel
    JPanel p1 = new JPanel();
    p1.add(exampleButton);
    p1.add(example2Button);

    // create the refresh button
    refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(this);

    // create the reset button
    resetButton = new JButton("Reset All");
    resetButton.addActionListener(this);

    // make the second panel
    JPanel p2 = new JPanel();
    p2.add(refreshButton);
    p2.add(resetButton);

    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.add(p1);
    this.add(p2);

  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if(source.equals(exampleButton)) {
        setExample();
    } else if(source.equals(example2Button)) {
        setExample2();
    } else if(source.equals(refreshButton)) {

      // refresh the ellipsoid

      // set the cursor to wait
      parent.setCursor(Globals.waitCursor);

      // reset the ellipsoid method
      parent.restart();
      
      // and clear the old plots
      parent.contourPanel.clearGraphicsVector();
      // Redraws the plot, re-reads the gradient from the plotted function and rebuilds the start
      // ellipsoid with the radius it had before.
      parent.refreshValues();
      
    } else if(source.equals(resetButton)) {

      // reset everything
      parent.resetAll();

    }
  }
  
  public void setExample(){
      parent.resetAll();
      parent.setCursor(Globals.waitCursor);
      String[] functionStrings = {"-8*x - 11*y"};
      xMin = -15;
      xMax = 15;
      yMin = -15;
      yMax = 15;
      
      //place constraints
      double [][] A = new double[][] { {1,0}, {0,1}, {-5,-4}, {1,-3}};
      // Row i means A[i][0]*x + A[i][1]*y >= b[i], so {-5,-4} with -40 gives 5x + 4y <= 40. The
      // first two rows give x >= 0 and y >= 0.
      double[] b = new double[] {0,0,-40,-12};
      
      //place parameters into ellipsoid
      parent.setFunctions(functionStrings);
      parent.setInitialGradient(-8.0, -11.0);
      parent.setConstraints(A,b);
      parent.setContourBounds(xMin, xMax, yMin, yMax);
      Point2D.Double xy = new Point2D.Double(3.0,3.0);
      // The radius is the feasible vertex farthest from (3,3). The vertices are (0,0), (8,0),
      // (0,4) and about (3.79,5.26), so (8,0) wins at about 5.83, and P starts near 34 on its
      // diagonal.
      parent.setStartEllipsoid(xy);
      parent.setNumContours(10);
      parent.startDemo();
      parent.repaint();
  }
  
public void setExample2(){
      parent.resetAll();
      parent.setCursor(Globals.waitCursor);
      String[] functionStrings = {"-7*x + 1*y"};
      xMin = -5;
      xMax = 15;
      yMin = -5;
      yMax = 15;
      
      //place constraints
      double [][] A = new double[][] { {1,0}, {0,1}, {1,2}, {2,1}, {0,-1}, {-3,1.5}, {-2.5,-2}, {1,-3}};
      double[] b = new double[] {0,0,3,3,-5,-36,-40,-12};
      
      //place parameters into ellipsoid
      parent.setFunctions(functionStrings);
      // This must match the coefficients in functionStrings, because the ellipsoid steps use this
      // stored gradient.
      parent.setInitialGradient(-7.0, 1.0);
      parent.setConstraints(A,b);
      parent.setContourBounds(xMin, xMax, yMin, yMax);
      Point2D.Double xy = new Point2D.Double(3.0,3.0);
      parent.setStartEllipsoid(xy);
      parent.setNumContours(10);
      parent.startDemo();
      parent.repaint();
  }
  
}
