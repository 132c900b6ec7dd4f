/*
 * Holds shared cursors and a set of fonts derived from one base font. Each setup method sets the
 * base font, sets the initialized flag and rebuilds the derived fonts, so plainFont and the others
 * stay null until one of them runs.
 */
package telvavex.InverseInterpolation;

import java.awt.Cursor;
import java.awt.Font;

/********************************************************************************
 Globals class - holding global variables shared between objects
********************************************************************************/
public abstract class Globals
{	public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

	/**
	 * Point size used only when a base font is given by name.
	 */
	public static final int defaultSize = 12;
	
	/**
	 * Every setup method sets this to true, and nothing here sets it back to false.
	 */
	public static boolean initialized = false;		// set once the fonts have been initialized
	public static Font defaultFont;
	public static Font plainFont, boldFont, largeFont, largeBoldFont, subscriptFont;

	public static void initializeGlobals()
	{
		initialized = true;
		Globals.defaultFont = new Font(null);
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
		defaultFont = new Font(defaultFontName, Font.PLAIN, Globals.defaultSize);
		setExtendedFonts();
	}
	
	/**
	 * Sizes follow the base font: with a 12-point base, largeFont and largeBoldFont are 15 points
	 * and subscriptFont is 9.
	 */
	private static void setExtendedFonts()
	{
		plainFont = defaultFont;
		boldFont = defaultFont.deriveFont(Font.BOLD); 
		largeFont = defaultFont.deriveFont((float)(defaultFont.getSize() + 3));
		largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
		subscriptFont = defaultFont.deriveFont((float)(defaultFont.getSize() - 3));
	}
}
