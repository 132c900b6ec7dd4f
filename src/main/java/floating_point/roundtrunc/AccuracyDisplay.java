/*
 * Draws a bar chart of how many leading characters of two results match the full-precision result
 * from the parent panel: the red bar for the exact formula, the blue bar for the approximate one,
 * both scaled to the digit count in the parent's text field.
 */
package floating_point.roundtrunc;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class AccuracyDisplay extends JPanel {

  int w;
  int w2;
  int h;
  int value;
  int maxScale;
  Font f;
  Earth parent;
  

  public AccuracyDisplay(Earth parent) {
    this.parent = parent;
    w = 600;
    h = 70;
    value = 133;
    f = new Font("TimesRoman", Font.PLAIN, 10);
    maxScale = 8;
  }


  public void paint(Graphics g) {
	super.paint(g);
    g.setFont(f);
    g.setColor(Color.white);
    g.fillRect(0, 0, w, h);

    g.setColor(Color.black);
    g.drawRect(0, 0, w, h);
    
    g.drawString("Decimal Digits of Accuracy", w/2 - 15, h + 10);
    g.drawString("0", 0, h + 10);
    
    int sblue = 0, sred = 0;
    
    // The comparison goes character by character, so the decimal point counts as well; "1.11"
    // against "1.139" gives 3.
    int x3 = parent.sigDigNum(parent.exactCalc() + "", parent.correctCalc() + "");
    int y3 = parent.sigDigNum(parent.approxCalc() + "", parent.correctCalc() + "");
    
    //See if the result is greater than the number of digits specified
    maxScale = Integer.parseInt( parent.tf.getText() );

    // Clamping keeps both bars inside the chart's right edge.
    if(x3 > maxScale) { x3 = maxScale; }
    if(y3 > maxScale) { y3 = maxScale; }

    // The count is scaled across w - 16 pixels; x3 = 3 with maxScale = 6 gives 3 * 584 / 6 = 292.
    sred = (int) ( (x3 * 1.0) * (w - 16) / (maxScale * 1.0) );
    sblue = (int) ( (y3 * 1.0) * (w - 16) / (maxScale * 1.0) );
    
    //The bar must be at least this long
    sred += 5;
    sblue += 5;
    
    g.setColor(Color.red);
    g.fill3DRect(0, 10, sred, 20, true);

    g.setColor(Color.blue);
    g.fill3DRect(0, 40, sblue, 20, true);

    g.setColor(Color.black);
    g.drawRect(0, 10, sred, 20);
    g.drawRect(0, 40, sblue, 20);

    //Label the end of the graph
    g.drawString(maxScale + " +", w - 10, h + 10);
  }
}
