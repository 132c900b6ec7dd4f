package optimization.GaussNewton;

/**
 * Cursors and fonts shared by the optimization modules (Newton_Opt2D, GoldenSection and
 * Penalty_ConstrainedOptimization call it by this name). The members are those of
 * optimization.MassSpring.Globals; the fonts stay null until initializeGlobals() runs.
 */
public abstract class Globals extends optimization.MassSpring.Globals {
}
