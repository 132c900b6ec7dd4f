/*
 * Sets up the ScalarTOverLog test problem, started at 1.25. It uses twelve-argument graph settings
 * and a minimum step just below 0.1.
 */
package ode.eulrmthd.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarTOverLog;

class TOverLog extends PrbSttn {
    private GraphParameters gp;
    private double initialValue;
    private double minStep;
    private BasicODE ode;
    
    /** Creates a new instance of TOverLog */
    TOverLog() {
        // Twelve-argument GraphParameters form, which ExpTrig also uses.
        gp = new GraphParameters(-1,10,18,2, -2,105,135,5, 1,1.8,1,1.3);
        initialValue = 1.25;
        // 0.09998, slightly less than 0.1, rather than the 0.2 that most problems use.
        minStep = 0.09998;
        ode = new ScalarTOverLog();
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
