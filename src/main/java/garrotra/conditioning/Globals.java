package garrotra.conditioning;

import java.awt.Font;

/**
 * Fonts of the conditioning graph; they stay null until initializeGlobals runs.
 */
public abstract class Globals {

    public static Font plainFont;
    public static Font boldFont;

    public static void initializeGlobals() {
        // GraphPanel paints with these fonts, so this must run before its first paint.
        plainFont = new Font("Dialog", Font.PLAIN, 11);
        boldFont = plainFont.deriveFont(Font.BOLD);
    }
}
