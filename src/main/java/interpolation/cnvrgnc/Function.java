package interpolation.cnvrgnc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Basic abstract class for functions. The member methods allow extracting
 * function values and basic characteristics for nice-looking Swing display.
 */
public abstract class Function
{
	public abstract double eval(double d);
	public abstract String htmlEq();
	public abstract GraphParameters defaultParameters();

	/**
	 * Base for functions for which bounds on the derivatives are known.
	 */
	public static abstract class BasicFunction extends Function
	{
		/**
		 * Returns a bound on the k-th derivative; the built-in functions here ignore m and M.
		 */
		public abstract double derivBound(int k, double m, double M);
	}

	/**
	 * Base for the polynomial interpolants of other functions. Provides
	 * accessor methods for bounds of the interpolant as well as the point
	 * source and type (chbshev, equal spaced, etc).
	 */
	public static abstract class Interpolant extends Function
	{
		protected Function pointGen; //function from which points were taken

		protected int numPoints; //number of points

		protected double first; //smallest value for which interpolant is valid

		protected double last; //largest value for which interpolant is valid

		protected double[] t_i; //the actual interpolation points

		private double M; //Upper bound on derivatives

		private double looseBound; //The loose bound on the error of this interpolant.

		public Interpolant(Function f, int numP, double min, double max)
		{
			pointGen = f;
			numPoints = numP;
			first = min;
			last = max;

			// Runs before the subclass constructor body, so buildT_i may use only numPoints, first
			// and last, which are set just above it.
			buildT_i(); //the subclass builds the actual points

			if (pointGen instanceof BasicFunction)
			{
				//Calculate and store error bounds
				M = ((BasicFunction) pointGen).derivBound(
						numPoints, first, last);
				//find the size of the largest interval between t_i's
				double h = 0;
				// Works only if buildT_i leaves t_i in ascending order, so that neighbouring
				// points give the spacing.
				for (int j = 0; j < numPoints - 1; j++)
					if (t_i[j + 1] - t_i[j] > h)
						h = t_i[j + 1] - t_i[j];

				// Loose bound M*h^n/(4n). For example, with M=1, h=0.5 and n=4 this gives
				// 0.0625/16 = 0.00390625.
				looseBound = M * Math.pow(h, numPoints) / (4 * numPoints);
			} else
			{
				//If we don't have any information on the function, bounds
				//can't exist
				M = Double.POSITIVE_INFINITY;
				looseBound = Double.POSITIVE_INFINITY;
			}
		}

		protected abstract void buildT_i();

		public GraphParameters defaultParameters()
		{
			return pointGen.defaultParameters();
		}

		public double eval(double t)
		{
			double val = 0;
			for (int j = 0; j < numPoints; j++)
			{
				double partialVal = pointGen.eval(t_i[j]);
				// Lagrange basis product. The points must be distinct, or t_i[j]-t_i[i] is zero
				// and the value becomes infinite or NaN.
				for (int i = 0; i < numPoints; i++)
					if (i != j)
						partialVal *= (t - t_i[i]) / (t_i[j] - t_i[i]);
				val += partialVal;
			}
			return val;
		}

		public double getErrorBound() { return looseBound; }

		/**
		 * Tight bound M*prod|x-t_i|/n!. The factorial is divided in step by step so the running
		 * product stays in range for large n.
		 */
		public double getErrorBound(double x)
		{
			if (!(pointGen instanceof BasicFunction) ||
					M == Double.POSITIVE_INFINITY)
				return Double.POSITIVE_INFINITY;

			double err = M;
			for (int i = 0; i < numPoints; i++)
			{
				err *= Math.abs(x - t_i[i]);
				err /= (i + 1);
			}
			return err;
		}

		public Function getPointSource() { return pointGen; }

		public abstract String getType();

