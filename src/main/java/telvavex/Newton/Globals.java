/*
 * Shares cursor constants and a family of fonts built from one default font. Each of the three
 * initializers marks the class initialized, stores the default font and then rebuilds the derived
 * fonts, so the derived fonts always match it. Until one of them runs, every font field is null.
 */
package telvavex.Newton;

import java.awt.Cursor;
import java.awt.Font;

public abstract class Globals {

    public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    public static final int defaultSize = 12;// the default font size

    public static boolean initialized = false;
    public static Font defaultFont;
    public static Font plainFont, boldFont, largeFont, largeBoldFont, subscriptFont;
    
    public static void initializeGlobals(){
	initialized = true;
	defaultFont = new Font(null);
	setExtendedFonts();
    }
    
    public static void setDefaultFont(Font _defaultFont){
	initialized = true;
	defaultFont = _defaultFont;
	setExtendedFonts();
    }

    public static void setDefaultFont(java.lang.String defaultFontName){
	initialized = true;
	defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
	setExtendedFonts();
    }
    
    private static void setExtendedFonts(){
	plainFont = defaultFont;
	boldFont = defaultFont.deriveFont(Font.BOLD);
	// The float cast matters because deriveFont(float) changes the size, while deriveFont(int)
	// would change the style. A 12-point default gives 15 points here and 9 points for the
	// subscript font.
	largeFont = defaultFont.deriveFont((float)(defaultFont.getSize() + 3));
	largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
	subscriptFont = defaultFont.deriveFont((float)(defaultFont.getSize() - 3));
    }
} // end class Globals
