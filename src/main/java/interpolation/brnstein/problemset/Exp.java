/*
 * Supplies the e^x problem: its evaluator, HTML label, plot window and interval [-1.5, 1.5],
 * exposed through the getters ProblemParameters declares.
 */
package interpolation.brnstein.problemset;

import interpolation.taylor.GraphParameters;

import math.Function;

public class Exp extends ProblemParameters
{
   private class expFunction implements Function
   {
      public double eval(double x)
      {
         return Math.exp(x);
      }
   }

   private Function function = new expFunction();
   private String equation = "exp(x)";
   /**
    * Over [-1.5, 1.5], e^x runs from about 0.22 to 4.48, inside this window's -1 to 5 vertical
    * span.
    */
   private GraphParameters gp = new GraphParameters(-1.5, 1.5, -1.0, 5.0);
   private double leftEnd = -1.5;
   private double rightEnd = 1.5;

   Exp(){}

   public Function getFunction() { return function; }
   public String getHTMLEquation() { return equation; }
   public GraphParameters getGraphParameters() { return gp; }
   public double getLeftEndpoint() { return leftEnd; }
   public double getRightEndpoint() { return rightEnd; }
}
