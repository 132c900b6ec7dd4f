/*
 * Stand-in for corejava.Format, the formatting class of a book's sample library that no
 * registry serves. Only the member the program calls is here; it hands on to java.util.Formatter.
 */
package corejava;

import java.util.Locale;

public class Format {

    // Formats x with a printf-style format such as "%#1.2e".
    public static String print(String fmt, double x) {
        return String.format(Locale.US, fmt, x);
    }
}
