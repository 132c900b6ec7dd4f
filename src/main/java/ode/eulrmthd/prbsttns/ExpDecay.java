/*
 * Sets up the exponential-decay test problem, a ScalarExpDecay equation started at 4.0 with a
 * minimum step of 0.2. The four getters expose the values fixed in the constructor.
 */
package ode.eulrmthd.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarExpDecay;

class ExpDecay extends PrbSttn {
    private GraphParameters gp;
    private double initialValue;
    private double minStep;
    private BasicODE ode;
    
    /** Creates a new instance of ExpDecay */
    ExpDecay() {
        gp = new GraphParameters(0,2,-4,4);
        initialValue = 4.0;
        minStep = .2;
        // getODE returns this one object every time, so all callers share a single ScalarExpDecay
        // instance.
        ode = new ScalarExpDecay();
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
