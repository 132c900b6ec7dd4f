package telvavex.Newton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Clickable list of the steps of a root-finding method (telvavex.Newton, Secant, InverseInterpolation,
 * bisection). A step runs only when its own row is clicked while it is the current step (or NEXT is
 * clicked), so the steps go in order; each module's StepsPanel names its steps and carries them out
 * in doStep. Below the steps stand a separator and NEXT, which turns gray once the iteration stops.
 */
public abstract class IterationStepsPanel extends JPanel implements MouseListener, MouseMotionListener
{
	protected int stepNumber;
	public int iterationCounter;
	Dimension size;
	AttributedString step[], defaultStep[], hoverStep[], selectedStep[];
	String basicStepStrings[];

	final int numberOfSteps, nextStepButton, separator;
	/** Rows above this one never act on a click. */
	final int firstActiveStep;
	final Font plainFont, largeBoldFont;
	final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR), handCursor = new Cursor(Cursor.HAND_CURSOR);
	final Color nextStepButtonColor = new Color(150,0,0), backgroundColor = new Color(180,180,255), bulletColor = new Color(100,100,200),
							currentStepColor = bulletColor,
		        hoverColor = new Color(0,0,220), hoverBackgroundColor = new Color(200,200,200),
		        nextHoverColor = new Color(230,0,0);

	/**
	 * The rows are the given steps, then the separator and NEXT. Clicks act from row firstActiveStep on.
	 */
	protected IterationStepsPanel (Font plainFont, Font largeBoldFont, int firstActiveStep, String... steps)
	{
		this.plainFont = plainFont;
		this.largeBoldFont = largeBoldFont;
		this.firstActiveStep = firstActiveStep;
		// The count includes the separator and NEXT rows. For example, 4 steps give 6 rows, with
		// the separator at 4 and NEXT at 5.
		numberOfSteps = steps.length + 2;
		nextStepButton = numberOfSteps - 1;
		separator = numberOfSteps - 2;
		iterationCounter = 0;

		setBorder(new BevelBorder(BevelBorder.RAISED));

		basicStepStrings = new String[numberOfSteps];
		System.arraycopy(steps, 0, basicStepStrings, 0, steps.length);
		basicStepStrings[separator] = "---------------------";
		basicStepStrings[nextStepButton] = ">> NEXT >>";

		step = new AttributedString[numberOfSteps];
		hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
		defaultStep = new AttributedString[numberOfSteps];

		for (int i = 0; i < numberOfSteps; i++)
		{
			defaultStep[i] = new AttributedString (basicStepStrings[i]);
			defaultStep[i].addAttribute(TextAttribute.FONT, plainFont);
			hoverStep[i] = new AttributedString (basicStepStrings[i]);
			hoverStep[i].addAttribute(TextAttribute.FONT, plainFont);
			hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
			hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
			selectedStep[i] = new AttributedString (basicStepStrings[i]);
			selectedStep[i].addAttribute(TextAttribute.FONT, plainFont);
			selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
			step[i] = defaultStep[i];
		}
		defaultStep[separator].addAttribute(TextAttribute.FOREGROUND, Color.gray);
		step[separator] = defaultStep[separator];
		// The later FONT attribute replaces the plain font over the whole string, so NEXT is drawn
		// large and bold.
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, largeBoldFont);
		hoverStep[nextStepButton].addAttribute (TextAttribute.FONT, largeBoldFont);
		hoverStep[nextStepButton].addAttribute (TextAttribute.FOREGROUND, nextHoverColor);
		hoverStep[nextStepButton].addAttribute (TextAttribute.BACKGROUND, hoverBackgroundColor);
		// This also gives NEXT its red default colour, which the loop above left unset.
		setNextButtonEnabled(true);

		// Paint skips the bullet and no step reacts while stepNumber is -1.
		stepNumber = -1;

		setBackground (backgroundColor);

		addMouseListener (this);
		addMouseMotionListener (this);
		// Allows 7 pixels per character of the longest row and 20 pixels per row plus 11. Six rows
		// give a height of 131.
		size = new Dimension(longestStepLength()*7, 20*numberOfSteps + 11);
	}

	protected void setNextButtonEnabled(boolean enabled)
	{
		// Each call overwrites FOREGROUND over the whole string, so NEXT can be grayed and
		// re-enabled any number of times.
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, enabled ? nextStepButtonColor : Color.gray);
		step[nextStepButton] = defaultStep[nextStepButton];
	}

	/**
	 * Selects step initialStepNumber; the table's k = 0 row is already written.
	 */
	public void start(int initialStepNumber)
	{
		// Zeroing the counter lets a new run write k = 1 as its first update row.
		iterationCounter = 0;
		stepNumber = initialStepNumber;
		setNextButtonEnabled(true);
		resetStepAttributes();
	}

	int longestStepLength()
	{
		int maxLength = 0;
		for (int i = 0; i < numberOfSteps; i++)
			if (basicStepStrings[i].length() > maxLength)
				maxLength = basicStepStrings[i].length();
		return maxLength;
	}

	public Dimension getPreferredSize() 	{ return size; }

	public void paint (Graphics g)
	{
		super.paint(g);
		for (int i = 0; i < step.length; i++)
			g.drawString(step[i].getIterator(), 20, 20*i+20);
		if (stepNumber >= 0)
		{
			g.setColor(bulletColor);
			// The bullet is drawn at the left of the current row.
			g.drawOval (7,10+20*stepNumber,9,9);
			g.fillOval (10,13+20*stepNumber,4,4);
		}
	}

	private int pointToStepNumber (Point clickedPoint)
	{
		// Row i spans y = 20*i+7 up to 20*i+26.
		return (clickedPoint.y-7)/20;
	}

	public void reset()
	{
		iterationCounter = 0;
		stepNumber = -1;
		setNextButtonEnabled(true);
		resetStepAttributes();
	}

	/** Moves the selection from the current step to newStepNumber. */
	protected void goTo(int newStepNumber)
	{
		stepNumber = newStepNumber;
		resetStepAttributes();
		repaintParent();
	}

	/** Repaints the whole module. */
	protected abstract void repaintParent();

	/** Carries out step stepNum, the current one, and goes on to the next with goTo. */
	protected abstract void doStep(int stepNum);

	public void mousePressed(MouseEvent e)
	{
		int stepNum = pointToStepNumber(e.getPoint());
		// A click on NEXT counts as a click on the current step. Once stopped, that step is -1,
		// which the test below rejects.
		if (stepNum == nextStepButton)
			stepNum = stepNumber;
		// Only the current step's row acts, so the algorithm runs in order.
		if (stepNum != stepNumber || stepNum < firstActiveStep)
			return;
		doStep(stepNum);
	}

	public void mouseMoved(MouseEvent mouseEvent)
	{
		int stepNum = pointToStepNumber(mouseEvent.getPoint());
		// The hover look is cleared on every move, so only the row under the cursor stays
		// highlighted.
		resetStepAttributes();
		if (stepNumber < 0)
			return;
		// Both of these row numbers are valid indices, so hoverStep is never read out of range.
		if (stepNum == nextStepButton || stepNum == stepNumber)
		{
			setCursor(handCursor);
			step[stepNum] = hoverStep[stepNum];
			repaint();
		}
	}

	/** Shows the current step as selected and every other step in its default look. */
	private void resetStepAttributes()
	{
		setCursor(defaultCursor);
		for (int i = 0; i < numberOfSteps; i++)
			step[i] = (i == stepNumber) ? selectedStep[i] : defaultStep[i];
		repaint();
	}

	public void mouseExited(MouseEvent mouseEvent)  { resetStepAttributes(); }
	/**
	 * Entering the panel also updates the hover look right away.
	 */
	public void mouseEntered(MouseEvent mouseEvent) { mouseMoved(mouseEvent); }
	public void mouseDragged(MouseEvent mouseEvent) {}
	public void mouseClicked	(MouseEvent e) {}
	public void mouseReleased (MouseEvent e) {}
}
