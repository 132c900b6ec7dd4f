package ode.galerkn;

import Jama.Matrix;

import bvps.BVP;

import math.Calc;
import math.Function;

public class GalerkinSystem
{
    // ******************* INNER CLASSES **************************
    /**
     * This class models the integrand for fast calculation in the adaptive
     * quad routine.
     */
    private class Integrand implements Function
    {
        private LinearCombo v;
        private BasisFunction phi;

        private Integrand (LinearCombo vInit, BasisFunction phiInit)
        {
            this.v = vInit;
            this.phi = phiInit;
        }

        /**
         * Calculates the value of the integrand at the given time <tt>t</tt>.
         */
        public double eval (double t)
        {
            // The array holds the state passed to the BVP: index 0 is V and index 1 is V'. Only
            // component 1 of the result is used.
            double y[] = new double[2];
            // set the solution values at time t
            y[0] = this.v.eval(t);
            // Only the RIGHT-directed derivative is used here, at every point of each subinterval,
            // including its endpoints.
            y[1] = this.v.getDerivativeAt(BasisFunction.RIGHT, t);

            // the f/y * phi is a constant proportionality (see GalerkinSystem) so we'll make it now.
            return (-1 * GalerkinSystem.this.problem.evaluate(t, y)[1] *
                        this.phi.eval(t)) - (y[1] * this.phi.getDerivativeAt(BasisFunction.RIGHT, t));
        }
    }


    // ***************** CONSTANTS *****************************
    /** a small delta value used in approxJacob() */
    private static final double DELTA = .05;
    
    /** two-dimensional array of the precalculated nodal values. Row n - 1 of this array holds
        the nodes of the n-point Gaussian quadrature rule, and the columns represent each
        nodal value to be used.
        NOTE: I'm assuming that the integration limits will either be [0,1] or be scaled
              to the interval [0,1], because I change the limits of integration for a quad rule
              from [-1,1] to [0,1] and I'm just holding these elements for the larger domain. */
    private static final double[][] GAUSS_NODES = new double[3][];
    /** two-dimensional array of the precalculated weight values. Layout and usage is
        identical to the nodal values */
    private static final double[][] GAUSS_WEIGHTS = new double[3][];
    /* now we need to precalculate the nodal and weight values for the Gaussian Quadrature methods
       and put them into arrays in this static initializer */
    static
    {
        // initialize the one-point nodal values
        GAUSS_NODES[0] = new double[1];
        GAUSS_NODES[0][0] = 1.0D/2.0D;
        // initialize the one-point weights
        GAUSS_WEIGHTS[0] = new double[1];
        GAUSS_WEIGHTS[0][0] = 1.0D;

        // initialize the two-point nodal values
        GAUSS_NODES[1] = new double[2];
        // The [-1,1] nodes +/-1/sqrt(3) are mapped by (x+1)/2, giving 1/2 +/- sqrt(1/12), which is
        // about 0.2113 and 0.7887.
        GAUSS_NODES[1][0] = 1.0D/2.0D - Math.sqrt(1.0D/12.0D);
        GAUSS_NODES[1][1] = 1.0D/2.0D + Math.sqrt(1.0D/12.0D);
        // initialize the two-point weights
        GAUSS_WEIGHTS[1] = new double[2];
        // The weights on [-1,1] sum to 2, so halving them gives weights that sum to 1 on [0,1].
        // For example, 1 becomes 1/2, and 5/9, 8/9 become 5/18, 4/9.
        GAUSS_WEIGHTS[1][0] = 1.0D/2.0D;
        GAUSS_WEIGHTS[1][1] = 1.0D/2.0D;
        
        // initialize the three-point nodal values
        GAUSS_NODES[2] = new double[3];
        // The [-1,1] nodes +/-sqrt(3/5) map to 1/2 +/- sqrt(3/20), which is about 0.1127 and
        // 0.8873.
        GAUSS_NODES[2][0] = 1.0D/2.0D - Math.sqrt(3.0D/20.0D);
        GAUSS_NODES[2][1] = 1.0D/2.0D;
        GAUSS_NODES[2][2] = 1.0D/2.0D + Math.sqrt(3.0D/20.0D);
        // initialize the three-point weights
        GAUSS_WEIGHTS[2] = new double[3];
        GAUSS_WEIGHTS[2][0] = 5.0D/18.0D;
        GAUSS_WEIGHTS[2][1] = 4.0D/9.0D;
        GAUSS_WEIGHTS[2][2] = 5.0D/18.0D;
    }
    

