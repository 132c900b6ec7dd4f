/*
 * Runs an interactive Euler-step exercise that draws a global and a local upper and lower error
 * bound around the approximate solution of a scalar initial value problem. The constructor builds
 * the graph, step-algorithm panel and info table around this panel, then loads the first problem
 * through setProblemSituation, which restarts from (gp.xMin, initial value). Moving the slider
 * calls updateStepSize, which places the tentative point hypPoint on the Euler line from the
 * current (t, y). takeStep commits that point and appends one error estimate and one f_y estimate.
 * solnPoints, errorEstimates and fdyEstimates grow together, one entry per point. The four bound
 * Functions read this shared state each time they are evaluated.
 */
package ode.errorest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.BasicODE;
import math.Function;

import ode.eulrmthd.prbsttns.PrbSttn;
import ode.taylor.GraphParameters;

import utils.PZeroDecimalFormat;

/**
 * Displays a graph of a problem situation (the differential equation, initial condition, tentative
 * step size, and particular step-size estimation procedure chosen by the user) along with
 * graphs of error functions for that situation.<P>
 * 
 * The purpose of this panel is to communicate the meaning of the upper and lower error functions
 * 	Eu(t) = y(t) + est. error bound and
 * 	El(t) = y(t) - est. error bound
 * to the student.
 */
public class ErrorEst extends JPanel {
	
	static final Color EXACT_IVP_SOLN_COLOR = Color.black;
	static final Color OTHER_EXACT_SOLNS_COLOR = new Color(255, 159, 159);
	static final Color APPROX_SOLN_COLOR = Color.black;
	static final Color SOLN_POINTS_COLOR = Color.black;
	static final Color HYP_SOLN_COLOR = Color.red;
	static final Color HYP_SOLN_POINT_COLOR = Color.red;
	static final Color GLOBAL_ERROR_COLOR = new Color(191, 191, 255);
	static final Color LOCAL_ERROR_COLOR = new Color(128, 128, 255);
	
	static final byte SHOW_ALL = 0;
	static final byte SHOW_MOST_RECENT_ONLY = 1;
	static final byte SHOW_NONE = 2;
	static final byte OTHER_SOLNS_MODE = 1;
	
	/**
	 * Step states compared with algPanel.getState(); updateAlgState acts only on CHOOSE_SIZE and
	 * TAKE_STEP, and the global bound functions treat any other state as having no pending step.
	 */
	static final byte CHOOSE_SIZE = 0;
	static final byte TAKE_STEP = 1;
	static final byte NEXT_STEP = 2;
	static final byte COMPLETE = 3;
	
	private static final double DELTA = 0.05; //Small delta for estimating f_y by central difference

	private BasicODE ode;
	private Function exactSoln;
	/**
	 * Committed Point2D values, starting with the initial point; entry k lines up with entry k of
	 * errorEstimates and fdyEstimates.
	 */
	private List solnPoints;
	private double minStep;
	/**
	 * Distance from t to gp.xMax still to cover; each committed step subtracts its width.
	 */
	private double remainderStep;
	/**
	 * Most recently committed point, which is the start of the next Euler step.
	 */
	private double t, y;
	/**
	 * f(t, y) at the current point, used as the slope of the tentative Euler step.
	 */
	private double hypSlope;
	/**
	 * Tentative next point built by updateStepSize; takeStep sets it to null once the remaining
	 * distance is too short for another step.
	 */
	private Point2D hypPoint;

	private GraphicsField gf;
	private JComboBox prbSttnCBox;
	private StepAlgPanel algPanel;
	private PZeroDecimalFormat stepSizeFormat;
	private JLabel stepSizeLabel;
	private JSlider stepSizer;
	/**
	 * While false, updateStepSize will not move the slider, so resetting its bounds cannot
	 * schedule a correction.
	 */
	private boolean allowSliderCorrection;
	private JButton resetButton;

	private InfoTable infoTable;
	private JScrollPane iScroll;
	
	private List errorEstimates;
	private List fdyEstimates;
	
