/*
 * Renders the mass as a shaded disc. The constructor fills pixelArray with one byte per pixel of a
 * massWidth square: each pixel inside the disc stores its rounded distance from a light point 8
 * pixels left of and above the centre, and pixels outside stay 0. Setup runs once, on the first
 * display, and turns those distances into an indexed palette that fades from near white to the
 * object colour, then wraps both in an image. display draws that image centred on the given point.
 */
package optimization.MassSpring;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.JPanel;

/**
 * Class MassObject
 *
 * Used to construct the graphical representation of the point mass.
 *
 */
class MassObject {

    // for figuring the shadow...
    private final int xLightDistanceFromCenter = 8;
    private final int yLightDistanceFromCenter = 8;
    private final int bgGray = 150; // color to fade to

    /**
     * This is 50 by 50 pixels; a width above 50 would write past the end of pixelArray.
     */
    private final int MAX_PIXELS = 2500;

    public final int SPHERE = 0;
    public final int BOX = 1;

    private JPanel outputPanel;

    private byte[] pixelArray;

    private int maxMassRadius;
    private int massShape;
    private int massRadius;
    private int massWidth;

    private Color objectColor;

    private Image massImage = null;


    public MassObject(JPanel panel, Color massColor, int width) {
        outputPanel = panel;
        objectColor = massColor;

        massRadius = width / 2;
        massWidth = width;

        pixelArray = new byte[MAX_PIXELS]; // Allocate Table Width (max 50*50)

        int squaredDistance = 0;
        int index = 0;
        int x, y;
        int xdist, ydist;
        maxMassRadius = 0;

        // cache the array of pixels representing the sphere (for faster performance)
        for (y = massWidth - 1; y >= 0; --y) {
            // index is half the chord width of row y, so the row fills columns r - index to r +
            // index - 1. For width 20, row 19 gives round(sqrt(100 - 81)) = 4 and columns 6 to 13,
            // while row 0 gives 0 and stays empty.
            index = (int) Math.round(Math.sqrt(massRadius * massRadius - (y - massRadius) * (y - massRadius)));
            x = y * massWidth + massRadius - index;
            for (int c = -index; c < index; ++c) {
                xdist = c + xLightDistanceFromCenter;
                ydist = y - massRadius + yLightDistanceFromCenter;
                squaredDistance = (int) Math.round(Math.sqrt(xdist * xdist + ydist * ydist)); //Array entry
                // A distance of 0 occurs only at the light point itself; it is stored as 1 so that
                // 0 stays reserved for pixels outside the disc.
                if (squaredDistance > 0)            // Changes to positive "0" array entries
                {
                    pixelArray[x++] = (byte) (squaredDistance);
                    if (squaredDistance > maxMassRadius)
                        maxMassRadius = squaredDistance;
                } else
                    pixelArray[x++] = 1;
            }
        }
    }

    //--------------------------------- Display Mass Object -----------------------------------------------

    void display(Graphics g, int xPos, int yPos) {
        if (massImage == null)
            Setup();
        g.drawImage(massImage, xPos - massRadius, yPos - massRadius, massWidth, massWidth, outputPanel);
    }

    private int interpolate(int startInt, int endInt, double distance) {
        // Returns endInt at distance 0 and startInt at distance 1, truncating toward zero.
        return (int) (endInt + (startInt - endInt) * distance);
    }

    //------------------------------------ Set Up Object Image ---------------------------------------------

    void Setup() {
        byte transparencyValue = (byte) 150;
        byte[] redPalette = new byte[256];
        redPalette[0] = transparencyValue;
        byte[] greenPalette = new byte[256];
        greenPalette[0] = transparencyValue;
        byte[] bluePalette = new byte[256];
        bluePalette[0] = transparencyValue;

        int red = objectColor.getRed();
        int green = objectColor.getGreen();
        int blue = objectColor.getBlue();

        // With an outer distance of 1.0, the outer call returns the inner value, so each channel c
        // gets 255 + (c - 255) * i / maxMassRadius; a red of 0 at half the largest distance gives
        // 127.
        for (int i = 1; i <= maxMassRadius; i++) {
            double distanceFromLight = (double) i / (double) (maxMassRadius);
            redPalette[i] = (byte)
                    interpolate(interpolate(
                            red, 255, distanceFromLight), bgGray, 1.0);
            greenPalette[i] = (byte)
                    interpolate(interpolate(
                            green, 255, distanceFromLight), bgGray, 1.0);
            bluePalette[i] = (byte)
                    interpolate(interpolate(
                            blue, 255, distanceFromLight), bgGray, 1.0);
        }

        // Index 0 is the transparent index, so the zero pixels around the disc show the panel
        // beneath. The palette's maxMassRadius + 1 entries cover every stored distance.
        IndexColorModel indexColorModel = new IndexColorModel(8, maxMassRadius + 1, redPalette, greenPalette, bluePalette, 0);

        massImage = outputPanel.createImage(new MemoryImageSource(massWidth, massWidth,
                indexColorModel, pixelArray, 0, massWidth));
    }
}
