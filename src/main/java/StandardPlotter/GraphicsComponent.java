package StandardPlotter;

import java.awt.Graphics2D;

/**
 * Base of the named objects drawn over the functions on a StandardPanel's plotPanel. The name
 * and its matching come from NorreRa's GraphicsComponent, so NorreRa's GraphicsVector holds them;
 * each object draws itself in Cartesian coordinates through the plot panel's conversions.
 */
public abstract class GraphicsComponent extends NorreRa.GraphicsTools.GraphicsComponent {

  protected GraphicsComponent(String newName) {
    super();
    // The inherited name is what NorreRa's GraphicsVector matches when objects are removed by
    // name.
    name = newName;
  }

  /**
   * The panel is passed in so each object converts its coordinates at paint time.
   */
  public abstract void draw(Graphics2D g, PlotPanel plotPanel);
}
