/*
 * Holds the cursors and fonts shared by the demo's panels. The fonts stay null until one of the
 * three initializers runs. Each initializer sets the initialized flag, replaces defaultFont, and
 * derives the other fonts from it.
 */
package optimization.Simplex;

import java.awt.Cursor;
import java.awt.Font;

public abstract class Globals {

    public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    public static final int defaultSize = 12;
    public static boolean initialized = false;
    
    public static Font defaultFont;
    public static Font plainFont;
    public static Font boldFont;
    public static Font largeFont;
    public static Font largeBoldFont;
    public static Font subscriptFont;

    public static void initializeGlobals() {
        initialized = true;
        defaultFont = new Font(null);
        setExtendedFonts();
    }
    
    public static void setDefaultFont(Font _defaultFont) {
        initialized = true;
        defaultFont = _defaultFont;
        setExtendedFonts();
    }
    
    public static void setDefaultFont(String defaultFontName) {
        initialized = true;
        // Selecting a font by name always gives a plain 12-point font, whatever size the previous
        // default had.
        defaultFont = new Font(defaultFontName, Font.PLAIN, 12);
        setExtendedFonts();
    }
    
    /**
     * Every variant is derived from defaultFont's size, so a 12-point default gives 15-point large
     * and large bold fonts and a 9-point subscript font; plainFont is the same object as
     * defaultFont.
     */
    private static void setExtendedFonts() {
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);
        largeFont = defaultFont.deriveFont((float)(defaultFont.getSize() + 3));
        largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
        subscriptFont = defaultFont.deriveFont((float)(defaultFont.getSize() - 3));
    }
}
