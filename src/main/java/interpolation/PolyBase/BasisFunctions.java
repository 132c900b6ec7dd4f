/*
 * Evaluates and plots one family of polynomial basis functions, chosen by a shared static state:
 * monomials, shifted Chebyshev polynomials, or Lagrange and Newton polynomials on the equally
 * spaced nodes j/(n-1) of [0, 1]. setState picks the family and its plot window, and
 * setNumFunctions fixes n and publishes one colour per function to PolyBase. renderGraphs then
 * draws each function by sampling eval. All state is static, so both setters should run before
 * eval or renderGraphs is used.
 */
package interpolation.PolyBase;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * <p>Title: BasisFunctions</p>
 * <p>Description: The set of fundamental functions for polynomial functions</p>
 */

public class BasisFunctions {

  private static int state;
  private static int numFunctions;
  /**
   * Plot window in function units; renderGraphs maps [xMin, xMax] across the width and [yMin,
   * yMax] up the height.
   */
  private static double xMin, xMax;
  private static double yMin, yMax;

  public static double eval(int fIndex, double t) {
    double val = 0;
    switch (state) {
      case 0: // Monomial
        val = 1;
        for (int pow = 0; pow < fIndex; pow++) {
          val *= t;
        }
        break;
      case 1: // Chebyshev, T_fIndex(2t-1); T_0 = 1 even at the NaN node of a single function
        val = (fIndex == 0) ? 1 : Math.cos(fIndex * Math.acos(2 * t - 1));
        break;
      // The product runs over every other node, so the function is 1 at its own node and 0 at the
      // rest; with n = 3, fIndex = 1 and t = 0.25 it gives (0.25/0.5) * (-0.75/-0.5) = 0.75.
      case 2: // Lagrange
        val = 1;
        for (int j = 0; j < numFunctions; j++) {
          if (j != fIndex) {
            val *= (t - (double)j / (numFunctions - 1));
            val /= ((double)fIndex / (numFunctions - 1) -
                    (double)j / (numFunctions - 1));
          }
        }
        break;
      // Product of (t - node) over the fIndex earlier nodes, so index 0 is 1; with n = 3, fIndex =
      // 2 and t = 1 it gives 1 * 0.5 = 0.5.
      case 3: // Newton
        val = 1;
        for (int j = 0; j < fIndex; j++) {
          val *= (t - (double)j / (numFunctions - 1));
        }
        break;
      default:
    }
    return val;
  }

  static void renderGraphs (Graphics2D g, double width, double height) {
    // Sizes are floored and shifted by half a pixel, which gives one sample per whole pixel column
    // and puts yMin at height and yMax at 0.5.
    height = (int) height+0.5;
    width = (int) width+0.5;
    double yVal, lastYVal;
    int step, drawSteps;
    double drawX, drawY;
    double xScale, yScale;
    double xVal, xDrawStep = 1;
    GeneralPath graph;
    drawSteps = (int) ((width - 0.5) / xDrawStep);
    xScale = (xMax - xMin) / (width - 0.5);
    yScale = -1 * (height - 0.5) / (yMax - yMin); // negate to flip 1st quadrant
    for (int f = 0; f < numFunctions; f++) {
      graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, (int) (width+3));
      // The path starts with moveTo only when the first sample is inside [yMin, yMax].
      lastYVal = eval(f, xMin);
      if ((lastYVal >= yMin) && (lastYVal <= yMax)) {
        graph.moveTo(0, (float) (height + yScale * (lastYVal - yMin)));
      }
      for (step = 1; step <= drawSteps; step++) {
        drawX = step * xDrawStep;
        xVal = xMin + drawX * xScale;
        yVal = eval(f, xVal);
        drawY = height + yScale * (yVal - yMin);
          // On re-entry the pen jumps to where the chord between the two samples crosses the edge;
          // with lastYVal = 1.5, yVal = 0.5 and yMax = 1, that point is half a pixel left of drawX
          // on the top edge.
          if ((yVal >= yMin) && (yVal <= yMax)) {
            if (lastYVal > yMax) {
              graph.moveTo((float) (drawX - xDrawStep *
                                    ((yMax - yVal) / (lastYVal - yVal))), 0);
            } else if (lastYVal < yMin) {
              graph.moveTo((float) (drawX - xDrawStep *
                                    ((yVal - yMin) / (yVal - lastYVal))),
                           (float) height);
            }
            graph.lineTo((float) drawX, (float) drawY);
          } else if ((lastYVal >= yMin) && (lastYVal <= yMax)) {
            if (yVal > yMax) {
              graph.lineTo((float) (drawX - xDrawStep * ((yVal - yMax) /
                                                         (yVal - lastYVal))), 0);
            } else {
              graph.lineTo((float) (drawX - xDrawStep * ((yMin - yVal) /
                                                         (lastYVal - yVal))),
                           (float) height);
            }
            // otherwise, do nothing
          }
        lastYVal = yVal;
      }
      g.setColor(PolyBase.getFunctionColors()[f]);
      g.draw(graph);
    }
  }

  public static void setNumFunctions(int count) {
    numFunctions = count;
    int i; // Iterator
    Color[] functionColors = new Color[numFunctions];
    for (i = 0; i < numFunctions; i++) {
      // Colours run linearly from blue at index 0 to red at index n - 1; with n = 3 the middle one
      // is (127, 0, 127).
      functionColors[i] = new Color(
          (int) (255.0 * i / (numFunctions - 1)), 0,
          (int) (255.0 - 255.0 * i / (numFunctions - 1)));
    }
    // A single function has no gradient, because the divisor n - 1 is zero, so it is set to blue
    // directly.
    if (numFunctions == 1) {
      functionColors[0] = Color.blue;
    }
    PolyBase.setFunctionColors(functionColors);
  }

  public static void setState(int newState) {
    state = newState;

    switch (state) {
      case 0: // Monomial
        yMin = 0;
        yMax = 1;
        xMin = 0;
        xMax = 1;
        break;
      case 1: // Chebyshev
        yMin = -1;
        yMax = 1;
        xMin = 0;
        xMax = 1;
        break;
      case 2: // Lagrange
        yMin = -1.1;
        yMax = 1.3;
        xMin = 0;
        xMax = 1;
        break;
      case 3: // Newton
        yMin = -0.1;
        yMax = 2.0;
        xMin = 0;
        xMax = 1.6;
        break;
    }
  }

}
