package ode.findiff;

import Jama.Matrix;

import bvps.BVP;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import math.PLF;

import alledex.IntegerRangeComboBoxModel;

/**
 * I present a panel that graphically demonstrates the finite difference method.
 */
public class FinDiff extends JPanel
{
	//FIELDS
	public static final Color BOUNDARY_POINT_COLOR = Color.black;
	static final int MIN_ORDER = 1, MAX_ORDER = 4, DEFAULT_ORDER = 2;
	static final int MIN_POINTS = 5, MAX_POINTS = 20, DEFAULT_POINTS = 5;

	private Matrix x, f;
	private Matrix broydenB;
	private BVP ode;
	private DifferenceSystem system;
	private double initialResidual;

	
	// User Interface Objects
	private GraphicsField gf;

	/**
	 * I contain the list of boundary value problems 
	 */
	private JComboBox odeCBox;
	
	/**
	 * I contain a list of legal solution contexts for the selected boundary value problem 
	 */
	private JComboBox contextCBox;
	private JLabel diffSystemLabel;
	private JLabel orderLabel;
	/**
	 * I contain the list of acceptable orders of differences for constructing the difference operators
	 * in the equations which approximate the system.
	 */
	private JComboBox orderCBox;
	private JLabel numPointsLabel;
	/**
	 * I contain the list of acceptable numbers of grid points for the approximation of the solution.
	 */
	private JComboBox numPointsCBox;
	/**
	 * I begin the iterative approximations and (de)activate
	 * components of the user interface accordingly.
	 */
	private JButton initializeButton;
	private JLabel residualLabel;
	private JLabel residualValue;
	/**
	 * I repeat the iterative steps of the method, update the graph of
	 * the approximation to the solution, and display
	 * the most current residual value.  
	 */
	private JButton iterateButton;
	/**
	 * I ensure the the context is correctly set when selected. 
	 */
	private ActionListener contextAL;
	/**
	 * I format the residual
	 */
	private DecimalFormat residualDisplayFormat;

