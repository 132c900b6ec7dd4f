package ode.picard;

/**
 * Axis window plus tick labels; label values are integers that are multiplied by ten to the label
 * scale to get axis positions.
 */
public class GraphParameters{
	//Values that place labels on the graph
	public int xLabelScale = -1; 
	/**
	 * Defaults give a minimum above the maximum, an empty label range until a constructor or
	 * standardLabels sets them.
	 */
	public int xLabelMin = 1;
	public int xLabelMax = -1;
	public int xLabelStep = 10;
	public int yLabelScale = -1; 
	public int yLabelMin = 1;
	public int yLabelMax = -1;
	public int yLabelStep = 10;
	//Domain and range of functions
	public double xMin = 0, xMax = 1, yMin = 0, yMax = 1;
	
	//default constructor, just creates default labels
	public GraphParameters(){}
	//constructor for given labels
	public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM){
		xLabelMin = xlm;
		xLabelMax = xlM;
		xLabelStep = xls;
		yLabelMin = ylm;
		yLabelMax = ylM;
		yLabelStep = yls;
		xMin = xm;
		xMax = xM;
		yMin = ym;
		yMax = yM;
	}
	//constructor for given domain and range
	public GraphParameters(double xm, double xM, double ym, double yM){
		xMin = xm;
		xMax = xM;
		yMin = ym;
		yMax = yM;
		standardLabels();
	}
	//constructor for given labels and their scale, domain, and range
	public GraphParameters(int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM){
		xLabelScale = xScale;
		xLabelMin = xlm;
		xLabelMax = xlM;
		xLabelStep = xls;
		yLabelScale = yScale;
		yLabelMin = ylm;
		yLabelMax = ylM;
		yLabelStep = yls;
		xMin = xm;
		xMax = xM;
		yMin = ym;
		yMax = yM;
	}
	
	/**
	 * Example: x from 0 to 2 gives scale -1, step 5, labels 0 to 20 tenths, so ticks at 0, 0.5, up
	 * to 2.0.
	 */
	public void standardLabels(){
		double deltaX = xMax - xMin;	//range of x
		// Dividing by 20.1 keeps at most about twenty label units across the range.
		xLabelScale = Math.round((float) Math.ceil(Math.log(deltaX / 20.1)/Math.log(10)));
		//step is 1, 2 or 5 depending on how the range compares to the next power of 10
		if(deltaX/Math.pow(10,xLabelScale+1) < .5) xLabelStep = 1;
		else if(deltaX/Math.pow(10, xLabelScale+1) < 1) xLabelStep = 2;
		else xLabelStep = 5;
		//small tolerance guards against rounding errors like 0.0999999 or 1.000001
		xLabelMin = Math.round((float) Math.ceil(xMin/(Math.pow(10,xLabelScale)) - 0.0001));
		xLabelMax = Math.round((float) Math.floor(xMax/(Math.pow(10,xLabelScale)) + 0.0001));
		
		//repeat for y axis
		double deltaY = yMax - yMin;	//range of y
		yLabelScale = Math.round((float) Math.ceil(Math.log(deltaY / 20.1)/Math.log(10)));
		//step is 1, 2 or 5 depending on how the range compares to the next power of 10
		if(deltaY/Math.pow(10,yLabelScale+1) < .5) yLabelStep = 1;
		else if(deltaY/Math.pow(10, yLabelScale+1) < 1) yLabelStep = 2;
		else yLabelStep = 5;
		yLabelMin = Math.round((float) Math.ceil(yMin/(Math.pow(10,yLabelScale)) - 0.0001));
		yLabelMax = Math.round((float) Math.floor(yMax/(Math.pow(10,yLabelScale)) + 0.0001));
		
		//axlMin is the first label on the x axis that is a multiple of the label step
		int axlMin = (xLabelMin / xLabelStep) * xLabelStep;	//75/10 = 7, 7 * 10 = 70
		if(axlMin < xLabelMin){		//Example: xLabelMin = 2, then axlMin = 0, so go to 0+10 = 10
			axlMin = axlMin + xLabelStep;	
		}
		//repeat for y axis
		int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
		if(aylMin < yLabelMin){
			aylMin = aylMin + yLabelStep;
		}
		
		//if the first x and y labels both sit close to the lower left corner, skip the first y label so they don't overlap
		if(axlMin * Math.pow(10, xLabelScale) - xMin < deltaX * 0.04 && aylMin * Math.pow(10, yLabelScale) - yMin < deltaY * 0.03){
			yLabelMin = yLabelMin + yLabelStep;
		}
	}
}
