package interpolation.nwtnntrp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * The interpolant which calculates the Newton interpolation based on the
 * currently selected points.
 *
 */
public class Interpolant {
	
	
	/**
	 * HTML entity for the PI symbol.
	 */
	private static final String HTML_PI = "&#960;";
	
	
	/**
	 * The set of interpolatable points for this interpolant.
	 */
	private ArrayList points;
	
	/**
	 * The set of coefficients for the interpolant polynomial.
	 */
	private ArrayList coeff;

	
	/**
	 * Creates an interpolant.
	 */
	public Interpolant() {
		this.points = new ArrayList();
		this.coeff = new ArrayList();
	}

	/**
	 * Adds a coordinate's point to the interpolant.
	 * 
	 * @param p the point to add
	 */
	public void addPoint(Point p) {
		
		// Selection is set first; the click handler in GraphicsField skips selected points.
		double c;
		p.setSelected(true);
		// Newton form: the new coefficient is the residual of the current polynomial, divided by
		// the product of (x - xi) over the existing points. Adding (0,1) and then (1,3) gives
		// coefficients 1 and (3 - 1) / 1 = 2, i.e. 1 + 2x. An X already present divides by zero,
		// giving an infinite or NaN coefficient.
		c = p.getY() - eval(p.getX());
		
		ListIterator pItr = points.listIterator();
		while (pItr.hasNext()) {
			c = c / (p.getX() - ((Point)pItr.next()).getX());
		}
		
		// Must follow the eval call above, which may use only the earlier points.
		points.add(p);
		coeff.add(new Double(c));
	}	
	
	/**
	 * Evaluates the interpolant at the specified location.
	 * 
	 * @param x the location at which to evaluate the interpolant
	 * @return the y value of the interpolant at x
	 */
	public double eval(double x) {
		// Sums ck times the product of (x - xi) for i < k. With coefficients 1 and 2 on points 0
		// and 1, eval(2) = 1 + 2 * 2 = 5. With no points it returns 0.
		double val = 0;
		double multiplier = 1;
		
		ListIterator pItr = points.listIterator();
		ListIterator cItr = coeff.listIterator();
		while (pItr.hasNext()) {
			val += multiplier * ((Double)cItr.next()).doubleValue();
			multiplier *= x - ((Point)pItr.next()).getX();
		}
		
		return val;
	}
	
	/**
	 * Gets the HTML formatted String equation for the interpolant's
	 * coefficients.
	 * 
	 * @return the equation of this interpolant
	 */
	public String getCoeffEq() {
		if (this.noPoints()) { return ""; }
		
		StringBuffer sb = new StringBuffer("<html><nobr>" +
				"p<sub>" + (coeff.size() - 1) + "</sub> =</nobr> ");
		String summand = "";
		DecimalFormat df = new DecimalFormat("#.###");
		
		ListIterator cItr = coeff.listIterator();
		while (cItr.hasNext()) {
			summand = df.format(((Double)cItr.next()).doubleValue());
			// Rounding can turn a tiny negative coefficient into "-0".
			if ("-0".equals(summand)) {
				summand = "0";
			}
			// Only the first term keeps its own sign. Later negative terms print as " - " plus the
			// magnitude, e.g. 1 and -2.5 give "1π1 - 2.5π2".
			if (cItr.previousIndex() == 0) {
				sb.append("<nobr>" + summand +
					HTML_PI + "<sub>1</sub></nobr>");
			} else if (summand.charAt(0) == '-') {
				sb.append(" - <nobr>" + summand.substring(1) +
						HTML_PI + "<sub>" + cItr.nextIndex() +
						"</sub></nobr>");
			} else {
				sb.append(" + <nobr>" + summand +
						HTML_PI + "<sub>" + cItr.nextIndex() +
						"</sub></nobr>");
			}
		}
		
		sb.append("</html>");
		return sb.toString();
	}

	/**
	 * Tests to see if the interpolant contains any points.
	 * 
	 * @return true if the interpolant contains no points
	 */
	public boolean noPoints() {
		if (points.size() == 0) {
			return true;
		} else {
			return false;
		}		
	}

	/**
	 * Deselects all points and empties the interpolant.
	 */
	public void reset() {
		// Flags are cleared so the same Point objects can be selected again by clicks.
		ListIterator pItr = points.listIterator();
		while (pItr.hasNext()) {
			((Point)pItr.next()).setSelected(false);
		}
		points.clear();
		coeff.clear();
	}
}
