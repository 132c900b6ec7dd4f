/*
 * Sets up the ScalarNHalfPower test problem, started at 1.0 with a minimum step of 0.2. The fields
 * are fixed at construction and returned unchanged by the getters.
 */
package ode.eulrmthd.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarNHalfPower;

class NHalfPow extends PrbSttn {
    private GraphParameters gp;
    private double initialValue;
    private double minStep;
    private BasicODE ode;
    
    /** Creates a new instance of NHalfPow */
    NHalfPow() {
        gp = new GraphParameters(0,2,-1,1);
        // The same starting value as ExpGrow and several other problems.
        initialValue = 1.0;
        minStep = .2;
        ode = new ScalarNHalfPower();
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
