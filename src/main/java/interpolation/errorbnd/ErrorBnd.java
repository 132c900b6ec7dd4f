/*
 * Builds a Swing panel that shows a graph area (GraphicsField) beside controls for choosing a
 * function, the point distribution and the number of interpolation points. Each control's listener
 * stores its choice in a field (currentFunction, interpolantType, numPoints) and repaints the
 * graph. The package getters read those fields. The constructor's order matters: the function list
 * and the graph must exist before buildMainPanel, which reads both.
 */
package interpolation.errorbnd;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import alledex.IntegerRangeComboBoxModel;

/** GUI component which displays an interpolant of selected function
    using the selected type and number of points, with an error bound
    visible on demand.
    @see GraphicsField
    @see Function
*/

public class ErrorBnd extends JPanel {
  
  /**
   * Bounds passed to the combo box model. DEFAULT_POINTS is turned into a list index further down.
   */
  private static final int MIN_POINTS = 2;
  private static final int MAX_POINTS = 15;
  private static final int DEFAULT_POINTS = 6;

  /**
   * Possible values of interpolantType, set by the distribution listener.
   */
  static final int EQUALLY_SPACED = 0;
  static final int CHEBYSHEV = 1;

  /* Instance data */
  
  private GraphicsField gf;
  /**
   * Parallel to functionList: the button at index i stands for the function at index i.
   */
  private ArrayList<JRadioButton> fButtons;
  private JRadioButton eqSpButton;
  private JRadioButton chbshvButton;
  private JComboBox pointsBox;

  /**
   * List order sets both the order of the buttons and the default choice, which is the first
   * entry.
   */
  private ArrayList<Function.BasicFunction> functionList;
  private Function currentFunction;
  private int interpolantType;
  private int numPoints;

  /* Private methods */
  
  private void buildFunctionList() {
    functionList = new ArrayList<Function.BasicFunction>();
    functionList.add(new Function.Sin());
    functionList.add(new Function.Recip());
    functionList.add(new Function.Sqrt());
    functionList.add(new Function.Exp());
    functionList.add(new Function.Ln());
  }

  private JPanel buildMainPanel() {
    JPanel mainP = new JPanel(new BorderLayout());
    mainP.add(gf, BorderLayout.CENTER);
    JPanel sideP = new JPanel();
    sideP.setLayout(new BoxLayout(sideP, BoxLayout.Y_AXIS));
    JPanel legendP = gf.getLegend();
    legendP.setAlignmentX(Component.CENTER_ALIGNMENT);
    sideP.add(legendP);

    // One listener serves every function button. It finds the selected button's position and uses
    // that position to index functionList.
    ActionListener functionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          int index = 0;
          ListIterator<JRadioButton> bItr = fButtons.listIterator();
          while (bItr.hasNext()) {
            if (bItr.next().isSelected()) {
              currentFunction = (Function) functionList.get(index);
              break;
            }
            index++;
          }
          // A new function replaces the graph's parameters with that function's defaults.
          gf.setParameters(currentFunction.defaultParameters());
          gf.repaint();
        }
      };

    JPanel functionsP = new JPanel();
    functionsP.setLayout(new GridLayout(functionList.size(), 1));
    functionsP.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0), "Function", TitledBorder.CENTER, TitledBorder.BELOW_TOP));
    fButtons = new ArrayList<JRadioButton>();
    ButtonGroup fBG = new ButtonGroup();
    ListIterator<Function.BasicFunction> fItr = functionList.listIterator();
    while (fItr.hasNext()) {
      Function f = fItr.next();
      JRadioButton fButton = new JRadioButton(f.htmlEq());
      fButton.addActionListener(functionListener);
      fButtons.add(fButton);
      fBG.add(fButton);
      functionsP.add(fButton);
    }
    functionsP.setAlignmentX(Component.CENTER_ALIGNMENT);
    // Limits the panel's height to its preferred height so the vertical BoxLayout does not stretch
    // it.
    functionsP.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int)functionsP.getPreferredSize().getHeight()));
    sideP.add(functionsP);

    ActionListener distribListener =  new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // If neither button is selected, interpolantType keeps its previous value.
          if (eqSpButton.isSelected())
            interpolantType = EQUALLY_SPACED;
          else if (chbshvButton.isSelected())
            interpolantType = CHEBYSHEV;
          gf.repaint();
        }
      };

    JPanel distribP = new JPanel();
    distribP.setLayout(new BoxLayout(distribP, BoxLayout.Y_AXIS));
    distribP.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 0, 15, 0), "Point Distribution", TitledBorder.CENTER, TitledBorder.BELOW_TOP));
    ButtonGroup distribBG = new ButtonGroup();
    eqSpButton = new JRadioButton("<HTML>Equally spaced</HTML>");
    chbshvButton = new JRadioButton("<HTML>Chebyshev points</HTML>");
    eqSpButton.addActionListener(distribListener);
    chbshvButton.addActionListener(distribListener);
    distribBG.add(eqSpButton);
    distribBG.add(chbshvButton);
    eqSpButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    chbshvButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    distribP.add(eqSpButton);
    distribP.add(chbshvButton);
    distribP.setAlignmentX(Component.CENTER_ALIGNMENT);
    sideP.add(distribP);

    JLabel pointsLabel = new JLabel("Number of Points");
    pointsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    sideP.add(pointsLabel);
    sideP.add(Box.createRigidArea(new Dimension(0, 8)));
    pointsBox = new JComboBox(new IntegerRangeComboBoxModel(MIN_POINTS, MAX_POINTS));
    pointsLabel.setLabelFor(pointsBox);
    pointsBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The cast assumes the model's items are Integers. numPoints is set only here.
          numPoints = (Integer) pointsBox.getSelectedItem();
          gf.repaint();
        }
      });
    // Keeps the vertical BoxLayout from widening or stretching the combo box.
    pointsBox.setMaximumSize(pointsBox.getPreferredSize());
    pointsBox.setAlignmentX(Component.CENTER_ALIGNMENT);
    sideP.add(pointsBox);

    sideP.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    mainP.add(sideP, BorderLayout.EAST);

    // Treats index i as holding MIN_POINTS + i, so index 6 - 2 = 4 selects 6. The selection fires
    // the listener added above, which sets numPoints. The listener must therefore be attached
    // before this call.
    pointsBox.setSelectedIndex(DEFAULT_POINTS - MIN_POINTS);
    // setSelected on a radio button fires no ActionEvent. So the state the listeners would set is
    // assigned here directly, and the same holds for the distribution choice below.
    fButtons.get(0).setSelected(true);
    currentFunction = functionList.get(0);
    gf.setParameters(currentFunction.defaultParameters());
    eqSpButton.setSelected(true);
    interpolantType = EQUALLY_SPACED;

    return mainP;
  }  

  /* Package methods */

  Function getFunction() {
    return currentFunction;
  }

  int getInterpolantType() {
    return interpolantType;
  }

  int getNumPoints() {
    return numPoints;
  }

  /**
   * Order matters: buildMainPanel uses functionList and gf, so both must be created first.
   */
  public ErrorBnd() {
    buildFunctionList();
    gf = new GraphicsField(this);
    gf.setPreferredSize(new Dimension(400, 350));
    add(buildMainPanel());
  }

}
