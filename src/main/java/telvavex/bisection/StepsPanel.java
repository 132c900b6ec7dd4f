package telvavex.bisection;

/**
 * Clickable list of the bisection steps. A step runs only when its own row is clicked while it is
 * the current step (or NEXT is clicked), so the steps go in order: the midpoint, the sign test,
 * then one of the two updates, which writes the next row of the table. Once b - a is within the
 * parent's tolerance, the iteration stops and NEXT turns gray.
 */
public class StepsPanel extends telvavex.Newton.IterationStepsPanel
{
	Bisection parent;
	/** f(m) of the current iteration, set by the sign test. */
	double fm;

	static final int midpointStep = 0,
			signTest = 1, thenClause = 2, elseClause = 3;

	public StepsPanel (Bisection parentClass)
	{
		// Start step 0 is the midpoint. There is no setup row.
		super(Globals.plainFont, Globals.largeBoldFont, 0,
				"m = a + (b - a)/2",
				"if sign(f(a)) = sign(f(m))",
				"  then:  a = m",
				"  else:  b = m");
		parent = parentClass;
	}

	protected void repaintParent()
	{
		parent.repaintAll();
	}

	/**
	 * Writes the row of iteration k and goes back to the midpoint step, or stops when the interval
	 * is within tolerance.
	 */
	private void endIteration()
	{
		// Pre-incremented, so the first finished iteration writes k = 1.
		parent.setK(++iterationCounter);
		parent.removeAllGraphicsObjects();
		parent.setIntervalLeft(parent.a, true);
		parent.calculateAndSet_fa(true);
		parent.setIntervalRight(parent.b, true);
		parent.calculateAndSet_fb(true);
		// Tested after a or b has moved. For example, a = 1, b = 2 and tolerance 0.1 give widths
		// 0.5, 0.25, 0.125, 0.0625, so it stops after 4 iterations.
		if (parent.b - parent.a <= parent.tolerance)
		{
			setNextButtonEnabled(false);
			goTo(-1);
		}
		else
			goTo(midpointStep);
	}

	protected void doStep(int stepNum)
	{
		switch (stepNum)
		{
			case midpointStep:
				// Only the previous midpoint and f point go. The interval marks stay.
				parent.removeAllGraphicsObjectsByName(parent.MIDPOINT_NAME);
				parent.removeAllGraphicsObjectsByName(parent.F_POINT_NAME);
				parent.calculateAndSet_midpoint();
				goTo(signTest);
				break;
			case signTest:
				fm = parent.calculateAndSet_fm();
				parent.addGraphicsPoint(parent.m, fm, parent.fColor, parent.F_POINT_NAME, 6);
				// A zero f(m) has no sign in common with f(a), so b = m keeps the root bracketed.
				goTo(Math.signum(parent.fa) == Math.signum(fm) ? thenClause : elseClause);
				break;
			case thenClause:
				// f(m) has the sign of f(a), so the sign change, and the root, lies in [m, b].
				parent.a = parent.m;
				endIteration();
				break;
			case elseClause:
				parent.b = parent.m;
				endIteration();
				break;
		}
	}
}
