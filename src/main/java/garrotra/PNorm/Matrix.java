package garrotra.PNorm;

/**
 * Small matrix of the 2x2 demos (error bound, condition number, p-norms, SVD); vectors are 2x1
 * matrices. Products, sums and transposes work for any size, the rest for 2x2 only. The inverse of
 * a singular matrix has infinite or NaN entries rather than throwing, because some callers invert
 * without checking the determinant first.
 */
public class Matrix {
	double[][] m;

	/**
	 * Each row is cloned, so later changes to the given array leave this matrix unchanged.
	 */
	public Matrix(double[][] values) {
		m = new double[values.length][];
		for (int i = 0; i < values.length; i++)
			m[i] = values[i].clone();
	}

	public Matrix(Matrix other) {
		this(other.m);
	}

	/** The matrix whose columns are the given column vectors. */
	public Matrix(Matrix[] columns) {
		// The row count comes from the first column, and only entry 0 of each row of a column is
		// read.
		m = new double[columns[0].m.length][columns.length];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < columns.length; j++)
				m[i][j] = columns[j].m[i][0];
	}

	public double get(int i, int j) {
		return m[i][j];
	}

	public void set(int i, int j, double value) {
		m[i][j] = value;
	}

	public Matrix times(double s) {
		double[][] r = new double[m.length][m[0].length];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m[0].length; j++)
				r[i][j] = m[i][j] * s;
		return new Matrix(r);
	}

	public Matrix times(Matrix b) {
		double[][] r = new double[m.length][b.m[0].length];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < b.m[0].length; j++)
				for (int k = 0; k < b.m.length; k++)
					r[i][j] += m[i][k] * b.m[k][j];
		return new Matrix(r);
	}

	public Matrix plus(Matrix b) {
		double[][] r = new double[m.length][m[0].length];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m[0].length; j++)
				r[i][j] = m[i][j] + b.m[i][j];
		return new Matrix(r);
	}

	public Matrix transpose() {
		double[][] r = new double[m[0].length][m.length];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m[0].length; j++)
				r[j][i] = m[i][j];
		return new Matrix(r);
	}

	public double det() {
		return m[0][0] * m[1][1] - m[0][1] * m[1][0];
	}

	public Matrix inverse() {
		double d = det();
		// With d = 0 the entries come out infinite or NaN. Example: [[2,1],[1,1]] has d = 1 and
		// inverse [[1,-1],[-1,2]].
		return new Matrix(new double[][] { { m[1][1] / d, -m[0][1] / d }, { -m[1][0] / d, m[0][0] / d } });
	}

	/** Condition number in the 2-norm, the ratio of the singular values; infinite if singular. */
	public double cond() {
		// The squares of the singular values add up to f and their product is |det|.
		double f = m[0][0] * m[0][0] + m[0][1] * m[0][1] + m[1][0] * m[1][0] + m[1][1] * m[1][1];
		double d = Math.abs(det());
		// sqrt(f + 2d) is s1 + s2 and sqrt(f - 2d) is s1 - s2, so max is s1; max(0, ...) keeps
		// rounding from going below zero. Then max^2 / d = s1^2 / (s1 s2) = s1 / s2. Example: the
		// identity has f = 2, d = 1 and max = 1, so cond is 1.
		double max = (Math.sqrt(f + 2 * d) + Math.sqrt(Math.max(0, f - 2 * d))) / 2;
		return max * max / d;
	}

	/** Euclidean length (of a vector; of all entries for a matrix). */
	public double norm() {
		return norm(2);
	}

	/** p-norm of all entries; p = Double.MAX_VALUE stands for the infinity norm. */
	public double norm(double p) {
		double sum = 0, max = 0;
		for (double[] row : m)
			for (double v : row) {
				// For p = Double.MAX_VALUE the sum overflows, but it is not returned then.
				sum += Math.pow(Math.abs(v), p);
				max = Math.max(max, Math.abs(v));
			}
		return p == Double.MAX_VALUE ? max : Math.pow(sum, 1 / p);
	}

	/**
	 * Unit eigenvectors of a symmetric 2x2 matrix, the one of the larger eigenvalue first; the
	 * angle of the first is half the angle of (a11 - a22, 2 a12).
	 */
	public Matrix[] eigenvectors() {
		// t lies in (-pi/2, pi/2]. Example: [[1,0],[0,3]] gives atan2(0, -2) / 2 = pi/2, so the
		// first vector is (0, 1), which belongs to eigenvalue 3.
		double t = Math.atan2(2 * m[0][1], m[0][0] - m[1][1]) / 2;
		return new Matrix[] { new Matrix(new double[][] { { Math.cos(t) }, { Math.sin(t) } }),
				new Matrix(new double[][] { { -Math.sin(t) }, { Math.cos(t) } }) };
	}
}
