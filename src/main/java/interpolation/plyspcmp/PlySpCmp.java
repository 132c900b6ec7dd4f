/*
 * Builds the interactive panel: a GraphicsField fills the centre and a column of controls sits on
 * the east side. The buttons drive the field through setState, with 0 inactive, 1 choosing a new
 * point set and 2 adding one point. Point sets reach the field through updatePoints, which both
 * the example buttons and PointRcvr.applyPoints call and which rejects sets of fewer than two
 * points. buildMainPanel must create every button before it calls showExample(1), because
 * updatePoints reads and toggles those buttons.
 */
package interpolation.plyspcmp;

import interpolation.nwtnntrp.GraphParameters;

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
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PlySpCmp extends JPanel {
    
    /**
     * The plotting field; its points, graph parameters and input state are all changed through
     * this reference.
     */
    private GraphicsField gf;
    private JButton exOne, exTwo, choosePoints, applyPoints, //JButtons
            cancelPoints, addPoint;
    
    // Build the entire main display panel for the GUI
    private JPanel buildMainPanel() {
        
        // Create main panel
        JPanel main = new JPanel(new BorderLayout());
        
        // Create field for functions and points
        gf = new GraphicsField(this);
        gf.setMinimumSize(new Dimension(350, 350));
        gf.setPreferredSize(new Dimension(350, 350));
        // Placeholder parameters; showExample(1) at the end of construction replaces them.
        gf.setParameters(new GraphParameters(1, 100, 20, 0, 100, 20, 0, 10, 0, 10));
        main.add(gf, BorderLayout.CENTER);
        
        // Create panel for controls
        // (legend, examples, point selection)
        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        controlsPanel.add(gf.getLegend());
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        
        exOne = new JButton("Example 1");
        exOne.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showExample(1);
            }
        });
        
        exTwo = new JButton("Example 2");
        exTwo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showExample(2);
            }
        });
        
        JPanel exBPanel = new JPanel(new GridLayout(1,2));
        exBPanel.add(exOne);
        exBPanel.add(exTwo);
        Dimension exBPSize = exBPanel.getPreferredSize();
        // An unbounded width with the height held at the preferred height lets BoxLayout stretch
        // the example row sideways without growing it vertically.
        exBPanel.setMaximumSize(new Dimension(java.lang.Integer.MAX_VALUE, (int)exBPSize.getHeight()));
        exBPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(exBPanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        
        choosePoints = new JButton("Choose Points");
        applyPoints = new JButton("Apply");
        cancelPoints = new JButton("Cancel");
        addPoint = new JButton("Add Point");
        
        // Apply and Cancel mean something only while a selection is in progress, so they start
        // disabled.
        applyPoints.setEnabled(false);
        cancelPoints.setEnabled(false);
        // Graphics field states: 0 inactive, 1 choosing points, 2 adding a point
        ActionListener pointSelectListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Choose mode locks out the other actions and enables Apply, so the pending set
                // ends only through Apply or Cancel.
                if (e.getSource() == choosePoints) {
                    exOne.setEnabled(false);
                    exTwo.setEnabled(false);
                    addPoint.setEnabled(false);
                    choosePoints.setEnabled(false);
                    gf.setState(1);
                    applyPoints.setEnabled(true);
                    cancelPoints.setEnabled(true);
                } else if (e.getSource() == addPoint) {
                    exOne.setEnabled(false);
                    exTwo.setEnabled(false);
                    choosePoints.setEnabled(false);
                    addPoint.setEnabled(false);
                    gf.setState(2);
                    cancelPoints.setEnabled(true);
                } else if (e.getSource() == cancelPoints) {
                    applyPoints.setEnabled(false);
                    cancelPoints.setEnabled(false);
                    // The false argument discards the pending selection rather than submitting it.
                    gf.setState(0, false);
                    choosePoints.setEnabled(true);
                    addPoint.setEnabled(true);
                    exTwo.setEnabled(true);
                    exOne.setEnabled(true);
                } else {
                    // The idle buttons come back only when the field reports that submitting
                    // succeeded. On failure, such as a set of fewer than two points, Apply and
                    // Cancel stay active so the user can keep choosing.
                    if (gf.setState(0, true)) {
                        applyPoints.setEnabled(false);
                        cancelPoints.setEnabled(false);
                        choosePoints.setEnabled(true);
                        addPoint.setEnabled(true);
                        exTwo.setEnabled(true);
                        exOne.setEnabled(true);
                    }
                }
                // Every branch repaints so the field's new state, including the gray invalid
                // ranges, shows at once.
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
        Dimension appCanPSize = exBPanel.getPreferredSize();
        appCanPanel.setMaximumSize(new Dimension(java.lang.Integer.MAX_VALUE, (int)appCanPSize.getHeight()));
        appCanPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(appCanPanel);
        
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        main.add(controlsPanel, BorderLayout.EAST);
        
        // Must follow the creation of every button, since updatePoints dereferences applyPoints
        // and the other buttons.
        showExample(1);
        return main;
    }
    
    // Create PlySpCmp object
    public PlySpCmp() {
        
        add(buildMainPanel());
    }
    
    // Show a hardcoded example of points.  ExampleNum indicates which example to show
    private void showExample(int exampleNum) {
        
        ArrayList examplePoints = new ArrayList();
        
        // Example 1 places y = sqrt(x) at perfect squares from 0 to 64, and example 2 has five
        // points whose y values climb steeply. An unknown number falls to the default branch with
        // an empty list, so updatePoints shows the two-point warning and changes nothing.
        switch (exampleNum) {
            case 1:
                examplePoints.add(new Point2D.Double(0, 0));
                examplePoints.add(new Point2D.Double(1, 1));
                examplePoints.add(new Point2D.Double(4, 2));
                examplePoints.add(new Point2D.Double(9, 3));
                examplePoints.add(new Point2D.Double(16, 4));
                examplePoints.add(new Point2D.Double(25, 5));
                examplePoints.add(new Point2D.Double(36, 6));
                examplePoints.add(new Point2D.Double(49, 7));
                examplePoints.add(new Point2D.Double(64, 8));
                
                gf.setParameters(new GraphParameters(0, 70, 10, -2,
                        10, 2, -2, 70, -2, 10));
                break;
            case 2:
                examplePoints.add(new Point2D.Double(1, 1));
                examplePoints.add(new Point2D.Double(2, 1));
                examplePoints.add(new Point2D.Double(3, 2));
                examplePoints.add(new Point2D.Double(4, 6));
                examplePoints.add(new Point2D.Double(5, 24));
                
                gf.setParameters(new GraphParameters(1, 5, 1, 5,
                        25, 5, 1, 5, 0, 25));
                break;
            default:
        }
        
        updatePoints(examplePoints);
        gf.repaint();
    }
    
    // Passes the given points to the graphics field and re-enables the
    // point selection buttons unless points are being chosen.
    // Returns false if fewer than two points were given.
    boolean updatePoints(ArrayList newPoints) {
        
        int n = newPoints.size();
        // A set of 0 or 1 points is refused before it reaches the field. PointRcvr.applyPoints
        // then sets itself back to ACTIVE and keeps its pending points.
        if (n < 2) {
            JOptionPane.showMessageDialog(this, "At least two points must be chosen.",
                    "Invalid Set of Points", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        gf.setPoints(newPoints);
        
        // Apply is enabled only in choose mode, and there the Apply handler restores the buttons
        // itself. In every other case, such as an example load or a finished add, the idle button
        // set is restored here.
        if (!applyPoints.isEnabled()) {
            cancelPoints.setEnabled(false);
            choosePoints.setEnabled(true);
            addPoint.setEnabled(true);
            exTwo.setEnabled(true);
            exOne.setEnabled(true);
        }
        return true;
    }
}
