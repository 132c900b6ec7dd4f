/*
 * Provides the Gaussian-shaped convection-diffusion problem. A fixed table of twenty sine-series
 * coefficients feeds a nested Solution. Its eval sums the series at a chosen x for the time last
 * given to setTime, while getFofTat returns a strand that sums the same series at one fixed x for
 * varying t. The constructor sets the graph bounds and the step sizes stored in ProblemParameters.
 */
package pde.convdiff.problemset;

import math.Function;

import pde.convdiff.GraphParameters;

/**
 * Convection-diffusion problem whose initial state is exp(-6x^2) - exp(-6).
 * The solution is approximated by a truncated Fourier sine series.
 * 
 */
public class Gaussian extends ProblemParameters{
    
    /**
     * Equals (π/2)², about 2.4674, so each exponent below reads -b(kπ/2)²t.
     */
    private static final double p2over4 = Math.PI*Math.PI/4.0;

    private static class GaussianSolution implements Solution{

        // This function is for graphing the function only.
        private class GaussianSolutionStrand implements Function { 
            
            /**
             * The x at which this strand is held while t varies.
             */
            private double fixX;
            
            private GaussianSolutionStrand(double x) {
                fixX = x;
            }

            /**
             * Evaluates the solution at the fixed x.
             * 
             * @param t The time at which the solution is evaluated.
             * 
             */
            public double eval(double t) {
                double sum = 0.0;
                // k runs over odd values 1..39, and (k-1)/2 maps them to indexes 0..19, so the
                // loop length follows solnCoeff.length; for example k=5 reads solnCoeff[2].
                for(int k = 1; k < (2*solnCoeff.length); k+=2) {
                    // Same series as GaussianSolution.eval but with x held and t varying; a and b
                    // come from the enclosing GaussianSolution, and that instance's fixT is not
                    // used here.
                    sum += solnCoeff[(k-1)/2]*Math.sin(k*Math.PI*(fixX + 1 - a*t)/2.0)*Math.exp(-1.0*b*k*k*p2over4*t);
                }

                return sum;
            }
        }

        private double a;
        private double b;
        /**
         * Time used by eval; it starts at 0, so eval gives the series for the initial state until
         * setTime is called.
         */
        private double fixT;

        private GaussianSolution(double convConst, double diffConst) {
            a = convConst;
            b = diffConst;
            fixT = 0;
        }
        
        public double eval(double x) {
           double sum = 0.0;

           for(int k = 1; k < (2*solnCoeff.length); k+=2) {
                // The -a*fixT shift moves the profile right by a*fixT, and mode k decays as exp(-b
                // k² π²/4 · fixT), so higher modes fade fastest; every odd-k term is zero where
                // x+1-a*fixT is 0 or 2, that is at x = -1 + a*fixT and x = 1 + a*fixT.
                sum += solnCoeff[(k-1)/2]*Math.sin(k*Math.PI*(x+1-a*fixT)/2.0)*Math.exp(-1.0*b*k*k*p2over4*fixT);
            }
           
           return sum;
        }
        
        public Function getFofTat(double x) {
            // Each call builds a new strand tied to this solution's a and b.
            return new GaussianSolutionStrand(x);
        }
        
        public void setTime(double t) {
            fixT = t;
        }
    }
    
    // Fourier coefficients of the odd terms of the sine series that approximates the
    // initial equation.
    private static double[] solnCoeff = new double[20];
    
    static {
        solnCoeff[0] = 0.64979300615700870153648146631218809;
        solnCoeff[1] = -0.28778340845290369314121886170518827;
        solnCoeff[2] = 0.05490917307003906236580751271394125;
        solnCoeff[3] = -0.00495227923950189850702602606132732;
        solnCoeff[4] = 0.00002246480388158658633998299677224;
        solnCoeff[5] = -0.00009833966876538958973798208452693;
        solnCoeff[6] = -0.0000626783385417799878644137456113;
        solnCoeff[7] = -0.00004296122116566207418742842968306;
        solnCoeff[8] = -0.00003054092564809503389712099815133;
        solnCoeff[9] = -0.00002240573225919941803132267094554;
        solnCoeff[10] = -0.00001688458977156835361619616416251;
        solnCoeff[11] = -0.00001301934509598189536614167441235;
        solnCoeff[12] = -0.0000102391388814048425207113752392;
        solnCoeff[13] = -0.00000819159667448391296671525377626;
        solnCoeff[14] = -0.00000665211326219214543705706281396;
        solnCoeff[15] = -0.00000547333641436174058388728520321;
        solnCoeff[16] = -0.00000455606667972931634369228064184;
        solnCoeff[17] = -0.00000383195809982849737348416222814;
        solnCoeff[18] = -0.00000325293296368153720134369848102;
        solnCoeff[19] = -0.00000278453185592468652636239001688;
    }
    
    private GraphParameters gp;
    private String initialEquation;

    
    Gaussian() {
        initialEquation = new String("exp(-6x<sup>2</sup>) - exp(-6)");
        gp = new GraphParameters(-2.0, 2.0, -1.2, 1.2);
        // Stored in the base class and returned by getDT and getDX.
        setDT(0.025);
        setDX(0.4);
    }

    public String getInitialEquation() {
        return initialEquation;
    }
    
    public GraphParameters getGraphParameters(){
        return gp;
    }
    
    public Solution getSolution(double a, double b) {
        return new GaussianSolution(a, b);
    }
}
