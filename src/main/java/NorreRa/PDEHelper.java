package NorreRa;

import NorreRa.GraphicsTools.SurfaceVertex;

import javax.swing.JComponent;

/**
 * Generic helper class for quickly plotting a surface, e.g., PDE solutions etc.
 */
public class PDEHelper {

    /**
     * Read by PDESettings as both the calculation and display division count; written under the
     * lock in setValues.
     */
    private int div;
    private ContourPanel contourPanel = new ContourPanel(1);
    private double tLength;

    /**
     * Fixed settings for PDE display: surface plot, plot mode 1 (hidden surface in SettingsFrame's
     * numbering), z ticks shown and no axis scaling.
     */
    private class PDESettings extends SettingsFrame {

        private PDESettings(ContourPanel contourPanel) {
            super(contourPanel);
        }

        /**
         * Retrieves the number of divisions specified for plotting.
         *
         * @return number of divisions specified for plotting.
         */
        public int getCalcDivisions() {
            return div;
        }

        /**
         * Retrieves the number of display divisions specified for plotting.
         *
         * @return number of display divisions specified for plotting.
         */
        public int getDispDivisions() {
            return getCalcDivisions();
        }


        int getPlotMode() {
            return 1;
        }
        boolean isContourSelected() {
            return false;
        }
        boolean isDisplayZchecked() {
            return true;
        }
        boolean isScaleChecked() {
            return false;
        }
        boolean isSurfaceSelected() {
            return true;
        }


    }

    /**
     * Initializes lower-level Java objects required for plotting.
     */
    public PDEHelper() {
        contourPanel.settingsFrame = new PDESettings(contourPanel);
        double [] ranges = contourPanel.plotCanvas.getRanges();
        // The initial tLength is taken from entries 2 and 3 of the canvas ranges; it converts dt
        // into canvas units.
        tLength = Math.abs(ranges[3] - ranges[2]);
    }

    /**
     * Returns the plotting component to outside methods.
     */
    public JComponent getPlottingComponent() {
        return contourPanel.plotCanvas;
    }

    /**
     * Resets internal data loading controls for the next plot.
     * <code>setValues()</code> method needs to be called after every
     * time this method is executed, so that loaded data usage is switched back on.
     */
    public synchronized void reset() {
        // Marking the data unavailable and dropping the image keeps the next repaint from drawing
        // a stale surface.
        contourPanel.plotCanvas.setDataAvailability(false);
        contourPanel.plotCanvas.destroyImage();
        contourPanel.plotCanvas.setContour(true);
        contourPanel.plotCanvas.repaint();
    }

    /**
     * Sets the distance of the plot from the viewer.
     * @param distance  distance of the plot from the viewer.
     */
    public synchronized void setDistance(double distance) {
        contourPanel.plotCanvas.projector.setDistance(distance);
    }

    /**
     * Sets the angle with which the plot is viewed from above.
     * @param angle  angle with which the plot is viewed from above.
     */
    public synchronized void setElevationAngle(double angle) {
        contourPanel.plotCanvas.projector.setElevationAngle(angle);
    }

    /**
     * Sets the ranges for the location of the plot within the physical limits of the canvas.
     * @param xmin  left bound in x range
     * @param xmax  right bound in x range
     * @param ymin  left bound in y range
     * @param ymax  right bound in y range
     * @param zmin  left bound in z range
     * @param zmax  right bound in z range
     */
    public synchronized void setRanges(double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
        tLength = Math.abs(ymax - ymin);
        contourPanel.plotCanvas.setRanges(xmin, xmax, ymin, ymax, zmin, zmax);
    }

    /**
     * Sets the angle with which the plot is rotated along the z-axis (when viewed from above).
     * @param angle  angle with which the plot is rotated along the z-axis (when viewed from above).
     */
    public synchronized void setRotationAngle(double angle) {
        contourPanel.plotCanvas.projector.setRotationAngle(angle);
    }

