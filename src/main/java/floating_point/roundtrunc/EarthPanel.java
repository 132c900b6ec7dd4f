package floating_point.roundtrunc;

import global.Model;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.math.BigDecimal;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Paints the earth image and the three surface-area results; it does its own arithmetic, the same
 * as Earth.
 */
public class EarthPanel extends JPanel {
	
	BufferedImage earthImg;
	int w, h;
	
	JTextField precision;
	String valuePI = "3.1415926535897932384626433832795028841971";
	
	public EarthPanel() {
		super();
		try {
			earthImg = ImageIO.read(Model.createImageFile("earth.jpg"));
		} catch (IOException e) {
		}
	}
	
	/**
	 * Must be called before the first paint, because paint and correctScale read this field.
	 */
	public void setTextField(JTextField tf){
		precision = tf;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		
		int top;
		top = getInsets().top;
		
		w = getWidth() - getInsets().left - getInsets().right;
		h = getHeight() - getInsets().top - getInsets().bottom;
		
		int imageX;
		// Centres the image within the area inside the insets; the text lines below start 70
		// pixels left of that.
		imageX = (w - earthImg.getWidth())/2 + getInsets().left;
		
		g.drawImage(earthImg, imageX - 20, getInsets().top, this);
		
		g.setFont(new Font("TimesRoman", Font.BOLD, 18));
		g.setColor(Color.black);
		g.drawString("Change in Surface Area (km^2)", imageX - 70, top+earthImg.getHeight()+30);
		
		/** Draw the calculation results below the image **/
		g.setFont(new Font("Arial", Font.BOLD, 12));
		g.setColor(Color.red);
		
		// Each result is worked out again on every paint, using the current field value and
		// HeightSelect.currentChange.
		// Each value goes on the line below its label, so that both fit in the panel's width.
		g.drawString("Exact Formula with " + precision.getText() + " Digits of Precision:", imageX - 70, top+earthImg.getHeight()+55);
		g.drawString(exactCalc(), imageX - 70, top+earthImg.getHeight()+70);
		g.setColor(Color.blue);
    	g.drawString("Approximate Formula with " + precision.getText() + " Digits of Precision:", imageX - 70, top+earthImg.getHeight()+90);
    	g.drawString(approxCalc(), imageX - 70, top+earthImg.getHeight()+105);
    	g.setColor(Color.BLACK);
    	g.drawString("Exact Formula with 32 Digits of Precision:", imageX - 70, top+earthImg.getHeight()+125);
    	g.drawString(correctCalc(), imageX - 70, top+earthImg.getHeight()+140);
	
	}
	
	public String exactCalc() {
		double radius = 6371.0;
	    
	    /* Round Pi to correct scale first */
	    BigDecimal x = new BigDecimal(valuePI);
	    // Pi is rounded to the chosen precision before any use, and every later step is rounded
	    // again.
	    x = correctScale(x);
	    
	    x = x.multiply(new BigDecimal("4.0"));
	    x = correctScale(x);
	    
	    /* Get the add on to the radius */
	    BigDecimal rad = new BigDecimal(radius + "");
	    BigDecimal y = rad.add(HeightSelect.currentChange);
	    
	    /* Calculate y now:  4*PI(radius + rand)^2 */
	    y = y.multiply(y); // now y is (radius + rand)^2
	    y = correctScale(y);
	    y = y.multiply(new BigDecimal(x + ""));
	    y = correctScale(y);
	    
	    rad = rad.multiply(rad);
	    rad = correctScale(rad);
	    /* Calculate x now:  4*PI*(radius)^2 */
	    x = x.multiply(rad); // now x is 4*PI*(radius)^2
	    x = correctScale(x);
	    
	    /* Find difference */
	    BigDecimal result = x.subtract(y);
	
	    /* absolute value */
	    result = result.abs();
	    result = correctScale(result);
	    
	    return result.toString();
	  }
	 
	  public String approxCalc() {
	    double radius = 6371.0;
	    
	    /* Round Pi to correct scale first */
	    BigDecimal x = new BigDecimal(valuePI);
	    
	    x = correctScale(x);
	    // 8πrd is the first-order term of 4π(r+d)² - 4πr².
	    x = x.multiply(new BigDecimal("8.0"));
	    x = correctScale(x);
	    
	    x = x.multiply(new BigDecimal(radius + ""));
	    x = x.multiply(HeightSelect.currentChange);
	    
	    return correctScale(x).toString();
	  }
	  
	  public String correctCalc() {
	    double radius = 6371.0;
	    
	    BigDecimal x = new BigDecimal(valuePI);
	    x = x.multiply(new BigDecimal("4.0"));
	
	    /* Get the add on to the radius */
	    BigDecimal rad = new BigDecimal(radius + "");
	    BigDecimal y = rad.add(HeightSelect.currentChange);
	    
	    /* Calculate y now:  4*PI(radius + rand)^2 */
	    y = y.multiply(y); // now y is (radius + rand)^2
	    y = y.multiply(new BigDecimal(x + ""));
	    
	    /* Calculate x now:  4*PI*(radius)^2 */
	    rad = rad.multiply(rad);
	    // The full-precision path rounds nothing until the return, so it is the reference the
	    // other results are measured against.
	    x = x.multiply(rad);
	
	    /* Find difference */
	    BigDecimal result = x.subtract(y);
	
	    /* absolute value */
	    result = result.abs();
	    
	    return correctScale(result).toString();
	  }
	  
	  /* Round the number passed in to the number of significant digits
	   * in the precision text field */
	  public BigDecimal correctScale(BigDecimal b) {
	    // Precision is read from the shared field on every call; an added minus sign raises it by
	    // one.
	    int scale = Integer.parseInt( precision.getText() );
	    boolean stillZero = true;
	    int pointIndex = b.toString().indexOf('.');
	    
	    if(pointIndex < 0) { pointIndex = b.toString().length(); }
	    
	    /* Add a significant digit if the number is negative */
	    if( !b.equals(b.abs()) ) { scale++; } 
	    
	    /* Slide the decimal point all the way to the left */
	    b = b.movePointLeft(pointIndex);
	    
	    /* Slide past the 0's */
	    int slideCount = slide(b);
	    b = b.movePointRight(slideCount);
	    
	    /* Remove the extra digits (by rounding) */
	    b = b.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
	    
	    /* Move the decimal point back */
	    b = b.movePointLeft(slideCount);
	    b = b.movePointRight(pointIndex);
	    
	    return b;
	  }
	  
	  /* Returns the number of 0's to the right of the decimal. */
	  public int slide(BigDecimal b) {
	    int slideRight = 0;
	    boolean stillZero = true;
	    
	    // Counts the zeros right after the point, stopping at the first nonzero digit.
	    for (int i = b.toString().indexOf('.')+1; i < b.toString().length(); i++) {
	      if ( b.toString().charAt(i) != '0' || stillZero != true ) {
	        stillZero = false;
	      }
	      else slideRight++;
	    }
	    
	    return slideRight;
	  }
}
