package telvavex.Newton2D;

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
	Represents the panel at the bottom of the window that
	allows the user to step through the basic steps of the
	Newton method in an interactive fashion.
*/
public class StepsPanel
		extends JPanel
		implements MouseListener, MouseMotionListener {

	// The class that contains this panel.
	Newton2D parent;

	// The step number of the current step.
	int stepNumber;

	// The number of times the user has been through the loop.
	int iterationCounter;

	// The preferred size for this panel.
	Dimension size;

	// The steps displayed on this panel.
	AttributedString[] step;

	// The steps displayed in their default format.
	AttributedString[] defaultStep;

	// The steps displayed when the user hovers over the steps.
	AttributedString[] hoverStep;

	// The steps displayed when they are active.
	AttributedString[] selectedStep;

	// The steps displayed in a basic string format,
	// before they are converted to AttributedStrings.
	String[] basicStepStrings;

	// Whether a point has been selected.
	boolean pointSelected;

	// The number of steps.
	final int numberOfSteps = 7;

	// The number of the next-step button.
	final int nextStepButton = 6;

	// The number of the first step of the loop (step 0
	// is a one-time-only step).
	final int firstLoopStep = 1;

	// The colors!
	final Color nextStepButtonColor = new Color(150, 0, 0);
	final Color backgroundColor = new Color(180, 180, 255);
	final Color bulletColor = new Color(100, 100, 200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0, 0, 220);
	final Color hoverBackgroundColor = new Color(200, 200, 200);
	final Color nextHoverColor = new Color(230, 0, 0);


	/**
		Creates a new StepsPanel from a reference to its parent class.

		@param parentClass The class that contains this panel.
	*/
	public StepsPanel(Newton2D parentClass) {
		parent = parentClass;
		pointSelected = false;
		iterationCounter = 0;
		setBorder(new BevelBorder(BevelBorder.RAISED));

		// Determine the strings for each step.
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] =
			"Choose initial guess";
		basicStepStrings[1] =
			"Evaluate f(x)";
		basicStepStrings[2] =
			"Calculate Jacobian";
		basicStepStrings[3] =
			"Solve J(x)s = -f(x) for s";
		basicStepStrings[4] =
			"x = x + s";
		basicStepStrings[5] =
			"---------------------";
		basicStepStrings[6] =
			">> NEXT >>";

		// Initialize the global string arrays.
		step = new AttributedString[numberOfSteps];
		hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
		defaultStep = new AttributedString[numberOfSteps];
		
		// Convert the basic step strings to AttributedStrings
		// displayed in the hover, selected, etc, formats.
		for (int i = 0; i < numberOfSteps; i++) {
			defaultStep[i] = new AttributedString(basicStepStrings[i]);
			defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			hoverStep[i] = new AttributedString(basicStepStrings[i]);
			hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
			hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
			selectedStep[i] = new AttributedString(basicStepStrings[i]);
			selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
			step[i] = defaultStep[i];
		}

		// Now manually stylize each of the steps, starting with the
		// separation bar, which is displayed in different colors
		// depending on the state of the step.
		defaultStep[5].addAttribute(TextAttribute.FOREGROUND, Color.gray);
		step[5] = defaultStep[5];

		// The nextstep button serves as a large
		// button to go to the next step.
		defaultStep[nextStepButton].addAttribute(
			TextAttribute.FOREGROUND, nextStepButtonColor);
		defaultStep[nextStepButton].addAttribute(
			TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(
			TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(
			TextAttribute.FOREGROUND, nextHoverColor);
		hoverStep[nextStepButton].addAttribute(
			TextAttribute.BACKGROUND, hoverBackgroundColor);
		step[nextStepButton] = defaultStep[nextStepButton];

		// The remaining steps have specific letters that are highlighted in bold.
		// Find those letters, and highlight them.

		defaultStep[firstLoopStep].addAttribute(
			TextAttribute.FONT, Globals.boldFont, 9, 10);
		defaultStep[firstLoopStep].addAttribute(
			TextAttribute.FONT, Globals.boldFont, 11, 12);
		hoverStep[firstLoopStep].addAttribute(
			TextAttribute.FONT, Globals.boldFont, 9, 10);
		hoverStep[firstLoopStep].addAttribute(
			TextAttribute.FONT, Globals.boldFont, 11, 12);
		selectedStep[firstLoopStep].addAttribute(
			TextAttribute.FONT, Globals.boldFont, 9, 10);
		selectedStep[firstLoopStep].addAttribute(
			TextAttribute.FONT, Globals.boldFont, 11, 12);

		// Offsets into "Solve J(x)s = -f(x) for s": 6 J, 8 x, 10 s, 15 f, 17 x, 24 s.
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 6, 7);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 10, 11);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 15, 16);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 17, 18);
		defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 24, 25);

		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 6, 7);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 10, 11);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 15, 16);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 17, 18);
		hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 24, 25);

		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 6, 7);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 10, 11);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 15, 16);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 17, 18);
		selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont, 24, 25);

		// Offsets into "x = x + s": 0 x, 4 x, 8 s.
		defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
		defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 4, 5);
		defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);

		hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
		hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 4, 5);
		hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);

		selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 0, 1);
		selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 4, 5);
		selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont, 8, 9);

		stepNumber = -1;
		setBackground(backgroundColor);

		addMouseListener(this);
		addMouseMotionListener(this);

		// Must run after the loop fills step[], since longestStepLength reads it. The longest
		// string has 25 characters, giving a width of 25*7 = 175. The height of 147 is 7 rows of
		// 20 plus the 7-pixel top margin.
		size = new Dimension(longestStepLength()*numberOfSteps, 147);
	}



	/**
		Initiates the steps panel from a specific step.
		@param initialStepNumber The initial step
	*/
	void start(int initialStepNumber) {
		// stepNumber must be from 0 to 6, or the array access throws. Clicks advance only when
		// stepNumber equals the clicked row.
		stepNumber = initialStepNumber;
		step[stepNumber] = selectedStep[stepNumber];
		repaint();
	}



	/**
		Determines from all the possible steps the length
		of the longest.
		@return the length of the longest step string.
	*/
	int longestStepLength() {
		int maxLength = 0;
		for (int i = 0; i < numberOfSteps; i++) {
			if (step[i].toString().length() > maxLength)
				maxLength = step[i].toString().length();
		}
		return maxLength;
	}



	/**
		Returns the preferred size of this panel.
		@return The preferred size of this panel.
	*/
	public Dimension getPreferredSize() {
		return size;
	}



	/**
		Paints the steps.
		@param g A reference to the drawing object.
	*/
	public void paint(Graphics g) {
		super.paint(g);
	
		for (int i = 0; i < step.length; i++) {
			// Baselines sit 20 pixels apart starting at y = 20, the same pitch pointToStepNumber
			// assumes.
			g.drawString(step[i].getIterator(), 20, 20*i+7+13);
		}

		// stepNumber is -1 before start() and after reset(), and no bullet is drawn then.
		if (stepNumber >= 0) {
			g.setColor(bulletColor);
			g.drawOval(7, 10+20*stepNumber, 9, 9);
			g.fillOval(10, 13+20*stepNumber,4,4);
		}
		g.setColor(Color.black);
	}



	/**
		Determines the sign of a number.

		@param number The number to take the sign of.
		@return '+' if the number is greater than or equal to 0;
			'-' if the number is less than zero.
	*/
	public char sign(double number) {
		// Zero, -0.0 and NaN: 0 and -0.0 give '+', and NaN gives '-' because every comparison with
		// NaN is false.
		if (number >= 0)
			return '+';
		else
			return '-';
	}



	/**
		Determines from a point where on the panel the user
		clicked.

		@param clickedPoint The point where the user clicked.
		@return The step number the user clicked on.
	*/
	private int pointToStepNumber(Point clickedPoint) {
		// Rows are 20 pixels tall below a 7-pixel top margin, matching paint(). For example y = 47
		// gives (47-7)/20 = 2. Integer division truncates toward zero, so y from 0 to 26 gives 0,
		// and points below the last row give 7 or more, which mousePressed ignores.
		return (clickedPoint.y-7)/(24-4);
	}



	/**
		Converts from a step number to the point that would correspond
		with the upper left corner of that step's position.

		@param stepNum The step number to get the upper left corner of.
		@return The upper-left corner of that step's position.
	*/
	private Point stepNumberToPoint(int stepNum) {
		int x = 0;
		// Inverse of pointToStepNumber: (20*n+7-7)/20 gives n back. For stepNum -1 this gives y =
		// -13, which maps back to -1 and matches no case.
		int y = (24-4)*stepNum+7;

		return new Point(x, y);
	}



	/**
		Resets this step panel to its initial state.
	*/
	public void reset() {
		iterationCounter = 0;
		// -1 hides the bullet and makes every click and the next-button hover do nothing until
		// start() is called again.
		stepNumber = -1;
		
		for (int i = 0; i < numberOfSteps; i++)
			step[i] = defaultStep[i];
		
		repaint();
	}



	/**
		Executes a mouse click at a specific point on the panel.

		@param e The mouse event.
	*/
	public void mousePressed(MouseEvent e) {
		int stepNum = pointToStepNumber(e.getPoint());

		switch (stepNum) {
			case 0: {
				break;
			}
			case 1: {
				if (stepNumber == 1) {
					parent.calculateAndSetF();
					parent.removeGraphicsObject("arrow");
					step[stepNumber] = defaultStep[stepNumber];
					stepNumber++;
					step[stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 2: {
				if (stepNumber == 2) {
					parent.calculateAndSetJacobian();
					step[stepNumber] = defaultStep[stepNumber];
					stepNumber++;
					step[stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 3: {
				if (stepNumber == 3) {
					try {
						parent.findAndSetS();
						parent.addGraphicsArrow(parent.originPoint, parent.S,
							"arrow");

					}
					catch (RuntimeException singularMatrixException) {
						// The stack trace is printed and the step still advances to 4, so step 4
						// uses whatever parent.S holds.
						singularMatrixException.printStackTrace();
					}
					step[stepNumber] = defaultStep[stepNumber];
					stepNumber++;
					step[stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 4: {
				if (stepNumber == 4) {
					// newX is computed before setX so the arrow starts at the old point.
					Point2D.Double newX = parent.addVectors(parent.xyPoint, parent.S);
					parent.removeGraphicsObject("arrow");
					parent.addGraphicsArrow(parent.xyPoint, newX, "arrow");
					// The counter is incremented before it is passed, so the first completed pass
					// reports k = 1.
					parent.setK(++iterationCounter);
					parent.setX(newX);
					parent.removeAllGraphicsObjectsByName("xyPoint");
					parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint");
					step[stepNumber] = defaultStep[stepNumber];
					// After step 4 the loop returns to step 1. Step 0 is never reached again by
					// clicking.
					stepNumber = firstLoopStep;
					step[stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 5: {
				break;
			}
			case 6: {
				// Replay the click on the row of the current step.
				Point inversePoint = stepNumberToPoint(stepNumber);
				// The synthetic event lands on the row of the current step, so the matching case
				// sees stepNumber equal to the row and advances it. Before start() or at step 0
				// nothing happens.
				mousePressed(new MouseEvent(this, 0, 0, 0,
					inversePoint.x, inversePoint.y, 1, false));
				repaint();
			}

		}
	}



	/**
		Changes the appearance of steps slightly to indicate
		that this panel accepts mouse clicks.  Highlights the
		current step.
	*/
	public void mouseMoved(MouseEvent mouseEvent) {
		int stepNum = pointToStepNumber(mouseEvent.getPoint());

		// The next button only highlights once a step is active.
		if (stepNum == nextStepButton && stepNumber != -1) {
			setCursor(Globals.handCursor);
			step[nextStepButton] = hoverStep[nextStepButton];
			repaint();
		}
		else if (stepNum == stepNumber) {
			setCursor(Globals.handCursor);
			// Hover replaces the selected format. resetStepAttributes puts the selected format
			// back when the mouse leaves the row.
			step[stepNumber] = hoverStep[stepNumber];
			repaint();
		}
		else
			resetStepAttributes();
	}



	/**
		Changes the hover step back to a basic, unhighlighted step.
	*/
	private void resetStepAttributes() {
		setCursor(Globals.defaultCursor);
		for (int i = 0; i < numberOfSteps; i++) {
			if (i == stepNumber) {
				step[i] = selectedStep[i];
			}
			else {
				step[i] = defaultStep[i];
			}
		}
		repaint();
	}



	/**
		Restores the default cursor and step formats when the mouse
		moves out of this panel.
	*/
	public void mouseExited(MouseEvent mouseEvent) {
		resetStepAttributes();
	}
	
	
	
	/**
		Highlights the step under the mouse when the mouse moves into
		this panel.
	*/
	public void mouseEntered(MouseEvent mouseEvent) {
		mouseMoved(mouseEvent);
	}



	/* Do nothing for these mouse listener methods. */

	/**
		Noop.
	*/
	public void mouseDragged(MouseEvent e) {}

	/**
		Noop.
	*/
	public void mouseReleased(MouseEvent e) {}

	/**
		Noop.
	*/
	public void mouseClicked(MouseEvent e) {}

}
