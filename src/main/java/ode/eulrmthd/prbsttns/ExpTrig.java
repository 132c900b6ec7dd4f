/*
 * Sets up the ScalarExpTrig test problem, started at 1.0. Its minimum step is a multiple of PI,
 * and it builds its graph settings from twelve arguments.
 */
package ode.eulrmthd.prbsttns;

import static java.lang.Math.PI;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarExpTrig;

class ExpTrig extends PrbSttn {
    private GraphParameters gp;
    private double initialValue;
    private double minStep;
    private BasicODE ode;
    
    /** Creates a new instance of ExpTrig */
    ExpTrig() {
        // Uses the twelve-argument GraphParameters constructor, as TOverLog does. The other
        // problems pass four arguments.
        gp = new GraphParameters(-1,0,30,10, -1,10, 35,5, 0,PI, 0.5,3.5);
        initialValue = 1.0;
        // 0.1 times PI, about 0.314, rather than the flat 0.2 that most problems use.
        minStep = .1*PI;
        ode = new ScalarExpTrig();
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
