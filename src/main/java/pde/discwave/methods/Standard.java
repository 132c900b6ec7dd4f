package pde.discwave.methods;

import math.Function;

import alledex.Stencil;

/**
 * A subclass of FDMethod which implements the explicit second order accurate
 * in time and space method for solving the wave equation.  The algorithm is:
 * ( u[j][k] - 2 * u[j][k-1] + u[j][k-2] =
 *   (c*dt/dx)^2 * ( u[j-1][k-1] - 2u[j][k-1] + u[j+1][k-1] ) )
 */
public class Standard extends FDMethod {
    
    private String name = "Standard";

    /**
     * Creates a new instance of Standard.
     */
    Standard() {
    }

    /*
     * Documented in superclass.
     */
    public double[] calculateFirstStep(double xMin, double[] initialValues, Function initialDerivative,
            double dt, double ua, double ub) {
        if (initialValues == null)
            throw new IllegalArgumentException("Initial values array may not be null");
        
        // With exactly two points the loop never runs and only ua and ub are returned.
        if (initialValues.length < 2)
            throw new IllegalArgumentException("Initial values must contain at least two point values");
        
        double firstStep[] = new double[initialValues.length];
        firstStep[0] = ua;
        firstStep[firstStep.length - 1] = ub;
        // Half of the coefficient used in calculateStep, since the first step comes from a Taylor
        // expansion with dt^2/2.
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
        
        double nextStep[] = new double[curStep.length];
        nextStep[0] = ua;
        nextStep[nextStep.length - 1] = ub;
        // Courant number squared; calculateStep becomes unstable once it exceeds 1, that is dt >
        // dx, matching getStabilityCriterion.
        double coeff = dt * dt / (dx * dx);
        for (int i = 1; i < nextStep.length - 1; i++) {
            // Leapfrog update; with coeff = 1 the centre term vanishes and the value is the sum of
            // the two neighbours minus the previous value.
            nextStep[i] = -1 * prevStep[i] + (2 - 2 * coeff) * curStep[i] +
                    coeff * (curStep[i-1] + curStep[i+1]);
        }
        
        return nextStep;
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
        // Bound is dx itself, which assumes unit wave speed as the step formulas do.
        return "∆t ≤ " + FDMethod.STABILITY_FORMAT.format(deltaX);
    }

    /**
     * Updates the stencil to show that the solution value depends on the
     * previous value and the adjacent values.
     *
     * @param s The visual stencil to update.
     */
    public void updateStencil(Stencil s) {
        s.setAllDependence(false);
        // Current row depends on left and right neighbours, and the row one level further back
        // only at the centre column.
        s.setDependence(1, 1, true);
        s.setDependence(1, 3, true);
        s.setDependence(2, 2, true);
    }
    
}
