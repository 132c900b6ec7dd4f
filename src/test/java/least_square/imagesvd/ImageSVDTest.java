package least_square.imagesvd;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;

class ImageSVDTest {

    static Object get(ImageSVD m, String name) throws Exception {
        Field f = ImageSVD.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(m);
    }

    @Test
    void approximationIsRebuiltFromTheChosenNumberOfSingularValues() throws Exception {
        ImageSVD m = Open.module("3 9", ImageSVD.class);
        JSlider[] sliders = (JSlider[]) get(m, "approxSliders");
        // The sliders are enabled once the images are loaded and the first SVD is computed.
        for (int k = 0; k < 100 && !Open.onEdt(() -> sliders[0].isEnabled()); k++)
            Thread.sleep(100);
        assertEquals(64, sliders[0].getMaximum());
        // The first image is a blank white placeholder, so one singular value rebuilds a band
        // exactly and none leaves it black: red 1, green and blue 0 give pure red.
        Open.onEdt(() -> sliders[0].setValue(1));
        int rgb = 0;
        for (int k = 0; k < 100 && rgb != 0xff0000; k++) {
            Thread.sleep(100);
            rgb = ((BufferedImage) get(m, "approxImage")).getRGB(10, 20) & 0xffffff;
        }
        assertEquals(0xff0000, rgb);
    }
}
