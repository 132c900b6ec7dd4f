package optimization.Ellipsoid;

import java.awt.Cursor;
import java.awt.Font;

/**
 * This abstract class has globals that the whole program needs.
 */
public abstract class Globals {

    public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    ////////////////////////////////////////////////////////////////////
    //  Characteristics Of The Globals                                //
    ////////////////////////////////////////////////////////////////////

    // the default size of the font
    public static final int defaultSize = 12;

    // the static boolean value below takes TRUE after initialization
    // of the globals class

    public static boolean initialized = false;

    ////////////////////////////////////////////////////////////////////
    //  Fonts Used In API                                             //
    ////////////////////////////////////////////////////////////////////

    // the fonts used in the API
    public static Font defaultFont;   // the font used in the dialog
    public static Font plainFont;     // a plain of the default font
    public static Font boldFont;      // the bold version of the default font
    public static Font largeFont;     // makes the default font larger
    public static Font largeBoldFont; // bigger and bolder
    public static Font subscriptFont;

    ////////////////////////////////////////////////////////////////////
    //  Initializes The Globals Matrix                                //
    ////////////////////////////////////////////////////////////////////

    /**
     * This just initializes the fonts.  Those
     * are the global values that everyone uses.
     */
    public static void initializeGlobals() {
        initialized = true;

        // A null font name gives the library's default logical font.
        defaultFont = new Font(null);
        setExtendedFonts();
    }

    // if desired, you can initialize the globals with a particular font
    public static void setDefaultFont(Font _defaultFont) {
        initialized = true;
        defaultFont = _defaultFont;
        setExtendedFonts();
    }

    // if desired, you can initialize the globals with a particular font
    // Sample inputs would be Font.SERIF, Font.SANS_SERIF
    public static void setDefaultFont(String defaultFontName) {
        initialized = true;
        defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
        setExtendedFonts();
    }

    /**
     * Derives every other font from defaultFont, which must be non-null; with a size of 12, large
     * is 15 and subscript is 9.
     */
    private static void setExtendedFonts() {
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);  // the bold version of the default font
        largeFont = defaultFont.deriveFont((float) (defaultFont.getSize() + 3));   // makes the default font larger
        largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
        subscriptFont = defaultFont.deriveFont((float) (defaultFont.getSize() - 3));
    }

}
