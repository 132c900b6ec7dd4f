/*
 * Builds the polynomial through a list of points as a sum of each point's y times a basis
 * polynomial that is 1 at that point's t and 0 at the other points' t, and evaluates it at any t.
 * integrate returns an antiderivative through a given point, built from the same coefficients and
 * basis polynomials.
 */
package ode.adams;

import java.awt.geom.Point2D;
import java.util.List;
import java.util.ListIterator;

import math.Function;

/** 
	Lagrange interpolant through a list of points
	The integral is calculated explicitly from the polynomial coefficients
 */
public class LagInterp implements Function
	{
	// Coefficients for each Lagrangian polynomial
	private double[] coeff;
	
	// Lagrangian polynomials
	private Lagrangian[] lags;
	
	// Antiderivative of the interpolant, passing through a given point
	private class LagIntegral implements Function
		{		
		/**
		 * Chosen in the constructor so that eval at p's x returns p's y.
		 */
		private double c;
		
		private LagIntegral(Point2D p)
			{
			c = p.getY();
			double x = p.getX();
			for (int i=0; i<coeff.length; i++) 
				c -= coeff[i]*lags[i].integral(x);
			}
			
		public double eval(double t) 
			{
			double res = c;
			for (int i=0; i<coeff.length; i++) 
				res += coeff[i]*lags[i].integral(t);
			return res;
			}
		}
		
	LagInterp(List points)
		{
		super();
		
		if (points == null || points.size() == 0)
			throw new IllegalArgumentException("Points must be a non-empty list of non-null java.awt.geom.Point2D objects.");

		Point2D p = null;
		// The first pass validates every point and stores all abscissae but the first one; index
		// starts at -2 so the first point is skipped.
		double[] tVals = new double[points.size()-1];
		int index = -2;
		ListIterator itr = points.listIterator();		
		while (itr.hasNext())
			{
			index++;
			try
				{
				p = (Point2D)itr.next();
				if (p == null) 
                    throw new IllegalArgumentException("Points must be a non-empty list of non-null java.awt.geom.Point2D objects.");
				}
			catch (ClassCastException cce)
				{
                throw new IllegalArgumentException("Points must be a non-empty list of non-null java.awt.geom.Point2D objects.");
				}
				
			if (index >= 0) tVals[index] = p.getX();
			}
		
		coeff = new double[points.size()];
		lags = new Lagrangian[points.size()]; 
		index = -1;
		ListIterator itr1 = points.listIterator();
		while (itr1.hasNext()) 
			{
			index++;
			p = (Point2D)itr1.next();
			coeff[index] = p.getY();
			// Each basis polynomial gets every other point's abscissa. tVals[i] is overwritten
			// with x_i after use, so for x0, x1, x2 the sets are {x1,x2}, then {x0,x2}, then
			// {x0,x1}. Lagrangian copies the array, so reusing it is harmless.
			lags[index] = new Lagrangian(p.getX(), tVals);
			if (index < tVals.length) tVals[index] = p.getX();
			}
		}
		
	public double eval(double t)
		{
		double res = 0.;
		for (int i=0; i<coeff.length; i++)
			res += coeff[i]*lags[i].eval(t);
		return res;
		}
		
	Function integrate(Point2D p)
		{
		return new LagIntegral(p);
		}
	}