		public String htmlEq()
		{
			String basicEq = pointGen.htmlEq();
			//Cut the enclosing HTML tags
			basicEq = basicEq.substring(6);
			basicEq = basicEq.substring(0, basicEq.length() - 7); //</HTML>

			// trim the end points to three decimal places
			BigDecimal bd1 = new BigDecimal(first);
			// new BigDecimal(double) holds the exact binary value, so most endpoints have a long
			// scale; short values such as -1 keep their own scale.
			if (bd1.scale() > 3)
				bd1 = bd1.setScale(3, BigDecimal.ROUND_HALF_EVEN);

			BigDecimal bd2 = new BigDecimal(last);
			if (bd2.scale() > 3)
				bd2 = bd2.setScale(3, BigDecimal.ROUND_HALF_EVEN);

			return "<HTML>" + numPoints + "-point interpolant " +
			"using " + getType() + " points of " +
			basicEq + " over " +
			"[" + bd1 + ", " + bd2 +"]" +
			"</HTML>";
		}
	}

	/**
	 * Calculates and stores points for an equal-spaced interpolant.
	 */
	public static class EqSpInterpolant extends Interpolant
	{
		public EqSpInterpolant(Function f, int n, double m, double M)
		{
			super(f, n, m, M);
		}
		protected void buildT_i()
		{
			t_i = new double[numPoints];
			for (int i = 0; i < numPoints; i++)
				t_i[i] = first + i * (last - first) / (numPoints - 1);
		}
		public String getType()
		{
			return "equally spaced";
		}
	}

	/**
	 * Calculates and stores points for a Chebyshev- distributed interpolant.
	 */
	public static class ChbshvPInterpolant extends Interpolant
	{
		public ChbshvPInterpolant(Function f, int n, double m, double M)
		{
			super(f, n, m, M);
		}

		protected void buildT_i()
		{
			// "slide" cosine to the correct range
			double rangeCenter = (last + first)/2;
			double rangeRadius = (last - first)/2;

			t_i = new double[numPoints];

			// points run in ascending order from first to last
			for (int i = 0; i < numPoints; i++)
				t_i[i] = rangeCenter + rangeRadius * Math.cos(
						Math.PI * (numPoints - (i + 1))/(numPoints - 1));
		}
		public String getType()
		{
			return "Chebyshev";
		}
	}

	/**
	 * A function that represents the loose error bound for another interpolant
	 */
	public static class LooseUpperBound extends Function
	{
		Interpolant inter;

		Function f;

		double bound;

		public LooseUpperBound(Interpolant i)
		{
			inter = i;
			f = inter.getPointSource();
			bound = inter.getErrorBound();
		}

		public GraphParameters defaultParameters()
		{
			return inter.defaultParameters();
		}

		public double eval(double x)
		{
			return f.eval(x) + bound;
		}

		public String htmlEq()
		{
			String iEq = inter.htmlEq();
			iEq = iEq.substring(6);
			// The inner text still ends with "</HTML>", so only the prefix is stripped before
			// adding the new text.
			return "<HTML>loose upper bound of error for " + iEq;
		}
	}

	/**
	 * A function that represents the loose error bound for another interpolant
	 */
	public static class LooseLowerBound extends Function
	{
		Interpolant inter;

		Function f;

		double bound;

		public LooseLowerBound(Interpolant i)
		{
			inter = i;
			f = inter.getPointSource();
			bound = inter.getErrorBound();
		}

		public GraphParameters defaultParameters()
		{
			return inter.defaultParameters();
		}

		public double eval(double x)
		{
			return f.eval(x) - bound;
		}

		public String htmlEq()
		{
			String iEq = inter.htmlEq();
			iEq = iEq.substring(6);
			return "<HTML>loose lower bound of error for " + iEq;
		}
	}

	/**
	 * A function that represents the tighter error bound for another interpolant
	 */
	public static class TightUpperBound extends Function
	{
		Function f;

		Interpolant inter;

		public TightUpperBound(Interpolant i)
		{
			inter = i;
			f = inter.getPointSource();
		}

		public GraphParameters defaultParameters()
		{
			return inter.defaultParameters();
		}

		public double eval(double x)
		{
			return f.eval(x) + inter.getErrorBound(x);
		}

		public String htmlEq()
		{
			String iEq = inter.htmlEq();
			iEq = iEq.substring(6);
			return "<HTML>tight upper bound of error for " + iEq;
		}
	}

