/*
 * Base for the advection test problems. Each subclass fixes an initial-condition function and its
 * display equation and sets the default dt and dx in its constructor.
 */
package pde.discadvc.problemset;

import math.Function;

public abstract class ProblemParameters
{
    private double dx;
    private double dt;

    public double getDT() { return dt; }
    public double getDX() { return dx; }
    public abstract Function    getInitialCondition();
    public abstract String      getInitialEquation();
    /**
     * Each call builds new instances, so a caller changing dt or dx on one array does not affect
     * arrays returned by later calls.
     */
    public static ProblemParameters[]   getProblemSet()
    {
        ProblemParameters[] problemSet;

        problemSet = new ProblemParameters[4];
        problemSet[0] = new Peak();
        problemSet[1] = new SquareWave();
        problemSet[2] = new Gaussian();
        problemSet[3] = new Quartic();
        return problemSet;
    }
    public void setDT( double tStep ) { dt = tStep; }
    public void setDX( double xStep ) { dx = xStep; }
    /**
     * Wraps the equation in html tags so a text component renders its superscript markup.
     */
    public String   toString() { return "<html>" + getInitialEquation() + "</html>"; }
}
