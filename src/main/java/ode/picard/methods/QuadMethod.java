/*
 * Base type for the quadrature rules that compute one Picard iterate; getMethods supplies one
 * instance of each rule, and toString supplies the combo box label.
 */
package ode.picard.methods;

import math.BasicODE;
import math.Function;

public abstract class QuadMethod
  {
  public static QuadMethod[] getMethods()
    {
    // The array order sets the combo box order, so Midpoint at index 0 is the default rule.
    QuadMethod[] methods = new QuadMethod[3];
    methods[0] = new Midpoint();
    methods[1] = new Trapezoid();
    methods[2] = new Simpson();
    return methods;
    }

  public QuadMethod()
    {
    }

  public abstract Function iterate(double iVal, BasicODE ode, Function y, double iTime, double fTime, int divisions);

  public abstract String getName();

  public String toString()
    {
    return getName();
    }
  }
