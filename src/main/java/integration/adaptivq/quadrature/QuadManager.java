package integration.adaptivq.quadrature;

import integration.adaptivq.GraphicsField;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

import math.Function;

/** Manager of quadrature. Controls quadrature by changing the states of
    vertical bars and intervals. Quadrature can proceed in either the depth or
    breadth direction. This class also paints bars and intervals.
  @see Interval
  @see VBar
*/
public class QuadManager implements MouseListener, MouseMotionListener {
  //////////////
  // Constants //
  //////////////
  private static final int MAX_INTERVALS = 65;

  /**
   * Selection styles used by defaultSelect.
   */
  public static final byte
    BREADTH = 0,
    DEPTH = 1;

  /**
   * advanceState cycles SELECTING, CALCULATE, DETERMINE and back to SELECTING until no unfinished
   * interval is left. It then stays in COMPLETE, where advanceState does nothing.
   */
  private static final byte
      SELECTING = 0,
      CALCULATE = 1,
      DETERMINE = 2,
      COMPLETE  = 3;

  /////////////
  // Members //
  /////////////
  private GraphicsField gf;

  private Function f;

  /** Integration will attempt to reduce the difference between Midpoint Sum
      and Trapezoidal Sum to below this value
  */
  private double tolerance;

  /** Current quadrature work will continue to subdivide an interval until its
      width is below this value
  */
  private double minDivWidth;

  // How the program assigns the default selected interval
  private byte selectionStyle;

  /** List of all vertical bars
  */
  private ArrayList bars;

  /** List of all intervals between bars
  */
  private ArrayList intervals;

  ////////////////////////
  ////////////////////////
  // Interval selection //
  ////////////////////////
  ////////////////////////

  /** Interval that is currently interacting with the user
  */
  private Interval seledI;

  /** Interval that the mouse is hovering over
  */
  private Interval selableI;

  ////////////////////
  ////////////////////
  // State of Quadrature //
  ////////////////////
  ////////////////////
  private byte state;

  /** For information purposes:
        The value of the current addition state
  */
  private double runningSum;

  // Algebraic QuadRule values for INFORMATION only //
  private Double trapezoidD;
  private Double midpointD;
  private Double errorD;

  //////////////////////
  //////////////////////
  // Default Modifiers //
  //////////////////////
  //////////////////////
  public QuadManager(GraphicsField graphField, Function fun, double a,
                       double b, double tol) {
    gf = graphField;
    gf.addMouseListener(this);
    gf.addMouseMotionListener(this);

    // Defaults
    selectionStyle = DEPTH;

    // Create arrays for holding bars and intervals
    bars = new ArrayList();
    intervals = new ArrayList();

    // Location of the mouse if it is on graph field, null if it is not
    mouseLocation = null;

    // Clears both lists and starts in CALCULATE with the whole range selected.
    reset(fun, a, b, tol);
  }

  //////////////////////
  //////////////////////
  // Quadrature Manip //
  //////////////////////
  //////////////////////

  /** Move into the next quadrature state. One in selected, calculate, and
      determine. First, remove the selectable status from the interval that
      currently has such status. Second, it calculates Trapezoidal Sum,
      Midpoint Sum, and error value, all for viewing by the user. Third, it
      decides what to do with the selected interval (either subdivide or color
      it) then it selects an interval according to the current selection style.
  */
  public void advanceState() {
    switch (state) {
    case SELECTING:
      // Remove the "Interval selectable by mouse hover" status
      if (selableI != null) {
        selableI.setSelectable(false);
        selableI = null;
      }

      state = CALCULATE;
      break;

    // seledI is not null here, because reset and defaultSelect set it before CALCULATE is reached.
    case CALCULATE:
      // Calculate the information
      trapezoidD = new Double(seledI.getTrapezoidSum());
      midpointD = new Double(seledI.getMidpointSum());
      errorD = new Double(Math.abs(trapezoidD.doubleValue()
                                    - midpointD.doubleValue()));

      state = DETERMINE;
      break;

    // The tolerance test comes first, so an interval within tolerance is COMPLETE even when it is
    // already narrower than minDivWidth. A finished interval adds its midpoint sum to runningSum;
    // a subdivided one adds nothing yet.
    case DETERMINE:
      // Remove the "Interval currently being subdivided / colored" status
      seledI.setSelected(false);

      // Subdivide or mark as complete
      if (errorD < tolerance) {
        seledI.setType(Interval.COMPLETE);
        runningSum += seledI.getMidpointSum();
      } else if (seledI.getWidth() < minDivWidth) {
        seledI.setType(Interval.MAX_DIVIDED);
        runningSum += seledI.getMidpointSum();
      } else {
        subdivide(seledI);
      }

      // Clear information
      trapezoidD = null;
      midpointD = null;
      errorD = null;

      // Attempt to default-select a new interval
      if (!defaultSelect()) {
        // No more intervals to select, so quadrature is complete
        state = COMPLETE;
      } else {
        state = SELECTING;

        // The pointer may not have moved, so the interval under it is marked again after SELECTING
        // cleared it.
        if (mouseLocation != null) mouseSelectableAt(mouseLocation);
      }
      break;
    }
  }

