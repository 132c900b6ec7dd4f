/*
 * Holds the shared cursors and a family of fonts derived from one default font. Each of the three
 * initializers sets the default font, marks the class initialized and then recomputes the plain,
 * bold, large, large bold and subscript variants from it. The font fields stay null until one of
 * them runs.
 */
package optimization.InteriorPoint;

import java.awt.Cursor;
import java.awt.Font;

//-----------------------------------------------------------------------------
/**
 * A set of convenient hardwired globals.
 */
public abstract class Globals {

    // --[Constants]--------------------------------------------------------------
    public final static Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public final static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    public final static Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    public final static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    /**
     * Point size used only when the default font is chosen by name.
     */
    public final static int defaultSize = 12;

    // --[Variables]--------------------------------------------------------------
    public static boolean initialized = false;
    public static Font defaultFont;
    public static Font plainFont, boldFont;
    public static Font largeFont, largeBoldFont;
    public static Font subscriptFont;

    // --[Methods]----------------------------------------------------------------

    public static void initializeGlobals() {
        initialized = true;
        defaultFont = new Font(null);
        // extended font set manually in following method
        setExtendedFonts();
    } // initializeGlobals()

    //..........................................................................

    public static void setDefaultFont(Font _defaultFont) {
        initialized = true;
        defaultFont = _defaultFont;
        setExtendedFonts();
    } // setDefaultFont(Font)

    //..........................................................................

    public static void setDefaultFont(String defaultFontName) {
        initialized = true;
        defaultFont = new Font(defaultFontName, Font.PLAIN, Globals.defaultSize);
        setExtendedFonts();
    } // setDefaultFont(String)

    //..........................................................................

    private static void setExtendedFonts() {
        // Every variant is rebuilt from the current default, so calling any initializer again
        // replaces all of them.
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);
        // The float cast selects the size-changing deriveFont; an int argument would be read as a
        // style. With a 12-point default, large fonts are 15 points and the subscript font is 9.
        largeFont = defaultFont.deriveFont((float) (defaultFont.getSize() + 3));
        largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
        subscriptFont = defaultFont.deriveFont((float) (defaultFont.getSize() - 3));
    } // setExtendedFonts()

    //..........................................................................

} // class Globals
//=============================================================================
