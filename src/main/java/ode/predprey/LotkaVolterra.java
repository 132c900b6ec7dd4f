package ode.predprey;

/** Lotka-Volterra Model
 *<P>This class defines a derivative relationship
 *  for the Lotka-Volterra Predator-Prey model between predator and prey.
 *  In the Lotka-Volterra model, <code>y</code>[0] is the population size of the prey,
 *  and <code>y</code>[1] is the population size of the predators.
 */
public class LotkaVolterra extends PredPreyModel {
    /** Constructor sets the values for the alphas and betas */
    public LotkaVolterra(double alphaOne, double alphaTwo, double betaOne, double betaTwo) {
        super(alphaOne, alphaTwo, betaOne, betaTwo);
    }

    /** Lotka-Volterra equation definition */
    @Override
    public double[] evaluate(double t, double[] y) {
        if(y==null || y.length!=2)
            throw new IllegalArgumentException("y must be an array of two double values.");

        double yprime[] = new double[2];
        // Prey grows at rate a1 and is reduced in proportion to the predators present.
        yprime[0] = y[0] * (getAlphaOne() - (getBetaOne() * y[1]));
        // Predators die off at a2 without prey and grow in proportion to the prey, so alpha2 is
        // used as a decay rate here.
        yprime[1] = y[1] * (((-1.0d) * getAlphaTwo()) + (getBetaTwo() * y[0]));
        return yprime;
    }

    /** Returns the relevant equation as HTML text <em>Returns null</em> */
    @Override
    public String getHTMLEquation() {
        // Callers must allow for a null equation text.
        return null;
    }

}
