/*
 * Supplies a degree-10 polynomial problem on [-1, 1], returning its evaluator, HTML label, plot
 * window and endpoints through the getters ProblemParameters declares.
 */
package interpolation.brnstein.problemset;

import interpolation.taylor.GraphParameters;

import math.Function;

public class Poly extends ProblemParameters
{
   private class polyFunction implements Function
   {
      /**
       * Nesting avoids separate powers; at x = -1 the steps give -4, -3, -1, then 1 after the last
       * multiply, matching 1 + 3 - 1 - 2.
       */
      public double eval(double x)
      {
         // x^10 - 3x^7 + x^5 + 2x^3 in nested form
         return (((x*x*x - 3.0)*x*x + 1.0)*x*x + 2.0)*x*x*x;
      }
   }

   private Function function = new polyFunction();

   private String equation = "x<sup>10</sup> - 3x<sup>7</sup> + x<sup>5</sup> + 2x<sup>3</sup>";
   private GraphParameters gp = new GraphParameters(-1.0, 1.0, -1.0, 2.0);
   private double leftEnd = -1.0;
   private double rightEnd = 1.0;

   Poly(){}

   public Function getFunction() { return function; }
   public String getHTMLEquation() { return equation; }
   public GraphParameters getGraphParameters() { return gp; }
   public double getLeftEndpoint() { return leftEnd; }
   public double getRightEndpoint() { return rightEnd; }
}
