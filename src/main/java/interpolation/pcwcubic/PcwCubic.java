/*
 * Lets the user place points on a GraphicsField and draws a cubic spline through them with the end
 * conditions chosen by radio buttons. All point sets, the starting six included, pass through
 * updatePoints, which checks the count against the chosen type, builds a CubicSpline, and keeps
 * the points and hands them to the field only when the spline has coefficients. A single listener
 * for Add Point, Choose Points, Apply and Cancel drives the field's state, and setButtons turns
 * the other controls off while points are being taken, so the end condition cannot change with
 * points pending.
 */
package interpolation.pcwcubic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Piecewise cubic interpolation: a cubic spline through points that the user places on the
 * graph, with a choice of end conditions.
 */
public class PcwCubic extends JPanel {

    // End conditions, in the order of the radio buttons, with the fewest points each one needs
    private static final int[] TYPES = {CubicSpline.NATURAL, CubicSpline.NOT_A_KNOT,
                                        CubicSpline.PERIODIC, CubicSpline.SPECIFIED_DRV};
    /**
     * TYPE_NAMES and MIN_POINTS run parallel to TYPES, and type indexes all three.
     */
    private static final String[] TYPE_NAMES = {"Natural", "Not-a-knot", "Periodic", "End slopes"};
    /**
     * Not-a-knot is the only condition here that needs four points; the others need two.
     */
    private static final int[] MIN_POINTS = {2, 4, 2, 2};

    private GraphicsField gf;
    private JButton choosePoints, applyPoints, cancelPoints, addPoint;
    private JRadioButton[] typeButtons;
    /**
     * Starts at 0, Natural, matching the radio button that starts selected.
     */
    private int type;                 // index into TYPES
    private ArrayList points;         // the interpolated points, by increasing x

