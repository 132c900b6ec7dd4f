/*
 * A Swing panel that solves a two-point boundary value problem by collocation and plots each
 * solution. Pressing Solve runs addSoln, which interpolates the context's start guess to get
 * initial coefficients in x and builds a CollocationSystem. It seeds broydenB with a
 * finite-difference Jacobian, then takes Broyden steps until the residual norm drops below
 * tolerance or the step cap is hit. x, f, broydenB and system are shared by addSoln, iterate,
 * residual and makeLC. iTime and fTime must be set by updateContext before any solve.
 */
package ode.colloc;

import Jama.Matrix;

import bvps.BVP;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import math.Function;

import alledex.IntegerRangeComboBoxModel;

public class CollocC extends JPanel{

	/**
	 * Tolerance on the Euclidean norm of the residual vector, checked after every Broyden step.
	 */
	private static final double SOLN_RESIDUAL = 0.00001;
	/**
	 * Cap on Broyden steps; once it is reached, whatever x holds is plotted whether or not it
	 * converged.
	 */
	private static final int MAX_ITERATIONS = 500;
	/**
	 * Column vector of basis coefficients, one per collocation point; makeLC builds its functions
	 * from its length and values.
	 */
	private Matrix x;
	/**
	 * System value at the current x; iterate keeps it in step with x.
	 */
	private Matrix f;
	/**
	 * Secant approximation of the system's Jacobian, seeded by approxJacob and updated in iterate.
	 */
	private Matrix broydenB;
	private BVP ode;
	/**
	 * Interval ends, taken from the x-coordinates of the context's boundary points in
	 * updateContext.
	 */
	private double iTime;
	private double fTime;
	private CollocationSystem system;
	private GraphicsField gf;
	

	
	private void addSoln() {
		int numPoints = ((Integer)numPointsCBox.getSelectedItem()).intValue();
		
		// Maps the point count 4..12 onto 0..1; for example, 8 points gives 0.5.
		float meshPercent = (numPoints - 4) / 8.0f;
		
		float typePercent;
		
		byte pointDist;
		
		// Each basis and distribution pair gets its own blend toward white: equally spaced
		// polynomial 0.5, equally spaced spline 1/3, Chebyshev polynomial 1/6, Chebyshev spline 0.
		typePercent = 0.0f;
		//0 = equally spaced, 1 = Chebyshev
		pointDist = 0;
		
		if (equallySpacedRB.isSelected()){
			pointDist = 0;
			if (polynomialRB.isSelected()){
				typePercent = 0.5f;
			}
			else if (cubicSplineRB.isSelected()){
				typePercent = 1/3.0f;
			}
		}
		else if (chebyshevRB.isSelected()){
			pointDist = 1;
			if (polynomialRB.isSelected()){
				typePercent = 1/6.0f;
			}
			else if (cubicSplineRB.isSelected()){
				typePercent = 0.0f;
			}
		}
		
		float greenComp = 0f;
		float redComp;
		float blueComp;
		
		// Hue runs blue to magenta to red as points increase; for example, 6 points gives
		// meshPercent 0.25, red 128 and blue 256.
		if (meshPercent < 0.5){
			redComp = meshPercent*512;
			blueComp = 256;
		}
		else{
			redComp = 256;
			blueComp = 256 - (meshPercent-0.5f)*512;
		}
		
		// Moves each channel toward 256 by typePercent; for example, red 128 with typePercent 0.5
		// becomes 192.
		redComp = redComp + typePercent*(256-redComp);
		greenComp = greenComp + typePercent*(256-greenComp);
		blueComp = blueComp + typePercent*(256-blueComp);
		
		// Clamping to 255.5 makes Math.round(c - 0.5) give 255, so every channel ends in 0..255.
		if (redComp >= 256){
			redComp = 255.5f;
		}
		if (greenComp >= 256){
			greenComp = 255.5f;
		}
		if (blueComp >= 256){
			blueComp = 255.5f;
		}
		
		Color solnColor = new Color(Math.round(redComp-0.5f), Math.round(greenComp-0.5f), Math.round(blueComp-0.5f));
		
		// When moveToTop reports true for this color, the panel only repaints and no new solve
		// runs.
		if (gf.moveToTop(solnColor)){
			gf.repaint();
			return;
		}
		
		Point2D iPoint = ode.getContext().getStartBoundaryPoint();
		Point2D fPoint = ode.getContext().getEndBoundaryPoint();
		
		// This must run before makeLC, because it sets x and makeLC sizes the basis from x. The
		// evaluate calls later overwrite startF's coefficients.
		computeStartGuess();
		LinearCombo startF = makeLC();
		system = new CollocationSystem(ode, iTime, fTime, iPoint.getY(), fPoint.getY(), startF, pointDist);
		// Both the Jacobian and f are taken at the same starting x, which the first Broyden step
		// needs.
		broydenB = system.approxJacob(x);
		f = system.evaluate(x);
		
		for (int i = 0; i < CollocC.MAX_ITERATIONS; i++){
			// loop to iterate solution function until it converges
			this.iterate();
			// If iterate returned without taking a step, x is unchanged, so this residual is
			// unchanged too.
			if (this.residual() < CollocC.SOLN_RESIDUAL){
				break;
			}
		}
		
		gf.addFunction(this.makeLC(), solnColor);
		gf.repaint();
	}
	
