package ode.lorenz;

/**
 * Class defining a point in
 * the solution to the diff eqs calculated by
 * another class.
 */
public class SolnPoint {
    private double t;
    private double y[];

    // constructor for SolnPoint class
     SolnPoint(double tVal, double yVal[]) {
        t = tVal;
        // Copies the state so that later changes to the solver's array do not change stored
        // points.
        y = new double[yVal.length];
        System.arraycopy(yVal,0,y,0,yVal.length);
    }

    public double getT() {
        return t;
    }

    /**
     * Returns the internal array itself; changes made by callers alter this point.
     */
    public double[] getY() {
        return y;
    }
}
