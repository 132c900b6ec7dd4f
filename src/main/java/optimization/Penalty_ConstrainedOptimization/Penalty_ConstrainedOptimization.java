package optimization.Penalty_ConstrainedOptimization;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import Jama.Matrix;

import NonlinearParser.Function;
import NonlinearParser.Variable;
import NonlinearParser.VariableSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Demo panel for penalty-based constrained minimization. It acts as the ChangeListener of the rho
 * slider.
 */
public class Penalty_ConstrainedOptimization extends JPanel implements ChangeListener{
	public final String POINT_NAME = "xyPoint";
	public final String ARROW_NAME = "arrow";
	public final String MIN_POINT_NAME = "minPoint";
	public final String S_NAME = "S";

	private final Color backgroundColor = Color.white;
	private final int POINT_RADIUS = 4;

	//for the JTable (the iteration display)
	private final int COLUMN_K=0;
	private final int COLUMN_X=1;
	private final int COLUMN_RHO=2;

	public final Point2D.Double originPoint = new Point2D.Double(0,0);

	//Major Components, these are what the user will work with most of the time
	ContourPanel contourPanel;
	LegendPanel legendPanel;
	InputPanel inputPanel;
	private StepsPanel stepsPanel;
	private ButtonPanel buttonPanel;
	private InfoTable infoTable;
	private JScrollPane iScroll;


	public Point2D.Double xyPoint;
	public Point2D.Double previous_xyPoint;
	public Point2D.Double initialVector;
	public Point2D.Double S;
	public Point2D.Double gradient;

	private Color phiColor;
	private Color gColor;
	private Color xyColor;
	private Color previous_xyColor;

	private static JFrame mainFrame= null;
	private Dimension size = new Dimension(750, 660);

	//store our values, for plotting and for report
	private ArrayList guesses;
	private ArrayList rhoValuesConsidered;

