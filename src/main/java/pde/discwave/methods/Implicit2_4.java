package pde.discwave.methods;

import Jama.Matrix;

import math.Function;

import alledex.Stencil;

/**
 * A subclass of FDMethod which implements the implicit second order
 * accurate in time and fourth order accurate in space method for solving the
 * wave equation.  The algorithm is:
 * ( u[j-1][k] + 10*u[j][k] + u[j+1][k] =
 *   (20 - 2r)*u[j][k-1] + (2 + r)*(u[j-1][k-1] + u[j+1][k-1])
 *   - 10*u[j][k-2] - (u[j-1][k-2] + u[j+1][k-2]), where r = 12*(dt/dx)^2 )
 */
public class Implicit2_4 extends FDMethod {
    
    /**
     * Square root of 2/3 (about 0.816); the reported bound is this fraction of dx.
     */
    private static final double FACTOR = Math.sqrt(2.0/3.0);
    private String name = "Implicit 2-4";

    /**
     * Creates a new instance of Implicit2_4
     */
    Implicit2_4() {
    }

    /*
     * Documented in superclass.
     */
    public double[] calculateFirstStep(double xMin, double[] initialValues, Function initialDerivative,
            double dt, double ua, double ub) {
        if (initialValues == null)
            throw new IllegalArgumentException("Initial values array may not be null");
        
        // The five-point first step and its end extrapolation need indices up to 4 and down to
        // len-5.
        if (initialValues.length < 7)
            throw new IllegalArgumentException("Initial values must contain at least seven point values");
        
        int len = initialValues.length;
        double firstStep[] = new double[len];
        firstStep[0] = ua;
        firstStep[firstStep.length - 1] = ub;
        // Same explicit fourth-order start as Explicit2_4, so later implicit steps receive
        // identical two starting levels.
        double coeff = dt * dt / (24 * dx * dx);
        for (int i = 2; i < len - 2; i++) {
            firstStep[i] = (1 - coeff * 30) * initialValues[i] +
                dt * initialDerivative.eval(xMin + i*dx) +
                16 * coeff * (initialValues[i-1] + initialValues[i+1]) -
                coeff * (initialValues[i-2] + initialValues[i+2]);
        }
        
        // Use a fourth order extrapolation
        firstStep[1] = 0.25 * (firstStep[0] + 6 * firstStep[2] -4 * firstStep[3] + firstStep[4]);
        firstStep[len - 2] = 0.25 * (firstStep[len - 1] + 6 * firstStep[len - 3] -
                4 * firstStep[len - 4] + firstStep[len - 5]);
        
        return firstStep;
    }

    /*
     * Documented in superclass.
     */
    public double[] calculateStep(double[] prevStep, double[] curStep, double dt, double ua, double ub) {
        if (curStep == null)
            throw new IllegalArgumentException("Current step may not be null");
        if (prevStep == null)
            throw new IllegalArgumentException("Previous step may not be null");
        if (curStep.length != prevStep.length)
            throw new IllegalArgumentException("Previous step and current step must have same number of " +
                    "point values");
        // Only two points are required here because the tridiagonal system uses neighbours at i-1
        // and i+1 alone.
        if (curStep.length < 2)
            throw new IllegalArgumentException("Current step must contain at least two point values");
        
        double bVals[] = new double[curStep.length]; // b vector
        bVals[0] = ua;
        bVals[curStep.length - 1] = ub;
        // r in the class formula; with dt/dx = 0.5 this gives 3, so the centre weight 20 - 2r is
        // 14.
        double factor = 12 * dt * dt / (dx * dx);
        for (int i = 1; i < curStep.length - 1; i++) {
            bVals[i] = (20 - 2 * factor) * curStep[i] +
                    (2 + factor) * (curStep[i-1] + curStep[i+1]) -
                    10 * prevStep[i] -
                    (prevStep[i - 1] + prevStep[i+1]);
        }
        
        // Create a Jama matrix for the b vector
        Matrix b = new Matrix(bVals, bVals.length);

        // Create the matrix for A (currently tridiagonal)
        double matrixAVals[][] = new double[curStep.length][curStep.length]; // defaults to zeroes
        // Identity rows at both ends make the solve return ua and ub exactly, matching bVals[0]
        // and the last entry of bVals.
        matrixAVals[0][0] = 1;
        matrixAVals[curStep.length - 1][curStep.length - 1] = 1;

        // Create the tridiagonal
        for (int j = 1; j < curStep.length - 1; j++) {
            for (int k = 0; k < curStep.length; k++) {

                if (k == j - 1) {
                    matrixAVals[j][k] = 1;
                }
                else if (k == j) {
                    // The 1-10-1 row is strictly diagonally dominant, so the system always has a
                    // unique solution whatever dt is.
                    matrixAVals[j][k] = 10;
                }
                else if (k == j + 1) {
                    matrixAVals[j][k] = 1;
                }
            }
        }

        Matrix matrixA = new Matrix(matrixAVals);
        // Returns a new array of the same length; neither input array is modified.
        return matrixA.solve(b).getColumnPackedCopy();
    }

    /*
     * Documented in superclass.
     */
    public String getName() {
        return name;
    }

    /*
     * Documented in superclass.
     */
    public String getStabilityCriterion(double deltaX) {
        return "∆t ≤ " + FDMethod.STABILITY_FORMAT.format(FACTOR * deltaX);
    }

    /*
     * Documented in superclass.
     */
    public void updateStencil(Stencil s) {
        s.setAllDependence(false);
        s.setDependence(0, 1, true);
        s.setDependence(0, 3, true);
        s.setDependence(1, 1, true);
        s.setDependence(1, 3, true);
        s.setDependence(2, 1, true);
        s.setDependence(2, 2, true);
        s.setDependence(2, 3, true);
    }
    
}
