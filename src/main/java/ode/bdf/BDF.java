/*
 * Animates backward differentiation formula (BDF) methods of order one to four on a scalar initial
 * value problem. The panel holds the accepted points, a hypothetical next point and a nominal step
 * h, which is the interval width divided by the chosen number of steps. The step panel's state
 * drives executeAlgStep and updateForAlgState through three actions: BEGIN places the hypothetical
 * point one step ahead, SOLVE lets the Iterate button refine its y by Newton's method on the BDF
 * residual, and TAKE_STEP accepts it. Early steps use smaller steps and therefore lower effective
 * orders, and the step is doubled until it reaches h. Choosing a problem or pressing Reset clears
 * all state and restarts from the initial value.
 */
package ode.bdf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import math.Function;

import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.prbsttns.PrbSttn;
import ode.taylor.GraphParameters;

import alledex.IntegerRangeComboBoxModel;

import utils.PZeroDecimalFormat;

/**
 *	The BDF class provides a graphical animation of a BDF method
 *  computing implicit approximations of points along the graph of
 *  the solution of an initial value problem.
 */


public class BDF extends JPanel {
	/**
	 * Algorithm states returned by the step panel's getState. executeAlgStep and updateForAlgState
	 * switch on the first three, and neither has a case for COMPLETE.
	 */
	static final byte BEGIN = 0;
	static final byte SOLVE = 1;
	static final byte TAKE_STEP = 2;
	static final byte COMPLETE = 3;
	
 	/**
 	 * Number of selectable BDF orders. It sizes the radio button and arrow arrays, so orders run
 	 * from 1 to NUM_METHODS.
 	 */
 	private static final byte NUM_METHODS = 4;
 	private static final byte PREFERRED_TABLE_ROWS = 4;
 	
 	private ScalarDiffODE ode;
 	private Function exactSoln;
 	/**
 	 * Width of the problem's x range. With the chosen number of steps n it gives the nominal step
 	 * h = iWidth / n, for example 2 / 4 = 0.5.
 	 */
 	private double iWidth;
 	private byte methodOrder;
 	private double h;
 	
 	/**
 	 * Accepted points as Point2D, oldest first. After setProblemSituation, index 0 holds the
 	 * initial point, and the BDF history is read backwards from the end.
 	 */
 	private ArrayList solnPoints = new ArrayList();
 	/**
 	 * Candidate next point whose y the Newton iterations refine. It is null between an accepted
 	 * step and the next BEGIN.
 	 */
 	private Point2D hypPoint;
 	
 	private GraphicsField gf = new GraphicsField(this);
 	
 	private JComboBox prbSttnCBox;
 	private JLabel methodLabel;
 	private ToggleArrow[] methodTAs;
 	private JRadioButton[] methodRBs;
 	
 	private JLabel numStepsLabel;
 	private JComboBox numStepsCBox;
 	private ActionListener numStepsListener;
 	
 	private StepAlgPanel algPanel = new StepAlgPanel(this);
 	
 	private PZeroDecimalFormat resFormat;
 	private JLabel resLabel;
 	private JButton iterateButton;
 	private JButton resetButton;
 	
 	private InfoTable infoTable = new InfoTable(this);
 	private JScrollPane iScroll;
		
 	/**
 	 * Accepts the hypothetical point, adds to the graph the exact solution that passes through it,
 	 * and clears hypPoint so that no further iteration acts on it.
 	 */
 	private void addSolnPoint() {
 		double t = hypPoint.getX();
		double[] y = new double[1];
		y[0] = hypPoint.getY();
		
 		solnPoints.add(hypPoint);
 		gf.addSolution(ode.getIVPSolution(t, y)[0]);
 		
 		hypPoint = null;
 	}

