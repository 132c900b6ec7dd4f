/*
 * Three buttons drive the demo through the Bisection parent: Example loads a sample function and
 * interval, Refresh rebuilds the run from the plot's current x range, and Reset All clears
 * everything. actionPerformed dispatches each click by comparing the event source with the stored
 * buttons.
 */
package telvavex.bisection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/** This ButtonPanel class implements a ButtonPanel containing three buttons: "Example", "Refresh" and "Reset All"
*/

public class ButtonPanel extends JPanel implements ActionListener
{
  private Bisection parent;

  private JButton exampleButton;
  private JButton resetButton;
  private JButton refreshButton;

  public ButtonPanel(Bisection parentClass)
  {
    parent = parentClass;

    JPanel firstPanel = new JPanel();
    exampleButton = new JButton("Example");
    exampleButton.addActionListener(this);
    firstPanel.add(exampleButton);

    refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(this);
    firstPanel.add(refreshButton);

    JPanel secondPanel = new JPanel();
    resetButton = new JButton("Reset All");
    resetButton.addActionListener(this);
    secondPanel.add(resetButton);

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(firstPanel);
    add(secondPanel);
  }

  public void actionPerformed(ActionEvent actionEvent)
  {
    Object actionSource = actionEvent.getSource();
    if (actionSource.equals(exampleButton))
      setExample();
    else if (actionSource.equals(refreshButton)) {
      // restart must come first, clearing the old graph and tables before refreshValues draws new
      // markers and writes row k = 0.
      parent.restart();
      parent.refreshValues();
    }
    else if (actionSource.equals(resetButton))
      parent.resetAll();
  }

  public void setExample() {
    // Clears the previous run so the example's markers and rows don't mix with old ones.
    parent.resetAll();

    String[] functionStrings = new String[1];
    functionStrings[0] = "x^2 - 4 * sin(x)";
    parent.standardPanel.setFunctions(functionStrings);

    double left = 1;
    double right = 3;
    // Needs the function already set, since the y bounds come from evaluating it over [1, 3];
    // setXYbounds must precede the interval lines.
    parent.findAndSetMaxMin(left, right);
    parent.setXYbounds(left, right, parent.graphBottom, parent.graphTop);

    parent.setIntervalLeft(left, false);
    parent.setIntervalRight(right, false);

    parent.startDemo();
  }
}
