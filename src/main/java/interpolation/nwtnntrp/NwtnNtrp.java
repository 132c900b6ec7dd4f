package interpolation.nwtnntrp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Newton Interpolant
 * <p>
 * Allows the user to define an <code>Interpolant</code> in the form
 * of a Newton interpolating polynomial.
 * </p>
 *
 * Class: NwtnNtrp
 */
public class NwtnNtrp extends JPanel implements InterpolantParent {
    //------------------------------------------------------------------------//
    // Constants
    //------------------------------------------------------------------------//
    // Maximum number of points allowed
    public static final int MAX_POINTS = 8;
    // States
    public static final short NORMAL = 0;
    /**
     * In SELECTING only Apply is enabled, so the interpolant cannot be reset or replaced while
     * points are being clicked in.
     */
    public static final short SELECTING = 1;


    //------------------------------------------------------------------------//
    // Member variables
    //------------------------------------------------------------------------//
    private short state;
    /**
     * Assigned in buildMainPanel, so it is null until the constructor has built the main panel.
     */
    private GraphicsField gf;
    /**
     * Created at field initialisation, so the button listeners and getInterpolant never see null.
     */
    private Interpolant interp = new Interpolant();
    private JButton resetButton, randomButton, specifyButton, applyButton;
    private JLabel interpLabel;


    //------------------------------------------------------------------------//
    // Private methods
    //------------------------------------------------------------------------//
    private JPanel buildMainPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());

        // Build graphics field
        gf = new GraphicsField(this);
        gf.setPreferredSize(new Dimension(350,350));
        gf.setBorder(new EmptyBorder(30, 0, 0, 0));
        mainPanel.add(gf, BorderLayout.CENTER);

        // Build control panel
        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));

        // Random points button
        randomButton = new JButton("Choose Random Points");
        randomButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The interpolant is reset and the label refreshed before new points are made, so
                // the old equation never stays next to new points.
                interp.reset();
                update();
                generatePoints();
                repaint();
            }
        });
        // Capping the maximum size at the preferred size stops BoxLayout from stretching the
        // button to the panel width.
        randomButton.setMaximumSize(randomButton.getPreferredSize());
        randomButton.setAlignmentX(NwtnNtrp.CENTER_ALIGNMENT);
        // Glue between button groups shares the spare height evenly, which keeps the groups spaced
        // apart and centred vertically.
        controlsPanel.add(Box.createVerticalGlue());
        controlsPanel.add(randomButton);

        // Specify points button
        specifyButton = new JButton("Choose Specific Points");
        specifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                interp.reset();
                update();
                setState(SELECTING);
                repaint();
            }
        });
        specifyButton.setMaximumSize(specifyButton.getPreferredSize());
        specifyButton.setAlignmentX(NwtnNtrp.CENTER_ALIGNMENT);
        // Apply button
        applyButton = new JButton("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A false result leaves the state at SELECTING, so a rejected set can still be
                // edited and applied again.
                if (gf.applyPoints())
                    setState(NORMAL);
                repaint();
            }
        });
        applyButton.setMaximumSize(applyButton.getPreferredSize());
        applyButton.setAlignmentX(NwtnNtrp.CENTER_ALIGNMENT);
        controlsPanel.add(Box.createVerticalGlue());
        controlsPanel.add(specifyButton);
        controlsPanel.add(applyButton);

        // Reset button
        resetButton = new JButton("Reset Interpolant");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                interp.reset();
                update();
                repaint();
            }
        });
        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(NwtnNtrp.CENTER_ALIGNMENT);
        controlsPanel.add(Box.createVerticalGlue());
        controlsPanel.add(resetButton);
        controlsPanel.add(Box.createVerticalGlue());

        // Add to main panel
        mainPanel.add(controlsPanel, BorderLayout.EAST);

        // Build interpolant representation panel
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
        southPanel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
        southPanel.setPreferredSize(new Dimension(500,50));
        // Interpolant label
        interpLabel = new JLabel();
        // The label is sized with sample subscript text, and a rigid area of that height is added,
        // so the south panel keeps its height while the label is empty.
        interpLabel.setText("<html>p<sub>0</sub></html>");
        Dimension pSize = interpLabel.getPreferredSize();
        southPanel.add(Box.createRigidArea(new Dimension(0,(int)pSize.getHeight())));
        interpLabel.setText("");

        southPanel.add(interpLabel);

        // Add to main panel
        mainPanel.add(southPanel, BorderLayout.SOUTH);

        return mainPanel;
    } // end buildMainPanel

    //------------------------------------------------------------------------//
    // Other methods
    //------------------------------------------------------------------------//
    // Return reference to interpolant
    public Interpolant getInterpolant() {
        // Returns the live interpolant, not a copy, so changes made by callers show here.
        return interp;
    }

    // Return state of panel
    public short getState() {
        return state;
    }

    // Generates set of points in set region, roughly evenly distributed
    // with some randomness
    private void generatePoints() {
        // Create ArrayList of points
        ArrayList points = new ArrayList();
        // Number of points to generate (varies between 4 and 8)
        int numPoints = (int)Math.round(3.5 + Math.random()*5.);
        // For each point to be generated, find roughly which region it should
        // be in and then determine somewhat randomly where in the region to put it
        for (int n = 0; n < numPoints; n++) {
            // Randomize position slightly
            double xRnd = Math.random();
            // Point n is centred in the nth of numPoints equal slices of [-1, 1] and shifted by at
            // most an eighth of a slice either way. So x always rises with n, and y lies in [-0.5,
            // 0.5). For example, with 4 points, point 0 lands in [-0.8125, -0.6875).
            double yRnd = Math.random();
            // Add point to ArrayList
            points.add(new Point2D.Double(-1. + 2.*(n + 0.5)/(double)numPoints + (xRnd - 0.5)/(2.*(double)numPoints), yRnd - 0.5));
        }

        // numPoints is round(3.5 + r*5) with r in [0, 1), which gives 4 to 8 and never more than
        // MAX_POINTS.
        gf.setPoints(points);
    } // end generatePoints


    //------------------------------------------------------------------------//
    // Constructors and initialization
    //------------------------------------------------------------------------//
    public NwtnNtrp() {
        // Build main panel and add to this panel
        add(buildMainPanel());

        // Set state
        setState(NORMAL);

        // Create points to begin with
        generatePoints();

    } // end constructor

    // Set points
    public boolean setPoints(ArrayList pnts) {
        // Pass points to graphics field for rendering
        gf.setPoints(pnts);
        return true;
    } // end setPoints

    // Set state
    private void setState(short toState) {
        // Adjust state
        state = toState;
        // Enable/disable buttons
        if (state == NORMAL) {
            // The buttons are created in buildMainPanel, so this must not run before the main
            // panel is built.
            resetButton.setEnabled(true);
            randomButton.setEnabled(true);
            specifyButton.setEnabled(true);
            applyButton.setEnabled(false);
        }
        else if (state == SELECTING) {
            resetButton.setEnabled(false);
            randomButton.setEnabled(false);
            specifyButton.setEnabled(false);
            applyButton.setEnabled(true);
        }
    } // end setState

    // Update label
    public void update() {
        interpLabel.setText(interp.getCoeffEq());
    } // end update


}
