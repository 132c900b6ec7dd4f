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
        // The rebuild after setValue is also asynchronous, so the pixel at (10, 20) is polled with
        // alpha masked off.
        for (int k = 0; k < 100 && rgb != 0xff0000; k++) {
            Thread.sleep(100);
            rgb = ((BufferedImage) get(m, "approxImage")).getRGB(10, 20) & 0xffffff;
        }
        assertEquals(0xff0000, rgb);
    }

    @Test
    void aWideImageOfRankOneHasOneSingularValuePerBand() throws Exception {
        // These overrides treat every CalcThread as current and ignore completion, so run() can be
        // called directly on this thread.
        ImageSVD m = Open.onEdt(() -> new ImageSVD() {
            boolean isCurrent(CalcThread t) { return true; }
            void calculationCompleted(CalcThread t) {}
        });
        // 3 wide, 2 tall, every band (x + 1)(y + 1) * 10: rank one, Frobenius norm 10 sqrt(70).
        BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 2; y++)
                for (int b = 0; b < 3; b++)
                    img.getRaster().setSample(x, y, b, (x + 1) * (y + 1) * 10);
        CalcThread calc = new CalcThread(m, img);
        calc.run();
        for (double[] s : calc.getSingularValues()) {
            // A rank-one band has one singular value equal to its Frobenius norm: 100 (1 + 4 +
            // 9)(1 + 4) = 100 · 70.
            assertEquals(10 * Math.sqrt(70), s[0], 1e-9);
            assertEquals(0, s[1], 1e-9);
        }
    }
}
