package ode.rungekut;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * What SolutionGF draws from the module that steps the solution (RungeKut, ode.adams.Adams): the
 * algorithm state (0 choose step size, 1 the method's own step, 2 take step, 3 complete), the
 * point the step would reach, and the solution points so far.
 */
public interface Stepper {
    /**
     * One of the states 0 to 3 listed above; 3 means no step remains.
     */
    byte getAlgState();

    Point2D getHypotheticalPoint();

    List getSolnPoints();
}
