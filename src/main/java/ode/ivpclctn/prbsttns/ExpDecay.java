/*
 * Suggested setup for ScalarExpDecay (y' = -y): graph parameters, initial y 4.0 and minimum step
 * 0.2; each getter returns its stored field, and PrbSttn.getProblems lists it second.
 */
package ode.ivpclctn.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.ivpclctn.odes.ScalarExpDecay;

class ExpDecay extends PrbSttn 
{
    private GraphParameters gp = new GraphParameters(0.0, 2.0, -0.5, 4.5);
    private double initialValue = 4.0;
    private double minStep = 0.2;
    private BasicODE ode = new ScalarExpDecay();
        
    public GraphParameters getGP() {return gp;}
    public double getInitialValue() {return initialValue;}
    public double getMinStepSize() {return minStep;}
    public BasicODE getODE() {return ode;}
    
}
