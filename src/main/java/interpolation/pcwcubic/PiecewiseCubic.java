package interpolation.pcwcubic;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * PiecewiseCubic
 * <p>
 * A function made of one cubic a_i + b_i x + c_i x^2 + d_i x^3 on each interval between
 * consecutive points. Subclasses fill coefficients, with a_i, b_i, c_i, d_i at 4i to 4i+3; it
 * stays null until they do.
 * </p>
 */
public class PiecewiseCubic {
    // x coordinates of the points, in ascending order
    protected double[] abscissae;
    // Four coefficients per interval, in the global variable x
    protected double[] coefficients;

    public PiecewiseCubic(ArrayList points) {
        abscissae = new double[points.size()];
        for (int i = 0; i < abscissae.length; i++)
            abscissae[i] = ((Point2D)points.get(i)).getX();
    }

    // Evaluate at x; outside the points the first or last cubic is extended
    public double eval(double x) {
        int i = 0;
        // Stops at the next-to-last interval, so x beyond the last point uses the last cubic and x
        // below the first uses the first. With abscissae {1, 2, 4}, x = 3 and x = 10 both give i =
        // 1. At least two points are needed.
        while (i < abscissae.length - 2 && x > abscissae[i+1])
            i++;
        // Horner form of a + b x + c x^2 + d x^3, in the global x.
        return coefficients[4*i] + (coefficients[4*i+1] + (coefficients[4*i+2] + coefficients[4*i+3]*x)*x)*x;
    }
}
