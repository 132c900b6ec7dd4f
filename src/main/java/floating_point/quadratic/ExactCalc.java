package floating_point.quadratic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.math.BigDecimal;

import javax.swing.JPanel;

class ExactCalc extends JPanel {

    int w = 470, h = 40;
    Dimension size = new Dimension(w,h);
    String root1,root2;
    boolean show = false;

    public ExactCalc()
    {
	setBackground(null);
    }
    
    // set with two big floating point numbers, useful for representing infinite floating point expansions
    public void set(BigDecimal a, BigDecimal b)
    {
	root1 = a.toString();
	root2 = b.toString();
	// Neither setter calls repaint, so the new roots show up only when the panel is next painted.
	show = true;
    }
    
    
    // set with two *string* numbers, useful for representing special cases
    public void setSpecial(String a, String b)
    {
    	root1 = a;
    	root2 = b;
    	show = true;
    }


    public void paint(Graphics g)
    {
	super.paint(g);
	g.setColor(Color.white);
	g.fillRect(5,5,w-10,h-10);

	g.setColor(Color.black);
	g.drawRect(5,5,w-10,h-10);

	// Until one of the setters runs, only the empty box is drawn.
	if(show)
	    g.drawString("Correctly Rounded Roots: " + Quadratic.checkIfZero(root1) + " and " + Quadratic.checkIfZero(root2) + ".", 10, 25);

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
