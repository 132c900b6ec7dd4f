/*
 * Swing side panel that lists the seven steps of the BFGS quasi-Newton method, marks the current
 * step with a bullet and colored text, and runs that step when the user clicks it or the NEXT
 * label. A mouse press goes to executeStep, which calls the owning BFGS object to compute f, s, x,
 * y or B and update the plot, then moves the marker through changeCurrentStep. The shared state is
 * stepNumber: it is -1 before start(int) and after reset(), and otherwise the index of the
 * highlighted step. Steps 2 to 6 form a loop in which step 6 hands back to step 2, and steps 0 and
 * 1 have no action here.
 */
package optimization.BFGS;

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

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {
	BFGS parent;
	/**
	 * stepNumber indexes stepLabels and bulletLabels for the highlighted row, or is -1 for none;
	 * iterationCounter counts completed x updates and is passed to parent.setK in step 4.
	 */
	int stepNumber, iterationCounter;
	FormattedLabel[] stepLabels;
	FormattedLabel separatorLabel, nextLabel;
	JLabel[] bulletLabels;
	Box[] labelBoxes;
	Box separatorBox, nextBox;
	String[] basicStepStrings;
	boolean pointSelected;
	Point2D.Double tempXYpoint;
	// Colors
	final Color nextStepButtonColor = new Color(150,0,0);
	final Color backgroundColor = new Color(180,180,255);
	final Color bulletColor = new Color(100,100,200);
	/**
	 * Highlighted step text uses the same color as the bullet beside it.
	 */
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0,0,220);
	final Color hoverBackgroundColor = new Color(200,200,200);
	final Color nextHoverColor = new Color(230,0,0);
	final Color baseColor = Color.black;
	boolean changed=false;
	// member variables for strings
	private final String nextString = ">> NEXT >>";
	private final String separator = "---------------------";
	/**
	 * The hidden bullet is drawn in the background color, so every row always holds a same-size
	 * icon and the step texts stay aligned whether or not their bullet shows.
	 */
	private ImageIcon bulletIcon,hiddenBulletIcon;	// images
	private boolean nextButtonEnabled;
	/**
	 * Sizes the per-step arrays, so it must match the number of labels built in the constructor.
	 */
	private final int numberOfSteps = 7;
	/**
	 * Index where the repeating part begins; it matches the literal 2 that step 6 returns to in
	 * executeStep.
	 */
	public final int firstLoopStep = 2;

	public StepsPanel(BFGS parentClass) {
		parent = parentClass;
		pointSelected = false;
		iterationCounter = 0;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		setBackground(backgroundColor);
		nextButtonEnabled = true;
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Choose initial guess x";
		basicStepStrings[1] = "Choose initial approximate Hessian B";
		basicStepStrings[2] = "Evaluate f(x)";
		basicStepStrings[3] = "Solve B s = -grad(f) for s";
		basicStepStrings[4] = "x = x + s";
		basicStepStrings[5] = "y = grad( f(x k+1) ) - grad( f(x k) )";
		basicStepStrings[6] = "B = B + (y y') / (y' s) - (B s s' B) / (s' B s)";
		// Images
		bulletIcon = createBulletIcon(bulletColor);
		hiddenBulletIcon = createBulletIcon(backgroundColor);
		
		// Set up the panel
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		stepLabels = new FormattedLabel[numberOfSteps];
		// Each FormattedLabel takes text pieces and style names paired by index, so each pair of
		// arrays has the same length.
		String[] labelString0 = {"Choose initial guess ","x"};
		String[] labelStyles0 = {"regular","bold"};
		stepLabels[0] = new FormattedLabel(labelString0, labelStyles0);
		stepLabels[1] = new FormattedLabel(basicStepStrings[1]);
		
		/**
		 *  Set up each individual string and step
		 */
		String[] labelString1 = {"Choose initial approximate Hessian ","B"};
		String[] labelStyles1 = {"regular","bold"};
		stepLabels[1] = new FormattedLabel(labelString1, labelStyles1);
		String[] labelString2 = {"Evaluate f(","x","), ","grad","(f)"};
		String[] labelStyles2 = {"regular","bold","regular","bold","regular"};
		stepLabels[2] = new FormattedLabel(labelString2, labelStyles2);
		String[] labelString3 = {"Solve ","B s"," = -","grad","(f) for ","s"};
		String[] labelStyles3 = {"regular","bold","regular","bold","regular","bold"};
		stepLabels[3] = new FormattedLabel(labelString3, labelStyles3);
		String[] labelString4 = {	"x"," = ","x"," + ","s"};
		String[] labelStyles4 = {"bold","regular","bold","regular","bold"};
		stepLabels[4] = new FormattedLabel(labelString4, labelStyles4);
		String[] labelString5 = {"y"," = ", "grad", "( f(" ,"x"," k+1",") ) - ", "grad", "( f(" ,"x", " k", ") )" };
		String[] labelStyles5 = { "bold","regular","bold","regular","bold","subscript","regular","bold","regular","bold","subscript","regular" };
		stepLabels[5] = new FormattedLabel(labelString5, labelStyles5);
		String[] labelString6 = {"B"," = ","B"," + (","y y'",")/(","y's",") - (","B s s'B",")/(","s'B s",")"};
		String[] labelStyles6 = { "bold","regular","bold","regular","bold","regular","bold","regular","bold","regular","bold","regular" };
		stepLabels[6] = new FormattedLabel(labelString6,labelStyles6);
		
		labelBoxes = new Box[numberOfSteps];
		bulletLabels = new JLabel[numberOfSteps];
		// Each row is a horizontal box of bullet, label and trailing glue that pushes both to the
		// left; the labels report mouse events to this panel, which drives both clicking and
		// hover.
		for(int i=0; i<numberOfSteps;++i) {
			stepLabels[i].addMouseListener(this);
			stepLabels[i].addMouseMotionListener(this);
			bulletLabels[i] = new JLabel(hiddenBulletIcon);
			labelBoxes[i] = Box.createHorizontalBox();
			labelBoxes[i].add(bulletLabels[i]);
			labelBoxes[i].add(stepLabels[i]);
			labelBoxes[i].add(Box.createHorizontalGlue());
			add(labelBoxes[i]);
		}//for each individual step created.
		/**
		 * Set up the next label
		 */
		separatorLabel = new FormattedLabel(separator,"largebold");
		separatorLabel.setForeground(Color.gray);
		// Capping the maximum at the preferred size stops BoxLayout from stretching the label
		// across the panel.
		separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());
		nextLabel = new FormattedLabel(nextString, "largebold");
		nextLabel.setForeground(nextStepButtonColor);
		// NEXT is capped at the separator's preferred width rather than its own.
		nextLabel.setMaximumSize(separatorLabel.getPreferredSize());
		
		nextLabel.addMouseListener(this);
		nextLabel.addMouseMotionListener(this);
		separatorBox = Box.createHorizontalBox();
		nextBox = Box.createHorizontalBox();
		separatorBox.add(separatorLabel);
		separatorBox.add(Box.createGlue());
		nextBox.add(nextLabel);
		nextBox.add(Box.createGlue());
		add(separatorBox);
		add(nextBox);
		// With -1, executeStep falls to its default case and any stepLabels[stepNumber] lookup in
		// the mouse handlers throws into their catch blocks, so clicks and hovers do nothing until
		// start is called.
		stepNumber = -1;
	}// constructor
	/**
	 * Creates a bullet icon drawn in the given color
	 * on the panel's background color.
	 */
	private ImageIcon createBulletIcon(Color _bulletColor) {
		BufferedImage bulletImage = new BufferedImage(10,10,BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2d = bulletImage.createGraphics();
		graphics2d.setBackground(backgroundColor);
		graphics2d.clearRect(0,0,10,10);
		graphics2d.setColor(_bulletColor);
		// The ring is 9 pixels wide so its outline fits inside the 10-pixel image; the 4-pixel dot
		// sits inside it.
		graphics2d.drawOval(0,0,9,9);
		graphics2d.fillOval(3,2,4,4);
		return new ImageIcon(bulletImage);
		
	}
	public void start(int initialStepNumber) {
		// initialStepNumber must be 0 to 6, since it indexes the label arrays below.
		stepNumber = initialStepNumber;
		for(int i=0;i<numberOfSteps;++i) {
			stepLabels[i].setForeground(baseColor);
			stepLabels[i].setTransparent(true);
			stepLabels[i].setCursor(Globals.defaultCursor);
			stepLabels[i].setBackground(backgroundColor);
			// bullets are OFF by default
			bulletLabels[i].setIcon(hiddenBulletIcon);		
		}
		nextLabel.setForeground(nextStepButtonColor);
		nextLabel.setTransparent(true);
		nextLabel.setCursor(Globals.defaultCursor);
		nextLabel.setBackground(backgroundColor);
		
		// Only the current step and NEXT get the hand cursor, marking them as the clickable
		// targets.
		stepLabels[stepNumber].setForeground(currentStepColor);
		stepLabels[stepNumber].setTransparent(true);
		stepLabels[stepNumber].setBackground(backgroundColor);
		stepLabels[stepNumber].setCursor(Globals.handCursor);
		
		bulletLabels[stepNumber].setIcon(bulletIcon);
		nextLabel.setCursor(Globals.handCursor);
		repaint();
	}// start
	/**
	 * Returns the sign value (+ or -) of <code>_value</code>
	 * 
	 * @param _value
	 * @return char '+' or '-'
	 */
	public char sign(double _value) {
		// Zero counts as positive: sign(0.0) and sign(-0.0) both return '+', while NaN fails the
		// test and returns '-'.
		if(_value>=0) {
			return '+';
		} else {
			return '-';
		}
	}
	/**
	 * Reset the <code>StepsPanel</code> to an initial starting condition.
	 *
	 */
	public void reset() {
		// Unlike start, no step is highlighted and NEXT keeps the default cursor, so the panel is
		// inert until start is called again.
		iterationCounter = 0;
		stepNumber = -1;
		for(int i=0;i<numberOfSteps;++i) {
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
	/**
	 * Move the "current step" marker from <code>previousStep</code> to <code>_step</code>.
	 *
	 */
	private void changeCurrentStep(int previousStep,int _step) {
		// The old row is restored to plain style first; if previousStep equals _step, the row
		// still ends up highlighted.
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
		// Repaints through the parent so the plot and values changed by executeStep appear
		// together with the new marker.
		parent.repaintAll();
	}
	/**
	 * Execute the operation dictated by the parameter.
	 * 
	 */
	private void executeStep(int stepNum) {
		// based on the value of step, change the current step and/or calculate some results.
		switch (stepNum) {
			case 2:
				if(stepNumber==2) {
					parent.calculateAndSetF();
					changeCurrentStep(2,3);
				}
				break;
			case 3:
				if(stepNumber==3) {
					parent.findAndSetS();
					// The s arrow is drawn from x to x+s while x still holds the old point.
					parent.addGraphicsArrow(parent.xyPoint, parent.addVectors(parent.xyPoint, parent.S), parent.sArrowColor, parent.sArrowName);
					changeCurrentStep(3,4);
				}
				break;
			case 4:
				if(stepNumber==4) {
					// x becomes x+S; the temporary arrow is replaced by one from previous_xyPoint
					// to the updated xyPoint.
					parent.setX(parent.addVectors(parent.xyPoint, parent.S));
					parent.removeGraphicsObject(parent.sArrowName);
					parent.addGraphicsArrow(parent.previous_xyPoint, parent.xyPoint, parent.sArrowColor,parent.sArrowName);
					// Pre-increment, so the first completed update reports k = 1.
					parent.setK(++iterationCounter);
					// The point marker is removed and re-added so it is drawn at the new x.
					parent.removeGraphicsObject(parent.xyPointName);
					parent.addGraphicsPoint(parent.xyPoint, parent.xyColor,parent.xyPointName);
					changeCurrentStep(4,5);
				}
				break;
			case 5:
				if(stepNumber==5) {
					// replace the "s" arrow with a line marking the previous step
					if(parent.removeGraphicsObject(parent.sArrowName)!=null) {
						parent.removeGraphicsObject(parent.xyPointName);
						parent.contourPanel.addGraphicsLine(parent.previous_xyPoint, parent.xyPoint, BFGS.PREV_STEPS_COLOR, "Previous_Step");
						parent.addGraphicsPoint(parent.xyPoint, parent.xyColor,parent.xyPointName);
					}
					parent.calculateAndSetY();
					// Any earlier y marker is removed before the new one is added, so only one is
					// shown.
					parent.removeGraphicsObject(parent.yPointName);
					parent.addGraphicsPoint(parent.Y, parent.yColor,parent.yPointName);
					changeCurrentStep(5,6);
				}
				break;
			case 6:
				if(stepNumber==6) {
					parent.calculateAndSetB();
					// After B is updated, control returns to step 2 to begin the next iteration.
					changeCurrentStep(6,2);
				}
				break;
			default:
				break;
		}// switch
	}
	public void mousePressed(MouseEvent mouseEvent) {
		try {
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			// Clicking the highlighted step label does the same as NEXT; clicks on any other step
			// label match neither branch and are ignored.
			if(source.equals(nextLabel) && nextButtonEnabled) executeStep(stepNumber);
			else if(source.equals(stepLabels[stepNumber])) {
				executeStep(stepNumber);
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 * The remaining listener methods are required by the interfaces and do nothing.
	 */
	public void mouseReleased(MouseEvent arg0) {
	}

	public void mouseMoved(MouseEvent arg0) {		
	}

	public void mouseDragged(MouseEvent arg0) {		
	}

	
	public void mouseClicked(MouseEvent arg0) {
	}

	public void mouseEntered(MouseEvent mouseEvent) {
		try {
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			// Hover styling applies only to NEXT after start, or to the current step; other step
			// labels are left unchanged.
			if(source.equals(nextLabel) && stepNumber!=-1 && nextButtonEnabled) {
				nextLabel.setForeground(nextHoverColor);
				nextLabel.setBackground(hoverBackgroundColor);
			} else if(source.equals(stepLabels[stepNumber])) {
				stepLabels[stepNumber].setForeground(hoverColor);
				stepLabels[stepNumber].setBackground(hoverBackgroundColor);
			}
			
		} catch (Exception e) {
		}
		// Called outside the try, so the repaint happens even when the handler's lookup throws.
		parent.repaintAll();
	}

	public void mouseExited(MouseEvent mouseEvent) {
		try {
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			// Restores the colors set in start; unlike mouseEntered there is no nextButtonEnabled
			// check, so NEXT always returns to its normal look.
			if(source.equals(nextLabel) && stepNumber!=-1) {
				nextLabel.setForeground(nextStepButtonColor);
				nextLabel.setBackground(backgroundColor);
			} else if(source.equals(stepLabels[stepNumber])) {
				stepLabels[stepNumber].setForeground(currentStepColor);
				stepLabels[stepNumber].setBackground(backgroundColor);
			}
			
		} catch (Exception e) {
		}
		// Only this panel is repainted here, since leaving a label changes nothing outside it.
		repaint();
	}

}
