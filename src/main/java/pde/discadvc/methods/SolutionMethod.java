/*
 * Abstract base for the advection solution schemes. It holds the speed c and grid spacing dx that
 * callers set, plus a direction flag and an implicit flag. The direction flag is checked against
 * whether the subclass is directional, and a subclass can lock the implicit flag by overriding
 * canSetImplicit. getMethods builds one new instance of each of seven schemes. Subclasses supply
 * the step calculation, the name, the stability text and the stencil update.
 */
package pde.discadvc.methods;

import java.text.DecimalFormat;

import alledex.Stencil;

public abstract class SolutionMethod {
    public static final byte  CENTERED = 0;
    public static final byte  FORWARD  = 1;
    public static final byte  BACKWARD = 2;

    protected static final DecimalFormat STABILITY_FORMAT = new DecimalFormat("0.000");
    protected static final String DT_STRING = "\u2206t";
    protected static final String LTE_STRING = "" + (char)8804;
    protected static final String GTE_STRING = "" + (char)8805;
    protected static final String INFINITY_STRING = "" + (char)8734;

    /**
     * Starts at 0, which equals CENTERED, until setDirection is called.
     */
    private byte    direction;
    /**
     * Starts false, so a scheme is explicit unless setImplicit(true) succeeds.
     */
    private boolean isImplicit;

    protected double c;
    protected double dx;

    public static SolutionMethod[]  getMethods() {
        SolutionMethod[] methods = new SolutionMethod[7];

        methods[0] = new OneSided();
        methods[1] = new OneSidedTrap();
        methods[2] = new Centered();
        methods[3] = new CenteredTrap();
        methods[4] = new LaxFriedrichs();
        methods[5] = new LaxWendroff();
        methods[6] = new BeamWarming();

        return methods;
    }

    /**
     * Gives a fixed example of the criterion format, with the value shown to three decimals, so
     * 20.0 appears as "20.000".
     */
    public static String            getSampleStabilityCriterion() { return DT_STRING + " " + LTE_STRING + " " + STABILITY_FORMAT.format(20.0); };

    public abstract double[]        calculateStep(double[] pointValues, double dt );
    public boolean                  canSetImplicit() { return true; }
    public byte                     getDirection() { return direction; }
    public abstract String          getName();
    public abstract String          getStabilityCriterion( double cfl );
    protected abstract boolean      isDirectional();
    public boolean                  isImplicit() { return isImplicit; }
    /**
     * CENTERED is accepted only by non-directional schemes, and FORWARD or BACKWARD only by
     * directional ones. Any other byte is rejected. When an exception is thrown, the stored
     * direction is left unchanged.
     */
    public void                     setDirection(byte d)
    {
        switch (d)
        {
        case CENTERED:
            if (isDirectional())
                throw new IllegalArgumentException("This method is directional; the direction must be either FORWARD or BACKWARD");
            direction = CENTERED;
            break;
        case FORWARD:
        case BACKWARD:
            if (!isDirectional())
                throw new IllegalArgumentException("This method is not directional; the direction must be CENTERED");
            direction = d;
            break;
        default:
            throw new IllegalArgumentException("Direction must be one of FORWARD, BACKWARD, or CENTERED");
        }
    }
    /**
     * The base allows the change. A subclass whose canSetImplicit returns false makes every call
     * throw.
     */
    public void setImplicit(boolean implicit)
    {
        if (!canSetImplicit())
            throw new UnsupportedOperationException("The implicitness of this solution method cannot be modified");
        isImplicit = implicit;
    }
    /**
     * Neither setter checks its value, so zero, negative or NaN values reach the subclasses as
     * given.
     */
    public void setSpatialDiscretization(double deltaX) { dx = deltaX; }
    public void setSpeedConstant(double speed) { c = speed; }
    public String                   toString() { return getName(); }
    public abstract void            updateStencil(Stencil stencil);
}
