package ode.adams;

/**
 * The Adams module's graph: the Runge-Kutta module's SolutionGF, drawn in Adams.APPROX_COLOR (the
 * same blue). Its Discontinuous is the one that this module's problems implement.
 */
public class SolutionGF extends ode.rungekut.SolutionGF
{
    /**
     * Package-private, so only this package creates it, with the Adams panel it belongs to.
     */
    SolutionGF( Adams applet )
    {
        super( applet );
    }
}
