/*
 * Builds a Swing panel that plots B-splines on integer knots for a degree chosen from a combo box.
 * Each choice rebuilds the knot vector and BSplineSet, then repaints the GraphicsField, which is
 * given this panel and whose getters expose the current set and degree.
 */
package interpolation.bspline;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alledex.IntegerRangeComboBoxModel;

/** <h4>B-splines on integer knots</h4>

   <blockquote><p>

   This panel displays the B-splines of a user-selected degree
   on a set of equally spaced integer knots.

   </p></blockquote>

   @see interpolation.bspline.BSplineSet
   @see interpolation.bspline.GraphParameters
   @see interpolation.bspline.GraphicsField
*/

public class BSpline extends JPanel
{
   private static final int MIN_DEGREE = 0;
   private static final int MAX_DEGREE = 13;
   private static final int DEFAULT_DEGREE=1;

   private BSplineSet bss;
   private int deg;

   private GraphicsField gf;

   private JComboBox degreeSelect;
   
   private JPanel buildMainPanel()
   {
      JPanel mainPanel = new JPanel(new BorderLayout());

      gf = new GraphicsField(this);
      gf.setMinimumSize(new Dimension(350, 350));
      gf.setPreferredSize(new Dimension(350, 350));
      // The horizontal data range of 0 to 14 matches the core knots 0..14, and y runs from 0 to 1.
      gf.setParameters(new GraphParameters(0,140,20, 2,10,2, 0.0,14.0, 0.0,1.0));

      JPanel controls = new JPanel();
      controls.add(new JLabel("Degree"));

      degreeSelect = new JComboBox(new IntegerRangeComboBoxModel(MIN_DEGREE,MAX_DEGREE));
      degreeSelect.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            deg = ((Integer) degreeSelect.getSelectedItem()).intValue();
   
            // Knots run from (-deg-1)/2 to 14 + (deg+1)/2 under Java's truncating division,
            // padding both sides of 0..14: deg 1 gives -1..15 (17 knots), deg 3 gives -2..16 (19),
            // and deg 0 gives just 0..14.
            double[] knotVals = new double[15+(deg+1)/2 - (-1*deg-1)/2];
   
            for (int i=0; i<15+(deg+1)/2 - (-1*deg-1)/2; i++)
               knotVals[i] = i+(-1*deg-1)/2;
   
            bss = new BSplineSet(knotVals);
   
            gf.repaint();
         }
      });

      controls.add(degreeSelect);

      mainPanel.add(gf, BorderLayout.CENTER);
      mainPanel.add(controls, BorderLayout.SOUTH);
      degreeSelect.setSelectedIndex(DEFAULT_DEGREE - MIN_DEGREE);

      // Sets deg and bss directly, so the default state holds whether or not the selection change
      // reached the listener.
      deg=DEFAULT_DEGREE;

      double[] knotVals = new double[15+(deg+1)/2 - (-1*deg-1)/2];
      for (int i=0; i<15+(deg+1)/2 - (-1*deg-1)/2; i++)
         knotVals[i] = i+(-1*deg-1)/2;
      bss = new BSplineSet(knotVals);

      return mainPanel;
   }

   /** Constructs the B-spline panel */
   public BSpline()
   {
      add(buildMainPanel());
   }

   public BSplineSet getBSplineSet() { return bss; }
   public int getDegree() { return deg; }
}
