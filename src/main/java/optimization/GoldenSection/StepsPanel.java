/*
 * Shows the pseudo-code of one golden-section iteration as eleven clickable rows and steps through
 * it as a small state machine driven by mouse presses. A press on the currently selected row, or
 * on the NEXT row, runs that row's update on the parent (interval ends, x₁/x₂, f₁/f₂ and their
 * graphics markers), then moves the selection to the next row. Rows 4 and 8 close a branch, bump
 * the iteration counter and return to the comparison in row 0. Nothing is selected and no row
 * responds until start() sets stepNumber, and reset() returns to that idle state.
 */
package optimization.GoldenSection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

@SuppressWarnings("unused")
public class StepsPanel extends JPanel implements MouseListener,MouseMotionListener 
{	
	GoldenSection parent;
	
	/**
	 * Index of the selected row, or -1 while idle; paint and the mouse handlers skip or guard on
	 * -1.
	 */
	int stepNumber;
	int iterationCounter;
	Dimension size;
	/**
	 * Each step[i] refers to one of the three prebuilt styles for row i, so restyling a row is a
	 * reference swap with no text rebuilt.
	 */
	AttributedString step[], defaultStep[], hoverStep[], selectedStep[];
	String basicStepStrings[];
	boolean pointSelected;
	
	/**
	 * Row indices; NEXT is row 10, and since rows are 20 px apart an index also fixes a y
	 * position.
	 */
	final int numberOfSteps = 11, nextStepButton = numberOfSteps - 1, firstLoopStep = 0, thenClause = 1, elseClause = 5;
	final Color nextStepButtonColor = new Color(150,0,0), backgroundColor = new Color(180,180,255), bulletColor = new Color(100,100,200),
							currentStepColor = bulletColor,
		        hoverColor = new Color(0,0,220), hoverBackgroundColor = new Color(200,200,200), 
		        nextHoverColor = new Color(230,0,0);
	
	public StepsPanel (GoldenSection parentClass) 
	{
		parent = parentClass;
		pointSelected = false;
		iterationCounter = 0;
		
		setBorder(new BevelBorder(BevelBorder.RAISED));
		
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[firstLoopStep] = "if (f₁ > f₂)";
		basicStepStrings[thenClause] = "  then:  a = x₁";
		basicStepStrings[2] = "             x₁ = x₂; f₁ = f₂";
		basicStepStrings[3] = "             x₂ = a + τ(b-a)";
		basicStepStrings[4] = "             f₂ = f(x₂)";		
		basicStepStrings[5] = "  else:  b = x₂";
		basicStepStrings[6] = "             x₂ = x₁; f₂ = f₁";
		basicStepStrings[7] = "             x₁ = a + (1-τ)(b-a)";
		basicStepStrings[8] = "             f₁ = f(x₁)";		
		basicStepStrings[9] = "---------------------";
		basicStepStrings[nextStepButton] = ">> NEXT >>";
		
		step = new AttributedString[numberOfSteps];
		hoverStep = new AttributedString[numberOfSteps];
		selectedStep = new AttributedString[numberOfSteps];
		defaultStep = new AttributedString[numberOfSteps];
		
		for (int i = 0; i < numberOfSteps; i++)
		{
			//	Build default step string
			defaultStep[i] = new AttributedString (basicStepStrings[i]);
			defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			//	Build hoverStep String
			hoverStep[i] = new AttributedString (basicStepStrings[i]);
			hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
			hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
			//	Build selectedString
			selectedStep[i] = new AttributedString (basicStepStrings[i]);
			selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
			selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
			//	Initialize step[i] to DEFAULT state
			step[i] = defaultStep[i];
		}
		//	Style line separator 
		defaultStep[9].addAttribute(TextAttribute.FOREGROUND, Color.gray);
		step[9] = defaultStep[9];
		//	Style 'next step' button
		defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
		defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		// NEXT gets its own large bold hover style; the other rows share the plain hover look
		// built in the loop.
		hoverStep[nextStepButton].addAttribute (TextAttribute.FONT, Globals.largeBoldFont);
		hoverStep[nextStepButton].addAttribute (TextAttribute.FOREGROUND, nextHoverColor);
		hoverStep[nextStepButton].addAttribute (TextAttribute.BACKGROUND, hoverBackgroundColor);
		step[nextStepButton] = defaultStep[nextStepButton];
		
		stepNumber = -1;	//	means that the stepNumber has not been initialized
		
		setBackground (backgroundColor);
		
		addMouseListener (this);
		addMouseMotionListener (this);
		// Width is about 7 px per character of the longest row; the height 231 fits eleven rows,
		// whose last baseline sits at y = 220.
		size = new Dimension((longestStepLength()*7), 231);
	} 
	
