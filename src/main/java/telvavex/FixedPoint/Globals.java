package telvavex.FixedPoint;

/**
 * This package's cursors and fonts: the ones of telvavex.Newton.Globals, which the LegendPanel
 * it shows reads.
 */
abstract class Globals extends telvavex.Newton.Globals {
}