	/**
	 * Construct the main {@code JPanel}
	 * @param probs	Choice of problems to work on.
	 */
	private JPanel buildMainPanel(PrbSttn[] probs) {
		JPanel mainP = new JPanel(new BorderLayout());
				
		//Core panel: graphic
		mainP.add(gf, BorderLayout.CENTER);
		
		//Controls panel: choose problem
		prbSttnCBox = new JComboBox(probs);
		// Picking a different problem restarts everything from that problem's initial point.
		prbSttnCBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setProblemSituation((PrbSttn)prbSttnCBox.getSelectedItem());
			}
		});
		
		//Controls panel: choose step size
		stepSizer = new JSlider();
		
		// Every slider move rebuilds hypPoint before the graph repaints, so the drawing follows
		// the slider.
		stepSizer.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateStepSize();
				gf.repaint();
			}
		});
		
		//Controls panel building 
		resetButton = new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reset reloads the currently selected problem, which clears all committed steps.
				setProblemSituation((PrbSttn)prbSttnCBox.getSelectedItem());
			}
		});
		
		//Controls panel
		JPanel controlsP = new JPanel();
		controlsP.setLayout(new BoxLayout(controlsP, BoxLayout.Y_AXIS));
		controlsP.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

		JLabel prbLabel = new JLabel("Differential Equation");
		prbLabel.setMaximumSize(prbLabel.getPreferredSize());
		prbLabel.setAlignmentX(0.5f);
		prbLabel.setLabelFor(prbSttnCBox);
		controlsP.add(prbLabel);
		
		controlsP.add(Box.createRigidArea(new Dimension(0, 5)));

		prbSttnCBox.setMaximumSize(prbSttnCBox.getPreferredSize());
		prbSttnCBox.setAlignmentX(0.5f);
		controlsP.add(prbSttnCBox);
		
		controlsP.add(new Box.Filler(new Dimension(0,5), new Dimension(0,5), new Dimension(0,32767)));
		
		algPanel.setMaximumSize(algPanel.getPreferredSize());
		algPanel.setAlignmentX(0.5f);
		controlsP.add(algPanel);
		
		controlsP.add(Box.createRigidArea(new Dimension(0,5)));
		
		JButton nextButton = new JButton(">> Next >>");
		algPanel.addExecutionButton(nextButton);
		nextButton.setMaximumSize(nextButton.getPreferredSize());
		nextButton.setAlignmentX(0.5f);
		controlsP.add(nextButton);
		
		controlsP.add(new Box.Filler(new Dimension(0,5), new Dimension(0,5), new Dimension(0,32767)));
		
		// The pattern has a positive and a negative subpattern, each with its own prefix and three
		// decimals.
		stepSizeFormat = new PZeroDecimalFormat("Step Size: 0.000;Step Size: -0.000");
		stepSizeLabel = new JLabel(stepSizeFormat.format((long)0));
		stepSizeLabel.setMaximumSize(stepSizeLabel.getPreferredSize());
		stepSizeLabel.setAlignmentX(0.5f);
		stepSizeLabel.setLabelFor(stepSizer);
		controlsP.add(stepSizeLabel);
		
		controlsP.add(Box.createRigidArea(new Dimension(0,5)));

		Dimension sSPSize = stepSizer.getPreferredSize();
		stepSizer.setPreferredSize(new Dimension(150, (int)sSPSize.getHeight()));
		stepSizer.setMaximumSize(stepSizer.getPreferredSize());
		stepSizer.setAlignmentX(0.5f);
		controlsP.add(stepSizer);
		
		controlsP.add(new Box.Filler(new Dimension(0,5), new Dimension(0,5), new Dimension(0,32767)));

		resetButton.setMaximumSize(resetButton.getPreferredSize());
		resetButton.setAlignmentX(0.5f);
		controlsP.add(resetButton);

		controlsP.add(Box.createVerticalGlue());
		
		mainP.add(controlsP, BorderLayout.EAST);

		//Core panel building: info table
		JPanel infoTablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		infoTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		
		// Sizes the visible table to four rows; later rows are reached by scrolling.
		infoTable.setPreferredScrollableViewportSize(new Dimension(500, infoTable.getRowHeight() * 4));
		iScroll = new JScrollPane(infoTable);
		iScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		infoTablePanel.add(iScroll);
		
		mainP.add(infoTablePanel, BorderLayout.SOUTH);
		
		return mainP;
	}
	
	/*
	 * Package methods for GraphicsField & InfoTable to use.
	 */

	byte getAlgState() {return algPanel.getState();}
	
	/**
	 * Chooses among the four bound functions; high picks the upper bound and global picks the
	 * accumulated rather than the single-step bound.
	 */
	Function getErrorFunction(boolean high, boolean global) {
		if(high) {
			if(global) {
				return hiGlobalErr;
			} else {
				return hiLocalErr;
			}
		} else {
			if(global) {
				return loGlobalErr;
			}else {
				return loLocalErr;
			}
		}
	}
	
	Function getExactSoln() {return exactSoln;}
	
	/**
	 * Read-only view, so callers cannot add or remove points behind this panel's back.
	 */
	List getPoints() {return Collections.unmodifiableList(solnPoints);}
	
	Point2D getHypotheticalPoint() {return hypPoint;}

	/**
	 * Constructs an ErrorEst panel that addresses the available problem situations.
	 */
	public ErrorEst() {
		solnPoints = new ArrayList();
		
		errorEstimates = new ArrayList();
		fdyEstimates = new ArrayList();
		
		gf = new GraphicsField(this);
		gf.setPreferredSize(new Dimension(350,350));
		
		algPanel = new StepAlgPanel(this);
		
		infoTable = new InfoTable(this);
		
		
		PrbSttn[] probs = PrbSttn.getProblems();
		// A null problem list becomes empty, so the controls are still built but no problem is
		// loaded.
		if(probs == null) {probs = new PrbSttn[0];}
		add(buildMainPanel(probs));
		if(probs.length > 0) {
			setProblemSituation(probs[0]);
		}
	}

	/**
	 * Establishes the problem situation addressed by the ErrorEst.
	 * @param problem	problem being addressed
	 */
	private void setProblemSituation(PrbSttn problem) {
		// All three per-point lists are emptied together so that their indices stay aligned from
		// the first point onward.
		solnPoints.clear();
		errorEstimates.clear();
		fdyEstimates.clear();
				
		infoTable.reset();
		algPanel.reset();
		
		GraphParameters gp = problem.getGP();
		gf.setParameters(gp);
		gf.reset();
		
		ode = problem.getODE();
		
		t = gp.xMin;
		y = problem.getInitialValue();
		
		Point2D initPoint = new Point2D.Double(t, y);
		solnPoints.add(initPoint);
		
		// Exact solution through the initial point, returned by the bound functions for x at or
		// left of that point.
		exactSoln = ode.getIVPSolution(t, new double[] {y})[0];
		minStep = problem.getMinStepSize();
		remainderStep = gp.xMax - t;
		
		hypSlope = ode.evaluate(t, new double[] {y})[0];
		
		allowSliderCorrection = false;
		// Slider units are thousandths: with minStep 0.1 and remainderStep 2.0 the range is 100 to
		// 2000, and the value below starts at 200.
		stepSizer.setMinimum((int)Math.round(minStep * 1000));
		stepSizer.setMaximum((int)Math.round(remainderStep * 1000));
		
		// Corrections are enabled again before setValue, so the starting value may be pulled to
		// the whole remainder when the domain is short.
		allowSliderCorrection = true;
		stepSizer.setValue((int)Math.round(minStep * 2000));
		
		updateStepSize();
		
		stepSizeLabel.setEnabled(true);
		stepSizer.setEnabled(true);
		
		//Prepare the initial error and f_y estimates
		errorEstimates.add(new Double(0.0));
		double[] yPlusD = new double[1];
		double[] yMinusD = new double[1];
		yPlusD[0] = y + DELTA;
		yMinusD[0] = y - DELTA;
		// Central difference with delta DELTA (0.05): (f(t,y+DELTA) - f(t,y-DELTA)) / (2*DELTA)
		// estimates f_y.
		fdyEstimates.add(new Double((ode.evaluate(t, yPlusD)[0] - ode.evaluate(t, yMinusD)[0]) / (2 * DELTA)));
		
		double[] yPlusDYPrime = new double[1];
		yPlusDYPrime[0] = y + 0.05 * hypSlope;
		
		//Repaint the graph and add a row to the InfoTable
		gf.repaint();
		infoTable.displayNewRow();
		
		// Scrolls the table to its bottom to show the newly added row.
		iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
	}

	/**
	 * Refreshes the back-end information representing the algorithm's going to next step,
	 * and calls for a graphic update.
	 */
	void takeStep() {
		//Add the current hypothetical step to the set of solution points
		solnPoints.add(hypPoint);
		
		//Update remainder step size
		remainderStep -= hypPoint.getX() - t;
		
		//Compute and add error estimate
		double h = hypPoint.getX() - t;
		// Error and f_y estimates belonging to the step's start point, the last entries in their
		// lists.
		double priorError = ((Double)errorEstimates.get(errorEstimates.size() - 1)).doubleValue();
		double estFDY = ((Double)fdyEstimates.get(fdyEstimates.size() - 1)).doubleValue();	
		double[] startY = new double[1];
		startY[0] = y;
		double[] endY = new double[1];
		endY[0] = hypPoint.getY();
		
		// M estimates the size of y'' as the change in slope over the step, |f(end) - f(start)| /
		// h.
		double estimatedM = Math.abs((ode.evaluate(hypPoint.getX(), endY)[0] - ode.evaluate(t, startY)[0]) / h);
		// Error recurrence E_next = |1 + h f_y| E + h^2 M / 2; for example h = 0.1, f_y = -1, E =
		// 0.02, M = 2 gives 0.9 * 0.02 + 0.01 = 0.028.
		errorEstimates.add(new Double(Math.abs(1 + h * estFDY) * priorError + ( h * h * estimatedM / 2 )));
		
		//Update t and y
		t = hypPoint.getX();
		y = hypPoint.getY();
		
		//Add new exact solution
		gf.addSolution(ode.getIVPSolution(t, new double[] {y})[0]);
		
		//Update hypSlope estimation
		hypSlope = ode.evaluate(t, new double[] {y})[0];
		
		//Add f_y estimate by central difference in y
		double[] yPlusD = new double[1];
		double[] yMinusD = new double[1];
		yPlusD[0] = y + DELTA;
		yMinusD[0] = y - DELTA;
		// Appending f_y at the new point keeps fdyEstimates as long as solnPoints.
		fdyEstimates.add(new Double((ode.evaluate(t, yPlusD)[0] - ode.evaluate(t, yMinusD)[0]) / (2 * DELTA)));
		
		//If remainder step is now too small, take this away
		if(remainderStep < (3 * minStep / 4)) {
			hypPoint = null;
		}
		
		//Repaint the graph and add a row to the InfoTable
		gf.repaint();
		infoTable.displayNewRow();
		
		// Deferred so that the maximum is read after the new row has been laid out.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
			}
		});
	}
	
	void updateAlgState() {
		switch(getAlgState()) {
		case CHOOSE_SIZE:
			// The slider maximum shrinks by the value of the step just taken, but never below the
			// minimum; for example min 100, max 2000 and value 500 give a new maximum of 1500.
			int formerStep = stepSizer.getValue();
			if(stepSizer.getMaximum() - formerStep >= stepSizer.getMinimum()) {
				stepSizer.setMaximum(stepSizer.getMaximum() - formerStep);
			} else {
				stepSizer.setMaximum(stepSizer.getMinimum());
			}
			updateStepSize();
			
			stepSizeLabel.setEnabled(true);
			stepSizer.setEnabled(true);
			
			gf.repaint();
			break;
		case TAKE_STEP:
			// The step size is locked while a chosen step is being taken.
			stepSizer.setEnabled(false);
			stepSizeLabel.setEnabled(false);
		
			gf.repaint();
			break;
		}	
	}
	
	private void updateStepSize() {
		//If the step would leave a remainder shorter than the minimum step, take the whole
		//remainder instead and move the slider to match.
		
		double basicStep = minStep;
		// Maps the slider position onto a step width; with remainder 2.0, minStep 0.1 and range
		// 100 to 2000, value 200 gives 1.9 * 200 / 1900 = 0.2; if the range is zero, minStep is
		// used.
		if(stepSizer.getMaximum() - stepSizer.getMinimum() > 0) {
			basicStep = (remainderStep - minStep) * stepSizer.getValue() / (stepSizer.getMaximum() - stepSizer.getMinimum());
		}
		
		double constrainedStep = basicStep;
		// Skipped while the user is dragging; the factor 0.9999999 absorbs rounding. For example
		// remainder 0.25 and step 0.2 leave 0.05 < 0.1, so the step becomes 0.25.
		if(!stepSizer.getValueIsAdjusting() && remainderStep - basicStep < minStep * 0.9999999) {
			constrainedStep = remainderStep;
			final double runLaterStep = constrainedStep;
			// The slider is moved later, not now, because setting it here would call this method
			// again from inside its own listener.
			if(allowSliderCorrection) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						stepSizer.setValue((int)Math.round(runLaterStep * 1000));
					}
				});
			}
		}
		
		stepSizeLabel.setText(stepSizeFormat.format(constrainedStep));
		
		// One Euler step along hypSlope from the current point.
		hypPoint = new Point2D.Double(
				t + constrainedStep, y + constrainedStep * hypSlope);
	}
	
	/*
	 * Here lie the error bound functions, computed on demand.
	 */
	
	private Function hiGlobalErr = new Function() {
		public double eval(double x) {
			if(errorEstimates == null || errorEstimates.size() == 0) {
				if(exactSoln != null) {
					return exactSoln.eval(x);
				}
				return 0.0;
			}
			
			int i = 0;
			Point2D endP = null;
			// Finds the first committed point at or right of x; i equals the list size when x lies
			// past all of them.
			while(i < errorEstimates.size()) {
				endP = (Point2D)solnPoints.get(i);
				
				if(endP.getX() >= x) {
					break;
				}
				i++;
			}
			// At or left of the initial point there is no accumulated error, so the exact solution
			// is returned.
			if(i == 0) {
				return exactSoln.eval(x);
			}
			
			double solnSlope = hypSlope;
			// Past the last point, CHOOSE_SIZE and TAKE_STEP keep the tentative Euler line from
			// the last point; any other state extends the last committed segment instead.
			if(getAlgState() != CHOOSE_SIZE && getAlgState() != TAKE_STEP) {
				if(i == errorEstimates.size()) {
					i--; //Erase any 'hypothetical' lines that have been drawn.
				}
			}
			
			Point2D startP = null;
			
			if(i < errorEstimates.size()) {
				startP = (Point2D)solnPoints.get(i-1);
				solnSlope = (endP.getY() - startP.getY()) / (endP.getX() - startP.getX());
			} else {
				startP = endP;
			}
			
			// Distance from the segment start to x, which serves as the partial step width.
			double effectiveH = x - startP.getX();
			
			double priorError = ((Double)errorEstimates.get(i-1)).doubleValue();
			double estimatedFDY = ((Double)fdyEstimates.get(i-1)).doubleValue();
			
			double[] evalY = new double[1];
			evalY[0] = startP.getY() + effectiveH * solnSlope;
			
			// Curvature estimate: the gap between f at x on the line and the line's slope, divided
			// by the width.
			double estimatedM = Math.abs(
					(ode.evaluate(x, evalY)[0] - solnSlope) / effectiveH
					);
			
			// Upper bound = line value + M h^2 / 2 + |1 + h f_y| E_prior; for example start 1,
			// slope 0.5, h 0.2, M 1, f_y -1 and E 0.01 give 1.128.
			return startP.getY() + effectiveH * solnSlope + estimatedM * effectiveH * effectiveH / 2 + Math.abs(1 + effectiveH * estimatedFDY) * priorError;
		}
	};
	
	/**
	 * Mirrors hiGlobalErr, using the same segment search and estimates.
	 */
	private Function loGlobalErr = new Function() {
		public double eval(double x) {
			if(errorEstimates == null || errorEstimates.size() == 0) {
				if(exactSoln != null) {
					return exactSoln.eval(x);
				}
				return 0.0;
			}
			
			int i = 0;
			Point2D endP = null;
			while(i < errorEstimates.size()) {
				endP = (Point2D)solnPoints.get(i);
				
				if(endP.getX() >= x) {
					break;
				}
				i++;
			}
			if(i == 0) {
				return exactSoln.eval(x);
			}
			
			double solnSlope = hypSlope;
			if(getAlgState() != CHOOSE_SIZE && getAlgState() != TAKE_STEP) {
				if(i == errorEstimates.size()) {
					i--; //Erase any 'hypothetical' lines that have been drawn.
				}
			}
			
			Point2D startP = null;
			
			if(i < errorEstimates.size()) {
				startP = (Point2D)solnPoints.get(i-1);
				solnSlope = (endP.getY() - startP.getY()) / (endP.getX() - startP.getX());
			} else {
				startP = endP;
			}
			
			double effectiveH = x - startP.getX();
			
			double priorError = ((Double)errorEstimates.get(i-1)).doubleValue();
			double estimatedFDY = ((Double)fdyEstimates.get(i-1)).doubleValue();
			
			double[] evalY = new double[1];
			evalY[0] = startP.getY() + effectiveH * solnSlope;
			
			double estimatedM = Math.abs(
					(ode.evaluate(x, evalY)[0] - solnSlope) / effectiveH
					);
			
			// Both error terms are subtracted, so the band is symmetric about the Euler line.
			return startP.getY() + effectiveH * solnSlope - estimatedM * effectiveH * effectiveH / 2 - Math.abs(1 + effectiveH * estimatedFDY) * priorError;
		}
	};
	
	/**
	 * Bound for one step only, ignoring error carried in from earlier steps.
	 */
	private Function hiLocalErr = new Function() {
		public double eval(double x) {
			if(solnPoints == null || solnPoints.size() == 0) {
				if(exactSoln != null) {
					return exactSoln.eval(x);
				}
				return 0.0;
			}
			
			// Scans backward for the last committed point strictly left of x.
			int i = solnPoints.size() - 1;
			Point2D startP = null;
			while(i >= 0) {
				startP = (Point2D)solnPoints.get(i);
				
				if(startP.getX() < x) {
					break;
				}
				i--;
			}
			// At or left of the initial point the exact solution is returned.
			if(i < 0) {
				return exactSoln.eval(x);
			}
			
			double solnSlope = hypSlope;
			double effectiveM = 0.0;
			
			double effectiveH = x - startP.getX();
			
			// Only the segment beyond the last committed point gets a curvature term; inside
			// committed segments effectiveM stays zero, so the bound follows the chord between
			// neighbouring points.
			if(i == solnPoints.size() - 1) { //i.e. if we are on the hypothetical point
				double[] evalY = new double[1];
				evalY[0] = startP.getY() + solnSlope * (x - startP.getX());
				
				effectiveM = Math.abs(
					(ode.evaluate(x, evalY)[0] - solnSlope) / effectiveH
					);
			} else {
				Point2D endP = (Point2D)solnPoints.get(i+1);
				solnSlope = (endP.getY() - startP.getY()) / (endP.getX() - startP.getX());
			}
			
			// Upper local bound; between committed points it equals the approximate polyline.
			return startP.getY() + effectiveH * solnSlope + effectiveM * effectiveH * effectiveH / 2;
		}
	};
	
	/**
	 * Mirrors hiLocalErr, with the curvature term subtracted.
	 */
	private Function loLocalErr = new Function() {
		public double eval(double x) {
			if(solnPoints == null || solnPoints.size() == 0) {
				if(exactSoln != null) {
					return exactSoln.eval(x);
				}
				return 0.0;
			}
			
			int i = solnPoints.size() - 1;
			Point2D startP = null;
			while(i >= 0) {
				startP = (Point2D)solnPoints.get(i);
				
				if(startP.getX() < x) {
					break;
				}
				i--;
			}
			if(i < 0) {
				return exactSoln.eval(x);
			}
			
			double effectiveH = x - startP.getX();
			
			double solnSlope = hypSlope;
			double effectiveM = 0.0;
			
			if(i == solnPoints.size() - 1) { //i.e. if we are on the hypothetical point
				double[] evalY = new double[1];
				evalY[0] = startP.getY() + solnSlope * (x - startP.getX());
				
				effectiveM = Math.abs(
					(ode.evaluate(x, evalY)[0] - solnSlope) / effectiveH
					);
			} else {
				Point2D endP = (Point2D)solnPoints.get(i+1);
				solnSlope = (endP.getY() - startP.getY()) / (endP.getX() - startP.getX());
			}
			
			// Lower local bound; beyond the last point it falls below the Euler line by M h^2 / 2.
			return startP.getY() + effectiveH * solnSlope - effectiveM * effectiveH * effectiveH / 2;
		}
	};
}
