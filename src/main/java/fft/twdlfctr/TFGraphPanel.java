package fft.twdlfctr;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

 /**
  * Presents a visual plot of a given twiddle factor in the complex plane.
  *
  */
 public class TFGraphPanel extends JPanel {
      // Color definitions for twiddle factor, background and axes
      private static final Color TWIDDLE_FACTOR_COLOR;
      /**
       * The background is filled by paintComponent itself, so it shows even where
       * super.paintComponent leaves the area untouched.
       */
      private static final Color BACKGROUND_COLOR;
      private static final Color AXES_COLOR;
      
      // Optional font override for the axis labels
      private static final Font AXES_FONT;

      // The graph fills the panel drawing space less a four pixel margin in each direction
      private static final int GRAPH_PAD_PIXELS;
      
      // Minimum and maximum real number values of graph coordinate system, 
      // leaving a margin around the unit circle
      private static final double MIN;
      /**
       * The margin beyond plus and minus one leaves room for the tick labels and the point marker
       * at the circle's edge.
       */
      private static final double MAX;
      
      // Internal variables which store graph pixel span, left & top location
      private int pSize;
      private int pLeft;
      private int pTop;
      
      // The current twiddle factor to be plotted
      private int n;
      /**
       * Only the product m times k matters, so the plotted point repeats whenever that product
       * grows by n.
       */
      private int m;
      private int k;
  
      static {
          // Colors defined from red, green, and blue
          TWIDDLE_FACTOR_COLOR = new Color(0, 0, 0);
          // Drawn last, the twiddle factor color sits on top of the axes wherever the radius line
          // crosses them.
          BACKGROUND_COLOR = new Color(255, 255, 255);
          AXES_COLOR = new Color(127, 127, 127);
          
          // Override font for axis labels; null keeps the component's font
          AXES_FONT =  null;
          
          // Pad drawing area by four pixels
          GRAPH_PAD_PIXELS = 4;
          
          // Graph spans minus 1.3 to 1.3 on both axes
          MIN = -1.3;
          // MIN and MAX must stay symmetric about zero so the origin lands on the center pixel of
          // the odd span.
          MAX = 1.3;
      }
      
      /**
       * Constructor for TFGraphPanel.
       */
      TFGraphPanel() {
          // Can be opaque
          setOpaque(true);
          
          // Simple border treatment, empty, raised and lowered bevels
          setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createEmptyBorder(5, 5, 5, 5),
			  BorderFactory.createCompoundBorder(
			      BorderFactory.createRaisedBevelBorder(),
			      BorderFactory.createLoweredBevelBorder())));
                  
          // Initial twiddle factor determined
          n = 2;
          // These defaults give exp(0) = 1, a point at plus one on the real axis, until
          // setTwiddleFactor is first called.
          m = 1;
          k = 0;
      }
      
      /** 
       * Renders the component for display.
       */
      @Override
      public void paintComponent(Graphics graphics) {
          // Prepare component area for painting by erasing with background color
          super.paintComponent(graphics);
          
          // A convenience type cast, allows for more specialize rendering
          // after components coordinate space has been transformed
          Graphics2D g = (Graphics2D)graphics;
          
          // Save state of graphics settings to be restored later
          Color savedColor = g.getColor();
          // Font and transform are changed below, so both are restored at the end to leave the
          // Graphics as it was given.
          Font savedFont = g.getFont();
          AffineTransform savedTransform = g.getTransform();

          // Move graphic origin inside components border
          Insets bInsets = getInsets();
          // After this translation, coordinate zero is the first pixel inside the compound border.
          g.translate(bInsets.left, bInsets.top);

          // Insure that the override font is set if requested
          if (AXES_FONT != null) {
              g.setFont(AXES_FONT);
          }
          
          // Fill area with background color
          Rectangle2D backgroundR = new Rectangle2D.Double(
              0,
              0,
              getWidth() - bInsets.left - bInsets.right, 
              getHeight() - bInsets.top - bInsets.bottom);
          g.setColor(BACKGROUND_COLOR);
          g.fill(backgroundR);
          
          // Position origin within an imaginary drawing panel with leftmost
          // and topmost pixel location offset by this many pixels.
          pTop = GRAPH_PAD_PIXELS;
          // Padding is reset on every paint because the centering step below adds to pLeft or
          // pTop.
          pLeft = GRAPH_PAD_PIXELS;
          
          /* Find the largest square drawing area that fits inside the
           * padded panel and center it.
           */
          int pWidth = getWidth() - bInsets.left - bInsets.right - 2 * pLeft;
          int pHeight = getHeight() - bInsets.top - bInsets.bottom - 2 * pTop;
          
          // Use the smaller dimension as the square span and center the
          // square along the larger dimension.
          if (pWidth >= pHeight) {
              // For example, a 300 by 200 area gives pSize 200 and shifts pLeft by 50.
              pSize = pHeight;
              pLeft += (pWidth - pHeight)/2;
          } else if (pHeight > pWidth) {
              pSize = pWidth;
              // The extra one rounds the offset up, balancing the later pTop increment when the
              // span is made odd.
              pTop += (1 + pHeight - pWidth)/2;
          }
          
          // Force an odd span so the origin falls on a single center pixel
          if (pSize % 2 == 0) {
              pTop++;
              // For example, a span of 200 becomes 199, so pixel 99 is the exact center.
              pSize--;
          }
          
          // A twiddle factor determined by input values n, m, k and calculate
          // equivalent x-y coordinate pair in unit circle.
          double xCoord = Math.cos(m * k * -2L * Math.PI / n);
          // The long literal widens the product to long, so a large m times k cannot overflow int
          // before the cosine and sine.
          double yCoord = Math.sin(m * k * -2L * Math.PI / n);

          /* An imaginary panel, page width wide and height tall, with its origin 
           * corresponding directly to the components origin after accounting 
           * for the border area.
           */
          g.translate(pLeft, pTop);
          
          // Establish new color for drawing axes
          g.setColor(AXES_COLOR);
          
          // Draw and label plus one imaginary value, upper left
          int xPxl = xConvertRtoP(0);
          // This axis is drawn before the labels so the labels sit on top of it.
          Line2D yAxisLine = new Line2D.Double(xPxl, 0, xPxl, pSize - 1);
          g.draw(yAxisLine);
          int yPxl = yConvertRtoP(1);
          Line2D yTick = new Line2D.Double(xPxl + 3, yPxl, xPxl - 3, yPxl);
          g.draw(yTick);
          TextLayout yLabel = new TextLayout(
              new AttributedString("i", g.getFont().getAttributes()).getIterator(), g.getFontRenderContext());
          // Subtracting the bounds' x and y offsets aligns the glyphs' visible box, not their
          // baseline origin, beside the tick.
          yLabel.draw(g, 
              (float)(xPxl - yLabel.getBounds().getWidth() - yLabel.getBounds().getX() - 6),
              (float)(yPxl - yLabel.getBounds().getHeight()/2 - yLabel.getBounds().getY()));
          
          // Draw and label minus one imaginary value, lower left
          yPxl = yConvertRtoP(-1);
          yTick = new Line2D.Double(xPxl + 3, yPxl, xPxl - 3, yPxl);
          g.draw(yTick);
          yLabel = new TextLayout(
              new AttributedString("-i", g.getFont().getAttributes()).getIterator(), g.getFontRenderContext());
          yLabel.draw(g, 
              (float)(xPxl - yLabel.getBounds().getWidth() - yLabel.getBounds().getX() - 6),
              (float)(yPxl - yLabel.getBounds().getHeight()/2 - yLabel.getBounds().getY()));

          // Draw real number axis
          yPxl = yConvertRtoP(0);
          Line2D xAxisLine = new Line2D.Double(0, yPxl, pSize - 1, yPxl);
          g.draw(xAxisLine);
          
          // Draw and label minus one real value, lower left
          xPxl = xConvertRtoP(-1);
          Line2D xHalfTick = new Line2D.Double(xPxl, yPxl - 3, xPxl, yPxl);
          g.draw(xHalfTick);
          xHalfTick = new Line2D.Double(xPxl, yPxl + 3, xPxl, yPxl);
          g.draw(xHalfTick);
          TextLayout xLabel = new TextLayout(
              new AttributedString("-1", g.getFont().getAttributes()).getIterator(), g.getFontRenderContext());
          xLabel.draw(g, (float)(xPxl - xLabel.getBounds().getWidth()/2 - xLabel.getBounds().getX() + 1),
              (float)(yPxl - yLabel.getBounds().getY() + 7));
          
          // Draw and label plus one real value, lower right
          xPxl = xConvertRtoP(1);
          xHalfTick = new Line2D.Double(xPxl, yPxl - 3, xPxl, yPxl);
          g.draw(xHalfTick);
          xHalfTick = new Line2D.Double(xPxl, yPxl + 3, xPxl, yPxl);
          g.draw(xHalfTick);
          xLabel = new TextLayout(
              new AttributedString("1", g.getFont().getAttributes()).getIterator(), g.getFontRenderContext());
          xLabel.draw(g, (float)(xPxl - xLabel.getBounds().getWidth()/2 - xLabel.getBounds().getX() + 1),
              (float)(yPxl - yLabel.getBounds().getY() + 7));
                            
          // Draw in twiddle factor point on unit circle
          xPxl = xConvertRtoP(0);
          yPxl = yConvertRtoP(0);
          // The radius line ends at the unrounded position so its angle stays accurate for any n.
          double dblXPxl = xConvertRtoDblP(xCoord);
          double dblYPxl = yConvertRtoDblP(yCoord);
          Line2D radLine = new Line2D.Double(xPxl, yPxl, dblXPxl, dblYPxl);
          g.setColor(TWIDDLE_FACTOR_COLOR);
          g.draw(radLine);
          xPxl = xConvertRtoP(xCoord);
          yPxl = yConvertRtoP(yCoord);
          // The six pixel circle is offset by 2.5, so it centers half a pixel right of the rounded
          // point.
          Ellipse2D point = new Ellipse2D.Double(xPxl - 2.5, yPxl - 2.5, 6, 6);
          g.draw(point);
          g.fill(point);
	  
          // Set color, font and coordinate transform back to as given
          g.setColor(savedColor);
          g.setFont(savedFont);
          g.setTransform(savedTransform);
      }
  
      /**
       * The only way to change the plotted factor; it repaints at once with the new values.
       */
      void setTwiddleFactor(int nn, int mm, int kk) {
          n = nn;
          m = mm;
          k = kk;
          repaint();
      }
      
      private int xConvertRtoP(double rValue) {
          // Adding 0.5 and flooring rounds to the nearest pixel center; with pSize 199, real zero
          // maps to pixel 99.
          return (int)Math.round(Math.floor(0.5 + (pSize - 1) * 
              ((rValue - MIN)/(MAX - MIN))));
      }
      
      private double xConvertRtoDblP(double rValue) {
          return 0.5 + (pSize - 1) * 
              ((rValue - MIN)/(MAX - MIN));
      }
  
      private int yConvertRtoP(double rValue) {
          // The y mapping is reversed so positive imaginary values go up the screen.
          return (int)Math.round(Math.floor(0.5 + (pSize - 1) * 
              ((MAX - rValue)/(MAX - MIN))));
      }

      private double yConvertRtoDblP(double rValue) {
          return 0.5 + (pSize - 1) * 
              (MAX - rValue)/(MAX - MIN);
      }
  }
