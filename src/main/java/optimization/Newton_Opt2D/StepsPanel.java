/*
 * Drives Newton's method one step at a time from a side panel. A click on NEXT or on the current
 * step's label calls executeStep, which has the parent Newton_Opt2D compute one quantity (f,
 * gradient, Hessian, s, then the move of x) and moves the bullet to the following step. Step 5
 * returns to step 1, so steps 1..5 loop. stepNumber is the shared state that gates clicks and
 * hover effects, and start() must run before any step can execute.
 */
package optimization.Newton_Opt2D;

import FormattedComponents.FormattedLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Side panel listing the six steps of Newton's method; the current step is marked with a bullet,
 * and clicking it or NEXT runs it. Steps 1..5 repeat; stepNumber is -1 until start() is called.
 */
public class StepsPanel extends JPanel implements MouseListener {
	Newton_Opt2D parent;
	/**
	 * Index into stepLabels and bulletLabels of the current step; executeStep has no case for 0,
	 * so clicking while step 0 is current does nothing.
	 */
	int stepNumber;
	/**
	 * Count of completed moves of x, handed to parent.setK; cleared by reset().
	 */
	int iterationCounter;
	FormattedLabel[] stepLabels;
	FormattedLabel separatorLabel, nextLabel;
	JLabel[] bulletLabels;

	final Color nextStepButtonColor = new Color(150, 0, 0);
	final Color backgroundColor = new Color(180, 180, 255);
	final Color bulletColor = new Color(100, 100, 200);
	final Color currentStepColor = bulletColor;
	final Color hoverColor = new Color(0, 0, 220);
	final Color hoverBackgroundColor = new Color(200, 200, 200);
	final Color nextHoverColor = new Color(230, 0, 0);
	final Color baseColor = Color.black;

	private ImageIcon bulletIcon, hiddenBulletIcon;
	private final int numberOfSteps = 6;
	/**
	 * Where step 5 sends the loop back, so step 0 (choosing the initial guess) runs only once.
	 */
	public final int firstLoopStep = 1;

