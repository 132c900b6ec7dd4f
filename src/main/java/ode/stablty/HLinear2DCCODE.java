package ode.stablty;

import math.BasicODE;
import math.Function;

/** General version of a two-dimensional constant coefficient Linear ODE.
  *  Uses the matrix notation <tt>y ' = Ay.</tt>
  */
public class HLinear2DCCODE extends BasicODE {

	private double[] [] A = new double[2][2];
	private double[] [] eig;


	// solution component for distinct real eigenvalues
	private class RealEigSoln implements Function {
		private double c1, c2;
		private RealEigSoln(double c1, double c2) {
			this.c1=c1;
			this.c2=c2;
		}
		public double eval(double t) {
			return c1*Math.exp(eig[0][0]*t)+c2*Math.exp(eig[1][0]*t);
		}
	} // RealEigSoln
	
	// solution component for a complex conjugate pair of eigenvalues
	private class ComplexEigSoln implements Function {
		private double c,s; // weight cosines and sines
		private ComplexEigSoln(double c, double s) {
			this.c=c; this.s=s;
		}
		public double eval(double t) {
			return Math.exp(eig[0][0]*t) * (c*Math.cos(Math.abs(eig[0][1])*t) +
				s*Math.sin(Math.abs(eig[0][1])*t));
		}
	} // ComplexEigSoln
	

	/** Constructor for an ODE of the form <tt>y ' = Ay</tt><p>
 	 *  This model only works for two-dimensional systems. The four
	 *   components of the coefficient matrix account for all possible
	 *   coefficients in two equations and two dependent variables.
	 *  @param a11 the first constant coefficient, the <tt>[0][0]</tt>
	 *		 component of the <tt>A</tt> matrix.
	 *  @param a12 the second constant coefficient, the <tt>[0][1]</tt>
	 *		 component of the <tt>A</tt> matrix.
	 *  @param a21 the third constant coefficient, the <tt>[1][0]</tt>
	 *		 component of the <tt>A</tt> matrix.
	 *  @param a22 the fourth constant coefficient, the <tt>[1][1]</tt>
	 *		 component of the <tt>A</tt> matrix.
	 */
	public HLinear2DCCODE(double a11, double a12, double a21, double a22) {
		A[0][0]=a11; A[0][1]=a12;
		A[1][0]=a21; A[1][1]=a22;
		computeEigenvalues();
	} // HLinear2DCCODE constuctor
	

	private void computeEigenvalues() {
		eig=new double[2][2];
		// characteristic polynomial, p(r) = r^2 + br + c
		double b=-1.0*A[0][0]-1.0*A[1][1];
		double c=A[0][0]*A[1][1]-A[0][1]*A[1][0];
		// compute discriminant;
		double disc=b*b-4.0*c;
		// A near-zero discriminant means a repeated eigenvalue, which the solution forms below
		// cannot express, so such matrices are rejected here.
		if (Math.abs(disc)<0.0004)
			throw new IllegalArgumentException("Coefficient matrix is too near being defective.");
		if (disc<0) { // complex roots
			// Layout is [eig#][real/imag]; the complex pair shares its real part and has opposite
			// imaginary parts.
			eig[0][0]=eig[1][0]=-1.0*b/2.0;
			eig[0][1]=Math.sqrt(-1.0*disc)/2.0;
			eig[1][1]=-1.0*eig[0][1];
		}
		else { // real solutions
			// layout is [eig#][real/imag]
			eig[1][1]=eig[0][1]=0;
			double discRoot=Math.sqrt(disc);
			// choose the forms that avoid cancellation
			if (b<=0) {
				// With b <= 0 the sum -b + sqrt(disc) cannot cancel; the other root comes from the
				// product of roots, c = r1*r2.
				eig[0][0]=(-1.0*b+discRoot)/2.0;
				eig[1][0]=2.0*c/(-1.0*b+discRoot);
			}
			else {
				// With b > 0 both roots use the difference -b - sqrt(disc), which cannot cancel;
				// when c is zero this gives a zero eigenvalue, not a division by zero.
				eig[0][0]=2.0*c/(-1.0*b-discRoot);
				eig[1][0]=(-1.0*b-discRoot)/2.0;
			}
		} // else if disc, must be real solutions
	} // computeEigenvalues
	
	
	// re-entrant ODE evaluation
	/** Given an ordered pair (t,y), returns the derivative y ',
	  * assuming y ' = Ay.
	  * @param t the independent parameter, analogous to time
	  * @param y the dependent variable y, dependent on t
	  * @return an two-dimensional array that is the derivative of y.
	  */
	public double[] evaluate(double t, double[] y) {
		if (y==null || y.length!=2)
			throw new IllegalArgumentException("y must be a non-null two-dimensional vector.");
		double[] yPrime=new double[2];
		yPrime[0]=A[0][0]*y[0]+A[0][1]*y[1];
		yPrime[1]=A[1][0]*y[0]+A[1][1]*y[1];
		return yPrime;
	} // evaluate
	
	
	/**
	 * Returns the live array, so callers that change it change the solutions built from it.
	 */
	double[][] getEigenvalues() { return eig; }
	
	/** Returns an HTML version of the differential equation. It is of the
	  * form <tt><nobr>y ' = Ay</nobr></tt>.
	  */
	public String getHTMLEquation() {
		return new String("<nobr>y ' = Ay</nobr>"); // non-breaking equation
	} // getHTMLEquation


