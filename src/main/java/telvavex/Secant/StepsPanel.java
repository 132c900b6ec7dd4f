package telvavex.Secant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Clickable list of the steps of the secant method. A step runs only when its own row is clicked
 * while it is the current step (or NEXT is clicked), so the steps go in order: f(x) with the two
 * points, the secant line through them, the step h to where it meets the x axis, and the update
 * x = x + h, which writes the next row of the table. Row 0 asks for x0 and x1; the loop starts at
 * row 1. Once |h| is within the parent's tolerance, the iteration stops and NEXT turns gray.
 */
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener
{
	Secant parent;

	int stepNumber;
	int iterationCounter;
	Dimension size;
	AttributedString step[], defaultStep[], hoverStep[], selectedStep[];
	String basicStepStrings[];

	final int numberOfSteps = 7, nextStepButton = numberOfSteps - 1, selectStep = 0,
			functionStep = 1, secantStep = 2, stepSizeStep = 3, updateStep = 4, separator = 5;
	final Color nextStepButtonColor = new Color(150,0,0), backgroundColor = new Color(180,180,255), bulletColor = new Color(100,100,200),
							currentStepColor = bulletColor,
		        hoverColor = new Color(0,0,220), hoverBackgroundColor = new Color(200,200,200),
		        nextHoverColor = new Color(230,0,0);

	public StepsPanel (Secant parentClass)
	{
		parent = parentClass;
		iterationCounter = 0;

		setBorder(new BevelBorder(BevelBorder.RAISED));

		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[selectStep] = "Select x\u2080 and x\u2081";
		basicStepStrings[functionStep] = "Evaluate f(x)";
		basicStepStrings[secantStep] = "Secant line: slope s";
		basicStepStrings[stepSizeStep] = "Solve s h = -f(x)";
		basicStepStrings[updateStep] = "x = x + h";
		basicStepStrings[separator] = "---------------------";
		basicStepStrings[nextStepButton] = ">> NEXT >>";

		step = new AttributedString[numberOfSteps];
		hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
		defaultStep = new AttributedString[numberOfSteps];

		for (int i = 0; i < numberOfSteps; i++)
		{
			defaultStep[i] = new AttributedString (basicStepStrings[i]);
			defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			hoverStep[i] = new AttributedString (basicStepStrings[i]);
			hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
			hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
			selectedStep[i] = new AttributedString (basicStepStrings[i]);
			selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
			step[i] = defaultStep[i];
		}
		defaultStep[separator].addAttribute(TextAttribute.FOREGROUND, Color.gray);
		step[separator] = defaultStep[separator];
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute (TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute (TextAttribute.FOREGROUND, nextHoverColor);
		hoverStep[nextStepButton].addAttribute (TextAttribute.BACKGROUND, hoverBackgroundColor);
		setNextButtonEnabled(true);

		// Paint skips the bullet and no step reacts while stepNumber is -1.
		stepNumber = -1;

		setBackground (backgroundColor);

		addMouseListener (this);
		addMouseMotionListener (this);
		size = new Dimension(longestStepLength()*7, 20*numberOfSteps + 11);
	}

	private void setNextButtonEnabled(boolean enabled)
	{
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, enabled ? nextStepButtonColor : Color.gray);
		step[nextStepButton] = defaultStep[nextStepButton];
	}

	/**
	 * Selects step initialStepNumber; the table's k = 0 row is already written.
	 */
	void start(int initialStepNumber)
	{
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
	private void goTo(int newStepNumber)
	{
		stepNumber = newStepNumber;
		resetStepAttributes();
		parent.repaintAll();
	}

	public void mousePressed(MouseEvent e)
	{
		int stepNum = pointToStepNumber(e.getPoint());
		if (stepNum == nextStepButton)
			stepNum = stepNumber;
		// Only the current step's row acts, so the algorithm runs in order.
		if (stepNum != stepNumber || stepNum < functionStep)
			return;

		switch (stepNum)
		{
			case functionStep:
				parent.calculateAndSet_f();
				parent.addGraphicsPoint(parent.xy0, parent.fColor, parent.F_POINT_NAME);
				parent.addGraphicsPoint(parent.xy1, parent.fColor, parent.F_POINT_NAME);
				goTo(secantStep);
				break;
			case secantStep:
				parent.calculate_slope();
				parent.standardPanel.addGraphicsLine(parent.xy1, parent.slope, parent.secantColor, parent.SECANT_NAME, null);
				goTo(stepSizeStep);
				break;
			case stepSizeStep:
				parent.calculateAndSet_h();
				parent.standardPanel.addGraphicsArrow(new Point2D.Double(parent.xy1.x, 0),
						new Point2D.Double(parent.xy1.x + parent.h, 0), parent.arrowColor, parent.ARROW_NAME);
				goTo(updateStep);
				break;
			case updateStep:
				parent.removeAllGraphicsObjects();
				iterationCounter++;
				parent.update_x(iterationCounter + 1); // x0 and x1 are rows 0 and 1
				parent.addGraphicsPoint(parent.xy0.x, 0, parent.xColor, parent.X0_POINT_NAME, null);
				parent.addGraphicsPoint(parent.xy1.x, 0, parent.xColor, parent.X1_POINT_NAME, null);
				if (Math.abs(parent.h) <= parent.tolerance)
				{
					// the last row gets its f(x) too
					parent.calculateAndSet_f();
					setNextButtonEnabled(false);
					goTo(-1);
				}
				else
					goTo(functionStep);
				break;
		}
	}

	public void mouseMoved(MouseEvent mouseEvent)
	{
		int stepNum = pointToStepNumber(mouseEvent.getPoint());
		resetStepAttributes();
		if (stepNumber < 0)
			return;
		if (stepNum == nextStepButton || stepNum == stepNumber)
		{
			setCursor(Globals.handCursor);
			step[stepNum] = hoverStep[stepNum];
			repaint();
		}
	}

	/** Shows the current step as selected and every other step in its default look. */
	private void resetStepAttributes()
	{
		setCursor(Globals.defaultCursor);
		for (int i = 0; i < numberOfSteps; i++)
			step[i] = (i == stepNumber) ? selectedStep[i] : defaultStep[i];
		repaint();
	}

	public void mouseExited(MouseEvent mouseEvent)  { resetStepAttributes(); }
	public void mouseEntered(MouseEvent mouseEvent) { mouseMoved(mouseEvent); }
	public void mouseDragged(MouseEvent mouseEvent) {}
	public void mouseClicked	(MouseEvent e) {}
	public void mouseReleased (MouseEvent e) {}
}
