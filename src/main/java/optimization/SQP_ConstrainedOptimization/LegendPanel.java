/*
 * Paints a legend: a title with a rule under it, then one row per marker, each a filled circle, a
 * horizontal line or an arrow followed by its text label. Markers are kept in insertion order.
 * Each add widens the label column if the marker is large and recomputes the preferred height,
 * which getPreferredSize() reports from the stored size rather than from a layout calculation.
 */
package optimization.SQP_ConstrainedOptimization;

import NorreRa.GraphicsTools.ArrowGraphicsObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public
class LegendPanel
    extends JPanel
{
   /**
    * Labels start at an x position at least this far past the largest marker. For example, a
    * circle of diameter 12 moves labels to max(30, 42) = 42.
    */
   private final int DEFAULT_LABEL_PADDING = 30;

   private int labelPadding;
   private int leftMargin = 10;

   /**
    * Vertical distance between marker rows, also used for the height in recalculateSize().
    */
   private int spacing;

   Vector               markers;
   Dimension            size;
   AttributedString     title;

   public
   LegendPanel()
   {
      this("", 30);
   }

   public LegendPanel(String _title, int _spacing)
   {
      title = new AttributedString(_title);
      // The font is set only for non-empty titles, because AttributedString.addAttribute throws
      // IllegalArgumentException on an empty string, which is what the no-argument constructor
      // passes.
      if (_title.length() > 0)
         title.addAttribute( TextAttribute.FONT, Globals.largeBoldFont);

      spacing = _spacing;

      size = new Dimension(100,10);
      markers = new Vector();
      setBackground(Color.white);
      setBorder( new BevelBorder( BevelBorder.RAISED ) );
      labelPadding = DEFAULT_LABEL_PADDING;
   }

   /**
    * Overrides Component.setSize(Dimension) without calling super, so it only replaces the
    * preferred size. The next add call keeps this width but replaces the height.
    */
   public
   void setSize(Dimension newSize)
   {
      size = newSize;
   }

   public
   Dimension getPreferredSize()
   {
		return size;
	}

   private void recalculateSize()
   {
      // Height is rows times (10 + spacing); for example, 3 markers with spacing 30 give 120. The
      // width is kept from the current preferred size.
      int height = markers.size() * (10 + spacing);
      size = new Dimension(size.width, height);
   }

   public
   void addCircleMarker( int diameter, Color color, AttributedString label )
   {
      markers.addElement( new Marker( Marker.CIRCLE, diameter, color, label ) );
      labelPadding = Math.max(labelPadding,diameter+DEFAULT_LABEL_PADDING);
      recalculateSize();
   }

   public
   void addLineMarker( int length, Color color, AttributedString label )
   {
      markers.addElement( new Marker( Marker.LINE, length, color, label ) );
      labelPadding = Math.max(labelPadding,length+DEFAULT_LABEL_PADDING);
      recalculateSize();
   }

   public
   void addArrowMarker( int length, Color color, AttributedString label )
   {
      markers.addElement( new Marker( Marker.ARROW, length, color, label ) );
      labelPadding = Math.max(labelPadding,length+DEFAULT_LABEL_PADDING);
      recalculateSize();
   }

   public
   void paint(Graphics g)
   {
      super.paint(g);

      Graphics2D graphics2d = (Graphics2D)g;

      // try to add anti-aliasing to this plot

      graphics2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                                   RenderingHints.VALUE_ANTIALIAS_ON
                                 );
      int topMargin = 15;
      // The title baseline is at y = 15 and the rule is drawn 3 pixels below it, across the full
      // panel width.
      graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
      graphics2d.drawLine( 0, topMargin+3, getWidth(), topMargin+3 );
      for( int i=0; i<markers.size(); i++)
      {
         Marker marker = (Marker)markers.elementAt(i);
         // Row i is placed at (i + 0.75) * spacing + 10, truncated to an int: with spacing 30,
         // rows land at 32, 62 and 92. Every label starts at labelPadding, the same x for all
         // rows.
         marker.drawComponent( leftMargin, (int)( ((double)i+0.75)*spacing+10 ), labelPadding, graphics2d );
      }

      // turn off anti-aliasing
      graphics2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                                   RenderingHints.VALUE_ANTIALIAS_OFF
                                 );
   }

   /**
    * One legend entry. Its width is the circle's diameter or the line or arrow length, depending
    * on type.
    */
   class Marker
   {
      public final static int CIRCLE   = 0;
      public final static int LINE     = 1;
      public final static int ARROW    = 2;
      int type;
      int      width;
      Color    color;

      AttributedString  label;

      private final Color labelColor = Color.black;

      public
      Marker( int _type, int length, Color _color, AttributedString _label )
      {
         type        = _type;
         label       = _label;
         color       = _color;
         width       = length;
      }

      public
      void drawComponent( int x, int y, int labelLocation, Graphics2D graphics2d )
      {
         // The font is set on each draw, so labels without their own font attribute render in the
         // shared default font.
         graphics2d.setFont(Globals.defaultFont);
         switch( type )
         {
           case CIRCLE:
              graphics2d.setColor( color );
              // fillOval takes the top-left corner, so the circle spans y to y+width and the label
              // baseline is placed at its bottom edge.
              graphics2d.fillOval( x, y, width, width );

              graphics2d.setColor( labelColor );
              graphics2d.drawString( label.getIterator(), labelLocation, y+width);
              break;
           case LINE:
              graphics2d.setColor( color );
              // Lines and arrows are drawn along y, and the label baseline sits 4 pixels lower.
              graphics2d.drawLine( x, y, x+width, y);

              graphics2d.setColor( labelColor );
              graphics2d.drawString( label.getIterator(), labelLocation, y+4);
              break;
           case ARROW:
              graphics2d.setColor( color );
              ArrowGraphicsObject.drawArrow( graphics2d, x, y, x+width, y );

              graphics2d.setColor( labelColor );
              graphics2d.drawString( label.getIterator(), labelLocation, y+4);
              break;
           default:
              // if the type is not recognized, nothing is drawn.
              break;
         }
      }
   }
}
