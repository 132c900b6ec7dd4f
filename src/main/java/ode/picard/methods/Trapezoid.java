/*
 * Trapezoid rule for one Picard step: each subinterval adds width times the mean of f at its two
 * ends along the previous iterate, and the running sums form a piecewise linear function through
 * the nodes.
 */
package ode.picard.methods;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import math.BasicODE;
import math.Function;
import math.PLF;

public class Trapezoid extends QuadMethod
  {
  public Function iterate(double iVal, BasicODE ode, Function y, double iTime, double fTime, int divisions)
    {
    ArrayList pointList = new ArrayList();
    double intervalWidth = (fTime - iTime)/(double)divisions;
    double integral = iVal;
    double s=iTime,
           leftODEVal,
           rightODEVal = ode.evaluate(s, new double[]{iVal})[0];
    pointList.add(new Point2D.Double(iTime, integral));

    // accumulate integral values
    for (int i=0; i < divisions; ++i)
      {
      // The right-end value is reused as the next left-end value, so each node's f is computed
      // once.
      leftODEVal = rightODEVal;
      s = iTime + ((double)i + 1) * intervalWidth;
      rightODEVal = (ode.evaluate(s, new double[]{y.eval(s)}))[0];
      // For example, ends 1 and 3 with width 0.5 add 0.5·2 = 1.
      integral += intervalWidth*((leftODEVal + rightODEVal)/2.0);
      pointList.add(new Point2D.Double(s, integral));
      }

    // create and return PLF
    return new PLF(pointList);
    }

  public String getName()
    {
    return "Trapezoid";
    }
  }
