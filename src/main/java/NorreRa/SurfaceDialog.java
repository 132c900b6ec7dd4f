package NorreRa;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 *  Reusable modal dialog with identical formatting.<br>
 *  Note: Initialization can be slow even though the class is small because
 *  of the time spent measuring frame insets in the static initializer.<br>
 *
 **/
public class SurfaceDialog
  extends JDialog {

  /*****************************************************************
   *                        Fields                                 *
   *****************************************************************/
  private static Insets dialoginsets;
  private DialogLauncher launcher; // allows showDialog to return immediately

  /*****************************************************************
   *                        Initialization                         *
   *****************************************************************/
  static { // measure the insets of a frame in a static initialize block
    // addNotify creates the native peer so getInsets returns real decoration sizes. This is
    // measured once per class load and shared by all dialogs.
    JFrame measurewindow = new JFrame();
    measurewindow.addNotify();
    dialoginsets = measurewindow.getInsets();
    measurewindow.dispose();
  }

  SurfaceDialog(JFrame parentframe,String title)  {
    //modal dialog
    super(parentframe, title, true);
    // Enabled so processEvent receives window closing even when no WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setResizable(false);//no resizing
    launcher = null;
  }
  /*****************************************************************
   *                Implementation of parent methods               *
   *****************************************************************/

  public Insets getInsets() {
    // Every dialog reports the measured frame insets, not its own.
    return dialoginsets;
  }


  public void showDialog() {
      // create the runnable when needed
      if (launcher == null) {
        // A launcher is created only once until dispose, so repeated calls while showing do
        // nothing.
        launcher = new DialogLauncher(this);
        launcher.start();
      }
  }


  /** Disposes the dialog and drops its launcher. */
  public void dispose()  {
      super.dispose();
      // Cleared so the next showDialog call starts a new launcher.
      launcher = null;
  }

  /** customized event processing for windows
   *  Traps the close event and disposes the window  */
  protected void processEvent(AWTEvent e)   {
    // Other events are not passed to super.processEvent, so registered listeners do not receive
    // them.
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      dispose();
    }
  }



}
