package telvavex.Newton;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

//----------------------------------------------------------------------------------------------------------------------------

/**
 * Listen for mouse presses and entry/exit on the panel.
 *	<li> ...Entry and exit help us change our cursor
 *	<li> ...A press restarts the iteration with the clicked x as the initial value, writing the
 *	    k = 0 row as the Refresh button does
 * 
 *
 */
public class PanelMouseListener implements MouseListener
{
	/**
	 * Owning application, used to change the cursor and to restart from a clicked point.
	 */
	private Newton parent;
	/**
	 * Overwritten on each press; they hold only the latest press.
	 */
	private Point screenPoint;
	private Point2D.Double cartesianPoint;

	/** 
	 * 
	 * 
	 * @param p Newton application that will be affected
	 */
	public PanelMouseListener(Newton p)
	{
		parent = p;
	} // end constructor
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		

		
	} // end mouseClicked
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
		// Set the cursor
		parent.setCursor(Globals.crossHairCursor);
		
	} // end mouseEntered
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
		// Set the cursor
		parent.setCursor(Globals.defaultCursor);
	} // end mouseExited
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		// The press position in component pixels is converted into the graph's cartesian
		// coordinates. Only its x value is used.
		screenPoint = e.getPoint();
		
		// The conversion uses the plot's current bounds, so the same pixel gives a different x
		// after a zoom or a refresh.
		cartesianPoint = parent.standardPanel.screenToCartesianPoint(screenPoint);
		
		// Each press logs its pixel and plot coordinates to standard output.
		System.out.println("ScreenPoint = " + screenPoint +
				", CartesianPoint = " + cartesianPoint);
		
		// The restart runs first, and only then is the clicked x set as the new initial value.
		parent.restart();
		parent.setInitialX(cartesianPoint.x);
		// startDemo writes the k = 0 row from the new initial x and selects the first step.
		parent.startDemo();
	} // end mousePressed
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
	} // end mouseReleased

	public void mouseDragged(MouseEvent e)
	{
	} // end mouseDragged
	
	public void mouseMoved(MouseEvent e)
	{
	} // end mouseMoved
	
} // end class PanelMouseListener

//----------------------------------------------------------------------------------------------------------------------------
