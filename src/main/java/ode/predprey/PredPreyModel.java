package ode.predprey;

import math.BasicODE;

/** Predator Prey Model
 *<P>This is a general predator-prey class, consisting of two arrays: one of
 *  alpha parameters; and one of beta parameters; and a method of returning
 *  them to the user.  It does not define any particular relationship, i.e.
 *  it is a framework in which to define specific predator-prey relationships.
 *  <code>evaluate(double x, double[] y)</code> and <code>getHTMLEquation()</code> are 
 *  left abstract, to allow the user to define particular explicit 
 *  relationships between predators and prey, and the user interface to present and explain
 *  these relationships
 */
public abstract class PredPreyModel extends BasicODE {
    /** Array holding the two alpha parameters, alpha<sub>1</sub> for the prey, and alpha<sub>2</sub> for the predator */
    private double[] alpha = new double[2];
    /** Array holding the two beta parameters, beta<sub>1</sub> for the prey, and beta<sub>2</sub> for the predator */
    private double[] beta = new double[2];

    /** Constructor sets the values for the alphas and betas */
    public PredPreyModel(double alphaOne, double alphaTwo, double betaOne, double betaTwo) {
        // Index 0 always holds the prey parameter and index 1 the predator parameter, matching
        // y[0] and y[1] in evaluate.
        alpha[0] = alphaOne;
        alpha[1] = alphaTwo;
        beta[0] = betaOne;
        beta[1] = betaTwo;
    }

    /** Returns alpha for the prey
     * @return the alpha value for the prey
     */
    public double getAlphaOne() {
        // Prey growth rate in both models.
        return alpha[0];
    }

    /** Returns alpha for the predator
     * @return the alpha value for the predator
     */
    public double getAlphaTwo() {
        // In LotkaVolterra this is the predator decay rate; in LeslieGower it is the predator
        // growth rate.
        return alpha[1];
    }

    /** Returns beta for the prey
     * @return the beta value for the prey
     */
    public double getBetaOne() {
        // Rate at which predators reduce the prey.
        return beta[0];
    }

    /** Returns beta for the predator
     * @return the beta value for the predator
     */
    public double getBetaTwo() {
        // In LotkaVolterra it scales predator gain from prey; in LeslieGower it scales the ratio
        // limit.
        return beta[1];
    }
}
