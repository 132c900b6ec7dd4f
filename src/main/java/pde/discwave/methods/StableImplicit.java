/*
 * Advances a sampled wave solution with an implicit scheme that averages the spatial second
 * difference over three time levels, so each step solves a linear system instead of updating
 * points one by one. calculateFirstStep gives step 1 by a second-order Taylor expansion.
 * calculateStep then builds a right-hand side from the two latest steps and a tridiagonal matrix,
 * and solves the system with Jama. Both methods read the inherited dx, which
 * setSpatialDiscretization must set beforehand.
 */
package pde.discwave.methods;

import Jama.Matrix;

import math.Function;

import alledex.Stencil;

/**
 * A subclass of FDMethod which implements the unconditionally stable
 * implicit method for solving the wave equation.
 * The algorithm is:
 * ( 4*(u[j][k] - 2*u[j][k-1] + u[j][k-2]) =
 *   r * ( (u[j-1][k] - 2u[j][k] + u[j+1][k]) + 2*(u[j-1][k-1] - 2u[j][k-1] + u[j+1][k-1])
 *   + (u[j-1][k-2] - 2u[j][k-2] + u[j+1][k-2]) ), where r = (dt/dx)^2 )
 */
public class StableImplicit extends FDMethod {
    
    private String name = "Stable Implicit";

    /**
     * Creates a new instance of StableImplicit
     */
    StableImplicit() {
    }

    /*
     * Documented in superclass.
     */
    public double[] calculateFirstStep(double xMin, double[] initialValues, Function initialDerivative,
            double dt, double ua, double ub) {
        if (initialValues == null)
            throw new IllegalArgumentException("Initial values array may not be null");
        
        if (initialValues.length < 2)
            throw new IllegalArgumentException("Initial values must contain at least two point values");
        
        double firstStep[] = new double[initialValues.length];
        firstStep[0] = ua;
        firstStep[firstStep.length - 1] = ub;
        // This computes u + dt·u_t + (dt²/2)·u_xx with the three-point difference. Only immediate
        // neighbours are read, which is why two points are enough.
        double coeff = dt * dt / (2 * dx * dx);
        for (int i = 1; i < firstStep.length - 1; i++) {
            firstStep[i] = initialValues[i] + dt * initialDerivative.eval(xMin + i*dx) +
                    coeff * (initialValues[i - 1] -
                            2 * initialValues[i] + initialValues[i+1]);
        }
        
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
        if (curStep.length < 2)
            throw new IllegalArgumentException("Current step must contain at least two point values");
        
        double bVals[] = new double[curStep.length];
        bVals[0] = ua;
        bVals[curStep.length - 1] = ub;
        // coeff is r = (dt/dx)². Moving the documented equation into the form A·next = b puts
        // every step k−1 and k−2 term here: 8−4r and 2r come from curStep, and −4−2r and r from
        // prevStep.
        double coeff = dt * dt / (dx * dx);
        for (int i = 1; i < curStep.length - 1; i++) {
            bVals[i] = (8 - 4 * coeff) * curStep[i] +
                    (-4 - 2 * coeff) * prevStep[i] +
                    2 * coeff * (curStep[i-1] + curStep[i+1]) +
                    (coeff * (prevStep[i-1] + prevStep[i+1]));
        }
        
        // Create a Jama matrix for the b vector
        Matrix b = new Matrix(bVals, bVals.length);

        // Create the matrix for A (currently tridiagonal)
        double matrixAVals[][] = new double[curStep.length][curStep.length]; // defaults to zeroes
        // These identity rows, paired with b = ua and ub, pin the solved boundary values to ua and
        // ub.
        matrixAVals[0][0] = 1;
        matrixAVals[curStep.length - 1][curStep.length - 1] = 1;

        // Create the tridiagonal
        for (int j = 1; j < curStep.length - 1; j++) {
            for (int k = 0; k < curStep.length; k++) {

                if (k == j - 1) {
                    matrixAVals[j][k] = -1 * coeff;
                }
                else if (k == j) {
                    // The diagonal 4+2r exceeds the off-diagonal sum 2r for any r, so the interior
                    // rows are strictly diagonally dominant and A is nonsingular. For example, r=1
                    // gives rows (−1, 6, −1).
                    matrixAVals[j][k] = 4 + 2 * coeff;
                }
                else if (k == j + 1) {
                    matrixAVals[j][k] = -1 * coeff;
                }
            }
        }

        // A is stored as a full n×n array, so memory grows with the square of the point count even
        // though only three diagonals are nonzero. Jama solves square systems by LU decomposition.
        // With two points A is the identity and the result is [ua, ub].
        Matrix matrixA = new Matrix(matrixAVals);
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
        // No bound on ∆t is reported, unlike the explicit methods.
        return "∆t < " + FDMethod.INFINITY_STRING;
    }

    /*
     * Documented in superclass.
     */
    public void updateStencil(Stencil s) {
        // This marks seven cells, the same set that Implicit2_4 marks.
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
