package ode.extrap;

import java.awt.geom.Point2D;
import java.util.List;

import math.Function;

import ode.bdf.GraphicsField;

/** The step table of Extrap: the extrapolated points beside the exact solution. */
public class InfoTable extends ode.errorest.InfoTable {

	InfoTable(final Extrap app) {
		super(new GraphicsField.Source() {
			public Function getExactSoln() { return app.getExactIVPSoln(); }
			public List getPoints() { return app.getSolnPoints(); }
			// Extrap has no hypothetical point, so this source always gives null.
			public Point2D getHypotheticalPoint() { return null; }
		});
	}
}
