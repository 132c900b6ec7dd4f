package ode.shoot;

import bvps.BVP;
import bvps.DoubleFalls;
import bvps.ToughExp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Calc;
import math.PLF;

import alledex.IntegerRangeComboBoxModel;

import utils.PZeroDecimalFormat;

/**
 * Shooting method panel for boundary value problems.
 */
public class Shoot extends ShootApp{
  public static final DecimalFormat BOUND_PNTS_FORMAT =
    new PZeroDecimalFormat("0");
  public static final DecimalFormat PRIMARY_DATA_FORMAT =
    new PZeroDecimalFormat("0.000");
  private final static int PREFERRED_TABLE_ROWS = 4;

  /** The Graphics Field. */
  private GraphicsField gf = new GraphicsField(this);
  /** Represents the current differential equation. */
  private BVP bvp;
  /** The comboBox that selects the BVP. */
  private JComboBox odeCBox;
  /** The comboBox that selects the bvp's context. */
  private JComboBox contextCBox;
  private ActionListener contextAL;
  /** Displays "Initial Value Problem Solver". */
  private JLabel ivpSolverLabel;
  /** Displays "Method Order:". */
  private JLabel orderLabel;
  /** The comboBox that selects the order of Runge Kutta method applied. */
  private JComboBox orderCBox;
  /** Displays "Number of Steps:". */
  private JLabel numStepsTitle;
  /** The comboBox that selects the number of steps applied in numerical
      solution. */
  private JComboBox numStepsCBox;
  /** Displays "Default Shooting Scheme". */
  private JLabel defShotLabel;
  /** Selects the Bisection Method. */
  private JRadioButton bisectRB;
  /** Selects the Safeguarded Secant Method. */
  private JRadioButton secantRB;
  /** When pressed, this button takes the two initial shots. */
  private JButton startButton;
  /** "u'(-1)" */
  private JLabel shotTitle;
  /** The slider for controlling the initial slope. */
  private JSlider shotSlider;
  /** Shooting value. */
  private JLabel shotLabel;
  /** When pressed, a new shot is taken for the current value of the slider. */
  private JButton takeShotButton;
  /** Displays "Residual:". */
  private JLabel residTitle;
  private JLabel residVLabel;
  /** Table listing the shots taken. */
  private InfoTable infoTable;
  private JScrollPane iScroll;
  /** Previous shot location. */
  private Point2D prevShot;
  /** Current shot location. */
  private Point2D curShot;
  /** The lowest shot location storing local solution. */
  private Point2D minShot;
  /** The highest shot location storing local solution. */
  private Point2D maxShot;
  /** The lowest hit that occured amongst the shot locations. */
  private double minHit;
  /** The highest hit that occured amongst the shot locations. */
  private double maxHit;
  private double target;

