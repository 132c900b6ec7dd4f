/*
 * Lists the three steps of a penalty-method loop as bulleted rows, highlights the current one, and
 * drives the parent through that loop in response to clicks. start() highlights a chosen row and
 * calls prepareToChooseRho(), which has the parent increase rho, unlocks the slider and the Done
 * button, and disables Next. Done (actionPerformed) locks the slider again, applies and replots
 * rho, and moves to step 2. A press on Next or on the highlighted row at step 2 computes the
 * minimum, prepares the next rho and goes back to step 1, so after start the loop alternates
 * between steps 1 and 2.
 */
package optimization.Penalty_ConstrainedOptimization;

import FormattedComponents.FormattedLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public
class StepsPanel
    extends JPanel
    implements MouseListener, MouseMotionListener, ActionListener
{
   Penalty_ConstrainedOptimization  parent;
   /**
    * Index of the highlighted row, from 0 to 2. It is -1 from construction until start() or
    * reset() runs, and the hover handlers test for that value.
    */
   int                stepNumber;
   int                iterationCounter;
   FormattedLabel [ ] stepLabels;
   FormattedLabel     separatorLabel;
   FormattedLabel     nextLabel;
   /**
    * One icon per row: the row at stepNumber shows bulletIcon and every other row shows
    * hiddenBulletIcon.
    */
   JLabel []          bulletLabels;
   Box [ ]            labelBoxes;
   Box                separatorBox;
   Box                nextBox;
   String []          basicStepStrings;

   boolean       pointSelected;
   Point2D.Double tempXYpoint;

   final Color nextStepButtonColor   = new Color(150,0,0);
   final Color backgroundColor = new Color(180,180,255);
   final Color bulletColor           = new Color(100,100,200);
   /**
    * Same colour as the bullet, so the highlighted text matches its visible bullet.
    */
   final Color currentStepColor      = bulletColor;
   final Color hoverColor            = new Color(0,0,220);
   final Color hoverBackgroundColor  = new Color(200,200,200);
   final Color nextHoverColor        = new Color(230,0,0);
   final Color baseColor             = Color.black;
   boolean       changed                    = false;

   private final String nextString = ">> NEXT >>";
   private final String separator  = "---------------------";

   private JButton doneButton;
   private ImageIcon bulletIcon;
   private ImageIcon hiddenBulletIcon;

   /**
    * Gates presses and hover styling on nextLabel. It is false while rho is being chosen and true
    * once Done has been pressed.
    */
   private boolean  nextButtonEnabled;

   private final int numberOfSteps = 3;
   public final int  firstLoopStep = 1;

   public
   StepsPanel( Penalty_ConstrainedOptimization parentClass )
   {
      parent        = parentClass;
      pointSelected = false;
      iterationCounter = 0;
      setBorder(new BevelBorder(BevelBorder.RAISED) );
      setBackground(backgroundColor);

      nextButtonEnabled = true;

      basicStepStrings  = new String[numberOfSteps];

      basicStepStrings[0] = "Choose initial guess x";
      basicStepStrings[1] = "Choose \u03c1";
      basicStepStrings[2] = "Compute minimum of \u03a6_\u03c1";

      // The hidden bullet is drawn in the panel background colour, so every row reserves the same
      // 10-pixel space and its text stays aligned whether or not the bullet is visible.
      bulletIcon        = createBulletIcon(bulletColor);
      hiddenBulletIcon  = createBulletIcon(backgroundColor);

      setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

      stepLabels = new FormattedLabel[numberOfSteps];

      // Parallel arrays: each piece of text is rendered in the style at the same index, so "x" is
      // bold here and ρ below is a subscript of Φ.
      String [] labelString0 = {"Choose initial guess ", "x"};
      String [] labelStyles0 = {"regular", "bold"};
      stepLabels[0] = new FormattedLabel( labelString0, labelStyles0 );

      stepLabels[1] = new FormattedLabel(basicStepStrings[1]);

      String [] labelString2 = {"Compute minimum of \u03a6", "\u03c1"};
      String [] labelStyles2 = {"regular", "subscript"};
      stepLabels[2] = new FormattedLabel( labelString2, labelStyles2 );

      labelBoxes = new Box[numberOfSteps];
      bulletLabels = new JLabel[numberOfSteps];

      // Each row holds a bullet, a label and then glue that pushes both to the left. The panel
      // listens to every label so that presses and hover reach the handlers below.
      for(int i=0; i<numberOfSteps; i++)
      {
         stepLabels[i].addMouseListener(this);
         stepLabels[i].addMouseMotionListener(this);

         bulletLabels[i] = new JLabel(hiddenBulletIcon);

         labelBoxes[i] = Box.createHorizontalBox();
         labelBoxes[i].add(bulletLabels[i]);
         labelBoxes[i].add(stepLabels[i]);
         labelBoxes[i].add(Box.createHorizontalGlue());
         add(labelBoxes[i]);
      }

      doneButton = new JButton("Done");
      // Only the final width and height matter. The width comes from the button's own text and the
      // height is fixed at 22. Setting the preferred, minimum and maximum sizes to the same value
      // keeps the box layout from stretching the button across the row.
      Dimension buttonSize = labelBoxes[1].getSize();
      buttonSize.width = doneButton.getPreferredSize().width;
      buttonSize.height = 22;
      doneButton.setSize(buttonSize);
      doneButton.setPreferredSize(buttonSize);
      doneButton.setMaximumSize(buttonSize);
      doneButton.setMinimumSize(buttonSize);
      doneButton.setEnabled(false);
      doneButton.addActionListener(this);
      doneButton.setCursor( Globals.handCursor );
      // Done sits at the end of the "Choose ρ" row, beside the step it completes.
      labelBoxes[1].add(doneButton);

      separatorLabel = new FormattedLabel(separator,"largebold");
      separatorLabel.setForeground(Color.gray);
      separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());

      nextLabel = new FormattedLabel(nextString,"largebold");
      nextLabel.setForeground(nextStepButtonColor);
      // Uses the separator's preferred size as its maximum, so the Next label is capped at the
      // separator's width.
      nextLabel.setMaximumSize(separatorLabel.getPreferredSize());
      nextLabel.addMouseListener(this);
      nextLabel.addMouseMotionListener(this);

      separatorBox = Box.createHorizontalBox();
      nextBox      = Box.createHorizontalBox();

      separatorBox.add(separatorLabel);
      separatorBox.add(Box.createGlue());
      nextBox.add(nextLabel);
      nextBox.add(Box.createGlue());

      add(separatorBox);
      add(nextBox);

      stepNumber = -1;
   }

   private
   ImageIcon createBulletIcon(Color _bulletColor)
   {
      // Draws a 10x10 bullet: a ring touching the edges with a 4x4 dot inside. The image is RGB
      // with no alpha, so its corners are painted in backgroundColor to blend with the panel.
      // Passing backgroundColor as _bulletColor therefore yields an icon that cannot be told apart
      // from the background.
      BufferedImage bulletImage = new BufferedImage(10,10,BufferedImage.TYPE_INT_RGB);
      Graphics2D graphics2d = bulletImage.createGraphics();
      graphics2d.setBackground(backgroundColor);
      graphics2d.clearRect(0,0,10,10);
      graphics2d.setColor(_bulletColor);
      graphics2d.drawOval(0,0,9,9);
      graphics2d.fillOval(3,2,4,4);

      return new ImageIcon(bulletImage);
   }
   public
   void start( int initialStepNumber )
   {
      // Precondition: initialStepNumber must be 0, 1 or 2. Any other value throws
      // ArrayIndexOutOfBoundsException at the highlight below, after stepNumber has already been
      // changed.
      stepNumber = initialStepNumber;

      // Clears every row first, so only one row ends up highlighted whatever was highlighted
      // before.
      for(int i=0 ; i<numberOfSteps; i++)
      {
         stepLabels[i].setForeground(baseColor);
         stepLabels[i].setTransparent(true);
         stepLabels[i].setCursor(Globals.defaultCursor);
         stepLabels[i].setBackground(backgroundColor);
         bulletLabels[i].setIcon(hiddenBulletIcon);
      }
      nextLabel.setForeground(nextStepButtonColor);
      nextLabel.setTransparent(true);
      nextLabel.setCursor(Globals.defaultCursor);
      nextLabel.setBackground(backgroundColor);

      stepLabels[stepNumber].setForeground(currentStepColor);
      stepLabels[stepNumber].setTransparent(true);
      stepLabels[stepNumber].setBackground(backgroundColor);
      stepLabels[stepNumber].setCursor(Globals.handCursor);
      bulletLabels[stepNumber].setIcon(bulletIcon);

      // Runs whatever the starting step is, so each start raises rho once and leaves Done enabled
      // and Next disabled.
      prepareToChooseRho();
      repaint();
   }

   private
   void prepareToChooseRho()
   {
      // this function should be called to prepare to choose rho. This will automatically
      // increase the rho value, then set the enable the slider and button to allow user
      // to refine rho.

      parent.increaseRho();

      parent.setEnabledSlider(true);
      doneButton.setEnabled(true);
      nextButtonEnabled = false;
      nextLabel.setCursor(Globals.defaultCursor);
   }

   public
   char sign( double value )
   {
      // Zero gives '+', and so does -0.0 because -0.0 >= 0.0 is true. NaN fails the test and gives
      // '-'.
      if( value >= 0.0 )
         return '+';
      else
         return '-';
   }

   public
   void reset()
   {
      this.iterationCounter = 0;
      // Returns to step 0 but highlights no row. The Done button, the slider and nextButtonEnabled
      // keep their current state.
      this.stepNumber       = 0;

      for(int i=0; i<numberOfSteps; i++)
      {
         stepLabels[i].setForeground(baseColor);
         stepLabels[i].setTransparent(true);
         stepLabels[i].setCursor(Globals.defaultCursor);
         stepLabels[i].setBackground(backgroundColor);
         bulletLabels[i].setIcon(hiddenBulletIcon);
      }

      nextLabel.setForeground(nextStepButtonColor);
      nextLabel.setTransparent(true);
      nextLabel.setCursor(Globals.defaultCursor);
      nextLabel.setBackground(backgroundColor);
      repaint();
   }

   private
   void changeCurrentStep(int previousStep, int _step)
   {
      // Clears the previous row before highlighting the new one. A call with equal arguments, such
      // as (2,2) when Done is pressed on step 2, therefore still leaves that row highlighted.
      stepLabels[previousStep].setForeground(baseColor);
      stepLabels[previousStep].setTransparent(true);
      stepLabels[previousStep].setBackground(backgroundColor);
      stepLabels[previousStep].setCursor(Globals.defaultCursor);
      bulletLabels[previousStep].setIcon(hiddenBulletIcon);

      stepNumber = _step;
      stepLabels[stepNumber].setForeground(currentStepColor);
      stepLabels[stepNumber].setTransparent(true);
      stepLabels[stepNumber].setBackground(backgroundColor);
      stepLabels[stepNumber].setCursor(Globals.handCursor);
      bulletLabels[stepNumber].setIcon(bulletIcon);

      parent.repaintAll();
   }

   private
   void executeStep(int stepNum)
   {
      // Both callers pass stepNumber, so the check inside each case holds. Step 1 falls to default
      // and a press there does nothing, because that step is finished with the Done button.
      switch( stepNum )
      {
        case 0:
          // the first step of the iteration (choosing the initial guess vector). The user
          // manually selects an initial point. Then clicks the next button to proceed to
          // the next step.
          if( stepNumber == 0 )
          {
             prepareToChooseRho();
             changeCurrentStep(0,1);
          }
          break;
        case 2:
             if( stepNumber == 2 )
             {
                // Computes the minimum and redraws the point. It then raises rho for the next pass
                // through prepareToChooseRho(), adds a table row, and returns the highlight to
                // step 1.
                parent.calculatePhiRhoMinimum();

                parent.updatePointGraphics();
                prepareToChooseRho();
                parent.DisplayNewInfoTableRow();
                changeCurrentStep(2,1);
             }
             break;
        default:
           break;
      }
   }

   /**
    * doneButton is the only registered action source. The highlight is moved from the current
    * step to 2. The slider is locked and Next re-enabled before the chosen
    * rho is applied and Φ_ρ replotted.
    */
   public
   void actionPerformed( ActionEvent actionEvent )
   {
      parent.setEnabledSlider(false);
      doneButton.setEnabled(false);
      nextButtonEnabled = true;
      nextLabel.setCursor(Globals.handCursor);

      parent.setRho();
      parent.replotPhiRho();
      // Passing stepNumber as the previous row clears whichever step was highlighted. The loop
      // then waits at step 2 for a press on Next or on that row.
      changeCurrentStep(stepNumber,2);
      parent.DisplayNewInfoTableRow();
   }

   public
   void mousePressed(MouseEvent mouseEvent)
   {
      try
      {
         // A source that is not a FormattedLabel throws ClassCastException, and while stepNumber
         // is -1 the array index below is out of range. The empty catch absorbs both, so such
         // presses do nothing.
         FormattedLabel source = (FormattedLabel)mouseEvent.getSource();

         // When Next is disabled, a press on it falls through to the second test, which fails
         // because nextLabel is not a step label, so nothing happens.
         if( ( source.equals(nextLabel) ) && ( nextButtonEnabled ) )
         {
            executeStep(stepNumber);
         }
         else if(  source.equals( stepLabels[stepNumber] ) )
         {
            executeStep(stepNumber);
         }
      }
      catch(Exception e)
      {
      }
   }

   public
   void mouseMoved(MouseEvent mouseEvent)
   {
   }

   public
   void mouseExited(MouseEvent mouseEvent)
   {
      try
      {
         FormattedLabel source = (FormattedLabel)mouseEvent.getSource();

         // Restores Next's normal colours without checking nextButtonEnabled. When no hover
         // styling was applied, this just sets the same colours again.
         if( ( source.equals(nextLabel) ) && ( stepNumber != -1 ) )
         {
            nextLabel.setForeground(nextStepButtonColor);
            nextLabel.setBackground(backgroundColor);
         }
         else if(  source.equals( stepLabels[stepNumber] ) )
         {
            stepLabels[stepNumber].setForeground(currentStepColor);
            stepLabels[stepNumber].setBackground(backgroundColor);
         }
      }
      catch(Exception e)
      {
      }
      repaint();
   }

   public
   void mouseEntered(MouseEvent mouseEvent)
   {
      try
      {
         FormattedLabel source = (FormattedLabel)mouseEvent.getSource();

         // Hover styling goes only to Next while it is enabled, or to the highlighted row. Other
         // rows get none, in line with only the current step reacting to presses.
         if( ( source.equals(nextLabel) ) && ( stepNumber != -1 ) && nextButtonEnabled)
         {
            nextLabel.setForeground(nextHoverColor);
            nextLabel.setBackground(hoverBackgroundColor);
         }
         else if(  source.equals( stepLabels[stepNumber] ) )
         {
            stepLabels[stepNumber].setForeground(hoverColor);
            stepLabels[stepNumber].setBackground(hoverBackgroundColor);
         }
      }
      catch(Exception e)
      {
      }
      parent.repaintAll();
   }

   public
   void mouseDragged(MouseEvent e){}

   public
   void mouseReleased(MouseEvent e){}

   public
   void mouseClicked(MouseEvent e){}
}
