/*
 * Simpson rule for one Picard step: each subinterval adds width times (left + 4·mid + right)/6 of
 * f along the previous iterate. The running sums form a piecewise linear function through the
 * nodes.
 */
package ode.picard.methods;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import math.BasicODE;
import math.Function;
import math.PLF;

public class Simpson extends QuadMethod
  {
  public Function iterate(double iVal, BasicODE ode, Function y, double iTime, double fTime, int divisions)
    {
    ArrayList pointList = new ArrayList();
    double intervalWidth = (fTime - iTime)/(double)divisions;
    double integral = iVal;
    double s=iTime;
    double[] midYVal = new double[1],
             rightYVal = new double[1];
    rightYVal[0] = iVal;
    double leftODEVal,
           midODEVal,
           rightODEVal = ode.evaluate(s, rightYVal)[0];
    pointList.add(new Point2D.Double(iTime, integral));

    // accumulate integral values
    for (int i=0; i < divisions; ++i)
      {
      s = iTime + ((double)i + 0.5) * intervalWidth;
      midYVal[0] = y.eval(s);
      s = iTime + ((double)i + 1) * intervalWidth;
      rightYVal[0] = y.eval(s);
      // Each right-end value becomes the next left-end value, so f is evaluated twice per
      // subinterval after the first.
      leftODEVal = rightODEVal;
      // The midpoint time is recomputed here because s already holds the right node.
      midODEVal = (ode.evaluate(iTime + ((double)i + 0.5) * intervalWidth, midYVal))[0];
      rightODEVal = (ode.evaluate(s, rightYVal))[0];
      // For example, left 1, mid 2 and right 3 with width 0.5 add 0.5·(1 + 8 + 3)/6 = 1.
      integral += intervalWidth*((leftODEVal + 4.0*midODEVal + rightODEVal)/6.0);
      pointList.add(new Point2D.Double(s, integral));
      }

    // create and return PLF
    return new PLF(pointList);
    }

  public String getName()
    {
    return "Simpson";
    }
  }
