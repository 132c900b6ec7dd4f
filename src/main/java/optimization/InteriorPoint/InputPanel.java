/*
 * Builds the constraint-entry panel, stacking a heading, an editable row for one constraint of the
 * form a*x + b*y >= c with an apply button, a hidden warning label, and one row per accepted
 * constraint, each with its own remove button. All rows go into a single GridBag column through
 * addElementToMain, which advances the shared row counter. Apply and remove act only while the
 * parent's step number is zero, and each forwards the change to the parent so the row order in
 * equations matches the parent's constraint indices. The initial-point fields are written with six
 * decimals by setXY and parsed back by getInitialVector.
 */
package optimization.InteriorPoint;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPanel extends JPanel {
   private final int NUM_DIGITS = 6;
   private JTextField initialX_TextField, initialY_TextField;
   private JTextField X_TextField, Y_TextField, B_TextField;
   private JButton applyButton;
   private JLabel warningLabel;

   private NumberFormat numberFormat; // formatter for displaying double values

   /**
    * Accepted constraint rows, in the order they were added; a row's position here is the index
    * later passed to parent.rmConstraint.
    */
   private Vector<JPanel> equations;

   private InteriorPoint parent;
   /**
    * Shared layout constraints; gridy always holds the next free row.
    */
   private GridBagConstraints gbc;

   //.........................................................................
   // adds a component in the next row of this panel
   private void addElementToMain(Component c) {
      add(c, gbc);
      // Moving to the next row keeps each added component below the previous one.
      gbc.gridy++;
   } // addElementToMain(Component)

   //.........................................................................

   public InputPanel(InteriorPoint parent) {
      this.parent = parent;
      equations = new Vector<JPanel>();

      setLayout(new GridBagLayout());
      gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.FIRST_LINE_START;
      gbc.gridx = 0;
      gbc.gridy = 0;

      setAlignmentX(JComponent.CENTER_ALIGNMENT);

      //...[ setup NumberFormat ]............................................
      numberFormat = NumberFormat.getInstance();
      // Equal minimum and maximum digits give a fixed width, e.g. 1.5 becomes "1.500000"; grouping
      // is off so that 1234 is written without separators, which Double.valueOf would reject.
      numberFormat.setMaximumFractionDigits(NUM_DIGITS);
      numberFormat.setMinimumFractionDigits(NUM_DIGITS);
      numberFormat.setGroupingUsed(false);

      initialX_TextField = new JTextField(3);
      initialY_TextField = new JTextField(3);
      X_TextField = new JTextField(3);
      Y_TextField = new JTextField(3);
      B_TextField = new JTextField(3);
      applyButton = new JButton("apply");
      applyButton.addActionListener(new applyListener());

      // Set up Heading for Constraints
      JPanel textpanel = new JPanel();
      textpanel.setLayout(new BoxLayout(textpanel, BoxLayout.X_AXIS));
      textpanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      textpanel.add(new JLabel("Add Constraints"));
      addElementToMain(textpanel);

      // Set up Equation line
      JPanel equationPanel = new JPanel();
      equationPanel.setLayout(new BoxLayout(equationPanel, BoxLayout.X_AXIS));
      equationPanel.add(X_TextField);
      equationPanel.add(new JLabel("x + "));
      equationPanel.add(Y_TextField);
      equationPanel.add(new JLabel("y >= "));
      equationPanel.add(B_TextField);
      equationPanel.add(applyButton);
      equationPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      addElementToMain(equationPanel);

      // Set up Warning label
      warningLabel = new JLabel("Warning: constraint coefficient input not valid");
      warningLabel.setVisible(false);
      addElementToMain(warningLabel);
   } // constructor

   //.........................................................................

   public void reset() {

   } // reset()

   //.........................................................................

   public void setXY(Point2D.Double xy) {
      setXY(xy.x, xy.y);
   } // setXY(Point2D.Double)

   //.........................................................................

   public void setXY(double x, double y) {
      // The initial X and Y text fields are assigned in the constructor, so they are set before
      // this runs.
      initialX_TextField.setText(numberFormat.format(x));
      initialY_TextField.setText(numberFormat.format(y));
   } // setXY(double,double)

   //.........................................................................

   public void clearConstraints() {
      // Detaches every row from the panel, then replaces the Vector instead of clearing it while
      // iterating.
      for (JPanel elem : equations) {
         remove(elem);
      }
      // clear equations
      equations = new Vector<JPanel>();
   }

   //.........................................................................

   public void addConstraint(double xcoeff, double ycoeff, double b) {
      JPanel eqPanel = new JPanel();
      eqPanel.setLayout(new BoxLayout(eqPanel, BoxLayout.X_AXIS));
      eqPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      // The label is built by plain double concatenation, e.g. coefficients 1.0, -3.0 and bound
      // -12.0 give "1.0x + -3.0y >= -12.0".
      JLabel newEq = new JLabel("" + xcoeff + "x + " + ycoeff + "y >= " + b);
      JButton rmButton = new JButton("remove");
      // Each row gets its own listener, which finds the row through the clicked button's parent.
      rmButton.addActionListener(new removeListener());

      eqPanel.add(newEq);
      eqPanel.add(rmButton);
      equations.addElement(eqPanel);
      addElementToMain(eqPanel);
   }

   //.........................................................................

   public Point2D.Double getInitialVector() {
      double x = 0.0;
      double y = 0.0;
      try {
         // If either field fails to parse, including when it is empty, both coordinates fall back
         // to 0.0, so a partly valid entry still yields the origin.
         x = Double.valueOf(initialX_TextField.getText());
         y = Double.valueOf(initialY_TextField.getText());
      } catch (NumberFormatException numberFormatException) {
         x = 0.0;
         y = 0.0;
      }
      return new Point2D.Double(x, y);
   }

   //*****************************************************************************
   class applyListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent e) {
         // current version does not allow new constraints after iterations
         // have started
         if (parent.getStepNumber() != 0)
            return;

         try {
            // All three values are parsed before anything changes, so one bad field leaves both
            // the parent and this panel untouched and only shows the warning.
            double xcoeff = Double.valueOf(X_TextField.getText());
            double ycoeff = Double.valueOf(Y_TextField.getText());
            double b = Double.valueOf(B_TextField.getText());

            // The parent gets the constraint before the row is shown, appending in the same order
            // so indices stay matched.
            parent.addConstraint(xcoeff, ycoeff, b);
            warningLabel.setVisible(false);
            addConstraint(xcoeff, ycoeff, b);
         } catch (NumberFormatException numberFormatException) {
            warningLabel.setVisible(true);
         }
      } // actionPerformed(ActionEvent)
   } // class applyListener

   //*****************************************************************************
   class removeListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent e) {
         // current version does not allow deletion of constraints after iterations
         // have started
         if (parent.getStepNumber() != 0)
            return;

         JButton rmButton = (JButton) e.getSource();
         JPanel rmPanel = (JPanel) rmButton.getParent();
         // Removing the row from equations moves every later row down by one index, and the same
         // index is then given to the parent.
         int idx = equations.indexOf(rmPanel);
         equations.remove(idx);
         remove(rmPanel);
         parent.rmConstraint(idx);
      } // actionPerformed(ActionEvent)
   } // class removeListener

} // class InputPanel
//=============================================================================