  private JPanel buildMainPanel(){
    //Define lower left panel.
    odeCBox = new JComboBox(BVP.getBVPs());
    odeCBox.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        updateBVP();
      }
    });
    contextCBox = new JComboBox(new IntegerRangeComboBoxModel(0, 10));
    /* Applies the selected context (1-based) to the bvp and refreshes
       the display. */
    contextAL = new ActionListener(){
      public void actionPerformed(ActionEvent e){
        bvp.setContext
          (bvp.getValidContexts()[((Integer)(contextCBox.getSelectedItem()))
                                  .intValue() - 1]);
        updateContext();
      }
    };
    contextCBox.addActionListener(contextAL);
    orderLabel = new JLabel("Method Order:");
    orderCBox = new JComboBox(new IntegerRangeComboBoxModel(1, 4));
    orderCBox.setSelectedIndex(0);
    numStepsTitle = new JLabel("Number of Steps:");
    numStepsCBox = new JComboBox(new IntegerRangeComboBoxModel(5, 20));

    //Define the right panel.

    defShotLabel = new JLabel("Default Shooting Scheme");
    bisectRB = new JRadioButton("Interval Bisection");
    secantRB = new JRadioButton("Safeguarded Secant");
    ButtonGroup defShotBG = new ButtonGroup();
    defShotBG.add(bisectRB);
    defShotBG.add(secantRB);
    bisectRB.setSelected(true);
    startButton = new JButton("Initialize");
    startButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        startShooting();
      }
    });
    shotTitle = new JLabel("u'(-1):");
    shotTitle.setHorizontalAlignment(SwingConstants.LEFT);
    shotSlider = new JSlider();
    shotSlider.setSnapToTicks(true);
    shotSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e){
        gf.setInitialSlope(shotSlider.getValue()/1000.0);
        shotLabel.setText(PRIMARY_DATA_FORMAT.format(shotSlider.getValue()/
                                                     1000.0));
      }
    });
    // Placeholder text; reset replaces it with 0 before shooting starts.
    shotLabel = new JLabel(PRIMARY_DATA_FORMAT.format(-99));
    shotLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    takeShotButton = new JButton("Take Shot");
    takeShotButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        takeShot();
      }
    });
    JButton resetButton = new JButton("Reset");
    resetButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        reset();
      }
    });
    residTitle = new JLabel("Residual:");
    residTitle.setHorizontalAlignment(SwingConstants.LEFT);
    residVLabel = new JLabel("Overflow");
    residVLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    //Begin position of components in right panel.
    /* Begin contextPanel */
    JPanel contextPanel = new JPanel();
    contextPanel.setLayout(new BoxLayout(contextPanel, BoxLayout.X_AXIS));
    JLabel contextTitle = new JLabel("Solution:");
    contextTitle.setMaximumSize(contextTitle.getPreferredSize());
    contextTitle.setAlignmentY(.5f);
    contextPanel.add(contextTitle);
    contextPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    contextCBox.setMaximumSize(contextCBox.getPreferredSize());
    contextCBox.setAlignmentY(.5f);
    contextPanel.add(contextCBox);
    /* End contextPanel */

    /* Begin ivpParamsPanel */
    JPanel ivpParamsPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    //Begin Labels Column
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    ivpParamsPanel.add(orderLabel, gbc);
    gbc.gridy = 1;
    ivpParamsPanel.add(numStepsTitle, gbc);
    //Begin ComboBoxes Column
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(1, 5, 1, 0);
    ivpParamsPanel.add(orderCBox, gbc);
    gbc.gridy = 1;
    ivpParamsPanel.add(numStepsCBox, gbc);
    /* End ivpParamsPanel */

    JPanel rbPanel = new JPanel(new GridLayout(2, 1));
    rbPanel.add(bisectRB);
    rbPanel.add(secantRB);

    /* Begin shotLabelPanel */
    JPanel shotLabelPanel = new JPanel();
    shotLabelPanel.setLayout(new BoxLayout(shotLabelPanel, BoxLayout.X_AXIS));
    shotTitle.setMaximumSize(shotTitle.getPreferredSize());
    shotTitle.setAlignmentY(.5f);
    shotLabelPanel.add(shotTitle);
    shotLabelPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    shotLabel.setMaximumSize(shotLabel.getPreferredSize());
    shotLabel.setAlignmentY(.5f);
    shotLabelPanel.add(shotLabel);
    /* End shotLabelPanel */

    /* Begin residPanel */
    JPanel residPanel = new JPanel();
    residPanel.setLayout(new BoxLayout(residPanel, BoxLayout.X_AXIS));
    residTitle.setMaximumSize(residTitle.getPreferredSize());
    residTitle.setAlignmentY(.5f);
    residPanel.add(residTitle);
    residPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    residVLabel.setMaximumSize(residVLabel.getPreferredSize());
    residVLabel.setAlignmentY(.5f);
    residPanel.add(residVLabel);
    /* End residPanel */

    JPanel eastPanel = new JPanel();
    eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.Y_AXIS));
    eastPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
    JLabel odeTitle = new JLabel("Differential Equation");
    odeTitle.setMaximumSize(odeTitle.getPreferredSize());
    odeTitle.setAlignmentX(.5f);
    eastPanel.add(odeTitle);
    eastPanel.add(Box.createRigidArea(new Dimension(0, 3)));
    odeCBox.setMaximumSize(odeCBox.getPreferredSize());
    odeCBox.setAlignmentX(.5f);
    eastPanel.add(odeCBox);
    eastPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    contextPanel.setMaximumSize(contextPanel.getPreferredSize());
    contextPanel.setAlignmentX(.5f);
    eastPanel.add(contextPanel);
    eastPanel.add(new Box.Filler(new Dimension(0, 12), new Dimension(0, 12),
                                 new Dimension(0, Short.MAX_VALUE)));
    ivpSolverLabel = new JLabel("Initial Value Problem Solver");
    ivpSolverLabel.setMaximumSize(ivpSolverLabel.getPreferredSize());
    ivpSolverLabel.setAlignmentX(.5f);
    eastPanel.add(ivpSolverLabel);
    eastPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    ivpParamsPanel.setMaximumSize(ivpParamsPanel.getPreferredSize());
    ivpParamsPanel.setAlignmentX(.5f);
    eastPanel.add(ivpParamsPanel);
    eastPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
                                 new Dimension(0, Short.MAX_VALUE)));
    defShotLabel.setMaximumSize(defShotLabel.getPreferredSize());
    defShotLabel.setAlignmentX(.5f);
    eastPanel.add(defShotLabel);
    eastPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    rbPanel.setMaximumSize(rbPanel.getPreferredSize());
    rbPanel.setAlignmentX(.5f);
    eastPanel.add(rbPanel);
    eastPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
                                 new Dimension(0, Short.MAX_VALUE)));
    startButton.setMaximumSize(startButton.getPreferredSize());
    startButton.setAlignmentX(.5f);
    eastPanel.add(startButton);
    eastPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
                                 new Dimension(0, Short.MAX_VALUE)));
    shotLabelPanel.setMaximumSize(shotLabelPanel.getPreferredSize());
    shotLabelPanel.setAlignmentX(.5f);
    eastPanel.add(shotLabelPanel);
    eastPanel.add(Box.createRigidArea(new Dimension(0, 3)));
    Dimension pSize = shotSlider.getPreferredSize();
    shotSlider.setPreferredSize
      (new Dimension(150, (int)pSize.getHeight()));
    shotSlider.setMaximumSize(shotSlider.getPreferredSize());
    shotSlider.setAlignmentX(.5f);
    eastPanel.add(shotSlider);
    eastPanel.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5),
                                 new Dimension(0, Short.MAX_VALUE >> 1)));
    residPanel.setMaximumSize(residPanel.getPreferredSize());
    residPanel.setAlignmentX(.5f);
    eastPanel.add(residPanel);
    eastPanel.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5),
                                 new Dimension(0, Short.MAX_VALUE >> 1)));
    takeShotButton.setMaximumSize(takeShotButton.getPreferredSize());
    takeShotButton.setAlignmentX(.5f);
    eastPanel.add(takeShotButton);
    eastPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
                                 new Dimension(0, Short.MAX_VALUE)));
    resetButton.setMaximumSize(resetButton.getPreferredSize());
    resetButton.setAlignmentX(.5f);
    eastPanel.add(resetButton);
    eastPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
                                 new Dimension(0, Short.MAX_VALUE)));

    /* Begin infoTablePanel */
    JPanel infoTablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    infoTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    infoTable.setPreferredScrollableViewportSize
      (new Dimension(350, infoTable.getRowHeight()*PREFERRED_TABLE_ROWS));
    iScroll = new JScrollPane(infoTable);
    iScroll.setVerticalScrollBarPolicy
              (ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    infoTablePanel.add(iScroll);
    /* End infoTablePanel */

    JPanel centerP = new JPanel(new BorderLayout());
    centerP.add(gf, BorderLayout.CENTER);
    centerP.add(infoTablePanel, BorderLayout.SOUTH);
    JPanel mainP = new JPanel(new BorderLayout());
    mainP.add(centerP, BorderLayout.CENTER);
    mainP.add(eastPanel, BorderLayout.EAST);
    return mainP;
  }

  /** Takes the current shot and then decides what type of root algorithm
      to apply. */
  void calculateNextShot(){
    // adjust infoTable scrolling
    int scrollMax = iScroll.getVerticalScrollBar().getMaximum();
    infoTable.addData(curShot.getX(), curShot.getY());
    delayedScroll(scrollMax);

    // apply any necessary adjustments to the slider
    if (Math.round(minShot.getX()*1000) != shotSlider.getMinimum())
      shotSlider.setMinimum((int)Math.round(minShot.getX()*1000));
    else if (Math.round(maxShot.getX()*1000) != shotSlider.getMaximum())
      shotSlider.setMaximum((int)Math.round(maxShot.getX()*1000));

    // provide next `suggested shot' and related information
    if (bisectRB.isSelected()){
      // provide the interval width
      residVLabel.setText
        (PRIMARY_DATA_FORMAT.format(maxShot.getX() - minShot.getX()));

      // fix the shot apparatus to the middle of the interval
      shotSlider.setValue
        ((int)Math.round((minShot.getX() + maxShot.getX())*500.0));
    }
    else if (secantRB.isSelected()){
      // provide the difference between the latest hit and the target
      double residual = curShot.getY() - target;
      // Residuals that are NaN, infinite or larger than 100 in magnitude are shown as "Overflow"
      // rather than formatted.
      if (Double.isNaN(residual) || Double.isInfinite(residual) ||
          Math.abs(residual) > 100)
        residVLabel.setText("Overflow");
      else residVLabel.setText
        (PRIMARY_DATA_FORMAT.format(curShot.getY() - target));

      /* Depending on whether or not the present shot differs from the
         previous shot, evaluate new shooting point. */
      if (curShot.getX() != prevShot.getX()){
        // Secant step through the previous and current shots: x - (y - target)*(x - xPrev)/(y -
        // yPrev). With shots (0, 2) and (1, 4) and target 3 this gives 1 - 1*1/2 = 0.5. Equal hits
        // make the divisor zero and the result infinite or NaN.
        double shotLocation = (curShot.getX() -
                               (curShot.getY() - target)
                               *(curShot.getX() - prevShot.getX())/
                               (curShot.getY() - prevShot.getY()));
        // Slider values are shot slopes times 1000, so 0.5 becomes 500; Math.round of NaN gives 0
        // and of an infinity clamps to the int range, which the range test below then rejects.
        int proposedValue = (int)Math.round(shotLocation*1000.0);
        if (proposedValue < shotSlider.getMinimum() ||
            proposedValue > shotSlider.getMaximum()){

          /* New shooting point is outside the current interval. Since
             previous shot might lie outside interval `of secance' too,
             use the latest maximum/minimum shot available */

          if (curShot == minShot)
            prevShot = maxShot;
          else prevShot = minShot;
          shotLocation = (curShot.getX() -
                          (curShot.getY() - target)
                          *(curShot.getX() - prevShot.getX())/
                          (curShot.getY() - prevShot.getY()));
          shotSlider.setValue
            ((int)Math.round(shotLocation*1000.0));
        }
        else shotSlider.setValue(proposedValue);
      }
      else shotSlider.setValue((int)Math.round(curShot.getX()*1000));
    }
    gf.setInitialSlope(shotSlider.getValue()/1000.0);
    shotLabel.setText(PRIMARY_DATA_FORMAT.format(shotSlider.getValue()/
                                                 1000.0));
  }

  /**
   * Polls for up to about 100 ms, waiting for the table addition to enlarge the scroll bar range,
   * then waits a further 7 ms before scrolling; an interrupt just ends the wait early.
   * Synchronized because wait needs the monitor of this object.
   */
  private synchronized void delayedScroll(int formerMax){
    try{
      for (int i=0; i<100; i++){
        wait(1);
        if (formerMax < iScroll.getVerticalScrollBar().getMaximum()){
          // if scroll length has increased
          wait(7);
          break;
        }
      }
    }
    /* Surely more impeccable manner of avoiding this data race
       exists. */
    catch (InterruptedException e){}

    iScroll.revalidate();

    // scroll to the bottom of the table
    iScroll.getVerticalScrollBar().setValue
      (iScroll.getVerticalScrollBar().getMaximum() -
       iScroll.getVerticalScrollBar().getVisibleAmount());
  }

  /**
   * Maps a closeness fraction in [0, 1] to a colour, squared first so only hits near the target
   * move far from blue. 0 gives blue, 0.5 gives magenta (256 is clamped to 255), below 1 it runs
   * towards red, and exactly 1 gives red. Inputs outside [0, 1] would give invalid colour
   * components.
   */
  private Color getShotColor(double percent){
    percent = Math.pow(percent, 2)/1.0;
    if (percent == 1.0)
      return Color.red;
    else if (percent < .5)
      return new Color((int)Math.round(percent*512.0 - 0.5), 0, 255);
    else return new Color(255, 0, 255 - (int)Math.round((percent - .5)*512 -
                                                        0.5));
  }

  public Shoot(){
    super();
    gf.setPreferredSize(new Dimension(350, 350));
    infoTable = new InfoTable();
    add(buildMainPanel());
    updateBVP();
  }

  private void reset(){
    gf.setPaintInitialSlope(false);

    takeShotButton.setEnabled(false);
    shotSlider.setEnabled(false);
    infoTable.reset();
    shotTitle.setEnabled(false);
    shotLabel.setEnabled(false);
    shotLabel.setText(PRIMARY_DATA_FORMAT.format(0));
    residTitle.setEnabled(false);
    residVLabel.setEnabled(false);
    residVLabel.setText(PRIMARY_DATA_FORMAT.format(0));

    gf.reset();
    gf.repaint();
    defShotLabel.setEnabled(true);
    numStepsTitle.setEnabled(true);
    orderLabel.setEnabled(true);
    ivpSolverLabel.setEnabled(true);
    startButton.setEnabled(true);
    secantRB.setEnabled(true);
    bisectRB.setEnabled(true);
    numStepsCBox.setEnabled(true);
    orderCBox.setEnabled(true);
  }

  /**
   * Only acts while shooting is in progress, meaning Initialize has disabled the start button;
   * otherwise the shot controls stay as reset left them.
   */
  void setShootingEnabled(boolean b){
    if (!startButton.isEnabled()){
      shotTitle.setEnabled(b);
      shotLabel.setEnabled(b);
      shotSlider.setEnabled(b);
      takeShotButton.setEnabled(b);
    }
  }

  private void startShooting(){
    orderCBox.setEnabled(false);
    numStepsCBox.setEnabled(false);
    bisectRB.setEnabled(false);
    secantRB.setEnabled(false);
    startButton.setEnabled(false);
    ivpSolverLabel.setEnabled(false);
    orderLabel.setEnabled(false);
    numStepsTitle.setEnabled(false);
    defShotLabel.setEnabled(false);

    // The order and step count are read here and their boxes are disabled above, so takeShot reads
    // the same settings for the whole shooting run.
    int methodOrder = ((Integer)(orderCBox.getSelectedItem())).intValue();
    double initialTime = bvp.getContext().getStartBoundaryPoint().getX();
    double finalTime = bvp.getContext().getEndBoundaryPoint().getX();
    double[] iVal = new double[2];
    iVal[0] = bvp.getContext().getStartBoundaryPoint().getY();
    target = bvp.getContext().getEndBoundaryPoint().getY();
    iVal[1] = bvp.getContext().getMinInitialSlope();

    /* For an RK order of 3 with 5 steps, the intended value for the
       minimum initial slope is overridden, since the initial residual
       will otherwise be infinite in most cases when this combination
       occurs. */
    if (bvp instanceof DoubleFalls && methodOrder == 3 &&
        ((Integer)numStepsCBox.getSelectedItem()).intValue() == 5){
      iVal[1] = -14.7;
    }

    // set the left end of the slider bar
    shotSlider.setMinimum((int)Math.round(iVal[1]*1000));
    // Step size is the interval length divided by the step count; from -1 to 1 with 5 steps it is
    // 0.4. The last point of the solution is the hit at the end boundary.
    List shotPoints =
      Calc.getRKIVPSolution(bvp, iVal, initialTime, finalTime, methodOrder,
                            (finalTime - initialTime)/
                            ((Integer)numStepsCBox.getSelectedItem())
                            .doubleValue());
    gf.doShot(new PLF(shotPoints), Color.blue);
    minShot = new Point2D.Double(iVal[1],
                                 ((Point2D)shotPoints.get
                                   (shotPoints.size() - 1)).getY());
    // The first shot uses the minimum slope and seeds both minShot and prevShot; the second uses
    // the maximum slope and seeds maxShot and curShot, which the secant step below relies on.
    prevShot = minShot;
    infoTable.addData(prevShot.getX(), prevShot.getY());

    // we seek the right endpoint of the slider
    iVal[1] = bvp.getContext().getMaxInitialSlope();

    /* With methodOrder = 1 the maximum initial slope for this equation
       is capped at 0.2. */
    if (bvp instanceof ToughExp && methodOrder == 1){
      iVal[1] = 0.2;
    }
    // set the right endpoint of the slider bar
    shotSlider.setMaximum((int)Math.round(iVal[1]*1000));
    shotPoints =
      Calc.getRKIVPSolution(bvp, iVal, initialTime, finalTime, methodOrder,
                            (finalTime - initialTime)/
                            ((Integer)numStepsCBox.getSelectedItem()).
                            doubleValue());
    gf.doShot(new PLF(shotPoints), Color.blue);
    maxShot = new Point2D.Double(iVal[1],
                                 ((Point2D)shotPoints.get
                                  (shotPoints.size() - 1)).getY());
    curShot = maxShot;
    infoTable.addData(curShot.getX(), curShot.getY());

    // now, if appropriate, take the next shot
    if (bisectRB.isSelected()){
      // fix the shot apparatus to the middle of the interval
      shotSlider.setValue((int)Math.round
                          ((minShot.getX() + maxShot.getX())*500.0));

      // provide the interval width
      residVLabel.setText
        (PRIMARY_DATA_FORMAT.format(maxShot.getX() -minShot.getX()));
    }

    /* Apply the secant step between the two initial shots. */
    else if (secantRB.isSelected()){
      double shotLocation = (curShot.getX() -
                             (curShot.getY() - target)
                             *(curShot.getX() - prevShot.getX())/
                             (curShot.getY() - prevShot.getY()));
      shotSlider.setValue((int)Math.round(shotLocation*1000.0));

      // provide the difference between the latest hit and the target
      residVLabel.setText(PRIMARY_DATA_FORMAT.format(curShot.getY() -
                                                     target));
    }
    gf.setInitialSlope(shotSlider.getValue()/1000.0);
    shotLabel.setText(PRIMARY_DATA_FORMAT.format(shotSlider.getValue()/
                                                 1000.0));

    // minHit and maxHit hold the ordered hits of the two initial shots and are used only for
    // colouring later shots.
    if (minShot.getY() < maxShot.getY()){
      minHit = minShot.getY();
      maxHit = maxShot.getY();
    }
    else{
      minHit = maxShot.getY();
      maxHit = minShot.getY();
    }

    residTitle.setEnabled(true);
    residVLabel.setEnabled(true);

    shotTitle.setEnabled(true);
    shotLabel.setEnabled(true);
    shotSlider.setEnabled(true);
    takeShotButton.setEnabled(true);

    gf.setPaintInitialSlope(true);
  }

  private void takeShot(){
    double[] iVal = new double[2];
    iVal[0] = bvp.getContext().getStartBoundaryPoint().getY();
    iVal[1] = ((double)shotSlider.getValue())/1000.0;

    List shotPoints =
      Calc.getRKIVPSolution(bvp, iVal,
                            bvp.getContext().getStartBoundaryPoint().getX(),
                            bvp.getContext().getEndBoundaryPoint().getX(),
                            ((Integer)orderCBox.getSelectedItem())
                            .intValue(),
                            (bvp.getContext().getEndBoundaryPoint().getX() -
                             bvp.getContext().getStartBoundaryPoint().getX())/
                            ((Integer)numStepsCBox.getSelectedItem())
                            .doubleValue());
    // The shot being replaced becomes the previous one for the next secant step.
    prevShot = curShot;
    Point2D hitPoint = (Point2D)shotPoints.get(shotPoints.size() - 1);

    if (Double.isNaN(hitPoint.getY()) || Double.isInfinite(hitPoint.getY())){
      // overflow has occurred
      hitPoint.setLocation(hitPoint.getX(), Double.POSITIVE_INFINITY);
      maxShot = new Point2D.Double(iVal[1], hitPoint.getY
        ());
      curShot = maxShot;
    }
    else if ((hitPoint.getY() < target) == (minShot.getY() < target)){
      minShot = new Point2D.Double(iVal[1], hitPoint.getY
      ());
      curShot = minShot;
    }
    else{
      maxShot = new Point2D.Double(iVal[1], hitPoint.getY
        ());
      curShot = maxShot;
    }

    /* color the shot by how close the hit lies to the target within
       the range of hits of the initial shots */
    if (hitPoint.getY() < target){
      if (hitPoint.getY() < minHit){  // hit below interval
        gf.doShot(new PLF(shotPoints), Color.blue);
      }
      else{  // hit between minHit and target
        // Fraction of the way from minHit up to the target; a hit equal to the target gives 1 and
        // red.
        gf.doShot(new PLF(shotPoints),
                  getShotColor((hitPoint.getY() - minHit)/(target - minHit)));
      }
    }
    else if (hitPoint.getY() > maxHit){  // hit above interval
      gf.doShot(new PLF(shotPoints),
                Color.blue);
    }
    // hit between target and maxHit
    else{
      // Fraction of the way from maxHit down to the target; both numerator and denominator are
      // negative or zero, so the fraction is in [0, 1].
      gf.doShot(new PLF(shotPoints),
                getShotColor((hitPoint.getY() - maxHit)/(target - maxHit)));
    }
  }

  private void updateBVP(){
    // The listener is detached while the model and selection change so that no context is applied
    // during the rebuild; a bvp whose current context is not in its valid list is moved to the
    // first one.
    if (bvp != odeCBox.getSelectedItem()){
      bvp = (BVP)odeCBox.getSelectedItem();
      contextCBox.removeActionListener(contextAL);
      BVP.Context[] contexts = bvp.getValidContexts();
      // The context box is 1-based, matching the "- 1" in contextAL.
      contextCBox.setModel(new IntegerRangeComboBoxModel(1, contexts.length));
      BVP.Context selectedContext = bvp.getContext();
      int contextIndex = -1;
      for (int i=0; i<contexts.length; i++)
        if (selectedContext == contexts[i]){
          contextIndex = i;
          break;
        }
      if (contextIndex < 0){
        contextCBox.setSelectedIndex(0);
        bvp.setContext(bvp.getValidContexts()[0]);
      }
      else contextCBox.setSelectedIndex(contextIndex);
      contextCBox.addActionListener(contextAL);
    }
    updateContext();
  }

  private void updateContext(){
    gf.setParameters(bvp.getContext().getGraphParameters("shoot"));
    gf.setBoundaryPoints(bvp.getContext().getStartBoundaryPoint(),
                         bvp.getContext().getEndBoundaryPoint());
    shotTitle.setText("u'(" + BOUND_PNTS_FORMAT.format
                      (bvp.getContext().getStartBoundaryPoint().getX()) + "):");
    infoTable.setBoundXs(bvp.getContext().getStartBoundaryPoint().getX(),
                         bvp.getContext().getEndBoundaryPoint().getX());
    // Any context or equation change ends a shooting run and re-enables the setup controls.
    reset();
  }
}
