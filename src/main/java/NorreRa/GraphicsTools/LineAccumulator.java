package NorreRa.GraphicsTools;

import NorreRa.ContourPanel;
import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Records integer screen-space segments and redraws them in insertion order. Segments are drawn in
 * the current color, shaded by a linear function's value at each segment's start, or in one color
 * per segment from an array. addLine and clearAccumulator keep numLines in step with the vector.
 * Because accumulator is public, direct changes to it bypass that count.
 */
public class LineAccumulator {
  public Vector accumulator;
  private int numLines = 0;

  public LineAccumulator() {
    accumulator = new Vector();
  }

  public int getNumLines() {
    return (numLines);
  }

  public void addLine(int x1, int y1, int x2, int y2) {
    accumulator.addElement(new LineRecord(x1, y1, x2, y2));
    numLines++;
  }

  public void clearAccumulator() {
    accumulator.removeAllElements();
    numLines = 0;
  }

  public void drawAll(Graphics g) {
    LineRecord line;
    for(Enumeration enumeration = accumulator.elements();
        enumeration.hasMoreElements();) {
      line = (LineRecord) enumeration.nextElement();
      g.drawLine(line.x1, line.y1, line.x2, line.y2);
    }
  }

  /**
   * Each segment's start is mapped back to plot coordinates, evaluated as f1*x + f2*y and
   * normalized between func_min and func_max. With min 0, max 10 and value 2.5, red is 63 and blue
   * 191, and green comes from functionColors[i]. Equal min and max make the ratio NaN or infinite;
   * the cast and clamps then give 0 or 255.
   */
  public void drawAll(Graphics g, int i, ContourPanel cpanel, double func_max, double func_min) {
    LineRecord line;
    for(Enumeration enumeration = accumulator.elements();
        enumeration.hasMoreElements();) {
      line = (LineRecord) enumeration.nextElement();
      double x1 = SurfaceCanvas.reverseContourConvertX(line.x1);
      double y1 = SurfaceCanvas.reverseContourConvertY(line.y1);
      double curr = cpanel.f1 * x1 + cpanel.f2 * y1 ;
      // Shade from blue (low) to red (high) by the linear function value.
      int red = Math.max(0,Math.min(255, (int) (255 * ((curr-func_min)/(func_max-func_min)))));
      int green = cpanel.functionColors[i].getGreen();
      int blue = Math.max(0,Math.min(255, (int) (255 * (1 - (curr-func_min)/(func_max-func_min)))));
      Color newColor = new Color(red, green, blue);
      g.setColor(newColor);
      g.drawLine(line.x1, line.y1, line.x2, line.y2);

    }
  }

  public void drawAll(Graphics g, Color[] c) {
    LineRecord line;
    int i=0;
    for(Enumeration enumeration = accumulator.elements();
        enumeration.hasMoreElements() && i<c.length;) {
      line = (LineRecord) enumeration.nextElement();
      g.setColor(c[i++]);
      g.drawLine(line.x1, line.y1, line.x2, line.y2);
    }
  }
}
