/*
 * Exercises the iterative-methods module by clicking its buttons by label on the event thread and
 * reading the residual label's text after each step. The first test compares one Jacobi step with
 * sixteen conjugate gradient steps from the default start. The second reaches the SOR slider
 * through a private field and runs sixty steps.
 */
package fft.itrmthds;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class ItrMthdsTest {

    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    /**
     * Clicks the first button, in depth-first order, whose text matches exactly; get() throws if
     * none does.
     */
    static void click(Container c, String text) {
        all(c, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get().doClick();
    }

    @Test
    void jacobiSpreadsTheSpikeAndConjugateGradientSolvesIn16StepsAfterReset() throws Exception {
        ItrMthds itr = Open.module("11 4", ItrMthds.class);
        String[] residuals = Open.onEdt(() -> {
            JLabel resLabel = all(itr, JLabel.class, new ArrayList<>()).stream()
                    .filter(l -> "Residual:".equals(l.getText())).findFirst().get();
            // The residual value is taken to be the last component in the row that holds the
            // "Residual:" label.
            Container row = resLabel.getParent();
            JLabel residual = (JLabel) row.getComponent(row.getComponentCount() - 1);
            String start = residual.getText();
            click(itr, "Iterate");
            String jacobi = residual.getText();
            // Reset is pressed before switching method, so the conjugate gradient steps do not
            // start from the Jacobi iterate.
            click(itr, "Reset");
            click(itr, "Conjugate Gradient");
            // Sixteen steps equals the mesh size; in exact arithmetic conjugate gradient reaches
            // the solution within that many steps.
            for (int i = 0; i < 16; i++) click(itr, "Iterate");
            return new String[] {start, jacobi, residual.getText()};
        });
        // A spike of 1.5 in the 16 point mesh: |A x| = 1.5 sqrt(6); one Jacobi step halves it
        // onto both neighbours, giving sqrt(7.875).
        assertEquals("3.674", residuals[0]);
        assertEquals("2.806", residuals[1]);
        assertEquals("<1.0E-9", residuals[2]);
    }

    @Test
    void sorAtTheOptimalOmegaRelaxesEachComponentAsItGoes() throws Exception {
        ItrMthds itr = Open.module("11 4", ItrMthds.class);
        String residual = Open.onEdt(() -> {
            // Pressing Specific Initial Guess three times sets the starting vector this residual
            // depends on.
            for (int i = 0; i < 3; i++) click(itr, "Specific Initial Guess");
            click(itr, "SOR");
            // 1690 on the slider stands for omega 1.69, so the slider counts thousandths.
            Peek.<JSlider>field(itr, "omegaSlider").setValue(1690);
            for (int i = 0; i < 60; i++) click(itr, "Iterate");
            return Peek.<JLabel>field(itr, "residualValue").getText();
        });
        // the low-mid frequency guess, n = 16, omega 1.69: extrapolated Gauss-Seidel leaves 4.07E-4
        assertEquals("1.10E-9", residual);
    }
}
