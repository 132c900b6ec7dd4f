package ode.stiff.prbsttns;

import ode.taylor.GraphParameters;
import ode.stiff.odes.ScalarDiffODE;

/**
 * This class represents the problems that are present in the problem selection
 * panel.  Each problem must adhere to the interface that this abstract class
 * defines.
 *
 */
public abstract class PrbSttn {

   /**
    * Returns all the problems in the appropriate order.
    *
    * @return All the problems.
    */
   public static PrbSttn[] getProblems() {
      PrbSttn[] probs;

      // The array order is the order shown in the selection panel; a new problem needs a larger
      // array and its own index.
      probs = new PrbSttn[4];
      probs[0] = new Book();
      probs[1] = new MStiff();
      probs[2] = new SStiff();
      probs[3] = new AltStiff();
      return probs;
   }

   public abstract GraphParameters getGP();

   public abstract InitialValue[] getInitialValues();

   public abstract double getMinStepSize();

   public abstract ScalarDiffODE getODE();

   /**
    * Returns a string representation of this problem: the HTML equation of
    * its ODE wrapped in html tags.
    *
    * @return  A string representation of this problem.
    */
   public String toString() {
      // Wrapping the text in html tags lets Swing list cells render the HTML equation.
      return new StringBuilder("<html>").append(getODE().getHTMLEquation()).append("</html>").toString();
   }
}
