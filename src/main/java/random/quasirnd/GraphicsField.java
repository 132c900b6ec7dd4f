package random.quasirnd;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * GraphicsField is the top level container for the distribution represented
 * with a set of dots.  It contains methods for displaying the Axes with
 * plot area and a 'frame' of labels.  The GraphicsField also depicts graphically the
 * distribution of hits/dots {and by implication the Quasi-Random number generator's
 * parameters}, it will redraw when resized automatically.
 */
public class GraphicsField extends JPanel {
/**
 * Label is a Class used for storing text labels and their registration values
 * for panel display axes.
 */
	private static class Label {
		private TextLayout str;
		private double value;
	}

// Constants
	private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
	private static final Color AXES_COLOR = Color.darkGray;
	private static final Font AXES_FONT = null;

// Object fields
	private GraphParameters params;
	private int pWidth;
	private int pHeight;
	private int pLeft;
	private int pTop;
	private boolean doFullRepaint;
	/**
	 * These hold Label objects in ascending value order. They are rebuilt only when doFullRepaint
	 * is set.
	 */
	private ArrayList xLabels;
	private ArrayList yLabels;
	/**
	 * The values are stored flat, as x then y in turn. paintComponent reads them two at a time, so
	 * the count must stay even.
	 */
	private LinkedList randomVals;

	/**
	 * Default constructor.  GraphicsField's param bounds are set to default,
	 * LinkedList initialised to store the random values to display on the
	 * QuasiRnd background, and doFullRepaint is set true and the JPanel
	 * configured to 'setOpaque', using an anonymous ComponentAdapter to
	 * recalculate the layout and repaint on 'resize' events.
	 */
	GraphicsField() {
		this.setOpaque(true);
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5,5,5,5),BorderFactory.createCompoundBorder(
				BorderFactory.createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder())));
		// With bounds 0 to 1 the standard labels give scale -1, step 5, and labels 0.0, 0.5 and
		// 1.0.
		params = new GraphParameters( 0.0, 1.0, 0.0, 1.0 );
		randomVals = new LinkedList();
// Set doFullRepaint to true for initial paintComponent call
		doFullRepaint = true;
// Set up anonymous componentListener
		this.addComponentListener( new ComponentAdapter() {
// For resize event recalculate the layout on the next repaint
			@Override
			public void componentResized(ComponentEvent e) {
				// Sizes and the label layout depend on the panel size, so a resize forces
				// calculateLabels on the next paint.
				doFullRepaint = true;
				repaint();
			}
		});
	}
// Get/Set methods
	/**
	 * Adds a random x,y value pair it to the linked list used to store values
	 * for display.
	 * 
	 * @param x double value between > 0 and < 1 for x coord 
	 * @param y double value
	 */
	void addPair( double x, double y ) {
		// x is added before y, and paintComponent reads them in that same order.
		randomVals.add( new Double( x ));
		randomVals.add( new Double( y ));
	}
// Utility Methods used for registration between pixel space and ratio space
	/**
	 * Sets up the ArrayLists of 'Label' objects, the initial panel inset
	 * {ie. plot area} and the plot area sizes { rounded/floored to a square }
	 * according to the height and text of the x and y axes labels.
	 * 
	 * @param g current Graphics2D object
	 */
	private void calculateLabels(Graphics2D g) {
		// The label values start at the first multiple of the step that is not below yLabelMin.
		// They end at yLabelMax.
		int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
		if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
		yLabels = new ArrayList();
		Label yLabel = null;
		while (yLabelVal <= params.yLabelMax) {
			StringBuffer yltsb = new StringBuffer();
			int tVal = yLabelVal;
			if (tVal < 0) { tVal *= -1; yltsb.append("-"); }
			// Scale -1 prints the count as tenths, so 5 becomes 0.5 and 10 becomes 1.0. Scale 0
			// prints the count as it is, and scale 1 multiplies it by 10. Any other scale falls
			// back to the count with an exponent suffix.
			switch (params.yLabelScale) {
			case -1 :
				yltsb.append(String.valueOf( tVal / 10 ));
				yltsb.append(".");
				yltsb.append(String.valueOf( tVal % 10 ));
				break;
			case 0 :
				yltsb.append(String.valueOf( tVal )); break;
			case 1 : yltsb.append(String.valueOf( 10 * tVal ));
				break;
			default:
				yltsb.append(String.valueOf( tVal ));
				yltsb.append("e");
				yltsb.append(String.valueOf( params.yLabelScale ));
			}
			AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
			yLabel = new Label();
			yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
			yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);
			yLabels.add( yLabel );
			yLabelVal += params.yLabelStep;
		}
		pTop = 4;
		// The last label is the topmost one. Half its height is reserved above the plot so the
		// label is not clipped where it centres on the top tick.
		if (yLabel != null) pTop = (int) Math.round(4 + yLabel.str.getBounds().getHeight() / 2);
		pLeft = 0;
		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext()) {
			yLabel = (Label) yLabelItr.next();
			if (pLeft < yLabel.str.getBounds().getWidth())
				pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
		}
		// The 7 extra pixels leave room for the 3-pixel gap and the tick marks between the labels
		// and the axis.
		pLeft += 7;
