package NorreRa;

import NorreRa.GraphicsTools.GraphicsComponent;
import NorreRa.GraphicsTools.GraphicsVector;
import NorreRa.GraphicsTools.LineAccumulator;
import NorreRa.GraphicsTools.SurfaceVertex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The plot component of a ContourPanel. In contour mode it draws the contour lines of the
 * surfaces in the values array over the x-y range, with the graphics objects on top; otherwise
 * it draws the surfaces in 3-D through the projector.
 * <p>
 * Surfaces and graphics objects use normalized coordinates: x and y run from -10 to 10 over the
 * range. The static converters map them to the pixels of the contour view drawn last.
 */
public class SurfaceCanvas extends JComponent
		implements Runnable, MouseListener, MouseMotionListener {

	/**
	 * Margins in pixels around the contour view; the left and bottom ones hold the tick labels.
	 */
	private static final int LEFT = 50, RIGHT = 15, TOP = 15, BOTTOM = 35;
	private static final Color DEFAULT_COLOR = Color.blue;

	/** Held while the values array is being replaced. */
	public Mutex canvasMutex = new Mutex();
	public Projector projector = new Projector();

	private ContourPanel parent;
	private double[] ranges = { ContourPanel.DEF_XMIN, ContourPanel.DEF_XMAX, ContourPanel.DEF_YMIN,
			ContourPanel.DEF_YMAX, ContourPanel.DEF_ZMIN, ContourPanel.DEF_ZMAX };
	private SurfaceVertex[][] values;
	/**
	 * When contour is true the contours are drawn; when false, the 3-D view.
	 */
	private boolean contour = true, dataAvailable = false, paintingComplete = true;
	private GraphicsVector graphicsVector = new GraphicsVector();
	private GraphicsComponent background;
	/**
	 * Volatile, so run() sees the change made by stopRotation without locking.
	 */
	private volatile Thread rotationThread;

	// geometry of the contour view last laid out, shared by the static converters
	private static Rectangle contourArea = new Rectangle(LEFT, TOP, 400, 400);
	/**
	 * Static and shared by every canvas, so the converters follow whichever canvas laid out most
	 * recently. contourRanges is a copy, so later changes to ranges do not move the mapping until
	 * the next layout.
	 */
	private static double[] contourRanges = { -1, 1, -1, 1 };

	public SurfaceCanvas(ContourPanel parent, Dimension size) {
		this.parent = parent;
		setPanelSize(size);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	// ---- coordinate conversion -------------------------------------------------------------

	/** Pixel column of a normalized x (-10..10) in the contour view. */
	public static int contourConvertX(double x) {
		// For example, with x at 50 and width 400, normalized 0 maps to column 250 and -10 to the
		// left edge.
		return contourArea.x + (int) Math.round((x + 10) / 20 * contourArea.width);
	}

	/** Pixel row of a normalized y (-10..10) in the contour view. */
	public static int contourConvertY(double y) {
		// Rows grow downward, so y = 10 is the top edge.
		return contourArea.y + (int) Math.round((10 - y) / 20 * contourArea.height);
	}

	/** The x of the range at a pixel column of the contour view. */
	public static double reverseContourConvertX(int x) {
		// Unlike contourConvertX, which takes normalized -10..10, this returns range units. For x
		// from 0 to 4 over 400 pixels, the column 100 past the left edge gives 1.0.
		return contourRanges[0]
				+ (x - contourArea.x) / (double) contourArea.width * (contourRanges[1] - contourRanges[0]);
	}

	/** The y of the range at a pixel row of the contour view. */
	public static double reverseContourConvertY(int y) {
		return contourRanges[2] + (contourArea.y + contourArea.height - y) / (double) contourArea.height
				* (contourRanges[3] - contourRanges[2]);
	}

	/** Pixels per normalized unit across the contour view. */
	public double getContourWidth() {
		return contourArea.width / 20.0;
	}

	/** Pixels per normalized unit down the contour view. */
	public double getContourHeight() {
		return contourArea.height / 20.0;
	}

	/**
	 * Places the contour view inside the margins; while the 1-1 box is checked, x and y units
	 * get the same number of pixels.
	 */
	private void layoutContourArea() {
		// Before the component has been given a size, the preferred size stands in.
		int width = getWidth() > 0 ? getWidth() : getPreferredSize().width;
		int height = getHeight() > 0 ? getHeight() : getPreferredSize().height;
		int w = Math.max(1, width - LEFT - RIGHT), h = Math.max(1, height - TOP - BOTTOM);
		Rectangle area = new Rectangle(LEFT, TOP, w, h);
		double xSpan = ranges[1] - ranges[0], ySpan = ranges[3] - ranges[2];
		if (parent != null && parent.optionsPanel != null && parent.optionsPanel.getOneToOneState()
				&& xSpan > 0 && ySpan > 0) {
			// For example, a 400x300 area with x span 4 and y span 2 gives 100 pixels per unit: a
			// 400x200 view centred 50 pixels down.
			double pixelsPerUnit = Math.min(w / xSpan, h / ySpan);
			area.width = Math.max(1, (int) Math.round(xSpan * pixelsPerUnit));
			area.height = Math.max(1, (int) Math.round(ySpan * pixelsPerUnit));
			area.x = LEFT + (w - area.width) / 2;
			area.y = TOP + (h - area.height) / 2;
		}
		contourArea = area;
		// Copied, since set_zRanges writes into ranges in place.
		contourRanges = ranges.clone();
	}

	// ---- state set by ContourPanel and PDEHelper --------------------------------------------

	public void setContour(boolean contour) {
		this.contour = contour;
		repaint();
	}

	public void setPanelSize(Dimension size) {
		setPreferredSize(size);
		setSize(size);
		layoutContourArea();
		revalidate();
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Every resize lays out the contour view again.
		layoutContourArea();
	}

	/** xmin, xmax, ymin, ymax, zmin, zmax. */
	public double[] getRanges() {
		// A copy; changing it does not change the canvas.
		return ranges.clone();
	}

	public void setRanges(double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
		ranges = new double[] { xmin, xmax, ymin, ymax, zmin, zmax };
		layoutContourArea();
	}

	/** Sets the z range of the surface view; a range that is empty or not finite is ignored. */
	public void set_zRanges(double zmin, double zmax) {
		// NaN bounds also fail the comparison and are ignored.
		if (zmin < zmax && !Double.isInfinite(zmin) && !Double.isInfinite(zmax)) {
			ranges[4] = zmin;
			ranges[5] = zmax;
		}
	}

	/**
	 * values[k] holds surface k on a square grid: the vertex of grid column m and row j is at
	 * index m*(n+1)+j.
	 */
	public SurfaceVertex[][] getValuesArray() {
		// The array is returned as is, not copied. The painters take side = round(sqrt(length))
		// and index m*side+j, so each surface must fill a square grid.
		return values;
	}

	public void setValuesArray(SurfaceVertex[][] values) {
		this.values = values;
	}

	public void setDataAvailability(boolean available) {
		dataAvailable = available;
	}

	/** Drops the drawn picture, so the next paint draws it afresh. */
	public void destroyImage() {
		repaint();
	}

	/** Hides the surfaces, and with them their contours; ContourPanel.run reuses the array. */
	public void clearContours() {
		// The values are kept; clearing dataAvailable is what hides them.
		dataAvailable = false;
		repaint();
	}

	// ---- graphics objects -----------------------------------------------------------------

	public void addGraphicsObject(GraphicsComponent graphicsComponent) {
		graphicsVector.addGraphicsObject(graphicsComponent);
		repaint();
	}

	public GraphicsComponent removeGraphicsObject(String name) {
		GraphicsComponent removed = graphicsVector.removeObject(name);
		repaint();
		return removed;
	}

	public boolean removeAllGraphicsObjectsByName(String name) {
		boolean removed = graphicsVector.removeAllObjectsByName(name);
		repaint();
		return removed;
	}

	public GraphicsComponent getGraphicsObject(String name) {
		return graphicsVector.getGraphicsObject(name);
	}

	public void clearGraphicsVector() {
		graphicsVector.clear();
		repaint();
	}

	/** The object drawn first, under the contours, such as a feasible region. */
	public void addGraphicsBackground(GraphicsComponent graphicsComponent) {
		// The background is drawn only in contour mode, before the contours.
		background = graphicsComponent;
		repaint();
	}

	public void changeGraphicsBackground(GraphicsComponent graphicsComponent) {
		addGraphicsBackground(graphicsComponent);
	}

	public void removeGraphicsBackground() {
		background = null;
		repaint();
	}

	// ---- rotation of the surface view --------------------------------------------------------

	public void startRotation() {
		if (rotationThread == null) {
			rotationThread = new Thread(this, "SurfaceCanvas rotation");
			// Daemon, so a running rotation does not keep the program alive.
			rotationThread.setDaemon(true);
			rotationThread.start();
		}
	}

	public void stopRotation() {
		Thread thread = rotationThread;
		// The field is cleared first so run() ends at its next check. The interrupt cuts its sleep
		// short.
		rotationThread = null;
		if (thread != null)
			thread.interrupt();
	}

	public void stopCanvasThread() {
		stopRotation();
	}

	/** Turns the surface view by 5 degrees ten times a second until stopped. */
	public void run() {
		Thread self = Thread.currentThread();
		// An old loop ends at its next check once rotationThread names another thread, rather than
		// running beside the new one.
		while (rotationThread == self) {
			projector.setRotationAngle(projector.getRotationAngle() + 5);
			repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// ---- painting ---------------------------------------------------------------------------

	public synchronized void setPaintingComplete(boolean complete) {
		paintingComplete = complete;
	}

	/** Blocks until the requested paint has been done (or the canvas is not on screen). */
	public void completePainting() {
		// On the event thread, waiting would block the very paint being waited for, so it paints
		// at once.
		if (SwingUtilities.isEventDispatchThread()) {
			paintImmediately(0, 0, getWidth(), getHeight());
			return;
		}
		synchronized (this) {
			// The caller must clear paintingComplete before requesting the paint, or this returns
			// at once. The loop also stops when the canvas is hidden, since no paint will come.
			while (!paintingComplete && isShowing()) {
				try {
					wait(100);
				} catch (InterruptedException e) {
					return;
				}
			}
			// Reset so that a wait ended by hiding leaves no stale flag for the next call.
			paintingComplete = true;
		}
	}

	protected void paintComponent(Graphics graphics) {
		// A copy, so colour and clip changes do not leak into Swing's Graphics.
		Graphics2D g = (Graphics2D) graphics.create();
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		// The white fill comes first, so the canvas is cleared even when drawing is put off. The
		// lock is only tried, never waited for, so the event thread is not held up while values
		// are replaced.
		if (!canvasMutex.acquire_without_blocking()) {
			repaint(50);	// the data is being replaced; draw it when that is done
			g.dispose();
			return;
		}
		try {
			if (contour)
				paintContours(g);
			else
				paintSurfaces(g);
			// Graphics objects are drawn on top in both modes. Each gets its own copy, so its
			// colour or clip does not carry over to the next.
			for (int i = 0; i < graphicsVector.size(); i++) {
				Graphics objectGraphics = g.create();
				graphicsVector.getGraphicsObject(i).paintComponent(objectGraphics, contour);
				objectGraphics.dispose();
			}
		} finally {
			canvasMutex.release();
			g.dispose();
			// This wakes completePainting. The put-off path above does not set the flag, so a
			// waiter keeps waiting for the retry.
			synchronized (this) {
				paintingComplete = true;
				notifyAll();
			}
		}
	}

	private Color functionColor(int k) {
		// A missing or null colour entry falls back to blue.
		return parent != null && k < parent.functionColors.length && parent.functionColors[k] != null
				? parent.functionColors[k] : DEFAULT_COLOR;
	}

	/** The finite z values of a surface as {min, max}, or null when it has none. */
	private static double[] zExtent(SurfaceVertex[] surface) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (SurfaceVertex v : surface) {
			if (v == null)
				return null;
			// NaN heights are left out. A null vertex drops the whole surface, and a surface whose
			// heights are all NaN also gives null.
			if (!Double.isNaN(v.z)) {
				min = Math.min(min, v.z);
				max = Math.max(max, v.z);
			}
		}
		return min <= max ? new double[] { min, max } : null;
	}

	private void paintContours(Graphics2D g) {
		// Laid out on every paint, since the 1-1 option can change without a resize.
		layoutContourArea();
		Rectangle area = contourArea;
		if (background != null) {
			Graphics backgroundGraphics = g.create();
			background.paintComponent(backgroundGraphics, true);
			backgroundGraphics.dispose();
		}
		if (dataAvailable && values != null) {
			Graphics2D clipped = (Graphics2D) g.create();
			// One pixel wider and taller, because clipRect excludes the far edge that drawRect
			// strokes.
			clipped.clipRect(area.x, area.y, area.width + 1, area.height + 1);
			int numContours = parent != null ? parent.getNumContours() : 10;
			for (int k = 0; k < values.length; k++) {
				if (values[k] == null || (parent != null && k < parent.functionPlotEnabled.length
						&& !parent.functionPlotEnabled[k]))
					continue;
				double[] extent = zExtent(values[k]);
				if (extent == null)
					continue;
				List<Color> colors = new ArrayList<Color>();
				// colors receives one entry per segment, in the order the segments are added.
				LineAccumulator lines = contourLines(values[k], extent, numContours, functionColor(k), colors);
				if (parent != null && parent.linear)
					lines.drawAll(clipped, k, parent, extent[1], extent[0]);
				else
					lines.drawAll(clipped, colors.toArray(new Color[0]));
			}
			clipped.dispose();
		}
		paintContourAxes(g, area);
	}

	/**
	 * Marching squares over the grid: for each of numContours levels, at the middles of equal
	 * bands between the surface's min and max, one segment per cell crossing. The segments are
	 * shaded from the function colour like the implicit curves, one colour per segment.
	 */
	private static LineAccumulator contourLines(SurfaceVertex[] surface, double[] extent,
			int numContours, Color color, List<Color> colors) {
		LineAccumulator lines = new LineAccumulator();
		int side = (int) Math.round(Math.sqrt(surface.length));
		// For example, z from 0 to 10 with 10 contours gives band 1 and levels 0.5, 1.5, ... 9.5.
		// A flat surface gives band 0 and no lines.
		double band = (extent[1] - extent[0]) / numContours;
		if (band <= 0 || side < 2)
			return lines;
		for (int level = 0; level < numContours; level++) {
			double z = extent[0] + band * (level + 0.5);
			double t = level / (double) numContours;
			// Across the levels, red rises from half to nearly full and blue falls from full to
			// just over half. Green is kept.
			Color levelColor = new Color((int) (color.getRed() * (0.5 + t / 2)), color.getGreen(),
					(int) (color.getBlue() * (1 - t / 2)));
			for (int m = 0; m + 1 < side; m++) {
				for (int j = 0; j + 1 < side; j++) {
					// The corners go round the cell, so consecutive pairs are its four edges.
					SurfaceVertex[] corners = { surface[m * side + j], surface[(m + 1) * side + j],
							surface[(m + 1) * side + j + 1], surface[m * side + j + 1] };
					double[] crossings = new double[8];
					int n = 0;
					boolean skip = false;
					for (int c = 0; c < 4; c++) {
						SurfaceVertex a = corners[c], b = corners[(c + 1) % 4];
						if (Double.isNaN(a.z) || Double.isNaN(b.z)) {
							skip = true;
							break;
						}
						// A corner exactly on the level counts as above. Every cell therefore has
						// 0, 2 or 4 crossings, and with finite heights s stays within 0..1 with a
						// nonzero divisor.
						if ((a.z >= z) != (b.z >= z)) {
							double s = (z - a.z) / (b.z - a.z);
							crossings[n++] = a.x + s * (b.x - a.x);
							crossings[n++] = a.y + s * (b.y - a.y);
						}
					}
					if (skip)
						continue;
					// At a saddle with four crossings, the first two are joined and so are the
					// last two.
					for (int p = 0; p + 3 < n; p += 4) {
						lines.addLine(contourConvertX(crossings[p]), contourConvertY(crossings[p + 1]),
								contourConvertX(crossings[p + 2]), contourConvertY(crossings[p + 3]));
						colors.add(levelColor);
					}
				}
			}
		}
		return lines;
	}

	private void paintContourAxes(Graphics2D g, Rectangle area) {
		// For example, 2.5 shows as "2.5" and 1/3 as "0.33".
		DecimalFormat format = new DecimalFormat("0.##");
		g.setColor(Color.black);
		g.drawRect(area.x, area.y, area.width, area.height);
		int ticks = 4;
		for (int i = 0; i <= ticks; i++) {
			// Ticks sit at five evenly spaced places. Labels are in range units, while positions
			// are normalized.
			double normalized = -10 + 20.0 * i / ticks;
			int px = contourConvertX(normalized), py = contourConvertY(normalized);
			String xLabel = format.format(ranges[0] + (ranges[1] - ranges[0]) * i / ticks);
			String yLabel = format.format(ranges[2] + (ranges[3] - ranges[2]) * i / ticks);
			g.drawLine(px, area.y + area.height, px, area.y + area.height + 4);
			g.drawString(xLabel, px - g.getFontMetrics().stringWidth(xLabel) / 2,
					area.y + area.height + 17);
			g.drawLine(area.x - 4, py, area.x, py);
			g.drawString(yLabel, area.x - 6 - g.getFontMetrics().stringWidth(yLabel), py + 4);
		}
	}

	/**
	 * Draws each surface as quadrilaterals, farthest first, so nearer ones hide them. Plot modes:
	 * 0 wireframe, 1 hidden surface, 2 colour spectrum, 3 grey scale, 4 dual shades.
	 */
	private void paintSurfaces(Graphics2D g) {
		projector.setProjectionArea(new Rectangle(0, 0, getWidth(), getHeight()));
		// This must come before any v.projection() below, which reads these static settings.
		SurfaceVertex.setProjection(projector, ranges[4], ranges[5]);
		// Outline of the floor of the cube, at z = -10.
		int[][] box = { { -10, -10 }, { 10, -10 }, { 10, 10 }, { -10, 10 } };
		g.setColor(Color.lightGray);
		for (int c = 0; c < 4; c++) {
			Point a = projector.project(box[c][0], box[c][1], -10);
			Point b = projector.project(box[(c + 1) % 4][0], box[(c + 1) % 4][1], -10);
			g.drawLine(a.x, a.y, b.x, b.y);
		}
		if (!dataAvailable || values == null)
			return;
		int mode = parent != null ? parent.getPlotMode() : 1;
		boolean mesh = parent == null || parent.isMesh();
		// The same scaling as SurfaceVertex.setProjection, so the depths match the corners as
		// drawn.
		double zScale = ranges[5] > ranges[4] ? 20 / (ranges[5] - ranges[4]) : 1;
		List<double[]> order = new ArrayList<double[]>();	// {depth, surface, index}
		List<Polygon> polygons = new ArrayList<Polygon>();
		List<Double> heights = new ArrayList<Double>();
		for (int k = 0; k < values.length; k++) {
			SurfaceVertex[] surface = values[k];
			if (surface == null || surface.length == 0 || surface[0] == null)
				continue;
			int side = (int) Math.round(Math.sqrt(surface.length));
			int step = 1;
			if (parent != null && parent.getDispDivisions() > 0)
				step = Math.max(1, (side - 1) / parent.getDispDivisions());
			for (int m = 0; m + step < side; m += step) {
				for (int j = 0; j + step < side; j += step) {
					SurfaceVertex[] corners = { surface[m * side + j], surface[(m + step) * side + j],
							surface[(m + step) * side + j + step], surface[m * side + j + step] };
					Polygon polygon = new Polygon();
					double depth = 0, height = 0;
					boolean skip = false;
					for (SurfaceVertex v : corners) {
						if (v == null || Double.isNaN(v.z)) {
							skip = true;
							break;
						}
						Point p = v.projection();
						polygon.addPoint(p.x, p.y);
						double zn = (v.z - ranges[4]) * zScale - 10;
						// The sum of the four corner depths. Every quad has four corners, so the
						// sum orders quads the same way as their mean.
						depth += projector.depth(v.x, v.y, zn);
						height += zn;
					}
					if (skip)
						continue;
					order.add(new double[] { depth, polygons.size() });
					polygons.add(polygon);
					// The mean normalized height, mapped to 0..1. It is clamped below for corners
					// outside the z range.
					heights.add((height / 4 + 10) / 20);
				}
			}
		}
		// Farthest first, so nearer quads are drawn over farther ones.
		order.sort((a, b) -> Double.compare(b[0], a[0]));
		for (double[] entry : order) {
			int i = (int) entry[1];
			Polygon polygon = polygons.get(i);
			float t = (float) Math.max(0, Math.min(1, heights.get(i)));
			Color fill = null;
			switch (mode) {
			case 1: fill = Color.white; break;
			// Hue runs from 0.66 (blue) for low quads down to 0 (red) for high ones.
			case 2: fill = Color.getHSBColor((1 - t) * 0.66f, 1f, 1f); break;
			case 3: fill = new Color(0.2f + 0.8f * t, 0.2f + 0.8f * t, 0.2f + 0.8f * t); break;
			case 4: fill = isFrontFacing(polygon) ? Color.getHSBColor(0.6f, 0.6f, 0.4f + 0.6f * t)
					: Color.getHSBColor(0.1f, 0.6f, 0.4f + 0.6f * t); break;
			default: break;
			}
			if (fill != null) {
				g.setColor(fill);
				g.fillPolygon(polygon);
			}
			// Modes with no fill, such as 0, always get an outline.
			if (mesh || fill == null) {
				g.setColor(Color.black);
				g.drawPolygon(polygon);
			}
		}
	}

	private static boolean isFrontFacing(Polygon p) {
		long area = 0;
		for (int i = 0; i < p.npoints; i++) {
			int next = (i + 1) % p.npoints;
			// The shoelace sum gives twice the signed area, computed in long so large coordinates
			// cannot overflow int. Its sign is the winding of the projected corners, which tells
			// the two sides of the surface apart.
			area += (long) p.xpoints[i] * p.ypoints[next] - (long) p.xpoints[next] * p.ypoints[i];
		}
		return area < 0;
	}

	// ---- mouse: reported to the parent ContourPanel -------------------------------------------

	public void mousePressed(MouseEvent e) {
		// Unlike the painting code, the mouse handlers need a non-null parent.
		parent.setCanvasCoord(e.getX(), e.getY());
		parent.setMousePress(true);
	}

	public void mouseReleased(MouseEvent e) {
		parent.setCanvasCoord(e.getX(), e.getY());
		parent.setMouseRelease(true);
	}

	public void mouseDragged(MouseEvent e) {
		parent.setMouseDrag(true, e.getX(), e.getY());
	}

	public void mouseMoved(MouseEvent e) {
		parent.setCanvasCoord(e.getX(), e.getY());
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
