package ode.lorenz;

/**
 * Holds the three constants of the system y0' = sigma(y1 - y0), y1' = y0(r - y2) - y1, y2' = y0*y1
 * - b*y2; they never change after construction.
 */
public class AtmCircModel {
    private double sigma;        // CONSTANTS IN MODEL
    private double r;
    private double b;

    AtmCircModel(double sigmaParam, double rParam, double bParam) {
        sigma = sigmaParam;
        r = rParam;
        b = bParam;
    }

    /**
     * Function defining a model system of 3 first order differential equations.
     */
    public double[] evaluate(double t, double[] y) {
        // Only a three-component state is accepted; the derivative depends on t only through y.
        if (y == null || y.length != 3) {
            throw new IllegalArgumentException("y must be an array of three double values.");
        }
        double yPrime[] = new double[3];
        yPrime[0] = sigma * (y[1] - y[0]);                    // differential equation 1
        yPrime[1] = y[0] * (r - y[2]) - y[1];                 // differential equation 2
        yPrime[2] = y[0] * y[1] - b * y[2];                   // differential equation 3
        return yPrime;
    }
}
