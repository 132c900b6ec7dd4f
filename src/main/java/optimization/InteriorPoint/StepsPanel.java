/*
 * Drives the interior point demo one step at a time. stepNumber is the shared state: start sets it
 * and highlights that row, and reset returns it to -1. A press on NEXT or on the highlighted row
 * makes executeStep call InteriorPoint to compute or move the point and redraw the plot, then
 * hands the highlight on through changeCurrentStep. Only the current row reacts to hover or
 * presses, and the mouse handlers do nothing while stepNumber is -1.
 */
package optimization.InteriorPoint;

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

/**
 * Side panel listing the interior point steps, a separator and a NEXT label. Step 0 shows the
 * interior starting point set up by startDemo; steps 1 and 2 then alternate: compute the damped
 * Newton step, then move to the new point. Clicking NEXT or the current step runs that step.
 */
public class StepsPanel extends JPanel
implements MouseListener, MouseMotionListener
{
	InteriorPoint parent;

	/** Index of the current step, or -1 before start() and after reset(). */
	int stepNumber;

	/**
	 * Indexed by step number: labelBoxes[i] holds bulletLabels[i], then stepLabels[i], then glue
	 * that keeps both at the left edge.
	 */
	FormattedLabel [] stepLabels;
	FormattedLabel separatorLabel;
	FormattedLabel nextLabel;
	JLabel[] bulletLabels;
	Box [] labelBoxes;
	Box separatorBox;
	Box nextBox;

	final Color nextStepButtonColor = new Color(150, 0,0);
	final Color backgroundColor = new Color(180,180,255);
	final Color bulletColor = new Color(100,100,200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0,0,220);
	final Color hoverBackgroundColor = new Color(200,200,200);
	final Color nextHoverColor = new Color(230,0,0);
	final Color baseColor = Color.black;

	private final String nextString = ">> NEXT >>";
	private final String separator = "---------------------";
	private ImageIcon bulletIcon;
	/**
	 * Drawn in the background colour, it keeps the slot of a non-current row as wide as the
	 * current one, so swapping icons never shifts the labels.
	 */
	private ImageIcon hiddenBulletIcon;

	/**
	 * numberOfSteps must equal the number of rows in labelStrings and labelStyles. The two step
	 * constants must stay final with constant initializers, because executeStep uses them as case
	 * labels.
	 */
	private final int numberOfSteps = 3;
	public final int initialStep = 0;
	public final int firstLoopStep = 1;

	public StepsPanel(InteriorPoint parentClass)
	{
		this.parent = parentClass;
		this.setBorder(new BevelBorder(BevelBorder.RAISED));
		this.setBackground(this.backgroundColor);

		this.bulletIcon = this.createBulletIcon(bulletColor);
		this.hiddenBulletIcon =  this.createBulletIcon(backgroundColor);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Each piece of a row is paired with the style at the same index, so every labelStrings
		// row needs a labelStyles row of equal length.
		String[][] labelStrings = {{"Start at an interior point ", "x", "0"},
				{"Compute Newton step for ", "x", ", y, s"},
				{"Move to new interior point"}};
		String[][] labelStyles = {{"regular", "bold", "subscript"},
				{"regular", "bold", "regular"}, {"regular"}};

		this.stepLabels = new FormattedLabel [numberOfSteps];
		this.labelBoxes = new Box [numberOfSteps];
		this.bulletLabels = new JLabel [numberOfSteps];

		for (int i = 0; i < numberOfSteps; ++i)
		{
			this.stepLabels[i] = new FormattedLabel(labelStrings[i], labelStyles[i]);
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
		// The separator's preferred size caps NEXT too, so BoxLayout cannot stretch the NEXT label
		// past the separator's width.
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

		// -1 keeps the mouse handlers idle until start is called.
		this.stepNumber = -1;
	}

	/** This method creates the custom "bullet" indicators for the steps. */
	private ImageIcon createBulletIcon(Color _bulletColor)
	{
		// drawOval(0,0,9,9) covers pixels 0 to 9, so the ring fills the 10x10 image; the 4x4 dot
		// at (3,2) sits one pixel above the centre.
		BufferedImage bulletImage = new BufferedImage(10,10,BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2d = bulletImage.createGraphics();
		graphics2d.setBackground(backgroundColor);
		graphics2d.clearRect(0,0,10,10);
		graphics2d.setColor(_bulletColor);
		graphics2d.drawOval(0,0,9,9);
		graphics2d.fillOval(3,2,4,4);
		return ( new ImageIcon(bulletImage) );
	}

	/** Clears every row, then highlights initialStepNumber (0 to 2). */
	public void start(int initialStepNumber)
	{
		// reset first removes any earlier highlight and hover colours, so only the new row is
		// marked.
		reset();
		this.stepNumber = initialStepNumber;
		this.stepLabels[stepNumber].setForeground(this.currentStepColor);
		this.stepLabels[stepNumber].setCursor(Globals.handCursor);
		this.bulletLabels[stepNumber].setIcon(this.bulletIcon);
		this.nextLabel.setCursor(Globals.handCursor);
		this.repaint();
	}

	/** Resets the steps panel to its not-started state. */
	public void reset()
	{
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

	private void changeCurrentStep(int previousStep, int _step)
	{
		// The old row's background is restored here because, after a press, stepNumber moves on
		// and mouseExited on that label no longer matches stepLabels[stepNumber]. Without this,
		// its hover background would stay.
		this.stepLabels[previousStep].setForeground(baseColor);
		this.stepLabels[previousStep].setBackground(this.backgroundColor);
		this.stepLabels[previousStep].setCursor(Globals.defaultCursor);
		this.bulletLabels[previousStep].setIcon(this.hiddenBulletIcon);

		stepNumber = _step;

		this.stepLabels[stepNumber].setForeground(this.currentStepColor);
		this.stepLabels[stepNumber].setBackground(this.backgroundColor);
		this.stepLabels[stepNumber].setCursor(Globals.handCursor);
		this.bulletLabels[stepNumber].setIcon(this.bulletIcon);

		// repaintAll rather than repaint, since a step may change the plot and the output as well
		// as this panel.
		this.parent.repaintAll();
	}

	private void executeStep()
	{
		// Step order: 0 goes to 1; 1 computes the point and goes to 2; 2 commits it and goes back
		// to 1. Steps 1 and 2 therefore repeat, with no stopping rule here.
		switch(stepNumber)
		{
		case initialStep:
			// Step 0 computes nothing here and only moves the highlight to step 1.
			changeCurrentStep(initialStep, firstLoopStep);
			break;

		case firstLoopStep:
			// the step is drawn as an arrow from the current point to the next one
			parent.previous_xyPoint = parent.xyPoint;
			parent.computeNextPoint();
			parent.addGraphicsArrow(parent.previous_xyPoint, parent.xyPoint, Color.BLACK, InteriorPoint.ARROW_NAME);
			changeCurrentStep(firstLoopStep, firstLoopStep+1);
			break;

		case firstLoopStep+1:
			parent.setOutputPoint();
			// The temporary arrow and the old point marker are removed by name, and the step is
			// kept as a gray segment under PREV_STEPS_NAME, so the path taken so far builds up on
			// the plot.
			parent.removeGraphicsObject(InteriorPoint.ARROW_NAME);
			parent.removeGraphicsObject(parent.POINT_NAME);
			parent.addGraphicsLines(new Point2D.Double[][] {{parent.previous_xyPoint, parent.xyPoint}},
					InteriorPoint.PREV_STEPS_COLOR, InteriorPoint.PREV_STEPS_NAME);
			parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, parent.POINT_NAME);
			changeCurrentStep(firstLoopStep+1, firstLoopStep);
			break;
		}
	}

	/** NEXT and the current step label both run the current step. */
	public void mousePressed(MouseEvent mouseEvent)
	{
		Object source = mouseEvent.getSource();
		// stepNumber is tested first, because stepLabels[-1] would throw before start.
		if (stepNumber != -1 && (source == nextLabel || source == stepLabels[stepNumber]))
		{
			executeStep();
		}
	}

	public void mouseEntered(MouseEvent mouseEvent)
	{
		Object source = mouseEvent.getSource();
		if (stepNumber == -1)
			return;
		if (source == nextLabel)
		{
			this.nextLabel.setForeground(nextHoverColor);
			this.nextLabel.setBackground(hoverBackgroundColor);
		}
		else if (source == stepLabels[stepNumber])
		{
			this.stepLabels[stepNumber].setForeground(this.hoverColor);
			this.stepLabels[stepNumber].setBackground(this.hoverBackgroundColor);
		}
		this.parent.repaintAll();
	}

	public void mouseExited(MouseEvent mouseEvent)
	{
		Object source = mouseEvent.getSource();
		if (stepNumber == -1)
			return;
		if (source == nextLabel)
		{
			this.nextLabel.setForeground(nextStepButtonColor);
			this.nextLabel.setBackground(backgroundColor);
		}
		else if (source == stepLabels[stepNumber])
		{
			this.stepLabels[stepNumber].setForeground(this.currentStepColor);
			this.stepLabels[stepNumber].setBackground(this.backgroundColor);
		}
		this.repaint();
	}

	/**
	 * Required by the two listener interfaces; this panel acts only on press, enter and exit.
	 */
	public void mouseMoved(MouseEvent mouseEvent) {}
	public void mouseDragged(MouseEvent mouseEvent) {}
	public void mouseReleased(MouseEvent mouseEvent) {}
	public void mouseClicked (MouseEvent mouseEvent) {}
}
