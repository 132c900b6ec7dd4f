/*
 * Shows the six steps of a Gauss-Newton iteration as a clickable checklist, with one step
 * highlighted and marked by a bullet. Pressing the highlighted step or the NEXT label runs that
 * step through the parent GaussNewton object, which computes, prints and draws the results, and
 * then moves the highlight on. Step 5 wraps back to step 1, and step 0 has no action. stepNumber
 * is -1 until start is called, and reset returns to that state. The hover handlers recolor only
 * the current step or the NEXT label.
 */
package optimization.GaussNewton;

import FormattedComponents.FormattedLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StepsPanel extends JPanel implements
	MouseListener, MouseMotionListener{

	/**
	 * The GaussNewton object whose fields each step reads and whose methods each step calls.
	 */
	GaussNewton parent;
	/**
	 * Index of the highlighted step, or -1 when not started; the mouse handlers index stepLabels
	 * with it.
	 */
	int stepNumber;
	/**
	 * Count of completed x updates, pre-incremented in step 5 and passed to parent.setK; only
	 * reset sets it back to 0.
	 */
	int iterationCounter;
	FormattedLabel[] stepLabels;
	FormattedLabel separatorLabel, nextLabel;
	JLabel[] bulletLabels;
	Box[] labelBoxes;
	Box separatorBox, nextBox;
	String[] basicStepStrings;
	boolean pointSelected;
	Point2D.Double tempXYpoint;

	final Color nextStepButtonColor 	= new Color(150,0,0);
	final Color backgroundColor 			= new Color(180, 180, 255);
	final Color bulletColor 					= new Color(100, 100, 200);
	/**
	 * Same as bulletColor, so the current step's text matches its bullet.
	 */
	final Color currentStepColor 			= bulletColor;
	final Color hoverColor 						= new Color(0, 0, 220);
	final Color hoverBackgroundColor 	= new Color(200, 200, 200);
	final Color nextHoverColor 				= new Color(230, 0, 0);
	final Color baseColor 						= Color.black;
	
	boolean changed=false;
	
	private final String nextString = ">> NEXT >>";				// string of the mouse button
	private final String separator = "---------------------";
	private ImageIcon bulletIcon, hiddenBulletIcon;
	/**
	 * Gates NEXT presses and NEXT hover highlighting; the constructor and start set it to true.
	 */
	private boolean nextButtonEnabled;

	/**
	 * Sizes every per-step array, so it must match the number of labels built in the constructor.
	 */
	private final int numberOfSteps = 6;
	/**
	 * Matches the step that step 5 returns to in executeStep.
	 */
	public final int firstLoopStep = 1;
	
	public StepsPanel(GaussNewton parentClass){	
		parent 				= parentClass;
		pointSelected 	= false;
		iterationCounter = 0;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		setBackground(backgroundColor);
		nextButtonEnabled = true;

		basicStepStrings = new String[numberOfSteps];
		basicStepStrings[0] = "Choose initial guess x";									// step 0 
		basicStepStrings[1] = "Evaluate residual norm";									// step 1  
		basicStepStrings[2] = "g = grad(r)";											// step 2
		basicStepStrings[3] = "Compute Jacobian J";										// step 3
		basicStepStrings[4] = "Solve J s \u2248 -g for s";								// step 4      // \u2248 = "approximately=" 
		basicStepStrings[5] = "x = x + s";												// step 5
		
		bulletIcon = createBulletIcon(bulletColor);
		// Drawn entirely in the background color, so it is invisible but keeps the 10-pixel width,
		// and step text does not shift when the bullet moves.
		hiddenBulletIcon = createBulletIcon(backgroundColor);
			
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		/// initialize steps' labels
		stepLabels = new FormattedLabel[numberOfSteps];
		
		// Each styled label takes parallel arrays of text pieces and style names of equal length,
		// for example "x" in bold after a regular prefix.
		String[] labelString0 = {	 "Choose initial guess ", "x" };
		String[] labelStyles0 = {"regular", "bold"};
		stepLabels[0] = new FormattedLabel(labelString0, labelStyles0);
		stepLabels[1] = new FormattedLabel(basicStepStrings[1]);
		
		String[] labelString2 = {	   "g", " = ", "grad", "(", "r", ")" };   
		String[] labelStyles2 = {"bold", "regular",  "bold",     "regular", "bold",   "regular"};
		stepLabels[2] = new FormattedLabel(labelString2, labelStyles2);

		String[] labelString3 = {"Compute Jacobian ", "J" };
		String[] labelStyles3 = {        "regular","bold"}; 
		stepLabels[3] = new FormattedLabel(labelString3, labelStyles3);

		String[] labelString4 = {"Solve ", "J s", " \u2248 -", "g",  " for ", "s" };
		String[] labelStyles4 = {"regular",     "bold",    "regular",  "bold",  "regular",  "bold" }; 
		stepLabels[4] = new FormattedLabel(labelString4, labelStyles4);

		String[] labelString5 = {	   "x", " = ", "x", " + ", "s" };
		String[] labelStyles5 = {"bold", "regular",  "bold",     "regular", "bold"  };
		stepLabels[5] = new FormattedLabel(labelString5, labelStyles5);
		
		labelBoxes = new Box[numberOfSteps];
		bulletLabels = new JLabel[numberOfSteps];
		for (int i=0;i<numberOfSteps;++i) {
			// The panel listens to every step label, so the handlers receive the label as the
			// event source.
			stepLabels[i].addMouseListener( this);  
			stepLabels[i].addMouseMotionListener( this);  
			
			// create labels to show bullets next to the steps
			bulletLabels[i] = new JLabel(hiddenBulletIcon);
			
			// create box for each labels
			labelBoxes[i] = Box.createHorizontalBox();
			labelBoxes[i].add(bulletLabels[i]);
			labelBoxes[i].add(stepLabels[i]);
			// The glue pushes the bullet and the text to the left edge.
			labelBoxes[i].add( Box.createHorizontalGlue() );		
			
			// add box to main panel
			add(labelBoxes[i]);
		}
		
		/// make separator and next labels
		separatorLabel 	= new FormattedLabel( separator, "largebold" );
		separatorLabel.setForeground( Color.gray );
		// Caps the width at the preferred width so BoxLayout does not stretch the label across the
		// panel.
		separatorLabel.setMaximumSize( separatorLabel.getPreferredSize() );
	
		nextLabel 	= new FormattedLabel( nextString, "largebold" );
		nextLabel.setForeground( nextStepButtonColor );
		// Uses the separator's preferred size, so NEXT is capped to the same maximum as the
		// separator.
		nextLabel.setMaximumSize( separatorLabel.getPreferredSize() );
			
		nextLabel.addMouseListener( this ); 
		nextLabel.addMouseMotionListener( this ); 

		/// create boxes for separator and next labels
		separatorBox = Box.createHorizontalBox();
		nextBox 		 = Box.createHorizontalBox();
			
		separatorBox.add(separatorLabel);
		separatorBox.add(Box.createGlue());
			
		nextBox.add(nextLabel);
		nextBox.add(Box.createGlue());
					
		/// add boxes to main panel
		add(separatorBox);
		add(nextBox);
		
		/// reset step number to -1 (not started)
		stepNumber = -1;
	
		// Prints the panel's preferred size to standard error.
		System.err.println(getPreferredSize());
	}
		
	
	/// create bullet icon
	private ImageIcon createBulletIcon(Color _bulletColor){
		// A 10x10 image cleared to the panel background, with a 9x9 circle outline and a 4x4
		// filled dot at (3,2).
		BufferedImage bulletImage = new BufferedImage(10,10, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2d = bulletImage.createGraphics();
		graphics2d.setBackground(backgroundColor);
		graphics2d.clearRect(0,0,10,10);
		graphics2d.setColor(_bulletColor);
		graphics2d.drawOval(0,0,9,9);
		graphics2d.fillOval(3,2,4,4);

		return new ImageIcon(bulletImage);
	}
	
	/// start steps panel
	public void start(int initialStepNumber){
		// reset everything
		stepNumber = initialStepNumber;
		for (int i=0;i<numberOfSteps;++i){
			stepLabels[i].setForeground(baseColor);
			stepLabels[i].setTransparent(true);
			stepLabels[i].setCursor( Globals.defaultCursor );
			stepLabels[i].setBackground( backgroundColor );
			bulletLabels[i].setIcon(hiddenBulletIcon);
		}
		nextLabel.setForeground(nextStepButtonColor);
		nextLabel.setTransparent(true);
		nextLabel.setCursor( Globals.defaultCursor );
		nextLabel.setBackground(backgroundColor);
		nextButtonEnabled = true;
		
		// mark the initial step as current step
		stepLabels[stepNumber].setForeground( currentStepColor );
		stepLabels[stepNumber].setTransparent(true);
		stepLabels[stepNumber].setBackground( backgroundColor );
		stepLabels[stepNumber].setCursor( Globals.handCursor );
		bulletLabels[stepNumber].setIcon(bulletIcon);
		
		nextLabel.setCursor( Globals.handCursor );
		
		repaint();

	}		


	
	/**
	 * Returns '+' for zero and for positive values; NaN fails n>=0 and gives '-'.
	 */
	public char sign(double n){
		if (n>=0){
			return '+';
		}
		else{
			return '-';
		}
	}

	/// reset steps panel
	public void reset(){
		iterationCounter = 0;
		stepNumber = -1;
		for (int i=0;i<numberOfSteps;++i){
			stepLabels[i].setForeground(baseColor);
			stepLabels[i].setTransparent(true);
			stepLabels[i].setCursor( Globals.defaultCursor );
			stepLabels[i].setBackground( backgroundColor );
			bulletLabels[i].setIcon(hiddenBulletIcon);
		}
		nextLabel.setForeground(nextStepButtonColor);
		nextLabel.setTransparent(true);
		nextLabel.setCursor( Globals.defaultCursor );
		nextLabel.setBackground(backgroundColor);
		
		repaint();
	}
	
	/**
	 * Clears the previous step's highlight before marking _step. It repaints through the parent
	 * because the steps also change drawings outside this panel.
	 */
	private void changeCurrentStep(int previousStep, int _step){
			stepLabels[previousStep].setForeground(baseColor);
			stepLabels[previousStep].setTransparent(true);
			stepLabels[previousStep].setBackground(backgroundColor);
			stepLabels[previousStep].setCursor(Globals.defaultCursor);
			bulletLabels[previousStep].setIcon(hiddenBulletIcon);
			stepNumber = _step;
			stepLabels[stepNumber].setForeground(currentStepColor);
			stepLabels[stepNumber].setTransparent(true);
			stepLabels[stepNumber].setBackground(backgroundColor);
			stepLabels[stepNumber].setCursor(Globals.handCursor);
			bulletLabels[stepNumber].setIcon(bulletIcon);
			parent.repaintAll();
	}
	

	/**
	 * Each case runs only when stepNumber equals its own number, so a call can advance at most one
	 * step. There is no case 0, so step 0 does nothing here.
	 */
	private void executeStep(int stepNum){
		switch(stepNum){
		// evaluate residual norm of the objective function 
		case 1:
			if (stepNumber == 1){	
				parent.evaluateResidualNorm();
				changeCurrentStep(1,2);	
			}
			break;
		// compute negative gradient
		case 2:
			if (stepNumber == 2){	
				parent.computeNegativeGradient();
				// Draws an arrow from x to x + negGradient, named "Grad" so step 5 can remove it.
				parent.addGraphicsArrow(parent.xyPoint, 
				parent.addVectors(parent.xyPoint, parent.negGradient), 
						parent.gradientArrowColor,
						"Grad");
				changeCurrentStep(2,3);
			}
			break;
		// compute value of jacobian
		case 3:
			if (stepNumber == 3){
				parent.outputJacobian();
				changeCurrentStep(3,4);
			}
			break;
		// compute Gauss-Newton solution
		case 4:
			if (stepNumber == 4){
				parent.computeGaussNewton();
				// Draws an arrow from x to x plus the Gauss-Newton step, named "GN" for removal in
				// step 5.
				parent.addGraphicsArrow(parent.xyPoint, 
				parent.addVectors(parent.xyPoint, parent.gaussNewton),
						parent.sArrowColor,
						"GN");
				changeCurrentStep(4,5);
			}
			break;
		// update x
		case 5:	
			// Moves x by parent.S, then passes the incremented counter to setK, so the first
			// update reports 1. It then removes the old point and this iteration's arrows, draws a
			// line from previous_xyPoint to the new xyPoint, and redraws the point.
			if (stepNumber ==5){

				/// remove step arrow
				parent.removeAllGraphicsObjectsByName("S");
				/// update current x
				parent.setX(parent.addVectors(parent.xyPoint, parent.S));

				/// update counter
				parent.setK(++iterationCounter);
				/// remove last point and arrows from the previous iteration
				parent.removeGraphicsObject("xyPoint");
				parent.removeAllGraphicsObjectsByName("S");
				parent.removeAllGraphicsObjectsByName("GN");
				parent.removeAllGraphicsObjectsByName("Grad");
				// Lines named "Previous_Step" are not removed here, so the drawn path accumulates
				// across iterations.
				parent.contourPanel.addGraphicsLine( parent.previous_xyPoint, parent.xyPoint,
				GaussNewton.PREV_STEPS_COLOR, "Previous_Step" );
				/// and draw current x
				parent.addGraphicsPoint( parent.xyPoint, 
					parent.xyColor, "xyPoint");
				
				// Wraps to step 1 rather than 0, so the initial guess step is not repeated.
				changeCurrentStep(5,1);
			}
			break;
		}
	}


	/*
	 * Event listeners
	 * */
	
	public void mousePressed(MouseEvent mouseEvent){
		// Any exception, such as a failed cast or indexing with stepNumber -1, is swallowed.
		// Pressing NEXT or the highlighted step has the same effect; pressing any other step does
		// nothing.
		try {
			FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
			if ( source.equals(nextLabel) && nextButtonEnabled ){ // next button
				executeStep(stepNumber);
			}
			else if ( source.equals(stepLabels[stepNumber]) ){	 // regular steps
				executeStep(stepNumber);
			}
		}
		catch (Exception e) {
		}
	}
	
	public void mouseMoved(MouseEvent mouseEvent){
	}

	public void mouseExited(MouseEvent mouseEvent){
		try {
			FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
			// Restores the NEXT colors only after start; otherwise it falls through to the
			// current-step branch.
			if ( source.equals(nextLabel) && stepNumber != -1 ){ // next button
				nextLabel.setForeground( nextStepButtonColor )  ;
				nextLabel.setBackground( backgroundColor );
			}
			else if ( source.equals(stepLabels[stepNumber]) ) 
			{	 // regular steps
				stepLabels[stepNumber].setForeground( currentStepColor );
				stepLabels[stepNumber].setBackground( backgroundColor );
			}
		}
		catch (Exception e) {
		}
		// Repaints only this panel, whereas mouseEntered repaints through the parent.
		repaint();
	}
	public void mouseEntered(MouseEvent mouseEvent){
		try {
			FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
			// Highlights NEXT on hover only when started and enabled.
			if ( source.equals(nextLabel) && stepNumber != -1 && nextButtonEnabled  ){ // next button
				nextLabel.setForeground( nextHoverColor )  ;
				nextLabel.setBackground( hoverBackgroundColor );
			}
			else if ( source.equals(stepLabels[stepNumber]) ) 
				{	 // regular steps
					// Only the current step gets the hover colors, because it is the only step
					// label that reacts to a press.
					stepLabels[stepNumber].setForeground( hoverColor );
					stepLabels[stepNumber].setBackground( hoverBackgroundColor );
				}
		}
		catch (Exception e) {
		}
		parent.repaintAll();
	}
	/**
	 * Empty bodies required by MouseListener and MouseMotionListener.
	 */
	public void mouseDragged(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}

	
}
