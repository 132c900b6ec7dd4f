/*
 * Provides the quartic convection-diffusion problem. A nested Solution sums a 12-term odd-k sine
 * series at any x for the time set by setTime, and getFofTat returns a strand summing the same
 * series at one x across t. The constructor fixes the graph bounds and the step sizes kept by
 * ProblemParameters.
 */
package pde.convdiff.problemset;

import math.Function;

import pde.convdiff.GraphParameters;

/**
 * Convection-diffusion problem whose initial state is (1 + 3x^2 - 4x^4)/2.
 * The solution is approximated by a truncated Fourier sine series.
 * 
 */
public class Quartic extends ProblemParameters{
    
    private static class QuarticSolution implements Solution{

        // This function is for graphing the function only.
        private class QuarticSolutionStrand implements Function {
            
            private double fixX;
            
            private QuarticSolutionStrand(double x) {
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
                // Odd k from 1 to 23; k*k*k*k*k is int arithmetic, largest 23^5 = 6,436,343, well
                // inside int range. For k=1 the coefficient is 138.174461615251 - 128, about
                // 10.174.
                for(int k = 1; k <= 23; k+=2) {
                    sum += ((138.174461615251*k*k) - 128)/(k*k*k*k*k)*Math.sin(k*Math.PI*(fixX + 1 - a*t)/2.0)*Math.exp(-1.0*b*k*k*p2over4*t);
                }

                // 306.01968478528136 is pi^5
                return 24*sum/306.01968478528136;
            }
        }

        private double a;
        private double b;
        /**
         * Starts at 0, so eval returns the initial series until setTime is called.
         */
        private double fixT;

        private QuarticSolution(double convConst, double diffConst) {
            a = convConst;
            b = diffConst;
            fixT = 0;
        }
        
        public double eval(double x) {
           double sum = 0.0;

           for(int k = 1; k <= 23; k+=2) {
                // The sine argument and decay match the Gaussian series: the profile shifts by
                // a*fixT and mode k is damped by exp(-b k²π²/4 · fixT).
                sum += ((138.174461615251*k*k) - 128)/(k*k*k*k*k)*Math.sin(k*Math.PI*(x+1-a*fixT)/2.0)*Math.exp(-1.0*b*k*k*p2over4*fixT);
            }

           return 24*sum/306.01968478528136;
        }
        
        public Function getFofTat(double x) {
            // Each call builds a new strand that reads this solution's a and b.
            return new QuarticSolutionStrand(x);
        }
        
        public void setTime(double t) {
            fixT = t;
        }
    }
    
    /**
     * A static compile-time constant, so the nested classes above can use it even though it is
     * declared after them.
     */
    private static final double p2over4 = Math.PI*Math.PI/4.0;

    private String initialEquation;
    private GraphParameters gp;
    
    Quartic() {
        initialEquation = new String("(1 + 3x<sup>2</sup> - 4x<sup>4</sup>)/2");
        gp = new GraphParameters(-3.0, 1.0, -1.2, 1.2);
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
        return new QuarticSolution(a, b);
    }
}
