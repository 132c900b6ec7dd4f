package main_page;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JFrame;

/*
 * Test helper: reads a module's private field, and paints a component the way the screen shows it.
 */
public class Peek {

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Only fields declared on the runtime class itself are found; inherited ones give
        // NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) f.get(owner);
    }

    // Lays out the window that holds c at its packed size and paints c into an image (event thread).
    public static BufferedImage paint(Component c) {
        Container top = c.getParent();
        while (top.getParent() != null) top = top.getParent();
        // The root is wrapped and packed only when it is not already a frame, so c has a nonzero
        // size; a zero size would make the BufferedImage constructor throw.
        if (!(top instanceof JFrame)) {
            JFrame frame = new JFrame();
            frame.add(top);
            frame.pack();
        }
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.paint(img.getGraphics());
        return img;
    }

    // Length of the longest horizontal run of pixels of this colour.
    public static int widestRun(BufferedImage img, Color color) {
        int widest = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0, run = 0; x < img.getWidth(); x++) {
                // getRGB includes alpha, and TYPE_INT_RGB pixels are opaque, so only opaque
                // colours can match.
                run = img.getRGB(x, y) == color.getRGB() ? run + 1 : 0;
                widest = Math.max(widest, run);
            }
        return widest;
    }
}
