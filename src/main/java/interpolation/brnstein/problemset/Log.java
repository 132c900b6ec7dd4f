/*
 * Supplies the base-2 logarithm problem on [0.5, 3] through the getters ProblemParameters
 * declares, with an HTML label that subscripts the base.
 */
package interpolation.brnstein.problemset;

import interpolation.taylor.GraphParameters;

import math.Function;

public class Log extends ProblemParameters
{
   private class logFunction implements Function
   {
      public double eval(double x)
      {
         // Change of base, ln(x)/ln(2): x = 0.5 gives -1 and x = 3 about 1.58, while nonpositive x
         // would give -Infinity or NaN.
         return Math.log(x)/Math.log(2.0);
      }
   }

   private Function function = new logFunction();

   private String equation = "log<sub>2</sub>(x)";

   private GraphParameters gp = new GraphParameters(0.50, 3.0, -1.0, 2.0);
   private double leftEnd = 0.5;
   private double rightEnd = 3.0;

   Log(){}

   public Function getFunction() { return function; }
   public String getHTMLEquation() { return equation; }
   public GraphParameters getGraphParameters() { return gp; }
   public double getLeftEndpoint() { return leftEnd; }
   public double getRightEndpoint() { return rightEnd; }
}
