/*
 * Abstract base for a model that subclasses complete by supplying matrices from evaluate and
 * evaluateJ, a scalar from evaluateE, the state size and an initial value. Settings live in public
 * fields that the getters return directly.
 */
package ode.symplectic;

import Jama.Matrix;

import java.text.DecimalFormat;

import javax.swing.JLabel;

public abstract class PredPreyModel {
    public int getNParams() {
        return nParams;
    }
    public double getFinalTime() {
        return finalTime;
    }
    public double getStepSize() {
        return stepSize;
    }
    public double[][] getParamRanges() {
        return paramRanges;
    }
    public double[] getParamInitials() {
        return paramInitials;
    }
    public DecimalFormat[] getParamDisplayFormats() {
        return paramDisplayFormats;
    }
    public JLabel[] getParamLabels() {
        return paramLabels;
    }
    /**
     * Stores the caller's array itself, so later changes to that array show through params.
     */
    public void setParams(double[] params_t) {
        params = params_t;
    }
    
    public abstract Matrix evaluate(double t, Matrix y);
    public abstract double evaluateE(Matrix y);
    public abstract Matrix evaluateJ(double t, Matrix y);
    public abstract int getN();
    /**
     * Only maxX has a non-zero default; the other bounds start at 0.
     */
    public double maxX = Double.MAX_VALUE;
    public double minX;
    public double maxY;
    public double minY;
    public double[] params;
    public int nParams;
    public double[][] paramRanges;
    public double finalTime;
    public double stepSize;
    public double[] paramInitials;
    public DecimalFormat[] paramDisplayFormats;
    public JLabel[] paramLabels;
    public abstract double[] getInitialValue();
}
