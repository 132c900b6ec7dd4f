package floating_point.roundtrunc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.JPanel;

/**
 * Height scale from 1 m to 1000 km, logarithmic; pressing or dragging on it picks the height,
 * rounded to three significant digits, and repaints the Earth panel that uses it.
 */
public class HeightSelect extends JPanel implements MouseListener, MouseMotionListener {

  /** The chosen height in km, added to the Earth's radius of 6371 km. */
  static BigDecimal currentChange = new BigDecimal("1");

  static final String[] labels = { "1000 km", "100 km", "10 km", "1 km", "100 m", "10 m", "1 m" };

  Earth parent;

  public HeightSelect(Earth parent) {
    this.parent = parent;
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  /* Top and bottom of the scale: 1000 km (10^3) at the top, 1 m (10^-3 km) at the bottom. */
  int top() {
    // The 45 px leave room for the title at top + 12 and the h line at top + 30.
    return getInsets().top + 45;
  }

  int bottom() {
    return getHeight() - getInsets().bottom - 10;
  }

  /* Height exponent (base 10, in km) at screen height y, kept within -3 to 3. */
  double exponent(int y) {
    // y = top gives 3 (1000 km), y = bottom gives -3 (1 m), and the midpoint gives 0 (1 km).
    double e = 3 - 6.0 * (y - top()) / (bottom() - top());
    return Math.max(-3, Math.min(3, e));
  }

  int screenY(double exponent) {
    // Inverse of exponent, rounded to a pixel.
    return (int) Math.round(top() + (3 - exponent) * (bottom() - top()) / 6);
  }

  public void paint(Graphics g) {
    super.paint(g);
    int left = getInsets().left;
    g.setColor(Color.black);
    g.setFont(new Font("Arial", Font.BOLD, 12));
    g.drawString("Height Above Surface", left, getInsets().top + 12);
    g.setFont(new Font("Arial", Font.PLAIN, 12));
    g.drawString("h = " + currentChange.toPlainString() + " km", left, getInsets().top + 30);

    // The scale, filled from the bottom up to the chosen height
    int y = screenY(Math.log10(currentChange.doubleValue()));
    g.setColor(Color.white);
    g.fillRect(left + 20, top(), 20, bottom() - top());
    g.setColor(new Color(90, 140, 220));
    g.fillRect(left + 20, y, 20, bottom() - y);
    g.setColor(Color.black);
    g.drawRect(left + 20, top(), 20, bottom() - top());
    g.setFont(new Font("Arial", Font.PLAIN, 10));
    for (int i = 0; i < labels.length; i++) {
      // Label i sits at exponent 3 - i, from 1000 km at the top to 1 m at the bottom.
      int ty = screenY(3 - i);
      g.drawLine(left + 40, ty, left + 46, ty);
      g.drawString(labels[i], left + 50, ty + 4);
    }
    g.setColor(Color.red);
    g.fillPolygon(new int[] { left + 8, left + 18, left + 8 }, new int[] { y - 6, y, y + 6 }, 3);
  }

  void select(MouseEvent e) {
    double h = Math.pow(10, exponent(e.getY()));
    // 10^0.5 = 3.16227... becomes 3.16. Stripping zeros and re-parsing the plain string keeps 1000
    // printed as 1000, not 1E+3.
    currentChange = new BigDecimal(new BigDecimal(h).round(new MathContext(3)).stripTrailingZeros().toPlainString());
    parent.repaint();
  }

  public void mousePressed(MouseEvent e) {
    select(e);
  }

  public void mouseDragged(MouseEvent e) {
    select(e);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }
}
