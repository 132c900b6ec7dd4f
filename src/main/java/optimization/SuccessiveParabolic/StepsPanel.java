package optimization.SuccessiveParabolic;

import optimization.GoldenSection.Globals;

import java.awt.geom.Point2D;

/**
 * Clickable list of the steps of successive parabolic interpolation. A step runs only when its
 * own row is clicked while it is the current step (or NEXT is clicked): f at the points (all three
 * at first, then the new c), the parabola through them with its vertex u, and the shift that puts
 * u in place of the oldest point, which writes the next row of the table. Three points on a line
 * have no vertex: the iteration stops with a message. Once the step h is within the parent's
 * tolerance, the iteration stops and NEXT turns gray.
 */
public class StepsPanel extends telvavex.Newton.IterationStepsPanel
{
	SuccessiveParabolic parent;

	/**
	 * Indices in the order of the labels passed to super; doStep has no case for selectStep.
	 */
	static final int selectStep = 0, functionStep = 1, parabolaStep = 2, shiftStep = 3;

	public StepsPanel (SuccessiveParabolic parentClass)
	{
		super(Globals.plainFont, Globals.largeBoldFont, functionStep,
				"Select a, b and c",
				"Evaluate f(x) at points",
				"Fit parabola: vertex u",
				"a = b; b = c; c = u");
		parent = parentClass;
	}

	protected void repaintParent()
	{
		parent.repaintAll();
	}

	private void stop()
	{
		setNextButtonEnabled(false);
		// Leaves no step current.
		goTo(-1);
	}

	protected void doStep(int stepNum)
	{
		switch (stepNum)
		{
			case functionStep:
				// The first pass evaluates a, b and c. Later passes evaluate only c (index 2),
				// because a and b bring their f values with them from the shift.
				for (int i = iterationCounter == 0 ? 0 : 2; i < 3; i++)
					parent.calculateAndSet_f(i);
				goTo(parabolaStep);
				break;
			case parabolaStep:
				parent.calculate_u();
				if (Double.isNaN(parent.u))
				{
					parent.standardPanel.report("The three points lie on a line: no parabola vertex");
					stop();
					break;
				}
				parent.standardPanel.addGraphicsParabola(parent.xy[0], parent.xy[1], parent.xy[2], parent.parabolaColor, parent.PARABOLA_NAME);
				parent.standardPanel.addGraphicsPoint(new Point2D.Double(parent.u, 0), parent.uColor, parent.POINT_RADIUS, parent.U_NAME, "u");
				goTo(shiftStep);
				break;
			case shiftStep:
				// The counter goes up before use, so the first shift writes row 3.
				parent.shift(++iterationCounter + 2); // a, b and c are rows 0 to 2
				// h was set by shift; the loop ends once |h| <= tolerance.
				if (Math.abs(parent.h) <= parent.tolerance)
				{
					// the last row gets its f(x) too
					parent.calculateAndSet_f(2);
					stop();
				}
				else
					goTo(functionStep);
				break;
		}
	}
}
