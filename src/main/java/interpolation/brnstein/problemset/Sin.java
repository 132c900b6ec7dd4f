/*
 * Supplies the sine problem over one full period, [-pi, pi], through the getters ProblemParameters
 * declares.
 */
package interpolation.brnstein.problemset;

import interpolation.taylor.GraphParameters;

import math.Function;

public class Sin extends ProblemParameters
{
   private class sinFunction implements Function
   {
      public double eval(double x)
      {
         return Math.sin(x);
      }
   }

   private Function function = new sinFunction();
   private String equation = "sin(x)";
   /**
    * Sine stays within [-1, 1], so the -2 to 2 vertical span leaves a margin; the horizontal span
    * repeats the endpoints below.
    */
   private GraphParameters gp = new GraphParameters(-Math.PI, Math.PI, -2.0, 2.0);
   private double leftEnd = -Math.PI;
   private double rightEnd = Math.PI;

   Sin(){}

   public Function getFunction() { return function; }
   public String getHTMLEquation() { return equation; }
   public GraphParameters getGraphParameters() { return gp; }
   public double getLeftEndpoint() { return leftEnd; }
   public double getRightEndpoint() { return rightEnd; }
}
