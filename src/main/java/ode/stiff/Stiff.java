package ode.stiff;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ode.eulrmthd.EulrMthd;
import ode.taylor.GraphParameters;
import ode.stiff.odes.ScalarDiffODE;
import ode.stiff.prbsttns.InitialValue;
import ode.stiff.prbsttns.PrbSttn;

/**
 * Euler's method and the backward Euler method on stiff equations, a step at a time. The integral
 * curves through all the problem's initial values are drawn, so the user sees Euler's steps leave
 * them for large step sizes while backward Euler's stay close. Backward Euler's equation
 * Y = y + h f(t + h, Y) is solved by Newton's method.
 */
public class Stiff extends EulrMthd {

	private PrbSttn problem;
	private ScalarDiffODE diffOde;
	private JComboBox initialValueCBox;
	private JLabel methodLabel;
	private JRadioButton eulerRB;
	private JRadioButton backEulerRB;

	public Stiff() {
		super(PrbSttn.getProblems(), new String[] {"Choose Step Size", "Take Step"});
		initialValueCBox = new JComboBox();
		// wide enough for the values of every problem, which come later
		initialValueCBox.setPrototypeDisplayValue("-00.00");
		initialValueCBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetProblem();
			}
		});
		JLabel ivLabel = new JLabel("Initial Value");
		ivLabel.setLabelFor(initialValueCBox);

		eulerRB = new JRadioButton("Euler's Method");
		backEulerRB = new JRadioButton("Backward Euler");
		ButtonGroup bg = new ButtonGroup();
		bg.add(eulerRB);
		bg.add(backEulerRB);
		eulerRB.setSelected(true);
		ActionListener methodAL = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateStepSize();
			}
		};
		eulerRB.addActionListener(methodAL);
		backEulerRB.addActionListener(methodAL);
		JPanel rbPanel = new JPanel(new GridLayout(2, 1));
		rbPanel.add(eulerRB);
		rbPanel.add(backEulerRB);
		methodLabel = new JLabel("Method");

		addMethodControl(ivLabel);
		addMethodControl(initialValueCBox);
		addMethodControl(methodLabel);
		addMethodControl(rbPanel);
		resetProblem();
	}

	protected void setProblemSituation(Object item) {
		PrbSttn p = (PrbSttn) item;
		if (p != problem) {
			// a new problem brings its own initial values; setModel fires no action
			problem = p;
			initialValueCBox.setModel(new DefaultComboBoxModel(p.getInitialValues()));
		}
		diffOde = p.getODE();
		GraphParameters gp = p.getGP();
		// The run starts from the selected initial value only.
		setProblem(gp, diffOde, ((InitialValue) initialValueCBox.getSelectedItem()).getValue(),
			p.getMinStepSize());
		InitialValue[] ivs = p.getInitialValues();
		// Draw the integral curve through every initial value of the problem, not just the chosen
		// one, so steps that jump between curves show.
		for (int i = 0; i < ivs.length; i++)
			gf.addSolution(diffOde.getIVPSolution(gp.xMin, new double[] {ivs[i].getValue()})[0]);
	}

	protected void setChoosing(boolean on) {
		super.setChoosing(on);
		methodLabel.setEnabled(on);
		eulerRB.setEnabled(on);
		backEulerRB.setEnabled(on);
	}

	/** Euler's step, or backward Euler's, solved by Newton's method from Y = y. */
	protected Point2D guess(double t, double y, double h) {
		// With Euler's method selected, the explicit step of the superclass is taken.
		if (!backEulerRB.isSelected())
			return super.guess(t, y, h);
		double yNext = y;
		for (int i = 0; i < 50; i++) {
			// Newton's method on the residual r(Y) = y + h f(t + h, Y) - Y, which is zero at
			// backward Euler's Y.
			double res = y + h * diffOde.evaluate(t + h, new double[] {yNext})[0] - yNext;
			// r'(Y) = h f_y(t + h, Y) - 1, so this is the Newton step r / r'.
			double step = res / (h * diffOde.getDerivative(t + h).eval(yNext) - 1);
			yNext -= step;
			// Stop once the step is below a relative 1e-12; the added 1 makes it an absolute bound
			// for values near zero. After 50 iterations the last iterate is used as it stands.
			if (Math.abs(step) <= 1e-12 * (1 + Math.abs(yNext))) break;
		}
		return new Point2D.Double(t + h, yNext);
	}
}
