/*
 * Plots one or more sampled signals as small dots over labelled axes in a Swing panel, and can
 * keep older signals as fading history. calculateLabels measures the tick labels to set the
 * margins (pLeft, pTop) and the plot size (pWidth, pHeight). It runs lazily from paintComponent
 * whenever doFullRepaint is set by a resize, a new signal or new parameters. The conversion
 * methods map data values to pixel offsets inside the plot area from params and those sizes, so
 * they give meaningful results only after that layout pass. getPreferredSize repeats the label
 * measurement with local variables, so it never changes the fields used for drawing.
 */
package fft.itrmthds;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JPanel;

public class GraphicsField extends JPanel {
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * A null font leaves the graphics context's current font in place; the checks before setFont
     * skip it.
     */
    private static final Font AXES_FONT = null;
    private static final Point2D ABOVE = new Point2D.Double(0,1);
    private static final Point2D BELOW = new Point2D.Double(0,-1);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1,0);
    /**
     * Pairs a measured text layout with the data value at which its tick and label are placed.
     */
    private static class Label {
    	private TextLayout str;
    	private double value;
    }
    
	private GraphParameters params;
	/**
	 * Pixel size of the plotting area, excluding the label margins; written only by
	 * calculateLabels.
	 */
	private int pWidth, pHeight;
    /**
     * Offsets of the plotting area from the inset corner; x-axis labels and signals are placed
     * relative to these.
     */
    private int pLeft, pTop;
    /**
     * Set whenever labels, margins or the width cap must be recomputed before the next paint;
     * paintComponent clears it.
     */
    private boolean doFullRepaint;
    private ArrayList xLabels;
    private ArrayList yLabels;
    private Color mainColor;
    private boolean fade;
    private boolean logScale;
    /**
     * Slot 0 holds the newest signal and higher slots hold older ones; null slots are skipped when
     * drawing. There are six slots with fade and one without.
     */
    private double[][] discreteSignals;
    
    GraphicsField(Color primaryColor, boolean showFade, boolean logScaleTicks) {
        super();
        setOpaque(true);
        params = new GraphParameters(0, 1, -2, 2.01);
        mainColor = primaryColor;
        fade = showFade;
        logScale = logScaleTicks;
        if (fade) discreteSignals = new double[6][];
        else discreteSignals = new double[1][];
        doFullRepaint = true;
        
        // A new size changes the pixels available, so margins and pWidth must be recomputed, and
        // repaint starts that pass.
        addComponentListener(new ComponentAdapter() {
        	public void componentResized(ComponentEvent e) {
        		doFullRepaint = true;
        		repaint();
        	}
        });
    }
    
    private void calculateLabels(Graphics2D g) {
    	// Integer division truncates toward zero, so this and the next line move the first tick to
    	// the smallest multiple of the step at or above yLabelMin. For min 7 and step 5 it gives
    	// 5, then 10; for min -7 it gives -5 directly.
    	int yLabelVal = (params.yLabelMin/params.yLabelStep)*params.yLabelStep;
    	if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
    	yLabels = new ArrayList();
    	Label yLabel = null;
    	for(; yLabelVal<=params.yLabelMax; yLabelVal += params.yLabelStep) {
    		StringBuffer yltsb = new StringBuffer();
			// In log scale a leading "2" is the base, and the transform below shrinks and raises
			// the rest of the string, from index 1 to the end, as its exponent.
			if (logScale) yltsb.append("2");
			int tVal = yLabelVal;
    		if (tVal < 0) {tVal *= -1; yltsb.append("-");}
	    	switch (params.yLabelScale) {
	    		// The tick value is an integer count of 10^yLabelScale. Scale -1 prints 25 as
	    		// "2.5", and scale 1 prints 25 as "250". Other scales use e-notation. The
	    		// scale itself is printed as the exponent, so 25 at scale 2 prints as "25e2".
	    		case -1: yltsb.append(String.valueOf(tVal/10)); yltsb.append("."); 
	    			yltsb.append(String.valueOf(tVal%10)); break;
	    		case 0: yltsb.append(String.valueOf(tVal)); break;
	    		case 1: yltsb.append(String.valueOf(10*tVal)); break;
	    		default: yltsb.append(String.valueOf(tVal)); yltsb.append("e");
	    				 yltsb.append(String.valueOf(params.yLabelScale));
	    				 break;
	    	}
	    	AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
	    	if (logScale) {
	    		yAttStr.addAttribute(TextAttribute.TRANSFORM, new AffineTransform(0.82,0,0,0.82,0,-2.5), 1, yltsb.length());
	    	}
	    	yLabel = new Label();
	    	yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
	    	// The tick's data position is its integer count times 10^scale, so 25 at scale -1 is
	    	// placed at 2.5.
	    	yLabel.value = yLabelVal*Math.pow(10, params.yLabelScale);
	    	yLabels.add(yLabel);
    	}
		
		// Use the last (topmost) Y-label to determine pTop
		if (logScale) {
			pTop = 7;
			if (yLabel != null) pTop = (int)Math.round(7 + yLabel.str.getBounds().getHeight()/2.0);
		} else {
			pTop = 4;
			if (yLabel != null) pTop = (int)Math.round(4 + yLabel.str.getBounds().getHeight()/2.0);
		}
		
		// Find the longest Y-label to determine pLeft
		pLeft = 0;
		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext()) {
			yLabel = (Label)yLabelItr.next();
			if (pLeft < yLabel.str.getBounds().getWidth()) {
				pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
			}
		}
		pLeft += 9; // room for the y-ticks and gap
    	
		// Same rounding as for the y ticks: it starts at the first multiple of the x step not
		// below xLabelMin.
		int xLabelVal = (params.xLabelMin/params.xLabelStep)*params.xLabelStep;
    	if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
    	xLabels = new ArrayList();
    	Label xLabel = null;
    	for(; xLabelVal<=params.xLabelMax; xLabelVal += params.xLabelStep) {
    		StringBuffer xltsb = new StringBuffer();
			int tVal = xLabelVal;
    		if (tVal < 0) {tVal *= -1; xltsb.append("-");}
	    	switch (params.xLabelScale) {
	    		case -1: xltsb.append(String.valueOf(tVal/10)); xltsb.append("."); 
	    			xltsb.append(String.valueOf(tVal%10)); break;
	    		case 0: xltsb.append(String.valueOf(tVal)); break;
	    		case 1: xltsb.append(String.valueOf(10*tVal)); break;
	    		default: xltsb.append(String.valueOf(tVal)); xltsb.append("e");
	    				 xltsb.append(String.valueOf(params.xLabelScale));
	    				 break;
	    	}
	    	AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
	    	xLabel = new Label();
	    	xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
	    	xLabel.value = xLabelVal*Math.pow(10, params.xLabelScale);
	    	xLabels.add(xLabel);
    	}
		
		// Find the final right X-label to determine pRight
		int pRight = 4;
		// The last x label is centered on its tick at the right end, so half its width plus 4
		// keeps it from being clipped.
		if (xLabel != null) pRight = (int)Math.round(4 + xLabel.str.getBounds().getWidth()/2.0);

		// Find the tallest X-label to determine pBottom
		int pBottom = 0;
		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext()) {
			xLabel = (Label)xLabelItr.next();
			if (pBottom < xLabel.str.getBounds().getHeight()) {
				pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
			}
		}
		pBottom += 7; // room for the x-ticks and gap
    	
    	// Set pWidth & pHeight to stabilize graphics field given the labels
		pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
    	// With a signal present the width is capped at 1 + 3*2^(7 - round(log2(len-2)))*(len-1).
    	// For 18 samples that is 2^3 = 8, giving 1 + 24*17 = 409; for 130 samples it is 1, giving
    	// 1 + 3*129 = 388.
    	if (discreteSignals[0] != null) {
    		int logFactor = 7 - (int)Math.round(Math.log((double)(discreteSignals[0].length-2))/Math.log(2.0));
    		int mFactor = (int)Math.pow(2.0,(double)logFactor);
    		pWidth = Math.min(pWidth, 1 + 3*mFactor*(discreteSignals[0].length-1));
    	} 
		
		pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }
    
    public Dimension getMaximumSize() {
		if (isMaximumSizeSet()) return super.getMaximumSize();
		else return getPreferredSize();
	}

    public Dimension getPreferredSize() {
		Dimension spf = super.getPreferredSize();
		
    	// getGraphics gives null while the panel is not displayable, so sizing by label metrics is
    	// only possible after that; otherwise the fallback branch is used.
    	if (!isPreferredSizeSet() && getGraphics() != null) {
    		// Determine preferred size of component based on number of pixels allowed for data (pWidth)
	    	Graphics2D g = (Graphics2D)getGraphics();
	    	// The font is restored before returning because the Graphics obtained here is used
	    	// only to measure.
	    	Font saveF = g.getFont();
    		if (AXES_FONT != null) g.setFont(AXES_FONT);
	    	
	    	// Same label building as calculateLabels, kept in local variables so that sizing does
	    	// not disturb the layout used by paintComponent.
	    	int yLabelVal = (params.yLabelMin/params.yLabelStep)*params.yLabelStep;
	    	if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
	    	ArrayList sizingYLabels = new ArrayList();
	    	Label yLabel = null;
	    	for(; yLabelVal<=params.yLabelMax; yLabelVal += params.yLabelStep) {
	    		StringBuffer yltsb = new StringBuffer();
				if (logScale) yltsb.append("2");
				int tVal = yLabelVal;
	    		if (tVal < 0) {tVal *= -1; yltsb.append("-");}
		    	switch (params.yLabelScale) {
		    		case -1: yltsb.append(String.valueOf(tVal/10)); yltsb.append("."); 
		    			yltsb.append(String.valueOf(tVal%10)); break;
		    		case 0: yltsb.append(String.valueOf(tVal)); break;
		    		case 1: yltsb.append(String.valueOf(10*tVal)); break;
		    		default: yltsb.append(String.valueOf(tVal)); yltsb.append("e");
		    				 yltsb.append(String.valueOf(params.yLabelScale));
		    				 break;
		    	}
		    	AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
		    	if (logScale) yAttStr.addAttribute(TextAttribute.TRANSFORM, new AffineTransform(0.82,0,0,0.82,0,-2.5), 1, yltsb.length());
		    	yLabel = new Label();
		    	yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
		    	yLabel.value = yLabelVal*Math.pow(10, params.yLabelScale);
		    	sizingYLabels.add(yLabel);
	    	}
	    	
	    	// Starts at the non-log padding; log scale raises the base to 7 to make room for the
	    	// raised exponent.
	    	int sizingPTop = 4;
    		if (logScale) {
    			sizingPTop = 7;
    			if (yLabel != null) sizingPTop = (int)Math.round(7 + yLabel.str.getBounds().getHeight()/2.0);
    		} else 
    			if (yLabel != null) sizingPTop = (int)Math.round(4 + yLabel.str.getBounds().getHeight()/2.0);
			
			int sizingPLeft = 0;
			ListIterator yLabelItr = sizingYLabels.listIterator();
			while (yLabelItr.hasNext()) {
				yLabel = (Label)yLabelItr.next();
				if (sizingPLeft < yLabel.str.getBounds().getWidth()) {
					sizingPLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
				}
			}
			sizingPLeft += 9;
	    			
    		int xLabelVal = (params.xLabelMin/params.xLabelStep)*params.xLabelStep;
	    	if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
	    	ArrayList sizingXLabels = new ArrayList();
	    	Label xLabel = null;
	    	for(; xLabelVal<=params.xLabelMax; xLabelVal += params.xLabelStep) {
	    		StringBuffer xltsb = new StringBuffer();
				int tVal = xLabelVal;
	    		if (tVal < 0) {tVal *= -1; xltsb.append("-");}
		    	switch (params.xLabelScale) {
		    		case -1: xltsb.append(String.valueOf(tVal/10)); xltsb.append("."); 
		    			xltsb.append(String.valueOf(tVal%10)); break;
		    		case 0: xltsb.append(String.valueOf(tVal)); break;
		    		case 1: xltsb.append(String.valueOf(10*tVal)); break;
		    		default: xltsb.append(String.valueOf(tVal)); xltsb.append("e");
		    				 xltsb.append(String.valueOf(params.xLabelScale));
		    				 break;
		    	}
		    	AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
		    	xLabel = new Label();
		    	xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
		    	xLabel.value = xLabelVal*Math.pow(10, params.xLabelScale);
		    	sizingXLabels.add(xLabel);
	    	}
			
			int sizingPRight = 4;
			if (xLabel != null) sizingPRight = (int)Math.round(4 + xLabel.str.getBounds().getWidth()/2.0);

			int sizingPBottom = 0;
			ListIterator xLabelItr = sizingXLabels.listIterator();
			while (xLabelItr.hasNext()) {
				xLabel = (Label)xLabelItr.next();
				if (sizingPBottom < xLabel.str.getBounds().getHeight()) {
					sizingPBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
				}
			}
			sizingPBottom += 7;
	    	
	    	g.setFont(saveF);
	    	int extraPWidth = sizingPLeft + sizingPRight + getInsets().left + getInsets().right;
	    	int extraPHeight = sizingPTop + sizingPBottom + getInsets().top + getInsets().bottom;
	    	// The preferred data width matches the cap calculateLabels applies to an 18-sample
	    	// signal: 1 + 3*8*(1+16) = 409 pixels, plus margins and insets. The height is taken
	    	// unchanged from the superclass.
	    	int logFactor = 3;
	    	int mFactor = (int)Math.pow(2.0,(double)logFactor);
	    	
	    	return new Dimension(extraPWidth + 1 + 3*mFactor*(1 + (int)Math.pow(2,4)), (int)spf.getHeight());
	    	
		} else {
        	// Fall back to a default size if the superclass's width is too small
        	if (spf.getWidth() < 50) spf.setSize(350,160);
        	return spf;
        }
	}
	
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D) oldG;
        // The colour, font and transform are saved so they can be restored at the end, since the
        // same Graphics is handed on to other painting.
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        // Shifts the origin inside the border, so that pLeft and pTop are measured from the inset
        // corner.
        g.translate(getInsets().left,getInsets().top);
        
        if (AXES_FONT != null) g.setFont(AXES_FONT);
        // The layout is computed with the same graphics and font used for drawing, so the measured
        // label bounds match what is painted.
        if (doFullRepaint) {
        	calculateLabels(g);
        	doFullRepaint = false;
        }

        // Clear the background
        Rectangle2D backgroundR = new Rectangle2D.Double(0,0,getWidth()-getInsets().left-getInsets().right,
        		getHeight()-getInsets().top-getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        g.setColor(AXES_COLOR);
        
        // Paint y-axis, y-labels, & ticks
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1); 
        g.draw(yAxisLine);
        
        if (logScale) {
        	// Log-scale labels are left-aligned at one shared x: the smallest left edge that keeps
        	// every label 3 pixels clear of the axis. They are also drawn one pixel lower.
        	float minLeft = Float.MAX_VALUE;
        	ListIterator yLblItr = yLabels.listIterator();
        	while (yLblItr.hasNext()) {
        		Label yLabel = (Label)yLblItr.next();
        		minLeft = Math.min((float)(pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3.0), minLeft);
        	}
        	ListIterator yLblItr1 = yLabels.listIterator();
        	while (yLblItr1.hasNext()) {
        		Label yLabel = (Label)yLblItr1.next();
        		int vCenter = yConvertToP(yLabel.value) + pTop;
        		yLabel.str.draw(g, minLeft, (float)(vCenter - yLabel.str.getBounds().getHeight()/2.0 - yLabel.str.getBounds().getY() + 1.0));
        		// The tick runs from just inside the axis to 4 pixels into the plot area.
        		Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
        		g.draw(yTick);
        	}
        } else {
	        ListIterator yLblItr = yLabels.listIterator();
	        while (yLblItr.hasNext()) {
	        	Label yLabel = (Label)yLblItr.next();
	        	int vCenter = yConvertToP(yLabel.value) + pTop;
	        	// Right-aligned 3 pixels left of the axis. Subtracting the bounds' x and y turns
	        	// the layout bounds into the baseline origin that draw expects, which centres the
	        	// text vertically on the tick.
	        	yLabel.str.draw(g, (float)(pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3.0),
	        			(float)(vCenter - yLabel.str.getBounds().getHeight()/2.0 - yLabel.str.getBounds().getY()));
	        	Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
	        	g.draw(yTick);
	        }
        }

        // Paint x-axis, x-labels, & ticks
        Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1); 
        g.draw(xAxisLine);
        
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
        	Label xLabel = (Label)xLblItr.next();
        	int hCenter = xConvertToP(xLabel.value) + pLeft;
        	// Centred horizontally on its tick, with the top of the text 3 pixels below the plot
        	// area.
        	xLabel.str.draw(g, (float)(hCenter - xLabel.str.getBounds().getWidth()/2.0 - xLabel.str.getBounds().getX() + 1.0), 
        			(float)(pTop + pHeight + 3.0 - xLabel.str.getBounds().getY()));
        	Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter, pTop + pHeight - 1);
        	g.draw(xTick);
        }

        // Set color for whatever gets graphed on the field
        g.translate(pLeft,pTop);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        // Paints column pWidth, just right of the last plot column, in the background colour.
        Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1); 
        g.draw(rhsCorrection);
        // Each channel is held as its distance from white. The loop below shrinks that distance by
        // 1.6 once per older slot to give the oldest slot's paler shade. With six slots a main red
        // of 0 has distance 255/1.6^5 ≈ 24, giving 231 for the oldest.
        float historyR = 255-mainColor.getRed();
        float historyG = 255-mainColor.getGreen();
        float historyB = 255-mainColor.getBlue();
        for(int i=1;i<discreteSignals.length;i++) { //fade the color for the history
        	historyR /= 1.6f;
        	historyG /= 1.6f;
        	historyB /= 1.6f;
        }
        // Slots are drawn from oldest to newest, so the newest signal is painted over the history.
        for (int j = discreteSignals.length-1; j>=0; j--) { 
	    	if (discreteSignals[j] != null) {
	    		// This is round(128/len): 32 samples give 4 and get cross marks, while 37 samples
	    		// give round(3.46) = 3 and get only the 2x2 square.
	    		int meshPntFactor = (int)Math.round(Math.pow(2,7)/discreteSignals[j].length);
	        	g.setColor(new Color(Math.round(255 - historyR), Math.round(255 - historyG), Math.round(255 - historyB)));
	        	// Samples are spaced evenly across the x range. Sample n sits at n*deltaX,
	        	// measured from xMin.
	        	double deltaX = (params.xMax - params.xMin)/(discreteSignals[j].length - 1);
		    	for(int n=0; n < discreteSignals[j].length; n++) {
		    		int xPxl = xConvertToP(params.xMin + n*deltaX);
		    		// Only the y range is checked; a sample outside it is skipped rather than
		    		// clipped to the edge.
		    		if (discreteSignals[j][n] > params.yMax || discreteSignals[j][n] < params.yMin) continue;
		    		int yPxl = yConvertToP(discreteSignals[j][n]);
		    		// The 2x2 square's top-left is one pixel up and left of the sample's pixel.
		    		Rectangle2D point = new Rectangle2D.Double(xPxl-1,yPxl-1, 2, 2);
		            g.draw(point);
		            g.fill(point);
		            if (meshPntFactor >= 4) {
		            	// Sparse signals also get a plus sign with 5-pixel arms, centred on the
		            	// sample pixel, to make each point more visible.
		            	Rectangle2D vRect = new Rectangle2D.Double(xPxl,yPxl-2, 1, 5);
		            	g.fill(vRect);
		            	Rectangle2D hRect = new Rectangle2D.Double(xPxl-2,yPxl, 5, 1);
		            	g.fill(hRect);
		            }
		    	}
	    	}
	    	// The colour is stepped back toward the main colour after every slot, including null
	    	// ones. This keeps each slot's shade tied to its position, so slot 0 gets the main
	    	// colour.
	    	historyR *= 1.6f;
        	historyG *= 1.6f;
        	historyB *= 1.6f;
        }

        // Restores the state saved at the start so later painting with this Graphics is
        // unaffected.
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }
    
    /**
     * All history slots are cleared, but doFullRepaint is not set, so the margins and width cap
     * keep their last computed values until a resize, a new signal or new parameters.
     */
    void resetDiscreteSignals() {
    	for (int i=0; i<discreteSignals.length; i++) {
    		discreteSignals[i] = null;
    	}
    	repaint();
    }
    
    /**
     * Every slot moves one place older and the oldest is dropped. The array is stored by
     * reference, and a full layout pass is requested because the width cap depends on its length.
     */
    void setNextDiscreteSignal(double[] values) {
    	for (int i=discreteSignals.length-1; i > 0; i--) {
    		discreteSignals[i] = discreteSignals[i-1];
    	}
    	discreteSignals[0] = values;
    	doFullRepaint = true;
    	repaint();
    }
    
    /**
     * Nothing is repainted here; the new parameters take effect on the next paint, when the layout
     * is recomputed.
     */
    void setParameters(GraphParameters gp) {
    	params = gp;
    	doFullRepaint = true;
    }
    
    /**
     * Maps xMin to 0 and xMax to pWidth-1, rounding to the nearest pixel. With pWidth 409 and x
     * range 0..1, x = 0.5 gives floor(0.5 + 204) = 204.
     */
    public int xConvertToP(double xVal) { return (int)Math.round(Math.floor( 0.5 + (pWidth-1)*((xVal - params.xMin)/(params.xMax - params.xMin))));}
    /**
     * Unrounded form of the same mapping, with the extra 0.5 placed at the pixel's centre;
     * xConvertToR is its exact inverse.
     */
    public double xConvertToPD(double xVal) {return 0.5 + (pWidth-1)*(xVal - params.xMin)/(params.xMax - params.xMin);}
    public double xConvertToR(double xPVal) {return params.xMin + (xPVal - .5)*(params.xMax - params.xMin)/(pWidth-1);}
    /**
     * Y is flipped for screen coordinates: yMax maps to row 0 and yMin to row pHeight-1.
     */
    public int yConvertToP (double yVal) {return (int)Math.round(Math.floor( 0.5 + (pHeight-1)*((params.yMax - yVal)/(params.yMax - params.yMin))));}
    public double yConvertToPD (double yVal) {return 0.5 + (pHeight-1)*(params.yMax - yVal)/(params.yMax - params.yMin);}
    /**
     * Exact inverse of yConvertToPD, taking a pixel position back to a data value.
     */
    public double yConvertToR (double yPVal) {return params.yMax - (yPVal - .5)*(params.yMax - params.yMin)/(pHeight-1);}

}
