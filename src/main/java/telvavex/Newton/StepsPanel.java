package telvavex.Newton;

/**
 * Clickable list of the steps of Newton's method. A step runs only when its own row is clicked
 * while it is the current step (or NEXT is clicked), so the steps go in order: f(x) with its
 * point, f'(x) with the tangent line, the step h, and the update x = x + h, which writes the next
 * row of the table. Row 0 asks for x0; the loop starts at row 1. Once |h| is within the parent's
 * tolerance, the iteration stops and NEXT turns gray.
 */
public class StepsPanel extends IterationStepsPanel
{
	Newton parent;
	/** The step of the current iteration. */
	double h;

	static final int selectStep = 0,
			functionStep = 1, derivativeStep = 2, stepSizeStep = 3, updateStep = 4;

	public StepsPanel (Newton parentClass)
	{
		super(Globals.plainFont, Globals.largeBoldFont, functionStep,
				"Select x\u2080",
				"Evaluate f(x)",
				"Evaluate f'(x)",
				"Solve f'(x) h = -f(x)",
				"x = x + h");
		parent = parentClass;
	}

	protected void repaintParent()
	{
		parent.repaintAll();
	}

	protected void doStep(int stepNum)
	{
		switch (stepNum)
		{
			case functionStep:
				parent.calculateAndSet_f(true);
				parent.addGraphicsPoint(parent.xyPoint, parent.fColor, parent.F_POINT_NAME, 6);
				goTo(derivativeStep);
				break;
			case derivativeStep:
				parent.calculateAndSet_fpx();
				parent.addGraphicsLine(parent.xyPoint, parent.fpx, parent.tangentColor, parent.TANGENT_NAME);
				goTo(stepSizeStep);
				break;
			case stepSizeStep:
				h = parent.calculateAndSet_h();
				goTo(updateStep);
				break;
			case updateStep:
				// Clears the point and tangent of the finished iteration before the new x is
				// marked.
				parent.removeAllGraphicsObjects();
				// k is incremented first, so the first update writes row 1 beneath the k = 0 row
				// of x0.
				parent.set_k(++iterationCounter);
				parent.set_x(parent.xyPoint.x + h, true);
				parent.addGraphicsPoint(parent.xyPoint.x, 0, parent.xColor, parent.X_POINT_NAME, 6);
				// Convergence is tested on the step just taken, not on |f(x)|.
				if (Math.abs(h) <= parent.tolerance)
				{
					// the last row gets its f(x) too
					parent.calculateAndSet_f(true);
					setNextButtonEnabled(false);
					goTo(-1);
				}
				else
					goTo(functionStep);
				break;
		}
	}
}
