/*
 * Sets up the ScalarTSqPlusExp test problem, started at 1.0 with a minimum step of 0.2. The values
 * are assigned once in the constructor and exposed unchanged by the four getters.
 */
package ode.eulrmthd.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarTSqPlusExp;

class TSqPlusExp extends PrbSttn {
    private GraphParameters gp;
    private double initialValue;
    private double minStep;
    private BasicODE ode;
    
    /** Creates a new instance of TSqPlusExp */
    TSqPlusExp() {
        gp = new GraphParameters(0,2,-1,2);
        initialValue = 1.0;
        minStep = .2;
        // getODE returns this same object on each call, and PrbSttn.toString reads its equation.
        ode = new ScalarTSqPlusExp();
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