// Do similarly for the xLabels
		int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
		if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
		xLabels = new ArrayList();
		Label xLabel = null;
		while (xLabelVal <= params.xLabelMax) {
			StringBuffer xltsb = new StringBuffer();
			int tVal = xLabelVal;
			if (tVal < 0) { tVal *= -1; xltsb.append("-"); }
			switch (params.xLabelScale) {
			case -1 :
				xltsb.append(String.valueOf( tVal / 10 ));
				xltsb.append(".");
				xltsb.append(String.valueOf( tVal % 10 ));
				break;
			case 0 :
				xltsb.append(String.valueOf( tVal )); break;
			case 1 :
				xltsb.append(String.valueOf( 10 * tVal ));
				break;
			default :
				xltsb.append(String.valueOf( tVal ));
				xltsb.append("e");
				xltsb.append(String.valueOf( params.xLabelScale ));
			}
			AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
			xLabel = new Label();
			xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
			xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);
			xLabels.add( xLabel );
			xLabelVal += params.xLabelStep;
		}
		int pRight = 4;
		// The last x label is the rightmost one. Half its width is reserved so the centred label
		// stays inside the panel.
		if (xLabel != null) pRight = (int) Math.round(4 + xLabel.str.getBounds().getWidth() / 2);
		int pBottom = 0;
		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext()) {
			xLabel = (Label) xLabelItr.next();
			if (pBottom < xLabel.str.getBounds().getHeight())
				pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
		}
		pBottom += 7;
		int basicPWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
		int basicPHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
		// The plot area is made square from the smaller side. If height is what gets trimmed, pTop
		// is pushed down by the difference so the x axis stays at the bottom.
		pWidth = Math.min( basicPWidth, basicPHeight );
		pHeight = Math.min( basicPWidth, basicPHeight );
		if (pHeight != basicPHeight) pTop = pTop + basicPHeight - pHeight;
	}

	/**
	 * Overrides the JPanel paintComponent call to draw the axes, their labels
	 * and the stored points.
	 * 
	 * @param oldG component graphics stream to paint the component
	 */
	@Override
	public void paintComponent ( Graphics oldG ) {
		super.paintComponent (oldG);
		Graphics2D g = (Graphics2D) oldG;
// Save the current color, font and transform so they can be restored afterwards
		Color saveC = g.getColor();
		Font saveF = g.getFont();
		AffineTransform saveT = g.getTransform();
		g.translate(getInsets().left, getInsets().top);
// Use AXES_FONT if one is defined
		if (AXES_FONT != null)
			g.setFont(AXES_FONT);
		// Labels and sizes are recalculated only on the first paint or after a resize. Other
		// repaints reuse the layout that was stored.
		if (doFullRepaint) {
// calculateLabels instantiates and creates registration information for the axes labels,
// and sets up the size and registration bounds for the inset plotting area
			calculateLabels(g);
			doFullRepaint = false;
		}
		Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, 
				getWidth() - getInsets().left - getInsets().right,
				getHeight() - getInsets().top - getInsets().bottom);
		g.setColor(GRAPH_BACKGROUND_COLOR);
		g.fill(backgroundR);
		g.setColor(AXES_COLOR);
		Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop+pHeight-1);
		g.draw(yAxisLine);
		ListIterator yLblItr = yLabels.listIterator();
		while (yLblItr.hasNext()) {
			Label yLabel = (Label) yLblItr.next();
			int vCenter = yConvertToP(yLabel.value) + pTop;
			// The label is right-aligned 3 pixels left of the axis and centred vertically on the
			// tick. The bounds' x and y offsets are subtracted because TextLayout draws from its
			// baseline origin.
			yLabel.str.draw(g, (float) (pLeft - yLabel.str.getBounds().getWidth()
					- yLabel.str.getBounds().getX() - 3),
					(float) (vCenter - yLabel.str.getBounds().getHeight() / 2.0
					- yLabel.str.getBounds().getY()));
			Line2D yTick = new Line2D.Double( pLeft+4.0, vCenter, pLeft+1.0, vCenter );
			g.draw(yTick);
		}
		Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
		g.draw(xAxisLine);
		ListIterator xLblItr = xLabels.listIterator();
		while (xLblItr.hasNext()) {
			Label xLabel = (Label) xLblItr.next();
			int hCenter = xConvertToP(xLabel.value) + pLeft;
			xLabel.str.draw(g, (float) (hCenter - xLabel.str.getBounds().getWidth() / 2
					- xLabel.str.getBounds().getX() + 1.0),
					(float) (pTop + pHeight + 3.0 - xLabel.str.getBounds().getY()));
			Line2D xTick = new Line2D.Double( hCenter, pTop + pHeight - 5.0, hCenter, pTop + pHeight - 1.0 );
			g.draw(xTick);
		}
