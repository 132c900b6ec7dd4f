/*
 * Stores a function as pieces on closed intervals, held in three parallel lists, plus an ascending
 * list of discontinuity points with a cached array copy. eval and getFunctionAt search the pieces
 * from newest to oldest, so a later piece overrides earlier ones where they overlap. For a t
 * outside every piece, eval gives NaN and getFunctionAt gives null.
 */
package ode.adams;

import java.util.ArrayList;
import java.util.ListIterator;

import math.Function;

/** 
	Piecewise defined function keeping track of its discontinuities
 */
public class PiecewiseF implements Function , SolutionGF.Discontinuous
	{
	ArrayList start = new ArrayList(), end = new ArrayList(), function = new ArrayList(), disc = new ArrayList();
	double[] discAry;
	
	public PiecewiseF() 
		{
		super();
		// getDiscontinuities then returns an empty array, not null, before anything is added.
		buildDiscArray();
		}
		
	public void addDiscontinuity(double d) 
		{
		ListIterator dItr = disc.listIterator();
		// Steps back before the first larger value, so the new point goes in ascending order after
		// any equal ones.
		while (dItr.hasNext()) 
			if (((Double)dItr.next()).doubleValue() > d) 
				{
				dItr.previous();
				break;
				}
		dItr.add(new Double(d));
		buildDiscArray();
		}
		
	public void addPiece(double a, double b, Function f)
		{
		start.add(new Double(a));
		end.add(new Double(b));
		function.add(f);
		
		boolean discChange = false;
		ListIterator dItr = disc.listIterator();
		// With positive bounds, existing points from a to b, endpoints included, within a 1e-12
		// relative margin are removed. The scan stops before the first point past b, leaving the
		// iterator where new points go. E.g. a=1, b=2, disc {0.5, 1, 1.5, 3} and f's points {1.2,
		// 2} leave {0.5, 1.2, 3}.
		while (dItr.hasNext()) 
			{
			double d = ((Double)dItr.next()).doubleValue();
			if (d >= b*1.000000000001) 
				{
				dItr.previous();
				break;
				}
			if (0.999999999999*a < d && d < b*1.000000000001) 
				{
				discChange = true;
				dItr.remove();
				}
			}
		
		// Only f's points strictly inside (a, b) are inserted at that spot, so disc stays
		// ascending if f reports them in ascending order.
		if (f instanceof SolutionGF.Discontinuous) 
			{
			double[] newDisc = ((SolutionGF.Discontinuous)f).getDiscontinuities();
			for (int i=0; i<newDisc.length; i++) 
				if (1.000000000001*a < newDisc[i] && newDisc[i] < 0.999999999999*b) 
					{
					dItr.add(new Double(newDisc[i]));
					discChange = true;
					}
			}
			
		if (discChange) buildDiscArray();
		}
	
	private void buildDiscArray()
		{
		discAry = new double[disc.size()];
		int i=0;
		ListIterator dItr = disc.listIterator();
		while (dItr.hasNext()) 
			{
			discAry[i] = ((Double)dItr.next()).doubleValue();
			i++;
			}
		}
		
	public double eval(double t) 
		{
		// The three iterators step back together, one element each per pass, so the start, end and
		// function read always belong to one piece.
		ListIterator startItr = start.listIterator(start.size()), endItr = end.listIterator(end.size()), functionItr = function.listIterator(function.size());
		Double a, b;
		
		while (startItr.hasPrevious()) 
			{
			a = (Double)startItr.previous();
			if (t >= a.doubleValue()) 
				{
				b = (Double)endItr.previous();
				if (t <= b.doubleValue()) return ((Function)functionItr.previous()).eval(t);
				else functionItr.previous();
				}
			else { endItr.previous(); functionItr.previous(); }
			}
		return Double.NaN;
		}
		
	public double[] getDiscontinuities()
		{
		return discAry;
		}
		
	public Function getFunctionAt(double t) 
		{
		ListIterator startItr = start.listIterator(start.size()), endItr = end.listIterator(end.size()), functionItr = function.listIterator(function.size());
		Double a, b;
		
		while (startItr.hasPrevious()) 
			{
			a = (Double)startItr.previous();
			if (t >= a.doubleValue()) 
				{
				b = (Double)endItr.previous();
				if (t <= b.doubleValue()) return (Function)functionItr.previous();
				else functionItr.previous();
				}
			else { endItr.previous(); functionItr.previous(); }
			}
		return null;
		}
	}