	public StepsPanel(Newton_Opt2D parentClass) {
		parent = parentClass;
		iterationCounter = 0;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		setBackground(backgroundColor);
		bulletIcon = createBulletIcon(bulletColor);
		// A bullet drawn in the background colour, so every row keeps a 10-pixel icon and the step
		// texts stay aligned whether marked or not.
		hiddenBulletIcon = createBulletIcon(backgroundColor);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		String[][] labelStrings = {
				{"Choose initial guess ", "x"},
				{"Evaluate f(", "x", ")"},
				{"g", " = ", "grad", "(f)"},
				{"H", " = Hessian(f)"},
				{"Solve ", "H s", " = -", "g", " for ", "s"},
				{"x", " = ", "x", " + ", "s"}};
		String[][] labelStyles = {
				{"regular", "bold"},
				{"regular", "bold", "regular"},
				{"bold", "regular", "bold", "regular"},
				{"bold", "regular"},
				{"regular", "bold", "regular", "bold", "regular", "bold"},
				{"bold", "regular", "bold", "regular", "bold"}};
		stepLabels = new FormattedLabel[numberOfSteps];
		bulletLabels = new JLabel[numberOfSteps];
		for (int i = 0; i < numberOfSteps; i++) {
			stepLabels[i] = new FormattedLabel(labelStrings[i], labelStyles[i]);
			stepLabels[i].addMouseListener(this);
			bulletLabels[i] = new JLabel(hiddenBulletIcon);
			Box labelBox = Box.createHorizontalBox();
			labelBox.add(bulletLabels[i]);
			labelBox.add(stepLabels[i]);
			labelBox.add(Box.createHorizontalGlue());
			add(labelBox);
		}

		separatorLabel = new FormattedLabel("---------------------", "largebold");
		separatorLabel.setForeground(Color.gray);
		separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());
		nextLabel = new FormattedLabel(">> NEXT >>", "largebold");
		nextLabel.setForeground(nextStepButtonColor);
		// Uses the separator's preferred size, not its own, so NEXT gets the same maximum width as
		// the separator line in the BoxLayout.
		nextLabel.setMaximumSize(separatorLabel.getPreferredSize());
		nextLabel.addMouseListener(this);
		Box separatorBox = Box.createHorizontalBox();
		separatorBox.add(separatorLabel);
		separatorBox.add(Box.createGlue());
		Box nextBox = Box.createHorizontalBox();
		nextBox.add(nextLabel);
		nextBox.add(Box.createGlue());
		add(separatorBox);
		add(nextBox);
		stepNumber = -1;
	}

	private ImageIcon createBulletIcon(Color _bulletColor) {
		// A 10x10 image cleared to the panel background, with a 9x9 circle outline and a 4x4 dot
		// inside it.
		BufferedImage bulletImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2d = bulletImage.createGraphics();
		graphics2d.setBackground(backgroundColor);
		graphics2d.clearRect(0, 0, 10, 10);
		graphics2d.setColor(_bulletColor);
		graphics2d.drawOval(0, 0, 9, 9);
		graphics2d.fillOval(3, 2, 4, 4);
		return new ImageIcon(bulletImage);
	}

	/** Marks initialStepNumber (0..5) as the current step. */
	public void start(int initialStepNumber) {
		// reset() comes first so a bullet from an earlier run is cleared and iterationCounter
		// restarts at 0.
		reset();
		stepNumber = initialStepNumber;
		markStep(stepNumber, true);
		nextLabel.setCursor(Globals.handCursor);
	}

	public void reset() {
		iterationCounter = 0;
		stepNumber = -1;
		for (int i = 0; i < numberOfSteps; i++)
			markStep(i, false);
		nextLabel.setForeground(nextStepButtonColor);
		nextLabel.setTransparent(true);
		nextLabel.setCursor(Globals.defaultCursor);
		nextLabel.setBackground(backgroundColor);
		repaint();
	}

	private void markStep(int step, boolean current) {
		stepLabels[step].setForeground(current ? currentStepColor : baseColor);
		stepLabels[step].setTransparent(true);
		stepLabels[step].setBackground(backgroundColor);
		stepLabels[step].setCursor(current ? Globals.handCursor : Globals.defaultCursor);
		bulletLabels[step].setIcon(current ? bulletIcon : hiddenBulletIcon);
	}

	/**
	 * The previous step is unmarked before the new one is marked; with the same index for both,
	 * the step ends up marked.
	 */
	private void changeCurrentStep(int previousStep, int _step) {
		markStep(previousStep, false);
		stepNumber = _step;
		markStep(stepNumber, true);
		parent.repaintAll();
	}

	private void executeStep(int stepNum) {
		switch (stepNum) {
		case 1:
			parent.calculateAndSetF();
			changeCurrentStep(1, 2);
			break;
		case 2:
			parent.calculateAndSetGradient();
			changeCurrentStep(2, 3);
			break;
		case 3:
			parent.evaluateAndSetHessian();
			changeCurrentStep(3, 4);
			break;
		case 4:
			parent.findAndSetS();
			// The arrow from x to x + s is stored under S_NAME so that step 5 can remove it by
			// name.
			parent.addGraphicsArrow(parent.xyPoint, parent.addVectors(parent.xyPoint, parent.S),
					parent.sArrowColor, parent.S_NAME);
			changeCurrentStep(4, 5);
			break;
		case 5:
			// x moves by s; the step arrow gives way to a trail line and the point is redrawn.
			parent.setX(parent.addVectors(parent.xyPoint, parent.S));
			// Pre-increment: the first pass through step 5 sets k to 1, since the start is iterate
			// 0.
			parent.setK(++iterationCounter);
			parent.removeGraphicsObject(parent.S_NAME);
			parent.removeGraphicsObject(parent.POINT_NAME);
			// The trail line joins parent.previous_xyPoint to the new xyPoint; these lines stay
			// and build up the path.
			parent.contourPanel.addGraphicsLine(parent.previous_xyPoint, parent.xyPoint,
					Newton_Opt2D.PREV_STEPS_COLOR, Newton_Opt2D.PREV_STEPS_NAME);
			parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, parent.POINT_NAME);
			changeCurrentStep(5, firstLoopStep);
			break;
		default:
			break;
		}
	}

	public void mousePressed(MouseEvent mouseEvent) {
		// Before start() stepNumber is -1 and nothing runs; a failed step (a singular Hessian)
		// leaves the current step where it is.
		try {
			Object source = mouseEvent.getSource();
			// Only NEXT or the current step's label runs a step; clicks on any other step label
			// are ignored.
			if (stepNumber >= 0 && (source == nextLabel || source == stepLabels[stepNumber]))
				executeStep(stepNumber);
		} catch (RuntimeException e) {
			parent.contourPanel.errorMessage("Step failed: " + e.getMessage());
		}
	}

	public void mouseEntered(MouseEvent mouseEvent) {
		if (stepNumber < 0)
			return;
		// When the pointer is not over NEXT, the current step's label is chosen, and the test
		// below drops hovers over rows that are not current.
		FormattedLabel label = mouseEvent.getSource() == nextLabel ? nextLabel : stepLabels[stepNumber];
		if (mouseEvent.getSource() == label) {
			label.setForeground(label == nextLabel ? nextHoverColor : hoverColor);
			label.setBackground(hoverBackgroundColor);
			parent.repaintAll();
		}
	}

	public void mouseExited(MouseEvent mouseEvent) {
		if (stepNumber < 0)
			return;
		FormattedLabel label = mouseEvent.getSource() == nextLabel ? nextLabel : stepLabels[stepNumber];
		if (mouseEvent.getSource() == label) {
			label.setForeground(label == nextLabel ? nextStepButtonColor : currentStepColor);
			label.setBackground(backgroundColor);
			// Unlike mouseEntered, only this panel is repainted.
			repaint();
		}
	}

	public void mouseReleased(MouseEvent mouseEvent) {}
	public void mouseClicked(MouseEvent mouseEvent) {}
}
