package optimization.LevenbergMarquardt;

import Jama.Matrix;

import optimization.GaussNewton.GaussNewton;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Levenberg-Marquardt method for the Gauss-Newton demo's least squares problems: the step solves
 * (J'J + mu I) s = -J'r, with mu chosen on a slider in step 5 while the step for that mu is drawn.
 */
public class LevenbergMarquardt extends GaussNewton implements ChangeListener {
	public Color tempArrowColor = Color.magenta;
	public double mu;
	StepsPanel stepsPanel;

	public LevenbergMarquardt() {
		super(new InputPanel());
		stepsPanel = new StepsPanel(this);
		contourPanel.addPanelMouseListener(new PanelMouseListener(this));
		legendPanel.addArrowMarker(30, tempArrowColor, label("s(\u03BC)", Globals.boldFont));
		muInputPanel().addSliderListener(this);
		// Read once here so mu matches the slider before any change event.
		mu = muInputPanel().getMu();
		layOut(stepsPanel);
	}

	private InputPanel muInputPanel() {
		return (InputPanel) inputPanel;
	}

	protected void resetSteps() {
		setEnabledSlider(false);
		stepsPanel.reset();
	}

	protected void setStepNumber() {
		stepsPanel.stepNumber = stepsPanel.firstLoopStep;
	}

	protected void startSteps() {
		stepsPanel.start(stepsPanel.firstLoopStep);
	}

	/** Only the Gauss-Newton step, drawn for comparison; x moves by the step computeLMstep finds. */
	public void computeGaussNewton() {
		// Jama's solve gives the least squares solution when J is not square, so this is the
		// Gauss-Newton step J s = -r.
		gaussNewton = toPoint(jacobian().solve(residual().times(-1)));
	}

	/** S solves (J'J + mu I) s = -J'r. */
	public void computeLMstep() {
		Matrix jacobian = jacobian();
		Matrix jacobianT = jacobian.transpose();
		// With mu = 0 this is the Gauss-Newton normal equations; a larger mu shortens the step and
		// turns it towards -J'r. The identity is 2 by 2 because there are two variables.
		S = toPoint(jacobianT.times(jacobian).plus(Matrix.identity(2, 2).times(mu))
				.solve(jacobianT.times(residual()).times(-1)));
	}

	public void outputS() {
		outputPanel.addValue(COLUMN_S, S);
	}

	public void setEnabledSlider(boolean flag) {
		muInputPanel().setEnabledSlider(flag);
	}

	/** While mu is being chosen (step 5), the step for the new mu replaces the drawn one. */
	public void stateChanged(ChangeEvent changeEvent) {
		mu = muInputPanel().getMu();
		// Outside step 5 only mu is stored, and the drawing is left alone.
		if (stepsPanel.stepNumber == 5) {
			computeLMstep();
			// The old arrow is removed first so that only the step for the current mu is shown.
			removeAllGraphicsObjectsByName("S");
			addGraphicsArrow(xyPoint, addVectors(xyPoint, S), tempArrowColor, "S");
			repaintAll();
		}
	}
}
