/*
 * Draws a titled legend whose rows each show a coloured marker and an attributed label. Each add
 * method appends a Marker, widens the shared label column if the marker is longer, and recomputes
 * the preferred height. paint draws the title, a rule under it, and then the markers in insertion
 * order, one row per spacing. Preferred size comes from the size field rather than from layout.
 */
package least_square.GramSchmidt;

import StandardPlotter.ArrowGraphicsObject;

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

/**
The LegendPanel class stores strings and colors in legend and displays them.
*/
public class LegendPanel extends JPanel
{
   final private int DEFAULT_LABEL_PADDING    = 30;
   /**
    * x position where every label starts, shared by all rows so labels line up after the longest
    * marker.
    */
   private int labelPadding;

   private int leftMargin = 10;
   private int spacing;

   Vector markers;
   /**
    * Starts at 100 by 40; later only the height is recomputed, and the width changes only through
    * setSize.
    */
   Dimension size;
   AttributedString title;

   public LegendPanel()
   {
      // Empty title with 30-pixel row spacing.
      this("", 30);
   }

   public LegendPanel(String _title, int _spacing)
   {
      title = new AttributedString(_title);
      title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
      spacing = _spacing;
      size = new Dimension(100, 40);
      markers = new Vector();
      setBackground(Color.white);
      setBorder(new BevelBorder(BevelBorder.RAISED));
      labelPadding = DEFAULT_LABEL_PADDING;
   }

   /**
    * Only records the preferred size reported by getPreferredSize; it does not resize the
    * component directly.
    */
   public void setSize(Dimension newSize)
   {
      size = newSize;
   }

   public Dimension getPreferredSize()
   {
      return size;
   }

   private void recalculateSize()
   {
      // Height grows with marker count below the 15 pixel title margin: with spacing 20 and five
      // markers, 15 + 5 * 26 = 145 pixels.
      // Width keeps its previous value.
      int height = 15 + markers.size() * (6 + spacing);
      size = new Dimension(size.width, height);
   }

   public void addCircleMarker(int diameter, Color color, AttributedString label)
   {
      markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
      // For a 20-pixel arrow, max(30, 20 + 30) gives 50, so labels start 50 pixels from the left
      // edge.
      labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
      recalculateSize();
   }
   public void addLineMarker(int length, Color color, AttributedString label)
   {
      markers.addElement(new Marker(Marker.LINE, length, color, label));
      labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
      recalculateSize();
   }
   
   public void addArrowMarker(int length, Color color, AttributedString label)
   {
      markers.addElement(new Marker(Marker.ARROW, length, color, label));
      labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
      recalculateSize();
   }

   public void paint(Graphics g)
   {
      super.paint(g);

      Graphics2D graphics2d = (Graphics2D)g;
      graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      final int topMargin = 15;

      graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
      // A rule 3 pixels below the title baseline, spanning the panel width.
      graphics2d.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);

      for (int i = 0; i < markers.size(); i++)
      {
         Marker marker = (Marker) markers.elementAt(i);
         // Row i sits at (i + 0.75) * spacing + 15; with spacing 20, row 0 is at y 30 and row 1 at
         // y 50.
         marker.drawComponent(leftMargin, (int) (((double) i + 0.75) * spacing + topMargin), labelPadding, graphics2d);
      }

      // Turns antialiasing back off on the shared Graphics object after drawing.
      graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
   }

   /**
    * One legend row: a shape kind, its length or diameter, its colour and its label.
    */
   class Marker
   {
      public static final int CIRCLE = 0;
      public static final int LINE   = 1;
      public static final int ARROW = 2;

      int type;
      int width;
      Color color;
      AttributedString label;

      private final Color labelColor = Color.black;

      public Marker(int _type, int length, Color _color, AttributedString _label)
      {
         type = _type;
         label = _label;
         color = _color;
         width = length;
      }
    
      public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d)
      {
         // Sets a base font, but labels built with TextAttribute.FONT, as GramSchmidt builds them,
         // draw in their own fonts.
         graphics2d.setFont(Globals.defaultFont);
         switch (type)
         {
            case CIRCLE:
               graphics2d.setColor(color);
               graphics2d.fillOval(x, y, width, width);
               
               graphics2d.setColor(labelColor);
               // The oval's top-left corner is (x, y), so a baseline at y + width lines the text
               // up with the bottom of the circle.
               graphics2d.drawString(label.getIterator(), labelLocation, y + width);
               break;

            case LINE :
               graphics2d.setColor(color);
               graphics2d.drawLine(x, y, x + width, y);

               graphics2d.setColor(labelColor);
               // A baseline 4 pixels below the line puts the line roughly through the middle of
               // the text.
               graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
               break;
               
            case ARROW :
               graphics2d.setColor(color);
               ArrowGraphicsObject.drawArrow(x, y, x + width, y, graphics2d);

               graphics2d.setColor(labelColor);
               graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
               break;
         }
      }
   }
}
