/*
 * Opens a small scrollable text window as soon as it is built: the default constructor shows the
 * fixed explanation in info, while InfoDisplay(true) shows details() computed from the height
 * chosen on HeightSelect at that moment. Nothing updates the text afterwards, so a later height
 * change needs a new window.
 */
package floating_point.roundtrunc;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Window that shows itself: what the module is about, or with details the two formulas and their
 * values, at full precision, for the chosen height.
 */
public class InfoDisplay extends JFrame {

  static final String info = "If the Earth's radius r = 6371 km grew by a height h, its surface area "
      + "would grow by\n\n    4\u03c0(r + h)\u00b2 - 4\u03c0r\u00b2    (exact formula),\n\n"
      + "which is close to\n\n    8\u03c0rh    (approximate formula)\n\nwhen h is small next to r.\n\n"
      + "Drag on the height scale to choose h, and use - and + (or type a number from 1 to 16) to "
      + "choose how many significant digits each step of the computation keeps. The panel shows "
      + "both formulas at that precision and the exact formula at full precision; the bars show "
      + "how many leading digits of each agree with the full-precision result (red: exact formula, "
      + "blue: approximate formula).\n\n"
      + "The exact formula subtracts two nearly equal numbers, so rounding error spoils it when h "
      + "is small. The approximate formula leaves out the term 4\u03c0h\u00b2, a truncation error "
      + "that grows with h. Which one is better depends on h and on the precision.";

  public InfoDisplay() {
    this(false);
  }

  public InfoDisplay(boolean details) {
    super(details ? "Details" : "Info");
    JTextArea text = new JTextArea(details ? details() : info);
    text.setEditable(false);
    // Word wrapping makes the text follow the window width instead of running off to the side.
    text.setLineWrap(true);
    text.setWrapStyleWord(true);
    text.setBorder(new EmptyBorder(10, 10, 10, 10));
    JScrollPane scroll = new JScrollPane(text);
    scroll.setPreferredSize(new Dimension(440, 340));
    add(scroll);
    // pack must come before setLocationRelativeTo, which centres the window on screen using its
    // size.
    pack();
    // Closing disposes only this window, leaving the rest of the program running.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setLocationRelativeTo(null);
    setVisible(true);
  }

  static String details() {
    // Each value is printed with 15 significant digits. The change uses the factored form 4πh(2r +
    // h), which keeps its digits instead of losing the leading digits the two areas share. For h =
    // 1 km this is about 160133.26 km², against 160120.69 for 8πrh, a gap of 4π ≈ 12.57.
    double r = 6371, h = HeightSelect.currentChange.doubleValue();
    return "r = 6371 km, h = " + HeightSelect.currentChange.toPlainString() + " km\n\n"
        + "4\u03c0(r + h)\u00b2 = " + String.format("%.15g", 4 * Math.PI * (r + h) * (r + h)) + " km\u00b2\n"
        + "4\u03c0r\u00b2 = " + String.format("%.15g", 4 * Math.PI * r * r) + " km\u00b2\n\n"
        + "Exact change 4\u03c0(r + h)\u00b2 - 4\u03c0r\u00b2 = 4\u03c0h(2r + h) = "
        + String.format("%.15g", 4 * Math.PI * h * (2 * r + h)) + " km\u00b2\n"
        + "Approximation 8\u03c0rh = " + String.format("%.15g", 8 * Math.PI * r * h) + " km\u00b2\n"
        + "Truncation error 4\u03c0h\u00b2 = " + String.format("%.15g", 4 * Math.PI * h * h) + " km\u00b2\n\n"
        + "The two areas agree in their leading digits, so with p significant digits their "
        + "difference keeps only the digits of the change that lie within p digits of the area "
        + "itself: the smaller h, the fewer digits of the exact formula are right. The "
        + "approximation errs by 4\u03c0h\u00b2 only, a share h/(2r) of the change.";
  }
}
