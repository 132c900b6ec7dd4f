package ode.taylor;

import java.awt.geom.Point2D;
import java.util.List;

import math.Function;

/**
 * What GraphicsField draws from its module (Taylor, ode.ivpclctn.IVPClctn): the exact and the
 * approximate solution, the solution points, and the hypothetical step while one is shown.
 */
public interface GraphedSolns {
    Function getExactSoln();

    Function getApproxSoln();

    /**
     * In Taylor, getHypSoln and getHypSolnPoint return null whenever this is false.
     */
    boolean showHyp();

    Function getHypSoln();

    Point2D getHypSolnPoint();

    List getSolnPoints();
}
