package least_square.GramSchmidt;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/**
 * PanelMouseListener class is registered with the StandardPanel to capture
 * mouse events.
 *
 * @see StandardPanel
 */
public class PanelMouseListener implements MouseListener
{
   /**
    * Reference to parent class
    *
    * @see GramSchmidt
    */
   private VectorsParent parent;

   /**
    * Holds the mouse click position. This is in pixel coordinates.
    */
   private Point screenPoint;
   /**
    * Holds the mouse position in cartesian coordinates
    */
   private Point2D.Double cartesianPoint;
   /**
    * If true, the panel accepts mouse input. False otherwise
    */
   private boolean listenerEnabled;

   boolean  firstClicked;
   Point2D.Double firstVector;
   Point2D.Double secondVector;

   /**
    * Constructs the PanelMouseListener object.
    *
    * @param   parentClass  Reference to parent class
    */
   public PanelMouseListener(VectorsParent parentClass) {
      parent = parentClass;

      listenerEnabled = true;
      firstClicked = false;
      firstVector = new Point2D.Double();
      secondVector = new Point2D.Double();
   }

   /**
    * Method setEnabledListener. Sets whether this panel can accept input
    *
    * @param   enableListener  True if listener can accept input, false otherwise
    */
   public void setEnabledListener(boolean enableListener) {
      listenerEnabled = enableListener;
   }

   

   public void mousePressed(MouseEvent mouseEvent) 
   {
      if (!listenerEnabled) return;

      screenPoint = mouseEvent.getPoint();
      cartesianPoint = parent.getStandardPanel().screenToCartesianPoint(screenPoint);
      System.out.println("ScreenPoint = " + screenPoint + ", CartesianPoint = " + cartesianPoint);

      
      // Clicks alternate: the first sets a1, the second sets a2 and starts the demo.
      if (firstClicked) // ok, we already have the first point
      {
         secondVector = cartesianPoint;
         parent.setVector2(secondVector);
         firstClicked = false;
         // Input is disabled after the second vector until resetAll turns it back on, so further
         // clicks are ignored.
         listenerEnabled = false;
         parent.setCursor(Globals.defaultCursor);
         parent.startDemo();
      }
      else // this is the first point
      {
         // reset all
         parent.restart();
         parent.repaintAll();

         firstVector = cartesianPoint;
         firstClicked = true;
         // Called after firstClicked is set; a1 is drawn at once while a2 stays from any earlier
         // run until the next click.
         parent.setVector1(firstVector);
         parent.repaintAll();
      }
   }

    /**
    * Handler for mouse released event
    *
    * @param   mouseEvent  The MouseEvent corresponding to this event.
    * @see MouseEvent
    */
   public void mouseReleased(MouseEvent mouseEvent) 
   {
   }
   

    /**
    * Handler for mouse entered event
    *
    * @param   mouseEvent  The MouseEvent corresponding to this event.
    * @see MouseEvent
    */
   public void mouseEntered(MouseEvent mouseEvent) 
   {

      // The crosshair appears only while clicks are still accepted.
      if (listenerEnabled)
      {
         parent.setCursor(Globals.crossHairCursor);
      }
   }

    /**
    * Handler for mouse exited event
    *
    * @param   mouseEvent  The MouseEvent corresponding to this event.
    * @see MouseEvent
    */
   public void mouseExited(MouseEvent mouseEvent) 
   {
      parent.setCursor(Globals.defaultCursor);
   }

    /**
    * Handler for mouse dragged event
    *
    * @param   mouseEvent  The MouseEvent corresponding to this event.
    * @see MouseEvent
    */
   public void mouseDragged(MouseEvent mouseEvent) 
   {
   }

   /**
    * This is the handler for the mouse moved event.
    *
    * @param   mouseEvent  The MouseEvent corresponding to this event.
    * @see MouseEvent
    */
   public void mouseMoved(MouseEvent mouseEvent) 
   {
   }
   /**
    * This is the handler for the mouse clicked events.
    *
    * @param   mouseEvent  The MouseEvent corresponding to this event.
    * @see MouseEvent
    */
   public void mouseClicked( MouseEvent mouseEvent ) 
   {

   }
}