	private JPanel buildMainPanel(PrbSttn[] probs) {
		JPanel mainP = new JPanel(new BorderLayout());
		JPanel centerP = new JPanel(new BorderLayout());
		
		// the graphics field
		centerP.add(gf, BorderLayout.CENTER);

		// the problem selection
		prbSttnCBox = new JComboBox(probs);
		// Picking a problem restarts everything in the same way as Reset.
		prbSttnCBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setProblemSituation((PrbSttn) prbSttnCBox.getSelectedItem());
				}
			}
		);

		// the method selection buttons
		methodRBs = new JRadioButton[NUM_METHODS];
		methodRBs[0] = new JRadioButton("First Order");
		methodRBs[1] = new JRadioButton("Second Order");
		methodRBs[2] = new JRadioButton("Third Order");
		methodRBs[3] = new JRadioButton("Fourth Order");
		
		ActionListener methodAL =
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Orders are one-based, so button i selects order i + 1.
					for(byte i=0; i < NUM_METHODS; i++) {
						if(methodRBs[i].isSelected())
							setMethodOrder((byte) (i+1));
					}
				}
			};

		ButtonGroup bg = new ButtonGroup();
		for(int j=0; j < NUM_METHODS; j++) {
			methodRBs[j].addActionListener(methodAL);
			bg.add(methodRBs[j]);
		}

		// the number of steps selection
		numStepsCBox = new JComboBox(new IntegerRangeComboBoxModel(1, 20));
		// Recomputes the nominal step from the selected count. setMethodOrder and
		// setProblemSituation detach this listener while they swap the model, then reattach it
		// before making their own selection.
		numStepsListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				h = iWidth / (((Integer) numStepsCBox.getSelectedItem()).doubleValue());
			}
		};
		numStepsCBox.addActionListener(numStepsListener);
		
		// the two control buttons
		iterateButton = new JButton("Iterate");
		iterateButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					iterate();
					gf.repaint();

					// Next is disabled on entering SOLVE, so Iterate must be pressed at least once
					// before the point can be accepted.
					if(!algPanel.executionEnabled()) {
						// we've just locked onto a value by iteration.
						algPanel.enableExecution();
					}
				}
			}
		);
		
		resetButton = new JButton("Reset");		
		resetButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setProblemSituation((PrbSttn) prbSttnCBox.getSelectedItem());
				}
			}
		);
		
		// the right side panel that will hold the controls
		JPanel controlsP = new JPanel();
		controlsP.setLayout(new BoxLayout(controlsP, BoxLayout.Y_AXIS));
		controlsP.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		
		JLabel prbLabel = new JLabel("Differential Equation");
		prbLabel.setMaximumSize(prbLabel.getPreferredSize());
		prbLabel.setAlignmentX(.5f);
		prbLabel.setLabelFor(prbSttnCBox);		
		controlsP.add(prbLabel);
		controlsP.add(Box.createRigidArea(new Dimension(0, 5)));
		prbSttnCBox.setMaximumSize(prbSttnCBox.getPreferredSize());
		prbSttnCBox.setAlignmentX(.5f);
		controlsP.add(prbSttnCBox);
		controlsP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
				new Dimension(0, Short.MAX_VALUE)));
		
		JPanel methodBPanel = buildMethodButtonPanel();
		methodLabel = new JLabel("BDF Method");
		methodLabel.setLabelFor(methodBPanel);
		methodLabel.setMaximumSize(methodLabel.getPreferredSize());
		methodLabel.setAlignmentX(.5f);
		controlsP.add(methodLabel);
		controlsP.add(Box.createRigidArea(new Dimension(0, 5)));
		methodBPanel.setMaximumSize(methodBPanel.getPreferredSize());
		methodBPanel.setAlignmentX(.5f);
		controlsP.add(methodBPanel);
		controlsP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
				new Dimension(0, Short.MAX_VALUE)));
				
		numStepsLabel = new JLabel("Number of Steps");
		numStepsLabel.setLabelFor(numStepsCBox);
		numStepsLabel.setMaximumSize(numStepsLabel.getPreferredSize());
		numStepsLabel.setAlignmentX(.5f);
		controlsP.add(numStepsLabel);
		controlsP.add(Box.createRigidArea(new Dimension(0, 5)));
		numStepsCBox.setMaximumSize(numStepsCBox.getPreferredSize());
		numStepsCBox.setAlignmentX(.5f);
		controlsP.add(numStepsCBox);
		controlsP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
				new Dimension(0, Short.MAX_VALUE)));
		
		// the execution panel
		algPanel.setMaximumSize(algPanel.getPreferredSize());
		algPanel.setAlignmentX(.5f);
		controlsP.add(algPanel);
		controlsP.add(Box.createRigidArea(new Dimension(0, 5)));
		
		// build the execution button and place it in the execution panel
		JButton nextButton = new JButton(">> Next >>");
		algPanel.addExecutionButton(nextButton);
		nextButton.setMaximumSize(nextButton.getPreferredSize());
		nextButton.setAlignmentX(.5f);
		controlsP.add(nextButton);
		controlsP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
				new Dimension(0, Short.MAX_VALUE)));
		
		// the residual label and iteration buttons
		resFormat = new PZeroDecimalFormat("Residual: 0.000;Residual: -0.000");
		resLabel = new JLabel(resFormat.format(0));
		resLabel.setHorizontalAlignment(JLabel.CENTER);
		resLabel.setAlignmentX(.5f);
		controlsP.add(resLabel);
		controlsP.add(Box.createRigidArea(new Dimension(0, 5)));
		iterateButton.setMaximumSize(iterateButton.getPreferredSize());
		iterateButton.setAlignmentX(.5f);
		controlsP.add(iterateButton);
		controlsP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
				new Dimension(0, Short.MAX_VALUE)));
		resetButton.setMaximumSize(resetButton.getPreferredSize());
		resetButton.setAlignmentX(.5f);
		controlsP.add(resetButton);
		controlsP.add(Box.createVerticalGlue());
		
		// create the information table and its container panel
		JPanel infoTablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		infoTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		infoTable.setPreferredScrollableViewportSize(new Dimension(350,
				infoTable.getRowHeight() * PREFERRED_TABLE_ROWS));
		iScroll = new JScrollPane(infoTable);
		iScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		infoTablePanel.add(iScroll);
		centerP.add(infoTablePanel, BorderLayout.SOUTH);
		
		mainP.add(centerP, BorderLayout.CENTER);
		mainP.add(controlsP, BorderLayout.EAST);
		
		return mainP;
	}

	private JPanel buildMethodButtonPanel() {
		methodTAs = new ToggleArrow[NUM_METHODS];
		
		JPanel mbPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
	
		for(int i=0; i < NUM_METHODS; i++) {
			gbc.gridy = i;
			
			gbc.gridx = 0;
			gbc.anchor = GridBagConstraints.EAST;
			methodTAs[i] = new ToggleArrow();
			mbPanel.add(methodTAs[i], gbc);
			
			gbc.gridx = 1;
			gbc.anchor = GridBagConstraints.WEST;
			mbPanel.add(methodRBs[i], gbc);
			
			JPanel spacingPanel = new JPanel();
			spacingPanel.setPreferredSize(new Dimension(15, 2));
			spacingPanel.setOpaque(false);
			gbc.gridx = 2;
			mbPanel.add(spacingPanel, gbc);
		}
		
		return mbPanel;
	}
	
	/**
	 * Performs the action for the step panel's current state. BEGIN positions the hypothetical
	 * point and marks the order in use, SOLVE disables Iterate, and TAKE_STEP accepts the point
	 * and scrolls the table to its new row.
	 */
	void executeAlgStep() {
		switch(getAlgState()) {
			case BEGIN :
				final Point2D lastPoint = ((Point2D) solnPoints.get(solnPoints.size() - 1));
				
				if(solnPoints.size() == 1) {
					// compute the first step size. The step size equals the user-
					// specified step size divided by 2^(order - 1)
					methodLabel.setEnabled(false);
					// Order and step count are locked once stepping starts, because the step
					// schedule depends on both.
					for(int i=0; i < NUM_METHODS; i++) methodRBs[i].setEnabled(false);
					numStepsLabel.setEnabled(false);
					numStepsCBox.setEnabled(false);

					// For example, order 3 with h = 0.4 gives a first step of 0.1, which the
					// indicator below reports as order 1.
					double effectiveH = h / Math.pow(2, methodOrder - 1);					
					hypPoint = new Point2D.Double(lastPoint.getX() + effectiveH,
							lastPoint.getY());
							
				} else {
					final Point2D prevPoint = (Point2D) solnPoints.get(solnPoints.size() - 2);					
					final double lastH = lastPoint.getX() - prevPoint.getX();
					
					// Once the last step is within h / 2^(order+1) of h, the full step h is used
					// from then on.
					if(h - lastH < h / Math.pow(2, methodOrder + 1)) {
						hypPoint = new Point2D.Double(lastPoint.getX() + h,
								lastPoint.getY());
								
					} else {
						// count the earlier points that allow doubling the step size
						int k = 1;
						double lastX = lastPoint.getX();
						// The iterator starts just before the second-to-last point, so previous()
						// visits older points from newest to oldest. Each earlier point lying at
						// least about twice lastH behind lastX raises k and becomes the new
						// reference.
						ListIterator itr = solnPoints.listIterator(solnPoints.size() - 2);
						while(itr.hasPrevious()) {
							final Point2D prev = (Point2D) itr.previous();
							if(lastH * 2 - (lastX - prev.getX()) < h / Math.pow(2,
									methodOrder + 1)) {
								// we must extract another previous point
								k++;
								lastX = prev.getX();
							}
						}
						// The step is doubled only if h / 2^(order - k) exceeds lastH by more than
						// the tolerance. Trace with order 3 and h = 0.4: from points 0 and 0.1, k
						// = 1 and 0.1 is not above 0.125, so x = 0.2 comes next. From points 0,
						// 0.1 and 0.2, k = 2 and 0.2 > 0.125, so x = 0.4 comes next.
						if(h / Math.pow(2, methodOrder - k) > lastH +
								h / Math.pow(2, methodOrder + 1))
							hypPoint = new Point2D.Double(lastPoint.getX() + lastH * 2,
									lastPoint.getY());
						else
							hypPoint = new Point2D.Double(lastPoint.getX() + lastH,
									lastPoint.getY());
					}
				}
				
				// The order in use is methodOrder minus the rounded log2(h / step). For example,
				// order 3 with a step of h/4 lights arrow 1, and a full step h lights arrow 3.
				setOrderIndicator((int) (methodOrder - Math.round(Math.log(h /
						(hypPoint.getX() - lastPoint.getX())) / Math.log(2))));
				gf.repaint();
			break;
			case SOLVE : 
				iterateButton.setEnabled(false);
			break;
			case TAKE_STEP :
				addSolnPoint();
				gf.repaint();
				
				infoTable.displayNewRow();			
				// Deferred to a later event so that the scroll bar's maximum has grown with the
				// new row before scrolling to it.
				SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							iScroll.getVerticalScrollBar().setValue(
									iScroll.getVerticalScrollBar().getMaximum());
						}
					}
				);
			break;
		}
	}

	byte getAlgState() {
		return algPanel.getState();
	}
	
	Function getExactSoln() {
		return exactSoln;
	}
	
	Point2D getHypotheticalPoint() {
		return hypPoint;
	}

	/**
	 * Read-only view: callers see later additions but cannot change the list.
	 */
	List getPoints() {
		return Collections.unmodifiableList(solnPoints);
	}
	
	/**
	 * Walks the iterator backward and returns the first earlier point whose gap from currentX
	 * is within h / 2^(order + 1) of stepSize. The cursor is left just before the returned point, so
	 * the next call measures from it. Returns null when no earlier point is left.
	 */
	private Point2D getPreviousPoint(ListIterator itr, double stepSize) {
		// backtrack until the current step size is reached.
		double currentX;
		// At the end of the list the reference x is the hypothetical point's. Otherwise the
		// element after the cursor is peeked with next and previous, which leaves the cursor where
		// it was.
		if(!itr.hasNext())
			currentX = hypPoint.getX();
		else {
			itr.next();
			currentX = ((Point2D) itr.previous()).getX();
		}
		
		while(true) {
			// find a step of the specified size
			if(!itr.hasPrevious())
				return null;

			// Points whose gap does not match are skipped. The tolerance h / 2^(order+1) absorbs
			// rounding in the x values.
			if(Math.abs(currentX - ((Point2D) itr.previous()).getX() - stepSize)
					< h / Math.pow(2, methodOrder + 1)) {
				// Stepping forward and back again returns the matched point and leaves the cursor
				// before it.
				itr.next();
				return (Point2D) itr.previous();
			}
		}
	}

	/** Calculates the implicit derivative at the current point. */
	private double impDeriv() {
		double effectiveH;
	
		// Before any step is accepted, the step is the reduced first step from executeAlgStep.
		// After that it is the actual gap to the hypothetical x.
		if(solnPoints.size() == 1)
			effectiveH = h / Math.pow(2, methodOrder - 1);
		else {
			final Point2D lastSolnPoint = (Point2D) solnPoints.get(solnPoints.size() - 1);
			effectiveH = hypPoint.getX() - lastSolnPoint.getX();
		}
		
		// The effective order is derived as in executeAlgStep. For example, methodOrder 4, h = 0.8
		// and a step of 0.2 give 4 - log2(4) = 2.
		final int effectiveOrder = methodOrder - (int) Math.round(
				Math.log(h / effectiveH) / Math.log(2));

		// get the first term of the implicit derivative expression for the given order
		double primaryDeriv = 0;
		switch(effectiveOrder) {
			case 1 :
				primaryDeriv =
					effectiveH * ode.getDerivative(hypPoint.getX()).eval(
							hypPoint.getY());
			break;
			case 2 :
				primaryDeriv =
					(2.0/3.0) * effectiveH * ode.getDerivative(hypPoint.getX()).eval(
							hypPoint.getY());
			break;
			case 3 :
				primaryDeriv = (6.0/11.0) * effectiveH *
					ode.getDerivative(hypPoint.getX()).eval(hypPoint.getY());
			break;
			case 4 :
				primaryDeriv = (12.0/25.0) * effectiveH *
					ode.getDerivative(hypPoint.getX()).eval(hypPoint.getY());
			break;
		}
		
		// The result is the derivative of impVal's residual with respect to the hypothetical y:
		// the order's weight times step times df/dy, minus 1 for the residual's final -y term. An
		// effective order outside 1..4 leaves the weighted term at 0.
		return primaryDeriv - 1;
	}

	/**
	 *	Returns difference between the approximation function and
	 *	the hypothetical value of the problem situation.
	 */
	private double impVal() {
		double[] hypYAry = new double[1];
		hypYAry[0] = hypPoint.getY();
		// f(t, y) at the hypothetical point, which is the implicit right-hand side term in every
		// formula.
		double odeVal = ode.evaluate(hypPoint.getX(), hypYAry)[0];
				
		double effectiveH;
	
		if(solnPoints.size() == 1)
			effectiveH = h / Math.pow(2, methodOrder - 1);
		else {
			final Point2D lastSolnPoint = (Point2D) solnPoints.get(solnPoints.size() - 1);
			effectiveH = hypPoint.getX() - lastSolnPoint.getX();
		}
		
		final int effectiveOrder = methodOrder - (int) Math.round(
				Math.log(h / effectiveH) / Math.log(2));

		double val = 0;
		
		// evaluate the BDF formula for the given order
		ListIterator pointsItr = solnPoints.listIterator(solnPoints.size());
		switch(effectiveOrder) {
			case 1 :
				val += getPreviousPoint(pointsItr, effectiveH).getY();
				val += effectiveH * odeVal;
			break;
			case 2 :
				// Second-order formula y = (4y_n - y_{n-1} + 2hf) / 3. Orders 3 and 4 follow the
				// same pattern with their own weights and divisors.
				val += 4*getPreviousPoint(pointsItr, effectiveH).getY();
				val -= 1*getPreviousPoint(pointsItr, effectiveH).getY();
				val += 2*effectiveH*odeVal;
				val /= 3.0;
			break;
			case 3 :
				val += 18*getPreviousPoint(pointsItr, effectiveH).getY();
				val -= 9*getPreviousPoint(pointsItr, effectiveH).getY();
				val += 2*getPreviousPoint(pointsItr, effectiveH).getY();
				val += 6*effectiveH*odeVal;
				val /= 11.0;
			break;
			case 4 :
				val += 48*getPreviousPoint(pointsItr, effectiveH).getY();
				val -= 36*getPreviousPoint(pointsItr, effectiveH).getY();
				val += 16*getPreviousPoint(pointsItr, effectiveH).getY();
				val -= 3*getPreviousPoint(pointsItr, effectiveH).getY();
				val += 12*effectiveH*odeVal;
				val /= 25.0;
			break;
		}
				
		// The residual is the formula's value minus the current y, which is zero once the
		// hypothetical y satisfies the implicit equation.
		val -= hypYAry[0];
		
		return val;
	}
	
	public BDF() {
		PrbSttn[] probs = PrbSttn.getProblems();
		// A null problem list is treated as empty, in which case no initial point is added.
		// buildMainPanel must run first because setMethodOrder reads the step combo box it
		// creates.
		if(probs == null) probs = new PrbSttn[0];
		
		add(buildMainPanel(probs));
		
		methodRBs[0].setSelected(true);
		setMethodOrder((byte) 1);
		if(probs.length > 0) setProblemSituation(probs[0]);
	}

	/**
	 * Returns true while the uncovered part of the interval exceeds 3h/4, which tolerates rounding
	 * in the accumulated x. For example, with width 2 and h = 0.5, after x = 1.5 the remaining 0.5
	 * exceeds 0.375, and after x = 2 nothing remains.
	 */
	boolean isAnotherStep() {
		final Point2D iValP = (Point2D) solnPoints.get(0);
		final Point2D lastSolnP = (Point2D) solnPoints.get(solnPoints.size() - 1);
		if(iWidth - (lastSolnP.getX() - iValP.getX()) > 3*h/4)
			return true;
			
		return false;
	}

	/** Performs an iteration to give an implicit value to the current point. */
	private void iterate() {
		// Newton update y - F(y) / F'(y), using impVal as F and impDeriv as F'.
		final double nextY = hypPoint.getY() - impVal() / impDeriv();
		hypPoint.setLocation(hypPoint.getX(), nextY);
		
		updateResidual();
	}
	
	/**
	 * Rebuilds the step-count choices to start at the new order, so the count is never below the
	 * order. For example, at order 3 a selection of 5 maps to index 2 and keeps the value 5, while
	 * a selection of 2 falls back to 3.
	 */
	private void setMethodOrder(byte mo) {
		methodOrder = mo;

		int selection = ((Integer) numStepsCBox.getSelectedItem()).intValue();
		int maxSteps = ((Integer) numStepsCBox.getItemAt(numStepsCBox.getItemCount() - 1)).intValue();
		
		numStepsCBox.removeActionListener(numStepsListener);
		numStepsCBox.setModel(new IntegerRangeComboBoxModel(methodOrder, maxSteps));
		numStepsCBox.addActionListener(numStepsListener);
		if(selection >= methodOrder)
			numStepsCBox.setSelectedIndex(selection - methodOrder);
		else
			numStepsCBox.setSelectedIndex(0);
	}
	
	/**
	 * Hides only the arrow one order below and shows the arrow for actualOrder. actualOrder must
	 * lie between 1 and NUM_METHODS or the array index fails.
	 */
	private void setOrderIndicator(int actualOrder) {
		// unset the previous arrow
		if(actualOrder > 1)
			methodTAs[actualOrder - 2].setShown(false);
		
		// show the current arrow
		methodTAs[actualOrder - 1].setShown(true);
	}
	
	/**
	 * Clears the points, table, arrows and residual, then loads the problem's graph range,
	 * equation and initial point, rebuilds the step choices and unlocks the order and step
	 * controls.
	 */
	private void setProblemSituation(PrbSttn problem) {
		// clear all the fields and reset the algorithm panel
		solnPoints.clear();
		infoTable.reset();
		hypPoint = null;
		
		for(int i=0; i < NUM_METHODS; i++) methodTAs[i].setShown(false);
		resLabel.setText(resFormat.format(0));
		resLabel.setEnabled(false);
		iterateButton.setEnabled(false);
		
		GraphParameters gp = problem.getGP();
		gf.setParameters(gp);
		gf.reset();
				
		iWidth = gp.xMax - gp.xMin;
		ode = problem.getODE();
		
		final double iVal = problem.getInitialValue();
		final Point2D initPoint = new Point2D.Double(gp.xMin, iVal);

		solnPoints.add(initPoint);
		double[] iValAry = new double[1];
		iValAry[0] = iVal;
		// The exact solution through the initial point is kept for getExactSoln and drawn first.
		exactSoln = ode.getIVPSolution(gp.xMin, iValAry)[0];
		gf.addSolution(exactSoln);
		
		// update the step limiter
		int selection = ((Integer) numStepsCBox.getSelectedItem()).intValue();
		// The upper limit on step counts comes from the problem's minimum step; for example, width
		// 2 with a minimum of 0.1 gives 20. A larger current count is clamped to the last item,
		// whose index is maxSteps - methodOrder.
		int maxSteps = (int) Math.round(iWidth / problem.getMinStepSize());
		numStepsCBox.removeActionListener(numStepsListener);
		numStepsCBox.setModel(new IntegerRangeComboBoxModel(methodOrder, maxSteps));
		numStepsCBox.addActionListener(numStepsListener);
		if(selection < maxSteps)
			numStepsCBox.setSelectedIndex(selection - methodOrder);
		else
			numStepsCBox.setSelectedIndex(maxSteps - methodOrder);
		
		methodLabel.setEnabled(true);
		for(int i=0; i < NUM_METHODS; i++) methodRBs[i].setEnabled(true);
		numStepsLabel.setEnabled(true);
		numStepsCBox.setEnabled(true);
		algPanel.reset();
		gf.repaint();
		
		// The initial point becomes the table's first row.
		infoTable.displayNewRow();
		iScroll.getVerticalScrollBar().setValue(
				iScroll.getVerticalScrollBar().getMaximum());
	}
	
	/**
	 * Entering SOLVE locks Next until Iterate is pressed and shows the residual of the starting
	 * guess, whose y equals the last accepted point's y.
	 */
	void updateForAlgState() {
		switch(getAlgState()) {
			case SOLVE :
				algPanel.disableExecution();
				updateResidual();
				resLabel.setEnabled(true);
				iterateButton.setEnabled(true);
			break;
			case TAKE_STEP :
				gf.repaint();
			break;
		}
	}

	/**
	 * Shows the residual, or "Error" when it is NaN or infinite and "Overflow" when its magnitude
	 * is 1e4 or more. An order outside 1..4 leaves it as NaN and therefore shows Error.
	 */
	private void updateResidual() {
		double res = Double.NaN;		
		if(methodOrder >= 1 && methodOrder <= 4)
			res = impVal();

		// error checking
		if(Double.isInfinite(res) || Double.isNaN(res))
			resLabel.setText("Residual: Error");
		else if(Math.abs(res) >= 1e4)
			resLabel.setText("Residual: Overflow");
		else
			resLabel.setText(resFormat.format(res));			
	}
}