	//METHODS
	private JPanel buildMainPanel()
	{
		gf = new GraphicsField();
		gf.setPreferredSize( new Dimension(350, 350) );
				
		odeCBox = new JComboBox(BVP.getBVPs());
		odeCBox.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					updateODE();
				}
			}
			);
		// This model is replaced in updateODE with one ranging over 1..number of valid contexts.
		contextCBox = new JComboBox( new IntegerRangeComboBoxModel( 0, 10 ) );
		contextAL =
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// The box shows 1-based numbers while the context array is 0-based, hence the
					// -1.
					ode.setContext( ode.getValidContexts()[ ((Integer) contextCBox.getSelectedItem()).intValue() - 1 ] );
					updateContext();
				}
			};
		contextCBox.addActionListener(contextAL);

		diffSystemLabel = new JLabel("Finite Difference System");
		orderLabel = new JLabel("Difference Order:");
		orderCBox = new JComboBox(new IntegerRangeComboBoxModel(MIN_ORDER, MAX_ORDER));
		orderCBox.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// This listener fires once from the setSelectedIndex call below, before
					// numPointsCBox has been built, so the first event has to be ignored.
					if (numPointsCBox == null) return;
					int order = ((Integer) orderCBox.getSelectedItem()).intValue();
					int numPoints = ((Integer) numPointsCBox.getSelectedItem()).intValue();
					int minPoints = MIN_POINTS;
					// A difference operator of this order needs at least order + 2 mesh points, so
					// the lower bound rises above MIN_POINTS for order 4 (6 points). Example:
					// order 4 gives a range of 6..20.
					if ((order + 2) > minPoints) minPoints = order + 2;
					numPointsCBox.setModel(new IntegerRangeComboBoxModel(minPoints, MAX_POINTS));
					// Keeps the previous point count where the new range allows it. Example: with
					// 5 points and a new minimum of 6, 5 - 6 = -1 is clamped to index 0, which
					// selects 6.
					numPointsCBox.setSelectedIndex(Math.max(0, numPoints - minPoints));
				}
			}
			);
		// The model starts at MIN_ORDER, so the index is value - MIN_ORDER. Example: 2 - 1 = 1.
		orderCBox.setSelectedIndex(DEFAULT_ORDER - MIN_ORDER);

		numPointsLabel = new JLabel("Mesh Points:");
		// Repeats the order listener's bound for the default order, because that listener returned
		// early when it fired above.
		int minPoints = MIN_POINTS;
		if ((DEFAULT_ORDER + 2) > minPoints) minPoints = DEFAULT_ORDER + 2;
		numPointsCBox = new JComboBox(new IntegerRangeComboBoxModel(minPoints, MAX_POINTS));
		numPointsCBox.setSelectedIndex(Math.max(0, DEFAULT_POINTS - minPoints));

		initializeButton = new JButton( "Initialize" );
		initializeButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					initializeMethod();
				}
			}
		);	

		residualLabel = new JLabel( "Residual:" );
		residualLabel.setHorizontalAlignment(SwingConstants.LEFT);
		residualDisplayFormat = new DecimalFormat("0.000");
		residualValue = new JLabel( residualDisplayFormat.format(100.0) );
		residualValue.setHorizontalAlignment(SwingConstants.RIGHT);

		iterateButton = new JButton( "Iterate" );
		iterateButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					iterate();
				}
			}
		);
		JButton resetButton = new JButton( "Reset" );
		resetButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					reset();
				}
			}
		);		

		//Now add all the visual components to the controlPanel
		JPanel contextPanel = new JPanel();
		contextPanel.setLayout( new BoxLayout(contextPanel, BoxLayout.X_AXIS) );

		JLabel contextTitle = new JLabel("Solution:");
		contextTitle.setMaximumSize(contextTitle.getPreferredSize());
		contextTitle.setAlignmentY(CENTER_ALIGNMENT);
		contextPanel.add( contextTitle );

		contextPanel.add( Box.createRigidArea(new Dimension(5, 0)) );

		contextCBox.setMaximumSize(contextCBox.getPreferredSize());
		contextCBox.setAlignmentY(CENTER_ALIGNMENT);
		contextPanel.add( contextCBox );

		//initialize the panel containing finite difference system parameters
		JPanel dsParamsPanel = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		dsParamsPanel.add(orderLabel, gbc);
		gbc.gridy = 1;
		dsParamsPanel.add(numPointsLabel, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(1, 5, 1, 0);
		dsParamsPanel.add(orderCBox, gbc);
		gbc.gridy = 1;
		dsParamsPanel.add(numPointsCBox, gbc);

		//initialize the residualPanel
		JPanel residualPanel = new JPanel();		
		residualPanel.setLayout( new BoxLayout(residualPanel, BoxLayout.X_AXIS) );
		residualLabel.setMaximumSize( residualLabel.getPreferredSize() );
		residualLabel.setAlignmentY(CENTER_ALIGNMENT);
		residualPanel.add( residualLabel );

		residualPanel.add( Box.createRigidArea(new Dimension(5, 0)) );

		residualValue.setMaximumSize( residualValue.getPreferredSize() );
		residualValue.setAlignmentY(CENTER_ALIGNMENT);
		residualPanel.add( residualValue );

		//initialize the controlPanel
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout( new BoxLayout( controlsPanel, BoxLayout.Y_AXIS ) );
		controlsPanel.setBorder( BorderFactory.createEmptyBorder(5,0,5,5) );

		JLabel odeLabel = new JLabel("Differential Equation");
		odeLabel.setMaximumSize(odeLabel.getPreferredSize());
		odeLabel.setAlignmentX(CENTER_ALIGNMENT);
		controlsPanel.add(odeLabel);
		controlsPanel.add( Box.createRigidArea(new Dimension(0, 3)) );
		odeCBox.setMaximumSize(odeCBox.getPreferredSize());
		odeCBox.setAlignmentX(CENTER_ALIGNMENT);
		controlsPanel.add(odeCBox);
		controlsPanel.add( Box.createRigidArea(new Dimension(0, 5)) );

		contextPanel.setMaximumSize( contextPanel.getPreferredSize() );
		contextPanel.setAlignmentX( CENTER_ALIGNMENT );
		controlsPanel.add( contextPanel );
		controlsPanel.add( new Box.Filler(new Dimension(0,10), new Dimension(0,10), new Dimension(0,Short.MAX_VALUE)) );
		diffSystemLabel.setMaximumSize( diffSystemLabel.getPreferredSize() );
		diffSystemLabel.setAlignmentX( CENTER_ALIGNMENT );
		controlsPanel.add( diffSystemLabel );
		controlsPanel.add( Box.createRigidArea(new Dimension(0,5)) );
		dsParamsPanel.setMaximumSize( dsParamsPanel.getPreferredSize() );
		dsParamsPanel.setAlignmentX( CENTER_ALIGNMENT );
		controlsPanel.add(dsParamsPanel);
		controlsPanel.add( new Box.Filler(new Dimension(0,10), new Dimension(0,10), new Dimension(0,Short.MAX_VALUE)) );
		initializeButton.setMaximumSize( initializeButton.getPreferredSize() );
		initializeButton.setAlignmentX( CENTER_ALIGNMENT );
		controlsPanel.add( initializeButton );
		controlsPanel.add( new Box.Filler(new Dimension(0,10), new Dimension(0,10), new Dimension(0,Short.MAX_VALUE)) );
		
		// Fixing the preferred size at the initial text width stops the BoxLayout from resizing as
		// the residual text changes.
		residualPanel.setPreferredSize(residualPanel.getPreferredSize());
		residualPanel.setMaximumSize( residualPanel.getPreferredSize() );
		residualPanel.setAlignmentX( CENTER_ALIGNMENT );
		controlsPanel.add( residualPanel );
		controlsPanel.add( Box.createRigidArea(new Dimension(0,5)) );
		iterateButton.setMaximumSize( iterateButton.getPreferredSize() );
		iterateButton.setAlignmentX( CENTER_ALIGNMENT );
		controlsPanel.add( iterateButton );		
		controlsPanel.add( new Box.Filler(new Dimension(0,10), new Dimension(0,10), new Dimension(0,Short.MAX_VALUE)) );		
		resetButton.setMaximumSize( resetButton.getPreferredSize() );
		resetButton.setAlignmentX( CENTER_ALIGNMENT );
		controlsPanel.add( resetButton );
		controlsPanel.add(Box.createVerticalGlue());
		
		//piece together the Main Panel
		JPanel mainPanel = new JPanel( new BorderLayout() );
		mainPanel.add(gf, BorderLayout.CENTER);
		mainPanel.add(controlsPanel, BorderLayout.EAST);
		return mainPanel;
	}
				
	/**
   * I assign a color to the residual value: blue when it is no better than the
   * initial residual, red when it is almost 0, and shades in between otherwise.
   */
  private Color getResidualColor( double res )
  {
  	if (res >= initialResidual) return Color.blue;
  	// percent is the fractional reduction from the initial residual, and raising it to the 4th
  	// power keeps colours near blue until the residual drops a lot. Example: a residual of half
  	// the initial gives 0.5^4 = 0.0625, so red = round(32 - 0.5) = 32.
  	double percent = 1.0 - (res / initialResidual);
  	percent = Math.pow(percent, 4.0) / 1.0;
  	// A result of exactly 1.0 happens only when res is 0.
  	if (percent == 1.0) return Color.red;
  	// The colour runs from blue toward magenta for percent in [0, 0.5), then from magenta toward
  	// red. The -0.5 before rounding keeps each channel at or below 255.
  	if (percent < 0.5) return new Color((int) Math.round(512.0*percent - 0.5), 0,
			255); else return new Color(255, 0, 255 -
			(int) Math.round(512.0*(percent - 0.5) - 0.5));
  }


	//CONSTRUCTORS
	public FinDiff()
	{
		add(buildMainPanel());
		// Loads the initially selected equation and its context into the graph and the controls.
		updateODE();
	}
		
	//METHODS
	private void initializeMethod()
	{
		initializeButton.setEnabled(false);
		numPointsCBox.setEnabled(false);
		orderCBox.setEnabled(false);
		numPointsLabel.setEnabled(false);
		orderLabel.setEnabled(false);
		diffSystemLabel.setEnabled(false);
		//perform preliminary calculations
		Point2D iPoint = ode.getContext().getStartBoundaryPoint();
		Point2D fPoint = ode.getContext().getEndBoundaryPoint();

    int order = ((Integer) orderCBox.getSelectedItem()).intValue();
    
		system = new DifferenceSystem( ode, iPoint.getX(), fPoint.getX(), iPoint.getY(),
    							fPoint.getY(), order );
    // The endpoints come from the boundary points, so the guess covers only the interior points:
    // mesh points minus 2.
    double[] startGuess = ode.getContext().getFDStartGuess(((Integer) numPointsCBox.getSelectedItem()).intValue() - 2);

		x = new Matrix(startGuess, startGuess.length);
		// This is the only full Jacobian approximation. Every later iterate updates it with the
		// Broyden formula instead of recomputing it.
		broydenB = system.approxJacob(x);  //performs the initial 'one-time' calculation for the Broyden's method
                                       		//approximation algorithm
                                        
                                                          
		f = system.evaluate( x );
												
		// The value is kept as the reference that getResidualColor scales all later residuals
		// against.
		initialResidual = residual();
      
		//add the starting guess to the display
		gf.addFunction( makePLF(x), Color.blue );
		gf.repaint();

		//initialize display of residual value
		if ( initialResidual < 999.995 )
		{
			residualValue.setText( residualDisplayFormat.format( initialResidual ) );
		} else residualValue.setText( "> 1000" );
		residualValue.setEnabled( true );
		residualLabel.setEnabled( true );
		iterateButton.setEnabled( true );
	}
	
	private void iterate()
	{
    Matrix s = null;
    try { 
      // Solves B*s = -f for the quasi-Newton step. Jama throws a RuntimeException when B is
      // singular; the step is then abandoned and x, f and B stay unchanged.
      s = broydenB.solve( f.uminus() );
    } catch ( RuntimeException singular ) { return; }
    // After an exact solve the Broyden update divides by s^T s = 0; the next step is then NaN and
    // is skipped, as in Colloc.
    if ( Double.isNaN(s.get(0,0)) || Double.isInfinite(s.get(0,0)) ) return;
    x = x.plus(s);

    Matrix nextF = system.evaluate( x ),
    			 y = nextF.minus(f);

    // Broyden rank-one update B += (y - B*s) s^T / (s^T s), so that the new B maps the last step s
    // exactly onto the observed change y in f. It must use the old f, so f is replaced only after
    // this line.
    broydenB = broydenB.plus( ((y.minus( broydenB.times(s) ).times( s.transpose() )).times( 1.0/( s.transpose().times(s).get(0,0) ) ) ));
    f = nextF;
    
    double res = residual();
    if ( res < 999.995 )
    {
    	residualValue.setText( residualDisplayFormat.format(res) );
    } else
    	residualValue.setText( "> 1000" );
      
    gf.addFunction( makePLF(x), getResidualColor(res) );
		gf.repaint();
	}

	private PLF makePLF( Matrix interiorPointValues )
	{
		// Each value is placed as interior point i+1. The boundary points come directly from the
		// context, so the curve always passes through them.
		double[] pVals = interiorPointValues.getColumnPackedCopy();
		Point2D iPoint = ode.getContext().getStartBoundaryPoint();
		Point2D fPoint = ode.getContext().getEndBoundaryPoint();

    //figure out how space mesh points	
    double meshSp = (fPoint.getX() - iPoint.getX()) / (pVals.length + 1);

		ArrayList pList = new ArrayList();
		pList.add(iPoint);
		for (int i = 0; i < pVals.length; i++) pList.add( new Point2D.Double( iPoint.getX() + meshSp*(i + 1), pVals[i]) );
		pList.add(fPoint);
		return new PLF( pList);
	}

	private void reset()
	{
		iterateButton.setEnabled(false);
		residualLabel.setEnabled(false);
		// Clears the residual display and the graph, then re-enables the system parameters so that
		// the next Initialize uses new values.
		residualValue.setText(residualDisplayFormat.format(0));
		residualValue.setEnabled(false);
		gf.reset();
		gf.repaint();
		diffSystemLabel.setEnabled(true);
		orderLabel.setEnabled(true);
		numPointsLabel.setEnabled(true);
		orderCBox.setEnabled(true);
		numPointsCBox.setEnabled(true);
		initializeButton.setEnabled(true);
	}
	
	/**
	 * I return the norm of f(x)
	 */
	private double residual()
	{
		Matrix r = system.evaluate(x);
		double rSqr = 0;
		// The Euclidean norm of f(x). It re-evaluates the system instead of reusing the field f.
		for (int i = 0; i < r.getRowDimension(); i++) rSqr += r.get(i,0)*r.get(i,0);
		return Math.sqrt(rSqr);
	}

	/**
	 * I make sure that the interface is simultaneously aware of the selected function and it's data.
	 */
	private void updateContext()
	{
		gf.setParameters(ode.getContext().getGraphParameters("findiff"));
		gf.setBoundaryPoints(ode.getContext().getStartBoundaryPoint(),
													ode.getContext().getEndBoundaryPoint());
		reset();
	}
				
	private void updateODE()
	{
		if ( ode != odeCBox.getSelectedItem() )
		{
			ode = (BVP) odeCBox.getSelectedItem();
			//we can safely execute the lines below if we remove the
			//ActionListener until we are done
			contextCBox.removeActionListener(contextAL);
			//update the contexts
			BVP.Context[] contexts = ode.getValidContexts();
			contextCBox.setModel(new IntegerRangeComboBoxModel(1, contexts.length));
			//try to find the appropriate context in the list of contexts
			BVP.Context selectedContext = ode.getContext();
			int contextIndex = -1;
			for (int i = 0; i < contexts.length; i++)
			{
				if (selectedContext == contexts[i])
				{
					contextIndex = i;
					break;
				}
			}
			// When the current context is not among the valid ones, the first valid context is
			// both selected and applied, keeping the box and the ode in agreement.
			if (contextIndex < 0) {
				contextCBox.setSelectedIndex(0);
				ode.setContext(ode.getValidContexts()[0]);
			}
			else 
			{
				contextCBox.setSelectedIndex(contextIndex);
			}
			contextCBox.addActionListener(contextAL);
		}
		// This runs even when the ode is unchanged, so the graph parameters and the boundary
		// points are always refreshed and the method is reset.
		updateContext();
	}
}