  //////////////////
  //////////////////
  // Default select //
  //////////////////
  //////////////////

  /** @return true if there is another interval to select
  */
  private boolean defaultSelect() {
    // Only BASIC intervals are candidates. Returns false once every interval is COMPLETE or
    // MAX_DIVIDED.
    switch (selectionStyle) {
    case DEPTH:
      // intervals stays in left-to-right order, so this picks the leftmost unfinished interval.
      Interval firstIntrvl = null;

      // Find the first interval to be subdivided by a
      //  depth ordered search
      ListIterator itr = intervals.listIterator();
      while (itr.hasNext()) {
        Interval intrvl = (Interval) itr.next();
        if (intrvl.getType() != Interval.COMPLETE &&
              intrvl.getType() != Interval.MAX_DIVIDED) {
          firstIntrvl = intrvl;
          break;
        }
      }

      if (firstIntrvl != null) {
        firstIntrvl.setSelected(true);
        seledI = firstIntrvl;
        return true;
      }
      break;

    case BREADTH:
      // Find the dominant non-subdivided subinterval for
      //   a breadth prioritized search
      Interval dominant = null;

      // On [0, 1] the margin is about 0.0077, below the smallest gap between halved widths (1/32 -
      // 1/64 ≈ 0.0156). Only near-equal widths fall to the earlier interval.
      itr = intervals.listIterator();
      while (itr.hasNext()) {
        Interval intrvl = (Interval) itr.next();
        if (intrvl.getType() != Interval.COMPLETE
              && intrvl.getType() != Interval.MAX_DIVIDED) {

          // Take the current interval if no dominant interval has been found
          //   or if it is wider by more than minDivWidth / 4, so that
          //   earlier intervals win near ties
          if (dominant == null
              || intrvl.getWidth() - minDivWidth / 4 > dominant.getWidth()) {
            dominant = intrvl;
          }
        }
      }

      if (dominant != null) {
        dominant.setSelected(true);
        seledI = dominant;
        return true;
      }
      break;
    }

    return false;
  }

  /////
  // Accessors //
  /////
  public double getRunningSum() {return runningSum;}
  /**
   * These three are non-null only from CALCULATE until the following DETERMINE step; otherwise
   * null.
   */
  public Double getErrorEstimate() {return errorD;}
  public Double getMidpointRule() {return midpointD;}
  public Double getTrapezoidRule() {return trapezoidD;}
  /////////////////////
  /////////////////////
  // Mouse functions //
  /////////////////////
  /////////////////////
  private Point2D mouseLocation;

  public void mouseClicked(MouseEvent e) {
    // Mouse selection
    int button1Mask = InputEvent.BUTTON1_MASK;
    // Left button only, and only while SELECTING, when seledI is always set.
    if (state == SELECTING && (e.getModifiers() & button1Mask) == button1Mask) {
      // Since a selectable interval has been left-clicked,
      //   choose it!
      if (selableI != null) {
        seledI.setSelected(false);
        selableI.setSelected(true);
        seledI = selableI;
        gf.repaint();
      }
    }
  }

  public void mouseDragged(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
    // No location to save
    mouseLocation = null;

    // Deselect the current selectable interval
    if (selableI != null) {
      selableI.setSelectable(false);
      selableI = null;
    }
  }

