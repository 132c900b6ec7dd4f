package ode.adams;

/** 
	Lagrange interpolating polynomial associated with a specified point
 */
class Lagrangian 
	{
	// Scale factor making the lagrangian equal 1 at the node
	private double factor;
	
	// Points associated with lagrangian (except the the point which this lagrangian equals 1, here called "the node") 
	private double[] abscissae;
	/**
	 * Entry i holds the coefficient of t^i in the product of (t - abscissa), without signs. That
	 * coefficient is the sum of products of n - i abscissae, and the leading entry n is 1.
	 */
	private double[] integralCoefficients;
	
	// Initializing constructor for lagrangian with lag(node) = 1, and lag(t) = 0 for all t not the node, in abscissae
	Lagrangian(double node, double[] others)
		{
		super();
		abscissae = others;
		if (others == null)
			abscissae = new double[0];
		else
			{
			abscissae = new double[others.length];
			// The array is copied because the caller reuses and overwrites it after construction.
			System.arraycopy(others, 0, abscissae, 0, others.length);
			}
		
		factor = 1.;
		for (int i=0; i<abscissae.length; i++)
			factor /= (node - abscissae[i]);
		
		calculateCoefficients();
		}
	
	// Constructor method for appropriately-sized array of coefficients on integral
    private void calculateCoefficients()
		{
		integralCoefficients = new double[abscissae.length+1]; // 1 + number of abscissae
		for (int i=0; i<abscissae.length; i++)
			integralCoefficients[i] = 0.0;
		
		integralCoefficients[abscissae.length] = 1.0;
		
		// Each lower power of t gets the sum of products of the matching number of abscissae
		sumCombos(1.0, 1, 0);
        }
	
	double eval(double t)
		{
		double result = factor;
		for (int i=0; i<abscissae.length; i++)
			result *= (t - abscissae[i]);
        return result;
		}
		
	// Antiderivative of the lagrangian, equal to 0 at t = 0
	double integral(double t)
		{
		double baseResult = 0.0, tPow = 1.;
		// The sign of t^i's term is (-1)^(n-i). Starting at -1 for even n makes the first multiply
		// by -t give +t for i = 0.
		if ((abscissae.length)%2 == 0) tPow = -1.;
		
		for (int i=0; i<=abscissae.length; i++)
			{
			tPow *= -1.*t;
			// Term by term integration: t^i becomes t^(i+1)/(i+1), which is zero at t = 0.
			baseResult += (tPow*integralCoefficients[i])/(double)(i + 1);
			}
                    
		return baseResult*factor;
		}
		
	// Adds the products of all combinations of abscissae to the coefficient of the matching power of t
	private void sumCombos(double value, int count, int index)
		{
		for (int i=index; i<abscissae.length; i++)
			{
			// Choosing count abscissae contributes to the coefficient of t^(n-count). Recursing
			// from i+1 visits each combination exactly once.
			integralCoefficients[abscissae.length - count] += value*abscissae[i];
			sumCombos(value*abscissae[i], count+1, i+1);
			}
		}
	}
