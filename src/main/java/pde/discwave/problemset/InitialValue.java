/*
 * Base for the initial-displacement choices. It stores the dt and dx step sizes that each subclass
 * constructor sets, and getChoices returns new Gaussian, Cos, Quartic and Abs instances in that
 * order.
 */
package pde.discwave.problemset;

import math.Function;

public abstract class InitialValue {
	
	/**
	 * These stay 0.0 until setDT or setDX is called.
	 */
	private double dt;
	private double dx;
	
	/**
	 * Each call builds new objects, so a step changed through setDT on one returned array has no
	 * effect on another.
	 */
	public static InitialValue[] getChoices()
	{
          InitialValue[] choices = new InitialValue[4];
		
		choices[0] = new Gaussian();
		choices[1] = new Cos();
		choices[2] = new Quartic();
		choices[3] = new Abs();
		
		return choices;
	}
	
	public abstract Function getFunction(); 
	
	public abstract String getEquation(); 
	
	public double getDT() { return dt; }
	
	public double getDX() { return dx; }
	
	public void setDT(double tstep) { dt = tstep;}
	  
        public void setDX(double xstep) { dx = xstep;}

        public String toString() { return "<html>" + getEquation() + "</html>"; }

}
