/*
 * Builds the four-button control grid for the eigenvalue demo and sends each click to the owning
 * EigenIteration. Example and Random both clear everything, set a -2..2 plot window and load a
 * matrix through the parent. Example also sets a start vector and starts the demo. Refresh
 * re-reads the typed matrix and Reset All clears the whole view.
 */
package eigenvalues.EigenIteration;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

//************************************************************************
public class ButtonPanel extends JPanel implements ActionListener {
//************************************************************************

  //Buttons
  private EigenIteration parent;
  private JButton exampleButton,  resetButton, refreshButton, randomButton;

  /**
   * The parent is kept so every button can call back into the demo; each button registers this
   * panel as its listener.
   */
  public ButtonPanel(EigenIteration parentClass) {
    parent = parentClass;

    exampleButton = new JButton("Example");
    exampleButton.addActionListener(this);

    randomButton = new JButton("Random");
    randomButton.addActionListener(this);

    refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(this);

    resetButton = new JButton("Reset All");
    resetButton.addActionListener(this);

    //Layout panel
    this.setLayout(new GridLayout(2, 2));
    // GridLayout fills row by row, so the grid shows Example and Random on top, Refresh and Reset
    // All below.
    this.add(exampleButton);
    this.add(randomButton);
    this.add(refreshButton);
    this.add(resetButton);
  }

  //*********************************
  public void actionPerformed(ActionEvent actionEvent) {
  //*********************************
    Object actionSource = actionEvent.getSource();
    // The event source is matched against the stored buttons; a source that matches none of them
    // is ignored.
    if (actionSource.equals(exampleButton)) {
      setExample();
    }
    else if (actionSource.equals(randomButton)) {
      setRandom();
    }
    else if (actionSource.equals(refreshButton)) {
      // restart clears the graph and steps before refreshValues redraws, so the new eigenvector
      // arrows land on an empty plot. If a field fails to parse, refreshValues changes nothing and
      // the state restart left stays.
      parent.restart();
      parent.refreshValues();
    }
    else if (actionSource.equals(resetButton)) {
      parent.resetAll();
    }
  }

  //***************************
  public void setExample() {
  //***************************
    double a11, a12, a21, a22;

    // Clearing first keeps arrows and values from an earlier run off the new plot.
    parent.resetAll();

    //Set plot bounds
    double left, right, top, bottom;
    left = -2.0;
    right = 2.0;
    bottom = -2.0;
    top = 2.0;
    parent.standardPanel.setXYbounds(left, right, bottom, top);

    // This symmetric matrix has eigenvalues 2 and 1 with eigenvectors along (1,1) and (1,-1). The
    // start vector (0,1) mixes both, so iteration visibly turns toward (1,1).
    a11 = 1.5;
    a22 = 1.5;
    a12 = 0.5;
    a21 = 0.5;
    parent.setMatrix(a11, a12, a21, a22);
    parent.setVector(0.0, 1.0);
    parent.startDemo();
  }

  //**************************
  public void setRandom() {
  //**************************
    double a11, a12, a22;

    // Unlike setExample, no start vector is set and startDemo is not called, so the demo stays at
    // the stage setMatrix starts, with the plot's mouse listener enabled.
    parent.resetAll();

    //Set plot bounds
    double left, right, top, bottom;
    left = -2.0;
    right = 2.0;
    bottom = -2.0;
    top = 2.0;
    parent.standardPanel.setXYbounds(left, right, bottom, top);

    // Math.random() is in [0,1), so 30*(.5 - r) lies in (-15,15]; rounding and dividing by 10
    // gives a value from -1.5 to 1.5 in steps of 0.1.
    a11 = Math.round(30.0 * (.5 - Math.random())) / 10.0;
    a22 = Math.round(30.0 * (.5 - Math.random())) / 10.0;
    a12 = Math.round(30.0 * (.5 - Math.random())) / 10.0;
    // Passing a12 for both off-diagonal entries keeps the random matrix symmetric.
    parent.setMatrix(a11, a12, a12, a22);
  }
}
