package ode.backeulr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JLabel;

import ode.backeulr.prbsttns.PrbSttn;
import ode.bdf.odes.ScalarDiffODE;
import ode.eulrmthd.EulrMthd;

import utils.PZeroDecimalFormat;

/**
 * The backward Euler method, a step at a time. Its step leads to the point (t + h, Y) with
 * Y = y + h f(t + h, Y). The user solves this equation by Newton's method with the Iterate
 * button, starting from Y = y, and watches the residual fall before taking the step.
 */
public class BackEulr extends EulrMthd {

	protected ScalarDiffODE diffOde;
	private PZeroDecimalFormat resFormat;
	private JLabel resLabel;
	private JButton iterateButton;

	public BackEulr() {
		super(PrbSttn.getProblems(), new String[] {"Choose Step Size", "Solve Equation", "Take Step"});
		resFormat = new PZeroDecimalFormat("Residual: 0.000;Residual: -0.000");
		// sized for its longest text
		resLabel = new JLabel("Residual: Overflow", JLabel.CENTER);
		iterateButton = new JButton("Iterate");
		iterateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iterate();
				// The step is solved once the user has iterated at least once.
				if (!algPanel.executionEnabled())
					algPanel.enableExecution();
			}
		});
		addStepControl(resLabel);
		addStepControl(iterateButton);
		resetProblem();
	}

	protected void setProblemSituation(Object problem) {
		PrbSttn p = (PrbSttn) problem;
		diffOde = p.getODE();
		setProblem(p.getGP(), diffOde, p.getInitialValue(), p.getMinStepSize());
		// The residual controls stay off until the Solve Equation step starts.
		resLabel.setText(resFormat.format(0));
		resLabel.setEnabled(false);
		iterateButton.setEnabled(false);
	}

	/** Newton's method starts from the last point's y. */
	protected Point2D guess(double t, double y, double h) {
		// Starting from Y = y makes the first residual h f(t + h, y).
		return new Point2D.Double(t + h, y);
	}

	protected void executeStep(int step) {
		if (step == 0) {
			// solving: Next waits for the first iteration
			algPanel.disableExecution();
			resLabel.setEnabled(true);
			iterateButton.setEnabled(true);
			// Shows the residual of the starting guess before any iteration.
			updateResidual();
		} else if (step == 1) {
			// Y is fixed once Solve Equation is done, before the step is taken.
			iterateButton.setEnabled(false);
		}
	}

	/** y + h f(t + h, Y) - Y, which is zero when Y solves the backward Euler equation. */
	protected double residual() {
		Point2D last = lastPoint();
		// h is read back from the point, whose t is the last t plus h.
		double h = hypPoint.getX() - last.getX();
		return last.getY() + h * diffOde.evaluate(hypPoint.getX(), new double[] {hypPoint.getY()})[0]
			- hypPoint.getY();
	}

	/** One Newton step on the residual. */
	private void iterate() {
		// Y - r / r'. Where h f_y(t + h, Y) is 1, r' is zero and Y becomes infinite or NaN, which
		// updateResidual shows as Error.
		hypPoint.setLocation(hypPoint.getX(), hypPoint.getY() - residual() / residualDerivative());
		updateResidual();
		gf.repaint();
	}

	/** The residual's derivative in Y, h f_y(t + h, Y) - 1. */
	protected double residualDerivative() {
		double h = hypPoint.getX() - lastPoint().getX();
		return h * diffOde.getDerivative(hypPoint.getX()).eval(hypPoint.getY()) - 1;
	}

	private void updateResidual() {
		double res = residual();
		// A non-finite residual shows Error. A magnitude of 1e4 or more shows Overflow instead of
		// a number.
		if (Double.isInfinite(res) || Double.isNaN(res))
			resLabel.setText("Residual: Error");
		else if (Math.abs(res) >= 1e4)
			resLabel.setText("Residual: Overflow");
		else
			resLabel.setText(resFormat.format(res));
	}
}
