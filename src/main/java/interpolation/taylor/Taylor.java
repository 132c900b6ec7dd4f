/*
 * Lets the user pick a function, choose an expansion point with a slider, and step through Taylor
 * approximations of rising degree drawn on a GraphicsField, with the newest polynomial's
 * coefficients shown in two labels below the graph. activeProblem and currentApprox hold the state
 * shared by the listeners, nextAction, reset and updateEquation. The constructor must build the
 * widgets before initializeData calls reset, which fills them. While currentApprox is -1 the
 * slider is free; the first Next press locks it until reset runs again.
 */
package interpolation.taylor;

import interpolation.taylor.problemset.ProblemParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import utils.PZeroDecimalFormat;

/**
 * This class graphs the Taylor polynomial approximations
 * to several functions.
 */

public class Taylor extends JPanel {

  /**
   * Once the degree-10 approximation is drawn, Next is disabled, so one run shows at most eleven
   * approximations, degrees 0 to 10.
   */
  static final int MAX_DEGREE = 10;
  private ProblemParameters[] problemSet = ProblemParameters.getProblemSet();

  private ProblemParameters activeProblem;
  /**
   * Degree of the newest drawn approximation, or -1 when only the original function is shown.
   */
  private int currentApprox;
  private GraphicsField gf;

  private ButtonGroup problemBG;
  /**
   * Models are added in problemSet order, so a model's index here is the index of its problem.
   */
  private ArrayList buttonModels;
  private JLabel expandLabel;
  private JSlider expandSlider;
  private PZeroDecimalFormat expandDF;
  private JLabel expandValue;
  private JButton nextButton;
  private JButton resetButton;
  private PZeroDecimalFormat coeffDF;
  private JLabel topEqLabel;
  private JLabel bottomEqLabel;

