package telvavex.Newton;

/**
 * Results table with the columns k, x, f(x), f'(x), h (or headings of the caller's choice): the
 * table of optimization.GoldenSection under other headings; each column keeps its own next-row
 * counter.
 */
public class OutputPanel extends optimization.GoldenSection.OutputPanel {
   public OutputPanel() {
      // These are the five headings of Newton's table, one for each column in order.
      this("k", "x", "f(x)", "f'(x)", "h");
   }

   /** A table whose five columns carry the given headings (telvavex.bisection uses its own). */
   public OutputPanel(String... headings) {
      super(headings);
   }
}
