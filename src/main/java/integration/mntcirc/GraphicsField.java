package integration.mntcirc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The dartboard: the square [-1, 1] x [-1, 1] with the unit circle, and the samples of the
 * Sampler as hits and misses, the last batch over the earlier ones.
 */
public class GraphicsField extends JPanel
{
	private static final Color graphBackground= Color.white;
	private static final Color axesColor= Color.darkGray;
	static final Color FORMER_HITS_COLOR= new Color(160, 160, 255);
	static final Color FORMER_MISSES_COLOR= new Color(255, 170, 170);
	static final Color CURRENT_HITS_COLOR= Color.blue;
	static final Color CURRENT_MISSES_COLOR= Color.red;

	private MntCirc app;
	/** Size and top left corner of the square, in pixels inside the border */
	private int pWidth, pHeight, pLeft, pTop;

	GraphicsField(MntCirc applet)
	{
		app= applet;
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createCompoundBorder(
						BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder())));
	}

	public int getPWidth()
	{
		return pWidth;
	}

	public int getPHeight()
	{
		return pHeight;
	}

	/** x value at the left edge of pixel column xPVal */
	public double xConvertToR(double xPVal)
	{
		// Pixel 0 maps to -1 and pixel pWidth to 1. For example, with pWidth 200, pixel 50 gives
		// -0.5.
		return -1.0 + 2.0 * xPVal / pWidth;
	}

	/** y value at the top edge of pixel row yPVal */
	public double yConvertToR(double yPVal)
	{
		// The y axis is flipped: pixel row 0 maps to 1 and row pHeight maps to -1.
		return 1.0 - 2.0 * yPVal / pHeight;
	}

	@Override
	public void paintComponent(Graphics oldG)
	{
		super.paintComponent(oldG);
		Graphics2D g= (Graphics2D) oldG;
		AffineTransform saveT= g.getTransform();
		Color saveC= g.getColor();
		int width= getWidth() - getInsets().left - getInsets().right;
		int height= getHeight() - getInsets().top - getInsets().bottom;
		g.translate(getInsets().left, getInsets().top);
		g.setColor(graphBackground);
		g.fill(new Rectangle2D.Double(0, 0, width, height));

		// Square plot area, with room for the labels on the left and below
		int labelWidth= g.getFontMetrics().stringWidth("-1") + 6;
		int labelHeight= g.getFontMetrics().getAscent() + 6;
		// The square takes the smaller of the free width and height, less 10 pixels, and is never
		// negative.
		int side= Math.max(0, Math.min(width - labelWidth - 10, height - labelHeight - 10));
		pWidth= pHeight= side;
		// This centres the square in the room to the right of the labels.
		pLeft= labelWidth + (width - labelWidth - side) / 2;
		pTop= (height - labelHeight - side) / 2;

		Sampler sampler= app.getSampler();
		try
		{
			// Done after side is set, so getPWidth and getPHeight already return this paint's
			// size.
			sampler.recalculate();
		}
		catch(OutOfMemoryError memoryErr)
		{
			// Painting goes on after the error with whatever the sampler holds.
			app.handleMemoryError();
		}

		g.setColor(axesColor);
		for(int i= -1; i <= 1; i++)
		{
			String s= String.valueOf(i);
			// For i = -1, 0, 1 this gives the left edge, centre and right edge, with y reversed so
			// 1 is at the top.
			int x= pLeft + (i + 1) * side / 2, y= pTop + (1 - i) * side / 2;
			g.drawString(s, x - g.getFontMetrics().stringWidth(s) / 2, pTop + side + labelHeight - 2);
			g.drawString(s, pLeft - g.getFontMetrics().stringWidth(s) - 4, y + g.getFontMetrics().getAscent() / 2);
		}

		// Drawn in order, so current samples cover former ones and hits cover misses.
		g.translate(pLeft, pTop);
		g.setColor(FORMER_MISSES_COLOR);
		sampler.renderFormerMisses(g);
		g.setColor(FORMER_HITS_COLOR);
		sampler.renderFormerHits(g);
		g.setColor(CURRENT_MISSES_COLOR);
		sampler.renderCurrentMisses(g);
		g.setColor(CURRENT_HITS_COLOR);
		sampler.renderCurrentHits(g);

		// Antialiasing is switched on only after the dots, so it affects just the outlines.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(axesColor);
		g.draw(new Rectangle2D.Double(0, 0, side, side));
		// The ellipse inscribed in the square is the unit circle.
		g.draw(new Ellipse2D.Double(0, 0, side, side));

		g.setTransform(saveT);
		g.setColor(saveC);
	}
}
