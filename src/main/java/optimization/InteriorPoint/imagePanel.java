/*
 * ContourPanel subclass that also stores an InteriorPoint and a StepsPanel. These are given either
 * by the four-argument constructor or by the two setters; the other constructors leave both null.
 */
package optimization.InteriorPoint;

import NorreRa.ContourPanel;

import java.awt.event.MouseListener;

/**
 * Contour panel that holds references to the owning InteriorPoint and its StepsPanel.
 */
public class imagePanel extends ContourPanel {
	private static final long serialVersionUID = 1L;
	InteriorPoint parent;
	StepsPanel stepsPanel;
	
	private boolean isGoingToDragCircle = false;
	private boolean isDraggingCircle = false;
	
	public imagePanel(int numFunctions) {
		super(numFunctions);
	}
	
	public imagePanel(int width, int height, int numFunctions) {
		super(width, height, numFunctions);
	}

	/**
	 * The mouse listener and function count go to ContourPanel; the two references are only
	 * stored.
	 */
	public imagePanel(MouseListener mouseListener, int numFunctions, 
			InteriorPoint _parent, StepsPanel _stepsPanel) {
		super(mouseListener, numFunctions);

		this.parent = _parent;
		this.stepsPanel = _stepsPanel;
	}

	public void setParent(InteriorPoint _parent) {
		this.parent = _parent;
	}
	
	public void setStepPanel(StepsPanel _stepsPanel) {
		this.stepsPanel = _stepsPanel;
	}
	
	
	

} /* imagePanel */
