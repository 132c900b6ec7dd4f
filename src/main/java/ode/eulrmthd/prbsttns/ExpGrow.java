/*
 * Sets up the exponential-growth test problem, a ScalarExpGrow equation started at 1.0 with a
 * minimum step of 0.2. All values are fixed once in the constructor and returned by the overriding
 * getters.
 */
package ode.eulrmthd.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarExpGrow;

class ExpGrow extends PrbSttn{
    private GraphParameters gp;
    private double initialValue;
    private double minStep;
    private BasicODE ode;
    
    /** Creates a new instance of ExpGrow */
    ExpGrow() {
        gp = new GraphParameters(0,2,0,8);
        initialValue = 1.0;
        minStep = .2;
        ode = new ScalarExpGrow();
    }
    
    /**
     * Each of the four overrides fills in an abstract PrbSttn method by returning a
     * constructor-set field.
     */
    @Override
    public GraphParameters getGP(){
        return gp;
    }

    @Override
    public double getInitialValue(){
        return initialValue;
    }

    @Override
    public double getMinStepSize(){
        return minStep;
    }

    @Override
    public BasicODE getODE(){
        return ode;
    }
}
