package least_square.GramSchmidt;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  The ButtonPanel class holds and manages the refresh and reset button.
 */
public class ButtonPanel extends JPanel implements ActionListener 
{
 /**
 *  Reference to GramSchmidt
 *
 *@see GramSchmidt
 */
 private GramSchmidt parent;
 
 /**
 *  Refresh button. Redraws the user's vectors and restarts the demo
 *
 *@see   JButton
 */
 private JButton refreshButton;
 
 
 /**
 *  Reset button. Clears all vectors and graphics and waits for new input
 *
 *@see   JButton
 */
 private JButton resetButton;
 
/**
   * Constructs the ButtonPanel object.
   *
   * @param   parentClass  Reference to parent class
   */
 public ButtonPanel(GramSchmidt parentClass)
    {
       parent = parentClass;
       setLayout(new GridLayout(2,1));
    
       refreshButton = new JButton("Refresh");
       refreshButton.addActionListener(this);
       add(refreshButton);
    
       resetButton = new JButton("Reset");
       resetButton.addActionListener(this);
       add(resetButton);

       // Pinning the maximum to the preferred size keeps the vertical BoxLayout of the parent from
       // stretching the two buttons.
       setMaximumSize(getPreferredSize());
       }
    
       /**
       *  Handler for button events. Refreshes the demo or resets all data.
       *  @param evt  The event object corresponding to this event.
       */
       public void actionPerformed(ActionEvent evt)
       {
          Object actionSource = evt.getSource();
          if (actionSource == refreshButton)
	  {
	      // Refresh needs both vectors; a2 is only set by the second click, so a null a2 means
	      // there is nothing to replay yet.
	      if (parent.a2 == null) return;

	      // Old arrows are removed by name before the vectors are re-added, otherwise each refresh
	      // would stack a second copy of every object on the plot.
	      parent.removeAllGraphicsObjects();
	      parent.setVector1(parent.a1);
	      parent.setVector2(parent.a2);
	      parent.startDemo();
	  }
          // Both buttons are tested independently; the source can match only one of them, so at
          // most one branch runs.
          if (actionSource.equals(resetButton))
          {
             parent.resetAll();
          }
       }
}
