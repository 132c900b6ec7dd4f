package optimization.InteriorPoint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

//-----------------------------------------------------------------------------
public class ButtonPanel extends JPanel implements ActionListener {
   private InteriorPoint parent;
   private JButton exampleButton;
   private JButton example2Button;
   private JButton resetButton;
   private JButton refreshButton;

   public int xMin, xMax, yMin, yMax;

   //..........................................................................

   public ButtonPanel(InteriorPoint parentClass) {
      parent = parentClass;
      // Create and initialize Example buttons
      exampleButton = new JButton("Example 1");
      exampleButton.addActionListener(this);
      example2Button = new JButton("Example 2");
      example2Button.addActionListener(this);
      JPanel firstPanel = new JPanel();
      firstPanel.add(exampleButton);
      firstPanel.add(example2Button);

      // Create and initialize Refresh and Reset buttons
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
   } // constructor

   //..........................................................................

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      Object actionSource = actionEvent.getSource();
      // Buttons are told apart by identity with the fields, so each button must be created once
      // and kept; replacing one would leave its events unhandled.
      if (actionSource.equals(exampleButton)) {
         setExample();
      } else if (actionSource.equals(example2Button)) {
         setExample2();
      } else if (actionSource.equals(refreshButton)) {
         // The wait cursor is set before the restart; this method never restores it, so whatever
         // follows in the parent must.
         parent.setCursor(Globals.waitCursor);
         // Restart runs before the contour graphics are cleared and values refreshed, so the
         // redraw shows the restarted state, not the old path.
         parent.restart();
         parent.contourPanel.clearGraphicsVector();
         parent.refreshValues();
      } else if (actionSource.equals(resetButton)) {
         parent.resetAll();
      }
   }

   //..........................................................................

   public void setExample() {
      // Everything is reset first so constraints and graphics from an earlier example or user
      // input do not mix with this one.
      parent.resetAll();
      parent.setCursor(Globals.waitCursor);

      // Objective function and the contour bounds
      String[] functionStrings = {"-8*x - 11*y"};
      // The bounds are kept in public fields as well as passed to the parent, so other code can
      // read the current plot window.
      xMin = -15;
      xMax = 15;
      yMin = -15;
      yMax = 15;

      // Values for inequality matrix, A*x >= b
      double[][] A = {{ 1.0,  0.0},
                      { 0.0,  1.0},
                      {-5.0, -4.0},
                      { 1.0, -3.0}};

      // RHS of inequality, A*x >= b
      double[] b = { 0.0,  0.0,
                    -40.0, -12.0};

      // objective coefficients
      double[] p = { -8.0, -11.0};

      // set the objective function
      parent.setFunctions(functionStrings);
      // The initial gradient equals the objective coefficients p; for a linear objective the
      // gradient is constant, so both must change together.
      parent.setInitialGradient(-8.0, -11.0);
      // set the constraints in the InteriorPoint class
      parent.setConstraints(A, b, p);
      // Sets up contour plot using local vars also
      parent.setContourBounds(xMin, xMax, yMin, yMax);
      parent.setNumContours(10);
      // give default initial point
      parent.xyPoint = new Point2D.Double(1.0, 1.0);

      // The demo starts only after functions, constraints, bounds and start point are set, so it
      // sees the full problem.
      parent.startDemo();

      parent.repaint();
   }

   //..........................................................................

   public void displayMatrix() {

   }

   //..........................................................................

   public void setExample2() {
      parent.resetAll();
      parent.setCursor(Globals.waitCursor);

      // Objective function and the contour bounds
      String[] functionStrings = {"-7*x + 1*y"};
      xMin = -5;
      xMax = 15;
      yMin = -5;
      yMax = 15;

      // Values for inequality matrix, A*x >= b
      double[][] A = {{1.0, 0.0},
                      {0.0, 1.0},
                      {1.0, 2.0},
                      {2.0, 1.0},
                      {0.0, -1.0},
                      {-3.0, 1.5},
                      {-2.5, -2.0},
                      {1.0, -3.0}};

      // RHS of inequality, A*x >= b
      double[] b = {0.0, 0.0,
                    3.0, 3.0,
                    -5.0, -36.0,
                    -40.0, -12.0};

      // objective coefficients
      double[] p = {-7, 1};

      // set the objective function
      parent.setFunctions(functionStrings);
      // As in the first example, this must match p = {-7, 1} and the string "-7*x + 1*y".
      parent.setInitialGradient(-7.0, 1.0);
      // set the constraints in the InteriorPoint class
      parent.setConstraints(A, b, p);
      // Sets up contour plot using local vars also
      parent.setContourBounds(xMin, xMax, yMin, yMax);
      parent.setNumContours(10);
      // give default initial point
      parent.xyPoint = new Point2D.Double(2.0, 1.0);

      parent.startDemo();

      parent.repaint();
   }
}  // class ButtonPanel
//-----------------------------------------------------------------------------
