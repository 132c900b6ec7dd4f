/*
 * Shows two 300×300 plots side by side, one filled with pairs from Math.random and one with pairs
 * whose x and y come from two QuasiRandomSequence objects, so their coverage of the unit square
 * can be compared. The constructor builds every widget, then loadDefaultSettings picks the initial
 * selections; those selections fire the combo boxes' listeners, which is how xCoord and yCoord
 * first get built. Each click of Add Points draws numPointsToAdd values from both sources in step.
 * Changing the sequence type or any per-coordinate parameter calls reset and then updateParams, so
 * plots, counters and sequences start over together.
 */
package random.quasirnd;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class QuasiRnd extends JPanel {

    /**
     * Order matters: loadDefaultSettings selects combo items and shows cards, which needs every
     * widget and card panel that buildMainPanel creates.
     */
    public QuasiRnd() {
        add(buildMainPanel());
        loadDefaultSettings();
    }

    static final Color POINT_COLOR = new Color(0,0,255);
    /**
     * Ceiling on points per plot; Add Points is disabled once totalPointsAdded reaches it. At the
     * default 16 points per click that is 512 clicks, at 128 it is 64.
     */
    static final int MAX_POINTS = 8192;

    /**
     * Choices for points added per click, powers of two from 1 to 128; loadDefaultSettings picks
     * index 4, which is 16.
     */
    static final Integer[] NUM_POINTS_OPTIONS;

    /**
     * These names serve both as combo items and as CardLayout keys for the parameter cards, so
     * seqTypeCBox, the cards and updateParams all compare against these exact strings.
     */
    static final String[] QUASI_RND_SEQ_TYPES = {
        "Halton",
        "Sobol"
    };

    /**
     * Radix choices for a Halton coordinate, the first eight primes; the defaults are 2 for x and
     * 3 for y.
     */
    static final Integer[] HALTON_SEQ_BASES;

    static {
        NUM_POINTS_OPTIONS = new Integer[8];
        NUM_POINTS_OPTIONS[0] = new Integer(1);
        NUM_POINTS_OPTIONS[1] = new Integer(2);
        NUM_POINTS_OPTIONS[2] = new Integer(4);
        NUM_POINTS_OPTIONS[3] = new Integer(8);
        NUM_POINTS_OPTIONS[4] = new Integer(16);
        NUM_POINTS_OPTIONS[5] = new Integer(32);
        NUM_POINTS_OPTIONS[6] = new Integer(64);
        NUM_POINTS_OPTIONS[7] = new Integer(128);

        HALTON_SEQ_BASES = new Integer[8];
        HALTON_SEQ_BASES[0] = new Integer(2);
        HALTON_SEQ_BASES[1] = new Integer(3);
        HALTON_SEQ_BASES[2] = new Integer(5);
        HALTON_SEQ_BASES[3] = new Integer(7);
        HALTON_SEQ_BASES[4] = new Integer(11);
        HALTON_SEQ_BASES[5] = new Integer(13);
        HALTON_SEQ_BASES[6] = new Integer(17);
        HALTON_SEQ_BASES[7] = new Integer(19);
    }

    /**
     * Batch size per click, kept in step with numPointsCBox by its listener.
     */
    private int numPointsToAdd;
    /**
     * Points added to each plot since the last reset; compared with MAX_POINTS.
     */
    private int totalPointsAdded;

    /**
     * Sources of the quasi-random x and y values; replaced by updateParams and rewound by reset.
     * Null until updateParams first runs.
     */
    private QuasiRandomSequence xCoord;
    private QuasiRandomSequence yCoord;

    private GraphicsField pseudoRandGF;
    private GraphicsField quasiRandGF;
    private JButton addPointsButton;
    private JComboBox numPointsCBox;
    private JComboBox seqTypeCBox;
    private JComboBox haltonCBoxes[];
    private JComboBox sobolCBoxes[];

    /**
     * One card panel per coordinate (index 0 for x, 1 for y), each holding a Halton card and a
     * Sobol card keyed by the names in QUASI_RND_SEQ_TYPES.
     */
    private JPanel paramCardParents[];

    private CardLayout paramCardLayouts[];

    /**
     * Creates every widget, wires its listener and lays them out: the two plots on top in a
     * one-row grid, the controls below in a GridBagLayout. The listeners read fields such as
     * xCoord and paramCardLayouts that are assigned later; they first run from
     * loadDefaultSettings, after all of these exist.
     */
    private JPanel buildMainPanel() {
        pseudoRandGF = new GraphicsField();
        pseudoRandGF.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEmptyBorder(0,4,4,0), "Random Points",
                TitledBorder.CENTER,TitledBorder.BELOW_TOP
            ),
            BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createLoweredBevelBorder()
            )
        ));
        pseudoRandGF.setPreferredSize(new Dimension(300,300));
        quasiRandGF = new GraphicsField();
        quasiRandGF.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEmptyBorder(0,0,4,4),
                "Quasi-Random Points",
                TitledBorder.CENTER,TitledBorder.BELOW_TOP
            ),
            BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createLoweredBevelBorder()
            )
        ));
        quasiRandGF.setPreferredSize(new Dimension(300,300));
        addPointsButton = new JButton("Add Points");
        addPointsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Pseudo-random and quasi-random pairs are added in the same pass, so both plots
                // grow by the same count.
                for (int i = 0; i < numPointsToAdd; ++i) {
                    pseudoRandGF.addPair(Math.random(),Math.random());
                    quasiRandGF.addPair(
                        xCoord.getNextValue(),
                        yCoord.getNextValue()
                    );
                }
                totalPointsAdded += numPointsToAdd;
                // The check is >= because changing Points Per Click does not reset the count, so
                // the total can step past MAX_POINTS; for example, one click of 1 then 64 clicks
                // of 128 gives 8193.
                if (totalPointsAdded >= MAX_POINTS) {
                    addPointsButton.setEnabled(false);
                }
                // Repaint is requested once per click, after the whole batch is added.
                pseudoRandGF.repaint();
                quasiRandGF.repaint();
            }
        });
        numPointsCBox = new JComboBox<>(NUM_POINTS_OPTIONS);
        numPointsCBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the batch size changes here; unlike the other combo boxes, the plots and
                // count are kept.
                numPointsToAdd = (Integer)(numPointsCBox.getSelectedItem());
            }
        });
        JLabel numPointsLabel = new JLabel("Points Per Click");
        numPointsLabel.setLabelFor(numPointsCBox);
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });
        seqTypeCBox = new JComboBox<>(QUASI_RND_SEQ_TYPES);
        seqTypeCBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Rewinds the plots and the current sequences first; updateParams then replaces
                // the sequences with ones of the selected type.
                reset();
                String type = (String)(seqTypeCBox.getSelectedItem());
                // Shows the card whose key equals the selected name on both coordinate panels, so
                // x and y always show the same kind of parameter.
                for (int i = 0; i < QUASI_RND_SEQ_TYPES.length; ++i) {
                    if (type.equals(QUASI_RND_SEQ_TYPES[i])) {
                        paramCardLayouts[0].show(paramCardParents[0],
                                QUASI_RND_SEQ_TYPES[i]);
                        paramCardLayouts[1].show(paramCardParents[1],
                                QUASI_RND_SEQ_TYPES[i]);
                        break;
                    }
                }
                updateParams();
            }
        });
        JLabel seqTypeLabel = new JLabel("Type of Quasi-Random Sequences:");
        JLabel xLabel = new JLabel("X Coordinate");
        JLabel yLabel = new JLabel("Y Coordinate");
        // Shared by all four parameter combo boxes: any change clears the plots and rebuilds both
        // sequences, even if only one coordinate's setting changed.
        ActionListener paramChangeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                reset();
                updateParams();
            }
        };
        haltonCBoxes = new JComboBox[2];
        haltonCBoxes[0] = new JComboBox<>(HALTON_SEQ_BASES);
        haltonCBoxes[0].addActionListener(paramChangeListener);
        JLabel xCoordHaltonLabel = new JLabel("Radix");
        xCoordHaltonLabel.setLabelFor(haltonCBoxes[0]);
        haltonCBoxes[1] = new JComboBox<>(HALTON_SEQ_BASES);
        haltonCBoxes[1].addActionListener(paramChangeListener);
        JLabel yCoordHaltonLabel = new JLabel("Radix");
        yCoordHaltonLabel.setLabelFor(haltonCBoxes[1]);
        sobolCBoxes = new JComboBox[2];
        // Sobol choices are the HTML polynomial labels; updateParams maps the chosen label back to
        // its array index, which SobolSeq uses as its table index.
        sobolCBoxes[0] = new JComboBox<>(SobolSeq.PRIMITIVE_POLYS);
        sobolCBoxes[0].addActionListener(paramChangeListener);
        JLabel xCoordSobolLabel = new JLabel("Primitive Polynomial");
        xCoordSobolLabel.setLabelFor(sobolCBoxes[0]);
        sobolCBoxes[1] = new JComboBox<>(SobolSeq.PRIMITIVE_POLYS);
        sobolCBoxes[1].addActionListener(paramChangeListener);
        JLabel yCoordSobolLabel = new JLabel("Primitive Polynomial");
        yCoordSobolLabel.setLabelFor(sobolCBoxes[1]);
        // Put it all together
        JPanel graphsPanel = new JPanel(new GridLayout(1,2));
        graphsPanel.add(pseudoRandGF);
        graphsPanel.add(quasiRandGF);
        JPanel seqTypeSubPanel = new JPanel();
        seqTypeSubPanel.setLayout(new BoxLayout(seqTypeSubPanel,
                BoxLayout.X_AXIS));
        seqTypeLabel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        // Capping the maximum size at the preferred size stops BoxLayout from stretching the label
        // and combo box to fill the row; each card below uses the same pattern.
        seqTypeLabel.setMaximumSize(seqTypeLabel.getPreferredSize());
        seqTypeSubPanel.add(seqTypeLabel);
        seqTypeSubPanel.add(Box.createRigidArea(new Dimension(6,0)));
        seqTypeCBox.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        seqTypeCBox.setMaximumSize(seqTypeCBox.getPreferredSize());
        seqTypeSubPanel.add(seqTypeCBox);
        paramCardLayouts = new CardLayout[2];
        paramCardLayouts[0] = new CardLayout();
        paramCardParents = new JPanel[2];
        paramCardParents[0] = new JPanel(paramCardLayouts[0]);
        JPanel xCoordHaltonJP = new JPanel();
        xCoordHaltonJP.setLayout(new BoxLayout(xCoordHaltonJP,
                BoxLayout.Y_AXIS));
        xCoordHaltonLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        xCoordHaltonLabel.setMaximumSize(xCoordHaltonLabel.getPreferredSize());
        xCoordHaltonJP.add(xCoordHaltonLabel);
        xCoordHaltonJP.add(Box.createRigidArea(new Dimension(0,4)));
        haltonCBoxes[0].setAlignmentX(JComponent.CENTER_ALIGNMENT);
        haltonCBoxes[0].setMaximumSize(haltonCBoxes[0].getPreferredSize());
        xCoordHaltonJP.add(haltonCBoxes[0]);
        // Card keys must be the QUASI_RND_SEQ_TYPES names, since the seqTypeCBox listener and
        // loadDefaultSettings call show with those strings.
        paramCardParents[0].add(xCoordHaltonJP,QUASI_RND_SEQ_TYPES[0]);
        JPanel xCoordSobolJP = new JPanel();
        xCoordSobolJP.setLayout(new BoxLayout(xCoordSobolJP,BoxLayout.Y_AXIS));
        xCoordSobolLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        xCoordSobolLabel.setMaximumSize(xCoordSobolLabel.getPreferredSize());
        xCoordSobolJP.add(xCoordSobolLabel);
        xCoordSobolJP.add(Box.createRigidArea(new Dimension(0,4)));
        sobolCBoxes[0].setAlignmentX(JComponent.CENTER_ALIGNMENT);
        sobolCBoxes[0].setMaximumSize(sobolCBoxes[0].getPreferredSize());
        xCoordSobolJP.add(sobolCBoxes[0]);
        paramCardParents[0].add(xCoordSobolJP,QUASI_RND_SEQ_TYPES[1]);
        paramCardLayouts[1] = new CardLayout();
        paramCardParents[1] = new JPanel(paramCardLayouts[1]);
        JPanel yCoordHaltonJP = new JPanel();
        yCoordHaltonJP.setLayout(new BoxLayout(yCoordHaltonJP,
                BoxLayout.Y_AXIS));
        yCoordHaltonLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        yCoordHaltonLabel.setMaximumSize(yCoordHaltonLabel.getPreferredSize());
        yCoordHaltonJP.add(yCoordHaltonLabel);
        yCoordHaltonJP.add(Box.createRigidArea(new Dimension(0,4)));
        haltonCBoxes[1].setAlignmentX(JComponent.CENTER_ALIGNMENT);
        haltonCBoxes[1].setMaximumSize(haltonCBoxes[1].getPreferredSize());
        yCoordHaltonJP.add(haltonCBoxes[1]);
        paramCardParents[1].add(yCoordHaltonJP,QUASI_RND_SEQ_TYPES[0]);
        JPanel yCoordSobolJP = new JPanel();
        yCoordSobolJP.setLayout(new BoxLayout(yCoordSobolJP,BoxLayout.Y_AXIS));
        yCoordSobolLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        yCoordSobolLabel.setMaximumSize(yCoordSobolLabel.getPreferredSize());
        yCoordSobolJP.add(yCoordSobolLabel);
        yCoordSobolJP.add(Box.createRigidArea(new Dimension(0,4)));
        sobolCBoxes[1].setAlignmentX(JComponent.CENTER_ALIGNMENT);
        sobolCBoxes[1].setMaximumSize(sobolCBoxes[1].getPreferredSize());
        yCoordSobolJP.add(sobolCBoxes[1]);
        paramCardParents[1].add(yCoordSobolJP,QUASI_RND_SEQ_TYPES[1]);
        JPanel controlsPanel = new JPanel(new GridBagLayout());
        controlsPanel.setBorder(
            BorderFactory.createEmptyBorder(0,5,5,5)
        );
        // Lay out the controls on a GridBagLayout
        GridBagConstraints gbc = new GridBagConstraints();
        // Column 0 holds Add Points, the per-click label and box, and Reset on rows 0 to 3.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = new Insets(0,0,6,0);
        controlsPanel.add(addPointsButton,gbc);
        gbc.gridy = 1;
        gbc.insets = new Insets(0,0,4,0);
        controlsPanel.add(numPointsLabel,gbc);
        gbc.gridy = 2;
        gbc.insets = new Insets(0,0,8,0);
        controlsPanel.add(numPointsCBox,gbc);
        gbc.gridy = 3;
        gbc.insets = new Insets(0,0,0,0);
        controlsPanel.add(resetButton,gbc);
        // Columns 1 and 2 hold the type selector across both columns on row 0, the x and y
        // headings on row 1, and the x and y cards from row 2.
        gbc.gridx = 1;
        gbc.weightx = .5;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(0,0,6,0);
        controlsPanel.add(seqTypeSubPanel,gbc);
        gbc.gridwidth = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(0,0,0,0);
        gbc.anchor = GridBagConstraints.SOUTH;
        controlsPanel.add(xLabel,gbc);
        gbc.gridx = 2;
        controlsPanel.add(yLabel,gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTH;
        // Cards span rows 2 and 3 so they sit beside the per-click box and Reset in column 0.
        gbc.gridheight = 2;
        controlsPanel.add(paramCardParents[0],gbc);
        gbc.gridx = 2;
        controlsPanel.add(paramCardParents[1],gbc);
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(graphsPanel,BorderLayout.CENTER);
        mainPanel.add(controlsPanel,BorderLayout.SOUTH);
        return mainPanel;
    }

    /**
     * Sets the starting state: 16 points per click, Halton radices 2 and 3, and the Sobol type
     * with the first two polynomials. JComboBox.setSelectedIndex fires the action listeners, so
     * these calls also run reset and updateParams; the first such reset comes from haltonCBoxes[0]
     * while xCoord is still null.
     */
    private void loadDefaultSettings() {
        numPointsCBox.setSelectedIndex(4);
        numPointsToAdd = (Integer)(numPointsCBox.getSelectedItem());
        // Halton defaults are set before switching the type to Sobol, so choosing Halton later
        // starts from radix 2 for x and 3 for y.
        haltonCBoxes[0].setSelectedIndex(0);
        haltonCBoxes[1].setSelectedIndex(1);
        seqTypeCBox.setSelectedIndex(1);
        // Shows the Sobol cards directly as well, matching the type just selected.
        paramCardLayouts[0].show(paramCardParents[0],
                QUASI_RND_SEQ_TYPES[1]);
        paramCardLayouts[1].show(paramCardParents[1],
                QUASI_RND_SEQ_TYPES[1]);
        sobolCBoxes[0].setSelectedIndex(0);
        sobolCBoxes[1].setSelectedIndex(1);
        totalPointsAdded = 0;
        // The final updateParams builds both sequences from the selections made above.
        updateParams();
    }

    /**
     * Clears both plots, rewinds the current sequences and re-enables Add Points. The null checks
     * are needed because the first listener-triggered reset runs before updateParams has assigned
     * xCoord and yCoord.
     */
    private void reset() {
        pseudoRandGF.reset();
        quasiRandGF.reset();
        if (xCoord != null) {
            xCoord.resetSeq();
        }
        if (yCoord != null) {
            yCoord.resetSeq();
        }
        totalPointsAdded = 0;
        addPointsButton.setEnabled(true);
    }

    /**
     * Builds fresh sequences from the current selections: Halton takes the selected radix
     * directly, while Sobol finds the selected label's index in SobolSeq.PRIMITIVE_POLYS and
     * passes that index. If the type matches neither name, the previous sequences are kept.
     */
    private void updateParams() {
        String seqType = (String)(seqTypeCBox.getSelectedItem());
        if (seqType.equals(QUASI_RND_SEQ_TYPES[0])) {
            int radix = ((Integer)(haltonCBoxes[0].getSelectedItem())).intValue();
            xCoord = new HaltonSeq(radix);
            radix = ((Integer)(haltonCBoxes[1].getSelectedItem())).intValue();
            yCoord = new HaltonSeq(radix);
        } else if (seqType.equals(QUASI_RND_SEQ_TYPES[1])) {
            String primPoly = (String)(sobolCBoxes[0].getSelectedItem());
            for (int i = 0; i < SobolSeq.PRIMITIVE_POLYS.length; ++i) {
                if (primPoly.equals(SobolSeq.PRIMITIVE_POLYS[i])) {
                    xCoord = new SobolSeq(i);
                    break;
                }
            }
            primPoly = (String)(sobolCBoxes[1].getSelectedItem());
            for (int i = 0; i < SobolSeq.PRIMITIVE_POLYS.length; ++i) {
                if (primPoly.equals(SobolSeq.PRIMITIVE_POLYS[i])) {
                    yCoord = new SobolSeq(i);
                    // Returning here ends the method, since nothing follows the y lookup.
                    return;
                }
            }
        }
    }

}