  public void mouseMoved(MouseEvent e) {
    // Saved so the hovered interval can be found again after the state advances
    mouseLocation = e.getPoint();

    // Make an interval selectable (if legal)
    mouseSelectableAt(e.getPoint());
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  /**
   * Marks the unfinished interval under p as selectable. Only points inside the plot and on or
   * under the curve count; any other point clears the current selectable interval.
   */
  private void mouseSelectableAt(Point2D p) {

    if (state != SELECTING) return;

    // Find point on graph area
    double xReal = gf.xConvertToR(p.getX() - gf.getPLeft()
                                    - gf.getInsets().left + 0.5);
    double yReal = gf.yConvertToR(p.getY() - gf.getPTop()
                                    - gf.getInsets().top + 0.5);

    // Point must be on legal graph area
    if ((p.getX() - gf.getPLeft() - gf.getInsets().left < 0)
          || (p.getX() - gf.getPLeft() - gf.getInsets().left >= gf.getPWidth())
          || (p.getY() - gf.getPTop() - gf.getInsets().top < 0)
          || (p.getY() - gf.getPTop() - gf.getInsets().top >= gf.getPHeight())
          || (f.eval(xReal) < yReal)) {
      if (selableI != null) {
        selableI.setSelectable(false);
        selableI = null;
        gf.repaint();
      }
      return;
    }

    // Find the interval that is hovered over by the mouse
    ListIterator itr = intervals.listIterator();
    // A point exactly on a shared bar matches both neighbours; the left one is found first.
    while (itr.hasNext()) {
      Interval i = (Interval) itr.next();

      // Once the interval is found, mark it as selectable
      if (i.getLeftBar().getPosition() <= xReal
            && i.getRightBar().getPosition() >= xReal) {
        if (selableI != null) {
          // Still the same interval, so return without a repaint.
          if (selableI == i) return;
          selableI.setSelectable(false);
          selableI = null;
        }

        // Finished intervals cannot be made selectable
        if (i.getType() != Interval.COMPLETE
              && i.getType() != Interval.MAX_DIVIDED) {
          i.setSelectable(true);
          selableI = i;
        }
        break;
      }
    }

    gf.repaint();
  }

  ////////////////////////////
  ////////////////////////////
  // Misc. Graphing / Other //
  ////////////////////////////
  ////////////////////////////
  public boolean quadratureComplete() {
    if (state == COMPLETE) return true;
    else return false;
  }

  public void renderBars(Graphics2D g) {
    ListIterator itr = bars.listIterator();

    while (itr.hasNext()) {
      ((VBar) itr.next()).render(gf, g);
    }
  }

  public void renderIntervals(Graphics2D g) {
    ListIterator itr = intervals.listIterator();

    while (itr.hasNext()) {
      ((Interval) itr.next()).render(gf, g);
    }
  }

  /**
   * Restarts on the current range and tolerance and discards all subdivision so far.
   */
  public void reset() {
    setTolerance(tolerance);
  }

  private void reset(Function fun, double a, double b, double tol) {

    //////////////////
    // Clear arrays //
    //////////////////
    intervals.clear();
    bars.clear();

    // Save new graph parameters
    f = fun;
    tolerance = tol;
    // Halving stops below this width. On [0, 1] it is 2/65 ≈ 0.0308. A width of 1/32 ≈ 0.03125 is
    // still split, but 1/64 is not, so there are at most 64 intervals.
    minDivWidth = 2 * (b - a) / (double) MAX_INTERVALS;

    ///////////////////
    // Create graph  //
    ///////////////////
    // Create vertical bars (midpoints are handled by the Intervals)
    VBar barA = new VBar(a, f.eval(a));
    VBar barB = new VBar(b, f.eval(b));

    // Store bars
    bars.add(barA);
    bars.add(barB);

    // Create original interval
    Interval aToB = new Interval(barA, barB, f.eval((a + b) / 2));

    // Store interval
    intervals.add(aToB);

    // Define adjacent intervals for bars
    barA.setRight(aToB);
    barB.setLeft(aToB);

    ////////////////
    // Flat fields /
    ////////////////
    // Select first interval to be subdivided
    aToB.setSelected(true);
    seledI = aToB;

    // Clear old information
    trapezoidD = null;
    midpointD = null;
    errorD = null;

    runningSum = 0;

    if (selableI != null) {
      selableI.setSelectable(false);
      selableI = null;
    }

    // Starts in CALCULATE, skipping SELECTING, because the whole range is the only interval.
    state = CALCULATE;
  }

  public void setFunction(Function fun, double a, double b) {
    reset(fun, a, b, tolerance);
  }

  public void setSelectionStyle(byte selStyle) {
    selectionStyle = selStyle;

    // Used to modify the selected interval during a selection state
    if (state == SELECTING) {
      seledI.setSelected(false);
      defaultSelect();
    }
  }

  /**
   * Bars 0 and 1 are always a and b, since subdivide appends new bars after them.
   */
  public void setTolerance(double tol) {
    // Get current graph parameters
    double a = ((VBar) bars.get(0)).getPosition();
    double b = ((VBar) bars.get(1)).getPosition();

    // Renew graph with zero intervals with new parameters
    reset(f, a, b, tol);
  }

  /////////////////
  /////////////////
  // Subdivision //
  /////////////////
  /////////////////

  /** Subdivide the passed interval by finding the midpoint,
      creating a vertical bar "midBar" at the midpoint, and
      creating two intervals.
  @param i The interval to be subdivided
  */
  private void subdivide(Interval i) {
    // Find the index of the interval in the list.  The two subdivided
    //  intervals will be stored at this position
    int index = intervals.indexOf(i);
    // index is taken before removal so the two halves take the parent's place, keeping intervals
    // ordered left to right.
    intervals.remove(i); // The subdivided interval is no longer used

    // Create two smaller intervals
    VBar leftBar = i.getLeftBar();
    VBar rightBar = i.getRightBar();

    double midPosition = (leftBar.getPosition() + rightBar.getPosition()) / 2;
    // f at the new bar was already computed as the parent's midpoint value, saving one evaluation.
    VBar midBar = new VBar(midPosition, i.getMidVal()); // Use old midpoint

    // bars is not kept in position order; only rendering walks it.
    bars.add(midBar); // Store bar

    Interval leftI = new Interval(leftBar, midBar,
              f.eval((leftBar.getPosition() + midPosition) / (double) 2));
    Interval rightI = new Interval(midBar, rightBar,
              f.eval((midPosition + rightBar.getPosition()) / (double) 2));

    intervals.add(index, leftI); // Store subdivided intervals
    intervals.add(index + 1, rightI);

    // Define adjacent intervals for bars
    leftBar.setRight(leftI);
    midBar.setLeft(leftI);
    midBar.setRight(rightI);
    rightBar.setLeft(rightI);
  }
}
