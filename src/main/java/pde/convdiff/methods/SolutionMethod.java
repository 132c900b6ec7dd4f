package pde.convdiff.methods;

import java.text.DecimalFormat;

import alledex.MultiStencil;

/**
 * a, b and dx must be set through the setters before calculateStep, because every subclass reads
 * them directly.
 */
public abstract class SolutionMethod {
	
	/* Class for formatting the stability criteria display */
	protected static final DecimalFormat STABILITY_FORMAT = new DecimalFormat("0.0000");
	
	/* Characters for use in stability criteria */
	protected static final String DT_STRING = "\u2206t";
	protected static final String LTE_STRING = "\u2264";
	protected static final String INFINITY_STRING = "\u221e";	
	
	protected double a, b; /* a is convection constant; b is diffusion constant */
	protected double dx; /* Distance between adjacent spatial-discretization points */
	
	/**
	 * A new array of new objects on every call, so the objects do not share settings; the index
	 * order is the display order.
	 */
	public static SolutionMethod[] getMethods() { /* Creates an array of all possible solution method objects */
		
		SolutionMethod[] methods = new SolutionMethod[6];
	
		methods[0] = new Centered();
		methods[1] = new OneSided();
		methods[2] = new LaxWendroff();
		methods[3] = new BackCentered();
		methods[4] = new CrankNicolson();
		methods[5] = new NoyeOptimal();
				
		return methods;
	}
	
	public static String getSampleStabilityCriterion()
	{
		// A fixed sample value, probably used to size the display text for any real criterion.
		return "\u2206t \u2264 " + STABILITY_FORMAT.format(20.0);
	}
	
	/**
	 * Every implementation returns an array as long as pointVals, with index 0 set to u_a and the
	 * last index to u_b.
	 */
	public abstract double[] calculateStep(double pointVals[], double dt, double u_a, double u_b);
	
	public abstract String getName();
	
	public abstract String getStabilityCriterion(double deltaX);
	
	public void setConvectionConstant(double aVal) {
		a = aVal;
	}
	
	public void setDiffusionConstant(double bVal) {
		b = bVal;
	}
	
	public void setSpatialDiscretization(double deltaX) {
		dx = deltaX;
	}
			
	public String toString() {
		return this.getName();
	}
	
	public abstract void updateStencil(MultiStencil stencil);
}
