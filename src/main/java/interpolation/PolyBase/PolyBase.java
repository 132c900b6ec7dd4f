package interpolation.PolyBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import alledex.IntegerRangeComboBoxModel;

/**
 * Shows the functions of a polynomial basis on [0,1] (monomial, Chebyshev, Lagrange or Newton) for
 * a chosen number of functions, with the matrix A of their values at equally spaced nodes and
 * cond(A).
 */
public class PolyBase extends JPanel {

  /** Font of the matrix entries and the condition number. */
  public static final Font FIX_WIDTH_FONT = new Font("Monospaced", Font.PLAIN, 12);

  private static final int MIN_FUNCTIONS = 1;
  private static final int MAX_FUNCTIONS = 16;
  private static final int DEFAULT_FUNCTIONS = 4;

  /** Basis families, in the order of BasisFunctions' states. */
  private static final String[] FAMILIES = {"Monomial", "Chebyshev", "Lagrange", "Newton"};

  /** One colour per basis function, set by BasisFunctions.setNumFunctions. */
  private static Color[] functionColors = new Color[0];

  private GraphsPanel graphsPanel;
  private InfoPanel infoPanel;
  private JComboBox countSelect;

  /**
   * The shared array itself. It is empty until the count listener first sets the colours.
   */
  public static Color[] getFunctionColors() {
    return functionColors;
  }

  /**
   * Static, so every PolyBase in the JVM shares these colours.
   */
  public static void setFunctionColors(Color[] colors) {
    functionColors = colors;
  }

  private JPanel buildMainPanel() {
    graphsPanel = new GraphsPanel();
    JLabel conditionLabel = new JLabel();
    // One label is shared: InfoPanel writes cond(A) to it, and it sits in the controls column.
    infoPanel = new InfoPanel(conditionLabel);

    JPanel controls = new JPanel();
    controls.setLayout(new BoxLayout(controls, BoxLayout.Y_AXIS));
    controls.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

    JLabel basisLabel = new JLabel("Basis");
    basisLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controls.add(basisLabel);
    controls.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel basesPanel = new JPanel();
    basesPanel.setLayout(new BoxLayout(basesPanel, BoxLayout.Y_AXIS));
    ButtonGroup bg = new ButtonGroup();
    for (int i = 0; i < FAMILIES.length; i++) {
      // A final copy of i for the listener.
      final int state = i;
      JRadioButton rb = new JRadioButton(FAMILIES[i], i == 0);
      rb.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The shared basis state changes first, then both panels are told.
          BasisFunctions.setState(state);
          graphsPanel.setState(state);
          infoPanel.update();
        }
      });
      bg.add(rb);
      basesPanel.add(rb);
    }
    // BoxLayout stretches components up to their maximum size; capping it at the preferred size
    // keeps the group compact and centred.
    basesPanel.setMaximumSize(basesPanel.getPreferredSize());
    basesPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controls.add(basesPanel);
    controls.add(Box.createRigidArea(new Dimension(0, 15)));

    JLabel countLabel = new JLabel("Number of functions");
    countLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controls.add(countLabel);
    controls.add(Box.createRigidArea(new Dimension(0, 5)));
    // The calls below select n functions by index n - MIN_FUNCTIONS.
    countSelect = new JComboBox(new IntegerRangeComboBoxModel(MIN_FUNCTIONS, MAX_FUNCTIONS));
    countLabel.setLabelFor(countSelect);
    countSelect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int n = ((Integer) countSelect.getSelectedItem()).intValue();
        // The colours must exist before InfoPanel reads them.
        BasisFunctions.setNumFunctions(n);
        infoPanel.setNumFunctions(n);
        graphsPanel.repaint();
      }
    });
    countSelect.setMaximumSize(countSelect.getPreferredSize());
    countSelect.setAlignmentX(Component.CENTER_ALIGNMENT);
    controls.add(countSelect);
    controls.add(Box.createRigidArea(new Dimension(0, 15)));
    conditionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controls.add(conditionLabel);
    controls.add(Box.createVerticalGlue());

    JPanel top = new JPanel(new BorderLayout());
    top.add(graphsPanel, BorderLayout.CENTER);
    top.add(controls, BorderLayout.EAST);

    JPanel main = new JPanel(new BorderLayout());
    main.add(top, BorderLayout.NORTH);
    main.add(infoPanel, BorderLayout.CENTER);

    // Matches the Monomial radio button, which was created selected. No event has fired for it, so
    // the state is set here before the count listener first runs.
    BasisFunctions.setState(0);
    graphsPanel.setState(0);
    // The largest count gives the widest matrix and, for monomials, the longest cond(A); the
    // sizes are fixed there so the layout does not change with the count.
    countSelect.setSelectedIndex(MAX_FUNCTIONS - MIN_FUNCTIONS);
    infoPanel.setPreferredSize(infoPanel.getPreferredSize());
    controls.setPreferredSize(controls.getPreferredSize());
    // Fires the listener above, which sets the count, the colours and the matrix.
    countSelect.setSelectedIndex(DEFAULT_FUNCTIONS - MIN_FUNCTIONS);
    return main;
  }

  public PolyBase() {
    add(buildMainPanel());
  }
}
