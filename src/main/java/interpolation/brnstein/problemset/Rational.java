/*
 * Supplies the problem x/(x^2+1) on [-2, 2] through the getters ProblemParameters declares, with
 * an HTML label.
 */
package interpolation.brnstein.problemset;

import interpolation.taylor.GraphParameters;

import math.Function;

public class Rational extends ProblemParameters
{
   private class rationalFunction implements Function
   {
      public double eval(double x)
      {
         // The denominator is at least 1, so this never divides by zero; x = 1 gives the peak 0.5
         // and x = -1 the low of -0.5.
         return x/(x*x+1.0);
      }
   }

   private Function function = new rationalFunction();
   private String equation = "x/(x<sup>2</sup> + 1)";
   private GraphParameters gp = new GraphParameters(-2.0, 2.0, -1.0, 1.0);
   private double leftEnd = -2.0;
   private double rightEnd = 2.0;

   Rational(){}

   public Function getFunction() { return function; }
   public String getHTMLEquation() { return equation; }
   public GraphParameters getGraphParameters() { return gp; }
   public double getLeftEndpoint() { return leftEnd; }
   public double getRightEndpoint() { return rightEnd; }
}
