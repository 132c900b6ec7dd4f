/*
 * Holds function pieces, each valid on a closed interval [a, b], and evaluates the piece that
 * covers the argument. Three parallel lists share one index per piece, so they must stay the same
 * length.
 */
package ode.taylor;

import java.util.ArrayList;
import java.util.ListIterator;

import math.Function;

public class CPiecewiseF implements Function
{ 
    ArrayList<Double> start;
    ArrayList<Double> end;
    ArrayList<Function> function;
    
    public CPiecewiseF()
    {
        super();
        this.start = new ArrayList<Double>();
        this.end = new ArrayList<Double>();
        this.function = new ArrayList<Function>();
    }
    /**
     * Appends the piece to all three lists at once. The order of a and b and any overlap are not
     * checked.
     */
    public void addPiece(double a, double b, Function f)
    {
        this.start.add(new Double(a));
        this.end.add(new Double(b));
        this.function.add(f);
    }
    
    /**
     * Moves all three iterators once per piece on every branch, so they stay in step. Returns NaN
     * when no interval contains t. For example, pieces [0,1] and [2,3] give NaN at 1.5.
     */
    public double eval(double t)
    {
        Double a;
        Double b;
        //pieces are searched from the last added, so later pieces win where intervals overlap
        ListIterator startItr = this.start.listIterator(this.start.size());
        ListIterator endItr = this.end.listIterator(this.end.size());
        ListIterator functionItr = this.function.listIterator(this.function.size());
        while (startItr.hasPrevious())
        { a = (Double)startItr.previous();
          if (t >= a)
          { b = (Double)endItr.previous();
            if (t <= b)
                return ((Function)functionItr.previous()).eval(t);
            functionItr.previous(); }
          else
          { endItr.previous();
            functionItr.previous(); }}
        return Double.NaN; }}
