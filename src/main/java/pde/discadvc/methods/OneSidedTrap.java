package pde.discadvc.methods;

import Jama.Matrix;

import alledex.Stencil;

	/**
 	 * This class implements the One-Time, One-Spaced method for solving advection problems, i.e. PDEs of the form p<sub>t</sub>(x,t) + c*p<sub>x</sub>(x,t) = 0.
	 * It must be solved implicitly.  
 	 */  
public class OneSidedTrap extends SolutionMethod{
	/**
	 * Set once in the constructor and returned by getName.
	 */
	private String name; // the name of this solution method 
		 
    /**
    	 * Creates a new One-Time, One-Spaced method using the implicit technique, and the default direction is downstream.
   	 */	
	OneSidedTrap() {
		super();
		name="One-Sided Trapezoid";
		// Only directions 1 and 2 set a boundary and a neighbour side below. Any other direction
		// leaves d=0, so the off-diagonal test in A coincides with the diagonal.
		setDirection((byte) 2); // default direction is downstream
	}	
		
	/**
		 * Returns whether this solution method can set implicity.
		 *
		 * @return	returns false because this solution method cannot be set explicit, because it is implicit by definition
		 */
	@Override
	public boolean canSetImplicit(){
		// Calculation always uses the implicit solve, so the mode cannot be switched.
		return false;
	}
		
    /**
      * Calculates, using an implicit technique, the next time-step for the values in an array using the One-Time, One-Spaced <i>(Trapezoid)</i> finite-difference method.
      * If the array of point values has less than 1 value, this method will return an array of zero values.
      *
      * @param	pointVals	an array of values to be used in calculating the next time-step
      * @param	dt the size of the time-step, in seconds
      * @return	returns an array of values of the same size as pointVals, representing the values for the next time-step
      * @throws	IllegalArgumentException	if pointVals is null
      */
    @Override
    public double[] calculateStep(double[] pointVals, double dt) {
    	if (pointVals==null) // array of point values must be non-null
    		throw new IllegalArgumentException("Array of point values may not be null.");
   		else if (pointVals.length ==0) // make sure pointVals is non-empty
   			return new double[0];
   				
   		// start and end bound the points filled by the b-vector loop. Each direction trims one
   		// edge point, whose neighbour wraps around to the other end.
   		int start = 0; // start index
   		int end = pointVals.length-1; // end index
   			
   		// coeff is c*dt/(2*dx). For example, c=1, dt=0.2, dx=0.1 gives 1.0, which becomes -1.0
   		// under direction 2.
   		double coeff = (c*dt)/(2*dx); // One-Time, One-Spaced coefficient for finite difference equation
      // matrix equation Ax=b, where x is the set of point values for the next time-step
      Matrix bVector; // the b-vector of the equation
      Matrix matrixA; // matrix of coefficients that indicate spatial influences
      // calculate b-vector for matrix equation
      double[] bVals = new double[pointVals.length];
      
      int d = 0; // inner-loop increment
				
		switch(getDirection()) {
			case 2 :	
   		
   			// The negation must happen before both the b-vector and A are built, because both use
   			// the same coeff.
   			coeff *= -1.0; // invert coefficient, due to different dependence points
      		bVals[0] = (1+coeff)*pointVals[0] - coeff*pointVals[pointVals.length-1]; // first value from edge-effects
   			start = 1; // skip past first value calculated from edge-effects
   			d = -1; // inner-loop picks negative adjacent point
   				
   			break;
			
   		case 1 :	
   				
		   	// The last point wraps around to the first point as its right neighbour, matching A.
		   	bVals[pointVals.length-1] = (1+coeff)*pointVals[pointVals.length-1] - coeff*pointVals[0]; // last value from edge-effects
		   	end = pointVals.length-2; // skip past last value calculated from edge-effects
		   	d = 1; // inner-loop picks positive adjacent point
		   	break;	
		   		
      }

		// inner-points calculated from finite difference equation
		for (int k = start; k <= end; k++) {
			// d is -1 or +1, and the trimmed edge keeps k+d inside the array.
			bVals[k] = (1+coeff)*pointVals[k] - coeff*pointVals[k+d];
		}
				
      bVector= new Matrix(bVals, bVals.length);
   	
   	// set up and solve matrix equation
      double[][] matrixAVals = new double[pointVals.length][pointVals.length];

      for (int i=0; i<pointVals.length; i++) {
      	for (int j=0; j<pointVals.length; j++) {
         	// The off-diagonal entry is coeff and the diagonal is 1-coeff. This mirrors b, which
         	// uses 1+coeff and -coeff.
         	if (j==i+d){ // first off-diagonal (above or below, depending on direction)
         		matrixAVals[i][j]=coeff;
         	} else if(j==i) { // elements on diagonal
      			matrixAVals[i][j]=(1-coeff);
      		} else {  // all other elements are zeros
      			matrixAVals[i][j]=0;
      		}
      	}
      }
				
		switch(getDirection()) {
			case 2 :	
   				
      		// A corner entry couples the first and last points, making A cyclic rather than
      		// triangular. It is set after the loop so that it overwrites the zero placed there.
      		matrixAVals[0][pointVals.length-1]=coeff; // wrap-around from edge-effects
   			break;
			
   		case 1 :	
   				
		   	matrixAVals[pointVals.length-1][0]=coeff;
		   		
		   	break;	
		   		
      }
   	
   	// construct matrix A and solve the matrix equation
      matrixA = new Matrix(matrixAVals);
      // Jama's solve throws if A is singular. The result has the same length as pointVals.
      return matrixA.solve(bVector).getColumnPackedCopy();
   }
   
   /**
      * Returns the name of this solution method.
      *
      * @return	returns the name of this solution method
      */
   @Override
   public String getName(){
   	return name;
   }
   
    /**
     * Returns the stability criterion for this method, in terms of the time-step, dt, and as a function of the x-step, deltaX.
     *
     * @param deltaX the size of the x-step, in meters
     * @return	the stability criterion for this method
     */
    @Override
    public String getStabilityCriterion(double deltaX) {
		switch(getDirection()) {
			case 2 :
				// The reported stability depends only on the sign of c relative to the direction,
				// never on deltaX.
				if (c>=0) // stable for non-negative wave speeds
    				return "\u2206t < \u221e" ;
    			else 
    				return "\u2206t \u2264 0";
  					
   			case 1 :
				if (c<=0) // stable for non-positive wave speeds
   					return "\u2206t < \u221e" ;
				else 
					return "\u2206t \u2264 0" ;
		}
   	// Reached only for a direction other than 1 or 2.
   	return null;
	}

    /**
      * Returns whether this solution method is directional.
      *
      * @return	returns true because this solution method is directional
      */
    @Override
    protected boolean isDirectional() {
   	return true;
   }
   
    /**
      * Returns whether this solution method is implicit.
      *
      * @return	returns true because this method is an implicit solution method
      */
   @Override
   public boolean isImplicit() {
   	return true; // implicit method
   }
   
   /**
      * Updates the given stencil to represent this method's computational (forward-space) molecule.
      *
      * @param s the current stencil canvas object
      */
    @Override
    public void updateStencil(Stencil s) {
   	s.setStencilType((byte) 0);
   	s.setComputeColumn(1);
   	s.setAllDependence(false);
		// Both time levels depend on the same side column: column 0 for direction 2 and column 2
		// for direction 1.
		switch(getDirection()) {
			case 2 :
	   		s.setDependence(0,0,true);
	   		s.setDependence(1,0,true);
	   		break;
 			case 1 :	
 				s.setDependence(0,2,true);
 				s.setDependence(1,2,true);
   			break;
		}
   }
}
