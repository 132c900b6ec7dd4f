/*
 * Holds the cursors and the family of fonts shared by the demo's panels. Any of the three setters
 * marks the class initialized and rebuilds every derived font from the one default font. Until one
 * of them runs, the font fields are null. GramSchmidt calls initializeGlobals before LegendPanel
 * reads largeBoldFont, plainFont and boldFont.
 */
package least_square.GramSchmidt;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.geom.AffineTransform;

/**
 *  Abstract class to define global variables
 *
 *  Use the initializeGlobals() method to invoke static initializer
 *
 */

public abstract class Globals
{
   public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
   public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
   public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
   public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
   public static final Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

   // default font size if not specified
   public static final int defaultSize = 12;
   /**
    * Only ever set to true, by each of the three setters below.
    */
   public static boolean initialized = false;

   // public access to fonts used in the applet

   public static Font defaultFont;
   public static Font plainFont, boldFont, largeFont, largeBoldFont, subscriptFont;

   /**
    * Each setter replaces the default font and then calls setExtendedFonts, so the derived fonts
    * never lag behind the default.
    */
   public static void initializeGlobals()
   {
      initialized = true;
      defaultFont = new Font(null);
      setExtendedFonts();
   }

   public static void setDefaultFont(Font _defaultFont)
   {
      initialized = true;
      defaultFont = _defaultFont;
      setExtendedFonts();
   }

   public static void setDefaultFont(String defaultFontName)
   {
      initialized = true;
      defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
      setExtendedFonts();
   }

   private static void setExtendedFonts()
   {
      plainFont = defaultFont;
      boldFont = defaultFont.deriveFont(Font.BOLD);
      // The cast to float picks deriveFont(float size); an int argument would select
      // deriveFont(int style) instead. A 12 point default gives 15.
      largeFont = defaultFont.deriveFont((float) defaultFont.getSize() + 3);
      largeBoldFont =  defaultFont.deriveFont(Font.BOLD,defaultFont.getSize()+3);
      // Scales glyphs to three quarters and shifts them by (0.1, 1.8) in glyph space, lowering
      // them since positive y points down in Java2D.
      subscriptFont = defaultFont.deriveFont(Font.PLAIN, new AffineTransform(0.75,0,0,0.75,0.1,1.8));
   }
}
