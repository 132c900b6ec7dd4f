package optimization.ConjugateGradient;

/**
 * This package's cursors and fonts: the ones of optimization.GaussNewton.Globals.
 */
abstract class Globals extends optimization.GaussNewton.Globals {
}
