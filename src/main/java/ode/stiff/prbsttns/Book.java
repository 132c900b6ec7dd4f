package ode.stiff.prbsttns;

import ode.taylor.GraphParameters;
import ode.stiff.odes.ScalarBook;
import ode.stiff.odes.ScalarDiffODE;

/**
 * A problem that is an ODE taken from the book that is a stiff ODE and has
 * multiple integral curves.
 *
 */
class Book extends PrbSttn {

   private GraphParameters gp;
   private InitialValue[] initialValues;
   private double minStep;
   private ScalarDiffODE ode;

   Book() {
      double[] iVals;

      // The same window and starting values are used by MStiff and SStiff, so the three problems
      // can be compared directly.
      gp = new GraphParameters(0, 0.6, -0.5, 2.5);
      // 0.99, 1 and 1.01 bracket 1, which is the starting value of the line y = 1 + t when t
      // starts at 0.
      iVals = new double[] {0, 0.99, 1, 1.01, 2};
      initialValues = InitialValue.createInitialValues(iVals);
      // This is the smallest step size offered for this problem.
      minStep = 0.05;
      ode = new ScalarBook();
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
