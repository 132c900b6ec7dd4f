/*
 * Holds shared cursors and a family of fonts built from one default font. Calling any of the three
 * initialisers sets the default, marks initialized and rebuilds every derived font; the fonts stay
 * null until one of them runs.
 */
package telvavex.Secant;

import java.awt.Cursor;
import java.awt.Font;

public abstract class Globals
{
	public static final Cursor		crossHairCursor	= new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor		defaultCursor	= new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor		handCursor		= new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor		waitCursor		= new Cursor(Cursor.WAIT_CURSOR);

	public  final static int		defaultSize  	= 12;
	public static boolean			initialized		= false;

	public static Font  defaultFont;
	public static Font	plainFont;
	public static Font	boldFont;
	public static Font	largeFont;
	public static Font	largeBoldFont;
	public static Font	subscriptFont;

	public static void initializeGlobals()
	{
		initialized = true;

		// With a null attribute map, the Font(Map) constructor gives a font with the library's
		// default name, style and size.
		defaultFont = new Font(null);

		setExtendedFonts();
	}

	public static void setDefaultFont(Font _defaultFont)
	{
		initialized = true;

		defaultFont = _defaultFont;

		setExtendedFonts();
	}

	public static void setDefaultFont(String defaultFontName)
	{
		initialized = true;

		defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);

		setExtendedFonts();
	}

	private static void setExtendedFonts()
	{
		plainFont	  = defaultFont;
		boldFont	  = defaultFont.deriveFont(Font.BOLD);
		// The float cast selects deriveFont(float size), because deriveFont(int) would change the
		// style instead. A 12-point default gives 15-point large fonts and a 9-point subscript
		// font.
		largeFont	  = defaultFont.deriveFont((float)(defaultFont.getSize() + 3));
		largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
		subscriptFont = defaultFont.deriveFont((float)(defaultFont.getSize() - 3));
	}
}
