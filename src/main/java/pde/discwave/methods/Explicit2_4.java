/*
 * Advances a sampled wave solution in time with an explicit scheme at unit wave speed, using the
 * five-point fourth-order spatial difference (16, −1, −30 over 12·dx²). calculateFirstStep builds
 * step 1 from the initial values and derivative. Each calculateStep call then takes the two latest
 * steps and returns a new array. Both read the inherited dx, so setSpatialDiscretization must be
 * called first. Points 1 and len−2 are extrapolated after the loop because the stencil would reach
 * past the array ends there.
 */
package pde.discwave.methods;

import math.Function;

import alledex.Stencil;

/**
 * A subclass of FDMethod which implements the explicit second order accurate
 * in time and fourth order accurate in space method for solving the wave
 * equation.  The algorithm is:
 * ( u[j][k] - 2 * u[j][k-1] + u[j][k-2] =
 *   (c*dt/dx)^2 * ( 16 * (u[j-1][k-1] + u[j+1][k-1]) - 1 * (u[j-2][k-1] + u[j+2][k-1]) - 30u[j][k-1] ) / 12 )
 */
public class Explicit2_4 extends FDMethod {
    
    private static final double FACTOR = Math.sqrt(3.0/4.0);
    private String name = "Explicit 2-4";

    /**
     * Creates a new instance of Explicit2_4
     */
    Explicit2_4() {
    }

    /*
     * Documented in superclass.
     */
    public double[] calculateFirstStep(double xMin, double[] initialValues, Function initialDerivative,
            double dt, double ua, double ub) {
        if (initialValues == null)
            throw new IllegalArgumentException("Initial values array may not be null");
        
        // Seven points is the fewest for which the extrapolations read only stencil-computed
        // points. With len 7 the loop fills 2..4, index 1 reads 0, 2, 3 and 4, and index 5 reads
        // 6, 4, 3 and 2.
        if (initialValues.length < 7)
            throw new IllegalArgumentException("Initial values must contain at least seven point values");
        
        int len = initialValues.length;
        double firstStep[] = new double[len];
        firstStep[0] = ua;
        firstStep[firstStep.length - 1] = ub;
        // This is the Taylor step u + dt·u_t + (dt²/2)·u_xx, and dt²/2 over 12·dx² gives
        // dt²/(24·dx²). For example, dt=0.1 and dx=0.2 give 0.01/0.96 ≈ 0.0104.
        double coeff = dt * dt / (24 * dx * dx);
        for (int i = 2; i < len - 2; i++) {
            firstStep[i] = (1 - coeff * 30) * initialValues[i] +
                dt * initialDerivative.eval(xMin + i*dx) +
                16 * coeff * (initialValues[i-1] + initialValues[i+1]) -
                coeff * (initialValues[i-2] + initialValues[i+2]);
        }
        
        // Use a fourth order extrapolation
        firstStep[1] = 0.25 * (firstStep[0] + 6 * firstStep[2] -4 * firstStep[3] + firstStep[4]);
        // This must follow the loop because it reads interior results; it mirrors the index-1
        // formula from the upper end.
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
        if (curStep.length < 7)
            throw new IllegalArgumentException("Current step must contain at least seven point values");
        
        int len = curStep.length;
        double nextStep[] = new double[len];
        nextStep[0] = ua;
        nextStep[len - 1] = ub;
        // Adding dt²/(12·dx²) times the stencil sum to 2·cur − prev gives the central second
        // difference in time.
        double coeff = dt * dt / (12 * dx * dx);
        for (int i = 2; i < len - 2; i++) {
            nextStep[i] = -1 * prevStep[i] + (2 - 30 * coeff) * curStep[i] +
                    16 * coeff * (curStep[i-1] + curStep[i+1]) -
                    coeff * (curStep[i-2] + curStep[i+2]);
        }
        
        // Use a fourth order extrapolation
        nextStep[1] = 0.25 * (nextStep[0] + 6 * nextStep[2] -4 * nextStep[3] + nextStep[4]);
        nextStep[len - 2] = 0.25 * (nextStep[len - 1] + 6 * nextStep[len - 3] -
                4 * nextStep[len - 4] + nextStep[len - 5]);
        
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
        // FACTOR is √(3/4) ≈ 0.866, so deltaX = 0.1 displays "∆t ≤ 0.087".
        return "∆t ≤ " + FDMethod.STABILITY_FORMAT.format(FACTOR * deltaX);
    }

    /*
     * Documented in superclass.
     */
    public void updateStencil(Stencil s) {
        s.setAllDependence(false);
        // These are the same cells as Standard's stencil plus (1,0) and (1,4), matching the extra
        // u[j±2] terms.
        s.setDependence(1, 0, true);
        s.setDependence(1, 1, true);
        s.setDependence(1, 3, true);
        s.setDependence(1, 4, true);
        s.setDependence(2, 2, true);
    }
    
}
