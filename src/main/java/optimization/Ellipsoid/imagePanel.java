/*
 * A contour panel that, while the steps panel is at step 0 and a start point exists, lets the user
 * resize the initial circle around that point. Hovering near the circle's edge redraws it in the
 * highlight color, and moving away restores circleColor. Dragging sets parent.zoomX to the
 * cursor's distance from the point and redraws the circle. Releasing passes the point and zoomX to
 * setStartEllipsoid. Every mouse hook reads stepsPanel and parent, so both must be set through the
 * four-argument constructor or the setters before events arrive.
 */
package optimization.Ellipsoid;

import NorreRa.ContourPanel;
import NorreRa.SurfaceCanvas;

import java.awt.event.MouseListener;

/*
 *A ContourPanel that lets the user size the initial
 *ellipsoid by dragging its boundary
 */
public class imagePanel extends ContourPanel {
	 
	/*
	 * parent indicates the parent of this class, 
	 * stepsPanel is the panel that shows the 
	 * Ellipsoid steps
	 */
	Ellipsoid parent;
	StepsPanel stepsPanel;
	
	// indicates whether or not circle is selected
	private boolean isGoingToDragCircle = false;
	private boolean isDraggingCircle = false;
	
	private static final long serialVersionUID = 1L;

	// All 3 constructors below described in ContourPanel.java
	public imagePanel(int numFunctions) {
		super(numFunctions);
	}
	
	public imagePanel(int width, int height, int numFunctions) {
		super( width, height, numFunctions);
	}
	
	/**
	 * The only constructor that sets parent and stepsPanel.
	 */
	public imagePanel(MouseListener K_mouse, int numFunctions, Ellipsoid _parent, StepsPanel _stepsPanel) {
		super(K_mouse, numFunctions);
		parent = _parent;
		stepsPanel = _stepsPanel;
	}
	
	public void setParent(Ellipsoid _parent){
		parent = _parent;
	}
	
	public void setStepPanel(StepsPanel _stepsPanel){
		stepsPanel = _stepsPanel;
	}
	
	@Override
	public void setMouseRelease(boolean b)
	{
		this.canvasRelease = b;
		// Acts only while choosing the initial ellipsoid (step 0) and once a start point exists.
		if (stepsPanel.stepNumber == 0 && canvasRelease && parent.xyPoint != null){
			canvasPress = false;
			canvasDrag = false;
			isDraggingCircle = false;
			
			double zoom = parent.zoomX;
			
			removeGraphicsObject("ellipseFromP");
			parent.setStartEllipsoid(parent.xyPoint,parent.zoomX);
			
					
			this.plotCanvas.repaint();
		}
	}

	@Override
	public void setMouseDrag(boolean b, int x, int y)
	{
		if (stepsPanel.stepNumber == 0 && parent.xyPoint != null){
			
			// Converts pixel coordinates to plot coordinates, offset from the start point.
			double currX = SurfaceCanvas.reverseContourConvertX(x) - parent.xyPoint.getX();
			double currY = SurfaceCanvas.reverseContourConvertY(y) - parent.xyPoint.getY();
			
			//change shape and removing from screen
			parent.zoomX = Math.sqrt(Math.pow(currX, 2) + Math.pow(currY,2));
			double zoom = parent.zoomX;
			
			removeGraphicsObject("ellipseFromP");
			// zoom is a radius, so width and height are 2*zoom; a cursor offset of (3,4) gives
			// zoom 5 and a 10 by 10 circle.
			addGraphicsEllipse(parent.xyPoint.getX(), parent.xyPoint.getY(), 
					parent.xyPoint.getX(), parent.highlightColor, 2*zoom, 2*zoom, 0, "ellipseFromP");
			this.plotCanvas.repaint();
		}	
	}
	
	public void setMousePress(Boolean b)
	{
		this.canvasPress = b;
		// A press starts a circle drag only if hovering already flagged the boundary.
		if (b && isGoingToDragCircle){
			isGoingToDragCircle = false;
			isDraggingCircle = true;
		}
	}

	@Override
	public void setCanvasCoord(int x, int y)
	{
		this.canvasX = x;
		this.canvasY = y;
		if (stepsPanel.stepNumber == 0 && parent.xyPoint != null){
			
			double currX = SurfaceCanvas.reverseContourConvertX(canvasX) - parent.xyPoint.getX();
			double currY = SurfaceCanvas.reverseContourConvertY(canvasY) - parent.xyPoint.getY();
			
			// Compares the squared distance with the squared radius, so the tolerance of 10 is in
			// squared plot units; with zoom 5, squared offsets strictly between 15 and 35 count as
			// on the edge.
			double zoom = parent.zoomX;
			
			//determine if approximately on boundary
			if (Math.abs(Math.pow(currX, 2) + Math.pow(currY,2) - Math.pow(zoom,2)) < 10){
				System.out.println("here!");
				isGoingToDragCircle = true;
				//remove old ellipse
				removeGraphicsObject("ellipseFromP");
				addGraphicsEllipse(parent.xyPoint.getX(), parent.xyPoint.getY(), 
							parent.xyPoint.getX(), parent.highlightColor, 2*zoom, 2*zoom, 0, "ellipseFromP");
				this.plotCanvas.repaint();
			}else if ((Math.abs(Math.pow(currX, 2) + Math.pow(currY,2) - Math.pow(zoom,2)) >= 10) && isGoingToDragCircle)
				{
					// Leaving the band after a highlight clears the flag and redraws the circle in
					// circleColor.
					isGoingToDragCircle = false;
					removeGraphicsObject("ellipseFromP");
					addGraphicsEllipse(parent.xyPoint.getX(), parent.xyPoint.getY(), 
							parent.xyPoint.getX(), parent.circleColor, 2*zoom, 2*zoom, 0, "ellipseFromP");
					this.plotCanvas.repaint();
				}
		}
	}

}
