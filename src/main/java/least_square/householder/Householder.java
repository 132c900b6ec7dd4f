package least_square.householder;

import Jama.Matrix;

import StandardPlotter.StandardPanel;

import least_square.GramSchmidt.GramSchmidt;
import least_square.GramSchmidt.Globals;
import least_square.GramSchmidt.LegendPanel;
import least_square.GramSchmidt.PanelMouseListener;
import least_square.GramSchmidt.VectorsParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Householder transformation in two dimensions, on the plot of Gram-Schmidt Orthogonalization: the
 * user clicks or drags a vector a; v = a - alpha e1 with alpha = -sign(a1) ||a|| is drawn, with
 * the line orthogonal to v that H = I - 2 v v' / (v' v) reflects across, and H a = alpha e1; the
 * vectors and alpha are written beside the plot, and H as a 2x2 matrix.
 */
public class Householder extends JPanel implements VectorsParent
{
   public final int ARROW_LENGTH = 20;

   public final Point2D.Double originPoint = new Point2D.Double(0, 0);
   public Point2D.Double a, v, ha;
   public double alpha;
   public Matrix h;

   public final Color aColor = Color.red;
   public final Color mirrorColor = Color.lightGray;
   public final Color vColor = Color.blue;
   public final Color resultColor = new Color(100, 0, 100);

   PanelMouseListener panelMouseListener;
   StandardPanel standardPanel;
   JLabel matrixLabel = new JLabel(" ");

   public Householder()
   {
      // This runs before anything below reads Globals, such as the fonts in label().
      Globals.initializeGlobals();
      panelMouseListener = new PanelMouseListener(this);
      standardPanel = GramSchmidt.createStandardPanel(panelMouseListener);
      standardPanel.setXYbounds(-10, 10, -10, 10);
      standardPanel.setPanelSize(400, 400);
      // Dragging moves a as well.
      standardPanel.plotPanel.addMouseMotionListener(new MouseAdapter()
      {
         public void mouseDragged(MouseEvent e) { setA(standardPanel.screenToCartesianPoint(e.getPoint())); }
      });

      LegendPanel legendPanel = new LegendPanel("Legend", ARROW_LENGTH);
      legendPanel.addArrowMarker(ARROW_LENGTH, aColor, label("a", 1));
      legendPanel.addArrowMarker(ARROW_LENGTH, vColor, label("v = a - \u03b1e\u2081", 1));
      legendPanel.addLineMarker(ARROW_LENGTH, mirrorColor, label("line orthogonal to v", 0));
      legendPanel.addArrowMarker(ARROW_LENGTH, resultColor, label("Ha = \u03b1e\u2081", 2));
      // Wide enough for its longest label and for H
      legendPanel.setSize(new Dimension(200, legendPanel.getPreferredSize().height));

      JPanel rightPanel = new JPanel();
      rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
      rightPanel.add(Box.createVerticalStrut(10));
      rightPanel.add(legendPanel);
      rightPanel.add(Box.createVerticalStrut(20));
      rightPanel.add(matrixLabel);
      rightPanel.add(Box.createVerticalGlue());

      JPanel plotBox = new JPanel(); // keeps the plot at its size while the text beside it changes
      plotBox.add(standardPanel);
      // BoxLayout stretches a component up to its maximum size. Capping that at the preferred size
      // keeps the plot at 400 by 400.
      plotBox.setMaximumSize(plotBox.getPreferredSize());
      // Both columns are top-aligned; with differing alignments BoxLayout would shift one column
      // against the other.
      plotBox.setAlignmentY(TOP_ALIGNMENT);
      rightPanel.setAlignmentY(TOP_ALIGNMENT);

      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      add(plotBox);
      add(rightPanel);
   }

