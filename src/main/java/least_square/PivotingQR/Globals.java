package least_square.PivotingQR;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;

/**
 * This class contains a large number of static variables that are
 * intended to make the code more readable and efficient.
 * Contains color definitions, cursors, etc.
 */
public abstract class Globals
{   
    //number format used to display results
    public static int NUM_DIGITS;
    /**
     * Set only by initializeGlobals. It stays null until that runs.
     */
    public static NumberFormat numberFormat;

    //colors used for various elements of the drawings
    public final static Color defaultColor = Color.black;
    public final static Color changedValueColor = new Color( 220, 0, 0);

    //cursors used in interactive editing     
    public final static Cursor crossHairCursor = new Cursor( Cursor.CROSSHAIR_CURSOR );
    public final static Cursor defaultCursor = new Cursor( Cursor.DEFAULT_CURSOR );
    public final static Cursor handCursor = new Cursor( Cursor.HAND_CURSOR );
    public final static Cursor waitCursor = new Cursor( Cursor.WAIT_CURSOR );
    public final static Cursor textCursor = new Cursor( Cursor.TEXT_CURSOR );
    
    //other miscellanea
    public final static int defaultSize = 12;
    public static boolean initialized = false;

    //Fonts for text display    
    public static Font defaultFont;
    public static Font plainFont;
    public static Font boldFont;
    public static Font largeFont;
    public static Font largeBoldFont;
    public static Font subscriptFont;

    public static void initializeGlobals()
    {
        initialized = true;
        defaultFont = new Font(null);
        setExtendedFonts();
        
        // Always three decimals with no grouping, so 1234.5 shows as 1234.500.
        numberFormat = NumberFormat.getInstance();
        NUM_DIGITS = 3;
        numberFormat.setMaximumFractionDigits(NUM_DIGITS);
        numberFormat.setMinimumFractionDigits(NUM_DIGITS);
        numberFormat.setGroupingUsed(false);
    }
    
    public static void setDefaultFont( Font _defaultFont )
    {
        initialized = true;
        defaultFont = _defaultFont;
        setExtendedFonts();
    }
    
    public static void setDefaultFont( String defaultFontName )
    {
        initialized = true;
        defaultFont = new Font( defaultFontName, Font.PLAIN, defaultSize );
        setExtendedFonts();
    }
    
    /**
     * Requires defaultFont to be non-null.
     */
    private static void setExtendedFonts()
    {
        plainFont = defaultFont;
        boldFont = defaultFont.deriveFont( Font.BOLD );
        // The size is cast to float because deriveFont with an int argument sets the style, not
        // the size. With the default size 12 this gives 15, and the subscript font gives 9.
        largeFont = defaultFont.deriveFont( (float) defaultFont.getSize()+3 );
        largeBoldFont = defaultFont.deriveFont( Font.BOLD,defaultFont.getSize()+3 );
        subscriptFont = defaultFont.deriveFont( (float) defaultFont.getSize()-3 );
    }
}
