/*
 * Builds a Swing panel that shows how padding a short sampled signal out to 64 points changes its
 * power spectrum. The user picks a count of basic mesh points, starting at 33. The values come
 * either from a chosen source function sampled at spacing 1/64 or from random numbers. The user
 * also picks one of four padding methods. Every control's listener calls updateBasicSeq, which
 * rebuilds basicSeq and then calls updateGraphs, or calls updateGraphs directly. updateGraphs pads
 * the sequence to 64 points, runs FFTCalc.computeFFT, and passes the signal and its log2 power
 * spectrum to the two GraphicsField panels, along with the exact 64-sample reference when a source
 * function is used.
 */
package fft.padoptns;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import math.ComplexDouble;
import math.Function;

import alledex.IntegerRangeComboBoxModel;

/**
 * This is the basic option panel used in the padoptns level.  It is used for
 * selected some options that dictate how the graphs will be displayed.
 */
public class PadOptns extends JPanel {

   /**
    * Colours passed to the two GraphicsField instances: blue for the padded mesh points, red for
    * the power spectrum and green for the correct reference curve in both graphs.
    */
   static final Color MESH_PNT_COLOR = new Color(  0,   0, 255);
   static final Color POW_SPEC_COLOR = new Color(255,   0,   0);
   static final Color  CORRECT_COLOR = new Color(  0, 195,   0);

   /**
    * Labels for the padding radio buttons; their order must match the byte constants below,
    * because updateGraphs switches on the position of the selected button model in methodBMList,
    * which follows this array.
    */
   private static final String[] methods = {"Zeros",
                                            "Constant Extension",
                                            "Linear to Zero",
                                            "Linear Periodic"};
   private static final byte ZEROS = 0;
   private static final byte CONSTANT = 1;
   private static final byte LINEAR_ZERO = 2;
   private static final byte LINEAR_PERIODIC = 3;
   private byte padMethodType;

   /**
    * Basic mesh values, one per selected mesh point; rebuilt only by updateBasicSeq and read by
    * updateGraphs, which copies them into the front of the 64-point padded sequence.
    */
   private double[] basicSeq;


   // The graph fields.
   private GraphicsField paddingGF, powSpecGF;


   // The components for the input controls.
   private JLabel meshPntsLabel;
   private JComboBox meshPntsCBox;
   private JRadioButton sourceFRB, randomRB;
   private JLabel sourceFLabel;
   private JComboBox sourceFCBox;
   private JButton randomButton;
   private JLabel methodsLabel;
   private JRadioButton[] radioButtons;
   private ButtonGroup methodBG;
   /**
    * Button models of radioButtons in the same order as methods, so the ButtonGroup's selected
    * model can be turned back into a method index.
    */
   private List methodBMList;



