package least_square.GramSchmidt;

import StandardPlotter.StandardPanel;

import java.awt.Cursor;
import java.awt.geom.Point2D;

/**
 * The module a PanelMouseListener serves: GramSchmidt, and least_square.householder.Householder,
 * for which the first and the second click each give its one vector a.
 */
public interface VectorsParent
{
   StandardPanel getStandardPanel();

   // Before the first click's vector is set
   void restart();

   void repaintAll();

   /**
    * Receives the first click's vector, after restart has run.
    */
   void setVector1(Point2D.Double vector);

   /**
    * Receives the second click's vector. startDemo follows it.
    */
   void setVector2(Point2D.Double vector);

   // After the second click's vector is set; the listener has turned itself off
   void startDemo();

   void setCursor(Cursor cursor);
}
