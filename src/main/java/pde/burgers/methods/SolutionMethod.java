package pde.burgers.methods;

import alledex.MultiStencil;

/**
 * Base for all schemes; v and dx are shared state that must be set through the setters before
 * calculateStep, since both start at zero.
 */
public abstract class SolutionMethod {
	protected double v;
	protected double dx;

	/**
	 * @return an array of all known methods
	 */
	public static SolutionMethod[] getMethods() {
		// Array size must match the number of entries filled below; order here sets the order
		// callers see.
		SolutionMethod[] toReturn = new SolutionMethod[7];

		toReturn[0] = new FTCS();
		toReturn[1] = new FTUS();
		toReturn[2] = new LaxWendroff();
		toReturn[3] = new BTCS();
		toReturn[4] = new BTUS();
		toReturn[5] = new CTCS();
		toReturn[6] = new CTUS();

		return toReturn;
	}

	/**
	 * Method to calculate the future values given the dt, u_a and u_b values
	 * 
	 * @param pointVals
	 *            - an array containing the values of u at a particular time-step
	 * @param dt
	 *            - the time step size
	 * @param u_a
	 *            - the first boundary condition
	 * @param u_b
	 *            - the second boundary condition
	 * 
	 * @return a new array of the future values
	 */
	public abstract double[] calculateStep(double[] pointVals, double dt, double u_a, double u_b);

	/**
	 * 
	 * @return a string containing the name of this solution methodology
	 */
	public abstract String getName();

	/**
	 * @param deltaX
	 *            update the spatial discretization value
	 */
	public void setSpatialDiscretization(double deltaX) {
		// No check is made; a zero dx makes every scheme divide by zero.
		dx = deltaX;
	}

	/**
	 * @param viscosity
	 *            sets the viscosity (v)
	 */
	public void setViscosityConstant(double viscosity) {
		v = viscosity;
	}

	/**
	 * @return a string representation of this object (namely, getName())
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Any solution method must do the following to make the MultiStencil work:
	 * 
	 * 1. disable all dependence on the current stencil 2. inform the stencil of
	 * the points that this method uses
	 * 
	 * @param stencil
	 *            the MultiStencil with which to interact
	 */
	public abstract void updateStencil(MultiStencil stencil);
}
