/*
 * Holds a drawable object's name plus its position and size both in plot (cartesian) coordinates
 * and in integer screen coordinates, as a Swing component for subclasses to build on. Subclasses
 * override the two-argument paintComponent, whose flag selects the contour view. Here both paint
 * overloads delegate to JComponent.paint and every extent getter returns 0. The cartesian position
 * is kept twice, as separate doubles and as a SurfaceVertex; only setCartesianPoint updates both,
 * while setCartesianX/Y/Z change the doubles alone.
 */
package NorreRa.GraphicsTools;

import java.awt.Graphics;

import javax.swing.JComponent;

public class GraphicsComponent extends JComponent {

  /**
   * Only cartesianZ has an initializer; the constructor zeroes the rest, so the vertex it builds
   * starts at the origin.
   */
  protected double cartesianX, cartesianY, cartesianZ = 0, cartesianWidth,
      cartesianHeight, cartesianDepth;

  protected SurfaceVertex cartesianPoint;

  protected int screenX, screenY, screenZ, screenWidth, screenHeight, screenDepth;

  protected String name;

  public GraphicsComponent() {
    super();
    cartesianX = cartesianY = 0.0;
    // Built from the zeroed doubles; later single-axis setters do not touch this vertex.
    cartesianPoint = new SurfaceVertex(cartesianX, cartesianY, cartesianZ);
    cartesianWidth = cartesianHeight = cartesianDepth = 0.0;
    screenX = screenY = screenZ = 0;
    screenWidth = screenHeight = screenDepth= 0;
    // Starting with an empty string keeps matches() from throwing on a fresh component unless
    // setName(null) is called later.
    name = new String();
  }

  public void paintComponent(Graphics g) {
    super.paint(g);
  }

  public void paintComponent(Graphics g, boolean contour) {
    super.paint(g);
  }

  /**
   * The extent getters report 0 unless a subclass overrides them.
   */
  public double getXmax() {
    return 0;
  }

  public double getXmin() {
    return 0;
  }

  public double getYmax() {
    return 0;
  }

  public double getYmin() {
    return 0;
  }

  public double getZmax() {
    return 0;
  }

  public double getZmin() {
    return 0;
  }

  public void setName(String newName) {
    name = newName;
  }

  public String getName() {
    return name;
  }

  /**
   * Case-sensitive; a null compareName yields false, while a null name throws
   * NullPointerException.
   */
  public boolean matches(String compareName) {
    return name.equals(compareName);
  }

  public void setCartesianPoint(SurfaceVertex newPoint) {
    // A new vertex is built from the argument's coordinates, so later changes to newPoint do not
    // move this component.
    cartesianPoint = new SurfaceVertex((double) newPoint.x, (double) newPoint.y,
        (double) newPoint.z);
    cartesianX = newPoint.x;
    cartesianY = newPoint.y;
    cartesianZ = newPoint.z;
  }

  public SurfaceVertex getCartesianPoint() {
    return cartesianPoint;
  }

  /**
   * Updates only the double field; getCartesianPoint keeps returning the previous vertex.
   */
  public void setCartesianX(double newCartesianX) {
    cartesianX = newCartesianX;
  }

  public double getCartesianX() {
    return cartesianX;
  }

  public void setCartesianY(double newCartesianY) {
    cartesianY = newCartesianY;
  }

  public double getCartesianY() {
    return cartesianY;
  }

  public void setCartesianZ(double newCartesianZ) {
    cartesianZ = newCartesianZ;
  }

  public double getCartesianZ() {
    return cartesianZ;
  }

  public void setCartesianWidth(double newCartesianWidth) {
    cartesianWidth = newCartesianWidth;
  }

  public double getCartesianWidth() {
    return cartesianWidth;
  }

  public void setCartesianHeight(double newCartesianHeight) {
    cartesianHeight = newCartesianHeight;
  }

  public double getCartesianHeight() {
    return cartesianHeight;
  }

  public void setCartesianDepth(double newCartesianDepth) {
    cartesianDepth = newCartesianDepth;
  }

  public double getCartesianDepth() {
    return cartesianDepth;
  }

  public void setScreenX(int newScreenX) {
    screenX = newScreenX;
  }

  public int getScreenX() {
    return screenX;
  }

  public void setScreenY(int newScreenY) {
    screenY = newScreenY;
  }

  public int getScreenY() {
    return screenY;
  }

  public void setScreenZ(int newScreenZ) {
    screenZ = newScreenZ;
  }

  public int getScreenZ() {
    return screenZ;
  }

  public void setScreenWidth(int newScreenWidth) {
    screenWidth = newScreenWidth;
  }

  public int getScreenWidth() {
    return screenWidth;
  }

  public void setScreenHeight(int newScreenHeight) {
    screenHeight = newScreenHeight;
  }

  public int getScreenHeight() {
    return screenHeight;
  }

  public void setScreenDepth(int newScreenDepth) {
    screenDepth = newScreenDepth;
  }

  public int getScreenDepth() {
    return screenDepth;
  }

}
