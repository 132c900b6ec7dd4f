package least_square.GramSchmidtQR;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;

/* This is a global class meant to be used by 'any' class that needs info regarding formatting,
cursor, etc. */
public abstract class Globals {

    /**
     * This is set only by initializeGlobals. Before that call it is 0 and numberFormat is null.
     */
    public static int NUM_DIGITS;            //the number of decimal places to use
    public static NumberFormat numberFormat; //controls precision of displayed values

    public static final Color defaultColor = Color.black;
    public static final Color changedValueColor = new Color(220, 0, 0);  //red

    public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public static final Cursor defaultCursor   = new Cursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor handCursor      = new Cursor(Cursor.HAND_CURSOR);
    public static final Cursor waitCursor      = new Cursor(Cursor.WAIT_CURSOR);
    public static final Cursor textCursor      = new Cursor(Cursor.TEXT_CURSOR);

    public static final int defaultSize = 12; //default size of all fonts

    /**
     * The setDefaultFont overloads also set this flag, even though they leave numberFormat unset.
     */
    public static boolean initialized = false;

    public static Font defaultFont;
    public static Font plainFont;
    public static Font boldFont;
    public static Font largeFont;
    public static Font largeBoldFont;
    public static Font subscriptFont;

    //Sets up the default fonts and the number format
    public static void initializeGlobals() {
        initialized = true;
        // new Font(null) takes the platform's default font name. setExtendedFonts derives every
        // other font from it.
        defaultFont = new Font(null);
        setExtendedFonts();

        numberFormat = NumberFormat.getInstance();
        NUM_DIGITS = 3;
        numberFormat.setMaximumFractionDigits(NUM_DIGITS);
        numberFormat.setMinimumFractionDigits(NUM_DIGITS);
        numberFormat.setGroupingUsed(false);
    }

    //Allows user to set plain font and size
    public static void setDefaultFont(Font _defaultFont) {
        initialized = true;
        defaultFont = _defaultFont;
        setExtendedFonts();
    }

    public static void setDefaultFont(String defaultFontName) {
        initialized = true;
        defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
        setExtendedFonts();
    }

    private static void setExtendedFonts() {
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);
        // A float argument to deriveFont changes the size, while an int would change the style.
        // That is why the cast is needed here.
        largeFont = defaultFont.deriveFont((float) (defaultFont.getSize() + 3));
        largeBoldFont = defaultFont.deriveFont(Font.BOLD, (defaultFont.getSize() + 3));
        // This is three points smaller. With the default size of 12, the subscript font is 9.
        subscriptFont = defaultFont.deriveFont((float) (defaultFont.getSize() - 3));
    }
}
