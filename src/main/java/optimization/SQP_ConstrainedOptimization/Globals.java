/*
 * Holds shared cursors and fonts as static state. The font fields stay null until one of the three
 * initializers runs; each of them sets initialized, stores defaultFont and derives the other fonts
 * from it through setExtendedFonts().
 */
package optimization.SQP_ConstrainedOptimization;

import java.awt.Cursor;
import java.awt.Font;

public abstract
class Globals
{
   public final static Cursor crossHairCursor  = new Cursor( Cursor.CROSSHAIR_CURSOR );
   public final static Cursor defaultCursor    = new Cursor( Cursor.DEFAULT_CURSOR );
   public final static Cursor handCursor       = new Cursor( Cursor.HAND_CURSOR );
   public final static Cursor waitCursor       = new Cursor( Cursor.WAIT_CURSOR );
      
   public final static int defaultSize = 12;
   
   public  static boolean  initialized = false;
   public  static Font     defaultFont;
   public  static Font     plainFont;
   public  static Font     boldFont;
   public  static Font     largeFont;
   public  static Font     largeBoldFont;
   public  static Font     subscriptFont;
   
   public static
   void initializeGlobals()
   {
      initialized = true;
      defaultFont = new Font(null);
      setExtendedFonts();
   }
   
   public static
   void setDefaultFont( Font _defaultFont )
   {
      initialized = true;
      defaultFont = _defaultFont;
      setExtendedFonts();
   }
   
   public static
   void setDefaultFont( String defaultFontName )
   {
      initialized = true;
      // defaultSize applies only to fonts created by name here. The other two initializers keep
      // their font's own size.
      defaultFont = new Font(defaultFontName, Font.PLAIN, Globals.defaultSize);
      setExtendedFonts();
   }
   
   private static
   void setExtendedFonts()
   {
      plainFont       = defaultFont;
      boldFont        = defaultFont.deriveFont( Font.BOLD );
      // Sizes are relative to the default: with a 12-point default, large and large bold are 15
      // points and subscript is 9. The cast to float selects deriveFont(float) as a size; an int
      // argument would select deriveFont(int), which sets the style instead.
      largeFont       = defaultFont.deriveFont( (float)(defaultFont.getSize() + 3) );
      largeBoldFont   = defaultFont.deriveFont( Font.BOLD, defaultFont.getSize() + 3 );
      subscriptFont   = defaultFont.deriveFont( (float)(defaultFont.getSize() - 3) );
   }
}