    /**
     * Sets the surface plot data.
     * @param zValues  two-dimensional array with surface's z-values
     * @param paintwaitflag  if <code>true</code>, suspends execution until the surface has
     *                       finished plotting
     */
    public void setValues(double [][] zValues, boolean paintwaitflag) {
        // zValues needs at least one row here. The step spreads the columns over the whole
        // tLength; for example, tLength 10 with 11 columns gives dt 1.
        if(zValues[0].length > 1)
            setValues(zValues, tLength / (zValues[0].length - 1), paintwaitflag);
        else
            setValues(zValues, tLength, paintwaitflag);
    }

    /**
     * Sets the surface plot data.
     * @param zValues  two-dimensional array with surface's z-values
     * @param dt step between successive columns of <code>zValues</code>
     * @param paintwaitflag  if true, suspends execution until the surface has
     *                       finished plotting
     */
    public void setValues(double [][] zValues, double dt, boolean paintwaitflag) {

        // work-around for exceptions in case of empty input data
        if(zValues == null
           || zValues.length == 0
           || zValues[0] == null
           || zValues[0].length == 0) {
            reset();
            return;
        }

        int xdim = zValues.length;
        int ydim = zValues[0].length;

        // The vertex grid is square with side max(xdim, ydim); the shorter dimension is padded
        // below.
        int nDiv = Math.max(xdim,ydim) - 1;

        // Canvas coordinates span -10 to 10 (20 units); 21 rows give an xDelta of 1. Columns fill
        // the full width only when dt * (ydim - 1) equals tLength.
        double xDelta = 20 / (double) (xdim - 1);
        double yDelta = 20 * dt / tLength;

        // A single row or column would make the step 20/0 (infinite), so it is forced to 0.
        if(xdim == 1)
            xDelta = 0.0D;
        if(ydim == 1)
            yDelta = 0.0D;

        SurfaceVertex [][] surfaceVertices = new SurfaceVertex [1][(nDiv + 1)*(nDiv + 1)];

        int count = 0;
        for(int y=0; y<=nDiv; y++)
            for(int x=0; x<=nDiv; x++) {
                // Row index y maps to the x coordinate. Padding columns repeat the last column's
                // value and position, and padding rows repeat the last row at x = 10.
                if(y < xdim && x < ydim)
                    surfaceVertices[0][count] = 
                        new SurfaceVertex( -10.0D+y*xDelta, -10.0D+x*yDelta, zValues[y][x]);
                else if(y < xdim)
                    surfaceVertices[0][count] = 
                        new SurfaceVertex( -10.0D+y*xDelta, -10.0D+(ydim - 1)*yDelta, zValues[y][ydim-1]);
                else
                    surfaceVertices[0][count] = 
                        new SurfaceVertex( 10.0D, -10.0D+x*yDelta, zValues[xdim-1][x]);
                count++;
            }

        try {
            // If the wait for the mutex is interrupted, the method returns with the canvas data
            // unchanged.
            contourPanel.plotCanvas.canvasMutex.acquire();
        } catch (InterruptedException e) {
            System.err.println("PDEHelper interrupted waiting for mutex to set data");
            e.printStackTrace();
            return;
        }

        synchronized (this) {
            div = nDiv;

            contourPanel.plotCanvas.setValuesArray(surfaceVertices);
            contourPanel.plotCanvas.setDataAvailability(true);

            // this has to be done explicitly
            contourPanel.plotCanvas.setContour(false);

            contourPanel.plotCanvas.destroyImage();

            // The mutex is released before the repaint request below.
            contourPanel.plotCanvas.canvasMutex.release();

            if (paintwaitflag) {
                // flag to wait for repainting to be completed
                contourPanel.plotCanvas.setPaintingComplete(false);

                contourPanel.plotCanvas.repaint();

                // calling completePainting() blocks until image construction is complete
                contourPanel.plotCanvas.completePainting();
            } else {
                contourPanel.plotCanvas.repaint();
            }
        }
    }

    /**
     * Sets the zoom factor.
     * @param zFactor   zoom factor
     */
    public synchronized void setZoomFactor(double zFactor) {
        contourPanel.plotCanvas.projector.setZoomFactor(zFactor);
    }

}
