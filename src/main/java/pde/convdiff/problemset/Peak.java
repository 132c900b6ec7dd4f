/*
 * Provides the peak-shaped convection-diffusion problem. A nested Solution evaluates a 45-term
 * odd-k sine series at any x for the time given to setTime, and getFofTat returns a strand that
 * evaluates the same series at one x across t. The terms are computed in closed form, so no
 * coefficient table is kept.
 */
package pde.convdiff.problemset;

import math.Function;

import pde.convdiff.GraphParameters;

/**
 * Convection-diffusion problem whose initial state is the peak 1 - |2x - 1|.
 * The solution is approximated by a truncated Fourier sine series.
 * 
 */
public class Peak extends ProblemParameters{
  
    private static class PeakSolution implements Solution{

        // This function is for graphing the function only.
        private class PeakSolutionStrand implements Function {

            private double fixX;

            private PeakSolutionStrand(double x) {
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
                // Odd k from 1 to 89; integer division k/2 gives 0, 1, 2, ..., so Math.pow(-1.0, k
                // / 2) alternates +1, -1, +1 for k = 1, 3, 5.
                for (int k = 1; k <= 89; k += 2) {
                    sum += Math.pow(-1.0, k / 2) * Math.sin(k * Math.PI * (fixX - a * t)) / (k * k) * Math.exp(-1.0 * b * k * k * Math.PI * Math.PI * t);
                }

                return sum * 8.0 / (Math.PI * Math.PI);
            }
        }

        private double a;
        private double b;
        /**
         * Starts at 0, so eval returns the initial series until setTime is called.
         */
        private double fixT;

        private PeakSolution(double convConst, double diffConst) {
            a = convConst;
            b = diffConst;
            fixT = 0;
        }
        
        public double eval(double x) {
            double sum = 0.0;

            for (int k = 1; k <= 89; k += 2) {
                // Worked check at fixT=0, x=0.5: sin(kπ/2) has the same sign as the pow factor, so
                // every term is +1/k², the sum is just under π²/8, and the 8/π² scaling gives just
                // under 1, matching 1-|2·0.5-1|.
                sum += Math.pow(-1.0, k / 2) * Math.sin(k * Math.PI * (x - a * fixT)) / (k * k) * Math.exp(-1.0 * b * k * k * Math.PI * Math.PI * fixT);
            }

            return sum * 8.0 / (Math.PI * Math.PI);
        }
        
        public Function getFofTat(double x) {
            return new PeakSolutionStrand(x);
        }
        
        public void setTime(double t) {
            fixT = t;
        }
    }

    private String initialEquation;
    private GraphParameters gp;
    
    Peak() {
        initialEquation = new String("1 - |2x - 1|");
        gp = new GraphParameters(-1.5, 0.5,-1.2, 1.2);
        setDT(0.025);
        setDX(0.2);
    }

    public String getInitialEquation() {
        return initialEquation;
    }
    
    public GraphParameters getGraphParameters(){
        return gp;
    }
    
    public Solution getSolution(double a, double b) {
        return new PeakSolution(a, b);
    }

   
}
