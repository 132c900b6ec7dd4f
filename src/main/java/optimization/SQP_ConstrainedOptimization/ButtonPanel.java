/*
 * Offers two preset problems plus Refresh and Reset All, and routes every press through
 * actionPerformed, which tells the buttons apart by identity. Each preset clears the demo with
 * resetAll(), then sets two function strings, the plot bounds, the contour count, zero-level
 * implicit plotting for function index 1 and a starting point, and only then calls startDemo().
 * Refresh keeps the current problem and restarts it, clearing the stored graphics before the
 * values are refreshed.
 */
package optimization.SQP_ConstrainedOptimization;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/*
    The purpose of the button panel is to put example buttons in one location, make a few
    pre-selected problems available to the user so they can skip messy parameter entry
    to see how this demo works, and to put the reset button for the entire demo in a place
    that can be easily referenced by the user.
 */

public
class ButtonPanel
    extends JPanel
    implements ActionListener
{
   private SQP_ConstrainedOptimization  parent;

   private JButton exampleButton;
   private JButton example2Button;

   private JButton resetButton;
   private JButton refreshButton;

   public
   ButtonPanel( SQP_ConstrainedOptimization parentClass )
   {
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

      setLayout( new BoxLayout(this, BoxLayout.Y_AXIS ) );
      add(firstPanel);
      add(secondPanel);
   }
   public
   void actionPerformed(ActionEvent actionEvent)
   {
      Object actionSource = actionEvent.getSource();
      // JButton keeps Object's identity-based equals, so each test matches only that exact button
      // instance.
      if( actionSource.equals( exampleButton ) )
      {
         setExample();
      }
      else if( actionSource.equals( example2Button ) )
      {
         setExample2();
      }
      else if( actionSource.equals( refreshButton ) )
      {
         parent.setCursor( Globals.waitCursor );
         parent.restart();
         parent.contourPanel.clearGraphicsVector();
         parent.refreshValues();
      }
      else if( actionSource.equals( resetButton ) )
      {
         parent.resetAll();
      }
   }

   public
   void setExample()
   {
      // resetAll() comes first, so the earlier problem's state is gone before the new functions
      // and bounds are applied.
      parent.resetAll();
      parent.setCursor( Globals.waitCursor );
      String [] functionStrings = new String [2];
      functionStrings[0] = "0.5*x^2+2.5*y^2";
      functionStrings[1] = "y-x+1";
      parent.setFunctions(functionStrings);
      parent.contourPanel.setXYbounds(-3.0,3.0,-3.0,3.0);
      parent.contourPanel.setNumContours(20);
      // Function index 1 is drawn as an implicit curve at level 0, here the line y - x + 1 = 0,
      // that is y = x - 1.
      parent.contourPanel.setImplicitPlotting(1,true);
      parent.contourPanel.setImplicitContourLevel(1,0.0);
      // The start (2,2) lies inside the ±3 window and off that line, since 2 - 2 + 1 = 1.
      Point2D.Double xy = new Point2D.Double(2.0,2.0);
      parent.setInitialVector(xy);
      parent.startDemo();
      parent.repaint();
   }

   public
   void setExample2()
   {
      parent.resetAll();
      parent.setCursor( Globals.waitCursor );
      String [] functionStrings = new String[2];
      functionStrings[0] = "2*pi*x*(x+y)";
      functionStrings[1] = "pi*x^2*y-1000";
      parent.setFunctions(functionStrings);
      // The window is ten times wider than in Example 1 so that the start (12,24) fits. The
      // level-0 curve here is pi*x^2*y = 1000.
      parent.contourPanel.setXYbounds(-30.0,30.0,-30.0,30.0);
      parent.contourPanel.setNumContours(20);
      parent.contourPanel.setImplicitPlotting(1,true);
      parent.contourPanel.setImplicitContourLevel(1, 0.0 );
      Point2D.Double xy = new Point2D.Double(12.0,24.0);
      parent.setInitialVector(xy);
      parent.startDemo();
      parent.repaint();
   }
}
