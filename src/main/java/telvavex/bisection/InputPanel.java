/*
 * Panel with no content; its reset, called from Bisection.resetAll, does nothing.
 */
package telvavex.bisection;

import javax.swing.JPanel;

public class InputPanel extends JPanel
{

  public void reset() {

  }
}
