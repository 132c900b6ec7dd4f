/*
 * Suggested setup for ScalarDifficult: graph parameters, initial y 0.5 and minimum step 0.2; each
 * getter returns its stored field, and PrbSttn.getProblems lists it last.
 */
package ode.ivpclctn.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.ivpclctn.odes.ScalarDifficult;

class Difficult extends PrbSttn
{
    private GraphParameters gp = new GraphParameters(0.0, 2.0, -0.5, 1.5);
    private double initialValue = 0.5;
    private double minStep = 0.2;
    private BasicODE ode = new ScalarDifficult();
        
    public GraphParameters getGP() {return gp;}
    public double getInitialValue() {return initialValue;}
    public double getMinStepSize() {return minStep;}
    public BasicODE getODE() {return ode;}
    
}
