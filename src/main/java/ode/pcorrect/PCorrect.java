package ode.pcorrect;

import java.awt.geom.Point2D;

import ode.eulrmthd.EulrMthd;
import ode.pcorrect.prbsttns.PrbSttn;

/**
 * A predictor-corrector pair, a step at a time: Euler's method predicts the step, shown as the
 * step size is chosen, and the trapezoid rule corrects it with the slope at the predicted point,
 * y + h (f(t, y) + f(t + h, y_pred)) / 2.
 */
public class PCorrect extends EulrMthd {

	public PCorrect() {
		super(PrbSttn.getProblems(), new String[] {"Choose Step Size", "Correct", "Take Step"});
		resetProblem();
	}

	protected void setProblemSituation(Object problem) {
		PrbSttn p = (PrbSttn) problem;
		setProblem(p.getGP(), p.getODE(), p.getInitialValue(), p.getMinStepSize());
	}

	/**
	 * Only step 1, "Correct", does work here; the other steps are left to EulrMthd. hypPoint holds
	 * Euler's predicted point, and h is recovered as its t minus the last t.
	 */
	protected void executeStep(int step) {
		if (step == 1) {
			Point2D last = lastPoint();
			double t = hypPoint.getX();
			double h = t - last.getX();
			double slope = ode.evaluate(last.getX(), new double[] {last.getY()})[0];
			double predSlope = ode.evaluate(t, new double[] {hypPoint.getY()})[0];
			// Trapezoid rule: the average of the slope at the last point and the slope at the
			// predicted point.
			hypPoint = new Point2D.Double(t, last.getY() + h * (slope + predSlope) / 2);
			gf.repaint();
		}
	}
}
