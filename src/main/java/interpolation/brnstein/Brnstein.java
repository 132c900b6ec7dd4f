/*
 * A Swing panel that plots a chosen function and then adds its Bernstein polynomials of degree 1,
 * 2, ... one for each Next press. Selecting a problem's radio button sets activeProblem and calls
 * reset. reset clears the plot, applies that problem's ranges and adds the function itself.
 * nextAction adds the approximant of the next degree. Next is disabled at MAX_DEGREE, and Reset
 * stays disabled until an approximant has been added.
 */
package interpolation.brnstein;

import interpolation.brnstein.problemset.ProblemParameters;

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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This class graphs the Bernstein polynomial approximations of increasing degree to several
 * functions on an interval.
 */
public class Brnstein extends JPanel {

  // One approximant per degree 1..MAX_DEGREE, as many as the GraphicsField has colours for.
  static final int MAX_DEGREE = 25;
  /**
   * The order here fixes both the button order and the index used to find the selected problem.
   */
  private ProblemParameters[] problemSet = ProblemParameters.getProblemSet();

  private ProblemParameters activeProblem;
  private int currentDegree;
  private GraphicsField gf;

  private ButtonGroup problemBG;
  /**
   * Holds the buttons' ButtonModels in problem order, so indexOf on the group's selection gives
   * the problem index.
   */
  private ArrayList buttonModels;
  private JButton nextButton;
  private JButton resetButton;
  private JLabel degreeLabel;

  private JPanel buildMainPanel() {

    // Radio buttons for problems
    ActionListener rbListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        activeProblem = problemSet[buttonModels.indexOf(problemBG.getSelection())];
        reset();
      }
    };

    problemBG = new ButtonGroup();
    buttonModels = new ArrayList();
    // One row per problem.
    JPanel buttonPanel = new JPanel(new GridLayout(problemSet.length,1));
    for (int i=0; i < problemSet.length; i++) {
      JRadioButton rb = new JRadioButton(problemSet[i].toString());
      rb.addActionListener(rbListener);
      problemBG.add(rb);
      buttonModels.add(rb.getModel());
      buttonPanel.add(rb);
    }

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

    // Controls panel
    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
    JLabel functionLabel = new JLabel("Function");
    // A maximum size equal to the preferred size stops BoxLayout from stretching the label, and
    // alignment 0.5 centres it.
    functionLabel.setMaximumSize( functionLabel.getPreferredSize() );
    functionLabel.setAlignmentX(0.5f);
    controlsPanel.add(functionLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,5)));
    buttonPanel.setMaximumSize( buttonPanel.getPreferredSize() );
    buttonPanel.setAlignmentX(0.5f);
    controlsPanel.add(buttonPanel);
    // The two glues share the spare height, so Next sits between the buttons and Reset.
    controlsPanel.add(Box.createVerticalGlue());
    nextButton.setMaximumSize( nextButton.getPreferredSize() );
    nextButton.setAlignmentX(0.5f);
    controlsPanel.add(nextButton);
    controlsPanel.add(Box.createVerticalGlue());
    resetButton.setMaximumSize( resetButton.getPreferredSize() );
    resetButton.setAlignmentX(0.5f);
    controlsPanel.add(resetButton);

    // Degree of the last approximant
    degreeLabel = new JLabel(" ");
    degreeLabel.setHorizontalAlignment(SwingConstants.CENTER);
    degreeLabel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));

    // GraphicsField
    gf = new GraphicsField();
    gf.setPreferredSize( new Dimension(350,350) );
    gf.setBorder(new EmptyBorder(30,0,0,0));

    JPanel centerPanel = new JPanel(new BorderLayout());
    centerPanel.add(gf, BorderLayout.CENTER);
    centerPanel.add(degreeLabel, BorderLayout.SOUTH);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(controlsPanel, BorderLayout.EAST);
    mainPanel.setPreferredSize( new Dimension(700,500) );

    return mainPanel;
  }

  public Brnstein() {
    add( buildMainPanel() );
    setPreferredSize( new Dimension(780,550) );
    ((ButtonModel)buttonModels.get(0)).setSelected(true);
    activeProblem = problemSet[0];
    reset();
  }

  // Action for next button: adds the approximant of the next degree
  private void nextAction() {
    // The first press gives degree 1, since reset sets the degree to 0.
    currentDegree++;
    resetButton.setEnabled(true);
    // The polynomial samples the function at currentDegree + 1 equally spaced nodes across the
    // problem's interval.
    gf.addFunction(new BernsteinPoly(activeProblem.getFunction(), currentDegree,
        activeProblem.getLeftEndpoint(), activeProblem.getRightEndpoint()));
    gf.repaint();
    // With MAX_DEGREE = 25, Next disables itself after the 25th press, and reset enables it again.
    if (currentDegree == MAX_DEGREE) {
      nextButton.setEnabled(false);
    }
    degreeLabel.setText("<html>Bernstein polynomial of degree " + currentDegree + " on ["
        + activeProblem.getLeftEndpoint() + ", " + activeProblem.getRightEndpoint() + "]</html>");
  }

  // Reset program's data and graphics field to initial state
  private void reset() {
    currentDegree = 0;
    nextButton.setEnabled(true);
    resetButton.setEnabled(false);
    degreeLabel.setText(" ");

    // Clearing comes first, then the ranges, then the function itself as the first curve, so the
    // approximants are drawn after it.
    gf.reset();
    gf.setParameters( activeProblem.getGraphParameters() );
    gf.addFunction( activeProblem.getFunction() );
    gf.repaint();
  }
}
