package interpolation.chbshvp;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class ChbshvPTest {

    @Test
    void dimensionFiveShowsTheFourZerosOfT4() throws Exception {
        ChbshvP c = Open.module("7 2", ChbshvP.class);
        BufferedImage img = Open.onEdt(() -> {
            ((JComboBox<?>) Peek.field(c, "dimSelect")).setSelectedItem(5);
            ((JCheckBox) Peek.field(c, "dispPoints")).doClick();   // zeros are the default choice
            return Peek.paint(Peek.field(c, "gf"));
        });
        // each point is drawn in blue on a dashed vertical line; a row crosses one blue run per point
        int most = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            int runs = 0;
            for (int x = 1; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == Color.blue.getRGB() && img.getRGB(x - 1, y) != Color.blue.getRGB()) runs++;
            most = Math.max(most, runs);
        }
        assertEquals(4, most);
    }
}
