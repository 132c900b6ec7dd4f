package pde.discwave.methods;

import java.text.DecimalFormat;

import math.Function;

import alledex.Stencil;

/**
 * This class provides methods which may be used in obtaining a numerical
 * solution of the wave equation.  It also provides methods to retrieve the
 * stability criterion as a string, given a value for the spatial
 * discretization.
 */
public abstract class FDMethod {
    
    /** The step size in the spatial direction.  Used for calculating the
     * stability criterion */
    protected double dx;
    
    /** Number format for the stability criterion */
    protected static final DecimalFormat STABILITY_FORMAT = new DecimalFormat("0.000");
    
    protected static final String DT_STRING = "\u2206t";
    protected static final String LTE_STRING = "\u2264";
    protected static final String INFINITY_STRING = "\u221E";
    
    /**
     * Retrieves an array of available FDMethod's.
     *
     * @return An FDMethod array with all available methods.
     */
    public static FDMethod[] getMethods() {
        // Array order sets the order in which methods are listed; each constructor is
        // package-private, so only this factory creates them outside the package.
        FDMethod methods[] = new FDMethod[4];
        methods[0] = new Standard();
        methods[1] = new Explicit2_4();
        methods[2] = new StableImplicit();
        methods[3] = new Implicit2_4();
        
        return methods;
    }
    
    /**
     * A utility method for the criterion to which all other criterion
     * are compared.
     *
     * @return A stability criterion string.
     */
    public static String getSampleStabilityCriterion() {
        // Fixed sample width, giving "∆t ≤ 20.000" with 50 * 0.4.
        double dx = 0.4;
        return (DT_STRING + " " + LTE_STRING + " " + STABILITY_FORMAT.format(50 * dx));
    }
    
    /**
     * Method which implements the appropriate estimation of the first step
     * of the numeric solution of the wave equation.  This is generally a
     * second order or fourth order step.  The method considers the x-range
     * starting with the second element to the second from last element,
     * using the ua and ub given as the first and last elements.
     *
     * @param xMin The minimum x value for the initial plot.
     * @param initialValues The initial values of the solution.
     * @param initialDerivative The initial time derivative of the solution.
     * @param dt The step size in the time direction (must be the same as
     * in later calls to calculateStep).
     * @return The solution after one time step.
     * @exception IllegalArgumentException Thrown if initialValues is null.
     */
    public abstract double[] calculateFirstStep(double xMin, double[] initialValues,
            Function initialDerivative, double dt, double ua, double ub);
    
    /**
     * Method which implements the appropriate calculation of the next step
     * in the numeric solution of the wave equation.  The algorithm
     * for the particular method is used.  The method considers the x-range
     * starting with the second element to the second from last element,
     * using the ua and ub given as the first and last elements.
     *
     * @param prevStep The step in the calculation just previous to curStep.
     * @param curStep The step in the calculation just previous to the
     * returned step (i.e. the current step).
     * @param dt The step size in the time direction (must be the same as
     * in later calls to step).
     * @param ua The known solution at the lower spatial boundary for all t in
     * the given domain.
     * @param ub The known solution at the upper spatial boundary for all t in
     * the given domain.
     * @return curStep incremented by one time step.
     * @exception IllegalArgumentException Thrown if curStep or prevStep is null,
     * prevStep.length != curStep.length, or if curStep is too short for the method.
     */
    public abstract double[] calculateStep(double[] prevStep, double[] curStep,
            double dt, double ua, double ub);
    
    /**
     * Retrieves the method's name.
     *
     * @return The name of this method, such as "Standard" or "Stable Implicit".
     */
    public abstract String getName();
    
    /**
     * Retrieves the CFL for the current method for a given spatial
     * discretization value.
     */
    public abstract String getStabilityCriterion(double deltaX);
    
    /**
     * Sets the spatial discretization for this method.
     *
     * @param deltaX The distance between discrete values.  In the mathematical
     * context, this would be dx.
     */
    public void setSpatialDiscretization(double deltaX) {
        // Every step calculation divides by dx, so this must be set to a nonzero value before
        // calculateFirstStep or calculateStep; a zero value yields infinite or NaN results rather
        // than an exception.
        this.dx = deltaX;
    }
    
    /*
     * Documented in superclass.
     */
    public String toString() {
        // Lets a method be shown directly in a list or combo box by its name.
        return getName();
    }
    
    /**
     * Renders the appropriate locations in the "stencil" visual to present the
     * dependence on components relative to some generic solution.
     *
     * @param s The visual stencil to update.
     */
    public abstract void updateStencil(Stencil s);
    
}
