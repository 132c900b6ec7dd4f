package telvavex.LinearFractional;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/********************************************************
*  PanelMouseListener implements mouse interaction.
*  It is activated by using 
*
*    addMouseListener(mouseListener);
*    
*/
public class PanelMouseListener implements MouseListener
{
	
    /**
     * Each point in the cycle is pressed, converted to Cartesian coordinates, and only its x is
     * kept.
     */
    private LinearFractional parent;
    private Point screenPoint;
    private Point2D.Double cartesianPoint;
    boolean firstClicked, secondClicked;
    double firstX, secondX, thirdX;

    public PanelMouseListener(LinearFractional parentClass)
    {
    	
    	parent = parentClass;
    	
		firstClicked = false;
		secondClicked = false;
		thirdX = 0.0;
		secondX = 0.0;
		firstX = 0.0;
    	
    }

    /** required method to implement mouseListener;
        activated when user clicks on applet canvas.
        It assigns cartesian values to the first, second and third x
        values based on the users mouse clicks.
    **/
    public void mousePressed(MouseEvent mouseEvent)
    {
    	 // The click is handled on press, so a press followed by a drag still counts as one pick.
    	 screenPoint = mouseEvent.getPoint();

	     // The point is mapped through the parent's standardPanel, so it is read in that panel's
	     // coordinates.
	     cartesianPoint = parent.standardPanel.screenToCartesianPoint(screenPoint);

	     System.out.println("ScreenPoint = " + screenPoint + ", CartesianPoint = " + cartesianPoint);
			
		 // Three presses form one cycle: a, then b, then c. The third press hands all three x
		 // values to the parent and clears both flags, so the next press starts over.
		 if (secondClicked)
		 {
			 thirdX = cartesianPoint.x;
			 parent.setInitialXs(firstX, secondX, thirdX);
			 // Each marker is placed on the x-axis at y = 0.
			 parent.addGraphicsPoint(thirdX, 0.0, parent.x2Color, "x3Point", "c");
			 secondClicked = false;
			 firstClicked = false;
			 parent.startDemo();
			 parent.repaintAll();
		 }
		 else if (firstClicked)
		 {
			 secondX = cartesianPoint.x;
			 secondClicked = true;
			 parent.addGraphicsPoint(secondX, 0.0, parent.x1Color, "x2Point", "b");
			 parent.repaintAll();
		 }
		 else
		 {
			 //restart
			 parent.restart();
			 parent.repaintAll();

			 firstX = cartesianPoint.x;
			 firstClicked = true;
			 parent.addGraphicsPoint(firstX, 0.0, parent.x0Color, "x1Point", "a");
			 parent.repaintAll();
		 }
    }
    
    public void mouseClicked (MouseEvent mouseEvent) {}

    /**
    *       
    *       Swing  MouseListener set the cursor to cross-hairs in the 
    *       main display panel 
    **/
    public void mouseEntered (MouseEvent e) 
    { 
        parent.setCursor(Globals.crossHairCursor); 
    }
    
    /**
    *       mouseExited: 
    *       Swing  MouseListener set the cursor set to the default
    **/
    public void mouseExited  (MouseEvent e) 
    	{ parent.setCursor(Globals.defaultCursor); }
    
    public void mouseDragged(MouseEvent mouseEvent) {}
    public void mouseMoved(MouseEvent mouseEvent) {}
    
    /** required method to implement mouseListener **/
    public void mouseReleased(MouseEvent mouseEvent)
    {
    }
}