	public Penalty_ConstrainedOptimization() {
		Globals.initializeGlobals();

		xyPoint		= null;
		initialVector	= null;

		phiColor = Color.blue;
		gColor = Color.red;
		xyColor = new Color(0,128,0);
		previous_xyColor = Color.orange;

		guesses = new ArrayList();
		rhoValuesConsidered = new ArrayList();

		stepsPanel = new StepsPanel(this);
		contourPanel = createContourPanel();
		legendPanel = createLegendPanel();
		buttonPanel = new ButtonPanel(this);
		inputPanel = new InputPanel();
		infoTable = new InfoTable(this);

		inputPanel.addSliderListener(this);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.add(legendPanel);
		rightPanel.add( Box.createVerticalStrut(20) );
		rightPanel.add(stepsPanel);
		rightPanel.add( Box.createVerticalStrut(20));
		rightPanel.add( buttonPanel );
		rightPanel.add( Box.createVerticalStrut(20));
		rightPanel.add(inputPanel);

		JPanel topPanel = new JPanel();
		topPanel.add(contourPanel);
		topPanel.add(rightPanel);

		JPanel infoTablePanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 0, 0) );
		infoTablePanel.setBorder( BorderFactory.createEmptyBorder(0, 5, 5, 5) );
		infoTable.setPreferredScrollableViewportSize( 
				new Dimension(500, infoTable.getRowHeight() * 4) );
		iScroll = new JScrollPane(infoTable);
		iScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		infoTablePanel.add(iScroll);

		//set up this panel
		setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
		add(topPanel);
		add(infoTablePanel);
	}


	private ContourPanel createContourPanel(){

		// There are three function slots: 0 is f, 1 is g and 2 is phi rho. Slot 2 is hidden and f
		// is not plotted on its own.
		ContourPanel contourPanel = new ContourPanel(new PanelMouseListener(this), 3);
		contourPanel.setEnabledClearButton(false);
		contourPanel.setEnabledPlotButton(false);
		contourPanel.setCanvasSize(400,400);

		//f(x,y) is black
		Color[] colors = new Color[3];
		colors[0] = Color.black;
		colors[1] = gColor;
		colors[2] = phiColor;
		contourPanel.setFunctionColors(colors);
		contourPanel.setFunctionLabel(0, "f(x,y) =");
		contourPanel.setFunctionLabel(1, "g(x,y) =");
		contourPanel.setVisibleFunction(2,false);

		contourPanel.setFunctionPlotEnabled(0, false);

		contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

		return contourPanel;
	}

	private LegendPanel createLegendPanel(){
		LegendPanel legendPanel = new LegendPanel("Legend", 20);

		//create all labels
		AttributedString x_kLabel = new AttributedString("Xk");
		x_kLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
		x_kLabel.addAttribute(TextAttribute.FONT, Globals.subscriptFont, 1, 2);

		//Xk-1
		AttributedString previous_x_kLabel = new AttributedString("Xk-1");
		previous_x_kLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
		previous_x_kLabel.addAttribute(TextAttribute.FONT, Globals.subscriptFont, 1, 4);

		AttributedString fLabel = new AttributedString("Φρ(x,y)");
		fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
		fLabel.addAttribute(TextAttribute.FONT, Globals.subscriptFont, 1, 2);

		AttributedString gLabel = new AttributedString("g(x,y)");
		gLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);

		//add all points
		legendPanel.addCircleMarker(7, xyColor, x_kLabel);//the final xy
		legendPanel.addCircleMarker(7, previous_xyColor, previous_x_kLabel);//previous xy
		legendPanel.addLineMarker(30,phiColor, fLabel);//for the penalty function phi rho
		legendPanel.addLineMarker(30,gColor, gLabel);//for g the constraint function

		return legendPanel;
	}

	public static void main(String[] args) {
		mainFrame = new JFrame();
		mainFrame.setTitle("Penalty Constrained Optimization");
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		Penalty_ConstrainedOptimization penaltyConstrainedOptimizationApplet = new Penalty_ConstrainedOptimization();
		mainFrame.getContentPane().add(penaltyConstrainedOptimizationApplet);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}


	/**
	 * Resets just about everything except the functions
	 */
	public void reset(){
		//the next setInitialVector moves the current point, even to the same start
		initialVector = null;
		//MinPoint remains unchanged
		inputPanel.resetRho();
		stepsPanel.reset();
		clearArrayLists();
		infoTable.reset();
		contourPanel.clearGraphicsVector();
		previous_xyPoint = null;

	}

	public void setXYPointToCurrentVector() {
		Point2D.Double currentVector = inputPanel.getInitialVector();
		xyPoint = currentVector;
		initialVector = currentVector;
		removeGraphicsObject(POINT_NAME);
		addGraphicsPoint(currentVector, xyColor, POINT_NAME);
		repaint();
	}


	/**
	 * refresh() is similar to setXYPointToCurrentVector(),
	 * but it also replots phi rho and redraws the current and previous points.
	 */
	public void refresh() {
		Point2D.Double initialPoint = inputPanel.getInitialVector();

		setInitialVector( initialPoint );

		replotPhiRho();

		updatePointGraphics();
	}

	/**
	 * Returns to step 1 with the default rho and replots phi rho for that rho.
	 */
	public void restart(){
		this.stepsPanel.reset();

		inputPanel.resetRho();

		replotPhiRho();

		stepsPanel.stepNumber = 1;
	}


	/**
	 * Sets the initial vector.
	 * 
	 * @param newInitialVector - the new initial vector
	 */
	public void setInitialVector( Point2D.Double newInitialVector ){
		//display
		inputPanel.setXY(newInitialVector);

		//only move the current point when a different point is selected
		if( !newInitialVector.equals(this.initialVector) ){
			xyPoint = newInitialVector;
		}

		initialVector = newInitialVector;

		removeGraphicsObject(POINT_NAME);//remove the old point from screen
		//plot a new one on the screen
		addGraphicsPoint(newInitialVector, xyColor, POINT_NAME);

		repaint();
	}

	/**
	 * Takes the initial point from the input panel and starts the demo again.
	 */
	public void refreshValues(){
		Point2D.Double initialPoint = inputPanel.getInitialVector();
		setInitialVector( initialPoint );
		startDemo();
		repaint();
	}

	public void setFunctions(String[] functions){
		// do *not* replot them, since that will mean the user will have to
		// calculate again
		contourPanel.setFunctions(functions);
	}

	public void increaseRho(){
		inputPanel.increaseRho();
	}


	public void calculatePhiRhoMinimum(){

		try{

			//this the function f(x,y)
			String functionStringF = contourPanel.getFunctionString(0);
			String functionStringG = contourPanel.getFunctionString(1);

			//This is the function phi
			String functionStringPhiRho = functionStringF + "+0.5*" + getRhoString() + "*(" + functionStringG + ")^2";

			Function functionPhiRho = new Function(functionStringPhiRho);
			// Variables are declared in x, y order so that NelderMeadComponent's array index 0
			// binds to x and index 1 to y.
			VariableSet vars = new VariableSet();
			vars.add(new Variable("x"));
			vars.add(new Variable("y"));
			functionPhiRho.setVariables(vars);

			NelderMeadComponent nmComponent = new NelderMeadComponent(functionPhiRho);

			// If xyPoint is null, findMinimum throws and the catch below prints it, after
			// previous_xyPoint has already been overwritten.
			previous_xyPoint =  xyPoint;
			xyPoint = nmComponent.findMinimum(xyPoint);
			// Each minimum is appended so the history of guesses is kept for plotting and the
			// table.
			guesses.add( xyPoint );
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Replots phiRho.
	 */
	public void replotPhiRho(){
		String rhoString = getRhoString();
		String[] functionStrings = new String[3];
		functionStrings[0] = contourPanel.getFunctionString(0);
		functionStrings[1] = contourPanel.getFunctionString(1);

		functionStrings[2] = functionStrings[0] + "+0.5*" + rhoString + "*(" + functionStrings[1] + ")^2";
		contourPanel.setFunctions(functionStrings);

		contourPanel.doPlot();
	}


	/**
	 * Updates the color and the name of the points
	 */
	public void updatePointGraphics(){
		// "xyPoint" is the same string as POINT_NAME, so this call also addresses the marker
		// placed by setInitialVector. Null points are skipped by addGraphicsPoint.
		contourPanel.removeGraphicsObject("previous_xyPoint");
		contourPanel.removeGraphicsObject("xyPoint");

		addGraphicsPoint(previous_xyPoint, previous_xyColor, "previous_xyPoint");
		addGraphicsPoint(xyPoint, xyColor, "xyPoint");

	}

	public void startDemo() {
		contourPanel.removeGraphicsObject(POINT_NAME);
		stepsPanel.start(1);

		contourPanel.doPlot();

		addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
		setCursor(Globals.defaultCursor);
	}

	public void DisplayNewInfoTableRow(){
		infoTable.displayNewRow();

		//Scroll down to the select cell.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
			}
		});
	}


	/**
	 * Removes each element of the ArrayLists.
	 */
	public void clearArrayLists(){
		guesses.clear();
		rhoValuesConsidered.clear();
	}
	ArrayList getGuesses(){return guesses;}
	ArrayList getRhoValues(){return rhoValuesConsidered;}


	/**
	 * Adds the present value of Rho to the ArrayList containing
	 * all previous rho values.
	 */
	public void setRho(){ rhoValuesConsidered.add(new Double(getRhoDouble())); }

	/* Vector operations on points */

	public Point2D.Double scalarMultiplyVector(double value, Point2D.Double p){
		return new Point2D.Double(value*p.x, value*p.y);
	}

	public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2){
		return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
	}

	/**
	 * Adds a new graphics point to the graph and sets it name and color.
	 * A null argument will cause us to do nothing
	 */
	public void addGraphicsPoint( Point2D.Double xy, Color pointColor, String name ){
		if(xy != null){
			contourPanel.addGraphicsPoint( xy, pointColor, POINT_RADIUS, name );
		}
	}

	/**
	 * Removes and returns a GraphicsComponent matching the passed name.
	 * @param name - the name of the graphics component
	 * @return The graphics component that was removed from the panel.
	 */
	public GraphicsComponent removeGraphicsObject( String name ){
		return contourPanel.removeGraphicsObject(name);
	}

	/**
	 * Removes all GraphicsComponents matching the passed name.
	 * @param name - the name of the graphics components
	 * @return the result reported by the contour panel.
	 */
	public boolean removeAllGraphicsObjectsByName( String name ){
		return contourPanel.removeAllGraphicsObjectsByName(name);
	}


	/**
	 * Takes a Point2D.Double, creates a matrix with the values of the points
	 * and returns that matrix.
	 */
	public Matrix formMatrix(Point2D.Double point){

		// Builds a 2x1 column vector with x in row 0 and y in row 1.
		double[][] pointValues = new double[2][1];

		pointValues[0][0] = point.x;
		pointValues[1][0] = point.y;

		return new Matrix(pointValues);
	}

	public void repaintAll() {
		contourPanel.repaint();
		stepsPanel.repaint();
		repaint();
	}

	/**
	 * The same fixed size is returned as preferred, minimum and maximum, so layouts cannot resize
	 * the panel.
	 */
	public Dimension getPreferredSize(){return size; }
	public Dimension getMinimumSize(){ return size; }
	public Dimension getMaximumSize(){ return size; }

	public void setEnabledSlider(boolean flag){ inputPanel.setEnabledSlider(flag); }

	/**
	 * Slider -4 or below gives 0, -3 gives 0.001, 2 gives 100, and 5 or above gives 10000.
	 */
	private double computeRho(int sliderValue) {
		// 0 below -3, otherwise 10^sliderValue capped at 10^4
		double newRho = 10000;
		if(sliderValue < -3) newRho = 0;
		else if(sliderValue < 5) newRho = ( Math.pow(10, sliderValue) );
		return newRho;
	}

	private String getRhoString(){
		// If reading the field throws a runtime exception, rho is taken as "1".
		try{
			return inputPanel.rhoTextField.getText();
		}catch(RuntimeException e){
			return "1";
		}
	}
	private double getRhoDouble(){
		return inputPanel.getRhoValue();
	}


	public void stateChanged(ChangeEvent changeEvent) {
		// Convert the slider value to rho
		// then set the rho textfield.
		inputPanel.setRho( computeRho(inputPanel.getSliderValue()) );

		// there will be an exception if we are trying to adjust the slider without
		// having anything there
		try{
			// Any exception here is swallowed so moving the slider never fails when nothing is
			// drawn yet.
			removeAllGraphicsObjectsByName(S_NAME);
			repaint();
		}catch(Exception e){}
	}
}
