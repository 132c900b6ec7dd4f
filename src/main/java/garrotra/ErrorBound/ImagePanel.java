package garrotra.ErrorBound;

import garrotra.PNorm.Matrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * One side of a 2x2 system Ax = b, in graph units with y up. The image side (preimage false) draws
 * the image of the unit circle under A with its semi-axes; once a listener is added, a click
 * creates b, a circle of radius r (at first a tenth of |b|) around b is resized by dragging its rim,
 * and a point inside the circle is reported. The preimage side draws the unit circle with the two
 * directions that A maps onto those semi-axes, x, the preimage of the circle around b, and dashed
 * the circle of radius percentError * cond(A) * |x| that the error bound allows. Both sides use the
 * same scale, so the image of the unit circle takes two fifths of the width.
 */
public class ImagePanel extends JPanel implements MouseListener, MouseMotionListener {

	public ImagePanel(boolean preimage) {
		this.preimage = preimage;
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0),
						preimage ? "Preimage" : "Image", TitledBorder.CENTER, TitledBorder.BELOW_TOP),
				BorderFactory.createCompoundBorder(BorderFactory
						.createRaisedBevelBorder(), BorderFactory
						.createLoweredBevelBorder())));
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void addImagePanelListener(ImagePanelListener l) {
		listener = l;
	}

	/** A new matrix drops the vector, the circle, the guide and the point. */
	public void setA(Matrix a) {
		this.a = a;
		clear();
	}

	public void clear() {
		vector = null;
		createGuide = null;
		point = null;
		r = 0;
		percentError = 0;
		repaint();
	}

	/** Leaves the panel blank until the next setA. */
	public void clearAll() {
		a = null;
		clear();
	}

	public void setVector(Matrix vector) {
		this.vector = vector;
		repaint();
	}

	public void setR(double r) {
		this.r = r;
		repaint();
	}

	public void setPercentError(double percentError) {
		this.percentError = percentError;
		repaint();
	}

	public void setCreateGuide(Matrix createGuide) {
		this.createGuide = createGuide;
		repaint();
	}

	public void setPoint(Matrix point) {
		this.point = point;
		repaint();
	}

	/** The mouse acts on the image side only, with a listener and an invertible A. */
	boolean active() {
		// A zero determinant means no inverse exists, yet the preimage side needs a.inverse().
		return !preimage && listener != null && a != null && a.det() != 0;
	}

	Matrix mouse(MouseEvent e) {
		// Pixels become graph units; the y axis is flipped so that up is positive.
		return new Matrix(new double[][] { { (e.getX() - centerX) / zoom }, { (centerY - e.getY()) / zoom } });
	}

	public void mouseMoved(MouseEvent e) {
		if (!active())
			return;
		Matrix m = mouse(e);
		if (vector == null) {
			// Each coordinate snaps to the nearest integer within 0.2, as in the p-norm graph.
			for (int i = 0; i < 2; i++)
				if (Math.abs(Math.round(m.get(i, 0)) - m.get(i, 0)) < 0.2)
					m.set(i, 0, Math.round(m.get(i, 0)));
			createGuide = m;
			listener.createGuideUpdated(m);
		} else {
			// This is the distance from b to the mouse, in graph units.
			double d = m.plus(vector.times(-1)).norm();
			// A press within 6 pixels of the rim starts a resize.
			isGoingToDragR = Math.abs(d - r) * zoom < 6;
			setCursor(Cursor.getPredefinedCursor(isGoingToDragR ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
			// A point is reported only strictly inside the circle and away from the rim.
			Matrix p = d < r && !isGoingToDragR ? m : null;
			// The listener hears null only once, when the point leaves.
			if (p != null || point != null) {
				point = p;
				listener.pointUpdated(p);
			}
		}
		repaint();
	}

	public void mousePressed(MouseEvent e) {
		if (!active())
			return;
		if (vector == null && createGuide != null) {
			// A zero b is refused, since percentError divides by |b|.
			if (createGuide.norm() == 0)
				return;
			vector = createGuide;
			createGuide = null;
			listener.createGuideUpdated(null);
			listener.vectorUpdated(vector);
			// This makes the first percentError 0.1.
			updateR(vector.norm() / 10);
		} else if (isGoingToDragR)
			isDraggingR = true;
	}

	public void mouseDragged(MouseEvent e) {
		// The new radius is b's distance to the mouse, so the drag need not stay on the rim.
		if (isDraggingR && active())
			updateR(mouse(e).plus(vector.times(-1)).norm());
	}

	void updateR(double r) {
		this.r = r;
		// The error is relative to |b|: with |b| = 5 and r = 0.5 it is 0.1.
		percentError = r / vector.norm();
		listener.rUpdated(r);
		listener.percentErrorUpdated(percentError);
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		isDraggingR = false;
	}

	public void mouseExited(MouseEvent e) {
		if (!active())
			return;
		// b and the circle stay set; only the guide and the point go.
		if (createGuide != null)
			listener.createGuideUpdated(null);
		if (point != null)
			listener.pointUpdated(null);
		createGuide = null;
		point = null;
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D) oldG;
		AffineTransform saveT = g.getTransform();
		Shape saveClip = g.getClip();
		double width = getWidth() - getInsets().left - getInsets().right;
		double height = getHeight() - getInsets().top - getInsets().bottom;
		g.setColor(Color.WHITE);
		g.fill(new Rectangle2D.Double(getInsets().left, getInsets().top, width, height));
		// The panel stays blank until setA is called.
		if (a == null)
			return;

		// v[0], v[1] are the unit vectors that A maps onto the semi-axes of the ellipse.
		Matrix[] v = a.transpose().times(a).eigenvectors();
		// The image of v[0] takes a fifth of the smaller side, or the unit circle does if that
		// image is shorter than 1. For a 400x300 area and |Av[0]| = 3, zoom is 300 / 5 / 3 = 20 px
		// per unit.
		zoom = Math.min(width, height) / 5 / Math.max(1, a.times(v[0]).norm());
		centerX = getInsets().left + width / 2;
		centerY = getInsets().top + height / 2;
		g.translate(centerX, centerY);
		g.clip(new Rectangle2D.Double(-width / 2, -height / 2, width, height));

		// Axes, with ticks at least 30 pixels apart at 1, 2 or 5 times a power of ten
		g.setColor(Color.GRAY);
		g.draw(new Line2D.Double(-width / 2 + 10, 0, width / 2 - 10, 0));
		g.draw(new Line2D.Double(0, -height / 2 + 10, 0, height / 2 - 10));
		// With zoom 20: 30 / 20 = 1.5 rounds up to 10, and 10 * 20 / 5 = 40 >= 30, so the tick is
		// 2 and ticks fall 40 px apart.
		double tick = Math.pow(10, Math.ceil(Math.log10(30 / zoom)));
		if (tick * zoom / 5 >= 30)
			tick /= 5;
		else if (tick * zoom / 2 >= 30)
			tick /= 2;
		g.setFont(new Font("Dialog", Font.PLAIN, 10));
		DecimalFormat tickFormat = new DecimalFormat("#.##");
		// Ticks stop 15 px inside half the smaller side.
		for (int i = 1; i * tick * zoom < Math.min(width, height) / 2 - 15; i++)
			for (int s = -1; s <= 1; s += 2) {
				double t = s * i * tick * zoom;
				String label = tickFormat.format(s * i * tick);
				g.draw(new Line2D.Double(t, -3, t, 3));
				// On the y axis the mark is at -t because y points up.
				g.draw(new Line2D.Double(-3, -t, 3, -t));
				g.drawString(label, (int) t - 6, 15);
				g.drawString(label, 6, (int) -t + 4);
			}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Matrix origin = new Matrix(new double[][] { { 0 }, { 0 } });
		Matrix identity = new Matrix(new double[][] { { 1, 0 }, { 0, 1 } });
		// The preimage side shows the unit circle and the directions v themselves; the image side
		// shows them mapped by A.
		Matrix map = preimage ? identity : a;
		g.setColor(Color.BLUE);
		g.draw(curve(origin, map, 1));
		for (int k = 0; k < 2; k++) {
			Matrix axis = map.times(v[k]);
			g.draw(new Line2D.Double(0, 0, axis.get(0, 0) * zoom, -axis.get(1, 0) * zoom));
		}

		if (vector != null) {
			g.setColor(Color.BLACK);
			arrow(g, vector);
			if (r > 0) {
				g.setColor(Color.RED);
				// On the preimage side this is x + A⁻¹(circle of radius r), the set A maps onto
				// the circle around b.
				g.draw(curve(vector, preimage ? a.inverse() : identity, r));
				if (preimage && percentError > 0) {
					Stroke saveStroke = g.getStroke();
					// Dashes are 5 px drawn and 5 px skipped.
					g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 5 }, 0));
					// The relative bound |Δx|/|x| <= cond(A) |Δb|/|b|, turned into an absolute
					// radius around x.
					g.draw(curve(vector, identity, percentError * a.cond() * vector.norm()));
					g.setStroke(saveStroke);
				}
			}
		}
		if (createGuide != null) {
			g.setColor(Color.LIGHT_GRAY);
			arrow(g, createGuide);
		}
		if (point != null) {
			g.setColor(Color.RED);
			g.fill(new Ellipse2D.Double(point.get(0, 0) * zoom - 3, -point.get(1, 0) * zoom - 3, 6, 6));
		}
		// Both are restored so later painting on the same Graphics is neither shifted nor clipped.
		g.setTransform(saveT);
		g.setClip(saveClip);
	}

	/** The closed curve center + map (radius cos t, radius sin t), in pixels. */
	GeneralPath curve(Matrix center, Matrix map, double radius) {
		GeneralPath path = new GeneralPath();
		// The 101 points end where they start, which closes the curve.
		for (int i = 0; i <= 100; i++) {
			double t = 2 * Math.PI * i / 100;
			Matrix p = center.plus(map.times(new Matrix(new double[][] { { radius * Math.cos(t) }, { radius * Math.sin(t) } })));
			if (i == 0)
				path.moveTo(p.get(0, 0) * zoom, -p.get(1, 0) * zoom);
			else
				path.lineTo(p.get(0, 0) * zoom, -p.get(1, 0) * zoom);
		}
		return path;
	}

	/** Arrow from the origin to the vector, with a head 8 pixels long. */
	void arrow(Graphics2D g, Matrix to) {
		double x = to.get(0, 0) * zoom, y = -to.get(1, 0) * zoom, l = Math.hypot(x, y);
		g.draw(new Line2D.Double(0, 0, x, y));
		// A zero-length arrow gets no head, which avoids dividing by l.
		if (l == 0)
			return;
		double ux = x / l * 8, uy = y / l * 8;
		GeneralPath head = new GeneralPath();
		head.moveTo(x, y);
		// The head's base lies 8 px back along the shaft and is 0.3 * 8 = 2.4 px to each side.
		head.lineTo(x - ux - 0.3 * uy, y - uy + 0.3 * ux);
		head.lineTo(x - ux + 0.3 * uy, y - uy - 0.3 * ux);
		head.closePath();
		g.fill(head);
	}

	boolean preimage;
	ImagePanelListener listener = null;
	Matrix a;
	Matrix vector;
	Matrix createGuide;
	Matrix point;
	double r, percentError;
	double zoom = 1, centerX, centerY;
	boolean isGoingToDragR = false;
	boolean isDraggingR = false;
}
