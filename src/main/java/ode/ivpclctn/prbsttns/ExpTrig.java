/*
 * Suggested setup for ScalarExpTrig (y' = cos(t)y) using the twelve-argument GraphParameters
 * constructor, with initial y 1.0 and minimum step π/10 ≈ 0.314; PrbSttn.getProblems lists it
 * seventh.
 */
package ode.ivpclctn.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.ivpclctn.odes.ScalarExpTrig;

class ExpTrig extends PrbSttn 
{
    private GraphParameters gp = new GraphParameters(
        -1, 0, 30, 10,
        -1, 10, 35, 5,
        0.0, Math.PI, 0.5, 3.5);
    private double initialValue = 1.0;
    private double minStep = 0.1*Math.PI;
    private BasicODE ode = new ScalarExpTrig();
        
    public GraphParameters getGP() {return gp;}
    public double getInitialValue() {return initialValue;}
    public double getMinStepSize() {return minStep;}
    public BasicODE getODE() {return ode;}
    
}
