package pde.discheat.problemset;

import math.Function;

/**
 * Exact solution of a heat problem: eval gives the profile in x at the time set by setTime.
 */
public interface Solution extends Function {
    /**
     * In the shown solutions, eval uses t = 0 until this is called.
     */
    public void setTime(double t);
}
