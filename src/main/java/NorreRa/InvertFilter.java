package NorreRa;

import java.awt.image.RGBImageFilter;

/** 
 * This class extends the RGBImageFilter and implements the 
 * filterRGB() method, that's used to invert colors.
 * 
 */
public final class InvertFilter extends RGBImageFilter {

	InvertFilter() {
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		
		int a = rgb & 0xFF000000;
		
		// Inverts each 8-bit colour channel, for example 0x336699 becomes 0xCC9966. Alpha is kept
		// separately above.
		rgb = (0xFFFFFF - rgb) & 0xFFFFFF;
		
		return a | rgb;
		
	}
	
}
