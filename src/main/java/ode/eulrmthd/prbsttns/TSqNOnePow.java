/*
 * Sets up the ScalarTSqNOnePow test problem, started at 1.0 with a minimum step of 0.2. The
 * constructor fixes every field, and the getters return those same values and objects.
 */
package ode.eulrmthd.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarTSqNOnePow;

class TSqNOnePow extends PrbSttn {
    private GraphParameters gp;
    private double initialValue;
    private double minStep;
    private BasicODE ode;
    
    /** Creates a new instance of TSqNOnePow */
    TSqNOnePow() {
        gp = new GraphParameters(0,2,0,1.2);
        initialValue = 1.0;
        minStep = .2;
        // A single instance that getODE returns to every caller.
        ode = new ScalarTSqNOnePow();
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
