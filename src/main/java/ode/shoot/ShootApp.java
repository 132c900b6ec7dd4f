package ode.shoot;

import java.awt.Color;

import javax.swing.JPanel;

/**
  ShootApp is the base level content application of the shooting
  method demo.
  @see Shoot
  */
class ShootApp extends JPanel {
  /**
   * Step and order bounds set the combo box ranges in ShootC, and they are also the endpoints of
   * the colour scale in addSoln; changing them shifts every solution colour.
   */
  protected static final int MIN_STEPS = 5,
                             MAX_STEPS = 20,

                             MIN_ORDER = 1,
                             MAX_ORDER = 4,

                             DEFAULT_ORDER = 1;

  public static final Color SHOOTING_COLOR = Color.black,
                            ARROW_COLOR = SHOOTING_COLOR,
                            LAUNCH_POINT_COLOR = Color.black,
                            TARGET_POINT_COLOR = Color.black;

  /**
   * Arrow lengths are plain doubles; no unit is fixed in this class.
   */
  public static final double ARROW_SHAFT_LENGTH = 75.0,
                             ARROW_POINT_LENGTH = 8.0;

  /**
    Calculate the next shot.
    <p>
    ShootApp provides no behavior for this operation.
    */
  void calculateNextShot() {
  }

  /**
    Enable or disable shooting.
    <p>
    ShootApp provides no behavior for this operation.
    */
  void setShootingEnabled(boolean b) {
  }
}
