package ode.ivpclctn;

import java.util.ArrayList;
import java.util.ListIterator;

import math.Function;

/**
 * Class for a real-valued piecewise continuous function on a connected interval.
 *
 */

public class CPiecewiseF implements Function {
    /**
     * The three lists stay parallel: index k of each describes piece k.
     */
    ArrayList start;
    ArrayList end;
    ArrayList function;

    /** Creates an piecewise function with no pieces.
     */
    public CPiecewiseF() {
        start = new ArrayList();
        end = new ArrayList();
        function = new ArrayList();
    }

    /** Adds $f$ define on the interval $[a,b]$ and continues the piecewise function
     * acordingly. Later pieces take precedence where intervals overlap. PRE: $a\le b$.
     * @param a The left-hand end point.
     * @param b The right-hand end point.
     * @param f The function on the interval.
     */
    public void addPiece(double a, double b, Function f) {
        start.add(new Double(a));
        end.add(new Double(b));
        function.add(f);
    }

    public double eval(double t) {
        // The scan starts from the last piece added, which is how later pieces take precedence on
        // overlaps.
        ListIterator startItr = start.listIterator(start.size());
        ListIterator endItr = end.listIterator(end.size());
        ListIterator functionItr = function.listIterator(function.size());

        Double a;
        Double b;
        // Each branch moves all three iterators back exactly once so they stay aligned.
        while ( startItr.hasPrevious() ) {
            a = (Double) startItr.previous();
            if ( t >= a ) {
                b = (Double) endItr.previous();
                if ( t <= b ) {
                    return ((Function) functionItr.previous()).eval(t);
                }
                else {
                    functionItr.previous();
                }
            }
            else {
                endItr.previous();
                functionItr.previous();
            }
        }
        // NaN marks a t covered by no piece, including when no pieces exist.
        return Double.NaN;
    }
}
