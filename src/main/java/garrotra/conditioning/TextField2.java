/*
 * A fixed 30x20 text field tied to a Plot. Any key press clears GraphPanel.showMe and repaints the
 * Plot's graph panel, until calculate sets the flag again.
 */
package garrotra.conditioning;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class TextField2 extends JTextField implements KeyListener{
	Plot plot;
	public TextField2(int x, Plot plot){
		super(x);
		setMaximumSize( new Dimension( 30, 20 ) );
		setPreferredSize( new Dimension( 30, 20 ) );
		this.plot = plot;
		addKeyListener(this);
	}
	public void keyPressed(KeyEvent e){GraphPanel.showMe = false;plot.gp.repaint();}
	public void keyReleased(KeyEvent e){}
	public void keyTyped(KeyEvent e){}
}