	private JPanel buildMainPanel() {
		// sets up graphics field and panel for dynamic controls
		
		//set up graphics field
		gf = new GraphicsField();
		
		gf.setPreferredSize(new Dimension(350, 350));
		
		/* controls for manipulating the differential equation,
		 * number of points, starting guess, etc. are located here.
		 */
		
		odeCBox = new JComboBox<BVP>(BVP.getBVPs());
		
		odeCBox.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				updateODE();
			}
		});
		
		// This model is replaced in updateODE with one sized to the selected equation's valid
		// contexts.
		contextCBox = new JComboBox<Integer>(new IntegerRangeComboBoxModel(0,10));
		contextAL = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The box shows 1-based numbers, so subtracting 1 indexes getValidContexts.
				ode.setContext(ode.getValidContexts()[((Integer)contextCBox.getSelectedItem()).intValue()-1]);
				updateContext();
			}
		};
		contextCBox.addActionListener(contextAL);
		
		JLabel collocParamsLabel = new JLabel("Collocation Parameters");
		
		JLabel basisTypeLabel = new JLabel("Basis:");
		polynomialRB = new JRadioButton("Polynomial");
		cubicSplineRB = new JRadioButton("Cubic Spline");
		ButtonGroup basisTypeBG = new ButtonGroup();
		basisTypeBG.add(polynomialRB);
		basisTypeBG.add(cubicSplineRB);
		polynomialRB.setSelected(true);
		
		JLabel numPointsLabel = new JLabel("Points:");
		// The range 4..12 matches the meshPercent scaling used for curve colors.
		numPointsCBox = new JComboBox<Integer>(new IntegerRangeComboBoxModel(4,12));
		numPointsCBox.setSelectedIndex(0);
		
		JLabel pointDistLabel = new JLabel("Distribution:");
		equallySpacedRB = new JRadioButton("Equally Spaced");
		chebyshevRB = new JRadioButton("Chebyshev");
		ButtonGroup pointDistBG = new ButtonGroup();
		pointDistBG.add(equallySpacedRB);
		pointDistBG.add(chebyshevRB);
		equallySpacedRB.setSelected(true);
		
		
		JButton addSolnButton = new JButton("Solve");
		addSolnButton.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				addSoln();
			}
		});
		
		JButton resetButton = new JButton("Reset");
		resetButton.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				reset();
			}
		});
		
		
		
		JPanel basisTypeRBsPanel = new JPanel( new GridLayout(2,1));
		polynomialRB.setBorder(null);
		basisTypeRBsPanel.add(polynomialRB);
		cubicSplineRB.setBorder(null);
		basisTypeRBsPanel.add(cubicSplineRB);
		
		JPanel pointDistRBsPanel = new JPanel( new GridLayout(2,1));
		equallySpacedRB.setBorder(null);
		pointDistRBsPanel.add(equallySpacedRB);
		chebyshevRB.setBorder(null);
		pointDistRBsPanel.add(chebyshevRB);
		
		JPanel contextPanel = new JPanel();
		contextPanel.setLayout(new BoxLayout(contextPanel, BoxLayout.X_AXIS));
		JLabel contextTitle = new JLabel("Solution:");
		contextTitle.setMaximumSize(contextTitle.getPreferredSize());
		contextTitle.setAlignmentY(0.5f);
		contextPanel.add(contextTitle);
		contextPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		contextCBox.setMaximumSize(contextCBox.getPreferredSize());
		contextCBox.setAlignmentY(0.5f);
		contextPanel.add(contextCBox);
		
		JPanel collocParamsPanel = new JPanel( new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		collocParamsPanel.add(basisTypeLabel, gbc);
		gbc.gridy = 1;
		collocParamsPanel.add(numPointsLabel, gbc);
		gbc.gridy = 2;
		collocParamsPanel.add(pointDistLabel, gbc);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 5, 2, 0);
		gbc.gridx = 1;
		gbc.gridy = 0;
		collocParamsPanel.add(basisTypeRBsPanel, gbc);
		gbc.gridy = 1;
		collocParamsPanel.add(numPointsCBox, gbc);
		gbc.gridy = 2;
		collocParamsPanel.add(pointDistRBsPanel, gbc);
		
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout( new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
		controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		
		
		JLabel odeLabel = new JLabel("Differential Equation");
		odeLabel.setMaximumSize(odeLabel.getPreferredSize());
		odeLabel.setAlignmentX(0.5f);
		controlsPanel.add(odeLabel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		odeCBox.setMaximumSize(odeCBox.getPreferredSize());
		odeCBox.setAlignmentX(0.5f);
		controlsPanel.add(odeCBox);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		contextPanel.setMaximumSize(contextPanel.getPreferredSize());
		contextPanel.setAlignmentX(0.5f);
		controlsPanel.add(contextPanel);
		
		// Fillers with a fixed minimum but unbounded maximum height soak up extra vertical space
		// between control groups.
		controlsPanel.add( new Box.Filler(new Dimension(0,10), new Dimension(0,10), new Dimension(0, Short.MAX_VALUE)));
		
		collocParamsLabel.setMaximumSize(collocParamsLabel.getPreferredSize());
		collocParamsLabel.setAlignmentX(0.5f);
		controlsPanel.add(collocParamsLabel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
		collocParamsPanel.setMaximumSize(collocParamsPanel.getPreferredSize());
		collocParamsPanel.setAlignmentX(0.5f);
		controlsPanel.add(collocParamsPanel);
		
		controlsPanel.add( new Box.Filler(new Dimension(0,8), new Dimension(0,8), new Dimension(0, Short.MAX_VALUE)));
		
		addSolnButton.setMaximumSize(addSolnButton.getPreferredSize());
		addSolnButton.setAlignmentX(0.5f);
		controlsPanel.add(addSolnButton);
		
		controlsPanel.add( new Box.Filler(new Dimension(0,10), new Dimension(0,10), new Dimension(0, Short.MAX_VALUE)));
		
		resetButton.setMaximumSize(resetButton.getPreferredSize());
		resetButton.setAlignmentX(0.5f);
		controlsPanel.add(resetButton);
		
		controlsPanel.add(Box.createVerticalGlue());
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(gf, BorderLayout.CENTER);
		mainPanel.add(controlsPanel, BorderLayout.EAST);
		
		return mainPanel;	
	}
	
	private void computeStartGuess() {
		//gets the starting guess at equally spaced or Chebyshev points for interpolation
		//solve for coefficients for linear combination of basis functions that interpolates the starting guess
		
		int numPoints = ((Integer)(numPointsCBox.getSelectedItem())).intValue();
		
		double[] interpPoints = new double[numPoints];
		
		if (equallySpacedRB.isSelected()){
			// The endpoints are included; for example, [0,1] with 5 points gives 0, 0.25, 0.5,
			// 0.75, 1.
			double spacing = 1.0*(fTime - iTime)/(numPoints - 1);
			for (int i = 0; i < numPoints; i++){
				interpPoints[i] = iTime + i * spacing;
			}
		}
		else if (chebyshevRB.isSelected()){
			// These are Chebyshev extreme points including both ends, since cos(pi) = -1 and
			// cos(0) = 1. Counting i down stores them in ascending order. For example, 3 points on
			// [0,1] give 0, 0.5, 1.
			for (int i = numPoints - 1; i >= 0; i--){
				interpPoints[numPoints - 1 - i] = iTime + (fTime - iTime)*(1+Math.cos((Math.PI*i)/(1.0*(numPoints-1))))/2.0;
			}
		}
		
		Function toInterp = ode.getContext().getCStartGuess();
		
		double[] solnVals = new double[numPoints];
		
		for (int i = 0; i < numPoints; i++){
			solnVals[i] = toInterp.eval(interpPoints[i]);
		}
		
		Matrix b = new Matrix(solnVals, solnVals.length);
		
		//x only needs the right size here so makeLC creates the matching number of basis functions
		x = new Matrix(numPoints, 1);
		
		LinearCombo basisCombo = this.makeLC();
		Function[] basisFunctions = basisCombo.getBasisFunctions();
		// Row j holds every basis function evaluated at point j, so solving A x = b gives
		// coefficients whose combination matches the guess at each point.
		double[][] matrixAVals = new double[numPoints][numPoints];
		for (int i = 0; i < numPoints; i++){
			for (int j = 0; j < numPoints; j++){
				matrixAVals[j][i] = basisFunctions[i].eval(interpPoints[j]);
			}
		}
		Matrix matrixA = new Matrix(matrixAVals);
		
		// Jama's solve throws a RuntimeException when the square matrix is singular.
		x = matrixA.solve(b);
		
	}
	
	/**
	 * buildMainPanel must run first, because updateODE reads the combo boxes and updateContext
	 * uses gf.
	 */
	public CollocC() {
		this.add(this.buildMainPanel());
		this.updateODE();	
	}

	private void iterate() {
		//Broyden step: solve B*s = -f
		Matrix s = null;
		// A singular B makes solve throw; the step is then skipped and x, f and B stay as they
		// were.
		try { s = broydenB.solve(f.uminus()); }
		catch (RuntimeException singular) { return; }
		
		//if matrix is singular, don't iterate
		if (Double.isNaN(s.get(0,0)) || Double.isInfinite(s.get(0,0))){
			return;
		}
		
		x = x.plus(s);
		Matrix nextF = system.evaluate(x);
		
		Matrix y = nextF.minus(f);
		
		// Broyden rank-one update B += (y - B s) s^T / (s^T s), which makes the new B map s
		// exactly to y.
		broydenB = broydenB.plus(y.minus(broydenB.times(s)).times(s.transpose()).times(1/(s.transpose().times(s).get(0, 0))));

		// f is replaced only after the update, because y above needs the old f.
		f = nextF;
		
	}

	private LinearCombo makeLC() {
		//creates and returns LinearCombo of functions based on basis type and x
		//1 = polynomial, 2 = cubic spline
		byte basisType = -1;
		// If neither basis button is selected, basisType stays -1.
		if (polynomialRB.isSelected()){
			basisType = 1;
		}
		else if (cubicSplineRB.isSelected()){
			basisType = 2;
		}
		
		//0 = equally spaced, 1 = Chebyshev
		byte pointDist = -1;
		
		if (equallySpacedRB.isSelected()){
			pointDist = 0;
		}
		else if (chebyshevRB.isSelected()){
			pointDist = 1;
		}
		
		// The number of basis functions equals the length of x, so x must already be sized before
		// this call.
		double[] xVals = x.getColumnPackedCopy();
		
		LinearCombo functionCombo = new LinearCombo(basisType, pointDist, xVals.length, iTime, fTime);
		
		functionCombo.setCoefficients(xVals);
		
		return functionCombo;
	}
	
	private void reset() {
		//resets the graphics field
		gf.reset();
		gf.repaint();
		
	}
	
	private double residual(){
		//evaluates the system with current x and returns the euclidian norm of the resulting matrix
		Matrix r = system.evaluate(x);
		double rSqr = 0;
		// r is a single column, so this sums the squares of its components.
		for (int i = 0; i < r.getRowDimension(); i++){
			rSqr += r.get(i, 0)*r.get(i, 0);
		}
		return Math.sqrt(rSqr);
		
	}
	
	private void updateContext() {
		// Graph settings are looked up under the key "colloc".
		gf.setParameters(ode.getContext().getGraphParameters("colloc"));
		
		Point2D iPoint = ode.getContext().getStartBoundaryPoint();
		Point2D fPoint = ode.getContext().getEndBoundaryPoint();
		
		iTime = iPoint.getX();
		fTime = fPoint.getX();
		
		gf.setBoundaryPoints(iPoint,fPoint);
		
		// Clears plotted curves, since they were solved for the previous context's boundary
		// values.
		this.reset();
	}
	
	private void updateODE() {
		// Contexts are rebuilt only when a different equation is chosen; updateContext below still
		// runs every time.
		if (ode != odeCBox.getSelectedItem()){
			ode = (BVP)odeCBox.getSelectedItem();
			
			// The listener is detached so that setModel and setSelectedIndex don't fire contextAL
			// and overwrite the equation's current context.
			contextCBox.removeActionListener(contextAL);
			BVP.Context[] contexts = ode.getValidContexts();
			// Numbers 1..n, one per valid context, which matches the -1 offset in contextAL.
			contextCBox.setModel(new IntegerRangeComboBoxModel(1,contexts.length));
			BVP.Context selectedContext = ode.getContext();
			int contextIndex = -1;
			for (int i = 0; i < contexts.length; i++){
				if (selectedContext == contexts[i]){
					contextIndex = i;
					break;
				}
			}
			// If the equation's current context is not among its valid ones, the first valid
			// context is selected and applied.
			if (contextIndex < 0){
				contextCBox.setSelectedIndex(0);
				ode.setContext(ode.getValidContexts()[0]);
			}
			else{
				contextCBox.setSelectedIndex(contextIndex);
			}
			contextCBox.addActionListener(contextAL);
		}
		
		updateContext();
	}
	
	private JComboBox odeCBox;
	private JComboBox contextCBox;
	private JRadioButton polynomialRB;
	private JRadioButton cubicSplineRB;
	private JComboBox numPointsCBox;
	private JRadioButton equallySpacedRB;
	private JRadioButton chebyshevRB;
	/**
	 * Kept as a field so updateODE can detach it and reattach it around model changes.
	 */
	private ActionListener contextAL;
	
}
