package NorreRa;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Dynamically expandable list of <code>Point2D.Double</code> objects.
 * This class is used by the <code>findroots()</code> command to store the
 * points where contours of two different functions intersect inside the user-specified
 * range. This list is then used to finds the points where the two surfaces corresponding
 * to the functions intersect and which are therefore, the roots (or solutions) of the 
 * functions (or surface equations, if one function is expressed as an equality like z=0 etc.)
 * This way, the root finder doesn't actually 'solve' any equations, but uses numerical
 * plotting techniques to rapidly detect the roots, which can be progressively refined
 * to higher precision by resolution (i.e., div parameter value) enhancement in every 
 * successive iteration.
**/
public class Point2DList {

  /**
   * Holds only Point2D.Double, because every add method takes that type and get and clone cast to
   * it.
   */
  ArrayList points = new ArrayList();

  /**
  * Retrieves the point <code>Point2D.Double</code> at the specified position.
  * @param pointIndex  index of the point to be retrieved
  * @return point at the specified position.
  */
  public Point2D.Double get(int pointIndex) {
    return (Point2D.Double) points.get(pointIndex);
  }

  /**
  * Adds a new point (<code>Point2D.Double</code> datatype) based on x-,y-coordinates, 
  * and extends the list size appropriately, if required.
  * @param x x-coordinate
  * @param y y-coordinate
  */
  public void add(double x, double y) {
    points.add(new Point2D.Double(x,y));
  }

  /**
  * Adds a new point (<code>Point2D.Double</code> datatype) 
  * and extends the list size appropriately, if required.
  * @param xyPoint contains x-, y-coordinates of the point to be added.
  */
  public void add(Point2D.Double xyPoint) {
     // The point is stored by reference, so later changes to it also show up in the list.
     points.add(xyPoint);
  }

  /**
  * Adds a list of <code>Point2D.Double</code> objects to the current list, 
  * increasing size if necessary.
  * @param pointList list to be added onto this list.
  */
  public void add(Point2DList pointList) {
    // Passing this list itself throws ConcurrentModificationException, because the iterator sees
    // its own list grow.
    Iterator iter = pointList.iterator();

    while(iter.hasNext())
      this.points.add(iter.next());
  }

  /**
  * Returns an iterator over the elements in this list in proper sequence.
  */
  public Iterator iterator() {
    return points.iterator();
  }

  /**
  * Appends the specified element <code>Point2D.Double</code> existing in the list, if
  * it is not already found in the list.
  * <p>Designed mainly for the <code>findroots()</code> command, this makes sure that the
  * list only accumulates 'unique' points. This method adds a point to the end of the list, 
  * if no point lies closer than the given <code>tolerancevalue</code>.
  * Otherwise, it discards the instruction to add the new point to the list.
  * Due to the use of the Euclidean distance measure (r = sqrt(x^2+y^2)), it is best suited 
  * to finding the approximate location of a root in the vicinity of another, 
  * so that short intervals around the root are scanned for all roots.
  * @param x -coordinate of the point which needs to be possibly added to the list.
  * @param y -coordinate of the point which needs to be possibly added to the list.
  * @param tolerancevalue allowable tolerance i.e., radial distance limit 
  *                       for considering two points to be far enough to be 'unique'.
  */
  public void addUniqueElement(double x, double y, double tolerancevalue) {
    addUniqueElement(new Point2D.Double(x,y),tolerancevalue);
  }

  /**
  * Appends the specified element <code>Point2D.Double</code> existing
  * in the list, if it is not already found in the list.
  * <p>Designed mainly for the <code>findroots()</code> command, this makes sure that the list only
  * accumulates unique points. This method adds a point to the end of the list, if no point lies
  * closer than the given <code>tolerancevalue</code>. Otherwise, it discards the instruction 
  * to add the new point to the list.
  * Due to the use of the Euclidean distance measure (r = sqrt(x^2+y^2)), it is best suited 
  * to finding the approximate location of a root in the vicinity of another, 
  * so that short intervals around the root are scanned for all roots.
  * @param xyPoint contains x-, y-coordinates of the point to be added.
  * @param tolerancevalue allowable tolerance i.e., radial distance limit 
  *                       for considering two points to be far enough to be 'unique'.
  */
  public void addUniqueElement(Point2D.Double xyPoint, double tolerancevalue) {
    // With an empty list there is nothing to compare against, so the point is always accepted.
    if(points.size() == 0) {
      add(xyPoint); // no alternative but to add it first
      return;
    }

    Iterator iter = points.iterator();

    boolean notFound = true;

    Point2D.Double nextPoint;

    while(iter.hasNext()) {

      nextPoint = (Point2D.Double) iter.next();

      // The rejection uses a strict less-than: (0,0) and (3,4) with tolerance 5 are distance 5
      // apart, so both are kept. A zero or negative tolerance rejects nothing.
      if (Math.sqrt(Math.pow(xyPoint.x - nextPoint.x,2) +
                    Math.pow(xyPoint.y - nextPoint.y,2)) < tolerancevalue)
        notFound = false;

    }

    if(notFound)
      add(xyPoint);
  }

  /**
  * Appends the specified elements (of <code>Point2D.Double</code> datatype) existing
  * in the list, if they are not already found in the list.
  * <p>Designed mainly for the <code>findroots()</code> command, this makes sure that the list only
  * accumulates unique points. This method adds a point to the end of the list, if no point lies
  * closer than the given <code>value</code>. Otherwise, it discards the instruction to add
  * that particular point to the list.
  * Due to the use of the Euclidean distance measure (r = sqrt(x^2+y^2)), it is best suited
  * to finding the approximate location of a root in the vicinity of another,
  * so that short intervals around the root are scanned for all roots.
  * @param pointList list of points to be added to the existing list.
  * @param value allowable tolerance i.e., radial distance limit
  *              for considering two points to be far enough to be 'unique'.
  */
  public void addUniqueElements(Point2DList pointList, double value) {

    Iterator iter = pointList.iterator();

    // Each accepted point is also checked against points added earlier in this same call, so
    // near-duplicates inside pointList collapse and the first one in order wins.
    while(iter.hasNext())
      addUniqueElement((Point2D.Double) iter.next(), value);  

  }

  public int size() {
    return points.size();
  }

  /**
   * Converts the point list into a String object.
   */
  public String toString() {
    // Produces one line per point, each ending in a newline; an empty list gives an empty string.
    StringBuffer stringBuffer = new StringBuffer("");
    Iterator iter = points.iterator();

    while(iter.hasNext())
      stringBuffer.append(((Point2D.Double) iter.next()).toString() + "\n");

    return stringBuffer.toString();
  }

  /**
   * Clones point list from current list.
   */
  public Object clone() {
    // Shallow copy: the new list shares the same Point2D.Double objects. super.clone is not used,
    // so no Cloneable check applies.
    Point2DList pointList = new Point2DList();

    Iterator iter = points.iterator();

    while(iter.hasNext())
      pointList.add((Point2D.Double) iter.next());


    return pointList;
  }

}
