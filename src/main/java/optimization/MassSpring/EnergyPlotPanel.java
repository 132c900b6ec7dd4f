/*
 * Plots kinetic, potential and total energy of the mass-spring system as three scrolling traces.
 * changeValues stores one sample per call into three parallel ring buffers, but only while the
 * linked MassSpringPanel's runAnimation flag is set, so setMassSpringPanel must be called before
 * the first sample. paint walks the buffers from the oldest slot (currentBase) for
 * currentNumStoredPixels samples, one pixel apart, so the newest sample sits just left of the
 * horizontal midpoint and older ones slide left. reset rewinds the counters. The vertical scale
 * factor turns energy into pixels above the centre line; it is zero until setVerticalScaleFactor
 * is called.
 */
package optimization.MassSpring;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class EnergyPlotPanel extends JPanel {

    //----------------------------- Aesthetic Control Data -------------------
    private Color backgroundColor;
    private Color kineticLineColor;
    private Color potentialLineColor;
    private Color totalLineColor;
    private Color kineticBallColor;
    private Color potentialBallColor;
    private Color totalBallColor;

    private Color xAxisColor;
    private Color yAxisColor;

    //----------------------------- Panel Data ---------------------------------------

    private final int padding = 10;
    private final int horizontalPosition = padding;
    private final int verticalPosition = padding;
    private final int plotHeight = 500;
    private final double numPeriods = 10;

    private int width; // width & height of the panel display (not of the entire panel)
    private int height;
    private int verticalMidpoint; // vertical center of the panel
    private int horizontalMidpoint;

    private int advancedPlotTime;

    //--------------------------- Operational Data Storage ---------------------------
    private double[] potentialEnergyList;
    private double[] kineticEnergyList;
    private double[] totalEnergyList;

    private double potentialEnergy;
    private double kineticEnergy;
    private double currentTime = 0;
    private double totalEnergy = 1;
    private int maxNumStoredPixels;
    private int currentNumStoredPixels;
    /**
     * Ring-buffer slot of the oldest sample; it stays 0 until the buffer wraps, then is the slot
     * just after the newest.
     */
    private int currentBase;
    /**
     * Slot of the newest sample; starting at -1 makes the first pre-increment in changeValues
     * write slot 0.
     */
    private int currentIndex;
    /**
     * Number of samples since reset, before wrapping; the y axis is drawn that many pixels left of
     * the midpoint so it stays on the first sample, and -1 hides it once wrapping starts.
     */
    private int yAxisLocation;

    private boolean wrapping;

    private double verticalScaleFactor;

    public MassSpringPanel massSpringPanel;

    Dimension size = new Dimension(300, 300); // default panel size

    public EnergyPlotPanel() {
        backgroundColor = Color.white;
        setBackground(backgroundColor);

        // With the 300 by 300 default and 10 pixels of padding, width and height are 280 and both
        // midpoints are 150, so the buffers hold 140 samples, exactly the span from the left
        // border to the midpoint.
        width = size.width - (2 * horizontalPosition); // Adjust the panel size
        height = size.height - (2 * verticalPosition);
        verticalMidpoint = (height / 2) + verticalPosition;
        horizontalMidpoint = (width / 2) + horizontalPosition;
        advancedPlotTime = width / 2; //How far through the plot period the plot has advanced

        kineticLineColor = Color.red;
        kineticBallColor = new Color(200, 0, 0);
        potentialLineColor = Color.blue;
        potentialBallColor = new Color(0, 0, 200);
        totalLineColor = Color.green;
        totalBallColor = new Color(0, 200, 0);

        xAxisColor = new Color(100, 0, 100);
        yAxisColor = xAxisColor;

        wrapping = false;
        maxNumStoredPixels = width / 2;
        yAxisLocation = 0;
        currentNumStoredPixels = 0;
        currentBase = 0;
        currentIndex = -1;

        potentialEnergyList = new double[maxNumStoredPixels];
        kineticEnergyList = new double[maxNumStoredPixels];
        totalEnergyList = new double[maxNumStoredPixels];

        repaint();

    }

    public void setMassSpringPanel(MassSpringPanel m) {
        massSpringPanel = m;
    }

    /**
     * Only the counters are rewound; stored samples stay in the arrays and are overwritten as new
     * ones arrive.
     */
    public void reset() {
        // Initialize values
        currentNumStoredPixels = 0;
        currentBase = 0;
        currentIndex = -1;
        yAxisLocation = 0;
        wrapping = false;

        repaint();
    }

    public void setVerticalScaleFactor(double value) {
        this.verticalScaleFactor = value;
    }

    /**
     * It does not call repaint, so new samples appear only on the next paint of the panel.
     */
    public void changeValues(double U, double K) {
        if (!massSpringPanel.runAnimation)
            return;

        potentialEnergy = U;
        kineticEnergy = K;
        totalEnergy = U + K;
        // With 140 slots, the 141st sample moves currentIndex to 140, which wraps it to 0 and sets
        // wrapping; only reset clears it again.
        if (++currentIndex >= maxNumStoredPixels) {
            wrapping = true;
            currentIndex = 0;
        }
        if (wrapping) {
            yAxisLocation = -1;
            // Once wrapped the buffer is full, so the count stays at 140 and the oldest sample is
            // the slot after the newest: writing slot 0 makes slot 1 the base.
            currentBase = (currentIndex + 1) % maxNumStoredPixels;
        } else {
            yAxisLocation++;
            currentBase = 0;
            currentNumStoredPixels++;
        }
        potentialEnergyList[currentIndex] = potentialEnergy;
        kineticEnergyList[currentIndex] = kineticEnergy;
        totalEnergyList[currentIndex] = totalEnergy;


    }

    public void paint(Graphics g) {
        super.paint(g);

        int currPos, prevPos;

        g.setColor(backgroundColor);

        g.fillRect(0, 0, getWidth(), getHeight());

        //---------------------- Draw Axes -----------------------------------

        g.setColor(xAxisColor);

        //plot time axis
        g.drawLine(horizontalPosition, verticalMidpoint, horizontalPosition + width, verticalMidpoint);
        // arrow
        g.drawLine(horizontalPosition + width - 10, verticalMidpoint - 3, horizontalPosition + width, verticalMidpoint);
        g.drawLine(horizontalPosition + width - 10, verticalMidpoint + 3, horizontalPosition + width, verticalMidpoint);
        // time label
        g.drawString("t", horizontalPosition + width - 8, verticalMidpoint + 14);

        //y-axis
        g.setColor(yAxisColor);
        // After n samples, axisLocation = 150 - n is the x of the oldest sample, so the axis marks
        // the first recorded time; once wrapping, that sample has scrolled off and the axis is
        // hidden.
        if ((yAxisLocation >= 0) && !wrapping) {
            int axisLocation = horizontalMidpoint - yAxisLocation;
            g.drawLine(axisLocation, verticalMidpoint + (height / 2),
                    axisLocation, verticalMidpoint - (height / 2));

            // With up to 140 samples the axis can reach x = 10, the left border, so the left
            // stroke of the arrowhead is skipped when it would cross it, that is below x = 13.
            if (axisLocation - 3 >= horizontalPosition) {

                // Each arrowhead stroke runs from y = 20, three pixels to one side, up to the tip
                // at y = 10.
                g.drawLine(axisLocation - 3, verticalMidpoint - (height / 2) + padding,
                        axisLocation, padding);
            }
            g.drawLine(axisLocation + 3, verticalMidpoint - (height / 2) + padding, axisLocation, padding);

        }

        //---------------------- Draw Plot ---------------------------------------------------------------------------------

        // Plot the Kinetic Energy
        g.setColor(kineticLineColor);

        // The first segment starts at the oldest sample's own point, so it has zero length and
        // each later segment joins consecutive samples. After n samples the newest lands at x =
        // 149, where the 5-pixel ball is centred. With no samples the loop is skipped and the ball
        // sits at x = 150, at the height of slot currentBase.
        currPos = horizontalMidpoint - currentNumStoredPixels;
        prevPos = verticalMidpoint - (int) (kineticEnergyList[currentBase] * verticalScaleFactor);

        for (int i = 0, storageIndex = currentBase; i < currentNumStoredPixels;
             i++, storageIndex = (storageIndex + 1) % maxNumStoredPixels) {
            int x2 = horizontalMidpoint - (currentNumStoredPixels - i);
            // Screen y grows downward, so positive energy plots above the centre line; the scaled
            // value is truncated to int.
            int y2 = verticalMidpoint - (int) (kineticEnergyList[storageIndex] * verticalScaleFactor);
            g.drawLine(currPos, prevPos, x2, y2);
            currPos = x2;
            prevPos = y2;
        }
        g.setColor(kineticBallColor);
        g.fillOval(currPos - 2, prevPos - 2, 5, 5);

        // Plot the Potential Energy
        g.setColor(potentialLineColor);

        // Same walk as the kinetic trace; the three loops differ only in the array read and the
        // colours.
        currPos = horizontalMidpoint - currentNumStoredPixels;
        prevPos = verticalMidpoint - (int) (potentialEnergyList[currentBase] * verticalScaleFactor);

        for (int i = 0, storageIndex = currentBase; i < currentNumStoredPixels;
             i++, storageIndex = (storageIndex + 1) % maxNumStoredPixels) {
            int x2 = horizontalMidpoint - (currentNumStoredPixels - i);
            int y2 = verticalMidpoint - (int) (potentialEnergyList[storageIndex] * verticalScaleFactor);
            g.drawLine(currPos, prevPos, x2, y2);
            currPos = x2;
            prevPos = y2;
        }
        g.setColor(potentialBallColor);
        g.fillOval(currPos - 2, prevPos - 2, 5, 5);

        // Plot the Total Energy
        g.setColor(totalLineColor);

        currPos = horizontalMidpoint - currentNumStoredPixels;
        prevPos = verticalMidpoint - (int) (totalEnergyList[currentBase] * verticalScaleFactor);

        for (int i = 0, storageIndex = currentBase; i < currentNumStoredPixels;
             i++, storageIndex = (storageIndex + 1) % maxNumStoredPixels) {
            int x2 = horizontalMidpoint - (currentNumStoredPixels - i);
            int y2 = verticalMidpoint - (int) (totalEnergyList[storageIndex] * verticalScaleFactor);
            g.drawLine(currPos, prevPos, x2, y2);
            currPos = x2;
            prevPos = y2;
        }
        g.setColor(totalBallColor);
        g.fillOval(currPos - 2, prevPos - 2, 5, 5);

        // ------------------------ Draw Border Rectangle & Labels -------------------------------

        g.setColor(Color.orange);

        // At the default size the labels stack upward from the bottom-left corner on baselines
        // 280, 260 and 240.
        g.drawRect(horizontalPosition, verticalPosition, width, height);

        g.setColor(kineticBallColor);
        g.drawString("Kinetic Energy",
                horizontalPosition + 5, verticalPosition + (height) - 10);

        g.setColor(potentialBallColor);
        g.drawString("Potential Energy",
                horizontalPosition + 5, verticalPosition + (height) - 30);

        g.setColor(totalBallColor);
        g.drawString("Total Energy",
                horizontalPosition + 5, verticalPosition + (height) - 50);


    }

    /**
     * Both sizes return the same Dimension, which pins the layout to 300 by 300.
     */
    public Dimension getPreferredSize() {
        return size;
    }

    public Dimension getMinimumSize() {
        return size;
    }

}
