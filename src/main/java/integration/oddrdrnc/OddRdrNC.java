package integration.oddrdrnc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import math.Function;
import math.NCInterp;
import math.Polynomial;
import math.gui.EditPolyDialog;

import alledex.IntegerRangeComboBoxModel;

/**
* A panel that describes and interacts
* with odd order Newton-Cotes rules approximating
* the integral over the symmetric interval [-1, 1].
*/
public class OddRdrNC extends JPanel {
  
  /**
  * Colors used to draw the functions.
  * The first color is used to draw the approximation
  * function / order reduced integration rule error.
  * The second color is used to draw the integrand.
  */
  final static Color[] fColors = {Color.magenta, Color.black};
  /**
  * Colors used to fill the area between the
  * functions. In order to visually indicate the sign,
  * a blue/red color scheme is used.
  */
  final static Color[] diffColors = {new Color(192, 192, 255), new Color(255, 192, 192)};
  
  /**
  * Code to request a randomly drawn polynomial.
  */
  private final static byte QUASI_RANDOM = 0;
  /**
  * Code to request a symmetric polynomial.
  */
  private final static byte SYMMETRIC = 1;
  
  /**
  * Minimum degree of the interpolating polynomial
  * available in this panel.
  */
  private final static int MIN_DEGREE = 1;
  /**
  * Maximum degree of the interpolating polynomial
  * available in this panel.
  */
  private final static int MAX_DEGREE = 15;
  /**
  * Array of functions to draw:
  * first element: Newton-Cotes interpolation polynomial (approximation)
  * second element: interpolated polynomial
  */
  private Function[] functions = new Function[2];
  
  /**
  * Field to draw the functions in.
  */
  private GraphicsField gf;
  /**
      * Choice box for selecting the degree of the interpolation rule.
      */
      private JComboBox dgrBox;
  
