/*
 * Draws a fixed 300 by 240 panel that shows either the quadratic formulas or a worked solution of
 * two formulas from stored BigDecimal values. paint chooses between them with the show flag. set
 * fills the values and turns show on, so every later paint draws the solution. fm is refreshed at
 * the start of each paint, and drawSolution and drawMathDivide measure text with it, so they rely
 * on paint having run first.
 */
package floating_point.quadratic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.math.BigDecimal;

import javax.swing.JPanel;

class Calculations extends JPanel {

    int w = 300, h = 240;
    Dimension size = new Dimension(w,h);
    /**
     * Values shown by drawSolution: a and b are the results of formula 1, c and d those of formula
     * 2, and e, f, g and h1 fill the fractions.
     */
    BigDecimal a,b,c,d,e,f,g,h1;
    static Font ff = new Font("TimesRoman",Font.PLAIN ,36);
    FontMetrics fm;
    boolean show;
    Image formula1Image, formula2Image;


    /**
     * All eight values start at 0.0 and show is false, so the panel draws the formulas until set
     * is called.
     */
    public Calculations(Image formula1, Image formula2)
    {
	formula1Image = formula1;
	formula2Image = formula2;
	a = new BigDecimal("0.0");
	b = new BigDecimal("0.0");
	c = new BigDecimal("0.0");
	d = new BigDecimal("0.0");
	e = new BigDecimal("0.0");
	f = new BigDecimal("0.0");
	g = new BigDecimal("0.0");
	h1 = new BigDecimal("0.0");
	show = false;
	setBackground(null);
    }

    public void paint(Graphics g)
    {
	super.paint(g);
	g.setColor(Color.white);
	g.fillRect(5,5,w-10,h-10);

	g.setColor(Color.black);
	g.drawRect(5,5,w-10,h-10);

	fm = getFontMetrics(getFont());

	if(show)
	    drawSolution(g);            
	else
	    drawFormulas(g);
    }


    public void drawSolution(Graphics g)
    {


	g.drawString("Formula 1:", 10, 20);
	g.drawString("Formula 2:", 10, 115);

	String vlinea  = e.toString() + " + " + e.toString();
	String x = "x = ";
	// The fraction bar is as wide as e written twice plus " + ". fx is half that width minus half
	// the width of f, which centres the denominator under the bar.
	int vlinelen = fm.stringWidth(e.toString() + e.toString() + " + ");
	int flen = fm.stringWidth(f.toString());
	int fx = (vlinelen/2) - (flen/2);

	g.drawString(x, 15, 45);
	g.drawString(h1.toString() + " \u00B1 " + e.toString(), 15 + fm.stringWidth(x),40);
	g.drawLine(15 + fm.stringWidth(x), 41, 15 + fm.stringWidth(x) + vlinelen, 41);
	g.drawString(f.toString(), 15 + fm.stringWidth(x) + fx, 53);

	g.drawString("= " + a.toString() + " and " + b.toString(), 15 + fm.stringWidth("x "),75);      

	g.drawString(x, 15, 140);
	g.drawString(h1.toString() + " \u00B1 " + e.toString(), 15 + fm.stringWidth(x),148);
	g.drawLine(15 + fm.stringWidth(x), 136, 15 + fm.stringWidth(x) + vlinelen, 136);
	// Here this.g is needed because the Graphics parameter g hides the BigDecimal field g.
	g.drawString(this.g.toString(), 15 + fm.stringWidth(x) + fx, 135);

	g.drawString("= " + c.toString() + " and " + d.toString(), 15 + fm.stringWidth("x "),170);      



    }



    public void drawFormulas(Graphics g)
    {


	String x = "x = ";

	// The flags are tested in order, so when more than one is set, aiszero takes precedence over
	// biszero, and biszero over ciszero.
	if (Quadratic.aiszero)
	{

	    g.drawString(x, 15, 55);
	    g.drawString("Special Case Formula:", 10, 20);
	    drawMathDivide("-c", "b", 15 + fm.stringWidth(x), 45, g);

	}

	else if (Quadratic.biszero)
	{

	    g.drawString(x, 15, 55);
	    g.drawString("Division by zero:", 10, 20);
	    drawMathDivide("-c", "0", 15 + fm.stringWidth(x), 45, g);
	}

	else if (Quadratic.ciszero)
	{

	    g.drawString(x, 15, 55);
	    g.drawString("Special Case Formula:", 10, 20);
	    drawMathDivide("-b", "a", 15 + fm.stringWidth(x), 45, g);
	}

	else
	{
	    Font ff = getFont();

	    g.setFont(new Font(ff.getName(), Font.BOLD, ff.getSize() + 4));
	    g.drawString("Formula 1:", 10, 20);
	    g.drawString("Formula 2:", 10, 115);

	    g.setFont(ff); // return to normal font

	    int x1 = 50;
	    int y1 = 43 - (fm.getHeight()/2);
	    // Both formula images are drawn at 70% of their natural size, with formula 2 placed 92
	    // pixels below formula 1.
	    g.drawImage(formula1Image, x1, y1, (int) (formula1Image.getWidth(this) * 0.7), (int) (formula1Image.getHeight(this) * 0.7), this); // For formula 1
	    g.drawImage(formula2Image, x1, y1 + 92, (int) (formula2Image.getWidth(this) * 0.7), (int) (formula2Image.getHeight(this) * 0.7), this); // For formula 2
	}
    }



    public int drawMathDivide(String top, String bot, int x, int y, Graphics g)
    {
	int tl = fm.stringWidth(top);           // length of top of divide bar
	int bl = fm.stringWidth(bot);           // length of bottom of divide bar
	int h = fm.getHeight();         // the line height 
	int m,n;

	// The shorter string is shifted right by half the width difference. For example, with x = 50,
	// top width 20 and bottom width 40, the top starts at 50 + 20 - 10 = 60.
	m = (bl > tl)?(x + (bl/2) - (tl/2)):x; 
	g.drawString(Quadratic.checkIfZero(top),  m, y-h/2);

	n = (tl > bl)?(x + (tl/2) - (bl/2)):x;
	g.drawString(Quadratic.checkIfZero(bot), n, y+h/2+3);

	if(bl > tl){                    // draw the divide line wit the longer of the two
	    g.drawLine(x,y-h/2+2,x+bl,y-h/2+2);
	} else {
	    g.drawLine(x,y-h/2+2,x+tl,y-h/2+2);
	}

	return (bl > tl)?x+bl:y+tl; // return largest length
    }


    /**
     * x needs at least seven elements: indices 0 to 6 go to a through g, and h goes to h1.
     */
    public void set(BigDecimal[] x, BigDecimal h)
    {
	a = x[0];
	b = x[1];
	c = x[2];
	d = x[3];
	e = x[4];
	f = x[5];
	g = x[6];
	h1 = h;
	show = true;
	repaint();
    }

    public Dimension getMinimumSize()
    {
	return size;
    }

    public Dimension getPreferredSize()
    {
	return size;
    }
}
