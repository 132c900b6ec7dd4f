package ode.stiff.prbsttns;

import ode.taylor.GraphParameters;
import ode.stiff.odes.ScalarAltStiff;
import ode.stiff.odes.ScalarDiffODE;

/**
 * A problem that is an ODE that is a stiff ODE and has multiple integral curves.
 *
 */
class AltStiff extends PrbSttn {

   private GraphParameters gp;
   private InitialValue[] initialValues;
   private double minStep;
   private ScalarDiffODE ode;

   AltStiff() {
      double[] iVals;

      // The window starts at t = 0.4, which keeps the 1/t term of this ODE away from t = 0.
      gp = new GraphParameters(0.4, 1.0, -2.5, 1.0);
      // These are offered starting values, listed in the order they are displayed. Values near
      // -0.4 sit close together so that neighbouring curves can be compared.
      iVals = new double[] {-1.4, -0.42, -0.4, -0.38, 0.6};
      initialValues = InitialValue.createInitialValues(iVals);
      minStep = 0.05;
      ode = new ScalarAltStiff();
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
