package pde.discheat;

/**
 * This class solves PDE's using the Forward Euler method.
 * A stencil depicting the Euler method looks like:
 *
 *      *
 *    * *
 *      *
 */
public class EulerMethod implements SolutionMethod
{
    // C represents C^2, the square of the heat conductivity
    private double c;
    
    // the change in the spatial direction between successive points
    private double dx;
    
    // creates an instance of EulerMethod, a numerical solution
    // to an initial-boundary PDE of the second degree, using the
    // Forward Euler method.
    public EulerMethod(double heatConst, double deltaX)
    {
        // dx is squared in the denominator of each step, so it must be finite and above zero.
        if (deltaX <= 0 || Double.isInfinite(deltaX) || Double.isNaN(deltaX)) {
            throw new IllegalArgumentException("deltaX must be a positive real number");
        } else if (Double.isInfinite(heatConst) || Double.isNaN(heatConst)) {
            throw new IllegalArgumentException("heatConst must be a real number");
        }
        
        c = heatConst;
        dx = deltaX;
    }
    
    // approximates the next set of point values in time from the previous
    // set of point values
    public double[] calculateStep(double[] pointValues, double dt)
    {   
        // At least three points are needed: two fixed boundaries plus one interior point.
        if (pointValues == null || pointValues.length <= 2)
            throw new IllegalArgumentException();
        
        double[] futureVals = new double[pointValues.length];
        
        // Boundary values are held fixed (Dirichlet); only interior points evolve.
        futureVals[0] = pointValues[0];
        futureVals[pointValues.length - 1] = pointValues[pointValues.length - 1];
        
        for (int i = 1; i < pointValues.length - 1; i++) {
            // This is the explicit update u_i + r(u_{i+1} - 2u_i + u_{i-1}) with r = c·dt/dx². For
            // example, c=1, dt=0.001 and dx=0.05 give r = 0.4, and values remain stable while r ≤
            // 0.5.
            futureVals[i] = pointValues[i] + (c * dt / (dx * dx)) *
                    (pointValues[i + 1] - 2 * pointValues[i] + pointValues[i - 1]);    
        }
        
        return futureVals;
        
    }
    
}
