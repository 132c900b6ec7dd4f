/*
 * Holds application-wide cursors and fonts as static fields. The fonts stay null until
 * initializeGlobals or one of the two setDefaultFont overloads runs. Each of these sets
 * initialized, stores defaultFont, then derives the bold, large, large bold and subscript variants
 * from it, so panels that read these fonts need that call made first.
 */
package optimization.MassSpring;

import java.awt.Cursor;
import java.awt.Font;

public abstract class Globals {

    // --------------------------------- Cursors ------------------------------------
    public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    //----------------------------------- Fonts ---------------------------------------
    public static final int defaultSize = 12;

    public static boolean initialized = false;  // Either user supplied a default font,
    public static Font defaultFont; // or we should pick one for them.
    public static Font plainFont;
    public static Font boldFont;
    public static Font largeFont;
    public static Font largeBoldFont;
    public static Font subscriptFont;

    //----------------------------- Initialization -------------------------------------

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

    //----------------------------- Convenience Methods-----------------------------------

    public static void setDefaultFont(String defaultFontName) {
        initialized = true;
        defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
        setExtendedFonts();
    }


    /**
     * The (float) casts select deriveFont's size overload, since deriveFont(int) would set the
     * style instead; at the default size of 12 this gives large fonts of 15 and a subscript font
     * of 9.
     */
    private static void setExtendedFonts() {
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);
        largeFont = defaultFont.deriveFont((float) (defaultFont.getSize() + 3));
        largeBoldFont = defaultFont.deriveFont(Font.BOLD,
                defaultFont.getSize() + 3);
        subscriptFont = defaultFont.deriveFont(
                (float) (defaultFont.getSize() - 3));
    }
}
