package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;

/**
 * A problem setting (ODE, graphing constants, and initial
 * values) to start an application at. This is just a data
 * class. Basically, an ODE is a mathematical entity and
 * initals constants to solve it are not part of the entity
 * or purely mathematical. Graphing constants are just for
 * graphing, and they should not be thought of in relationship
 * with the ode in a mathematical sense.
 */
public abstract class PrbSttn
{
   private double meshSp;

                                               /**
                                                * Subclasses supply the plot window, y at the start
                                                * of the t range, and the equation.
                                                */
                                               public abstract GraphParameters getGP();
   public abstract double          getInitialValue();
   public abstract BasicODE               getODE();

   /**
    * A new array and new instances are created on every call. Array index order is the display
    * order.
    */
   public static PrbSttn[] getProblems()
   {
      // The array size must match the number of entries filled below, or the list will contain
      // nulls.
      PrbSttn[] probs = new PrbSttn[8];
      probs[0] = new ExpGrow();
      probs[1] = new ExpDecay();
      probs[2] = new NHalfPow();
      probs[3] = new TSqNOnePow();
      probs[4] = new TSqPlusExp();
      probs[5] = new TOverLog();
      probs[6] = new ExpTrig();
      probs[7] = new Difficult();

      return probs;
   }

   public double getMeshSpacing()
   {
      return meshSp;
   }

   public void setMeshSpacing(double meshSpacing)
   {
      meshSp = meshSpacing;
   }

   /**
    * The result is wrapped in html tags so that a Swing label renders the HTML equation.
    */
   public String toString()
   {
      return new StringBuilder("<html>").append(getODE().getHTMLEquation()).append("</html>").toString();
   }

} // class PrbSttn
