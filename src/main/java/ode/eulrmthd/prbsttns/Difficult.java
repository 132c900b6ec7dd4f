/*
 * Describes one fixed test problem: a ScalarDifficult equation started at 0.5, with its graph
 * settings and a minimum step size of 0.2. The constructor sets every field once, and each getter
 * returns it unchanged.
 */
package ode.eulrmthd.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDifficult;

class Difficult extends PrbSttn {
    /**
     * The constructor builds this once, and getGP returns this same instance on every call.
     */
    private GraphParameters gp;
    private double initialValue;
    private double minStep;
    private BasicODE ode;
    
    /** Creates a new instance of Difficult */
    Difficult() {
        gp = new GraphParameters(0,2,-.5,1.5);
        initialValue = 0.5;
        minStep = .2;
        ode = new ScalarDifficult();
    }
    
    public GraphParameters getGP(){
        return gp;
    }
    
    public double getInitialValue(){
        return initialValue;
    }
    
    public double getMinStepSize(){
        return minStep;
    }
    
    public BasicODE getODE(){
        return ode;
    }
}
