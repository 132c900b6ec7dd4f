/*
 * Runs the symplectic module's models and methods through its combo boxes, step slider and Solve
 * button, then reads the solution points and functions. It checks that explicit Euler gains energy
 * and implicit midpoint keeps it, that Runge-Kutta holds the energy of three oscillators, and that
 * both symplectic Euler variants satisfy their implicit update equations. It also checks the
 * Lennard-Jones Jacobian against a numerical derivative. Each helper sets the model before the
 * method and clicks Solve, all inside Open.onEdt.
 */
package ode.symplectic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;
import math.Function;

class SymplecticTest {

    /**
     * Depth-first collector; the combo box indices 0 and 1 below depend on its order.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    // Energy of the harmonic oscillator at t = 0 and t = 1 with the method at this list index.
    static double[] energy(Symplectic s, int method) throws Exception {
        return Open.onEdt(() -> {
            List<JComboBox> boxes = all(s, JComboBox.class, new ArrayList<>());
            boxes.get(0).setSelectedItem("Harmonic Oscillator");
            boxes.get(1).setSelectedIndex(method);
            all(s, AbstractButton.class, new ArrayList<>()).stream()
                    .filter(b -> "Solve".equals(b.getText())).findFirst().get().doClick();
            // Entry 2 of the solution functions is used as the energy.
            Function e = s.getSolnFunctions()[2];
            return new double[] {e.eval(0.0), e.eval(1.0)};
        });
    }

    @Test
    void explicitEulerGainsEnergyAndImplicitMidpointKeepsIt() throws Exception {
        Symplectic s = Open.module("9 21", Symplectic.class);
        // Index 1 is used as explicit Euler and index 9 as implicit midpoint, as the test name and
        // assertions require.
        double[] euler = energy(s, 1);
        double[] midpoint = energy(s, 9);
        // with h = 0.1 each Euler step multiplies the energy by 1 + h^2
        assertEquals(euler[0] * Math.pow(1.01, 10), euler[1], 1e-9 * euler[0]);
        assertEquals(midpoint[0], midpoint[1], 1e-9 * midpoint[0]);
        // A positive energy keeps the relative tolerances above from shrinking to zero.
        assertTrue(midpoint[0] > 0);
    }

    // Least and greatest energy of a model's run with the method at this list index and h = slider / 1000.
    static double[] energyRange(Symplectic s, String model, int method, int slider) throws Exception {
        return Open.onEdt(() -> {
            List<JComboBox> boxes = all(s, JComboBox.class, new ArrayList<>());
            boxes.get(0).setSelectedItem(model);
            boxes.get(1).setSelectedIndex(method);
            all(s, JSlider.class, new ArrayList<>()).stream()
                    .filter(k -> k.getMinimum() == 1).findFirst().get().setValue(slider);
            all(s, AbstractButton.class, new ArrayList<>()).stream()
                    .filter(b -> "Solve".equals(b.getText())).findFirst().get().doClick();
            // The bounds start at the extremes, so any point replaces them.
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (Object p : s.getSolnPoints()) {
                min = Math.min(min, ((SolnPoint) p).getE());
                max = Math.max(max, ((SolnPoint) p).getE());
            }
            return new double[] {min, max};
        });
    }

    @Test
    void rungeKuttaKeepsTheEnergyOfEachOscillator() throws Exception {
        Symplectic s = Open.module("9 21", Symplectic.class);
        // the starting energy (at rest): potentials 1 - cos q, (1 - e^-q)^2, 1.2 q^-10 - 3 q^-4
        double[] start = {1 - Math.cos(1), Math.pow(1 - Math.exp(-0.5), 2), 1.2 / 1024 - 3.0 / 16};
        String[] models = {"Pendulum", "Morse Oscillator", "Lennard-Jones Oscillator"};
        for (int m = 0; m < 3; m++) {
            double[] range = energyRange(s, models[m], 5, 5);   // Runge-Kutta, h = 0.005
            assertEquals(start[m], range[0], 1e-5, models[m]);
            // Both the least and the greatest energy must lie within 1e-5 of the start, so the
            // energy never drifts further than that.
            assertEquals(start[m], range[1], 1e-5, models[m]);
        }
    }

    @Test
    void symplecticEulerSolvesItsImplicitHalfOnLotkaVolterra() throws Exception {
        Symplectic s = Open.module("9 21", Symplectic.class);
        for (int method = 7; method <= 8; method++) {
            // The lambda needs an effectively final copy of the loop variable.
            int m = method;
            List<?> points = Open.onEdt(() -> {
                List<JComboBox> boxes = all(s, JComboBox.class, new ArrayList<>());
                boxes.get(0).setSelectedItem("Lotka-Volterra");
                boxes.get(1).setSelectedIndex(m);
                all(s, AbstractButton.class, new ArrayList<>()).stream()
                        .filter(b -> "Solve".equals(b.getText())).findFirst().get().doClick();
                return s.getSolnPoints();
            });
            // x' = x(y - 2), y' = y(1 - x): (A) steps both with f at (new x, old y), (B) at (old x, new y)
            for (int k = 0; k + 1 < points.size(); k++) {
                double[] from = ((SolnPoint) points.get(k)).getY(), to = ((SolnPoint) points.get(k + 1)).getY();
                // h is taken from each pair of consecutive points, so the check does not depend on
                // a fixed step.
                double h = ((SolnPoint) points.get(k + 1)).getT() - ((SolnPoint) points.get(k)).getT();
                // Method 7 evaluates at (new x, old y) and method 8 at (old x, new y).
                double a = m == 7 ? to[0] : from[0], b = m == 7 ? from[1] : to[1];
                assertEquals(from[0] + h * a * (b - 2), to[0], 1e-6, "x, step " + k + ", method " + m);
                // Each step's update must satisfy the implicit relation to within 1e-6.
                assertEquals(from[1] + h * b * (1 - a), to[1], 1e-6, "y, step " + k + ", method " + m);
            }
        }
    }

    @Test
    void lennardJonesJacobianIsTheDerivativeOfItsForce() {
        // Newton's method in the implicit methods reads the force's derivative from evaluateJ
        LennardJonesOscillator lj = new LennardJonesOscillator();
        // Central difference at q = 1.2 with half-width 1e-6.
        double q = 1.2, d = 1e-6;
        // Jama's Matrix(vals, 2) builds a 2x1 column (q, 0); row 1 of evaluate's result is the
        // force component.
        double slope = (lj.evaluate(0, new Jama.Matrix(new double[] {q + d, 0}, 2)).get(1, 0)
                - lj.evaluate(0, new Jama.Matrix(new double[] {q - d, 0}, 2)).get(1, 0)) / (2 * d);
        // Row 1, column 0 of evaluateJ is the derivative of the force with respect to q, and it
        // must match the central difference.
        assertEquals(slope, lj.evaluateJ(0, new Jama.Matrix(new double[] {q, 0}, 2)).get(1, 0), 1e-6);
    }
}
