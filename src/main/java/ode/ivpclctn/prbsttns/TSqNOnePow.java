/*
 * Suggested setup for ScalarTSqNOnePow (y' = -2ty²): graph parameters, initial y 1.0 and minimum
 * step 0.2; each getter returns its stored field, and PrbSttn.getProblems lists it fourth.
 */
package ode.ivpclctn.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.ivpclctn.odes.ScalarTSqNOnePow;

class TSqNOnePow extends PrbSttn 
{
    private GraphParameters gp = new GraphParameters(0.0, 2.0, 0.0, 1.2);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    private BasicODE ode = new ScalarTSqNOnePow();
        
    public GraphParameters getGP() {return gp;}
    public double getInitialValue() {return initialValue;}
    public double getMinStepSize() {return minStep;}
    public BasicODE getODE() {return ode;}
    
}