   // The legend's text with its first bold characters (the vector letters)
   private AttributedString label(String text, int bold)
   {
      AttributedString label = new AttributedString(text);
      label.addAttribute(TextAttribute.FONT, Globals.plainFont);
      // bold counts leading characters; for example, 2 makes "Ha" bold in "Ha = αe₁".
      if (bold > 0) label.addAttribute(TextAttribute.FONT, Globals.boldFont, 0, bold);
      return label;
   }

   // a is read to one decimal, so a drag to near (3, 4) gives that vector.
   // alpha takes the sign opposite to a1 (minus for a1 = 0), so that v = a - alpha e1 loses nothing to cancellation.
   public void setA(Point2D.Double vector)
   {
      // a is rounded to one decimal, so a drag to (2.96, 4.04) gives a = (3.0, 4.0).
      a = new Point2D.Double(Math.round(vector.x * 10) / 10.0, Math.round(vector.y * 10) / 10.0);
      double norm = Math.hypot(a.x, a.y);
      // Worked example: a = (3, 4) gives ||a|| = 5, alpha = -5, v = (8, 4), v'a = 40, v'v = 80,
      // and H a = a - v = (-5, 0).
      alpha = a.x < 0 ? norm : -norm;
      // The size of v.x is |a1| + ||a||, so v'v is at least ||a||^2 and only the zero vector makes
      // it zero.
      v = new Point2D.Double(a.x - alpha, a.y);
      Matrix vMatrix = new Matrix(new double[][] {{v.x}, {v.y}});
      h = Matrix.identity(2, 2).minus(vMatrix.times(vMatrix.transpose()).times(2 / (v.x * v.x + v.y * v.y)));
      Matrix haMatrix = h.times(new Matrix(new double[][] {{a.x}, {a.y}}));
      ha = new Point2D.Double(haMatrix.get(0, 0), haMatrix.get(1, 0));

      // The previous drawings are cleared so that each new a replaces the whole picture rather
      // than adding to it.
      standardPanel.plotPanel.clearGraphicsVector();
      // The mirror through the origin has slope -v1/v2. Here v2 = a2, so the slope is an infinite
      // double when a lies on the x axis.
      standardPanel.addGraphicsLine(originPoint, -v.x / v.y, mirrorColor, "mirror", null);
      standardPanel.addGraphicsArrow(originPoint, a, aColor, "a");
      standardPanel.addGraphicsArrow(originPoint, v, vColor, "v");
      standardPanel.addGraphicsArrow(originPoint, ha, resultColor, "Ha");

      // DecimalFormat uses the default locale, so the decimal separator may be a comma.
      DecimalFormat f = new DecimalFormat("0.000");
      // JLabel renders HTML, which gives the line breaks and the bordered 2x2 table for H.
      matrixLabel.setText("<html>a = " + point(a, f) + "<br>\u03b1 = " + f.format(alpha) + "<br>v = " + point(v, f)
            + "<br>Ha = " + point(ha, f) + "<br><br>H = I - 2vv<sup>T</sup>/(v<sup>T</sup>v) ="
            + "<table border=1><tr><td>" + f.format(h.get(0, 0)) + "</td><td>" + f.format(h.get(0, 1))
            + "</td></tr><tr><td>" + f.format(h.get(1, 0)) + "</td><td>" + f.format(h.get(1, 1))
            + "</td></tr></table></html>");
   }

   private static String point(Point2D.Double p, DecimalFormat f)
   {
      return "(" + f.format(p.x) + ", " + f.format(p.y) + ")";
   }

   public StandardPanel getStandardPanel()
   {
      return standardPanel;
   }

   public void restart()
   {
   }

   public void repaintAll()
   {
      repaint();
   }

   // PanelMouseListener's first and second clicks each give a.
   public void setVector1(Point2D.Double vector)
   {
      setA(vector);
   }

   public void setVector2(Point2D.Double vector)
   {
      setA(vector);
   }

   // The listener is turned on again, so that every click gives a.
   public void startDemo()
   {
      panelMouseListener.setEnabledListener(true);
   }
}
