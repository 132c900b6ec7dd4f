package optimization.Ellipsoid;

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

//This strip of components allows selection of Ellipsoid steps
//for execution
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener{

	//indicates the parent of this class
	Ellipsoid parent;
	
	// this is the index of the Ellipsoid step currently being executed
	int stepNumber;
	
	// the index of the loop
	int iterationCounter;
	
	// basic step labels
	// note that these are FormattedLabels, each consisting of several labels with
	// different styles.  It is the label that is responsible for responding to mouse clicks
	FormattedLabel stepLabels[];
	
	//labels for the separator line and the ">> NEXT >>" option
	FormattedLabel separatorLabel, nextLabel;
	
	// the bullet labels are used to highlight the current operations
	// of Ellipsoid
	JLabel bulletLabels[];
	
	//need to use Boxes because the stylized labels from FormattedLabel
	//need some padding - this is only a result of using multiple styles
	Box labelBoxes[];
	Box separatorBox, nextBox;
	
	String basicStepStrings[];
	
	//indicates whether or not a starting point has been selected
	boolean pointSelected;
	
	Point2D.Double tempXYpoint;

	//text of >>NEXT button	
	private final String nextString = ">> NEXT >>";

	// the dash line separating the > NEXT button from the Ellipsoid steps
	private final String separator = "---------------------";
	
	// labels for bullets used to indicate current step
	private ImageIcon bulletIcon, hiddenBulletIcon;
	
	//boolean indicating whether or not the NEXT button is enabled.  
	private boolean nextButtonEnabled;

	//we use 8 steps in Ellipsoid to indicate steps
	private final int numberOfSteps = 8;

	//start step
	public final int initialStep = 0;

	//first step of the loop
	public final int firstLoopStep = 1;
	
	//index of the violated constraint, -1 if none
	private static int violate = -1;
	
	//color for NEXT button
	final Color nextStepButtonColor = new Color(150,0,0);
	
	//color for background 
	final Color backgroundColor = new Color(180,180,255);
	
	//color for bullet displayed over current step
	final Color bulletColor = new Color(100,100,200);
	
	//color for current step
	final Color currentStepColor = bulletColor;
	
	//color for highlighting
	final Color hoverColor = new Color(0, 0, 220);
	
	final Color hoverBackgroundColor = new Color(200,200,200);
	
	//color for highlighted NEXT button
	final Color nextHoverColor = new Color(230,0,0);
	
	//base color for the Ellipsoid steps
	final Color baseColor = Color.black;
	
	//used to track changes
	boolean changed;

	public StepsPanel(Ellipsoid parentClass){
		this.changed = false;
		this.parent = parentClass;
		this.pointSelected = false;

		//the number of iterations elapsed
		this.iterationCounter = 0;
		
		setBorder(new BevelBorder(BevelBorder.RAISED));
		setBackground(backgroundColor);
		nextButtonEnabled = true;

		this.basicStepStrings = new String[numberOfSteps];
		this.basicStepStrings[0] = "Choose initial Ellipsoid";
		this.basicStepStrings[1] = "Evaluate constraints";
		this.basicStepStrings[2] = "If violated";
		this.basicStepStrings[3] = "\t\tg = -grad(b(x,y))";
		this.basicStepStrings[4] = "Else";
		this.basicStepStrings[5] = "\t\tg = -grad(f(x,y))";
		this.basicStepStrings[6] = "Normalize g";
		this.basicStepStrings[7] = "Compute new ellipsoid";

		bulletIcon = createBulletIcon(bulletColor);
		hiddenBulletIcon = createBulletIcon(backgroundColor);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.stepLabels = new FormattedLabel[this.numberOfSteps];

		//Steps: Choose initial Ellipsoid
		String[] labelString0 = new String[1];
		labelString0[0] = "Choose initial Ellipsoid";
		String[] labelStyles0 = new String[1];
		labelStyles0[0] = "regular";
		this.stepLabels[0] = new FormattedLabel(labelString0, labelStyles0);

		//Steps: Evaluate constraints
		String[] labelString1 = new String[1];
		labelString1[0] = "Evaluate constraints";
		String[] labelStyles1 = new String[1];
		labelStyles1[0] = "regular";
		this.stepLabels[1] = new FormattedLabel(labelString1, labelStyles1);

		//Steps: If violated
		String[] labelString2 = new String[1];
		labelString2[0] = "If violated";
		String[] labelStyles2 = new String[1];
		labelStyles2[0] = "regular";
		this.stepLabels[2] = new FormattedLabel(labelString2, labelStyles2);

		//Steps: g = -grad(b(x,y)) 
		String[] labelString3 = new String[5];
		labelString3[0] = "    ";
		labelString3[1] = "g";
		labelString3[2] = " = ";
		labelString3[3] = "grad";
		labelString3[4] = "(b(x, y))";
		
		String[] labelStyles3 = new String[5];
		labelStyles3[0] = "regular";
		labelStyles3[1] = "bold";
		labelStyles3[2] = "regular";
		labelStyles3[3] = "bold";
		labelStyles3[4] = "regular";
		this.stepLabels[3] = new FormattedLabel(labelString3, labelStyles3);
		
		//Steps: Else
		String[] labelString4 = new String[1];
		labelString4[0] = "Else";
		String[] labelStyles4 = new String[1];
		labelStyles4[0] = "regular";
		this.stepLabels[4] = new FormattedLabel(labelString4, labelStyles4);
		
		//Steps: g = -grad(f(x,y)) 
		String[] labelString5 = new String[5];
		labelString5[0] = "    ";
		labelString5[1] = "g";
		labelString5[2] = " = ";
		labelString5[3] = "-grad";
		labelString5[4] = "(f(x,y))";
		
		String[] labelStyles5 = new String[5];
		labelStyles5[0] = "regular";
		labelStyles5[1] = "bold";
		labelStyles5[2] = "regular";
		labelStyles5[3] = "bold";
		labelStyles5[4] = "regular";
		this.stepLabels[5] = new FormattedLabel(labelString5, labelStyles5);
		
		String[] labelString6 = new String[2];
		labelString6[0] = "Normalize ";
		labelString6[1] = "g";
		String[] labelStyles6 = new String[2];
		labelStyles6[0] = "regular";
		labelStyles6[1] = "bold";
		this.stepLabels[6] = new FormattedLabel(labelString6, labelStyles6);
		
		String[] labelString7 = new String[1];
		labelString7[0] = "Compute new ellipsoid";
		String[] labelStyles7 = new String[1];
		labelStyles7[0] = "regular";
		this.stepLabels[7] = new FormattedLabel(labelString7, labelStyles7);

		this.labelBoxes = new Box[numberOfSteps];
		this.bulletLabels = new JLabel[numberOfSteps];
		
		//adds listeners to steps
		for(int i = 0; i < numberOfSteps; i++){
			stepLabels[i].addMouseListener(this);
			stepLabels[i].addMouseMotionListener(this);
			this.bulletLabels[i] = new JLabel(this.hiddenBulletIcon);
			labelBoxes[i] = Box.createHorizontalBox();
			labelBoxes[i].add(bulletLabels[i]);
			labelBoxes[i].add(stepLabels[i]);
			labelBoxes[i].add(Box.createHorizontalGlue());
			add(labelBoxes[i]);
		}

		this.separatorLabel = new FormattedLabel(this.separator, "largebold");
		this.separatorLabel.setForeground(Color.gray);
		separatorLabel.setMaximumSize(this.separatorLabel.getPreferredSize());
		this.nextLabel = new FormattedLabel(this.nextString, "largebold");
		this.nextLabel.setForeground(this.nextStepButtonColor);
		// NEXT is capped at the separator's preferred size so both rows line up at the same width.
		this.nextLabel.setMaximumSize(this.separatorLabel.getPreferredSize());

		nextLabel.addMouseListener(this);
		nextLabel.addMouseMotionListener(this);

		this.separatorBox = Box.createHorizontalBox();
		this.nextBox = Box.createHorizontalBox();
		this.separatorBox.add(this.separatorLabel);
		this.separatorBox.add(Box.createGlue());
		this.nextBox.add(this.nextLabel);
		nextBox.add(Box.createGlue());
		add(this.separatorBox);
		add(this.nextBox);
		
		//the current step is set to 'none'
		this.stepNumber = -1;
	}

	/**
	 * Draws a 10x10 ring with a small filled dot; passing backgroundColor gives an icon that
	 * blends in, keeping row width constant when the bullet is hidden.
	 */
	private ImageIcon createBulletIcon(Color _bulletColor){
		BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D ig2 = img.createGraphics();
		ig2.setBackground(backgroundColor);
		ig2.clearRect(0, 0, 10, 10);
		ig2.setColor(_bulletColor);
		ig2.drawOval(0, 0, 9, 9);
		ig2.fillOval(3, 2, 4, 4);
		return new ImageIcon(img);
	}

	/**
	 * initialStepNumber must be in 0..7; every label is first returned to the base look, then only
	 * that step gets the bullet and hand cursor.
	 */
	public void start(int initialStepNumber){
		this.stepNumber = initialStepNumber;

		for(int i = 0; i < numberOfSteps; i++){
			this.stepLabels[i].setForeground(baseColor);
			stepLabels[i].setTransparent(true);
			stepLabels[i].setCursor(Globals.defaultCursor);
			stepLabels[i].setBackground(this.backgroundColor);
			bulletLabels[i].setIcon(this.hiddenBulletIcon);
		}

		//set the colors for NEXT and ACTIVE
		this.nextLabel.setForeground(nextStepButtonColor);
		nextLabel.setTransparent(true);
		nextLabel.setCursor(Globals.defaultCursor);
		this.nextLabel.setBackground(this.backgroundColor);

		//highlight the initial step
		stepLabels[stepNumber].setForeground(currentStepColor);
		stepLabels[stepNumber].setTransparent(true);
		stepLabels[stepNumber].setBackground(this.backgroundColor);
		stepLabels[stepNumber].setCursor(Globals.handCursor);
		bulletLabels[stepNumber].setIcon(this.bulletIcon);
		nextLabel.setCursor(Globals.handCursor);
		repaint();
	}

	/**
	 * Zero counts as positive.
	 */
	public char sign(double value){
		if(value >= 0)
			return '+';
		else 
			return '-';
	}
	
	//reset button
	public void reset(){
		this.iterationCounter = 0;
		
		this.stepNumber = -1;
		for(int i = 0; i < numberOfSteps; i++){
			this.stepLabels[i].setForeground(baseColor);
			stepLabels[i].setTransparent(true);
			stepLabels[i].setCursor(Globals.defaultCursor);
			stepLabels[i].setBackground(this.backgroundColor);
			bulletLabels[i].setIcon(this.hiddenBulletIcon);
		}
		this.nextLabel.setForeground(nextStepButtonColor);
		nextLabel.setTransparent(true);
		nextLabel.setCursor(Globals.defaultCursor);
		this.nextLabel.setBackground(this.backgroundColor);
		repaint();
	}
	
	//changes current step
	private void changeCurrentStep(int previousStep, int _step){
		this.stepLabels[previousStep].setForeground(this.baseColor);
		stepLabels[previousStep].setTransparent(true);
		this.stepLabels[previousStep].setBackground(this.backgroundColor);
		stepLabels[previousStep].setCursor(Globals.defaultCursor);
		bulletLabels[previousStep].setIcon(this.hiddenBulletIcon);
		
		this.stepNumber = _step;
		this.stepLabels[this.stepNumber].setForeground(this.currentStepColor);
		stepLabels[this.stepNumber].setTransparent(true);
		this.stepLabels[this.stepNumber].setBackground(this.backgroundColor);
		stepLabels[this.stepNumber].setCursor(Globals.handCursor);
		bulletLabels[this.stepNumber].setIcon(this.bulletIcon);
		parent.repaintAll();
	}

	private void executeStep(int stepNum){
		
		// Each case acts only when its index equals stepNumber, so a click on a stale step does
		// nothing. Steps 2 and 4 ("If violated", "Else") are never current; step 1 jumps straight
		// to 3 or 5.
		switch(stepNum){
			
		//in basic idea, always display initial ellipsoid
		case 0:
			//change label
			if(this.stepNumber == 0)
				changeCurrentStep(0, 1);
			break;

		//evaluate constraints
		case 1:
			// Only a first pass through step 1 finds no "S" object to remove; after that the
			// previous move is redrawn as a line and the point is re-added on top of it.
			if(this.stepNumber == 1){
				//record the last move as a step line and redraw the current point
				if(parent.removeGraphicsObject("S") != null){
					parent.removeGraphicsObject("xyPoint");
					parent.contourPanel.addGraphicsLine(parent.previous_xyPoint, parent.xyPoint, Ellipsoid.PREV_STEPS_COLOR, "Previous_Step");
					parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint");
				}
				//determine constraint index
				violate = parent.constraint();
				//if there is violation
				if (violate!= -1){
					//update display	
					changeCurrentStep(1, 3);	
				}else
					changeCurrentStep(1, 5);
			}
			break;

		//negative constraint gradient
		case 3:
			if(this.stepNumber == 3){
				// consEndpoint subtracts the vector, so the arrow is drawn from xyPoint against
				// the returned direction.
				parent.addGraphicsArrow(parent.xyPoint,consEndpoint(parent.xyPoint,parent.negConstraint(violate)),Color.BLACK, "gradient");
				parent.repaint();
				changeCurrentStep(3, 6);
			}
			break;
			
		//function gradient
		case 5:
			if(this.stepNumber == 5){
				parent.addGraphicsArrow(parent.xyPoint,consEndpoint(parent.xyPoint, parent.funcGradient()),Color.BLACK,"gradient");
				changeCurrentStep(5, 6);
			}
			break;	
		
		//normalize g and plot
		case 6:
			if(this.stepNumber == 6){
				parent.removeGraphicsObject("gradient");
				parent.addGraphicsArrow(parent.xyPoint,consEndpoint(parent.xyPoint, parent.calcGUnit()),Color.BLACK,"gunit");
				parent.repaint();
				changeCurrentStep(6, 7);
			}
			break;
			
		//compute new ellipsoid
		case 7:
			// The last step of the loop returns to step 1 (firstLoopStep), never to 0, so the
			// initial ellipsoid is chosen only once per run.
			if(this.stepNumber == 7){
				parent.removeGraphicsObject("gunit");
				parent.removeGraphicsObject("xyPoint");
				parent.calcSolution();
				parent.updateP();
				parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint");
				parent.repaint();
				// No code here increments iterationCounter; a loop pass only moves the highlight
				// back to step 1.
				changeCurrentStep(7, 1);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Returns startPoint minus vec, e.g. start (2,3) and vec (1,-1) give (1,4).
	 */
	private Point2D.Double consEndpoint(Point2D.Double startPoint, Point2D.Double vec){
		return new Point2D.Double(startPoint.getX() - vec.getX(),startPoint.getY() - vec.getY());
	}

	/**
	 * While stepNumber is -1 (before start or after reset), stepLabels[-1] throws and the empty
	 * catch swallows it, so clicks do nothing until start() is called.
	 */
	public void mousePressed(MouseEvent mouseEvent) {
		try{
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			// The NEXT label and a click on the current step both run the same step; clicks on
			// other step labels fall through and are ignored.
			if(source.equals(nextLabel) && nextButtonEnabled){
				executeStep(stepNumber);
			}
			else if(source.equals(stepLabels[stepNumber]))
				executeStep(stepNumber);
		}catch(Exception e){}
	}


	public void mouseMoved(MouseEvent mouseEvent) {}

	/**
	 * The -1 check on NEXT keeps its hover colors unchanged before start; any exception from
	 * indexing with -1 is swallowed.
	 */
	public void mouseExited(MouseEvent mouseEvent) {
		try{
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			if(source.equals(nextLabel) && stepNumber != -1){
				this.nextLabel.setForeground(this.nextStepButtonColor);
				this.nextLabel.setBackground(this.backgroundColor);
			}
			else if(source.equals(stepLabels[stepNumber])){
				this.stepLabels[stepNumber].setForeground(this.currentStepColor);
				this.stepLabels[stepNumber].setBackground(this.backgroundColor);
			}
		}catch(Exception e){}
		// repaint runs outside the try, so it happens even when the lookup failed.
		repaint();
	}

	/**
	 * Hover highlighting on NEXT also requires nextButtonEnabled, but pressing it checks that flag
	 * separately.
	 */
	public void mouseEntered(MouseEvent mouseEvent) {
		try{
			FormattedLabel source = (FormattedLabel) mouseEvent.getSource();
			if(source.equals(nextLabel) && stepNumber != -1 && nextButtonEnabled){
				this.nextLabel.setForeground(this.nextHoverColor);
				this.nextLabel.setBackground(this.hoverBackgroundColor);
			}
			else if(source.equals(stepLabels[stepNumber])){
				this.stepLabels[stepNumber].setForeground(this.hoverColor);
				this.stepLabels[stepNumber].setBackground(this.hoverBackgroundColor);
			}
		}catch(Exception e){}
		parent.repaintAll();
	}

	public void mouseDragged(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}
	
	public void mouseClicked(MouseEvent e) {}

}
