package telvavex.Secant;

import java.awt.geom.Point2D;

/**
 * Clickable list of the steps of the secant method. A step runs only when its own row is clicked
 * while it is the current step (or NEXT is clicked), so the steps go in order: f(x) with the two
 * points, the secant line through them, the step h to where it meets the x axis, and the update
 * x = x + h, which writes the next row of the table. Row 0 asks for x0 and x1; the loop starts at
 * row 1. Once |h| is within the parent's tolerance, the iteration stops and NEXT turns gray.
 */
public class StepsPanel extends telvavex.Newton.IterationStepsPanel
{
	Secant parent;

	static final int selectStep = 0,
			functionStep = 1, secantStep = 2, stepSizeStep = 3, updateStep = 4;

	public StepsPanel (Secant parentClass)
	{
		// Passing functionStep makes the first clickable step f(x), so the "Select x₀ and x₁" row
		// is never run by doStep.
		super(Globals.plainFont, Globals.largeBoldFont, functionStep,
				"Select x\u2080 and x\u2081",
				"Evaluate f(x)",
				"Secant line: slope s",
				"Solve s h = -f(x)",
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
				// f at both points must be set before the next step, because the secant slope is
				// taken from these values.
				parent.calculateAndSet_f();
				parent.addGraphicsPoint(parent.xy0, parent.fColor, parent.F_POINT_NAME);
				parent.addGraphicsPoint(parent.xy1, parent.fColor, parent.F_POINT_NAME);
				goTo(secantStep);
				break;
			case secantStep:
				parent.calculate_slope();
				// A line through xy1 with the secant slope also passes through xy0, so one point
				// is enough.
				parent.standardPanel.addGraphicsLine(parent.xy1, parent.slope, parent.secantColor, parent.SECANT_NAME, null);
				goTo(stepSizeStep);
				break;
			case stepSizeStep:
				parent.calculateAndSet_h();
				// The arrow lies on the x axis from x1 to x1 + h. For example, x1 = 2 and h = -0.5
				// draw it from 2 to 1.5.
				parent.standardPanel.addGraphicsArrow(new Point2D.Double(parent.xy1.x, 0),
						new Point2D.Double(parent.xy1.x + parent.h, 0), parent.arrowColor, parent.ARROW_NAME);
				goTo(updateStep);
				break;
			case updateStep:
				// Clears the points, line and arrow of the finished iteration before the new x
				// points are drawn.
				parent.removeAllGraphicsObjects();
				iterationCounter++;
				parent.update_x(iterationCounter + 1); // x0 and x1 are rows 0 and 1
				parent.addGraphicsPoint(parent.xy0.x, 0, parent.xColor, parent.X0_POINT_NAME, null);
				parent.addGraphicsPoint(parent.xy1.x, 0, parent.xColor, parent.X1_POINT_NAME, null);
				// The test uses the h just applied. A tolerance of 0 stops only when h is exactly
				// 0.
				if (Math.abs(parent.h) <= parent.tolerance)
				{
					// the last row gets its f(x) too
					parent.calculateAndSet_f();
					setNextButtonEnabled(false);
					goTo(-1);
				}
				else
					goTo(functionStep);
				break;
		}
	}
}
