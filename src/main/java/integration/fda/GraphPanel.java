/*
 * Paints, for one Expression and one Method, the function curve, the expression the Method returns
 * for xBar and h, the tangent from the function's derivative at xBar, a line with that
 * expression's slope at xBar, the sample points and the point at xBar. FDA supplies the inputs
 * through the setters, and each setter repaints. Until both the expression and the method are set,
 * only the white background is painted.
 */
package integration.fda;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import Jama.Matrix;

public class GraphPanel extends JPanel {
    
	/**
	 * Zoom is reset to 40 pixels per unit on every paint.
	 */
	protected double zoom, centerX, centerY, tick, xBar, h;
	double rangeX, rangeY;
	String tickString;
	Expression exp;
	Method method;
	Matrix matrix;
	
    public GraphPanel() {
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                			BorderFactory.createEmptyBorder(0, 4, 4, 0), "Function and Slope", TitledBorder.CENTER , TitledBorder.BELOW_TOP),
                BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                			BorderFactory.createLoweredBevelBorder())));
    }
    
    public void setFunction(Expression function) {
    	exp = function;
    	repaint();
    }

    public void setXBar(double x) {
    	xBar = x;
    	repaint();
    }
    
    public void setH(double h) {
    	this.h = h;
    	repaint();
    }
    
    public void setMethod(Method method) {
    	this.method = method;
    	repaint();
    }
    
    public void clear() {
    	repaint();
    }
    
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG); 
        Graphics2D g = (Graphics2D)oldG;
        // The incoming Graphics is shared with the rest of the painting, so the transform is
        // restored at both exits.
        AffineTransform saveT = g.getTransform();        
        // Inner size, excluding the border insets.
        double width = getWidth()-(getInsets().left+getInsets().right);
        double height = getHeight()-(getInsets().top+getInsets().bottom);
        
        Rectangle2D backgroundR = new Rectangle2D.Double(getInsets().left, getInsets().top, width, height);
        g.setColor(Color.WHITE);        
        g.fill(backgroundR);

        zoom = 40;
        centerX = getInsets().left+width/2;
        centerY = getInsets().top+height/2;        
        // Puts the origin at the panel center; y values are negated when drawn because screen y
        // grows downward.
        g.translate(centerX, centerY);
        if(exp == null || method == null) {
        	g.setTransform(saveT);
        	return;
        }          
        // draw axes
        g.setColor(Color.LIGHT_GRAY);
        g.draw(new Line2D.Double(-width/2+10, 0, width/2-10, 0));
        g.draw(new Line2D.Double(0, -height/2+10, 0, height/2-10));
        
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // draw function
        g.setColor(Color.BLUE);   
        double startX = -10, startY = 0, endX = 10;
        double precision = 0.05;
        // Set whenever a point falls outside the drawable area, so the next visible point starts a
        // new segment instead of joining across the gap, as near x = 0 for 1/x.
        boolean noGo = true;
        // Samples x from -10 to 10 in steps of 0.05, about 400 points; at zoom 40 a 300-pixel-wide
        // inner area shows only |x| < 3.75.
        for(double i = -10; i < endX; i+=precision) {        	
        	double calc = exp.evaluate(i);        	
        	if(-width/2 < i*zoom && i*zoom < width/2 && -height/2 < calc*zoom && calc*zoom < height/2) {
        		if(noGo)
        			noGo = false;
        		else
        			g.draw(new Line2D.Double(startX*zoom, -startY*zoom, i*zoom, -calc*zoom));	
        	}
        	else
        		noGo = true;
        	startX = i;
        	startY = calc;        	
        }

        // draw interpolated function
        g.setColor(new Color(15,173,0));
        
        // Rebuilt on every paint from the current xBar and h.
        Expression interpolated = method.polynomialInterpolation(exp, xBar, h);
        
        startX = -10; startY = 0; endX = 10;
        noGo = true;
        for(double i = -10; i < endX; i+=precision) {        	
        	double calc = interpolated.evaluate(i);        	
        	if(-width/2 < i*zoom && i*zoom < width/2 && -height/2 < calc*zoom && calc*zoom < height/2) {
        		if(noGo)
        			noGo = false;
        		else
        			g.draw(new Line2D.Double(startX*zoom, -startY*zoom, i*zoom, -calc*zoom));	
        	}
        	else
        		noGo = true;
        	startX = i;
        	startY = calc;        	
        }
        
        double[] samples = method.getSamples();
        double y = exp.evaluate(xBar);
        // draw tangent line
        g.setColor(Color.BLACK);
        // Line through (xBar, f(xBar)) with slope from evaluateDerivative, extended to 10 pixels
        // inside each edge, converted to units by dividing by zoom.
        double m = exp.evaluateDerivative(xBar), x0 = (-width/2+10)/zoom, y0 = (x0-xBar)*m+y;
        double x1 = (width/2-10)/zoom, y1 = (x1-xBar)*m+y;
        g.draw(new Line2D.Double(x0*zoom, -y0*zoom, x1*zoom, -y1*zoom));        
        
        // draw approximation line        
        g.setColor(Color.LIGHT_GRAY);
        // Same construction, using the slope and value of the interpolated expression at xBar.
        m = interpolated.evaluateDerivative(xBar);
        x0 = (-width/2+10)/zoom;
        y0 = (x0-xBar)*m+interpolated.evaluate(xBar);
        x1 = (width/2-10)/zoom;
        y1 = (x1-xBar)*m+interpolated.evaluate(xBar);
        g.draw(new Line2D.Double(x0*zoom, -y0*zoom, x1*zoom, -y1*zoom));        
        
        for(int i = 0; i < samples.length; i++) {
        	// Offsets scale by h: xBar 0.1, h 0.001 and offset -2 give x = 0.098.
        	double x = xBar+h*samples[i];
            g.setColor(new Color(255,128,128));
            // The 4-pixel dot is shifted by 2 so it centers on the point, with y negated like the
            // curves.
            g.fillOval((int)(x*zoom-2), -(((int)(exp.evaluate(x)*zoom))+2), 4, 4);	
        }
        // draw point
        g.setColor(Color.RED);
        g.fillOval((int)(xBar*zoom-2), -(((int)(y*zoom))+2), 4, 4);
        
        g.setTransform(saveT);     
    }
}
