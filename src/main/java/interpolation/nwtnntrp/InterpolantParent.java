package interpolation.nwtnntrp;

import java.util.ArrayList;

/**
 * The module a GraphicsField and its PointRcvr serve: NwtnNtrp, and least_square.datafit.DataFit,
 * whose interpolant is its least-squares polynomial.
 */
public interface InterpolantParent {

    // NwtnNtrp.NORMAL draws the interpolant; NwtnNtrp.SELECTING takes clicked points.
    short getState();

    /**
     * This is the interpolant whose equation update shows; the field draws it in the NORMAL state.
     */
    Interpolant getInterpolant();

    // Shows the interpolant's equation.
    void update();

    // Takes the applied points, in graph units and sorted by x; false leaves them pending.
    boolean setPoints(ArrayList pnts);
}