	/** Given the initial conditions, analytically solves a two-dimensional
	 *  ODE of the form y'=Ay. It does this by computing eigenvalues and
	 *  eigenvectors to construct the general solution <tt>y = &Sigma;
	 *  &alpha;<sub>i</sub>v(<i>i</i>)<i>e</i><sup>&lambda;(<i>i</i>)<i>t</i></sup></tt>,
	 *  where &lambda;(<i>i</i>) is the <i>i</i><sup>th</sup>
	 *  eigenvalue. Then it computes alpha by substituting the initial
	 *  condition and solving the system by reduction.
	 *  @param tZero the initial value of the independent variable
	 *  @param yZero the initial values of the dependent variables
	 *  @return an analytical solution to the initial value problem given
	 *		 in the instance of the class.
	 */
	public Function[] getIVPSolution(double tZero, double[] yZero) {
		double[] alpha;
		double eConst,oConst,c1,c2;
		double a11,a12,a21,a22;
		double b1,b2,v11,v12,v21,v22;
		Function[] solns;

		if (yZero==null || yZero.length!=2)
			throw new IllegalArgumentException("yZero must be a non-null two-dimensional vector.");

		// get general solution
		if (eig[0][1]==0) {
			// Case 1: distinct real solutions are of the form
			//		  Ae^(mt)+Be^(nt), where m and n are eigenvalues.
			if (Math.abs(A[0][0]-eig[0][0])<Math.abs(A[1][1]-eig[0][0]) && A[0][1]==0) { // eigenvector
				v11=1.0; // eigenvector is the non-zero one
				// When A[0][1] is zero the matrix is lower triangular and the eigenvector is taken
				// from the second row; an eigenvalue nearer A[1][1] takes (0,1) below.
				v21=-1.0*A[1][0]/(A[1][1]-eig[0][0]);
			}
			else if (A[0][1]==0) {
				v11=0;
				v21=1.0;
			}
			else {
				v11=1.0;
				v21=-1.0*(A[0][0]-eig[0][0])/A[0][1];
			}
			if (Math.abs(A[0][0]-eig[1][0])<Math.abs(A[1][1]-eig[1][0]) && A[0][1]==0) { // eigenvector
				v12=1.0; // eigenvector is the non-zero one
				v22=-1.0*A[1][0]/(A[1][1]-eig[1][0]);
			}
			else if (A[0][1]==0) {
				v12=0;
				v22=1.0;
			}
			else {
				v12=1.0;
				v22=-1.0*(A[0][0]-eig[1][0])/A[0][1];
			}
			// Weights alpha satisfy V alpha = yZero, with the eigenvectors as the columns of V.
			alpha=solve(v11,v12,v21,v22,yZero[0],yZero[1]);
			solns=new Function[2];
			// two Function objects using the RealEigSoln construction
			solns[0]=new RealEigSoln(alpha[0]*v11*Math.exp(-1.0*eig[0][0]*tZero),
					alpha[1]*v12*Math.exp(-1.0*eig[1][0]*tZero));
			solns[1]=new RealEigSoln(alpha[0]*v21*Math.exp(-1.0*eig[0][0]*tZero),
					alpha[1]*v22*Math.exp(-1.0*eig[1][0]*tZero));
		}
		else {
			// Case 2: complex solutions of the form
			//		  Ae^(mt)cos(nt) + Be^(mt)sin(nt)
			// where m,n are the real and imaginary parts of the eigenvalue
			eConst=eig[0][0]; // eConst = m
			oConst=Math.abs(eig[0][1]); // oConst = |n|

			// solve for the sine coefficients at t = tZero
			a11=Math.sin(oConst*tZero)-((A[0][0]-eConst)/oConst)*Math.cos(oConst*tZero);
			a12=-1.0*(A[0][1]/oConst)*Math.cos(oConst*tZero);
			a21=-1.0*(A[1][0]/oConst)*Math.cos(oConst*tZero);
			a22=Math.sin(oConst*tZero)-((A[1][1]-eConst)/oConst)*Math.cos(oConst*tZero);
			// Dividing out e^(m tZero) leaves only the oscillating part to be matched.
			b1=yZero[0]*Math.exp(-1.0*eConst*tZero);
			b2=yZero[1]*Math.exp(-1.0*eConst*tZero);
			alpha=solve(a11,a12,a21,a22,b1,b2);
			
			// cosine coefficients follow from the sine coefficients
			c1=(-1.0*((A[0][0]-eConst)/oConst))*alpha[0]-(A[0][1]/oConst)*alpha[1];
			c2=-1.0*(A[1][0]/oConst)*alpha[0]-((A[1][1]-eConst)/oConst)*alpha[1];

			// symbolic construction, like a closure:
			solns=new Function[2];
			// Both components use |imag| as frequency, matching how the weights were computed.
			solns[0]=new ComplexEigSoln(c1,alpha[0]);
			solns[1]=new ComplexEigSoln(c2,alpha[1]);
			
		} // else (complex case)
		
		return solns;
	} // getIVPSolution
	

	// Solves a 2x2 linear system by Gaussian elimination with
	// partial pivoting.
	private static double[] solve(double a11, double a12, double a21, double a22,
			double b1, double b2) {
		boolean pivot=false;
		double pa11=a11, pa12=a12, pa21=a21, pa22=a22;
		double pb1=b1, pb2=b2;
		// pivot so that pa11 has the larger absolute value
		if (Math.abs(a11)<Math.abs(a21)) {
			pivot=true;
			pa11=a21; pa21=a11;
			pa12=a22; pa22=a12;
			pb1=b2; pb2=b1;
		}
		// forward elimination, clear a21
		pa22=pa22-(pa12*(pa21/pa11));
		pb2=pb2-(pb1*(pa21/pa11));
		// LHS is now upper triangular
		// back-substitute into first eqn to find x[0]
		double[] x=new double[2];
		// A singular system divides by zero here and yields infinity or NaN rather than an
		// exception.
		x[1]=pb2/pa22;
		x[0]=(pb1-pa12*x[1])/pa11;
		return x;
	} // solve()
	
} // HLinear2DCCODE