    private JPanel buildMainPanel() {
        JPanel main = new JPanel(new BorderLayout());

        // Created before the listeners and the starting points, which all call into it; its
        // constructor also creates the PointRcvr that calls back into this panel.
        gf = new GraphicsField(this);
        gf.setMinimumSize(new Dimension(350, 350));
        gf.setPreferredSize(new Dimension(350, 350));
        gf.setParameters(new GraphParameters(0, 10, 2, -2, 6, 2, 0, 10, -2, 6));
        main.add(gf, BorderLayout.CENTER);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        JLabel typeLabel = new JLabel("End conditions");
        typeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(typeLabel);
        JPanel typePanel = new JPanel(new GridLayout(TYPES.length, 1));
        ButtonGroup typeGroup = new ButtonGroup();
        typeButtons = new JRadioButton[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            // A final copy of the loop index for the listener below.
            final int t = i;
            typeButtons[i] = new JRadioButton(TYPE_NAMES[i], i == 0);
            typeButtons[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // type is changed before updatePoints because that method reads
                    // MIN_POINTS[type] and TYPES[type]; with three points, picking Not-a-knot
                    // shows the dialog and then restores the old index and radio selection.
                    int old = type;
                    type = t;
                    // Too few points for this type: keep the one before
                    if (!updatePoints(points)) {
                        type = old;
                        typeButtons[old].setSelected(true);
                    }
                }
            });
            typeGroup.add(typeButtons[i]);
            typePanel.add(typeButtons[i]);
        }
        // Capping the size at the preferred size keeps BoxLayout from stretching the buttons
        // across the panel.
        typePanel.setMaximumSize(typePanel.getPreferredSize());
        typePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(typePanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        choosePoints = new JButton("Choose Points");
        applyPoints = new JButton("Apply");
        cancelPoints = new JButton("Cancel");
        addPoint = new JButton("Add Point");
        // Apply and Cancel stay off until the user starts taking points.
        applyPoints.setEnabled(false);
        cancelPoints.setEnabled(false);
        // Graphics field states: 0 interpolating, 1 choosing points, 2 adding a point
        ActionListener pointSelectListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == choosePoints) {
                    // Choose Points lets the user click any number of points, so Apply is enabled
                    // for finishing.
                    setButtons(false);
                    gf.setState(GraphicsField.CHOOSE_POINTS);
                    applyPoints.setEnabled(true);
                } else if (e.getSource() == addPoint) {
                    // Add Point keeps Apply off: the single click applies the point through
                    // PointRcvr, and updatePoints then restores the buttons.
                    setButtons(false);
                    gf.setState(GraphicsField.ADD_POINT);
                    applyPoints.setEnabled(false);
                } else if (e.getSource() == cancelPoints) {
                    // Cancelling drops the pending points and always succeeds.
                    gf.setState(GraphicsField.INTERPOLATE, false);
                    setButtons(true);
                } else if (gf.setState(GraphicsField.INTERPOLATE, true)) {
                    setButtons(true);
                }
                gf.repaint();
            }
        };
        choosePoints.addActionListener(pointSelectListener);
        applyPoints.addActionListener(pointSelectListener);
        cancelPoints.addActionListener(pointSelectListener);
        addPoint.addActionListener(pointSelectListener);

        addPoint.setMaximumSize(addPoint.getPreferredSize());
        addPoint.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(addPoint);
        choosePoints.setMaximumSize(choosePoints.getPreferredSize());
        choosePoints.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(choosePoints);
        JPanel appCanPanel = new JPanel(new GridLayout(1, 2));
        appCanPanel.add(applyPoints);
        appCanPanel.add(cancelPoints);
        appCanPanel.setMaximumSize(appCanPanel.getPreferredSize());
        appCanPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(appCanPanel);
        controlsPanel.add(Box.createVerticalGlue());
        main.add(controlsPanel, BorderLayout.EAST);

        // Starting points
        points = new ArrayList();
        // Sorted by increasing x, as updatePoints and the field expect.
        double[][] start = {{1, 2}, {2, 4}, {4, 1}, {5, 3}, {7, 4}, {9, 2}};
        for (int i = 0; i < start.length; i++)
            points.add(new Point2D.Double(start[i][0], start[i][1]));
        // Apply is still disabled here, so this also leaves the buttons in their idle state.
        updatePoints(points);
        return main;
    }

    public PcwCubic() {
        add(buildMainPanel());
    }

    // Idle buttons while points are taken (false), or back to interpolating (true)
    private void setButtons(boolean idle) {
        // Busy (idle false) disables Choose Points, Add Point and the type buttons and enables
        // Cancel; Apply is set by the listener in that case.
        choosePoints.setEnabled(idle);
        addPoint.setEnabled(idle);
        cancelPoints.setEnabled(!idle);
        if (idle)
            applyPoints.setEnabled(false);
        for (int i = 0; i < typeButtons.length; i++)
            typeButtons[i].setEnabled(idle);
    }

    // Interpolates the given points, sorted by x, with the chosen end conditions.
    // Returns false, with a message, if there are too few points or they give no spline.
    boolean updatePoints(ArrayList newPoints) {
        // The count is checked against the type selected now, so a type change calls this again
        // with the current points.
        if (newPoints.size() < MIN_POINTS[type]) {
            JOptionPane.showMessageDialog(this, TYPE_NAMES[type] + " splines need at least "
                    + MIN_POINTS[type] + " points.", "Invalid Set of Points", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        CubicSpline spline = new CubicSpline(TYPES[type], newPoints);
        // A null coefficients array marks a point set that gives no spline, since PiecewiseCubic
        // leaves it null until it is filled.
        if (spline.coefficients == null) {
            JOptionPane.showMessageDialog(this, "These points give no spline.",
                    "Invalid Set of Points", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        // Points are stored only after both checks pass, so a refused set leaves the previous
        // spline on the field.
        points = newPoints;
        gf.setCubic(points, spline);
        // A point added by a single click is applied without the Apply button
        if (!applyPoints.isEnabled())
            setButtons(true);
        gf.repaint();
        return true;
    }
}
