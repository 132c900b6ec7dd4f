package least_square.SVD;

import garrotra.PNorm.Matrix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * The image side: PreimagePanel's drawing of the image of the unit circle under A, with the mouse.
 * A click places one of two vectors on the ellipse, in the direction of the mouse, and a vector is
 * dragged along the ellipse by its tip. Within 6 pixels of an end of a semi-axis the guide and the
 * vectors snap to it.
 */
public class ImagePanel extends PreimagePanel implements MouseListener, MouseMotionListener {

	public ImagePanel() {
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0),
						"Image", TitledBorder.CENTER, TitledBorder.BELOW_TOP),
				BorderFactory.createCompoundBorder(
						BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder())));
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/** Leaves the panel blank until the next setA. */
	public void clearAll() {
		// With a null, active() is false, so all mouse handling stops.
		a = null;
		clear();
	}

	/** The mouse acts only with a listener and an invertible A. */
	boolean active() {
		// Compared exactly with zero, because onEllipse inverts A.
		return listener != null && a != null && a.det() != 0;
	}

	Matrix mouse(MouseEvent e) {
		// The y axis is flipped so that graph y points up.
		return new Matrix(new double[][] { { (e.getX() - centerX) / zoom }, { (centerY - e.getY()) / zoom } });
	}

	/** The point of the ellipse in the direction of m: the y with |A^-1 y| = 1. */
	Matrix onEllipse(Matrix m) {
		// Scales m so that A^-1 p has norm 1. With A = 2I and m = (1, 0), A^-1 m has norm 0.5 and
		// p = (2, 0). A zero m divides by zero.
		Matrix p = m.times(1 / a.inverse().times(m).norm());
		// Any semi-axis end of v within 6 pixels replaces p.
		for (Matrix end : v)
			if (end.plus(p.times(-1)).norm() * zoom < 6)
				return new Matrix(end);
		return p;
	}

	public void mouseMoved(MouseEvent e) {
		if (!active())
			return;
		Matrix m = mouse(e);
		isGoingToSelect = false;
		// If both vectors are within 6 pixels, the later index wins.
		for (int i = 0; i < 2; i++)
			if (vectors[i] != null && vectors[i].plus(m.times(-1)).norm() * zoom < 6) {
				isGoingToSelect = true;
				goingToSelect = i;
			}
		// No guide while hovering a vector or once both vectors are placed.
		createGuide = isGoingToSelect || nVectors == 2 ? null : onEllipse(m);
		listener.createGuideUpdated(createGuide);
		repaint();
	}

	public void mousePressed(MouseEvent e) {
		if (!active())
			return;
		if (isGoingToSelect) {
			isGoingToSelect = false;
			isDragging = true;
			dragging = goingToSelect;
		} else if (createGuide != null) {
			// Fills the first empty slot, so slot 0 is filled again before slot 1.
			vectors[vectors[0] == null ? 0 : 1] = createGuide;
			nVectors++;
			createGuide = null;
			listener.createGuideUpdated(null);
			listener.vectorsUpdated(vectors);
		}
		repaint();
	}

	public void mouseDragged(MouseEvent e) {
		if (!isDragging || !active())
			return;
		vectors[dragging] = onEllipse(mouse(e));
		listener.vectorsUpdated(vectors);
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		// Runs even when inactive, so a drag never outlives the button.
		isDragging = false;
		repaint();
	}

	public void mouseExited(MouseEvent e) {
		if (active() && createGuide != null) {
			createGuide = null;
			listener.createGuideUpdated(null);
			repaint();
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}
}
