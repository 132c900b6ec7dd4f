package least_square.datafit;

import Jama.Matrix;
import Jama.QRDecomposition;

import interpolation.nwtnntrp.GraphParameters;
import interpolation.nwtnntrp.GraphicsField;
import interpolation.nwtnntrp.Interpolant;
import interpolation.nwtnntrp.InterpolantParent;
import interpolation.nwtnntrp.NwtnNtrp;
import interpolation.nwtnntrp.Point;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Data Fitting: the user clicks data points into the graph of Newton Interpolation and applies
 * them with Fit, read to one decimal; the least-squares polynomial of the chosen degree (0 up to one less than the
 * number of points, at most 5), solved with Jama's QR factorization, is drawn through them, with
 * its coefficients and residual norm below. Clear removes the points.
 */
public class DataFit extends JPanel implements InterpolantParent {

    private short state;
    private GraphicsField gf = new GraphicsField(this);
    private JComboBox<Integer> degreeBox = new JComboBox<>();
    private JButton fitButton = new JButton("Fit");
    private JButton clearButton = new JButton("Clear");
    private JLabel fitLabel = new JLabel(" ");
    /**
     * Holds Point2D objects; the list is shared with gf.
     */
    private ArrayList points = new ArrayList();
    // Coefficients of 1, t, t^2, ... (a column), null while there is no fit
    private Matrix coefficients;
    private double residual;

    // The fitted polynomial, which the graph draws; clicks on the drawn points add nothing to it.
    private Interpolant fit = new Interpolant() {
        public void addPoint(Point p) {}
        // While no fit exists, eval is never reached through this check.
        public boolean noPoints() { return coefficients == null; }
        public double eval(double t) {
            double value = 0;
            // Horner's rule: coefficients (1, 2, 3) at t = 2 give (3*2 + 2)*2 + 1 = 17.
            for (int k = coefficients.getRowDimension() - 1; k >= 0; k--)
                value = value * t + coefficients.get(k, 0);
            return value;
        }
    };

    public DataFit() {
        super(new BorderLayout());
        gf.setParameters(new GraphParameters(-10, 50, 10, 0, 80, 20, -1, 5, -1, 9));
        gf.setPreferredSize(new Dimension(420, 350));
        add(gf, BorderLayout.CENTER);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        controlsPanel.add(Box.createVerticalGlue());
        controlsPanel.add(new JLabel("Degree"));
        degreeBox.setPrototypeDisplayValue(5);
        degreeBox.setMaximumSize(degreeBox.getPreferredSize());
        degreeBox.setAlignmentX(LEFT_ALIGNMENT);
        // Also fires when setPoints and Clear change the items. fit returns at once while nothing
        // is selected.
        degreeBox.addActionListener(e -> fit());
        controlsPanel.add(degreeBox);
        controlsPanel.add(Box.createVerticalGlue());
        fitButton.addActionListener(e -> gf.applyPoints());
        controlsPanel.add(fitButton);
        clearButton.addActionListener(e -> {
            // A new list is made instead of clearing the old one, which gf was given.
            points = new ArrayList();
            // Cleared before removeAllItems, whose event reaches fit with index -1.
            coefficients = null;
            gf.setPoints(points);
            degreeBox.removeAllItems();
            setState(NwtnNtrp.SELECTING);
            update();
        });
        controlsPanel.add(clearButton);
        controlsPanel.add(Box.createVerticalGlue());
        add(controlsPanel, BorderLayout.EAST);

        fitLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 5));
        add(fitLabel, BorderLayout.SOUTH);
        setState(NwtnNtrp.SELECTING);
    }

    public short getState() {
        return state;
    }

    public Interpolant getInterpolant() {
        return fit;
    }

    // Clicked points reach here through Fit; degree 1 is chosen first where there are two points.
    // Data are read to one decimal, so a click near (1, 3) gives that point.
    public boolean setPoints(ArrayList pnts) {
        // An empty click list leaves the state at SELECTING.
        if (pnts.isEmpty()) return false;
        for (Object o : pnts) {
            Point2D p = (Point2D) o;
            // Rounds the caller's points in place: (1.04, 2.96) becomes (1.0, 3.0).
            p.setLocation(Math.round(p.getX() * 10) / 10.0, Math.round(p.getY() * 10) / 10.0);
        }
        // Must be set before the box is filled, because adding items fires fit on these points.
        points = pnts;
        gf.setPoints(pnts);
        degreeBox.removeAllItems();
        // The degree stays below the point count: 3 points offer 0 to 2, and 10 points offer 0 to
        // 5.
        for (int degree = 0; degree < Math.min(pnts.size(), 6); degree++) degreeBox.addItem(degree);
        // A single point gets degree 0; otherwise degree 1 is chosen.
        degreeBox.setSelectedIndex(Math.min(1, pnts.size() - 1));
        setState(NwtnNtrp.NORMAL);
        return true;
    }

    // Least squares by QR: A c ~ y with A[i][k] = t_i^k.
    private void fit() {
        // The index equals the degree because items are added as 0, 1, 2, and so on.
        int degree = degreeBox.getSelectedIndex();
        if (degree < 0 || points.isEmpty()) return;
        Matrix a = new Matrix(points.size(), degree + 1);
        Matrix y = new Matrix(points.size(), 1);
        for (int i = 0; i < points.size(); i++) {
            Point2D p = (Point2D) points.get(i);
            for (int k = 0; k <= degree; k++) a.set(i, k, Math.pow(p.getX(), k));
            y.set(i, 0, p.getY());
        }
        // Jama's solve throws when A is rank deficient, as with two points sharing an x at degree
        // 1.
        coefficients = new QRDecomposition(a).solve(y);
        // normF of a single column is its Euclidean norm.
        residual = a.times(coefficients).minus(y).normF();
        update();
    }

    public void update() {
        if (coefficients == null) {
            fitLabel.setText(" ");
        } else {
            DecimalFormat df = new DecimalFormat("#.###");
            StringBuilder eq = new StringBuilder("<html>p(t) = " + df.format(coefficients.get(0, 0)));
            for (int k = 1; k < coefficients.getRowDimension(); k++) {
                double c = coefficients.get(k, 0);
                // The sign is pulled out of the number, so -2.5 reads " - 2.5 t" rather than " +
                // -2.5 t".
                eq.append(c < 0 ? " - " : " + ").append(df.format(Math.abs(c)))
                        .append(k == 1 ? " t" : " t<sup>" + k + "</sup>");
            }
            fitLabel.setText(eq + "&nbsp;&nbsp;&nbsp;&nbsp;residual norm ||y - A c||<sub>2</sub> = "
                    + df.format(residual) + "</html>");
        }
        repaint();
    }

    // Points are clicked in SELECTING and fitted in NORMAL, as in NwtnNtrp.
    private void setState(short toState) {
        state = toState;
        // Fit and Clear are never enabled at the same time.
        fitButton.setEnabled(state == NwtnNtrp.SELECTING);
        clearButton.setEnabled(state == NwtnNtrp.NORMAL);
        degreeBox.setEnabled(state == NwtnNtrp.NORMAL);
    }
}
