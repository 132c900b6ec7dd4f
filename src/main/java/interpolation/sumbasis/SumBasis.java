/*
 * Builds a Swing panel that writes a polynomial f as a sum of basis functions and lets the user
 * step through its partial sums. solve samples f at equally spaced points on [-1, 1] and solves
 * the chosen basis matrix against those samples for one coefficient per basis function. updateSum
 * turns the first sumIndex + 1 coefficients into a coloured HTML formula and updates the buttons
 * and legend. Every control handler follows the same order: change the polynomial or basis, call
 * solve, reset sumIndex to 0, call updateSum, then repaint the graphics field. That order keeps
 * basisCoeff in step with the polynomial's degree.
 */
package interpolation.sumbasis;

import Jama.Matrix;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import math.Polynomial;
import math.gui.EditPolyDialog;

import alledex.IntegerRangeComboBoxModel;

public class SumBasis extends JPanel {
    
    // GUI constants
    public static final int MONOMIAL = 0,
                            LAGRANGE = 1,
                            NEWTON = 2,
                            CHEBYSHEV = 3;
    
    /**
     * Inclusive range of degrees offered by the degree combo box.
     */
    private static final int MIN_DEGREE = 1,
                             MAX_DEGREE = 5;
    
    /**
     * HTML entity for a capital Greek phi, the symbol for each basis function in the formula
     * label.
     */
    private static final String HTML_PHI = "&#934;";
    
    /**
     * Font name copied from sumLabel, so both HTML labels keep the look of a plain JLabel.
     */
    private String defaultLabelFont;
    
    private Polynomial mainPoly;
    private Basis basisFunctions;
    /**
     * One coefficient per basis function, as produced by solve; its length is the polynomial
     * degree plus one.
     */
    private double[] basisCoeff;
    /**
     * Highest term shown in the partial sum, kept between 0 and mainPoly's degree by the Previous
     * and Next handlers.
     */
    private int sumIndex;
    
	private GraphicsField gf;

    private JRadioButton monomial,
                         lagrange,
                         newton,
                         chebyshev;

    private JLabel polyLabel;

