package pde.convdiff.problemset;

import math.Function;

import pde.convdiff.GraphParameters;

/**
 * Convection-diffusion problem whose initial state is sin(pi x).
 * 
 */
public class SineFunction extends ProblemParameters{
    
    /**
     * Exact solution with a single mode: the sine is advected by a*t and decays as exp(-b*pi^2*t).
     * Needs no truncation.
     */
    private static class SineFunctionSolution implements Solution{

        // This function is for graphing the function only.
        private class SineFunctionSolutionStrand implements Function {
            
            private double fixX;
            
            private SineFunctionSolutionStrand(double x) {
                fixX = x;
            }

            /**
             * Evaluates the solution at the fixed x.
             * 
             * @param t The time at which the solution is evaluated.
             * 
             */
            public double eval(double t) {
               // At t = 0 this reduces to the initial state sin(pi*x).
               return Math.sin(Math.PI*(fixX - a*t))*Math.exp(-1.0*b*Math.PI*Math.PI*t);
            }
        }

        private double a;
        private double b;
        private double fixT;

        private SineFunctionSolution(double convConst, double diffConst) {
            a = convConst;
            b = diffConst;
            fixT = 0;
        }
        
        public double eval(double x) {
           // With b = 0 the wave only translates; its amplitude stays at 1.
           return Math.sin(Math.PI*(x - a*fixT))*Math.exp(-1.0*b*Math.PI*Math.PI*fixT);
        }
        
        public Function getFofTat(double x) {
            return new SineFunctionSolutionStrand(x);
        }
        
        public void setTime(double t) {
            fixT = t;
        }
    }

    private String initialEquation;
    private GraphParameters gp;
    
    SineFunction() {
        // &#960; is an HTML entity, shown as markup through toString.
        initialEquation = new String("sin(&#960;x)");
        gp = new GraphParameters(0.0, 2.0, -1.2, 1.2);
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
        return new SineFunctionSolution(a, b);
    }
}
