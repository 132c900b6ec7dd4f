/*
 * Midpoint rule for one Picard step: it samples f at the centre of each subinterval along the
 * previous iterate and adds width times that value to a running total that starts at the initial
 * value. The result is a piecewise linear function through divisions + 1 nodes.
 */
package ode.picard.methods;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import math.BasicODE;
import math.Function;
import math.PLF;

public class Midpoint extends QuadMethod
  {
  public Function iterate(double iVal, BasicODE ode, Function y, double iTime, double fTime, int divisions)
    {
    ArrayList pointList = new ArrayList();
    double[] yVal = new double[1];
    double intervalWidth = (fTime - iTime)/(double)divisions;
    double integral = iVal;
    pointList.add(new Point2D.Double(iTime, integral));

    // accumulate integral values
    for (int i=0; i < divisions; ++i)
      {
      // With iTime 0, fTime 1 and 2 divisions, the width is 0.5, samples fall at 0.25 and 0.75,
      // and nodes lie at 0, 0.5 and 1.
      double s = iTime + ((double)i + 0.5) * intervalWidth;
      yVal[0] = y.eval(s);
      integral += intervalWidth*(ode.evaluate(s, yVal))[0];
      pointList.add(new Point2D.Double(iTime + ((double)i + 1.0) * intervalWidth, integral));
      }

    // create and return PLF
    return new PLF(pointList);
    }

  public String getName()
    {
    return "Midpoint";
    }
  }
