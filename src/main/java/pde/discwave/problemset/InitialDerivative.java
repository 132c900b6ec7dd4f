/*
 * Base for the initial-velocity choices: each one supplies a function, an HTML label and a
 * closed-form integral; getChoices builds new Zero, Ziggurat and Quadratic instances in that
 * order.
 */
package pde.discwave.problemset;

import math.Function;

public abstract class InitialDerivative {
	
	public static InitialDerivative[] getChoices()
	{
		InitialDerivative[] choices = new InitialDerivative[3]; 
		
		choices[0] = new Zero();
		choices[1] = new Ziggurat();
		choices[2] = new Quadratic();
		
		return choices;
	}
	
	public abstract Function getFunction();
	
	public abstract String getEquation();
	
	/**
	 * Quadratic computes this as the integral of its function over [a - t, a + t].
	 */
	public abstract double integrate(double a, double t); 
	
	public String toString() { return "<html>" + getEquation() + "</html>"; }

}
