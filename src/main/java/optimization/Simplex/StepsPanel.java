/*
 * Shows the simplex method as a vertical list of three step labels, each with a bullet, followed
 * by a separator and a red NEXT label, and drives the algorithm from clicks on them. stepNumber
 * holds the current step: it is -1 until start is called and again after reset. A press on NEXT or
 * on the highlighted step label runs executeStep for the current step. executeStep calls
 * computations on the Simplex parent and then moves the highlight: step 0 goes to 1, 1 goes to 2,
 * and 2 goes back to 1, so the last two steps loop. Mouse enter and exit only recolour the labels
 * as hover feedback.
 */
package optimization.Simplex;

import FormattedComponents.FormattedLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StepsPanel extends JPanel
implements MouseListener, MouseMotionListener
{
	Simplex parent;
	
	/**
	 * Index of the highlighted step, from 0 to 2, or -1 when no step is active. The mouse handlers
	 * index stepLabels with it, so -1 makes them throw, and they catch that exception.
	 */
	int stepNumber;
	int iterationCounter;
	
	FormattedLabel [] stepLabels;

	FormattedLabel separatorLabel;
	FormattedLabel nextLabel;
	JLabel[] bulletLabels;
	
	Box [] labelBoxes;
	Box separatorBox;
	Box nextBox;

	String [] basicStepStrings;
	boolean pointSelected;
	Point2D.Double tempXYpoint;
	
	final Color nextStepButtonColor = 
			new Color(150, 0,0);
	final Color backgroundColor = 
			new Color(180,180,255);
	final Color bulletColor = 
			new Color(100,100,200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = 
			new Color(0,0,220);
	final Color hoverBackgroundColor = 
			new Color(200,200,200);
	final Color nextHoverColor = 
			new Color(230,0,0);
	final Color baseColor = 
			Color.black; 
	
	boolean changed;

	private final String nextString = ">> NEXT >>";
	private final String separator = "---------------------";
	private ImageIcon bulletIcon;
	private ImageIcon hiddenBulletIcon;
	private boolean nextButtonEnabled;

	/**
	 * Size of stepLabels, bulletLabels, labelBoxes and basicStepStrings. The indices initialStep,
	 * firstLoopStep and firstLoopStep+1 fill exactly these three slots.
	 */
	private final int numberOfSteps = 3;

	public final int initialStep = 0;
	public final int firstLoopStep = 1;


	private static int violate = -1;

	public StepsPanel(Simplex parentClass)
	{
		changed = false;
		this.parent = parentClass;

		// The following are not used in this program.
		this.pointSelected = false;
		this.iterationCounter = 0;
		// End of unused variables.

		this.setBorder(new BevelBorder(BevelBorder.RAISED));
		this.setBackground(this.backgroundColor);
		this.nextButtonEnabled = true;

		// Explanatory strings for steps:
		this.basicStepStrings = new String[this.numberOfSteps];
		this.basicStepStrings[this.initialStep] = "Compute a feasible intersection point";
		this.basicStepStrings[this.firstLoopStep] = "" +
				"Pivot tablet";
		this.basicStepStrings[this.firstLoopStep+1] =
				"Compute new intersection point";

		// Both bullets are 10 by 10 images. The hidden one is drawn in the panel background
		// colour, so an inactive step keeps the same indent as the active one while showing
		// nothing.
		this.bulletIcon = this.createBulletIcon(bulletColor);
		this.hiddenBulletIcon =  this.createBulletIcon(backgroundColor);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		this.stepLabels = new FormattedLabel [numberOfSteps];
		{
			String[] labelString = new String [1];
			labelString[0] = "Compute a feasible vertex";
			String[] labelStyles = {"regular"};
			this.stepLabels[this.initialStep] = new FormattedLabel (
					labelString, labelStyles);
		}
		{
			String[] labelString = new String [1];
			labelString[0] = "Change basis";
			String[] labelStyles = {"regular"};
			this.stepLabels[this.firstLoopStep] = new FormattedLabel (
					labelString, labelStyles);
		}
		{
			String[] labelString = new String [1];
			labelString[0] = "Compute new vertex";
			String[] labelStyles = {"regular"};
			this.stepLabels[this.firstLoopStep+1] = new FormattedLabel (
					labelString, labelStyles);
		}

		this.labelBoxes = new Box [numberOfSteps];

		this.bulletLabels = new JLabel [numberOfSteps];

		for (int i = 0; i < numberOfSteps; ++i)
		{
			this.stepLabels[i].addMouseListener(this);
			this.stepLabels[i].addMouseMotionListener(this);

			this.bulletLabels[i] = new JLabel( this.hiddenBulletIcon);

			this.labelBoxes[i] = Box.createHorizontalBox();
			this.labelBoxes[i].add(this.bulletLabels[i]);
			this.labelBoxes[i].add(this.stepLabels[i]);
			this.labelBoxes[i].add(Box.createHorizontalGlue());

			this.add(this.labelBoxes[i]);
		}

		this.separatorLabel = new FormattedLabel (separator, "largebold");
		this.separatorLabel.setForeground(Color.gray);
		this.separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());
		this.nextLabel = new FormattedLabel (nextString, "largebold");
		this.nextLabel.setForeground(nextStepButtonColor);
		// NEXT is capped at the separator's preferred size so both rows share one width, and the
		// glue after each label keeps it left-aligned.
		this.nextLabel.setMaximumSize(separatorLabel.getPreferredSize());
		this.nextLabel.addMouseListener(this);
		this.nextLabel.addMouseMotionListener(this);

		this.separatorBox = Box.createHorizontalBox();
		this.nextBox = Box.createHorizontalBox();

		this.separatorBox.add(this.separatorLabel);		
		this.separatorBox.add(Box.createGlue());
		this.nextBox.add(this.nextLabel);
		this.nextBox.add(Box.createGlue());

		this.add(separatorBox);
		this.add(nextBox);

		// No step is active until start is called.
		this.stepNumber = -1;

	}

	/** This method creates the custom "bullet" indicators for the steps. */
	private ImageIcon createBulletIcon(Color _bulletColor)
	{
		// The image is cleared to the background colour first. Then a circle outline spanning 0 to
		// 9 and a 4-pixel filled dot at (3,2) are drawn in the given colour.
		BufferedImage bulletImage = 
			new BufferedImage(10,10,BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2d = bulletImage.createGraphics();
		graphics2d.setBackground(backgroundColor);
		graphics2d.clearRect(0,0,10,10);
		graphics2d.setColor(_bulletColor);
		graphics2d.drawOval(0,0,9,9);
		graphics2d.fillOval(3,2,4,4);
		return ( new ImageIcon(bulletImage) );
	}

	/**
	 * Begins using the steps panel, setting the initial step to
	 * <code>initialStepNumber</code>.
	 * @param initialStepNumber The step at which to begin.
	 */
	public void start(int initialStepNumber)
	{
		// initialStepNumber must be 0, 1 or 2. Any other value makes the stepLabels access below
		// throw ArrayIndexOutOfBoundsException, after the loop has already reset all labels.
		this.stepNumber = initialStepNumber;

		for (int i = 0; i < numberOfSteps; ++i)
		{
			this.stepLabels[i].setForeground(baseColor);
			this.stepLabels[i].setTransparent(true);
			this.stepLabels[i].setCursor(Globals.defaultCursor);
			this.stepLabels[i].setBackground(this.backgroundColor);

			this.bulletLabels[i].setIcon( this.hiddenBulletIcon);
		}
		this.nextLabel.setForeground(nextStepButtonColor);
		this.nextLabel.setTransparent(true);
		this.nextLabel.setCursor(Globals.defaultCursor);
		this.nextLabel.setBackground(this.backgroundColor);

		// The chosen step is highlighted only after every label is reset to the base colour and
		// the hidden bullet, so exactly one step shows the bullet and the hand cursor.
		this.stepLabels[stepNumber].setForeground(this.currentStepColor);
		this.stepLabels[stepNumber].setTransparent(true);
		this.stepLabels[stepNumber].setBackground(this.backgroundColor);
		this.stepLabels[stepNumber].setCursor(Globals.handCursor);
		this.bulletLabels[stepNumber].setIcon(this.bulletIcon);

		this.nextLabel.setCursor(Globals.handCursor);
		
		this.repaint();
	}

	/**
	 * Zero counts as positive and gives '+'. NaN fails the comparison and gives '-'.
	 */
	public char sign(double value)
	{
		if (value >= 0)
		{
			return '+';
		}
		return '-';
	}

	/**
	 * Resets the <code>steps panel</code> to its initial state.
	 */
	public void reset()
	{
		this.iterationCounter = 0;
		// Unlike start, this leaves NEXT with the default cursor and no step highlighted. Until
		// start is called again, the mouse handlers see stepNumber -1.
		this.stepNumber = -1;
		for (int i = 0; i < numberOfSteps; ++i)
		{
			this.stepLabels[i].setForeground(baseColor);
			this.stepLabels[i].setTransparent(true);
			this.stepLabels[i].setCursor(Globals.defaultCursor);
			this.stepLabels[i].setBackground(this.backgroundColor);

			this.bulletLabels[i].setIcon(this.hiddenBulletIcon);
		}

		this.nextLabel.setForeground(nextStepButtonColor);
		this.nextLabel.setTransparent(true);
		this.nextLabel.setCursor(Globals.defaultCursor);
		this.nextLabel.setBackground(this.backgroundColor);

		this.repaint();
	}

	/**
	 * Clears the highlight from previousStep, then highlights _step and makes it current.
	 * previousStep must be a valid index because it is read before stepNumber changes. The method
	 * ends with parent.repaintAll rather than a local repaint.
	 */
	private void changeCurrentStep(int previousStep, int _step)
	{		
		this.stepLabels[previousStep].setForeground(baseColor);
		this.stepLabels[previousStep].setTransparent(true);
		this.stepLabels[previousStep].setBackground(this.backgroundColor);
		this.stepLabels[previousStep].setCursor(Globals.defaultCursor);
		this.bulletLabels[previousStep].setIcon(this.hiddenBulletIcon);

		stepNumber = _step;

		this.stepLabels[stepNumber].setForeground(this.currentStepColor);
		this.stepLabels[stepNumber].setTransparent(true);
		this.stepLabels[stepNumber].setBackground(this.backgroundColor);
		this.stepLabels[stepNumber].setCursor(Globals.handCursor);
		this.bulletLabels[stepNumber].setIcon(this.bulletIcon);

		this.parent.repaintAll();
	}

	/**
	 * stepNum selects which computation runs, and each case also requires it to equal stepNumber,
	 * so only the current step can act. A value of -1, as when NEXT is pressed before start,
	 * matches no case and does nothing.
	 */
	private void executeStep(int stepNum)
	{		
		switch(stepNum)
		{
		case initialStep:
			if (stepNumber == initialStep)
			{
				this.parent.calcInitialPoint();
				
				// repaint the initial point:
				if (this.parent.removeGraphicsObject("xyPoint") != null)
				{
					this.parent.removeGraphicsObject("xyPoint");
					this.parent.addGraphicsPoint(
					this.parent.xyPoint, this.parent.xyColor, this.parent.POINT_NAME);
				}
				
				this.parent.changeBoundColor();
				
				// Step 0 runs once per start, because afterwards the highlight moves into the loop
				// and does not return to 0.
				changeCurrentStep(initialStep, firstLoopStep);
			}
			break;

		case firstLoopStep:
			if (stepNumber == firstLoopStep)
			{
				// calcNextPoint returns a flag that is printed to standard output. The highlight
				// then moves to step 2 whatever its value.
				boolean keepGoing = this.parent.calcNextPoint();
				System.out.println("Keep going: " + keepGoing);
				this.parent.changeBoundColor();
				changeCurrentStep(firstLoopStep,firstLoopStep+1);
			}
			break;

		case firstLoopStep+1:
			if (stepNumber == firstLoopStep+1)
			{
				this.parent.setOutputPoint();

				// change output point color:
				if (this.parent.removeGraphicsObject("xyPoint") != null)
				{
					this.parent.removeGraphicsObject("xyPoint");
				}
				this.parent.addGraphicsPoint(
						this.parent.xyPoint, 
						this.parent.xyColor, 
						this.parent.POINT_NAME);

				this.parent.repaint();

				// Moving back to step 1 closes the loop, so repeated NEXT presses alternate
				// between pivoting and computing the new point: 1, 2, 1, 2 and so on.
				changeCurrentStep(firstLoopStep+1,firstLoopStep);

			}
			break;
		}
	}
	
	/**
	 * Returns startPoint minus vec, component by component. For example, start (3, 4) and vec (1,
	 * 2) give (2, 2).
	 */
	private Point2D.Double consEndpoint(Point2D.Double startPoint, Point2D.Double vec)
	{
		Point2D.Double endPoint = new Point2D.Double();
		endPoint.setLocation(
				startPoint.getX() - vec.getX(), startPoint.getY() - vec.getY());
		return endPoint;
	}
	
	/**
	 * A press source that is not a FormattedLabel fails the cast. A press on a step label while
	 * stepNumber is -1 indexes stepLabels[-1]. Both exceptions end in the empty catch, and nothing
	 * happens. A disabled NEXT falls through to the step-label comparison, which is false for it.
	 */
	public void mousePressed(MouseEvent mouseEvent)
	{
		FormattedLabel source;

		try
		{
			source = (FormattedLabel) mouseEvent.getSource();

			if (source.equals(nextLabel) && nextButtonEnabled)
			{
				executeStep(stepNumber);
			}
			else if (source.equals(stepLabels[stepNumber]))
			{
				executeStep(stepNumber);
			}							
		}
		catch (Exception e)			// It is expected that an exception arises here,
		{							// we are catching it.
			// Do nothing.
		}
	}

	public void mouseMoved(MouseEvent mouseEvent)
	{
	}

	public void mouseExited(MouseEvent mouseEvent)
	{
		FormattedLabel source;

		try
		{
			source = (FormattedLabel) mouseEvent.getSource();
			// With stepNumber -1, the NEXT branch is skipped and the else branch reads
			// stepLabels[-1], which throws and is swallowed, but the repaint below still runs.
			// Leaving a step label that is not current changes nothing.
			if (source.equals(nextLabel) && stepNumber != -1)
			{
				this.nextLabel.setForeground(nextStepButtonColor);
				this.nextLabel.setBackground(backgroundColor);
			}
			else if (source.equals(stepLabels[stepNumber]))
			{
				this.stepLabels[stepNumber].setForeground(this.currentStepColor);
				this.stepLabels[stepNumber].setBackground(this.backgroundColor);
			}
		}
		catch (Exception e)
		{
		}
		this.repaint();
	}

	public void mouseEntered(MouseEvent mouseEvent)
	{
		FormattedLabel source;

		try
		{
			source = (FormattedLabel) mouseEvent.getSource();
			// NEXT gets hover colours only when a step is active and the button is enabled. A step
			// label gets them only if it is the current one, so enter and exit stay in line with
			// the highlight set by start and changeCurrentStep.
			if (source.equals(nextLabel) && stepNumber != -1 && this.nextButtonEnabled)
			{
				this.nextLabel.setForeground(nextHoverColor);
				this.nextLabel.setBackground(hoverBackgroundColor);
			}
			else if (source.equals(stepLabels[stepNumber]))
			{
				this.stepLabels[stepNumber].setForeground(this.hoverColor);
				this.stepLabels[stepNumber].setBackground(this.hoverBackgroundColor);
			}
		}
		catch (Exception e)
		{
		}
		// Repaints through the parent rather than this panel, unlike mouseExited.
		this.parent.repaintAll();
	}

	public void mouseDragged(MouseEvent mouseEvent)
	{
	}

	public void mouseReleased(MouseEvent mouseEvent)
	{
	}

	public void mouseClicked (MouseEvent mouseEvent)
	{
	}


} /* StepsPanel */
