package ode.predprey;

/** This class defines a solution point. 
 *<P>A solution point consisting of a time
 *  <code>t</code> and an array of dependent variables <code>y</code>.
 */
public class SolnPoint {
    /** time the solution point was evaluated at */
    private double t;
    /** array of dependent variables */
    private double[] y;

    /** Constructor creates new SolnPoint with value of independent variable <code>tVal</code> and array of
     *  dependent variables <code>yVal</code>
     *  @param tVal value of independent variable
     *  @param yVal array of dependent variables
     */
    SolnPoint(double tVal, double[] yVal) {
        this.t = tVal;
        // Takes its own copy, so later changes to the caller's array do not alter this point. A
        // null yVal throws here.
        y = new double[yVal.length];
        System.arraycopy(yVal, 0, y, 0, yVal.length);
    }

    /** Returns the value of the independent variable, generally time.
     * @return the value of the independent variable
     */
    public double getT() {
        return t;
    }

    /** Returns the array of dependent variables.
     * @return array of dependent variables
     */
    public double[] getY() {
        // This returns the internal array itself, so a caller that writes to it changes the stored
        // point.
        return y;
    }
}