  private JPanel buildMainPanel() {
    JPanel main = new JPanel(new BorderLayout());
    main.add(gf, BorderLayout.CENTER);
    JPanel eastPanel = new JPanel();
    eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.Y_AXIS));
    eastPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    JPanel legend = gf.getLegend();
    legend.setAlignmentX(0.5f);
    eastPanel.add(legend);
    // choice box for selecting the degree of the interpolation rule
    dgrBox = new JComboBox(new IntegerRangeComboBoxModel(MIN_DEGREE, MAX_DEGREE, 2));
    // Selecting the first entry keeps the box in step with the constructor, which builds its rule
    // for MIN_DEGREE.
    dgrBox.setSelectedIndex(0);
    dgrBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int dgr = ((Integer)dgrBox.getSelectedItem()).intValue();
        // A polynomial of degree dgr needs dgr+1 coefficients and therefore dgr roots.
        String[] rc = getCoefficients(dgr+1, QUASI_RANDOM);
        // functions[1] must be replaced before functions[0], because the rule is built from the
        // new integrand.
        functions[1] = new Polynomial(rc);
        functions[0] = new NCInterp(functions[1], -1.0, 1.0, dgr);
        gf.repaint();
      }
    });
    dgrBox.setMaximumSize(dgrBox.getPreferredSize());
    dgrBox.setAlignmentX(0.5f);
    JLabel dgrLabel = new JLabel("Degree");
    dgrLabel.setLabelFor(dgrBox);
    dgrLabel.setMaximumSize(dgrLabel.getPreferredSize());
    dgrLabel.setAlignmentX(0.5f);
    eastPanel.add(Box.createRigidArea(new Dimension(0,10)));
    eastPanel.add(dgrLabel);
    eastPanel.add(Box.createRigidArea(new Dimension(0,5)));
    eastPanel.add(dgrBox);
    // "edit polynomial" button
    JButton editPolyButton = new JButton("Edit Polynomial");
    editPolyButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The dialog edits the polynomial held in functions[1], so only the rule is rebuilt
          // afterwards.
          EditPolyDialog epd = new EditPolyDialog((Polynomial)functions[1]);
          epd.setLocationRelativeTo(OddRdrNC.this);
          epd.setVisible(true);
          // When the edit is not applied, the previous rule stays valid and nothing is redrawn.
          if (!epd.wasApplied()) return;
          // The degree is read again from the box, so the rule keeps the order currently selected.
          functions[0] = new NCInterp(functions[1], -1.0, 1.0,
                        ((Integer)dgrBox.getSelectedItem()).intValue());
          gf.repaint();
        }
    });
    editPolyButton.setMaximumSize(editPolyButton.getPreferredSize());
    editPolyButton.setAlignmentX(0.5f);
    eastPanel.add(Box.createRigidArea(new Dimension(0,10)));
    eastPanel.add(editPolyButton);
    // "quasi-random polynomial" button
    JButton rndPolyButton = new JButton("Random Polynomial");
    rndPolyButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          int dgr = ((Integer)dgrBox.getSelectedItem()).intValue();
          String[] rc = getCoefficients(dgr+1, QUASI_RANDOM);
          functions[1] = new Polynomial(rc);
          functions[0] = new NCInterp(functions[1], -1.0, 1.0, dgr);
          gf.repaint();
        }
    });
    rndPolyButton.setMaximumSize(rndPolyButton.getPreferredSize());
    rndPolyButton.setAlignmentX(0.5f);
    eastPanel.add(Box.createRigidArea(new Dimension(0,5)));
    eastPanel.add(rndPolyButton);
    // "symmetric polynomial" button
    JButton cbButton = new JButton("Symmetric Polynomial");
    cbButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          int dgr = ((Integer)dgrBox.getSelectedItem()).intValue();
          String[] rc = getCoefficients(dgr+1, SYMMETRIC);
          functions[1] = new Polynomial(rc);
          functions[0] = new NCInterp(functions[1], -1.0, 1.0, dgr);
          gf.repaint();
        }
    });
    cbButton.setMaximumSize(cbButton.getPreferredSize());
    cbButton.setAlignmentX(0.5f);
    eastPanel.add(Box.createRigidArea(new Dimension(0,5)));
    eastPanel.add(cbButton);
    // add the east panel
    main.add(eastPanel, BorderLayout.EAST);
    return main;
  }
  
  /* *** private helpers to convert polynomial roots into polynomial coefficients *** */
  // variables that are used by the recursive calcCoeff
  /**
  * recursion depth (= degree of the current partial product + 1)
  */
  private int depth;
  /**
  * number of roots (= degree of the resulting polynomial)
  */
  private int length;
  /**
  * roots
  */
  private double[] r;
  /**
  * resulting coefficients
  */
  private double[] c;
  
  /**
  * Calculates the coefficients a_i of the polynomial
  * p(x) = (x + r[0]) * ... * (x + r[length-1]) 
  * recursively. 
  * <br>At the beginning
  * <li> <code>depth</code> = 0
  * <li> <code>length</code> is the actual degree of p(x)
  * <li> <code>c[i] = 0.0;</code> for all i
  * </li>
  * A call of the <em>calcCoeff</em> routine with
  * <code>i = 0</code> and <code>prod = 1.0</code>
  * will then return in c[i] the coefficients a_i.
  * @param i index of the first root that may still be added to the product
  * @param prod value of the current partial product
  */
  private void calcCoeff(int i, double prod) {
    // Each call adds the current partial product, made of depth-1 roots, to the coefficient of
    // x^(length-depth+1).
    int j;
    depth++;
    c[length-depth+1] += prod;
    for (j = i; j < length; j++) {
      calcCoeff(j+1, prod*r[j]);
    }
    depth--;
  }
  
  /**
  * Returns the functions drawn by this panel.
  * @return functions drawn by this panel
  */
  Function[] getFunctions() {
    return functions;
  }
  
  public OddRdrNC() {
    // initialize function array
    functions[1] = new Polynomial( getCoefficients(MIN_DEGREE+1, QUASI_RANDOM) );
    functions[0] = new NCInterp(functions[1], -1.0, 1.0, MIN_DEGREE);
    // create the graphics field
    gf = new GraphicsField(this);
    gf.setPreferredSize(new Dimension(350, 350));
    add(buildMainPanel());
  }
  
  /**
  * Compute howMany coefficients for a random or symmetric polynomial.
  * The howMany-1 roots r[i] are based on the Chebyshev nodes,
  * which are randomly shifted within their neighbourhood for the
  * quasi-random style. The roots are converted to coefficients by
  * the recursive calcCoeff, which are then scaled by a random factor.
  * @param howMany number of coefficients to return
  * @param style quasi-random generation or symmetric polynomial
  * @return coefficients in output as strings
  */
  private String[] getCoefficients(int howMany, byte style) {
    int rIndex;         // index for roots
    double mid, lo, hi; // Chebyshev node and bounds of its neighbourhood
    double rand;        // random number to spread roots
    double scale;       // scaling value for coefficients 
    
    // c and r are fields because the recursive calcCoeff reads and writes them.
    c = new double[howMany];
    r = new double[howMany - 1];
    for (rIndex = 0; rIndex < howMany-1; rIndex++) {
      switch (style) {
        case QUASI_RANDOM :
          mid = 0.0;
          if (howMany > 1) {
            // mid is the Chebyshev node of index rIndex for howMany-1 nodes.
            mid = Math.cos(Math.PI * (2.0 * rIndex + 1.0) / (2.0 * (howMany - 1.0)));
          } else {
            mid = 0.0;
          }
          if (rIndex == 0) {
            lo = -1.0;
          } else {
            // This bound is the midpoint between the node of index rIndex-1 and mid.
            lo = Math.cos(Math.PI * (2.0 * rIndex - 1.0) / (2.0 * (howMany - 1.0))); 
            lo = (lo + mid) / 2.0;
          }
          if (rIndex == howMany - 2) {
            hi = 1.0;
          } else {
            // This bound is the midpoint between mid and the node of index rIndex+1.
            hi = Math.cos(Math.PI * (2.0 * rIndex + 3.0) / (2.0 * (howMany - 1.0))); 
            hi = (mid + hi) / 2.0;
          }
          // rand lies in [-0.5, 0.5), and the factor 2^-1 limits the shift to a quarter of the gap
          // on that side.
          rand = -0.5 + Math.random();
          if (rand < 0.0) {
            // The factor 1.16 spreads all roots slightly outward.
            r[rIndex] = 1.16 * (mid + Math.pow(2.0, -1.0) * rand * (mid - lo));
          } else {
            r[rIndex] = 1.16 * (mid + Math.pow(2.0, -1.0) * rand * (hi - mid));
          }
          break;
        case SYMMETRIC : 
          if (howMany > 1) {
            r[rIndex] = Math.cos(Math.PI * (2.0 * rIndex + 1.0) / (2.0 * (howMany - 1)));
          } else {
            r[0] = 0.0;
          }
          break;
      }
      // calcCoeff only accumulates into c, so every entry must start at zero.
      c[rIndex] = 0.0;
    }
    // The loop above clears only the first howMany-1 entries, so the last one is cleared here.
    c[howMany - 1] = 0.0;
    // Starting with depth 0 is what makes the top call write c[length].
    depth = 0;
    length = howMany - 1;
    calcCoeff(0, 1.0);
    
    scale = 0.0;
    
    switch (style) {
      case QUASI_RANDOM :
        // The sign is chosen at random.
        if (Math.random() > 0.5) {
          scale = Math.pow(2.0, 0.75 * howMany - 3.5)
                + (-0.5 + Math.random()) * Math.pow(2.0, 0.75 * howMany - 4.0);
        } else {
          scale = -1.0 * Math.pow(2.0, 0.75 * howMany - 3.5)
                + (-0.5 + Math.random()) * Math.pow(2.0, 0.75 * howMany - 4.0);
        }
        break;
      case SYMMETRIC :
        // The magnitude is 2^(0.7n-2.5) times a factor in [0.5, 1.5), with a random sign.
        if (Math.random() > 0.5) {
          scale = Math.pow(2.0, 0.7 * howMany - 2.5)
                + (-0.5 + Math.random()) * Math.pow(2.0, 0.7 * howMany - 2.5);
        } else {
          scale = -1.0 * Math.pow(2.0, 0.7 * howMany - 2.5)
                + (-0.5 + Math.random()) * Math.pow(2.0, 0.7 * howMany - 2.5);
        }
        break;
    }
    for (int i = 0; i < howMany; i++) {
      c[i] = scale * c[i];
    }
    if (style == QUASI_RANDOM) {
      // The low coefficients get extra jitter after scaling.
      if (c.length >= 3) {
        c[1] = c[1] - 0.4 + 0.8 * Math.random();
        c[2] = c[2] - 0.3 + 0.6 * Math.random();
      }
      if (c.length >= 4) {
        c[3] = c[3] - 0.2 + 0.4 * Math.random();
      }
    }
    
    // format the result as strings
    DecimalFormat df = new DecimalFormat("#.##");
    String[] res = new String[howMany];
    for (int i = 0; i < howMany; i++) {
      res[i] = df.format(c[i]);
    }
    return res;
  }

}
