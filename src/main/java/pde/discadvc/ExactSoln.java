package pde.discadvc;

import math.Function;

/**
 * ExactSoln is a convinience call that implements the Function interface.<p> You may specify an
 * initial condition of the problem, the advection speed constant, and the time at which the
 * solution is evaluated.
 * 
 */

public class ExactSoln implements Function {
    
    private double speedConstant;
    private double currentTime;
    private Function initialCondition;

    /**
     * Package-private constructor; all fields start at zero or null until the setters are called.
     */
    ExactSoln() {}

    /**
     * Gives the advected value of the exact solution after the specified time.
     * 
     * @return the initial function evaluated at x - a*t, or 0 outside (-1, 1)
     * 
     */
    public double eval(double x) {
        // With no initial condition set, the solution is identically 0.
        if(initialCondition == null) return 0;
        
        double initialX = x - (speedConstant * currentTime);

        // The initial condition is treated as zero outside the open interval (-1, 1); the
        // endpoints also give 0.
        if((initialX <= -1) || (initialX >= 1)) return 0;
        return initialCondition.eval(initialX);
    }

    void setInitialCondition(Function f) {
        initialCondition = f;
    }

    void setSpeed(double c) {
        speedConstant = c;
    }

    void setTime(double t) {
        currentTime = t;
    }
}
