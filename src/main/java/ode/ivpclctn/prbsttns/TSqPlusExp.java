/*
 * Suggested setup for ScalarTSqPlusExp (y' = t² - y): graph parameters, initial y 1.0 and minimum
 * step 0.2; each getter returns its stored field, and PrbSttn.getProblems lists it fifth.
 */
package ode.ivpclctn.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.ivpclctn.odes.ScalarTSqPlusExp;

class TSqPlusExp extends PrbSttn 
{
    private GraphParameters gp = new GraphParameters(0.0, 2.0, -0.5, 2.5);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    private BasicODE ode = new ScalarTSqPlusExp();
        
    public GraphParameters getGP() {return gp;}
    public double getInitialValue() {return initialValue;}
    public double getMinStepSize() {return minStep;}
    public BasicODE getODE() {return ode;}
    
}
