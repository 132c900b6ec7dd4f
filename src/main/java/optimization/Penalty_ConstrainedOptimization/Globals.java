/*
 * Holds shared cursors and a family of fonts derived from one default font. Each of the three
 * initializers sets the default, marks initialized as true and rebuilds the bold, large and
 * subscript variants. Until one of them runs, those font fields stay null.
 */
package optimization.Penalty_ConstrainedOptimization;

import java.awt.Cursor;
import java.awt.Font;

public abstract class Globals
{
	//cursors
	public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	
	//fonts
	public static final int defaultSize = 12;
	public static boolean initialized = false;	//have globals been initialied
	
	public static Font defaultFont;
	public static Font plainFont;
	public static Font boldFont;			//same size as default
	public static Font largeFont;			//default size + 3
	public static Font largeBoldFont;	//default size + 3
	public static Font subscriptFont;	//default size - 3
	
	public static void initializeGlobals()
	{	initialized = true;
		defaultFont = new Font(null);
		setExtendedFonts();
	}
	
	public static void setDefaultFont(Font _defaultFont)
	{	initialized = true;
		defaultFont = _defaultFont;
		setExtendedFonts();
	}
	
	public static void setDefaultFont(String defaultFontName)
	{	initialized = true;
		// The name-based variant always uses the plain style at size 12.
		defaultFont = new Font(defaultFontName, Font.PLAIN, Globals.defaultSize);
		setExtendedFonts();
	}
	
	private static void setExtendedFonts()
	{	plainFont = defaultFont;
		boldFont = defaultFont.deriveFont(Font.BOLD);
		// The cast to float matters, because deriveFont(int) would set the style, not the size.
		// With a size-12 default this gives 15, and subscriptFont below gives 9.
		largeFont = defaultFont.deriveFont((float)(defaultFont.getSize() + 3));
		largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize()+3);
		subscriptFont = defaultFont.deriveFont((float)(defaultFont.getSize() - 3));
	}
}
