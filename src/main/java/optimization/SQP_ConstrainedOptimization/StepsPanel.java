/*
 * Shows the five steps of an SQP iteration as clickable labels, highlighting one current step with
 * a bullet and a colour. Pressing the highlighted step or the NEXT label calls executeStep, which
 * does that step's work through the parent and then calls changeCurrentStep to move the highlight.
 * The indices cycle 1, 2, 3, 4 and back to 1; index 0 has no case in executeStep, so it is only
 * reached through start. start sets the first highlighted step, reset clears it to -1, and the
 * mouse-enter and mouse-exit handlers recolour whichever label is under the cursor.
 */
package optimization.SQP_ConstrainedOptimization;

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

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener{

	SQP_ConstrainedOptimization parent;

	/**
	 * stepNumber is the zero-based index of the highlighted step, or -1 when no step is
	 * highlighted; iterationCounter counts how many times the last step has run.
	 */
	int stepNumber, iterationCounter;
	FormattedLabel stepLabels[], separatorLabel, nextLabel;
	JLabel bulletLabels[];
	Box labelBoxes[], separatorBox, nextBox;
	String basicStepStrings[];
	boolean pointSelected;
	Point2D.Double tempXYpoint;

//	The colors of various elements of the StepsPanel.
	final Color nextStepButtonColor = new Color(150, 0, 0);
	final Color backgroundColor = new Color(180, 180, 255);
	final Color bulletColor = new Color(100, 100, 200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0, 0, 220);
	final Color hoverBackgroundColor = new Color(200, 200, 200);
	final Color nextHoverColor = new Color(230, 0, 0);
	final Color baseColor = Color.black;

	boolean changed;

//	The text displayed on the "next" button and on the separator label.
	private final String nextString = ">> NEXT >>", separator = "---------------------";

	/**
	 * The hidden bullet is drawn in the panel's background colour, so unhighlighted rows keep the
	 * same width as the highlighted row and their text stays aligned.
	 */
	private ImageIcon bulletIcon, hiddenBulletIcon;

	private boolean nextButtonEnabled;

	private final int numberOfSteps = 5;
	public final int firstLoopStep = 1;

	public StepsPanel(SQP_ConstrainedOptimization parentClass){
		changed = false;
		parent = parentClass;
		pointSelected = false;
		iterationCounter = 0;

		setBorder(new BevelBorder(BevelBorder.RAISED));
		setBackground(backgroundColor);
		nextButtonEnabled = true;

		// These are plain-text forms of the steps; the labels built below use the same wording.
		basicStepStrings = new String[5];
		basicStepStrings[0] = "Choose initial guess x";
		basicStepStrings[1] = "Evaluate grad(L)";
		basicStepStrings[2] = "Calculate Hessian H";
		basicStepStrings[3] = "Solve H s = -\u25bc(L) for s";
		basicStepStrings[4] = "(x, \u03BB) = (x, \u03BB) + s";

		bulletIcon = createBulletIcon(bulletColor);
		hiddenBulletIcon = createBulletIcon(backgroundColor);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		stepLabels = new FormattedLabel[numberOfSteps];
		// Each text segment is paired with the style at the same index in the styles array, so the
		// two arrays must stay the same length.
		String labelString0[] = {"Choose initial guess ", "x"};
		String labelStyles0[] = {"regular", "bold"};
		stepLabels[0] = new FormattedLabel(labelString0, labelStyles0);

		String labelString1[] = {"Evaluate ", "grad", "(", "L", ")"};
		String labelStyles1[] = {"regular", "bold", "regular", "bold", "regular"};
		stepLabels[1] = new FormattedLabel(labelString1, labelStyles1);

		String labelString2[] = {"Calculate Hessian ", "H"};
		String labelStyles2[] = {"regular", "bold"};
		stepLabels[2] = new FormattedLabel(labelString2, labelStyles2);

		String labelString3[] = {"Solve ", "H s", " = -", "grad", "(", "L", ") for ", "s"};
		String labelStyles3[] = {"regular", "bold", "regular", "bold", "regular", "bold", "regular", "bold"};
		stepLabels[3] = new FormattedLabel(labelString3, labelStyles3);

		String labelString4[] = {"(", "x", ",\u03BB) = (", "x", ",\u03BB) + ", "s"};
		String labelStyles4[] = {"regular", "bold", "regular", "bold", "regular", "bold"};
		stepLabels[4] = new FormattedLabel(labelString4, labelStyles4);

		labelBoxes = new Box[numberOfSteps];
		bulletLabels = new JLabel[numberOfSteps];

/*		Populate and add the boxes and their components to the StepsPanel. */
		for (int i = 0; i < numberOfSteps; i++){
			stepLabels[i].addMouseListener(this);
			stepLabels[i].addMouseMotionListener(this);
			bulletLabels[i] = new JLabel(hiddenBulletIcon);
			labelBoxes[i] = Box.createHorizontalBox();
			labelBoxes[i].add(bulletLabels[i]);
			labelBoxes[i].add(stepLabels[i]);
			labelBoxes[i].add(Box.createHorizontalGlue());
			add(labelBoxes[i]);
		}

		separatorLabel = new FormattedLabel(separator, "largebold");
		separatorLabel.setForeground(Color.gray);
		// Capping the maximum size at the preferred size stops BoxLayout from stretching the label
		// across the panel, and the glue added after it keeps it pushed to the left.
		separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());

		nextLabel = new FormattedLabel(nextString, "largebold");
		nextLabel.setForeground(nextStepButtonColor);
		// The NEXT label takes the separator's preferred size as its cap, so both rows are limited
		// to the same width.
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

		stepNumber = -1;
	}

	private ImageIcon createBulletIcon(Color iconColor){
		// The 10x10 image is first cleared to the panel background, then a ring covering pixels 0
		// to 9 and a 4x4 dot are drawn in iconColor.
		BufferedImage bulletImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2d = bulletImage.createGraphics();
		graphics2d.setBackground(backgroundColor);
		graphics2d.clearRect(0, 0, 10, 10);
		graphics2d.setColor(iconColor);
		graphics2d.drawOval(0, 0, 9, 9);
		graphics2d.fillOval(3, 2, 4, 4);
		return new ImageIcon(bulletImage);
	}

	/**
	 * initialStepNumber must be in the range 0 to 4. It is stored before any label is indexed, and
	 * a value outside that range throws when the highlight is applied.
	 */
	public void start(int initialStepNumber){
		stepNumber = initialStepNumber;
		for (int i = 0; i < numberOfSteps; i++){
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

		nextLabel.setCursor(Globals.handCursor);

		repaint();
	}

	/**
	 * A zero counts as positive: sign(0.0) and sign(-0.0) both give '+', and sign(-2.5) gives '-'.
	 * NaN gives '-' because the comparison is false.
	 */
	public char sign(double value){
		if (value >= 0) return '+';
		return '-';
	}

	/**
	 * Unlike start, this leaves no step highlighted and gives the NEXT label the default cursor.
	 */
	public void reset(){
	    iterationCounter = 0;
	    stepNumber = -1;
	    for (int i = 0; i < numberOfSteps; i++){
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

//	Internal structure is as follows (step n has index n - 1):
//	1) Choose initial guess x.
//	2) Calculate grad(L).
//	3) Calculate Hessian H.
//	4) Solve H s = -grad(L) for s.
//	5) (x, lambda) = (x, lambda) + s.
//
//	Executing the current step causes us to do the current step's
//	task and then change the current step.  For example, if the
//	current step is 4, we will solve H s = -grad(L) for s.  We then
//	have to change the current step to step 5.  After executing
//	step 5, we must go back to step 2.

//	This method changes the "current step" by converting the
//	previousStep from a highlighted, hand-cursored label to a regular
//	black FormattedLabel and then making newStep colored and cursored.
	private void changeCurrentStep(int previousStep, int newStep){
		stepLabels[previousStep].setForeground(baseColor);
		stepLabels[previousStep].setTransparent(true);
		stepLabels[previousStep].setBackground(backgroundColor);
		stepLabels[previousStep].setCursor(Globals.defaultCursor);
		bulletLabels[previousStep].setIcon(hiddenBulletIcon);

		// stepNumber is updated before the new label is styled, so the mouse handlers compare
		// against the new step from this point on.
		stepNumber = newStep;
		stepLabels[stepNumber].setForeground(currentStepColor);
		stepLabels[stepNumber].setTransparent(true);
		stepLabels[stepNumber].setBackground(backgroundColor);		
		stepLabels[stepNumber].setCursor(Globals.handCursor);

		bulletLabels[stepNumber].setIcon(bulletIcon);

		// The whole parent is repainted, not only this panel, because the steps usually change the
		// parent's graphics as well.
		parent.repaintAll();
	}

	/**
	 * Each case checks stepNum against stepNumber, so a step only runs while it is the current
	 * step.
	 */
	private void executeStep(int stepNum){
		switch (stepNum){
			case 1:
				if (stepNumber == 1){
					parent.calculateAndSetGradL();
					// This removes the arrow drawn by the last step of the previous iteration.
					parent.removeGraphicsObject("arrow");
					changeCurrentStep(1, 2);
				}
				break;
			case 2:
				if (stepNumber == 2){
					parent.calculateAndSetHessian();
					changeCurrentStep(2, 3);
				}
				break;
			case 3:
				if (stepNumber == 3){
					try{
						parent.findAndSetS();
						parent.addGraphicsArrow(parent.originPoint, parent.S, parent.sArrowColor, "arrow");
					}catch (RuntimeException singularMatrixException){
						singularMatrixException.printStackTrace();
					}
					changeCurrentStep(3, 4);
				}
				break;
			case 4:
				if (stepNumber == 4){
					// newX is computed from the current point before setX changes it, so the arrow
					// runs from the old point to the new one.
					Point2D.Double newX = parent.addVectors(parent.xyPoint, parent.S);
					parent.removeGraphicsObject("arrow");
					parent.addGraphicsArrow(parent.xyPoint, newX, parent.sArrowColor, "arrow");
					// The counter is pre-incremented, so the first completed iteration passes 1 to
					// setK.
					parent.setK(++iterationCounter);
					parent.setX(newX);
					// Old points are removed first, so only one "xyPoint" object remains, drawn at
					// parent.xyPoint as it stands after setX.
					parent.removeAllGraphicsObjectsByName("xyPoint");
					parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint");
					changeCurrentStep(4, 1);
				}
				break;
		}
	}

	public void mousePressed(MouseEvent mouseEvent){
		try{
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			// When stepNumber is -1, pressing NEXT reaches executeStep with no matching case,
			// while pressing a step label throws on stepLabels[-1]. That exception is absorbed by
			// the empty catch, so nothing changes.
			if (source.equals(nextLabel) && nextButtonEnabled){
				executeStep(stepNumber);
			}else if (source.equals(stepLabels[stepNumber])){
				executeStep(stepNumber);
			}
		}catch (Exception e){
		}
	}

	public void mouseMoved(MouseEvent mouseEvent){
	}

	/**
	 * This restores the NEXT colours whether or not the button is enabled. When stepNumber is -1,
	 * the step-label branch throws inside the try, and repaint still runs.
	 */
	public void mouseExited(MouseEvent mouseEvent){
		try{
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			if (source.equals(nextLabel) && stepNumber != -1){
				nextLabel.setForeground(nextStepButtonColor);
				nextLabel.setBackground(backgroundColor);
			}else if (source.equals(stepLabels[stepNumber])){
				stepLabels[stepNumber].setForeground(currentStepColor);
				stepLabels[stepNumber].setBackground(backgroundColor);
			}
		}catch (Exception e){
		}
		repaint();
	}

	/**
	 * The NEXT label only shows hover colours while a step is current and the button is enabled. A
	 * step label shows them only when it is the current step.
	 */
	public void mouseEntered(MouseEvent mouseEvent){
		try{
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			if (source.equals(nextLabel) && stepNumber != -1 && nextButtonEnabled){
				nextLabel.setForeground(nextHoverColor);
				nextLabel.setBackground(hoverBackgroundColor);
			}else if (source.equals(stepLabels[stepNumber])){
				stepLabels[stepNumber].setForeground(hoverColor);
				stepLabels[stepNumber].setBackground(hoverBackgroundColor);
			}
		}catch (Exception e){
		}
		parent.repaintAll();
	}

	public void mouseClicked(MouseEvent e){
	}

	public void mouseDragged(MouseEvent e){
	}

	public void mouseReleased(MouseEvent e){
	}

}
