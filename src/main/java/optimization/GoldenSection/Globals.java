package optimization.GoldenSection;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.geom.AffineTransform;

/**
 * <p>Title: Global Variables and Options</p>
 * <p>Description: Contains and initializes the global variables and options available to the entire package.</p>
 */

public abstract class Globals {
    
    public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    /**
     * Point size used only when a font is built from a name.
     */
    public static final int defaultSize = 12;
    
    public static boolean initialized = false;
    public static Font defaultFont;
    public static Font plainFont;   // synonymous with default font
    public static Font boldFont;
    public static Font largeFont;
    public static Font largeBoldFont;
    public static Font subscriptFont;
    
    /**
     * Global variable initialization method. Global variables are defined as
     * static in this class, and must be initialized before use. Otherwise, a
     * NullPointerException will be thrown. A static initializeGlobals()
     * method is a good way to make sure all global variables and options are
     * initialized.
     */
    public static void initializeGlobals() {
        initialized = true;
        defaultFont = new Font(null);
        
        // The derived fonts are rebuilt on every change of the default, otherwise they would keep
        // the old face and size.
        setExtendedFonts();
    }
    
    /**
     * Sets the default font from an argument.
     * @param _defaultFont Font to be used default font.
     */
    public static void setDefaultFont(Font _defaultFont) {
        // The argument must be non-null; setExtendedFonts calls deriveFont on it.
        initialized = true;
        defaultFont = _defaultFont;
        
        setExtendedFonts();
    }
    
    /**
     * Instantiate a new default font given a font name.
     * @param defaultFontName Name of the default font.
     */
    public static void setDefaultFont(String defaultFontName) {
        initialized = true;
        defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
        
        setExtendedFonts();
    }
    
    /**
     * Set the extended application fonts. These fonts are variations of the default font.
     */
    private static void setExtendedFonts() {
        // Same instance as defaultFont, not a copy.
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont(Font.BOLD);
        // The float cast picks deriveFont(float size); deriveFont(int) would treat the value as a
        // style. A 12-point default gives 15 points.
        largeFont = defaultFont.deriveFont((float)(defaultFont.getSize() + 3));
        // The int size widens to float for deriveFont(int style, float size), giving bold at
        // default size + 3.
        largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
        // Scales glyphs to 0.75 and shifts them down 1.8 units, so a 12-point font draws like 9
        // points below the baseline.
        subscriptFont = defaultFont.deriveFont(Font.PLAIN,
                new AffineTransform(0.75, 0.0, 0.0, 0.75, 0.1, 1.8));
    }
}