    // ****************** GLOBALS *****************************
    /** problem definition is the boundary value problem itself */
    private BVP problem;
    /** T_0 is the initial time */
    private double iTime;
    /** T_f is the final time */
    private double fTime;
    /** V(T_0) is the value of the dependent variable at the initial time */
    private double iVal;
    /** V(T_f) is the value of the dependent variable at the final time */
    private double fVal;
    /** these are the values of the independent variable to be used in approximating the integral */
    private double t[];
    /** this is space for the guess function to be used */
    private LinearCombo v;
    /** represents the type of integration used */
    private byte integration;


    /**
     * Constructor sets up the problem for use. The <tt>initialTime</tt> and <tt>finalTime</tt>
     * values represent the actual time points (<tt>T_0</tt> and <tt>T_f</tt>), and
     * <tt>initialValue</tt> and <tt>finalValue</tt> the values of the dependent variable there.
     * The <tt>functionCombo</tt> is the guess function to
     * be used. The <tt>integrationTechnique</tt> should be one of the following values:
     * 0 means Trapezoid Rule should be used, 1 means Adaptive Quad Rule should be used,
     * 2 means two-point and 3 means three-point Gaussian Quad Rule should be used.
     */
    GalerkinSystem(BVP bvp, double initialTime, double finalTime, double initialValue, double finalValue,
                   LinearCombo functionCombo, byte integrationTechnique)
    {
        // initialize the variables
        this.problem = bvp;
        this.iTime = initialTime;
        this.fTime = finalTime;
        this.iVal = initialValue;
        this.fVal = finalValue;
        this.v = functionCombo;
        this.integration = integrationTechnique;

        // the t values in between the end points will be determined by the number of
        // internal nodes on the guess function we're using.
        // NOTE: this also assumes that the internal nodes are evenly spaced across the initial
        //       and final values as well.
        switch (this.integration)
        {
            // All four techniques share the same node grid, so they fall through to a single
            // setup.
            case 0:  // trapezoid rule
            case 1:  // adaptive quad integration (adaptQuadInt())
            case 2:  // Gaussian Quad 2
            case 3:  // Gaussian Quad 3
            {
                int numINodes = this.v.getNumINodes();
                this.t = new double[numINodes];
                // The nodes are evenly spaced and include both ends, so at least two internal
                // nodes are needed. For example, T_0 = 0, T_f = 1 and 5 nodes give 0, 0.25, 0.5,
                // 0.75, 1.
                double nodeSp = (this.fTime - this.iTime)/(numINodes - 1);
                for (int i = 0; i < numINodes; i++)
                    this.t[i] = this.iTime + i*nodeSp;
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid integration technique.");
        }
    }


    /**
     * This method approximates the definite integral using Adaptive Quadrature Rule.
     *
     * @param v is the LinearCombo for which the integral will be approximated
     * @param phi is the basis function to be used in the approximation
     */
     double adaptQuadInt (LinearCombo v, BasisFunction phi)
     {
         Function integrand = new Integrand(v, phi);
         double total = 0;
         // calculate each of the sub integrals
         for (int i = 0; i < this.t.length - 1; i++)
             total += Calc.integrate(integrand, this.t[i], this.t[i + 1]);
         return total;
     }


    /**
     * This method approximates the Jacobian matrix of <tt>this</tt> Galerkin system
     * instead of calculating it exactly.
     * This method approximates the Jacobian by calculating each partial derivative
     * independently, using a <tt>delta</tt> value of +/- 0.05. NOTE: To save processing power,
     * this function assumes that the linear combination matrix and the Jacobian matrix
     * will be the same dimensions, so the Jacobian matrix may not be used for general
     * rectangular system matrices. A non-constant <tt>delta</tt> could also be used to increase
     * accuracy, but for this system it suffices to do so by decreasing the delta value.
     */
     Matrix approxJacob (Matrix x)
     {
         // x is treated as a single column with one row per coefficient. The result is square,
         // numVars by numVars.
         int numVars = x.getRowDimension();
         Matrix jacob = new Matrix(numVars, numVars);
         double componentVal;
         for (int i = 0; i < numVars; i++)
         {
             // calculate the i-th column of the Jacobian
             // to do this we alter x_i by +/- (DELTA)
             componentVal = x.get(i, 0);
             // Central difference: column i is (F(x + 0.05 e_i) - F(x - 0.05 e_i)) / 0.1. The
             // input x is modified in place here.
             x.set(i, 0, componentVal + DELTA);
             Matrix higher = this.evaluate(x);
             x.set(i, 0, componentVal - DELTA);
             Matrix lower = this.evaluate(x);
             // Restoring x_i keeps the later columns computed around the caller's original point.
             // Note that evaluate() also sets v's coefficients, so after this method returns v
             // holds the last perturbed values, not x.
             x.set(i, 0, componentVal);
             // set the i-th column of the columns we 'varied'
             jacob.setMatrix(0, numVars - 1, i, i,
                             (higher.minus(lower)).times(1/(2*DELTA)));
         }
         return jacob;
     }

    
    /**
     * This method generates the <tt>Matrix</tt> associated with
     * this system.
     * @param x is the <tt>Matrix</tt> of values to evaluate the system at
     *
     * @return a new <tt>Matrix</tt> filled with the value of the system
     *         which should be the same dimensions as the input matrix
     */
     Matrix evaluate (Matrix x)
     {
        // first set the coefficients of this function
        double[] xVals = x.getColumnPackedCopy();
        // Setting the coefficients changes the shared guess function v, so every later evaluation
        // of v sees these values.
        this.v.setCoefficients(xVals);
        double[] resultVals = new double[xVals.length];
        BasisFunction[] basisFunctions = v.getBasisFunctions();
        // now we calculate the values of each equation we need (there is one
        // equation per coefficient)
        // The first two are simple
        resultVals[0] = this.v.eval(this.iTime) - this.iVal;
        resultVals[1] = this.v.eval(this.fTime) - this.fVal;
        // There is one residual per coefficient, so x must have at least two rows. Equation i + 2
        // uses basis function i + 1.
        for (int i = 0; i < xVals.length - 2; i++)
        {
            // The last basis function is never used as a test function here. Only indices 1
            // through length - 2 are used.
            resultVals[i + 2] = this.integrate(this.v, basisFunctions[i + 1]);
        }
        return new Matrix(resultVals, resultVals.length);
     }


     /**
     * This method approximates the definite integral using Gaussian Quadrature method GQ<tt>n</tt>.
     *
     * @param v is the LinearCombo for which the integral will be approximated
     * @param phi is the basis function to be used in the approximation
     */
     private double gaussianQuad (LinearCombo v, BasisFunction phi, int n)
     {
         double y[] = new double[2];
         double t;
         double total = 0;
         double width;
         byte end;
         for (int i = 0; i < this.t.length - 1; i++)
         {   
             // Reset for every subinterval, because the inner loop switches it to LEFT partway
             // through.
             end = BasisFunction.RIGHT;
             width = this.t[i + 1] - this.t[i];

             // calculate the sum of the function evaluations, using the chosen
             // Gaussian Quad method
             for (int j = 0; j < GalerkinSystem.GAUSS_NODES[n - 1].length; j++)
             {
                 // Integer division gives the middle index: 1 for both the two-point and the
                 // three-point rule.
                 if (j == GalerkinSystem.GAUSS_NODES[n - 1].length/2)
                     end = BasisFunction.LEFT;
                 t = this.t[i] + width*GalerkinSystem.GAUSS_NODES[n - 1][j];
                 // set the solution values at time t
                 y[0] = v.eval(t);
                 y[1] = v.getDerivativeAt(end, t);
                 // The weights are stored for [0,1] and sum to 1, so multiplying by width rescales
                 // the rule to [t_i, t_{i+1}].
                 total += width *(
                          (-1*this.problem.evaluate(t, y)[1]*phi.eval(t)) -
                          (y[1]*phi.getDerivativeAt(end, t)) ) *
                             GalerkinSystem.GAUSS_WEIGHTS[n - 1][j];
             }
         }
         return total;
     }
     
     
    /**
     * This method approximates the definite integral for <tt>v</tt>
     * using the <tt>integration</tt> variable and returns the result
     *
     * @param v the LinearCombo over which to integrate
     * @param phi is the basis function over which the inegral is being approximated
     * @return a double value equal to the approximate value of the integral
     */
    private double integrate(LinearCombo v, BasisFunction phi)
    {
        // This is the boundary term from integrating by parts: v' times phi at the last node,
        // minus v' times phi at the first node. It is added to the integral for every technique.
        // Each end uses the derivative that faces into the domain.
        double lastTermVal = (v.getDerivativeAt(BasisFunction.LEFT, this.t[this.t.length - 1]) *
                              phi.eval(this.t[this.t.length - 1]))
                             - (v.getDerivativeAt(BasisFunction.RIGHT, this.t[0]) *
                                phi.eval(this.t[0]));
        
        switch (this.integration)
        {
            case 0:  // trapezoid rule
                return lastTermVal + trapezoidInt(v, phi);
            case 1:  // adaptive quad integration (adaptQuadInt())
                return lastTermVal + adaptQuadInt(v, phi);
            case 2:  // Gaussian Quad 2
                return lastTermVal + gaussianQuad(v, phi, 2);
            case 3:  // Gaussian Quad 3
                return lastTermVal + gaussianQuad(v, phi, 3);
            default:
                // The constructor rejects every other value, so this branch is not reached from a
                // constructed system.
                return 0;
        }
    }

    /**
     * This method approximates the definite integral over the nodes <tt>t</tt>
     * using the Trapezoid Rule.
     *
     * @param v the LinearCombo being integrated
     * @param phi is the basis function over which the inegral is being approximated
     */
     private double trapezoidInt (LinearCombo v, BasisFunction phi)
     {
         double y[] = new double[2];
         double total = 0;
         double leftTerm;
         double rightTerm;
         // set the solution values at time t = this.t[0]
         y[0] = v.eval(this.t[0]);
         double phiValue = phi.eval(this.t[0]); // we'll save this one b/c we only need it once
         for (int i = 0; i < this.t.length - 1; i++)
         {
             // At the left end of each subinterval the RIGHT-directed derivative is used, and at
             // the right end the LEFT-directed one.
             y[1] = v.getDerivativeAt(BasisFunction.RIGHT, this.t[i]);
             // the f/y * phi is a proportionality (see GalerkinSystem) so we'll make it now.
             leftTerm = (-1 * this.problem.evaluate(this.t[i], y)[1] * phiValue) -
                        (y[1] * phi.getDerivativeAt(BasisFunction.RIGHT, this.t[i]));
             // set the solution values at time t
             y[0] = v.eval(this.t[i + 1]);
             y[1] = v.getDerivativeAt(BasisFunction.LEFT, this.t[i + 1]);
             phiValue = phi.eval(this.t[i + 1]);  // save this phiValue for the next iteration
             rightTerm = (-1 * this.problem.evaluate(this.t[i + 1], y)[1] * phiValue) -
                         (y[1] * phi.getDerivativeAt(BasisFunction.LEFT, this.t[i + 1]));
             // now add the current approximated area to our total
             total += ( (leftTerm + rightTerm) / 2.0 ) * (this.t[i + 1] - this.t[i]);
         }
         return total;
     }
}
