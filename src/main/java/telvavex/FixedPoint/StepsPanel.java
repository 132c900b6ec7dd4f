package telvavex.FixedPoint;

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

//--------------------------------------------------------------------------------
// StepsPanel
//
//--------------------------------------------------------------------------------
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener
{	FixedPoint parent;
	/**
	 * Index of the highlighted row in step[]; -1 until start() is called and again after reset().
	 * Only rows 1 and 2 respond to clicks.
	 */
	int stepNumber;
	int iterationCounter;
		
	Dimension size;

	AttributedString[] step, 
	                      		defaultStep, hoverStep, selectedStep;
	String[] basicStepStrings;
	
	boolean pointSelected;
	
	/**
	 * Rows 0 to 4 are drawn 20 pixels apart, and the Next button is the last row.
	 */
	final int numberOfSteps = 5;
	final int nextStepButton = 4;
	final int firstLoopStep = 1;
	final Color nextStepButtonColor = new Color(150, 0, 0);
	final Color backgroundColor = new Color(180, 180, 255);
	final Color bulletColor = new Color(100, 100, 200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0, 0, 220);
	final Color hoverBackgroundColor = new Color(200, 200, 200);
	final Color nextHoverColor = new Color(230, 0, 0);

	//--------------------------------------------------------------------------------
	// StepsPanel - Constructor
	//--------------------------------------------------------------------------------
	public StepsPanel(FixedPoint parentClass)
	{ int i;	
	
		parent = parentClass;
		pointSelected = false;
		iterationCounter = 0;				// system starts at iteration #0; k is updated to k + 1 at end of iteration
		
		// create a border
		setBorder(new BevelBorder(BevelBorder.RAISED));
		
		// set up plain strings with text for each step 
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Choose initial guess";
		basicStepStrings[1] = "Evaluate g(x)"; 
		basicStepStrings[2] = "x = g(x)"; 
		basicStepStrings[3] = "---------------------"; 
		basicStepStrings[4] = ">> NEXT >>";
		
		// set up attributed strings for each step
		step = new AttributedString[numberOfSteps];	
		hoverStep = new AttributedString[numberOfSteps];	
		selectedStep = new AttributedString[numberOfSteps];	
		defaultStep = new AttributedString[numberOfSteps];

		// initialize all the defaultSteps, hoverSteps, selectedSteps, and the starting string to 
		// basicStepStrings and format using the string attributes above 
		for (i = 0; i < numberOfSteps; i++)
		{	defaultStep[i] = new AttributedString(basicStepStrings[i]);
			defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);

			hoverStep[i] = new AttributedString(basicStepStrings[i]);
			hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
			hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
			
			selectedStep[i] = new AttributedString(basicStepStrings[i]);
			selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
			
			// step[] holds references to the same objects, not copies, so attributes added to
			// defaultStep below also show through step[].
			step[i] = defaultStep[i];
		}
		
		// the separator line is drawn in gray
		defaultStep[3].addAttribute(TextAttribute.FOREGROUND, Color.gray);			
		
		step[3] = defaultStep[3];

		// the next button is bigger, bold, and red
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
		// Adding FONT over the whole string replaces the plainFont set in the loop.
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
		hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
		
		step[nextStepButton] = defaultStep[nextStepButton];
		
		stepNumber = -1;					// no step has been started yet
		
		setBackground(backgroundColor);		
		addMouseListener(this);
		addMouseMotionListener(this);	
		
		// Must run after step[] is filled, since longestStepLength reads it. Width allows about 7
		// pixels per character; height is 20 per row plus 5, i.e. 105.
		size = new Dimension(longestStepLength() * 7, 20 * numberOfSteps + 5);
    }

	//--------------------------------------------------------------------------------
	// start - activate the given step
	//--------------------------------------------------------------------------------
	void start(int initialStepNumber)
	{		
		// initialStepNumber must be 0 to 4. The previously selected row is not reset here.
		stepNumber = initialStepNumber;
		step[stepNumber] = selectedStep[stepNumber];
		repaint();			
	}
		
	//--------------------------------------------------------------------------------
	// longestStepLength - return length of longest string in step[]
	//--------------------------------------------------------------------------------
	int longestStepLength()
	{ int i, longestLength = 0;
	
		// Counts characters, not pixels, so the width in the constructor is only an estimate.
		for (i = 0; i < numberOfSteps; i++)
			if (step[i].toString().length() > longestLength)
				longestLength = step[i].toString().length();
				
		return longestLength;
	}
	
	//--------------------------------------------------------------------------------
	// getPreferredSize - return size 
	//--------------------------------------------------------------------------------
	public Dimension getPreferredSize()
	{ 	
		return size;
	}
	
	//--------------------------------------------------------------------------------
	// paint - draw the steps and the bullet for the current step
	//--------------------------------------------------------------------------------
	public void paint(Graphics g) 
	{
        // Paints the background and border first so the text is drawn on top.
        super.paint(g);
 
		int i;
		// draw each step
		for (i = 0; i < step.length; i++)
			g.drawString(step[i].getIterator(), 20, 20 * i + 20);
		
		// draw bullets
		if (stepNumber >= 0)
		{	g.setColor(bulletColor);
			// The 9-pixel circle sits just above row stepNumber's baseline; the 4-pixel dot is
			// offset by 3 to sit near its centre.
			g.drawOval(7, 10 + 20 * stepNumber, 9, 9);
			g.fillOval(10, 13 + 20 * stepNumber, 4, 4);
		}
		
		// reset previous color to black
		g.setColor(Color.black);
	}	

	//--------------------------------------------------------------------------------
	// sign - return character "+" or "-" based on the sign of n
	//--------------------------------------------------------------------------------
	public char sign(double n)
	{		 
		// Zero gives '+'. NaN fails the test and gives '-'.
		if (n >= 0)
			return '+';
				
		return '-';
	}

	//--------------------------------------------------------------------------------
	// pointToStepNumber - convert Point object to stepNumber;
	//						points between steps round down to the previous step
	//--------------------------------------------------------------------------------
	private int pointToStepNumber(Point clickedPoint)
	{		
		// Integer division truncates, so y = 27 to 46 map to row 1 and y = 47 starts row 2. Values
		// just above the top also give row 0.
		return (clickedPoint.y - 7) / 20;
	}
	
	//--------------------------------------------------------------------------------
	// stepNumberToPoint - convert stepNumber to a point on that step
	//						(the inverse of pointToStepNumber)
	//--------------------------------------------------------------------------------
	private Point stepNumberToPoint(int stepNum)
	{		 
		int x, y;
		
		x = 0;			// actually unknown due to variable-width fonts, but x gets thrown away
		// Inverse of pointToStepNumber: (20 * n + 7 - 7) / 20 = n, and n = -1 gives y = -13, which
		// maps back to -1.
		y = 20 * stepNum + 7;
		
		return new Point(x, y);
	}

	//--------------------------------------------------------------------------------
	// reset - clear all iterations
	//--------------------------------------------------------------------------------
	public void reset()
	{
		// Only this panel's state is cleared; the parent's graphics are left as they are.
		iterationCounter = 0;
		stepNumber = -1; 	
		int i;
		for (i = 0; i < numberOfSteps; i++)
			step[i] = defaultStep[i];
		repaint();		
	}
	
	//--------------------------------------------------------------------------------
	// mousePressed - perform appropriate action based on step clicked on;
	//--------------------------------------------------------------------------------
	public void mousePressed(MouseEvent e)
	{	int stepNum = pointToStepNumber(e.getPoint());		

		// 1 = Evaluate g(x)
		if (stepNum == 1)
		{	// enforce sequential order of operations				

			// Only acts when "Evaluate g(x)" is the current step; clicks on other rows do nothing.
			if (stepNumber == 1)
			{	parent.calculateAndSetF();						
				
				// remove old arrow, fPoint and xPoint					
				parent.removeGraphicsObject("arrow");					
				// The old objects are removed before new ones with the same names are added.
				parent.removeGraphicsObject("fPoint");					
				parent.removeGraphicsObject("xPoint");
				parent.addGraphicsPoint(parent.xyPoint, parent.fColor, "fPoint");
				
				// draw vertical line from previous location, if any
				Point2D.Double arrowBase;
				// On the first iteration the arrow starts at parent.get_yAxisLocation(). Later it
				// starts at (x, x) on the line y = x.
				if (iterationCounter == 0)
					arrowBase = new Point2D.Double(parent.xyPoint.x, parent.get_yAxisLocation());
				else
					arrowBase = new Point2D.Double(parent.xyPoint.x, parent.xyPoint.x);
					
				parent.addGraphicsArrow(arrowBase, parent.xyPoint, parent.arrowColor, "arrow");
				// draw x on the x-axis
				parent.addGraphicsPoint(parent.xyPoint.x, parent.get_yAxisLocation(), parent.xColor, "xPoint");
				
				// Moves the selection from row 1 to row 2.
				step[stepNumber] = defaultStep[stepNumber];
				stepNumber++;
				step[stepNumber] = selectedStep[stepNumber];
								
				// draw all graphics stored in Graphics array
				parent.repaintAll();					
			}
		}
		
		// 2 = x = g(x)
		else if (stepNum == 2)
		{	// enforce sequential order of operations				

			if (stepNumber == 2)
			{	// to reflect new point, remove old xPoint and old arrow
				parent.removeGraphicsObject("xPoint");
				parent.removeGraphicsObject("arrow");					
				
				// calculateAndSetX returns the previous x, so h is the step just taken: old 1.0
				// and new 1.5 give h = 0.5.
				double old_x = parent.calculateAndSetX();			// sets new x = g(x)
				parent.set_h(parent.xyPoint.x - old_x);
				
				// draw x on the x-axis
                parent.addGraphicsPoint(parent.xyPoint.x, parent.get_yAxisLocation(), parent.xColor, "xPoint");
				
				// draw horizontal line connecting g(x_k) to new x_(k+1)
				Point2D.Double arrowBase = new Point2D.Double(old_x, parent.xyPoint.y);
				// The arrowhead lies on the line y = x at the new x.
				Point2D.Double arrowHead = new Point2D.Double(parent.xyPoint.x, parent.xyPoint.x);
				parent.addGraphicsArrow(arrowBase, arrowHead, parent.arrowColor, "arrow");

				// Pre-increment, so the first completed iteration passes k = 1.
				parent.set_k(++iterationCounter);
				step[stepNumber] = defaultStep[stepNumber];
				stepNumber = 1;						// loop back to "Evaluate g(x)"
				step[stepNumber] = selectedStep[stepNumber];
				
				// draw all graphics stored in Graphics array
				parent.repaintAll();					
			}
		}
		
		// nextStepButton
		else if (stepNum == nextStepButton)
		{	// simulate clicking on the current step by converting stepNumber into point and 
			// having mousePressed(point) call it
			Point inversePoint = stepNumberToPoint(stepNumber);
			// Only the x and y of the synthetic event are read. If stepNumber is 0, 3 or -1, no
			// branch matches and nothing happens.
			mousePressed(new MouseEvent(this, 0, 0, 0, inversePoint.x, inversePoint.y, 1, false));
			// The nested call does not repaint this panel itself.
			repaint();			
		}
	}
		
	//--------------------------------------------------------------------------------
	// mouseMoved - highlight the step under the mouse if it can be clicked
	//--------------------------------------------------------------------------------
	public void mouseMoved(MouseEvent mouseEvent)
	{	int stepNum = pointToStepNumber(mouseEvent.getPoint());

		// use hover color if a valid step has been selected
		if (stepNum == nextStepButton && stepNumber != -1)
		{	setCursor(Globals.handCursor);
			step[nextStepButton] = hoverStep[nextStepButton];
			repaint();
		}
		// current step
		else if (stepNum == stepNumber)
		{	setCursor(Globals.handCursor);
			// The hover style replaces the selected style until resetStepAttributes restores it.
			step[stepNumber] = hoverStep[stepNumber];
			repaint();
		}
		// this step is not active 
		else
			resetStepAttributes();
	}	
	
	//--------------------------------------------------------------------------------
	// resetStepAttributes - reset steps to their original state
	//--------------------------------------------------------------------------------
	private void resetStepAttributes()
	{	int i;
	
		setCursor(Globals.defaultCursor);

		// The current row gets the selected style back; every other row, including Next, gets the
		// default.
		for (i = 0; i < numberOfSteps; i++)
		{	if (i == stepNumber)
				step[i] = selectedStep[i];
			else
				step[i] = defaultStep[i];
		}			
		repaint();
	}

	//--------------------------------------------------------------------------------
	// mouseExited - catch the mouse exiting this component
	//--------------------------------------------------------------------------------
	public void mouseExited(MouseEvent mouseEvent)
	{	resetStepAttributes();
	}

	//--------------------------------------------------------------------------------
	// mouseEntered - catch the mouse entering this component
	//--------------------------------------------------------------------------------
	public void mouseEntered(MouseEvent mouseEvent)
	{	mouseMoved(mouseEvent);
	}

	//--------------------------------------------------------------------------------
	// mouseDragged 
	//--------------------------------------------------------------------------------
	public void mouseDragged(MouseEvent e)
	{
	}

	//--------------------------------------------------------------------------------
	// mouseReleased 
	//--------------------------------------------------------------------------------
	public void mouseReleased(MouseEvent e)
	{
	}

	//--------------------------------------------------------------------------------
	// mouseClicked 
	//--------------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e)
	{		
	}
}
