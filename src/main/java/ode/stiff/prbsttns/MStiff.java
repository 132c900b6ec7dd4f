package ode.stiff.prbsttns;

import ode.taylor.GraphParameters;
import ode.stiff.odes.ScalarDiffODE;
import ode.stiff.odes.ScalarMStiff;

/**
 * A problem that is an ODE that is similar to ODE that originally appeared in
 * the book but is much more stiff.
 *
 */
class MStiff extends PrbSttn {

   private GraphParameters gp;
   private InitialValue[] initialValues;
   private double minStep;
   private ScalarDiffODE ode;

   MStiff() {
      double[] iVals;

      // This matches Book and SStiff so that the three stiffness levels can be compared on the
      // same axes.
      gp = new GraphParameters(0, 0.6, -0.5, 2.5);
      // 0.99, 1 and 1.01 bracket the starting value of the line y = 1 + t at t = 0.
      iVals = new double[] {0, 0.99, 1, 1.01, 2};
      initialValues = InitialValue.createInitialValues(iVals);
      // This is the smallest step size offered for this problem.
      minStep = 0.05;
      ode = new ScalarMStiff();
   }

   public GraphParameters getGP() {
      return gp;
   }

   public InitialValue[] getInitialValues() {
      return initialValues;
   }

   public double getMinStepSize() {
      return minStep;
   }

   /**
    * Returns the ODE object that matches this problem.
    *
    * @return  The ODE object that corraponds to this problem.
    */
   public ScalarDiffODE getODE() {
      return ode;
   }

}
