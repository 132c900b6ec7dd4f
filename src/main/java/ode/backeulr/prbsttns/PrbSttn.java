/*
 * Defines what each problem setting supplies and a factory returning one instance of each of the
 * eight concrete settings; toString shows a setting through its ODE's HTML equation.
 */
package ode.backeulr.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;

/**
 * The abstract superclass of problem settings.
 */
public abstract class PrbSttn
{
   public abstract GraphParameters getGP();
   public abstract double getInitialValue();
   public abstract double getMinStepSize();
   public abstract ScalarDiffODE getODE();

   public static PrbSttn[] getProblems()
   {
      // Built anew on every call, so separate calls never share setting objects.
      PrbSttn[] retval = {
            new ExpGrow(),
            new ExpDecay(),
            new NHalfPow(),
            new TSqNOnePow(),
            new TSqPlusExp(),
            new TOverLog(),
            new ExpTrig(),
            new Difficult()};

      return retval;
   }

   /**
    * A html representation of the ODE
    */
   public String toString()
   {
      return "<html>" + getODE().getHTMLEquation() + "</html>";
   }
}
