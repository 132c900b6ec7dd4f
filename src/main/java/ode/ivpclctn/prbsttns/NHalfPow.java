/*
 * Suggested setup for ScalarNHalfPower (y' = -y³): graph parameters, initial y 1.0 and minimum
 * step 0.2; each getter returns its stored field, and PrbSttn.getProblems lists it third.
 */
package ode.ivpclctn.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.ivpclctn.odes.ScalarNHalfPower;

class NHalfPow extends PrbSttn 
{
    private GraphParameters gp = new GraphParameters(0.0, 2.0, -0.25, 1.5);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    private BasicODE ode = new ScalarNHalfPower();
        
    public GraphParameters getGP() {return gp;}
    public double getInitialValue() {return initialValue;}
    public double getMinStepSize() {return minStep;}
    public BasicODE getODE() {return ode;}
    
}
