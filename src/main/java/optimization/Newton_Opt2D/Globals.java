package optimization.Newton_Opt2D;

/**
 * This package's cursors and fonts: the ones of optimization.GaussNewton.Globals.
 */
abstract class Globals extends optimization.GaussNewton.Globals {
}
