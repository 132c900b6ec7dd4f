/*
 * Defines what each test problem supplies and builds the fixed list of five problems.
 */
package interpolation.brnstein.problemset;

import interpolation.taylor.GraphParameters;

import math.Function;

public abstract class ProblemParameters
{
   /**
    * Returns fresh instances on each call, ordered Poly, Exp, Log, Sin, Rational; the
    * package-private subclass constructors keep outside code from building them directly.
    */
   public static ProblemParameters[] getProblemSet()
   {
      ProblemParameters[] problemSet = new ProblemParameters[5];
      problemSet[0] = new Poly();
      problemSet[1] = new Exp();
      problemSet[2] = new Log();
      problemSet[3] = new Sin();
      problemSet[4] = new Rational();
      return problemSet;
   }

   public abstract Function getFunction();
   public abstract String getHTMLEquation();
   public abstract GraphParameters getGraphParameters();
   public abstract double getLeftEndpoint();
   public abstract double getRightEndpoint();

   public String toString()
   {
      return "<html>"+getHTMLEquation()+"</html>";
   }
}