   /**
    * Builds the main panel holding the graphs and the input controls.
    */
   private JPanel buildMainPanel() {
      // The upper graph shows the padded signal and the lower one its power spectrum; both draw
      // the correct reference in CORRECT_COLOR.
      paddingGF = new GraphicsField(MESH_PNT_COLOR,
                                    CORRECT_COLOR,
                                    false);
      paddingGF.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5,5,0,5),
            BorderFactory.createCompoundBorder(
               BorderFactory.createRaisedBevelBorder(),
               BorderFactory.createLoweredBevelBorder())));
      powSpecGF = new GraphicsField(POW_SPEC_COLOR,
                                    CORRECT_COLOR,
                                    true);
      powSpecGF.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(0,5,5,5),
            BorderFactory.createCompoundBorder(
               BorderFactory.createRaisedBevelBorder(),
               BorderFactory.createLoweredBevelBorder())));

      // Create the box for selecting the number of mesh points.
      meshPntsCBox = new JComboBox(new IntegerRangeComboBoxModel(33, 63));
      // A new point count changes the length of basicSeq, so the sequence must be rebuilt rather
      // than just re-padded.
      meshPntsCBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateBasicSeq();
         }
      });
      meshPntsLabel = new JLabel("Basic Mesh Points");
      meshPntsLabel.setLabelFor(meshPntsCBox);

      // The radio buttons for source function or random generation.
      ActionListener meshPntValsAL = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The source function controls only apply in function mode and the Change Values
            // button only in random mode; in either case the basic values are regenerated.
            if (randomRB.isSelected()) {
               sourceFCBox.setEnabled(false);
               sourceFLabel.setEnabled(false);
               randomButton.setEnabled(true);
            }
            else {
               randomButton.setEnabled(false);
               sourceFLabel.setEnabled(true);
               sourceFCBox.setEnabled(true);
            }
            updateBasicSeq();
         }
      };
      ButtonGroup meshPntValsBG = new ButtonGroup();
      sourceFRB = new JRadioButton("Use Source Function");
      sourceFRB.addActionListener(meshPntValsAL);
      meshPntValsBG.add(sourceFRB);
      randomRB = new JRadioButton("Generate Randomly");
      randomRB.addActionListener(meshPntValsAL);
      meshPntValsBG.add(randomRB);

      // The box for selecting the source function to be used.
      sourceFCBox = new JComboBox(SignalFunctions.getFunctions());
      sourceFCBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateBasicSeq();
         }
      });
      sourceFLabel = new JLabel("Source Function");
      sourceFLabel.setLabelFor(sourceFCBox);

      randomButton = new JButton("Change Values");
      // Rebuilds basicSeq; in random mode this draws a fresh set of random values.
      randomButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateBasicSeq();
         }
      });

      // The radio buttons for choosing the padding method.
      ActionListener rbListener = new ActionListener() {
         // Changing only the padding method re-pads the existing basicSeq, so random values stay
         // the same.
         public void actionPerformed(ActionEvent e) {
            updateGraphs();
         }
      };
      radioButtons = new JRadioButton[methods.length];
      methodBG = new ButtonGroup();
      methodBMList = new ArrayList();
      // Index i is the same in radioButtons, methods and methodBMList, which keeps the switch in
      // updateGraphs aligned with ZEROS through LINEAR_PERIODIC.
      for (int i=0 ; i<methods.length ; i++) {
         radioButtons[i] = new JRadioButton(methods[i]);
         radioButtons[i].addActionListener(rbListener);
         methodBG.add(radioButtons[i]);
         methodBMList.add(radioButtons[i].getModel());
      }

      // Construct the two graph panels and the panel for holding them.
      JPanel graphsPanel = new JPanel(new GridLayout(2, 1, 5, 5));
      graphsPanel.add(paddingGF);
      graphsPanel.add(powSpecGF);


      JPanel meshPntValsPanel = new JPanel(new GridLayout(2, 1));
      meshPntValsPanel.add(sourceFRB);
      meshPntValsPanel.add(randomRB);
      JLabel meshPntValsLabel = new JLabel("Mesh Point Values");
      meshPntValsLabel.setLabelFor(meshPntValsPanel);

      // Create the panel that will contain the radio buttons and the label.
      JPanel rbPanel = new JPanel(new GridLayout(radioButtons.length, 1));
      for (int i=0 ; i<radioButtons.length ; i++) {
         rbPanel.add(radioButtons[i]);
      }
      methodsLabel = new JLabel("Padding Method");
      methodsLabel.setLabelFor(rbPanel);

      JPanel controlsPanel = new JPanel();
      controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
      controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
      // Capping each component at its preferred size stops BoxLayout from stretching it to the
      // panel width, and alignment 0.5 centres it.
      meshPntsLabel.setMaximumSize(meshPntsLabel.getPreferredSize());
      meshPntsLabel.setAlignmentX(0.5f);
      controlsPanel.add(meshPntsLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      meshPntsCBox.setMaximumSize(meshPntsCBox.getPreferredSize());
      meshPntsCBox.setAlignmentX(0.5f);
      controlsPanel.add(meshPntsCBox);
      // This filler is at least 6 pixels tall but can grow without limit, so extra vertical space
      // goes between the control groups.
      controlsPanel.add(new Box.Filler(new Dimension(0,6),
                                       new Dimension(0,6),
                                       new Dimension(0,Short.MAX_VALUE)));
      meshPntValsLabel.setMaximumSize(meshPntValsLabel.getPreferredSize());
      meshPntValsLabel.setAlignmentX(0.5f);
      controlsPanel.add(meshPntValsLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      meshPntValsPanel.setMaximumSize(meshPntValsPanel.getPreferredSize());
      meshPntValsPanel.setAlignmentX(0.5f);
      controlsPanel.add(meshPntValsPanel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 8)));
      sourceFLabel.setMaximumSize(sourceFLabel.getPreferredSize());
      sourceFLabel.setAlignmentX(0.5f);
      controlsPanel.add(sourceFLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      sourceFCBox.setMaximumSize(sourceFCBox.getPreferredSize());
      sourceFCBox.setAlignmentX(0.5f);
      controlsPanel.add(sourceFCBox);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
      randomButton.setMaximumSize(randomButton.getPreferredSize());
      randomButton.setAlignmentX(0.5f);
      controlsPanel.add(randomButton);
      controlsPanel.add(new Box.Filler(new Dimension(0,6),
                                       new Dimension(0,6),
                                       new Dimension(0,Short.MAX_VALUE)));
      methodsLabel.setMaximumSize(methodsLabel.getPreferredSize());
      methodsLabel.setAlignmentX(0.5f);
      controlsPanel.add(methodsLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      rbPanel.setMaximumSize(rbPanel.getPreferredSize());
      rbPanel.setAlignmentX(0.5f);
      controlsPanel.add(rbPanel);
      controlsPanel.add(Box.createVerticalGlue());


      // Construct the main panel that will take care of the graph panels
      // and the control panels.
      JPanel mainP = new JPanel(new BorderLayout());
      // In the WEST slot the graphs keep their preferred width, and the controls panel takes
      // whatever width remains in CENTER.
      mainP.add(graphsPanel, BorderLayout.WEST);
      mainP.add(controlsPanel, BorderLayout.CENTER);

      return mainP;
   }

   /**
    * Construct an instance of this panel.
    */
   public PadOptns() {
      super();
      // The components must exist before loadDefaultSettings selects them, so the panel is built
      // first.
      this.add(buildMainPanel());
      loadDefaultSettings();
   }

   /**
    * Selects the default options and draws the initial graphs.
    */
   private void loadDefaultSettings() {
      meshPntsCBox.setSelectedIndex(0);
      sourceFRB.setSelected(true);
      // setSelected on a radio button fires no action event, so the state the mode listener would
      // set is applied here by hand.
      randomButton.setEnabled(false);
      // Selects the first model in methodBMList, which is the Zeros method; the explicit
      // updateBasicSeq call then draws the graphs once all defaults are in place.
      methodBG.setSelected((ButtonModel)methodBMList.get(0), true);
      updateBasicSeq();

      // Wait until the root pane is showing, then fix the preferred size
      // of its first component.
      Thread sizingThread = new Thread(new Runnable() {
         synchronized public void run() {
            // Polls every 100 ms until the panel sits in a showing root pane. It waits on the
            // runnable's own monitor, which it holds because run is synchronized. An interrupt
            // only restarts the check.
            while (getRootPane() == null || !getRootPane().isShowing()) {
               try {
                  this.wait(100);
               }
               catch (InterruptedException e) {
               }
            }
            JPanel graphsPanel = (JPanel)getRootPane().getComponent(0);
            // Pinning the preferred size to its current value stops later layout passes from
            // recomputing it.
            graphsPanel.setPreferredSize(graphsPanel.getPreferredSize());
         }
      });
      sizingThread.start();
   }

   private void updateBasicSeq() {
      int numBasicPnts = ((Integer)meshPntsCBox.getSelectedItem()).intValue();
      basicSeq = new double[numBasicPnts];
      if (randomRB.isSelected()) {
         for (int i=0 ; i<numBasicPnts ; i++) {
            // Math.random is in [0, 1), so values are uniform in [-1.5, 1.5); a draw of 0.5 gives
            // 0.
            basicSeq[i] = -1.5 + 3*Math.random();
         }
      }
      else {
         Function sourceF = (Function)sourceFCBox.getSelectedItem();
         // The same spacing as the 64-point correct sequence, so basic point i equals correct
         // point i; 33 points cover x from 0 to 0.5.
         double deltaX = 1.0/64;
         for (int i=0 ; i<numBasicPnts ; i++) {
            basicSeq[i] = sourceF.eval(i*deltaX);
         }
      }
      updateGraphs();
   }

   /**
    * This will be called when a new number of mesh points are selected
    * or a change is made to the extra mesh points.  It will repaint the
    * graphs using the new values.
    */
   private void updateGraphs() {
      // A correct reference exists only for a source function; in random mode both graphs are
      // given null instead.
      if (!randomRB.isSelected()) {
         double[] correctSeq = new double[64];
         Function sourceF = (Function)sourceFCBox.getSelectedItem();
         double deltaX = 1.0/64;
         int i;
         for (i=0 ; i<64 ; i++) {
            correctSeq[i] = sourceF.eval(i*deltaX);
         }
         paddingGF.setCorrectSignal(correctSeq);

         ComplexDouble[] correctCmpSeq = new ComplexDouble[64];
         for (i=0 ; i<64 ; i++) {
            correctCmpSeq[i] = new ComplexDouble(correctSeq[i], 0);
         }
         ComplexDouble[] correctDftSeq = FFTCalc.computeFFT(correctCmpSeq);
         // For real input the 64-point DFT is conjugate symmetric, so bins 0 to 32 hold all
         // distinct power values.
         double[] correctPowSpec = new double[33];
         for (i=0 ; i<=32 ; i++) {
            // log2 of the squared magnitude, clamped at -6 so that an empty bin (log of 0 is
            // negative infinity) plots at -6; a squared magnitude of 256 gives 8.
            correctPowSpec[i] =
               Math.max(-6, Math.log(correctDftSeq[i].getRe()*
                                     correctDftSeq[i].getRe() +
                                    correctDftSeq[i].getIm()*
                                     correctDftSeq[i].getIm())/Math.log(2));
         }
         powSpecGF.setCorrectSignal(correctPowSpec);
      }
      else {
         paddingGF.setCorrectSignal(null);
         powSpecGF.setCorrectSignal(null);
      }

      double[] paddedSeq = new double[64];
      int i;
      for (i=0 ; i<basicSeq.length ; i++) {
         paddedSeq[i] = basicSeq[i];
      }

      // indexOf returns -1 when no button is selected, which falls to the default Zeros branch.
      switch (methodBMList.indexOf(methodBG.getSelection())) {
      case CONSTANT:
         for (i=basicSeq.length ; i<64 ; i++) {
            // Constant extension repeats the last basic value in every padded slot.
            paddedSeq[i] = basicSeq[basicSeq.length-1];
         }
         break;

      case LINEAR_ZERO:
         double startVal = basicSeq[basicSeq.length-1];
         // The divisor is negative, so each step moves the value toward zero and would reach it at
         // index 64. With 33 points and last value v, index 33 holds v - v/32 and index 63 holds
         // v/32.
         double decrement = startVal/(basicSeq.length-65.0);
         for (i=basicSeq.length ; i<64 ; i++) {
            paddedSeq[i] = startVal + (1+i-basicSeq.length)*decrement;
         }
         break;

      case LINEAR_PERIODIC:
         startVal = basicSeq[basicSeq.length-1];
         // The ramp runs from the last value toward basicSeq[0] and would reach it at index 64,
         // which is index 0 of the next period. With 33 points, first value a and last value b,
         // index 63 holds a + (b - a)/32.
         decrement = (startVal - basicSeq[0])/(basicSeq.length-65.0);
         for (i=basicSeq.length ; i<64 ; i++) {
            paddedSeq[i] = startVal + (1+i-basicSeq.length)*decrement;
         }
         break;

      case ZEROS:
      default:
         for (i=basicSeq.length ; i<64 ; i++) {
            paddedSeq[i] = 0;
         }
         break;
      }
      // The padded signal is transformed and clamped exactly like the correct sequence above, so
      // the two spectra compare bin for bin.
      paddingGF.setDiscreteSignal(paddedSeq);

      ComplexDouble[] cmpSeq = new ComplexDouble[64];
      for (i=0 ; i<64 ; i++) {
         cmpSeq[i] = new ComplexDouble(paddedSeq[i], 0);
      }
      ComplexDouble[] dftSeq = FFTCalc.computeFFT(cmpSeq);
      double[] powSpec = new double[33];
      for (i=0 ; i<=32 ; i++) {
         powSpec[i] = Math.max(-6, Math.log(dftSeq[i].getRe()*dftSeq[i].getRe() +
                                            dftSeq[i].getIm()*dftSeq[i].getIm())/Math.log(2));
      }

      powSpecGF.setParameters(new GraphParameters(0, 0, 32, 8,
                                                  0, 0, 12, 6,
                                                  0.0, 32.0, -6.0, 12.0));
      powSpecGF.setDiscreteSignal(powSpec);
   }

}
