/*
 * Holds one solution sample: time t, state vector y and scalar e. Each constructor copies the
 * state into a new array, from an array or from a matrix's first column.
 */
package ode.symplectic;

import Jama.Matrix;

public class SolnPoint {
    private double t;
    private double[] y;
    private double e;
    SolnPoint(double tVal, double[] yVal, double eVal) {
        t = tVal;
        y = new double[yVal.length];
        System.arraycopy(yVal,0,y,0,yVal.length);
        e = eVal;
    }
    
    SolnPoint(double t, Matrix y, double e){
    	this.t = t;
    	this.y = new double[(int)y.getRowDimension()];
    	for(int i = 0; i < this.y.length; i++)
    		this.y[i] = y.get(i,0);
    	this.e = e;
    }
    
    public double getT() {
        return t;
    }
    /**
     * Returns the internal array, not a copy.
     */
    public double[] getY() {
        return y;
    }
    public double getE() {
        return e;
    }
}