// Plot all of the random points in the LinkedList:
		g.translate(pLeft, pTop);
// Clear the column just right of the plot area
		g.setColor(GRAPH_BACKGROUND_COLOR);
		// This draws in background colour over column pWidth, one pixel past the last plot column.
		Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight-1);
		g.draw(rhsCorrection);
		g.setColor(QuasiRnd.POINT_COLOR);
// plot the random points using small squares
		ListIterator rndValItr = randomVals.listIterator();
		double xDbl, yDbl;
		while (rndValItr.hasNext()) {
			xDbl = ((Double) rndValItr.next()).doubleValue();
			// This takes two elements per loop, so it relies on addPair always adding values in
			// pairs.
			yDbl = ((Double) rndValItr.next()).doubleValue();
			int xPxl = xConvertToP( xDbl );
			int yPxl = yConvertToP( yDbl );
			// Each point is drawn as a 2x2 square centred on its pixel.
			Rectangle2D point = new Rectangle2D.Double(xPxl - 1, yPxl - 1, 2, 2);
			g.draw(point);
			g.fill(point);
		}
// Restore the Transform, font and color of the Graphics to the saved values
		g.setTransform(saveT);
		g.setFont(saveF);
		g.setColor(saveC);
	}

/**
 * Clears the stored points and repaints.
 */
	void reset() {
		randomVals.clear();
		repaint();
	}

/**
 * Converts the x value in ratio form to an integer plot area pixel value
 * using standard conversion methods.
 *
 * @param xVal x ratio for conversion  
 */
	public int xConvertToP( double xVal ){
		// The ratio is mapped onto 0 to pWidth-1 and rounded half up. xMin goes to 0 and xMax to
		// pWidth-1. If xMax equals xMin the division is by zero.
		return (int) Math.round( Math.floor( 0.5 + (pWidth - 1)
				* ((xVal - params.xMin) / (params.xMax - params.xMin))));
	}

/**
 * Converts the x value in ratio form to a 0.5 centered 'double' plot area pixel value
 * using standard conversion methods.
 *
 * @param xVal x ratio for conversion  
 */
	public double xConvertToPD( double xVal ){
		return 0.5 + (pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin);
	}

/**
 * Converts the x value in double floating point pixel form into ratio form using
 * standard conversion methods.
 *
 * @param xPVal screen pixel value  
 */
	public double xConvertToR ( double xPVal ){
		// This is the inverse of xConvertToPD. Pixel 0.5 maps back to xMin.
		return params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1);
	}

/**
 * Converts the y value in ratio form to an integer plot area pixel value
 * using standard conversion methods.
 *
 * @param yVal y ratio for conversion  
 */
	public int yConvertToP( double yVal ){
		// The y axis is flipped because screen y grows downward. yMax maps to 0 and yMin to
		// pHeight-1.
		return (int) Math.round( Math.floor( 0.5 + (pHeight - 1)
				* ((params.yMax - yVal) / (params.yMax - params.yMin))));
	}

/**
 * Converts the y value in ratio form to a 0.5 centered 'double' plot area
 * pixel value using standard conversion methods.
 *
 * @param yVal y ratio for conversion  
 */
	public double yConvertToPD( double yVal ){
		return 0.5 + (pHeight - 1) * (params.yMax - yVal) / (params.yMax - params.yMin);
	}

/**
 * Converts the y value in double floating point pixel form into ratio form using
 * standard conversion methods.
 *
 * @param yPVal screen pixel value  
 */
	public double yConvertToR ( double yPVal ) {
		return params.yMax - (yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1);
	}
}
