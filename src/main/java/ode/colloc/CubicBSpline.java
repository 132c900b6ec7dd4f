package ode.colloc;

public class CubicBSpline implements BasisFunction {
	
	/**
	 * Builds numSplines cubic B-splines whose supports cover initialT to finalT; numSplines must
	 * exceed 3.
	 */
	public static CubicBSpline[] getSplineBasis(byte nodeDist, int numSplines, double initialT, double finalT){
		//generate knots for nodes from initialT to finalT
		//add three knots at start and three at end for interpolating boundary values
		//output is for array of cubic spline basis functions
		
		double knotSpace = (finalT - initialT)/(numSplines - 3.0);
		// Knot 3 is initialT and knot numSplines is finalT; with numSplines 4, knotSpace is
		// finalT-initialT and the knots run from initialT-3h to finalT+3h.
		double[] allKnots = new double[numSplines + 4];
		
		//0 = equally spaced, 1 = Chebyshev
		if(nodeDist == 0){
			for(int i = 0; i < allKnots.length; i++){
				allKnots[i] = initialT + knotSpace * (i-3);
			}
		}
		else if (nodeDist == 1){
			for (int i = 0; i < allKnots.length; i++){
				if (i < 3 || i > allKnots.length - 4){
					allKnots[i] = initialT + knotSpace * (i-3);
				}
				else{
					// Interior knots follow Chebyshev spacing from initialT at i=3 to finalT at
					// i=numSplines; the outer three on each side keep equal spacing.
					allKnots[i] = initialT + (finalT - initialT)*(1+Math.cos(Math.PI*(numSplines-i)/(numSplines - 3.0)))/(2.0);
				}
			}
		}
		
		//get lists of coefficients for all the degree 0 to 3 splines
		//allCoeff[k][i] gives an array of coefficients for degree k w/ left knot: allKnots[i], right knot allKnots[i+k+1]
		double[][][][] allCoeff = new double[4][][][];
		//coefficients of the splines of the current and the previous degree
		double[][][] kSplineLC;
		double[][][] kMinusOneSplineLC;
		
		// Indexed as [spline][interval][power]: degree 0 spline i is 1 on interval i and 0
		// elsewhere.
		kSplineLC = new double[numSplines + 3][numSplines + 3][1];
		//zero degree coefficients are equal to 1, otherwise 0
		for (int i = 0; i < numSplines + 3; i++){
			for (int j = 0; j < numSplines + 3; j++){
				if ( i == j ){
					kSplineLC[i][j][0] = 1;
				}
				else{
					kSplineLC[i][j][0] = 0.0;
				}
			}
		}
		
		allCoeff[0] = kSplineLC;
		
		double termALinear, termBLinear, termAConst, termBConst;
		
		// Cox-de Boor recursion done on polynomial coefficients: B_{i,k} = (x-t_i)/(t_{i+k}-t_i)
		// B_{i,k-1} + (t_{i+k+1}-x)/(t_{i+k+1}-t_{i+1}) B_{i+1,k-1}.
		for (int k = 1; k <= 3; k++){
			//spline functions are zero outside of their bounds so we only keep track of array coefficients between bounds
			kSplineLC = new double[numSplines + 3 - k][numSplines + 3][k+1];
			kMinusOneSplineLC = allCoeff[k-1];
			for (int i = 0; i < numSplines + 3 - k; i++){
				termALinear = 1/(allKnots[i+k] - allKnots[i]);
				termAConst = -1*allKnots[i] * termALinear;
				// The denominator is reversed, so termBLinear is negative and termBConst positive,
				// giving (t_{i+k+1}-x)/(t_{i+k+1}-t_{i+1}).
				termBLinear = 1/(allKnots[i+1] - allKnots[i+1+k]);
				termBConst = -1*allKnots[i+1+k] * termBLinear;
				for (int kPow = 0; kPow < numSplines + 3; kPow++){
					for (int coeff = 0; coeff <= k; coeff++){
						//highest coefficient for x^k
						if (coeff == k){
							kSplineLC[i][kPow][coeff] = 0;
						}
						//multiply up corresponding coefficients and add them together
						else{
							kSplineLC[i][kPow][coeff] = termAConst*kMinusOneSplineLC[i][kPow][coeff] + termBConst*kMinusOneSplineLC[i+1][kPow][coeff];
						}
						if (coeff > 0){
							//coefficients of x^0 are only multiplied by the constant terms
							kSplineLC[i][kPow][coeff] += termALinear * kMinusOneSplineLC[i][kPow][coeff-1] + termBLinear * kMinusOneSplineLC[i+1][kPow][coeff-1];
						}
					}
				}
			}
			
			allCoeff[k] = kSplineLC;
		}
		
		
		
		//now make a CubicBSpline out of the cubic coefficients in allCoeff[3] ending with allKnots[i+3]
		CubicBSpline[] basis = new CubicBSpline[numSplines];
		
		// Spline i spans knots i to i+4; row j of localCoeff is its piece on interval i+j, in
		// powers of absolute t.
		for (int i = 0; i < numSplines; i++){
			double[] localKnots = new double[5];
			for (int j = 0; j < 5; j++){
				localKnots[j] = allKnots[i + j];
			}
			double[][] localCoeff = new double[4][4];
			for (int j = 0; j < 4; j++){
				for (int k = 0; k < 4; k++){
					localCoeff[j][k] = allCoeff[3][i][i+j][k];
				}
			}
			basis[i] = new CubicBSpline(localKnots, localCoeff);
		}
		
		return basis;
	}
	
	double[] knots;
	double[][] coeff;
	
	private CubicBSpline(double[] k, double[][] c){
		//array knots of length 5, array coeff of size 4x4
		knots = k;
		coeff = c;
	}
	
	/**
	 * Zero outside (knots[0], knots[4]]; each interval is open on the left and closed on the
	 * right.
	 */
	public double eval (double t){
		//return value at t
		if (t <= knots[0] || t > knots[4]){
			return 0;
		}
		int i = 0;
		while(i < 4 && !(t <= knots[i+1])){
			i++;
		}
		
		double val = 0;
		
		for (int j = 3; j >= 0; j--){
			//Horner's method to get value at t
			val *= t;
			val += coeff[i][j];
		}
		
		return val;
	}
	
	/**
	 * Only n of 1 or 2 is allowed, since a cubic spline's third derivative jumps at knots.
	 */
	public double getNthDerivativeAt(int n, double t){
		//return value of the nth derivative (n-1st to be [bilateral] continuous) at t
		
		if (n <=0){
			throw new IllegalArgumentException("n must be greater than 0");
		}
		if (n > 2){
			throw new IllegalArgumentException("nth derivative may not exist for " +
					"n greater than two, so getNthDerivativeAt(n, t) not implemented for " +
							"n greater than two.");
		}
		
		if (t <= knots[0] || t > knots[4]){
			return 0;
		}
		int i = 0;
		while(i < 4 && !(t <= knots[i+1])){
			i++;
		}
		
		double val = 0;
		
		// Powers below n vanish; Horner over j from 3 to n gives the sum of dcoeff * t^(j-n).
		for (int j = 3; j >= n; j--){
			//Horner's method to get value at t
			val *= t;
			double dcoeff = coeff[i][j];
			//multiply coefficient by powers coming from derivative in front of the xes
			for (int k = 0; k < n; k++){
				// Falling factorial j(j-1)...(j-n+1) from differentiating t^j n times.
				dcoeff *= (j - k);
			}
			
			val += dcoeff;
		}
		
		return val;
	}

	
	
}
