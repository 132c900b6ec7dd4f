package interpolation.bspline;

/** The BSplineSet class holds a set of knots and
    evaluates the B-splines of a given degree on them.
    The class is able to return the values of each of
    those splines at a given x-value.
*/

public class BSplineSet
{
   private double[] t;	// vector of knots

   /** Constructs BSplineSet for a given set of knots
       @param knots The knots of the B-splines
   */
   public BSplineSet(double[] knots)
   {
      t = knots;
   }


   /** Returns the values of the B-splines of the given degree at the user-specified x-value.
       @param deg The degree of the spline.
       @param s The x-value at which to evaluate the spline.
       @return Returns a vector of values of the splines at the x-value s.
   */
   public double[] evaluate(int deg, double s)
   {
      int i;			// control variable
      int j;			// control variable
      double[] vals;		// splines
      double B;
      double nextVal;

      vals = new double[deg+1];
      for (int a=0; a<=deg; a++)	// initialize results
         vals[a] = 0.0;

      if ((s<t[0]) || (s>t[t.length-1]))	// there are no non-zero B-splines there
         return vals;

      i=0;
      // Stops at t.length-2, so s equal to the last knot falls in the last interval rather than
      // past the end.
      while ((i<(t.length-2)) && (s>=t[i+1])) // find interval that contains data value
         i++;

      // Degree-0 start: the B-spline on interval i is 1 and all others are 0.
      vals[deg] = 1.0;

      for (int k=1; k<=deg; k++)
      {
         B = 0.0;
 	 j = 0;
         // Near the right end, the highest-index spline would need knots past the array. It is
         // zeroed, and its value is carried in B.
         if (i+k+1>=t.length)
         {
	    j = i+k+1 - t.length;
            B = vals[deg-j];
            vals[deg-j] = 0.0;
            j++;
         }
         while (j<=k)
         {
            // Stops before t[i-j] would use a negative index near the left end.
            if (j>i)
            {
               vals[deg-j] = 0.0;
               break;
            }
            // Cox-de Boor recurrence: the left term comes from this spline at degree k-1, the
            // right term from its neighbour, held in B.
            nextVal = vals[deg-j]*(s-t[i-j])/(t[i-j+k]-t[i-j]);
            nextVal += B*(t[i-j+k+1]-s)/(t[i-j+k+1]-t[i-j+1]);
            B = vals[deg-j];
            vals[deg-j] = nextVal;
            j++;
         }
      }

      return vals;
   }

   /** Gets B-spline knots
      @return the B-spline knots
   */
   public double[] getKnots() { return t; }
}
