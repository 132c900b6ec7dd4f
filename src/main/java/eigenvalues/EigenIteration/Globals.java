/*
 * Holds shared cursors and one family of fonts derived from a single default font. Each of the
 * three setters records the default, sets initialized and rebuilds every derived font, so the font
 * fields stay null until one of them has run.
 */
package eigenvalues.EigenIteration;

import java.awt.Cursor;
import java.awt.Font;

public abstract class  Globals {

  //Constants
  public static final Cursor crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
  public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
  public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
  public static final Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

  public static final int defaultSize = 12;

  public static boolean initialized = false;

  //Fonts
  public static Font defaultFont;
  public static Font plainFont;
  public static Font boldFont;
  public static Font largeFont;
  public static Font largeBoldFont;
  public static Font subscriptFont;

  //*************************
  public static void initializeGlobals() {
  //*************************
    initialized = true;
    // Any setter must be called before fonts are read, as EigenIteration's constructor does.
    defaultFont = new Font(null);
    setExtendedFonts();
  }

  //***************************************
  public static void setDefaultFont(Font _defaultFont) {
  //**************************************************
    initialized = true;
    defaultFont = _defaultFont;
    setExtendedFonts();
  }

  //*********************************************************
  public static void setDefaultFont(String defaultFontName) {
  //*********************************************************
    initialized = true;
    defaultFont = new Font(defaultFontName, Font.PLAIN, defaultSize);
    setExtendedFonts();
  }

  //****************************
  private static void setExtendedFonts() {
  //****************************
    plainFont = defaultFont;
    // The float casts matter: deriveFont(float) changes the size, while deriveFont(int) would
    // change the style.
    boldFont = defaultFont.deriveFont(Font.BOLD);
    // Sizes are 3 points above and below the default, e.g. 15 and 9 for a 12-point font.
    largeFont = defaultFont.deriveFont((float)(defaultFont.getSize() + 3));
    largeBoldFont = defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 3);
    subscriptFont = defaultFont.deriveFont((float)(defaultFont.getSize() - 3));
  }
}
