package least_square.ClassicalGramSchmidtQR;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;

/** Global class used for static constants and variables */

public abstract class Globals
{	
	/****************************************************************************
	*	 Global constants																									*
	*****************************************************************************/
	
	public static int NUM_DIGITS;

	
	// Colors
	public static final Color defaultColor 		= Color.black;
	public static final Color changedValueColor	= new Color(220, 0, 0);
	
	// Cursor
	public static final Cursor crossHairCursor	= new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor defaultCursor	= new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor handCursor		= new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor waitCursor		= new Cursor(Cursor.WAIT_CURSOR);
	public static final Cursor textCursor		= new Cursor(Cursor.TEXT_CURSOR);
	
	/****************************************************************************
	*	 Other global variables/objects/fonts															*
	*****************************************************************************/
	
	public static final int defaultSize = 12;		// Default font size
	
	public static NumberFormat numberFormat;
	public static boolean initialized = false;	// Used to track if initializeGlobals() has been called.
	
	public static Font defaultFont;
	public static Font plainFont;
	public static Font boldFont;
	public static Font largeFont;
	public static Font largeBoldFont;
	public static Font subscriptFont;
	
	
	/****************************************************************************
	*	 Other methods																										*
	*****************************************************************************/
	
	/** Initializes global variables.
	*/
	public static void initializeGlobals() {
		initialized = true;
			
		defaultFont = new Font(null);
		setExtendedFonts();

		// Always 3 fraction digits with no grouping, so 1234.5 prints as 1234.500, with the
		// locale's decimal separator.
		numberFormat = NumberFormat.getInstance();
		NUM_DIGITS = 3;
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);			
	}
	
	/** Sets default font.
	*/
	public static void setDefaultFont(Font _defaultFont) {
		initialized = true;
		defaultFont = _defaultFont;
		setExtendedFonts();	
	}
	
	/** Sets default font.
	*/
	public static void setDefaultFont(String defaultFontName) {
		// This overload also calls setExtendedFonts, so the derived fonts follow the new
		// default font.
		initialized = true;
		defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);	
		setExtendedFonts();
	}
	
	
	/** Sets "extended" fonts based on default font.
	*/
	private static void setExtendedFonts() {
		plainFont 		= defaultFont;
		boldFont 		= defaultFont.deriveFont(Font.BOLD); 		
		// Large is 3 points above the default and subscript is 3 below, so a 12-point default
		// gives 15 and 9.
		largeFont 		= defaultFont.deriveFont((float)(defaultFont.getSize()+3));
		largeBoldFont 	= defaultFont.deriveFont(Font.BOLD,(defaultFont.getSize()+3));
		subscriptFont 	= defaultFont.deriveFont((float)(defaultFont.getSize()-3));
	}
	
	
}
