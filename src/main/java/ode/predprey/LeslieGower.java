package ode.predprey;

/** Leslie-Gower Model
 *<P>This class defines a derivative relationship
 *  for the Leslie-Gower Predator-Prey model between predator and prey.
 *  In this model the growth of the predators is limited by the
 *  ratio of predators to available prey.
 *  In this model, <code>y</code>[0] is the population size of the prey,
 *  and <code>y</code>[1] is the population size of the predators.
 */
public class LeslieGower extends PredPreyModel {
    /** Constructor sets the values for the alphas and betas */
    public LeslieGower(double alphaOne, double alphaTwo, double betaOne, double betaTwo) {
        // Alphas and betas are stored in PredPreyModel and read back through its getters.
        super(alphaOne, alphaTwo, betaOne, betaTwo);
    }

    /** Leslie-Gower equation definition
     * @param t value of independent variable
     * @param y array of dependent variables
     * @return array of derivative values corresponding to y
     * @throws IllegalArgumentException if <code>y</code> is <code>null</code> or its length &ne; 2
     */
    @Override
    public double[] evaluate(double t, double[] y) {
        if(y==null || y.length!=2)
            throw new IllegalArgumentException("y must be an array of two double values.");

        double yprime[] = new double[2];
        // Prey: y0' = y0 (a1 - b1 y1), the same prey equation as in Lotka-Volterra.
        yprime[0] = y[0] * (getAlphaOne() - (getBetaOne() * y[1]));
        // Predator growth is limited by the predator/prey ratio y1/y0. A prey value of 0 makes
        // this divide by zero and gives an infinite or NaN result, with no exception thrown.
        yprime[1] = y[1] * (getAlphaTwo() - ((getBetaTwo() * y[1]) / y[0]));
        return yprime;
    }

    /** Returns the relevant equation as HTML text <em>Returns null</em> */
    @Override
    public String getHTMLEquation() {
        // Callers must allow for a null equation text.
        return null;
    }

}
