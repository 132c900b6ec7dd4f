package optimization.Newton_Opt1D;

import optimization.GoldenSection.Globals;

/**
 * Clickable list of the steps of Newton's method for a minimum. A step runs only when its own row
 * is clicked while it is the current step (or NEXT is clicked): f(x) with its point, f'(x) and
 * f''(x) with the quadratic model they make at x, and the update x = x - f'(x)/f''(x), which
 * writes the next row of the table. Once the step is within the parent's tolerance, the
 * iteration stops and NEXT turns gray.
 */
public class StepsPanel extends telvavex.Newton.IterationStepsPanel
{
	Newton_Opt1D parent;

	static final int selectStep = 0, functionStep = 1, derivativesStep = 2, updateStep = 3;

	public StepsPanel (Newton_Opt1D parentClass)
	{
		super(Globals.plainFont, Globals.largeBoldFont, functionStep,
				"Select x\u2080",
				"Evaluate f(x)",
				"Evaluate f'(x) and f''(x)",
				"x = x - f'(x) / f''(x)");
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
				parent.calculateAndSet_f();
				parent.standardPanel.addGraphicsPoint(parent.xyPoint, parent.fColor, parent.POINT_RADIUS, parent.F_POINT_NAME);
				// Each step makes the next one current, so the steps can only run in this order.
				goTo(derivativesStep);
				break;
			case derivativesStep:
				parent.calculateAndSet_derivatives();
				parent.standardPanel.addGraphicsParabola(parent.xyPoint.x, parent.xyPoint.y, parent.fpx, parent.fppx,
						parent.modelColor, parent.MODEL_NAME);
				goTo(updateStep);
				break;
			case updateStep:
				// Row 0 holds x0, so the first update is row k = 1.
				parent.update_x(++iterationCounter);
				// The test follows the move, so the last x has already taken the small step h.
				if (Math.abs(parent.h) <= parent.tolerance)
				{
					// the last row gets f(x), f'(x) and f''(x) too
					parent.calculateAndSet_f();
					parent.calculateAndSet_derivatives();
					setNextButtonEnabled(false);
					// -1 leaves no current step, so no row click runs anything.
					goTo(-1);
				}
				else
					goTo(functionStep);
				break;
		}
	}
}
