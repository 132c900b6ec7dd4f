package telvavex.bisection;

/**
 * Results table with the columns k, a, f(a), b, f(b): telvavex.Newton's table under other headings.
 */
public class OutputPanel extends telvavex.Newton.OutputPanel {
   public OutputPanel() {
      // Headings in column order, one row per iteration k.
      super("k", "a", "f(a)", "b", "f(b)");
   }
}
