/*
 * Abstract base for problem setups, each supplying graph parameters, a starting value, a minimum
 * step and an equation; getProblems builds one instance of every setup.
 */
package ode.pcorrect.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;

public abstract class PrbSttn{
  public abstract GraphParameters getGP();
  public abstract double getInitialValue();
  public abstract double getMinStepSize();
  public abstract ScalarDiffODE getODE();
  
  // returns a fresh array of all problem situations on each call
  public static PrbSttn[] getProblems(){
	PrbSttn[] probs = new PrbSttn[8];
	probs[0]=new ExpGrow();
	probs[1]=new ExpDecay();
	probs[2]=new NHalfPow();
	probs[3]=new TSqNOnePow();
	probs[4]=new TSqPlusExp();
	probs[5]=new TOverLog();
	probs[6]=new ExpTrig();
	probs[7]=new Difficult();
	return probs;
  }
  
  /**
   * Shows the setup as its equation's HTML, wrapped in html tags.
   */
  public String toString(){
    return "<html>"+getODE().getHTMLEquation()+"</html>";
  }
}
