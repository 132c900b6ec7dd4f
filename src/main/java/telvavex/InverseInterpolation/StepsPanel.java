package telvavex.InverseInterpolation;

/**
 * Clickable list of the steps of inverse interpolation. A step runs only when its own row is
 * clicked while it is the current step (or NEXT is clicked), so the steps go in order: f at the
 * three points, the sideways parabola x = p(y) through them with u = p(0), and the shift that
 * drops the oldest point for u, which writes the next row of the table. Row 0 asks for the three
 * starting points; the loop starts at row 1. Once |h| = |u - x2| is within the parent's
 * tolerance, the iteration stops and NEXT turns gray.
 */
public class StepsPanel extends telvavex.Newton.IterationStepsPanel
{
	/**
	 * The InverseInterpolation module that owns this panel; every step calls into it.
	 */
	InverseInterpolation parent;

	static final int selectStep = 0,
			functionStep = 1, fitStep = 2, updateStep = 3;

	public StepsPanel (InverseInterpolation parentClass)
	{
		// Passing functionStep as the first active step means row 0 never reacts to a click.
		super(Globals.plainFont, Globals.largeBoldFont, functionStep,
				"Choose x\u2080, x\u2081 and x\u2082",
				"Evaluate f(x) at points",
				"Fit x = p(y); u = p(0)",
				"x\u2080 = x\u2081; x\u2081 = x\u2082; x\u2082 = u");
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
				// startDemo evaluated the starting points; later only the new point needs f
				if (iterationCounter > 0)
					parent.calculateAndSet_f2();
				for (int i = 0; i < 3; i++)
					parent.addGraphicsPoint(parent.xy[i], parent.fColor, parent.F_POINT_NAME);
				goTo(fitStep);
				break;
			case fitStep:
				parent.fitInterpolant();
				goTo(updateStep);
				break;
			case updateStep:
				// The previous iteration's points and parabola are cleared before the points shift
				// and the new x points are drawn.
				parent.removeIterationGraphics();
				iterationCounter++;
				// The first update, with iterationCounter 1, writes row 3; the second writes row
				// 4.
				parent.shiftPoints(iterationCounter + 2); // the starting points are rows 0 to 2
				parent.drawXPoints();
				if (Math.abs(parent.h) <= parent.tolerance)
				{
					// the last row gets its f(x) too
					parent.calculateAndSet_f2();
					setNextButtonEnabled(false);
					// Step -1 hides the bullet, and NEXT then maps to -1, so no row acts until
					// start or reset.
					goTo(-1);
				}
				else
					goTo(functionStep);
				break;
		}
	}
}