	/**
	 * Sets the initial value of <code>stepNumber</code>, selects that step and repaints.
	 */
	void start(int initialStepNumber)
	{
		stepNumber = initialStepNumber;
		// initialStepNumber must be a valid row index (0 to 10), or this assignment throws.
		step[stepNumber] = selectedStep[stepNumber];
		repaint();
	}
	
	int longestStepLength()
	{
		int maxLength = 0;
		// Reads step[], so it is only valid after the constructor has filled every entry, as it
		// has by the call that sets size.
		for (int i = 0; i < numberOfSteps; i++)			
			if (step[i].toString().length() > maxLength)
				maxLength = step[i].toString().length();
		return maxLength;
	}
	
	public Dimension getPreferredSize() 	{ return size; }
	
	public void paint (Graphics g)
	{
		super.paint(g);
		// Row i has its baseline at 20*i+20, so row 0 is drawn at y = 20 and NEXT at y = 220.
		for (int i = 0; i < step.length; i++)
			g.drawString(step[i].getIterator(), 20, 20*i+20);
		if (stepNumber >= 0)
		{
			g.setColor(bulletColor);
			// The bullet's 9 px ring and 4 px dot sit at x 7 to 16, to the left of the text, level
			// with the selected row.
			g.drawOval (7,10+20*stepNumber,9,9);
			g.fillOval (10,13+20*stepNumber,4,4);
		}
		g.setColor(Color.black);
	}
	
	public char sign (double value)
	{
		// Zero is reported as '+'.
		if (value >= 0)	return '+';		else	return '-';
	}
	
	private int pointToStepNumber (Point clickedPoint)
	{
		// Inverse of the row layout: y from 7 to 26 maps to row 0, and y = 50 gives (50−7)/20 = 2;
		// integer division truncates toward zero, so y from 0 to 6 also maps to row 0.
		return (clickedPoint.y-7)/20;
	}
		
	private Point stepNumberToPoint (int stepNumber)
	{
		// Returns the top of the row's band, which pointToStepNumber maps back to the same row:
		// (20n+7−7)/20 = n. For stepNumber −1 it gives y = −13, which maps to −1 and matches no
		// case.
		return new Point(0, 20*stepNumber+7);
	}
	