	/**
	 * Shared by all four radio buttons; each click checks which button is selected, with Chebyshev
	 * as the fallback branch.
	 */
	private class BasisActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (monomial.isSelected())
                basisFunctions = new Basis.Monomial();
            else if (lagrange.isSelected())
                basisFunctions = new Basis.Lagrange();
            else if (newton.isSelected())
                basisFunctions = new Basis.Newton();
            else
                basisFunctions = new Basis.Chebyshev();
            // The new basis gives a new matrix, so the coefficients must be solved again before
            // the sum is redrawn from its first term.
            solve();
            sumIndex = 0;
            updateSum();
			gf.repaint();
        }
    }

    private JButton prevSum;

    private JButton nextSum;

    private JLabel sumLabel;

    // Private methods
    private JPanel buildMainPanel() {
        // Lays out the graph in the centre, the basis, degree and random controls down the east
        // side, and the edit, step and formula row along the south.
        JPanel main = new JPanel(new BorderLayout());

        // Build graphics field
        
		gf = new GraphicsField(this);
        gf.setPreferredSize(new Dimension(350, 350));
		main.add(gf, BorderLayout.CENTER);
        
        // Build buttons on right

        final JPanel eastPanel = new JPanel();
        eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.Y_AXIS));
        eastPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        JPanel leg = gf.getLegend();
        leg.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        eastPanel.add(leg);
        eastPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        monomial = new JRadioButton("Monomial");
        lagrange = new JRadioButton("Lagrange");
        newton = new JRadioButton("Newton");
        chebyshev = new JRadioButton("Chebyshev");
        
        BasisActionListener bal = new BasisActionListener();
        ButtonGroup bg = new ButtonGroup();

        monomial.addActionListener(bal);
        lagrange.addActionListener(bal);
        newton.addActionListener(bal);
        chebyshev.addActionListener(bal);
        
        bg.add(monomial);
        bg.add(lagrange);
        bg.add(newton);
        bg.add(chebyshev);
        
        JPanel basesPanel = new JPanel();
        
        basesPanel.setLayout(new BoxLayout(basesPanel, BoxLayout.Y_AXIS));
        basesPanel.add(monomial);
        basesPanel.add(lagrange);
        basesPanel.add(newton);
        basesPanel.add(chebyshev);
        
        JLabel basesLabel = new JLabel("Basis");
        
        basesLabel.setLabelFor(basesPanel);
        basesLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        eastPanel.add(basesLabel);
        eastPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        basesPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        eastPanel.add(basesPanel);
        eastPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        // Changing the degree rebuilds mainPoly at the new degree, copies the old coefficient
        // strings into it, and then follows the usual recompute order.
        final JComboBox degCBox = new JComboBox(new IntegerRangeComboBoxModel(MIN_DEGREE, MAX_DEGREE));
        degCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String[] polyC = mainPoly.getCoefficients();
                mainPoly = new Polynomial(((Integer)degCBox.getSelectedItem()).intValue());
                mainPoly.setCoefficients(polyC);
                String polyHTML = mainPoly.getHTML();
                // Drops the first six and last seven characters of the polynomial's HTML, the
                // length of an opening and a closing html tag, so the fragment can sit inside this
                // label's own html and font tags.
                polyLabel.setText("<html><font face=\"" + defaultLabelFont + "\">" + "f(x) = " + polyHTML.substring(6, polyHTML.length()-7));
                solve();
                sumIndex = 0;
                updateSum();
				gf.repaint();
            }
        });
        
        JLabel degLabelOne = new JLabel("Degree of");
        JLabel degLabelTwo = new JLabel("Polynomial");
        
        degLabelOne.setLabelFor(degCBox);
        degLabelTwo.setLabelFor(degCBox);
        degLabelOne.setAlignmentX(Component.CENTER_ALIGNMENT);
        degLabelTwo.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        eastPanel.add(degLabelOne);        
        eastPanel.add(degLabelTwo);
        eastPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        degCBox.setMaximumSize(degCBox.getPreferredSize());
        degCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        eastPanel.add(degCBox);
        
        JButton makeRandom = new JButton("Random Polynomial");
        
        makeRandom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Set degCbox to degree 5
                degCBox.setSelectedIndex(4);
                // Make new polynomial
                generateRandomPoly();
                String polyHTML = mainPoly.getHTML();
                polyLabel.setText("<html><font face=\"" + defaultLabelFont + "\">" + "f(x) = " + polyHTML.substring(6, polyHTML.length()-7));
                // Solve for coefficients of basis
                solve();
                // Reset visible summation
                sumIndex = 0;
                updateSum();
                
				gf.repaint();
            }
        });
        
        eastPanel.add(Box.createRigidArea(new Dimension(0, 15)));
        makeRandom.setMaximumSize(makeRandom.getPreferredSize());
        makeRandom.setAlignmentX(Component.CENTER_ALIGNMENT);
        eastPanel.add(makeRandom);
        
        main.add(eastPanel, BorderLayout.EAST);

        JPanel southPanel = new JPanel(new GridBagLayout());
        
        southPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        
        JButton editButton = new JButton("Edit Polynomial");

        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only if the dialog reports that the edit was applied does the handler refresh
                // the label and recompute; otherwise the panel stays as it was.
                EditPolyDialog epd = new EditPolyDialog(mainPoly);
                epd.setLocationRelativeTo(SumBasis.this);
                epd.setVisible(true);
                if (!epd.wasApplied())
                    return;
                String polyHTML = mainPoly.getHTML();
                polyLabel.setText("<html><font face=\"" + defaultLabelFont + "\">" + "f(x) = " + polyHTML.substring(6, polyHTML.length()-7));
                // Solve for coefficients of basis
                solve();
                // Reset visible summation
                sumIndex = 0;
                updateSum();
				gf.repaint();
            }
        });
        
        // The edit button spans columns 0 and 1 of row 0, and the polynomial label in column 2
        // takes the spare width through weightx 1.0.
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 5, 5);
        
        southPanel.add(editButton, gbc);
        
        polyLabel = new JLabel();
        
        gbc.gridx = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 0, 5, 0);
        gbc.fill = GridBagConstraints.NONE;
        
        southPanel.add(polyLabel, gbc);
        
        // Build summation buttons
        
        prevSum = new JButton("< Previous");

        prevSum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The lower bound is 0, where only the first term is shown.
                if (sumIndex > 0) {
                    sumIndex--;
                    updateSum();
				    gf.repaint();
                }
            }
        });

        nextSum = new JButton("Next >");

        nextSum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The upper bound is the degree, the last valid index into basisCoeff.
                if (sumIndex < mainPoly.getDegree()) {
                    sumIndex++;
                    updateSum();
				    gf.repaint();
                }
            }
        });

        gbc.gridx = 0;
        // The constraints object is reused, so the weight set for polyLabel must be cleared here
        // for the second row.
        gbc.weightx = 0.0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 5);
        
        southPanel.add(prevSum, gbc);
        
        gbc.gridx = 1;
        
        southPanel.add(nextSum, gbc);
        
        sumLabel = new JLabel();
        
        // Read here, after sumLabel exists but before either label is given HTML text.
        defaultLabelFont = sumLabel.getFont().getName();
        
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        
        southPanel.add(sumLabel, gbc);

        main.add(southPanel, BorderLayout.SOUTH);

        // Every field that solve, updateSum and the combo box handler read is already built at
        // this point. So any handler run triggered by the selectedIndex call below finds
        // polyLabel, the buttons, gf and basisFunctions ready.
        mainPoly = new Polynomial(new String[] {"-1", "5", "-4"});
        String polyHTML = mainPoly.getHTML();
        polyLabel.setText("<html><font face=\"" + defaultLabelFont + "\">" + "f(x) = " + polyHTML.substring(6, polyHTML.length()-7));
        
        monomial.setSelected(true);
        
        basisFunctions = new Basis.Monomial();
        
        solve();
        
        degCBox.setSelectedIndex(1);
        
        sumIndex = 0;
        
        updateSum();
        
        return main;
    }
    
    private void generateRandomPoly() {
        // Six coefficients, each Math.random() * 5.5 - 2.75, a value in [-2.75, 2.75), rounded by
        // the pattern to at most two decimals. For example, a random value of 0.9 gives 2.2.
        String[] randomCoeff = new String[6];
        DecimalFormat nearHund = new DecimalFormat("0.##");
        for (int i = 0; i <= 5; i++)
            randomCoeff[i] = nearHund.format(Math.random()*5.5 - 2.75);
        mainPoly.setCoefficients(randomCoeff);
    }
    
    // Public methods
    public Basis getBasis() {
        return basisFunctions;
    }

    /**
     * Returns the live array, not a copy; each call to solve replaces the array with a new one.
     */
    public double[] getCoefficients() {
        return basisCoeff;
    }
    
    public Polynomial getPolynomial() {
        return mainPoly;
    }
    
    public int getSumUpperLimit() {
        return sumIndex;
    }
    
    /**
     * The whole interface, with its initial polynomial and coefficients, is built inside
     * buildMainPanel and added to this panel.
     */
    public SumBasis() {
        add(buildMainPanel());
    }
    
    // Solve for coefficients of basis functions
    private void solve() {
        // The sample points are x_i = 2i/deg - 1 for i = 0..deg, equally spaced on [-1, 1]. For
        // degree 2 they are -1, 0 and 1.
        int deg = mainPoly.getDegree();
        double[] bVals = new double[deg + 1];
        
        for (int i = 0; i <= deg; i++)
            bVals[i] = mainPoly.eval((2.0*i)/deg - 1.0);
        
        // The basis supplies a matrix A; Jama's solve finds the coefficient vector c with A c = b,
        // so the sum of c_j times basis function j matches f at each sample point.
        Matrix A = basisFunctions.getBasisMatrix(deg);
        Matrix b = new Matrix(bVals, deg + 1);
        
        // The column vector is flattened into a double array of length deg + 1, in row order.
        basisCoeff = A.solve(b).getColumnPackedCopy();
    }

    /**
     * Enables or disables the step buttons at the two ends of the range, then rebuilds the
     * partial-sum formula in sumLabel and updates the legend. It indexes basisCoeff up to
     * sumIndex, so solve must run first whenever the degree changes.
     */
    private void updateSum() {
        if (sumIndex == 0)
            prevSum.setEnabled(false);
        else if (!prevSum.isEnabled())
            prevSum.setEnabled(true);
        if (sumIndex == mainPoly.getDegree())
            nextSum.setEnabled(false);
        else if (!nextSum.isEnabled())
            nextSum.setEnabled(true);
        DecimalFormat df = new DecimalFormat("#.###");
        StringBuffer sb;
        // The pattern can print a tiny negative value, or -0.0, as "-0". For example, -0.0004
        // formats to "-0", and 0 is written instead.
        if (!df.format(basisCoeff[0]).equals("-0")) {
            sb = new StringBuffer("<html><font face=\""
                                  + defaultLabelFont
                                  + "\">p<sub>"
                                  + sumIndex 
                                  + "</sub>(x) = <nobr><font color="
                                  + gf.getHTMLSumColorCode(0)
                                  + ">"
                                  + df.format(basisCoeff[0])
                                  + HTML_PHI + "<sub>1</sub></font></nobr>");
        }
        else {
            sb = new StringBuffer("<html><font face=\""
                                  + defaultLabelFont
                                  + "\">p<sub>"
                                  + sumIndex
                                  + "</sub>(x) = <nobr><font color="
                                  + gf.getHTMLSumColorCode(0)
                                  + ">"
                                  + 0 
                                  + HTML_PHI + "<sub>1</sub></font></nobr>");
        }
        // Terms use 0-based coefficients but 1-based phi subscripts, so coefficient j is shown
        // against phi with subscript j + 1. Each term gets its colour from gf by the same index.
        for (int j = 1; j <= sumIndex; j++) {
            // A negative coefficient is written as a minus sign and its magnitude. For example,
            // -1.25 becomes " - 1.25".
            if (basisCoeff[j] < 0) {
                sb.append("<font color=");
                sb.append(gf.getHTMLSumColorCode(j));
                sb.append("> - <nobr>");
                if (df.format(-1*basisCoeff[j]).equals("-0"))
                    sb.append(0);
                else
                    sb.append(df.format(-1*basisCoeff[j]));
            }
            else {
                sb.append("<font color =");
                sb.append(gf.getHTMLSumColorCode(j));
                sb.append("> + <nobr>");
                // -0.0 is not below zero, so it lands in this branch, formats as "-0" and is
                // printed as 0.
                if (df.format(basisCoeff[j]).equals("-0"))
                    sb.append(0);
                else
                    sb.append(df.format(basisCoeff[j]));
            }
            sb.append(HTML_PHI + "<sub>" + (j + 1) + "</sub></nobr></font>");
        }
        sb.append("</font></html>");
        sumLabel.setText(sb.toString());
        // Keeps the legend in step with the number of terms shown.
        gf.getLegend().update(sumIndex);
    }
}
