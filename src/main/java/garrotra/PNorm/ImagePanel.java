/*
 * Plots a 2-D coordinate plane with a user-placed vector drawn as an arrow, and the curve of
 * points whose p-norm equals r, and lets the mouse place the vector and drag the curve. Before a
 * vector exists, mouse moves show a dashed guide that snaps near whole units, and a click stores
 * that guide as the vector. A move within 6 pixels of the curve arms dragging instead, and a drag
 * then resizes r. paintComponent sets zoom and the plot center, which the mouse handlers use to
 * turn pixels into plot units, so they rely on the last paint. Changes to r, the vector and the
 * guide are reported to the registered ImagePanelListener.
 */
package garrotra.PNorm;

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
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ImagePanel extends JPanel implements MouseListener,
		MouseMotionListener {

	/**
	 * Starts with no vector and an 11-by-11 unit visible range, and the panel listens to its own
	 * mouse events.
	 */
	public ImagePanel() {
		super();
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0),
						"Graph", TitledBorder.CENTER, TitledBorder.BELOW_TOP),
				BorderFactory.createCompoundBorder(BorderFactory
						.createRaisedBevelBorder(), BorderFactory
						.createLoweredBevelBorder())));
		vector = null;
		rangeX = 11;
		rangeY = 11;
		double range = Math.max(rangeX, rangeY);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Keeps only one listener, so a later call replaces the earlier one.
	 */
	public void addImagePanelListener(ImagePanelListener l) {
		listener = l;
	}

	public void reset() {
		p = 0;
		vector = null;
		updateVector();
		repaint();
	}

	/**
	 * Each new p starts the curve at radius 1 again.
	 */
	public void setP(double p) {
		this.p = p;
		r = 1.0;
		updateR();
		repaint();
	}

	/**
	 * No norm is reported while p is 0, the value meaning no norm is chosen.
	 */
	public void updateR() {
		if (listener != null && p != 0)
			listener.normChanged(r);
	}

	public void updateVector() {
		if (listener != null)
			listener.vectorChanged(vector);
	}

	/**
	 * The guide is held in pixels, so it is divided by zoom to report plot units.
	 */
	public void updateCreateGuide() {
		if (listener != null)
			if (createGuide == null)
				listener.createGuideChanged(null);
			else
				listener.createGuideChanged(createGuide.times(1 / zoom));
	}

	/**
	 * Only the first click counts: once a vector exists this does nothing until reset. The already
	 * snapped guide becomes the vector in plot units, and r returns to 1.
	 */
	public void mouseClicked(MouseEvent e) {
		if (vector == null && createGuide != null) {
			vector = createGuide.times(1 / zoom);
			showCreateGuide = false;
			r = 1;
			updateR();
			updateVector();
			repaint();
		}
	}

	/**
	 * Dragging starts only if the last mouse move left the cursor on the curve.
	 */
	public void mousePressed(MouseEvent e) {
		if (isGoingToDragBox) {
			isDraggingBox = true;
		}
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		if (isDraggingBox) {
			isDraggingBox = false;
		}
		repaint();
	}

	public void mouseEntered(MouseEvent e) {

	}

	/**
	 * Leaving the panel drops the guide, so the label is cleared and no stale dashes are painted.
	 */
	public void mouseExited(MouseEvent e) {
		if (showCreateGuide) {
			showCreateGuide = false;
			createGuide = null;
			updateCreateGuide();
			repaint();
		}

	}

	public void mouseMoved(MouseEvent e) {
		// Offsets from the plot center in pixels, with y negated because screen y grows downward.
		Matrix mouse = new Matrix(new double[][] { { e.getX() - centerX },
				{ centerY - e.getY() } });
		double tmp = mouse.norm(p);
		// Near the curve means the pixel offset's p-norm lies within 6 pixels of r scaled to
		// pixels; for example, with r = 1 and zoom = 30, norms strictly between 24 and 36 count.
		if (Math.abs(tmp - r * zoom) < 6) {
			isGoingToDragBox = true;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			showCreateGuide = false;
			updateCreateGuide();
		} else {
			isGoingToDragBox = false;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (vector == null) {
				double x, y;
				showCreateGuide = true;
				// createGuide is this same matrix, so the snapping below edits it in place.
				createGuide = mouse;
				x = mouse.get(0, 0) / zoom;
				y = mouse.get(1, 0) / zoom;
				// A coordinate within 0.2 units of an integer snaps to it: x = 2.85 rounds to 3,
				// which is off by 0.15, so the guide moves to 3 * zoom pixels, while x = 2.7 stays
				// put.
				if (Math.abs(Math.round(x) - x) < 0.2) {
					createGuide.set(0, 0, Math.round(x) * zoom);
					showCreateGuideX = true;
				} else {
					showCreateGuideX = false;
				}
				if (Math.abs(Math.round(y) - y) < 0.2) {
					createGuide.set(1, 0, Math.round(y) * zoom);
					showCreateGuideY = true;
				} else {
					showCreateGuideY = false;
				}
				updateCreateGuide();
			}
		}
		repaint();

	}

	public void mouseDragged(MouseEvent e) {
		Matrix mouse = new Matrix(new double[][] { { e.getX() - centerX },
				{ centerY - e.getY() } });
		double tmp;
		if (isDraggingBox) {
			tmp = mouse.norm(p);
			// Snap the box onto the vector's norm when close to it
			if (vector != null && Math.abs(tmp - vector.norm(p) * zoom) < 6) {
				r = vector.norm(p);
			} else {
				// Away from the vector's norm, the radius follows the cursor's p-norm converted to
				// plot units.
				r = (tmp / zoom);
			}
			updateR();
			repaint();
		}
	}

	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D) oldG; // Graphics 2D version
		AffineTransform saveT = g.getTransform();

		double width = getWidth() - getInsets().left - getInsets().right;
		double height = getHeight() - getInsets().top - getInsets().bottom;
		Rectangle2D backgroundR = new Rectangle2D.Double(getInsets().left,
				getInsets().top, width, height);
		g.setColor(Color.WHITE);
		g.fill(backgroundR);
		// Pixels per unit, chosen so the 11-unit range fits the shorter side; for example, a 330
		// by 440 interior gives zoom = min(30, 40) = 30.
		zoom = (Math.min(width / rangeX, height / rangeY)) / 1.0;

		// The center is kept in fields because the mouse handlers subtract it to get plot offsets.
		centerX = getInsets().left + width / 2;
		centerY = getInsets().top + height / 2;

		// From here on, (0, 0) is the plot origin.
		g.translate(centerX, centerY);

		g.setColor(Color.GRAY);
		
		//Draw the axes
		g.draw(new Line2D.Double(-width / 2 + 10, 0, width / 2 - 10, 0));
		g.draw(new Line2D.Double(0, -height / 2 + 10, 0, height / 2 - 10));

		
		//Draw the tick marks
		Font font;
		font = new Font("Dialog", Font.PLAIN, 10);
		g.setFont(font);
		DecimalFormat tickFormat = new DecimalFormat("#");
		// One tick per whole unit that fits inside the axes' 10-pixel margin, with each label
		// measured so it can be centered under its tick.
		for (int i = -(int) ((width / 2 + 10) / zoom) + 1; i <= (int) ((width / 2 - 10) / zoom)
				- 0; i++) {
			g.draw(new Line2D.Double(i * zoom, -3, i * zoom, 3));
			tickString = tickFormat.format(i);
			//To center the text on the x-axis, find the width of it (and the height )
			Rectangle2D tickRect = g.getFont().createGlyphVector(g.getFontRenderContext(),tickString).getVisualBounds().getBounds2D();
			double tickWidth = tickRect.getWidth();									 
			double tickHeight = tickRect.getHeight();
			int offset = 0;    														//Kind of ugly hack to make the text "look" centered
			if (i < 0) offset = 3;
			else if (i == 0) offset = 8;
			g.drawString(tickString, (int)(i * zoom - tickWidth/2) - offset, (int) tickHeight + 5);
		}

		for (int i = -(int) ((height / 2 + 10) / zoom) + 0; i <= (int) ((height / 2 - 10) / zoom)
				- 0; i++) {
			// 0 is skipped on the y axis because the x axis already labels the origin.
			if (i != 0) {
				g.draw(new Line2D.Double(-3, -i * zoom, 3, -i * zoom));
			tickString = tickFormat.format(i);
			Rectangle2D tickRect = g.getFont().createGlyphVector(g.getFontRenderContext(),tickString).getVisualBounds().getBounds2D();
			double tickWidth = tickRect.getWidth();
			double tickHeight = tickRect.getHeight();
			g.drawString(tickString, -(int)(tickWidth) - 5, -(int)(i * zoom - tickHeight / 2));
			}
		}

		//Antialiasing
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Draw the vector
		if (vector != null) {
			g.setColor(Color.BLACK);
			g.draw(new Line2D.Double(0, 0, vector.get(0, 0) * zoom,
					-vector.get(1, 0) * zoom));
			GeneralPath arrow = new GeneralPath(Path2D.WIND_EVEN_ODD, 3);
			// For the arrowhead, tmp points back from the tip along the vector (scaled by -8 /
			// vector.norm()), tmp2 is tmp turned a quarter turn, and tmp3 is 0.3 of tmp2. The base
			// corners are tip + tmp + tmp3 and tip + tmp - tmp3, giving a triangle symmetric about
			// the shaft.
			Matrix tmp = vector.times(-8 / vector.norm());
			Matrix tmp2 = new Matrix(new double[][] { { tmp.get(1, 0) },
					{ -tmp.get(0, 0) } });
			Matrix tmp3 = tmp2.times(0.3);
			Matrix tmp4 = vector.times(zoom).plus(tmp).plus(tmp3);
			Matrix tmp5 = tmp4.plus(tmp3.times(-2));
			arrow.moveTo((float) (vector.get(0, 0) * zoom),
					(float) (-vector.get(1, 0) * zoom));
			arrow.lineTo((float) (tmp4.get(0, 0)), (float) (-tmp4
					.get(1, 0)));
			arrow.lineTo((float) (tmp5.get(0, 0)), (float) (-tmp5
					.get(1, 0)));
			arrow.closePath();
			g.fill(arrow);
			g.setColor(Color.GRAY);
			
			//Draw the coordinates
			float[] dash = new float[1];
			dash[0] = 5;
			BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 10, dash, 0);
			Stroke saveStroke = g.getStroke();
			g.setStroke(dashed);
			
			g.drawLine((int) (vector.get(0, 0) * zoom), 0, (int) (vector.get(0, 0) * zoom),
					-(int) (vector.get(1, 0) * zoom));
			g.drawLine(0, -(int) (vector.get(1, 0) * zoom),
					(int) (vector.get(0, 0) * zoom),
					-(int) (vector.get(1, 0) * zoom));
			g.setStroke(saveStroke); // revert back to regular stroke
		}
		
		if (showCreateGuide) {
			g.setColor(Color.LIGHT_GRAY);
			
			
			float[] dash = new float[1];
			dash[0] = 5;
			BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 10, dash, 0);
			Stroke saveStroke = g.getStroke();
			g.setStroke(dashed);
			
			// The guide is already in pixels, so unlike the vector it is not multiplied by zoom.
			g.drawLine((int)createGuide.get(0, 0), 0, (int)createGuide.get(0, 0), -(int)createGuide.get(1, 0));
			g.drawLine(0, -(int)createGuide.get(1, 0), (int)createGuide.get(0, 0), -(int)createGuide.get(1, 0));
			g.setStroke(saveStroke); // revert back to regular stroke

		}
		
		
		// Draw the box
		if (p != 0) {
			Shape saveClip = g.getClip();
			// Clipping to the area inside the axes' 10-pixel margin keeps a large curve from
			// drawing over the border.
			Rectangle2D rect = new Rectangle2D.Double(-width / 2 + 10, -height / 2 + 10, width - 20, height - 20); 
			g.setClip(rect);
			
			if (isGoingToDragBox)
				g.setColor(Color.RED);
			else
				g.setColor(Color.BLUE);
			g.setColor(Color.BLUE);
			// Double.MAX_VALUE stands for p = infinity, whose curve is the square of half-side r.
			if (p < Double.MAX_VALUE) {
				double denom = 100;
				double num = 400;

				double x = 0;
				double y = 0;

				double oldX = 0;
				double oldY = 0;

				// Steps of a quarter turn / 100 mean 400 steps cover the full circle of angles,
				// and the extra 10 overlap the start so the curve closes.
				for (int i = 0; i < (num+10); i++) {
					// Raising |cos| and |sin| to 2/p puts each point on the curve, since |x|^p +
					// |y|^p = cos^2 + sin^2 = 1; for example, p = 1 at 45 degrees gives x = y =
					// 0.5, and signum keeps the quadrant.
					double theta = (Math.PI / 2.0) * i / denom;
					// Axis Correction
					x = Math.pow(Math.abs(Math.cos(theta)), 2 / p)
							* Math.signum(Math.cos(theta));
					y = Math.pow(Math.abs(Math.sin(theta)), 2 / p)
							* Math.signum(Math.sin(theta));
					// Scaling by r gives the curve of points with p-norm r.
					x *= r;
					y *= r;
					if (i > 0)
						g.drawLine((int) (oldX * zoom),
								-(int) (oldY * zoom), (int) (x * zoom),
								-(int) (y * zoom));
					oldX = x;
					oldY = y;
				}
			} else {
				g.drawRect(-(int)(r * zoom), -(int)(r * zoom), (int) (r * zoom * 2), (int) (r * zoom * 2));
			}
			g.setClip(saveClip);
		}
		// Restoring the transform undoes the translate so that later painting by Swing is not
		// shifted.
		g.setTransform(saveT);
	}

	/**
	 * The single listener, or null, in which case the update methods report nothing.
	 */
	ImagePanelListener listener = null;
	/**
	 * Pixels per plot unit, recomputed on each paint.
	 */
	double zoom;
	/**
	 * The placed vector in plot units, with x at (0, 0) and y at (1, 0), or null until a click
	 * sets it.
	 */
	Matrix vector;
	/**
	 * The guide as pixel offsets from the center, with y up.
	 */
	Matrix createGuide;
	double centerX, centerY;
	double rangeX, rangeY;
	double tick;
	String tickString; //Contain the strings for formatted tick marks

	/**
	 * 0 means no norm is drawn or reported, and Double.MAX_VALUE means infinity.
	 */
	double p = 0;
	/**
	 * Curve radius in plot units.
	 */
	double r = 1;
	boolean isGoingToDragBox = false;
	boolean isDraggingBox = false;
	boolean showCreateGuide = false;
	boolean showCreateGuideX = false;
	boolean showCreateGuideY = false;
}