	public void reset()
	{
		//	reset the iterationCounter and stepNumber
		iterationCounter = 0;
		stepNumber = -1;
		for (int i = 0; i < numberOfSteps; i++)
			step[i] = defaultStep[i];
		repaint();
	}
	public void mousePressed(MouseEvent e) 
	{
		//	Goes to the appropriate step
		int stepNum = pointToStepNumber(e.getPoint());
		
		// Each case acts only when the clicked row is the selected one; presses on any other row
		// change nothing.
		switch (stepNum)
		{
			case thenClause:		//	(from comparison) first "then" clause
			{
				// "a = x₁": the left end moves up to x₁ and the markers tied to the old left part
				// are removed.
				if (stepNumber == 1)
				{
					parent.removeGraphicsObject("circlePoint");
					parent.removeGraphicsObject("x₁Point");
					parent.removeGraphicsObject("f₁Point"); 
					parent.removeGraphicsObject("leftEndPoint");
					parent.setIntervalLeft(parent.xy1.x);
					// The index on the left is evaluated before the post-increment, so old row 1
					// gets its default style and stepNumber becomes 2; the next line then selects
					// row 2.
					step[stepNumber] = defaultStep[stepNumber++];
					step[stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case firstLoopStep: 	//	(from elseclause/thenclause) step number for comparison of f₁ and f₂
			{
				if (stepNumber == 0)		//	Begin new iteration
				{
					// If f₁ > f₂ the then branch runs, otherwise the else branch, ties included;
					// the circle marks the point with the smaller value.
					if (parent.xy1.y > parent.xy2.y)
					{
						parent.addGraphicsCircle(parent.xy2, parent.circleColor, "circlePoint");
						step[stepNumber] = defaultStep[stepNumber];
						stepNumber = thenClause;
					}
					else
					{
						parent.addGraphicsCircle(parent.xy1, parent.circleColor, "circlePoint");
						step[stepNumber] = defaultStep[stepNumber];
						stepNumber = elseClause;
					}
				}
				// Re-applies the selected style even when row 0 was not the current step; the
				// guard avoids indexing with −1 before start().
				if (stepNumber >= 0)	//	no step is selected before start()
					step[stepNumber] = selectedStep[stepNumber];
				parent.repaintAll();
				break;
			}
			case 2:	//	(from first "then" clause) second "then" step
			{
				if (stepNumber == 2)
				{
					// The old x₂ and f₂ become x₁ and f₁, so the function value is reused and not
					// computed again.
					parent.setX1(parent.xy2.x, true);
					parent.removeGraphicsObject("x₂Point"); 
					parent.addGraphicsPoint(parent.xy1.x, 0, parent.x1Color, "x₁Point", "x1");
					parent.setF1(parent.xy2.y, true);
					parent.removeGraphicsObject("f₂Point"); 
					parent.addGraphicsPoint(parent.xy1, parent.f1Color, "f₁Point");
					step[stepNumber] = defaultStep[stepNumber];
					// ++stepNumber runs while the left index is evaluated, so the right side
					// already reads the new row (3).
					step[++stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 3:		// (from second "then" step) third "then" step
			{
				if (stepNumber == 3)
				{
					// Uses the interval updated in row 1, so with a = 0 and b = 1 the new x₂ is τ.
					parent.setX2(parent.a + parent.tau*(parent.b -parent.a), true);
					parent.addGraphicsPoint(parent.xy2.x, 0, parent.x2Color, "x₂Point", "x2");
					step[stepNumber] = defaultStep[stepNumber];
					step[++stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 4:		//	(from third "then" step) last "then" step
			{
				if (stepNumber == 4)
				{
					parent.calculateAndSetF2();
					parent.addGraphicsPoint(parent.xy2, parent.f2Color, "f₂Point");
					// A then branch is finished only here, so the counter shown through setK
					// counts completed iterations.
					parent.setK(++iterationCounter);
					step[stepNumber] = defaultStep[stepNumber];
					// The assignment inside the index moves the selection back to the comparison
					// row before the right side is read.
					step[stepNumber = firstLoopStep] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 5:		//	(from ifDecision) "else" clause
			{
				if (stepNumber == 5)
				{
					parent.removeGraphicsObject("x₂Point");
					parent.removeGraphicsObject("f₂Point");
					parent.removeGraphicsObject("circlePoint"); 
					parent.removeGraphicsObject("rightEndPoint"); 
					// "b = x₂": the right end moves down to x₂, mirroring row 1.
					parent.setIntervalRight(parent.xy2.x);
					step[stepNumber] = defaultStep[stepNumber];
					step[++stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}	
			case 6:		// (from first "else" step) second "else" step
			{
				if (stepNumber == 6)
				{
					// The old x₁ and f₁ become x₂ and f₂, again reusing the computed value.
					parent.setX2(parent.xy1.x, true);
					parent.removeGraphicsObject("x₁Point");
					parent.addGraphicsPoint(parent.xy2.x,0, parent.x2Color, "x₂Point", "x2");
					parent.setF2(parent.xy1.y, true);
					parent.removeGraphicsObject("f₁Point");
					parent.addGraphicsPoint(parent.xy2, parent.f2Color, "f₂Point");
					step[stepNumber] = defaultStep[stepNumber];
					step[++stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 7:		// (from second "else" step) third "else" step
			{
				if (stepNumber == 7)
				{
					// Uses the b set in row 5; with a = 0 and b = 1 the new x₁ is 1−τ.
					parent.setX1(parent.a + (1-parent.tau)*(parent.b -parent.a), true);
					parent.addGraphicsPoint(parent.xy1.x,0,parent.x1Color,"x₁Point", "x1");
					step[stepNumber] = defaultStep[stepNumber];
					step[++stepNumber] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case 8:		//	(from third "else" step) last "else" clause
			{
				if (stepNumber == 8)
				{
					parent.calculateAndSetF1();
					parent.addGraphicsPoint(parent.xy1, parent.f1Color, "f₁Point");
					// Closes the else branch the same way as row 4: the count goes up and the
					// selection returns to row 0.
					parent.setK(++iterationCounter);
					step[stepNumber] = defaultStep[stepNumber];
					step[stepNumber = firstLoopStep] = selectedStep[stepNumber];
					parent.repaintAll();
				}
				break;
			}
			case nextStepButton:
			{
				//	Simulate a press on the current step
				Point inversePoint = stepNumberToPoint(stepNumber);
				// The synthetic press lies at the top of the selected row, so it has the same
				// effect as clicking that row directly.
				this.mousePressed(new MouseEvent(this, 0, 0L, 0, inversePoint.x, inversePoint.y, 1, false));
				repaint();
				break;
			}
		}	
	}
	
	public void mouseDragged(MouseEvent mouseEvent)
	{
	}
	
	public void mouseMoved(MouseEvent mouseEvent) 
	{
		int stepNum = pointToStepNumber(mouseEvent.getPoint());
		
		// NEXT only gets the hover style and hand cursor after start(); before that it looks
		// inactive.
		if (stepNum == nextStepButton && stepNumber != -1)
		{
			setCursor(Globals.handCursor);		//	set the hand cursor
			step[nextStepButton] = hoverStep[nextStepButton];
			repaint();	
		}
		else if (stepNum == stepNumber)
		{
			// Only the selected row reacts to hover; any other position restores every row through
			// resetStepAttributes.
			setCursor(Globals.handCursor);		//	set the hand cursor
			step[stepNumber] = hoverStep[stepNumber];
			repaint();	
		}
		else
			resetStepAttributes();	
	}
	
	/**
	 *	Resets <code>step</code> to the default or selected state where relevant
	 */
	private void resetStepAttributes()
	{
		// Undoes hover styling: the selected row gets its selected style and every other row its
		// default one.
		setCursor(Globals.defaultCursor);
			for (int i = 0; i < numberOfSteps; i++)
			{
				if (i == stepNumber)
					step[i] = selectedStep[i];
				else
					step[i] = defaultStep[i];
			}
		repaint();
	}	

	/**
	 *	Restores the default cursor and the default or selected step states
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent mouseEvent) 
	{
		resetStepAttributes();
	}

	/**
	 *	Makes the mouseMoved() method handle the mouseEntered() event
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent mouseEvent) 
	{
		// Entering the panel gives the same hover feedback as moving the pointer inside it.
		mouseMoved(mouseEvent);
	}
	
	/**
	 * Clicks and releases are ignored; steps advance on press only, so each press counts once.
	 */
	public void mouseClicked	(MouseEvent e) {}
	public void mouseReleased (MouseEvent e) {}
}
