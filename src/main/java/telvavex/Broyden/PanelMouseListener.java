package telvavex.Broyden;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

//
//   Class PanelMouseListener.java
//
// Instances of this class listen for mouse events on the contour
// panel of the Broyden application. An instance is passed a reference
// to its Broyden owner so it can call Broyden methods when it
// receives mouse events.
//
//************************************************************************
//


public class PanelMouseListener implements MouseListener {

	/**
	 * Used to restart, map coordinates, set the start vector and change the cursor.
	 */
	private Broyden parent;			// The owning Broyden instance.
	private Point screenPoint;				// Point of the mouse event in screen coordinates.
	private Point2D.Double cartesianPoint;	// Same as above, but in 2D Cartesian coordinates.

	//***********************************************************************
	//  Constructor for class PanelMouseListener registers
	//  the owning instance of Broyden.
	//***********************************************************************
	
	public PanelMouseListener( Broyden this_class )  {
		
		parent = this_class;
	}

	//***********************************************************************
	//  Methods to implement the MouseListener interface.
	//***********************************************************************
	
	public void mouseClicked( MouseEvent event ) {
		
	}

	public void mousePressed( MouseEvent event ) {
		// When a mouse button is pressed the following things
		// should happen:
		//
		// 1. restart Broyden,
		// 2. extract the mouse location as a 2D point,
		// 3. convert the coordinates to cartesian coordinates, and
		// 4. call broyden to initialize Broyden at the point.
		//
        parent.restart();

		screenPoint = event.getPoint();
		// Maps the pixel position to the plane coordinates that setInitialVector takes.
		cartesianPoint = parent.contourPanel.screenToCartesianPoint(screenPoint);
		System.out.println("ScreenPoint = " + screenPoint + ", CartesianPoint = " + cartesianPoint);

		parent.setInitialVector(cartesianPoint);
	}

	public void mouseReleased( MouseEvent event ) {
		
	}

	/**
	 * Crosshair only while over the panel; mouseExited restores the default.
	 */
	public void mouseEntered( MouseEvent event ) {
		
		// Change the mouse cursor to crosshair
		
		parent.setCursor(Globals.crossHairCursor);
	}

	public void mouseExited( MouseEvent event ) {
		
		// Reset the mouse cursor to default.
		
		parent.setCursor(Globals.defaultCursor);
	}

	public void mouseDragged( MouseEvent event ) {}
	public void mouseMoved( MouseEvent event ) {}
	
}
