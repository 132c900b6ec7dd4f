package interpolation.cnvrgnc;

/**
 * The Cnvrgnc Graph class attempts to be as flexible as possible
 * in terms of display parameters. This class is for passing those
 * parameters to the GraphicsField class, to and from functions.
 */
public class GraphParameters
{
	public int yLabelMin = 1;
	public int yLabelMax = -1;
	public int yLabelStep = 10;

	public int xLabelMin = 1;
	public int xLabelMax = -1;
	public int xLabelStep = 10;

	public double yMin = 0.0d;
	public double yMax = 1.0d;

	public double xMin = 0.0d;
	public double xMax = 1.0d;

	public GraphParameters() {}
	/**
	 * Argument order is x labels (min, max, step), then y labels, then the x range and the y
	 * range, which differs from the field order.
	 */
	public GraphParameters(
			int xlm, int xlM, int xls,
			int ylm, int ylM, int yls,
			double xm, double xM, double ym, double yM)
	{
		xLabelMin = xlm;
		xLabelMax = xlM;
		xLabelStep = xls;

		yLabelMin = ylm;
		yLabelMax = ylM;
		yLabelStep = yls;

		xMin = xm; xMax = xM;
		yMin = ym; yMax = yM;
	}
}
