package garrotra.gaussjordan;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

/* Colours, cursor, fonts and number format shared by the Gauss-Jordan and Cholesky modules. */
public abstract class Globals {

    public static final Color defaultColor = Color.black;
    public static final Color changedValueColor = new Color(220, 0, 0);  //red

    public static final Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

    public static final Font plainFont = new Font(null);
    /**
     * Three points larger than the plain font, in bold.
     */
    public static final Font largeBoldFont = plainFont.deriveFont(Font.BOLD, plainFont.getSize() + 3);

    // Three decimals with a point, so MatrixPanel.getValue can parse back what it shows.
    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    static {
        // Minimum and maximum are both 3, so 2 shows as "2.000".
        numberFormat.setMaximumFractionDigits(3);
        numberFormat.setMinimumFractionDigits(3);
        // Without grouping, 1234.5 shows as "1234.500" rather than "1,234.500".
        numberFormat.setGroupingUsed(false);
    }
}
