/*
 * Holds static display settings shared by the panels: the number format for matrix cells, the
 * colors that mark changed values, cursors, and a family of fonts derived from one default font.
 * initializeGlobals must run before anything formats numbers, because numberFormat stays null
 * until then. Either setDefaultFont overload may replace the default font later, and each one
 * rebuilds the derived fonts from it.
 */
package least_square.GivensQR;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;

public abstract class Globals{

	// -- Number format and colors
    
	public static int			NUM_DIGITS;
	/**
	 * Built from the default locale, so the decimal separator follows the platform;
	 * MatrixPanel.getValue falls back to locale parsing for that reason.
	 */
	public static NumberFormat   	numberFormat;
	public static final Color 		defaultColor = Color.black;
	/**
	 * MatrixPanel's cell renderer paints ChangedValue cells in this color and all others in
	 * defaultColor.
	 */
	public static final Color 		changedValueColor = new Color(220,0,0);


	// -- Cursors
	
	public static final Cursor   	crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor   	defaultCursor   = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor		handCursor 	= new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor		waitCursor 	= new Cursor(Cursor.WAIT_CURSOR);
	public static final Cursor		textCursor 	= new Cursor(Cursor.TEXT_CURSOR);

    
	// -- Fonts
	
	public static final int        		defaultSize    = 12;

    /**
     * Set by every initializer and font setter.
     */
    public static boolean     			initialized = false;
    
	public static Font         		defaultFont;
	public static Font         		plainFont;
	public static Font         		boldFont;
	public static Font         		largeFont;
	public static Font         		largeBoldFont;
	public static Font         		subscriptFont;
	

	
	/**
	 * Fixes exactly NUM_DIGITS fraction digits with no grouping. In an English locale 2.5 becomes
	 * "2.500" and 1234.5678 becomes "1234.568".
	 */
	public static void initializeGlobals(){
		initialized = true;
		defaultFont = new Font(null);
		setExtendedFonts();
		numberFormat = NumberFormat.getInstance();
		NUM_DIGITS = 3;
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);
	}


	 public static void setDefaultFont(Font _defaultFont){
        initialized = true;
        defaultFont = _defaultFont;
	    setExtendedFonts();

    }

    public static void setDefaultFont(String defaultFontName){
        initialized = true;
        defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
        setExtendedFonts();
    }
    
    /**
     * Sizes are relative to defaultFont. With setDefaultFont("Courier") at size 12, largeFont and
     * largeBoldFont are 15 and subscriptFont is 9.
     */
    private static void setExtendedFonts(){
	plainFont = defaultFont;
	boldFont = defaultFont.deriveFont(Font.BOLD);
	largeFont = defaultFont.deriveFont((float)defaultFont.getSize()+3);
	largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize()+3);
	subscriptFont = defaultFont.deriveFont((float)defaultFont.getSize()-3);
    }

	

}