	/**
	 * A function that represents the tighter error bound for another interpolant
	 */
	public static class TightLowerBound extends Function
	{
		Function f;

		Interpolant inter;

		public TightLowerBound(Interpolant i)
		{
			inter = i;
			f = inter.getPointSource();
		}

		public GraphParameters defaultParameters()
		{
			return inter.defaultParameters();
		}

		public double eval(double x)
		{
			return f.eval(x) - inter.getErrorBound(x);
		}

		public String htmlEq()
		{
			String iEq = inter.htmlEq();
			iEq = iEq.substring(6);
			return "<HTML>tight lower bound of error for " + iEq;
		}
	}

	/**
	 * Implementation of 1/(1+25x^2).
	 */

	public static class RungesFunction extends BasicFunction
	{
		/**
		 * Coefficients used to track the derivatives of this function.
		 * The ith Double of this list belongs to the ith power of x.
		 */
		ArrayList drvCoef = new ArrayList();

		/**
		 * The list of maximums
		 */

		ArrayList drvBounds;

		/**
		 * The number of derivative levels completed
		 */

		int drvCalcLevel;

		public RungesFunction()
		{
			//Initialize the 0th derivative
			drvCoef.add(new Double(1.0));

			drvBounds = new ArrayList();
			drvBounds.add(new Double(1.0));
			drvCalcLevel = 0;
		}

		/*
		 * Advances the stored coefficients by two derivative levels.
		 */
		private void calcNextDeriv()
		{
			for (int i = 0; i < 2; i++)
			{
				// saveHi and hi hold the last two coefficients to be used
				// in the derivative being calculated.
				double saveHi = 0;
				double hi = 0;

				// The powLevel is the exponent that we are currently working
				// on. The coefficient lo goes to x^(powLevel-1)
				// in the derivative we are calculating.
				int powLevel = -1;
				ListIterator itr = drvCoef.listIterator();

				// new derivative coefficients are a combination of two
				// coefficients from the old derivative
				while (itr.hasNext())
				{
					powLevel++;
					double c = ((Double) itr.next()).doubleValue();
					double lo = powLevel * c;

					//saveHi still holds the contribution computed two
					//powers lower, which also lands on x^(powLevel-1).
					if (powLevel > 0)
						drvCoef.set(powLevel - 1, new Double( lo + saveHi));

					saveHi = hi;
					// d/dx of (1+25x^2)^-(k+1) contributes the factor -50(k+1)x. The integer
					// halves track that exponent for this coefficient, and i adds the step within
					// this call.
					hi = -50 * (
							(drvCalcLevel / 2) + (powLevel / 2) + i + 1
							) * c;
				}
				// The last old slot gets the saved term two powers below; hi then extends the list
				// by one power for each derivative.
				drvCoef.set(powLevel, new Double(saveHi));
				drvCoef.add(new Double(hi));
			}
			// the derivative bound is the absolute value of the constant
			// coefficient
			Double bound = new Double(
					Math.abs(((Double) drvCoef.get(0)).doubleValue()));

			//each derivative call contributes 2 new derivatives
			drvBounds.add(bound);
			drvBounds.add(bound);

			drvCalcLevel += 2;
		}

		public GraphParameters defaultParameters()
		{
			return new GraphParameters(-10, 10, 5, 0, 15, 5, -1.0, 1.0, -0.5, 1.5);
		}

		public double derivBound(int k, double m, double M)
		{
			// calculate further derivatives, if necessary
			while(drvCalcLevel < k)
				calcNextDeriv();

			// After the loop drvBounds holds at least k+1 entries, since each call adds two and
			// drvCalcLevel >= k.
			return ((Number)drvBounds.get(k)).doubleValue();
		}

		public double eval(double x)
		{
			return 1 / (1 + 25 * x * x);
		}

		public String htmlEq()
		{
			return "<HTML><nobr>1/(1+25x<sup>2</sup>)</nobr></HTML>";
		}
	}

