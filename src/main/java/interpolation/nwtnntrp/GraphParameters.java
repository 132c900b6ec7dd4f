package interpolation.nwtnntrp;

/**
 * A helper class
 *
 */
public class GraphParameters {

	/**
	 * Specifies the first label <B>label value</B> on the X axis, and is
	 * specified in tenths of a unit.  For example, a value of <b>5</b> refers
	 * to a label <b>0.5</b>.
	 */ 
	public int xLabelMin;
	
	/**
	 * Specifies the last label <B>label value</B> on the X axis, and is
	 * specified in tenths of a unit.  For example, a value of <b>5</b> refers
	 * to a label <b>0.5</b>.
	 */ 
	public int xLabelMax;
	
	/**
	 * Specifies the label <B>label value</B> spacing on the X axis, and is
	 * specified in tenths of a unit.
	 */ 
	public int xLabelStep;
	
	/**
	 * Specifies the first label <B>label value</B> on the Y axis, and is
	 * specified in tenths of a unit.  For example, a value of <b>5</b> refers
	 * to a label <b>0.5</b>.
	 */ 
	public int yLabelMin;
	
	/**
	 * Specifies the last label <B>label value</B> on the Y axis, and is
	 * specified in tenths of a unit.  For example, a value of <b>5</b> refers
	 * to a label <b>0.5</b>.
	 */ 
	public int yLabelMax;
	
	/**
	 * Specifies the label <B>label value</B> spacing on the Y axis, and is
	 * specified in tenths of a unit.
	 */ 
	public int yLabelStep;

	/**
	 * The graph's <B>minimum</B> number displayed on the X axis, in <B>actual
	 * unit</B>.
	 */ 
	public double xMin;
	
	/**
	 * The graph's <B>maximum</B> number displayed on the X axis, in <B>actual
	 * unit</B>.
	 */ 
	public double xMax;
	
	/**
	 * The graph's <B>minimum</B> number displayed on the Y axis, in <B>actual
	 * unit</B>.
	 */ 
	public double yMin;
	
	/**
	 * The graph's <B>maximum</B> number displayed on the Y axis, in <B>actual
	 * unit</B>.
	 */ 
	public double yMax;

	/**
	 * Label min is above label max, so paintComponent builds no labels on either axis until real
	 * values are set. A label step of 10 tenths would space labels 1.0 apart, and both ranges span
	 * 0 to 1.
	 */
	public GraphParameters() {
		this.xLabelMin = 1;
		this.xLabelMax = -1;
		this.xLabelStep = 10;
		this.yLabelMin = 1;
		this.yLabelMax = -1;
		this.yLabelStep = 10;
		this.xMin = 0;
		this.xMax = 1;
		this.yMin = 0;
		this.yMax = 1;
	}

	/**
	 * Arguments follow field order: X label min, max and step, Y label min, max and step (all in
	 * tenths), then the X and Y ranges. Steps must be positive, or the label alignment loops in
	 * paintComponent never end. Each max must differ from its min, since the ranges are divisors.
	 */
	public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls,
			double xm, double xM, double ym, double yM) {
		this.xLabelMin = xlm;
		this.xLabelMax = xlM;
		this.xLabelStep = xls;
		this.yLabelMin = ylm;
		this.yLabelMax = ylM;
		this.yLabelStep = yls;
		this.xMin = xm;
		this.xMax = xM;
		this.yMin = ym;
		this.yMax = yM;
	}
}
