package interpolation.cnvrgnc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class CnvrgncTest {

    @Test
    void twoPointsOfCosineGiveALevelInterpolant() throws Exception {
        Cnvrgnc c = Open.module("7 7", Cnvrgnc.class);
        GraphicsField gf = Peek.field(c, "gf");
        int widest = Open.onEdt(() -> {
            ((List<JRadioButton>) Peek.field(c, "fButtons")).get(2).doClick();   // cos(x) on [-3, 3]
            ((JComboBox<?>) Peek.field(c, "pointsBox")).setSelectedItem(2);
            return Peek.widestRun(Peek.paint(gf), GraphicsField.interpolantColor);
        });
        // cos(-3) = cos(3), so the line through the two end points is level across the whole plot
        assertTrue(widest > 300, "" + widest);
    }
}
