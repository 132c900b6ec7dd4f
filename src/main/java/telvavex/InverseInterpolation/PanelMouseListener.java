/*
 * Turns three mouse presses on the plotting panel into the three starting x values for the demo,
 * using only each press's x coordinate after converting it from screen to cartesian space through
 * parent.standardPanel. Two flags track progress: the first press restarts the parent and marks
 * x0, the second marks x1, and the third marks x2, passes all three to setInitialXs, starts the
 * demo and clears the flags so the next press begins again. Entering and leaving the component
 * switches between the crosshair and default cursors.
 */
package telvavex.InverseInterpolation;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

public class PanelMouseListener implements MouseListener
{
	private Point screenPoint;
	private Point2D.Double cartesianPoint;
	
	private InverseInterpolation parent;
	
	// an X0 has been picked
	boolean firstClicked;
	
	// the X1 has been picked
	boolean secondClicked;
	
	/**
	 * x values from the first, second and third presses, kept between presses until the third one
	 * passes them on.
	 */
	double firstX;
	double secondX;
	double thirdX;
	
	//=============================================================================================================================
	public PanelMouseListener(InverseInterpolation parentClass)
	{
		parent = parentClass;
		firstClicked = false;
		secondClicked = false;
		firstX = secondX = thirdX = 0.0;
	}
	
	public void mouseClicked(MouseEvent mouseEvent) {}

	//=============================================================================================================================
	public void mousePressed(MouseEvent mouseEvent)
	{
		screenPoint = mouseEvent.getPoint();
		cartesianPoint = parent.standardPanel.screenToCartesianPoint(screenPoint);
		System.out.println("ScreenPoint = " + screenPoint + ", CartesianPoint = " + cartesianPoint);
		
		// Checked from the latest stage down, so each press advances exactly one step.
		if(secondClicked)
		{
			thirdX = cartesianPoint.x;
			parent.setInitialXs(firstX, secondX, thirdX);
			
			// Each picked x is marked on the axis at y = 0.0 with its own colour and name.
			parent.addGraphicsPoint(thirdX, 0.0, parent.x2Color, "x2Point", "x2");
			secondClicked = false;
			firstClicked = false;
			parent.startDemo();
			parent.repaintAll();
		}
		else if(firstClicked)
		{
			secondX = cartesianPoint.x;
			secondClicked = true;
	
			parent.addGraphicsPoint(secondX, 0.0, parent.x1Color, "x1Point", "x1");
			parent.repaintAll();
		}
		else
		{
			// restart
			parent.restart();
			parent.repaintAll();

			firstX = cartesianPoint.x;
			firstClicked = true;

			parent.addGraphicsPoint(firstX, 0.0, parent.x0Color, "x0Point", "x0");
			parent.repaintAll();
		}
	}

	//=============================================================================================================================
	public void mouseReleased(MouseEvent mouseEvent)
	{}

	//=============================================================================================================================
	public void mouseEntered(MouseEvent e)
	{
		parent.setCursor(Globals.crossHairCursor);
	}

	//=============================================================================================================================
	public void mouseExited(MouseEvent e)
	{
		parent.setCursor(Globals.defaultCursor);
	}
	
	public void mouseDragged(MouseEvent mouseEvent) {}
	public void mouseMoved(MouseEvent mouseEvent) {}
}