	public static class ExpToMinusXSq extends BasicFunction
	{
		/**
		 * The derivatives of this function have the form A(x)e^(-x^2).
		 * The ith Double of this list is the coefficient of the
		 * ith power of x in A(x) for the current derivative.
		 */
		ArrayList drvCoef = new ArrayList();

		/**
		 * The list of maximums
		 */

		ArrayList drvBounds;

		/**
		 * The number of derivative levels completed
		 */

		int drvCalcLevel;

		public ExpToMinusXSq()
		{
			//Initialize the 0th derivative
			drvCoef.add(new Double(1.0));

			drvBounds = new ArrayList();
			drvBounds.add(new Double(1.0));
			drvCalcLevel = 0;
		}

		/*
		 * Advances the stored coefficients by two derivative levels.
		 */
		private void calcNextDeriv()
		{
			for (int i = 0; i < 2; i++)
			{
				// saveHi and hi hold the last two coefficients to be used
				// in the derivative being calculated.
				double saveHi = 0;
				double hi = 0;

				// The powLevel is the exponent that we are currently working
				// on. The coefficient lo goes to x^(powLevel-1)
				// in the derivative we are calculating.
				int powLevel = -1;
				ListIterator itr = drvCoef.listIterator();

				// new derivative coefficients are a combination of two
				// coefficients from the old derivative
				while (itr.hasNext())
				{
					powLevel++;
					double c = ((Double) itr.next()).doubleValue();
					double lo = powLevel * c;

					//The -2x from the product rule moves each coefficient
					//one power up, so saveHi also lands on x^(powLevel-1).
					if (powLevel > 0)
						drvCoef.set(powLevel - 1, new Double(lo + saveHi));

					saveHi = hi;
					// Product rule for A(x)e^(-x^2): d/dx gives A'(x) - 2xA(x), so every
					// coefficient also moves one power up, multiplied by -2.
					hi = -2 * c;
				}
				drvCoef.set(powLevel, new Double(saveHi));
				drvCoef.add(new Double(hi));
			}
			// the derivative bound is the absolute value of the constant
			// coefficient
			Double bound = new Double(
					Math.abs(((Double) drvCoef.get(0)).doubleValue()));

			//each derivative call contributes 2 new derivatives
			drvBounds.add(bound);
			drvBounds.add(bound);

			drvCalcLevel += 2;
		}

		public GraphParameters defaultParameters()
		{
			return new GraphParameters(-30, 30, 10, 0, 15, 5, -3.0, 3.0, -0.5, 1.5);
		}

		public double derivBound(int k, double m, double M)
		{
			// calculate further derivatives, if necessary
			while(drvCalcLevel < k)
				calcNextDeriv();

			return ((Number) drvBounds.get(k)).doubleValue();
		}

		public double eval(double x)
		{
			return Math.exp(-1 * x * x);
		}

		public String htmlEq()
		{
			return "<HTML><nobr>exp(-x<sup>2</sup>)</nobr></HTML>";
		}
	}
	public static class CosFunction extends BasicFunction
	{
		public GraphParameters defaultParameters()
		{
			return new GraphParameters(-30, 30, 10, -10, 15, 5, -3.0, 3.0, -1.5, 1.5);
		}

		public double derivBound(int k, double m, double M)
		{
			// Every derivative of cos has magnitude at most 1 on any interval.
			return 1;
		}

		public double eval(double x)
		{
			return Math.cos(x);
		}

		public String htmlEq()
		{
			return "<HTML><nobr>cos(x)</nobr></HTML>";
		}
	}

	public static class AbsValueFunction extends BasicFunction
	{
		public GraphParameters defaultParameters()
		{
			return new GraphParameters(-10, 10, 5, 0, 15, 5, -1.0, 1.0, -0.5, 1.5);
		}
		public double derivBound(int k, double m, double M)
		{
			// 1-|x| has no derivative at 0, so no finite bound exists and both error bounds become
			// infinite.
			return Double.POSITIVE_INFINITY;
		}
		public double eval(double x)
		{
			return 1 - Math.abs(x);
		}
		public String htmlEq()
		{
			return "<HTML><nobr>1 - |x|</nobr></HTML>";
		}
	}
}
