/*
 * Adds setTime, which fixes t for eval(x), and getFofTat, which fixes x instead.
 */
package pde.burgers.problemset;

import math.Function;

public interface ExactSolution extends Function {
    void setTime(double t);
    Function getFofTat(double x);
}
