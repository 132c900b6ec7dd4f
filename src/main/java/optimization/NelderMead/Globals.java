package optimization.NelderMead;

import java.awt.Cursor;
import java.awt.Font;

/**
 * This abstract class stores global variables and utility functions which are used throughout the applet and its subclasses.
 *
 */
public abstract class Globals {

    //a cross-hair cursor
    public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);

    //the default mouse cursor
    public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    //a hand
    public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

    //an hourglass for use when the program is in a "waiting" state
    public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    //standard size for labeling (in pixels)
    public static final int defaultSize = 12;

    //global booleans which indicate when certain variables have been initialized
    public static boolean initialized = false;

    //various fonts
    public static Font defaultFont, plainFont, boldFont, largeFont, largeBoldFont, subscriptFont;

    /**
     * This function initializes "internal" variables according to the resources which are available.
     */
    public static void initializeGlobals(){

        // The flag is set before the fonts are built, so it reads true even if font creation then
        // fails.
        initialized = true;

        // A null name gives Font's default family, plain style.
        defaultFont = new Font(null);

        setExtendedFonts();

    }

    /**
     * @param _defaultFont a new default font to be used by the program
     */
    public static void setDefaultFont(Font _defaultFont){

        // No null check: a null font makes setExtendedFonts throw on deriveFont.
        initialized = true;

        defaultFont = _defaultFont;

        setExtendedFonts();

    }

    /**
     * @param defaultFontName a string representing the default font
     */
    public static void setDefaultFont(String defaultFontName){

        initialized = true;

        // A null name gives the default family at defaultSize, 12 points.
        defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);

        setExtendedFonts();

    }

    /**
     * This function sets all of the other fonts based upon the new default font
     */
    private static void setExtendedFonts(){

        // Must run after defaultFont is assigned, as every derived font is built from it. With a
        // 12 point default, large fonts are 15 and the subscript font is 9.
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);

        // The float cast matters: deriveFont(int) would set the style, not the size.
        largeFont = defaultFont.deriveFont((float) (defaultFont.getSize() + 3));
        // With (int, float) the style and size are both set; the int sum widens to float.
        largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);

        // A default below 3 points gives a zero or negative size.
        subscriptFont = defaultFont.deriveFont((float) (defaultFont.getSize() - 3));

    }

}