  // This method builds the main panel and all the subpanels
  private JPanel buildMainPanel() {

      // Radio buttons for problems
      ActionListener rbListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The selected model's position in buttonModels picks the matching entry of problemSet;
          // reset then redraws for that problem.
          activeProblem = problemSet[buttonModels.indexOf(problemBG.getSelection())];
          reset();
        }
      };

      problemBG = new ButtonGroup();
      buttonModels = new ArrayList();
      JRadioButton radioButtons[] = new JRadioButton[problemSet.length];
      for (int i=0; i < problemSet.length; i++) {
        radioButtons[i] = new JRadioButton(problemSet[i].toString());
        radioButtons[i].addActionListener(rbListener);
        problemBG.add(radioButtons[i]);
        buttonModels.add(radioButtons[i].getModel());
      }

    // Expand slider

    expandLabel = new JLabel("Expand About:");
    expandDF = new PZeroDecimalFormat("0.00");
    expandSlider = new JSlider();
    expandSlider.addChangeListener( new ChangeListener() {
      public void stateChanged (ChangeEvent e) {
        // The slider counts hundredths, so a slider value of -250 gives an expansion point of
        // -2.5.
        double x = (double)expandSlider.getValue()/100;
        // Storing the point in the problem lets a later reset restore the slider to it.
        activeProblem.setExpand(x);
        expandValue.setText( expandDF.format(x) );
        gf.setExpandPoint(x, activeProblem.getFunction().eval(x));
        gf.repaint();
      }
    });
    // This placeholder only fixes the label's preferred width, which becomes its maximum size when
    // the panel is laid out; reset replaces the text.
    expandValue = new JLabel("-10.00");

    // Next (approximate function) and reset buttons

    nextButton = new JButton("Next");
    nextButton.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nextAction();
      }
    });

    resetButton = new JButton("Reset");
    resetButton.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        reset();
      }
    });

    // Set up panel
    JPanel buttonPanel = new JPanel(new GridLayout(radioButtons.length,1));
    for (int i=0; i<radioButtons.length; i++) {
      buttonPanel.add(radioButtons[i]);
    }
    JPanel expandPanel = new JPanel();
    expandPanel.setLayout(new BoxLayout(expandPanel, BoxLayout.X_AXIS));
    expandLabel.setHorizontalAlignment(SwingConstants.LEFT);
    expandLabel.setMaximumSize( expandLabel.getPreferredSize() );
    expandLabel.setAlignmentY(0.5f);
    expandPanel.add(expandLabel);
    expandValue.setHorizontalAlignment(SwingConstants.RIGHT);
    expandValue.setMaximumSize( expandValue.getPreferredSize() );
    expandValue.setAlignmentY(0.5f);
    expandPanel.add(expandValue);

    // Controls panel
    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
    JLabel functionLabel = new JLabel("Function");
    functionLabel.setMaximumSize( functionLabel.getPreferredSize() );
    functionLabel.setAlignmentX(0.5f);
    controlsPanel.add(functionLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,5)));
    buttonPanel.setMaximumSize( buttonPanel.getPreferredSize() );
    buttonPanel.setAlignmentX(0.5f);
    controlsPanel.add(buttonPanel);
    controlsPanel.add(Box.createVerticalGlue());
    expandPanel.setMaximumSize( expandPanel.getPreferredSize() );
    expandPanel.setAlignmentX(0.5f);
    controlsPanel.add(expandPanel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,3)));
    int pHeight = (int)Math.ceil(expandSlider.getPreferredSize().getHeight());
    // The width is fixed at 150 and the default height is kept, rounded up to whole pixels.
    expandSlider.setPreferredSize( new Dimension(150, pHeight) );
    expandSlider.setMaximumSize( expandSlider.getPreferredSize() );
    expandSlider.setAlignmentX(0.5f);
    controlsPanel.add(expandSlider);
    controlsPanel.add(Box.createVerticalGlue());
    nextButton.setMaximumSize( nextButton.getPreferredSize() );
    nextButton.setAlignmentX(0.5f);
    controlsPanel.add(nextButton);
    controlsPanel.add(Box.createVerticalGlue());
    resetButton.setMaximumSize( resetButton.getPreferredSize() );
    resetButton.setAlignmentX(0.5f);
    controlsPanel.add(resetButton);

    // Equation panel
    coeffDF = new PZeroDecimalFormat("0.000");
    topEqLabel = new JLabel();
    bottomEqLabel = new JLabel();
    // Sample equations are set before the sizes are measured, so the panel reserves room for two
    // lines of terms; the text is cleared again once the sizes are fixed.
    topEqLabel.setText("<html>p<sub>9</sub> = x<sup>9</sup></html>");
    topEqLabel.setHorizontalAlignment(SwingConstants.LEFT);
    topEqLabel.setVerticalAlignment(SwingConstants.BOTTOM);
    bottomEqLabel.setText("<html>+ x<sup>8</sup></html>");
    bottomEqLabel.setHorizontalAlignment(SwingConstants.LEFT);
    bottomEqLabel.setVerticalAlignment(SwingConstants.BOTTOM);
    JPanel bottomEqPanel = new JPanel();
    bottomEqPanel.setLayout(new BoxLayout(bottomEqPanel, BoxLayout.X_AXIS));
    // A 38-pixel strut indents the second equation line relative to the first.
    bottomEqPanel.add(Box.createRigidArea(new Dimension(38,0)));
    bottomEqPanel.add(bottomEqLabel);
    JPanel eqPanel = new JPanel();
    eqPanel.setLayout(new BoxLayout(eqPanel, BoxLayout.Y_AXIS));
    eqPanel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
    topEqLabel.setPreferredSize( topEqLabel.getPreferredSize() );
    // The width may grow without bound but the height stays at the measured preferred height.
    topEqLabel.setMaximumSize( new Dimension(Short.MAX_VALUE, (int)Math.ceil(topEqLabel.getPreferredSize().getHeight())) );
    topEqLabel.setAlignmentX(0.5f);
    eqPanel.add(topEqLabel);
    bottomEqPanel.setPreferredSize( bottomEqPanel.getPreferredSize() );
    bottomEqPanel.setMaximumSize( new Dimension(Short.MAX_VALUE, (int)Math.ceil(bottomEqPanel.getPreferredSize().getHeight())) );
    bottomEqPanel.setAlignmentX(0.5f);
    eqPanel.add(bottomEqPanel);
    topEqLabel.setText("<html></html>");
    bottomEqLabel.setText("<html></html>");

    // GraphicsField
    gf = new GraphicsField();
    gf.setPreferredSize( new Dimension(350,350) );
    gf.setBorder(new EmptyBorder(30,0,0,0));

    JPanel centerPanel = new JPanel(new BorderLayout());
    centerPanel.add(gf, BorderLayout.CENTER);
    centerPanel.add(eqPanel, BorderLayout.SOUTH);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(controlsPanel, BorderLayout.EAST);
    mainPanel.setPreferredSize( new Dimension(700,500) );

    return mainPanel;
  }


  // Constructor
  public Taylor() {
    add( buildMainPanel() );
    setPreferredSize( new Dimension(780,550) );
    initializeData();
  }

  // Initialize data structures
  private void initializeData() {
    ((ButtonModel)buttonModels.get(0)).setSelected(true);
    // Selecting the model in code does not run rbListener, which reacts to action events, so the
    // first problem is set here directly.
    activeProblem = problemSet[0];
    reset();
  }

  // Action for next button
  private void nextAction() {
    // The first Next press locks the expansion point, because every later approximation must share
    // the same centre.
    if (currentApprox == -1) {
      expandSlider.setEnabled(false);
      expandValue.setEnabled(false);
      expandLabel.setEnabled(false);
      resetButton.setEnabled(true);
    }
    currentApprox++;
    // The first press builds degree 0, the constant f(a); each later press raises the degree by
    // one, centred on the slider value divided by 100.
    TaylorPoly approxFunction = new TaylorPoly(activeProblem.getFunction(), currentApprox, (double)expandSlider.getValue()/100 );
    gf.addFunction(approxFunction);
    gf.repaint();
    if (currentApprox == MAX_DEGREE) {
      nextButton.setEnabled(false);
    }
    updateEquation(approxFunction);
  }

  // Reset program's data and graphics field to initial state
  private void reset() {

    // Update slider
    resetButton.setEnabled(false);
    DifferentiableFunction f = activeProblem.getFunction();
    double x = activeProblem.getExpand();
    // We make x an int, and then divide by 100 to clean up double rounding innaccuracies
    x = (int)Math.round(x*100)/100.0;
    // The bounds are set before the value so the new value is not clamped to the previous
    // problem's range.
    expandSlider.setMinimum(activeProblem.getLowerBoundE2());
    expandSlider.setMaximum(activeProblem.getUpperBoundE2());
    // This may fire the slider's change listener, which writes the same rounded point back into
    // the problem.
    expandSlider.setValue((int)Math.round(x*100));
    // The listener fires only when the value actually changes, so the label is set here in every
    // case.
    expandValue.setText( expandDF.format(expandSlider.getValue()/100.0) );
    expandLabel.setEnabled(true);
    expandValue.setEnabled(true);
    expandSlider.setEnabled(true);

    // Reset variables
    currentApprox = -1;
    // With currentApprox back at -1 and Next enabled, the next press starts again at degree 0.
    nextButton.setEnabled(true);

    // Update graphics field
    gf.reset();
    gf.setParameters( activeProblem.getGraphParameters() );
    gf.addFunction( f );
    gf.setExpandPoint(x, f.eval(x));
    gf.repaint();

    // Reset equation labels
    topEqLabel.setText("<html></html>");
    bottomEqLabel.setText("<html></html>");


  }

  private void updateEquation(TaylorPoly tPoly) {
    // The array has degree+1 entries, so its length minus one is the subscript n in p_n.
    double coeff[] = tPoly.getCoefficients();
    StringBuffer topEq = new StringBuffer("<html>p<sub>" + (coeff.length-1) + "</sub> = ");
    StringBuffer bottomEq = new StringBuffer("<html>");
    // The constant term is written with no leading sign.
    topEq.append( coeffDF.format(coeff[0]) );
    int i;
    // The top line holds the constant and the terms up to x^5. For degree 8, the top line ends at
    // x^5 and the bottom line gets x^6, x^7 and x^8.
    for (i=1; i<6 && i<coeff.length; i++) {
      // The sign is written apart from the absolute value, so -0.5 shows as "- 0.500" rather than
      // "+ -0.500"; a zero coefficient gets "+".
      if (coeff[i] < 0)
        topEq.append(" - ");
      else
        topEq.append(" + ");
      topEq.append(coeffDF.format( Math.abs(coeff[i]) ));
      if ( i>=2 ) {
        topEq.append("x<sup>");
      	topEq.append(i);
        topEq.append("</sup>");
      }
      else if (i == 1) {
        topEq.append("x");
      }
    }
    // This loop continues from the i left by the first loop. For degree 5 or lower, i already
    // equals coeff.length, so the bottom line stays empty.
    for (; i<coeff.length; i++) {
      if (coeff[i] < 0)
        bottomEq.append(" - ");
      else
        bottomEq.append(" + ");
      bottomEq.append(coeffDF.format( Math.abs(coeff[i]) ));
      bottomEq.append("x<sup>");
      bottomEq.append(i);
      bottomEq.append("</sup>");
    }
    topEq.append("</html>");
    bottomEq.append("</html>");
    topEqLabel.setText(topEq.toString());
    bottomEqLabel.setText(bottomEq.toString());
  }
}
