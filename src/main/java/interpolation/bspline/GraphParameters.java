/*
 * Holds label ranges and steps plus data ranges for both axes in public, directly writable fields.
 */
package interpolation.bspline;

public class GraphParameters
{
   public int yLabelMin, yLabelMax;
   public int yLabelStep;
   public int xLabelMin, xLabelMax;
   public int xLabelStep;
   public double yMin, yMax;
   public double xMin, xMax;

   public GraphParameters()
   {
      xLabelMin = 1;
      xLabelMax = -1;
      xLabelStep = 10;
      yLabelMin = 1;
      yLabelMax = -1;
      yLabelStep = 10;
      xMin = 0.0;
      xMax = 1.0;
      yMin = 0.0;
      yMax = 1.0;
   }

   /**
    * Arguments go x label min, max and step, then y label min, max and step, then x data min and
    * max, then y data min and max.
    */
   public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls,
      double xm, double xM, double ym, double yM
   ){
      xLabelMin = xlm;
      xLabelMax = xlM;
      xLabelStep = xls;
      yLabelMin = ylm;
      yLabelMax = ylM;
      yLabelStep = yls;
      xMin = xm;
      xMax = xM;
      yMin = ym;
      yMax = yM;
   }
}
