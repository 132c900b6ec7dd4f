package telvavex.bisection;

import java.awt.Cursor;
import java.awt.Font;

/** This Globals class holds the shared cursors and fonts used by the demo.
**/

public abstract class Globals {
  // These variables are used so we don't have to import java.awt.Cursor in all the other programs
  public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
  public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
  public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

  // These variables are used so we don't have to import java.awt.Font in all of our code
  public static final int defaultSize = 12;
  /**
   * Becomes true once any of the three initializers has run.
   */
  public static boolean initialized = false;

  public static Font defaultFont;
  public static Font plainFont;
  public static Font boldFont;
  public static Font largeFont;
  public static Font largeBoldFont;
  public static Font subscriptFont;

  // This is a convenience routine for setting the global settings.
  public static void initializeGlobals() {
    initialized = true;

    defaultFont = new Font(null);
    setExtendedFonts();
  }

  /**
   * Each setter replaces defaultFont and rebuilds the derived fonts. Font objects already handed
   * out keep their old value.
   */
  public static void setDefaultFont(Font _defaultFont) {
    initialized = true;

    defaultFont = _defaultFont;
    setExtendedFonts();
  }

  /**
   * Only this variant uses defaultSize, building a plain font of that size with the given name.
   */
  public static void setDefaultFont(String defaultFontName) {
    initialized = true;
    defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
    setExtendedFonts();
  }

  /**
   * Derived sizes are relative to defaultFont's own size, not defaultSize. A 12-point default
   * gives 15 for the large fonts and 9 for subscript.
   */
  private static void setExtendedFonts() {
    plainFont = defaultFont;
    boldFont = defaultFont.deriveFont(Font.BOLD);

    largeFont = defaultFont.deriveFont(defaultFont.getSize()+3f);
    largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize()+3);

    subscriptFont = defaultFont.deriveFont(defaultFont.getSize()-3f);
  }
}
