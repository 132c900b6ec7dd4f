/*
 * Shows the eight Levenberg-Marquardt steps as a column of labels, marks the current step with a
 * bullet and colour, and runs that step when the user presses its label or the NEXT label.
 * executeStep asks the parent to compute and draw each step, then changeCurrentStep moves the
 * highlight on. stepNumber is the shared state: it is -1 until start is called, and reset sets it
 * back to -1. At step 5, NEXT is turned off and only the Done button can move on to step 6. Step 7
 * returns to step 1, so steps 1 to 7 repeat as one iteration.
 */
package optimization.LevenbergMarquardt;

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

/**
 * The panel is its own listener, both for the mouse events on its labels and for the Done button's
 * action.
 */
public class StepsPanel extends JPanel implements MouseListener,MouseMotionListener,ActionListener
	{

	/**
	 * Owner that holds the point, vectors and graphics; every step action and every slider change
	 * goes through it.
	 */
	LevenbergMarquardt parent;

	/**
	 * Index of the highlighted step, or -1 when no run is active; the mouse handlers use it to
	 * index stepLabels.
	 */
	int stepNumber;
	/**
	 * Counts completed x = x + s updates and is passed to parent.setK; only reset sets it back to
	 * 0.
	 */
	int iterationCounter;
	FormattedLabel[] stepLabels;
	FormattedLabel separatorLabel;
	FormattedLabel nextLabel;
	JLabel[] bulletLabels;
	Box[] labelBoxes;
	Box separatorBox;
	Box nextBox;
	/**
	 * Of these, only entries 1 and 5 are used to build labels below; the other labels are built
	 * from styled fragments.
	 */
	String[] basicStepStrings;

	boolean pointSelected;
	Point2D.Double tempXYpoint;

	final Color nextStepButtonColor = new Color(150,0,0);
	final Color backgroundColor = new Color(180,180,255);
	final Color bulletColor = new Color(100,100,200);
	/**
	 * Same as bulletColor, so the current step's text matches its bullet.
	 */
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0,0,220);
	final Color hoverBackgroundColor = new Color(200,200,200);
	final Color nextHoverColor = new Color(230,0,0);
	final Color baseColor = Color.black;
	
	boolean changed = false;

	private final String nextString = ">> NEXT >>";
	private final String separator = "---------------------";

	private JButton doneButton;

	private ImageIcon bulletIcon;
	private ImageIcon hiddenBulletIcon;

	/**
	 * Gates the NEXT label in mousePressed and mouseEntered; it is false while step 5 waits for
	 * the Done button.
	 */
	private boolean nextButtonEnabled;
	
	/**
	 * Sizes stepLabels, bulletLabels, labelBoxes and basicStepStrings, so it must match the number
	 * of labels built below.
	 */
	private final int numberOfSteps = 8;
	
	/**
	 * executeStep sends step 7 back to index 1, so step 0 sits outside the loop.
	 */
	public final int firstLoopStep = 1;

	public StepsPanel(LevenbergMarquardt parentClass)
		{
		parent = parentClass;
		pointSelected = false;
		iterationCounter = 0;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		setBackground(backgroundColor);
		nextButtonEnabled = true;
		
		// Set the strings which are printed in basic (i.e., not symbolic) steps:
		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Choose initial guess x";
		basicStepStrings[1] = "Evaluate residual norm";
		basicStepStrings[2] = "g = grad(r)";
		basicStepStrings[3] = "Compute Jacobian J";
		basicStepStrings[4] = "Solve J s = -g for s";
		basicStepStrings[5] = "Choose \u03bc";
		basicStepStrings[6] = "Solve (J'J + \u03bc I)s = -g for s";
		basicStepStrings[7] = "x = x + s";

		bulletIcon = createBulletIcon(bulletColor);
		hiddenBulletIcon = createBulletIcon(backgroundColor);

		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		stepLabels = new FormattedLabel[numberOfSteps];

		// Each fragment array is paired with a style array of the same length, one style per
		// fragment.
		String[] labelString0 = {"Choose initial guess ", "x"};
		String[] labelStyles0 = {"regular", "bold"};
		stepLabels[0] = new FormattedLabel(labelString0,labelStyles0);

		stepLabels[1] = new FormattedLabel(basicStepStrings[1]);

		String[] labelString2 = {"g", " = grad(", "r", ")"};
		String[] labelStyles2 = {"bold", "regular", "bold", "regular"};
		stepLabels[2] = new FormattedLabel(labelString2,labelStyles2);

		String[] labelString3 = {"Compute Jacobian ", "J"};
		String[] labelStyles3 = {"regular", "bold"};
		stepLabels[3] = new FormattedLabel(labelString3,labelStyles3);

		String[] labelString4 = {"Solve ", "J s", " = -", "g", " for ", "s"};
		String[] labelStyles4 = {"regular", "bold", "regular", "bold", "regular", "bold"};
		stepLabels[4] = new FormattedLabel(labelString4,labelStyles4);

		stepLabels[5] = new FormattedLabel(basicStepStrings[5]);

		String[] labelString6 = {"Solve (", "J'J", " + \u03bc ", "I",  ")", "s", " = -", "g", " for ", "s"};
		String[] labelStyles6 = {"regular", "bold", "regular", "bold", "regular", "bold", "regular", "bold", "regular", "bold"};
		stepLabels[6] = new FormattedLabel(labelString6,labelStyles6);

		String[] labelString7 = {"x"," = ", "x", " + ", "s"};
		String[] labelStyles7 = {"bold", "regular", "bold", "regular", "bold"};
		stepLabels[7] = new FormattedLabel(labelString7,labelStyles7);

		labelBoxes = new Box[numberOfSteps];
		bulletLabels = new JLabel[numberOfSteps];

		// Each row holds a bullet, then the label, then glue that keeps them at the left; the
		// panel listens to every label.
		for (int i = 0; i < numberOfSteps; i++)
			{
			stepLabels[i].addMouseListener(this);
			stepLabels[i].addMouseMotionListener(this);
			// Every row starts with the hidden bullet. Both icons are the same size, so showing or
			// hiding the bullet never shifts the text.
			bulletLabels[i] = new JLabel(hiddenBulletIcon);
			labelBoxes[i] = Box.createHorizontalBox();
			labelBoxes[i].add(bulletLabels[i]);
			labelBoxes[i].add(stepLabels[i]);
			labelBoxes[i].add(Box.createHorizontalGlue());
			add(labelBoxes[i]);
			}

		// Add the "Done" button. --------------------------
		doneButton = new JButton("Done");
		
		// The button width comes from its preferred size, the height from the
		// label of the step it sits next to.
  		Dimension buttonSize = labelBoxes[5].getSize();
  		buttonSize.width = doneButton.getPreferredSize().width;
  		buttonSize.height = stepLabels[5].getHeight();
  		doneButton.setSize(buttonSize);
  		doneButton.setPreferredSize(buttonSize);
		doneButton.setEnabled(false);
		doneButton.addActionListener(this);
		doneButton.setCursor(Globals.handCursor);
		// The Done button sits on the row of step 5 ("Choose μ") and stays disabled until step 4
		// has run.
		labelBoxes[5].add(doneButton);
		labelBoxes[5].add(Box.createHorizontalGlue());
  		// -------------------------------------------------

		separatorLabel = new FormattedLabel(separator,"largebold");
		separatorLabel.setForeground(Color.gray);
  		separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());
		nextLabel = new FormattedLabel(nextString,"largebold");
		nextLabel.setForeground(nextStepButtonColor);
  		// Gives NEXT the separator's preferred size as its maximum, so both rows have the same
  		// width limit.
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

		// -1 means no step is active until start is called.
		stepNumber = -1;
		}

	/**
	 * Draws a 10×10 image filled with the panel background, an outline circle and a small filled
	 * dot in the given colour. When the colour is backgroundColor, the icon is invisible but still
	 * takes up space.
	 */
	private ImageIcon createBulletIcon(Color bulletColor)
		{
		int width = 10;
		int height = 10;
		BufferedImage bulletImage = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2d = (Graphics2D) bulletImage.createGraphics();
		graphics2d.setBackground(backgroundColor);
		graphics2d.clearRect(0,0,width,height); // to color the back ground.
		graphics2d.setColor(bulletColor);
		graphics2d.drawOval(0,0,width-1,height-1);
		graphics2d.fillOval(3,2,4,4);
		return new ImageIcon(bulletImage);
		}

	/**
	 * initialStepNumber must be 0 to 7, or indexing stepLabels throws. Unlike reset, start does
	 * not clear iterationCounter or the Done button.
	 */
	public void start(int initialStepNumber)
		{
		stepNumber = initialStepNumber;
		for (int i = 0; i < numberOfSteps; i++)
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
		nextButtonEnabled = true;

		// After every row has been cleared, only the chosen step gets the highlight colour, a hand
		// cursor and the visible bullet.
		stepLabels[stepNumber].setForeground(currentStepColor);
		stepLabels[stepNumber].setTransparent(true);
		stepLabels[stepNumber].setBackground(backgroundColor);
		stepLabels[stepNumber].setCursor(Globals.handCursor);
		bulletLabels[stepNumber].setIcon(bulletIcon);
		nextLabel.setCursor(Globals.handCursor);
		repaint();
		}

	/**
	 * Returns '+' for zero (including -0.0, since -0.0 >= 0.0) and for positive values, and '-'
	 * otherwise; NaN fails the test and gives '-'.
	 */
	public char sign(double num)
		{
		if (num >= 0.0)
			{
			return('+');
			}
		return('-');
		}

	/**
	 * Leaves nextButtonEnabled as it is, but disables the Done button and the slider.
	 */
	public void reset()
		{
		iterationCounter = 0;
		// With stepNumber at -1, a press on NEXT reaches executeStep's default case and does
		// nothing. A press on a step label throws on stepLabels[-1], and the handler swallows the
		// exception.
		stepNumber = -1;
		parent.setEnabledSlider(false);
		doneButton.setEnabled(false);
		for (int i = 0; i < numberOfSteps; i++)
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

	/**
	 * Callers pass the current step as previousStep. This clears that row's highlight and bullet,
	 * then highlights _step and makes it current.
	 */
	private void changeCurrentStep(int previousStep, int _step)
		{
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

	/**
	 * Each case runs only if stepNumber equals the case. Steps 0 and 5 do nothing here: step 0 is
	 * entered only through start, and step 5 is left only through actionPerformed.
	 */
	private void executeStep(int stepNum)
		{
		switch (stepNum)
			{
			case 1:
			// Evaluate residual norm
			if (stepNumber == 1)
				{
				parent.evaluateResidualNorm();
				changeCurrentStep(1,2);
				}
				break;
			case 2:
			// Compute -g where g = grad(residual(x))
			if (stepNumber == 2)
				{
				parent.computeNegativeGradient();

				// Add the gradient arrow to graphics pane.
				parent.addGraphicsArrow(parent.xyPoint,parent.addVectors(parent.xyPoint,parent.negGradient),parent.gradientArrowColor, "Grad");

				changeCurrentStep(2,3);
				}
				break;
			case 3:
			// Compute the Jacobian
			if (stepNumber == 3)
				{
				parent.outputJacobian();
				changeCurrentStep(3,4);
				// The new current step 4 keeps the default cursor instead of the hand cursor that
				// changeCurrentStep set.
				stepLabels[4].setCursor(Globals.defaultCursor);
				}
				break;
			case 4:
			// Solve for s in the Gauss-Newton step (J s = -g)
			if (stepNumber == 4)
				{
				parent.computeGaussNewton();
				// Add the GN "s" vector to graphics pane.
				parent.addGraphicsArrow(parent.xyPoint,parent.addVectors(parent.xyPoint,parent.gaussNewton),parent.sArrowColor, "GN");
				// Add the initial temporary LM step vector to graphics pane.
				parent.computeLMstep();
				// The first S arrow shows the LM step for the current μ; it is named "S" so it can
				// be replaced later.
				parent.addGraphicsArrow(parent.xyPoint,parent.addVectors(parent.xyPoint,parent.S),parent.tempArrowColor, "S");

				// The user now chooses μ with the slider and can end step 5 only through Done, so
				// NEXT is turned off.
				parent.setEnabledSlider(true);
				doneButton.setEnabled(true);
				nextButtonEnabled = false;
				nextLabel.setCursor(Globals.defaultCursor);
				changeCurrentStep(4,5);
				}
				break;
			case 5:
			// Choose mu (do nothing here)
				break;
			case 6:
			// Solve for the step relative to the Levenberg-Marquardt's lambda
			if (stepNumber == 6)
				{
				// Removes the trial "S" arrow, the Gauss-Newton arrow and the gradient arrow by
				// the names used in steps 2 and 4, then draws the final S.
				parent.removeAllGraphicsObjectsByName("S");
				parent.removeAllGraphicsObjectsByName("GN");
				parent.removeAllGraphicsObjectsByName("Grad");
				// Add the final LM "s" vector to graphics pane.
				parent.addGraphicsArrow(parent.xyPoint,parent.addVectors(parent.xyPoint, parent.S),parent.sArrowColor, "S");
				parent.outputS();
				changeCurrentStep(6,7);
				}
				break;
			case 7:
			// Take the new step (x = x + s).
			if (stepNumber == 7)
				{
				parent.setX(parent.addVectors(parent.xyPoint,parent.S));
				// The pre-increment makes the first completed iteration report 1.
				parent.setK(++iterationCounter);
				parent.removeGraphicsObject("xyPoint");
				parent.removeGraphicsObject("S");
				// A line from previous_xyPoint to the new xyPoint records the path taken, and the
				// point marker is then redrawn at the new x.
				parent.contourPanel.addGraphicsLine(parent.previous_xyPoint,parent.xyPoint,LevenbergMarquardt.PREV_STEPS_COLOR,"Previous_Step");
				parent.addGraphicsPoint(parent.xyPoint,parent.xyColor,"xyPoint");
				// Moves back to step 1 so the next iteration starts from the new x.
				changeCurrentStep(7,1);
				}
				break;
			default:
				break;
			}
		}

	/**
	 * Only the Done button has this panel as its action listener, so this always ends step 5. It
	 * turns off the slider and Done, turns NEXT back on, and moves to step 6.
	 */
	public void actionPerformed(ActionEvent ae)
		{
		parent.setEnabledSlider(false);
		doneButton.setEnabled(false);
		nextButtonEnabled = true;
		nextLabel.setCursor(Globals.handCursor);
		changeCurrentStep(5,6);
		return;
		}

	/**
	 * Both NEXT (when enabled) and the current step's label run the current step; presses on other
	 * labels do nothing. Exceptions from the cast or from stepNumber being -1 are swallowed.
	 */
	public void mousePressed(MouseEvent me)
		{
		try
			{
			FormattedLabel source = (FormattedLabel) me.getSource();
			if ((source.equals(nextLabel) ) && (nextButtonEnabled))
				{
				executeStep(stepNumber);
				}
			else if (source.equals(stepLabels[stepNumber]))
				{
				executeStep(stepNumber);
				}
			}
		catch (Exception e) { }
		return;
		}

	public void mouseClicked(MouseEvent me)
		{
		return;
		}

	/**
	 * Leaving NEXT restores its colours whether or not NEXT is enabled. Leaving the current step's
	 * label gives it back the current-step colour.
	 */
	public void mouseExited(MouseEvent me)
		{
		try
			{
			FormattedLabel source = (FormattedLabel) me.getSource();
			if ((source.equals(nextLabel)) && (stepNumber != -1))
				{
				nextLabel.setForeground(nextStepButtonColor);
				nextLabel.setBackground(backgroundColor);
				}
			else if (source.equals(stepLabels[stepNumber]))
				{
				stepLabels[stepNumber].setForeground(currentStepColor);
				stepLabels[stepNumber].setBackground(backgroundColor);
				}
			}
		catch (Exception e) { }
		repaint();
		return;
		}

	/**
	 * The hover colours are applied only to an enabled NEXT during a run, or to the current step's
	 * label.
	 */
	public void mouseEntered(MouseEvent me)
		{
		try
			{
			FormattedLabel source = (FormattedLabel) me.getSource();
			if ((source.equals(nextLabel)) && (stepNumber != -1) && (nextButtonEnabled))
				{
				nextLabel.setForeground(nextHoverColor);
				nextLabel.setBackground(hoverBackgroundColor);
				}
			else if (source.equals(stepLabels[stepNumber]))
				{
				stepLabels[stepNumber].setForeground(hoverColor);
				stepLabels[stepNumber].setBackground(hoverBackgroundColor);
				}
			}
		catch (Exception e) { }
		// Unlike mouseExited, this repaints through the parent.
		parent.repaintAll();
		return;
		}

	public void mouseDragged(MouseEvent me)
		{
		return;
		}

	public void mouseReleased(MouseEvent me)
		{
		return;
		}

	public void mouseMoved(MouseEvent me)
		{
		return;
		}

	}
