package garrotra.conditioning;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class TextField2 extends JTextField implements KeyListener{
	Plot pete;
	public TextField2(int x, Plot pete){
		super(x);
		setMaximumSize( new Dimension( 30, 20 ) );
		setPreferredSize( new Dimension( 30, 20 ) );
		this.pete = pete;
		addKeyListener(this);
	}
	/**
	 * Any key pressed in a field sets showMe to false and repaints, so the graph stops showing the
	 * old solution while input is being edited.
	 */
	public void keyPressed(KeyEvent e){GraphPanel.showMe = false;pete.gp.repaint();}
	public void keyReleased(KeyEvent e){}
	public void keyTyped(KeyEvent e){}
}
