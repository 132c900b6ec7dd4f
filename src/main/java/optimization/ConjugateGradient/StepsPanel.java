package optimization.ConjugateGradient;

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

/**
 * This panel displays instructions for the optimization method, and allows
 * the user to step through it by clicking on the instructions.
 */

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener
{
    // Main panel
    ConjugateGradient parent;
    
    // Current step of method
    int stepNumber;
    int iterationCounter;

    // Labels for each instruction step
    FormattedLabel[] stepLabels;

    // Other aesthetic labels
    FormattedLabel separatorLabel;
    FormattedLabel nextLabel;
    
    JLabel[] bulletLabels;
    
    // Boxes to fit each label and bullet
    Box[] labelBoxes;
    Box separatorBox;
    Box nextBox;
    
    // Base instruction strings
    String[] basicStepStrings;
    
    // Whether a point on the graph has been selected
    boolean pointSelected;
    
    // Temporary point for use in some of the instructions
    Point2D.Double tempXYpoint;
        
    // Next step button
    final Color nextStepButtonColor = new Color(150,0,0);
    
    // GUI colors
    final Color backgroundColor = new Color(180,180,255);
    final Color bulletColor = new Color(100,100,200);
    final Color currentStepColor = bulletColor;
    final Color hoverColor = new Color(0,0,220);
    final Color hoverBackgroundColor = new Color(200,200,200);
    final Color nextHoverColor = new Color(230,0,0);
    final Color baseColor = Color.black;
    
    boolean changed;
    
    // Strings for use on the NextLabel and the separator
    private final String nextString = ">> NEXT >>";
    private final String separator = "---------------------";
        
    // Bullet icons
    private ImageIcon bulletIcon;
    private ImageIcon hiddenBulletIcon;
    
    // State
    private boolean nextButtonEnabled;
    
    private final int numberOfSteps = 10;
    
    /**
     * Index of the first step in the repeating loop; it must equal the target used by
     * changeCurrentStep(9,4) in executeStep.
     */
    public final int firstLoopStep = 4;

    /**
     * Constructor.
     * @param parent - Main optimization class
     */
    
    public StepsPanel(ConjugateGradient parent)
    {
        super();
        
        // Link to parent
        this.parent = parent;
        
        changed = false;

        // Navigation
        pointSelected = false;
        iterationCounter=0;
        
        // Panel border
        setBorder(new BevelBorder(BevelBorder.RAISED));
        setBackground(backgroundColor);
        
        // Enable next button
        nextButtonEnabled = true;
        
        // Initialize step strings
        basicStepStrings = new String[numberOfSteps]; 
                             
        // The plain strings match the formatted labels in order. For example, index 8 is the ratio
        // of squared gradient norms used for β.
        basicStepStrings[0] = "Choose initial guess x";
        basicStepStrings[1] = "Evaluate f(x)";
        basicStepStrings[2] = "g = grad(f)";
        basicStepStrings[3] = "s = -g";
        basicStepStrings[4] = "Find α to minimize f(x + α s)";
        basicStepStrings[5] = "x = x + α s";
        basicStepStrings[6] = "Evaluate f(x)";
        basicStepStrings[7] = "g = grad(f)";
        basicStepStrings[8] = "β = (gk+1' gk+1) / (gk' gk)";
        basicStepStrings[9] = "s = -g + β s";
        
        // Make icons for the bullets
        bulletIcon = createBulletIcon(bulletColor);
        // The hidden bullet is drawn in the panel background colour so every row keeps the same
        // width and the text does not shift when the bullet moves.
        hiddenBulletIcon = createBulletIcon(backgroundColor);
                        
        // Make the steps label panel
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        stepLabels = new FormattedLabel[numberOfSteps];
        
        String[] labelString0 = {"Choose initial guess ","x"};
        String[] labelStyles0 = {"regular", "bold"};
        stepLabels[0] = new FormattedLabel(labelString0, labelStyles0);
        // This label is replaced a few lines below by the formatted version, so only the one at
        // 142 is shown.
        stepLabels[1] = new FormattedLabel(basicStepStrings[1]);
        
        String[] labelString1 = {"Evaluate f(","x",")"};
        String[] labelStyles1 = {"regular","bold","regular"};
        stepLabels[1] = new FormattedLabel(labelString1, labelStyles1);
        
        String[] labelString2 = {"g"," = ","grad","(f)"};
        String[] labelStyles2 = {"bold","regular","bold","regular"};
        stepLabels[2] = new FormattedLabel(labelString2, labelStyles2);
        
	    String[] labelString3 = {"s"," = -","g"};
	    String[] labelStyles3 = {"bold","regular","bold"};
	    stepLabels[3] = new FormattedLabel(labelString3, labelStyles3);
        
	    String[] labelString4 = {"Find α to minimize f(", "x", " + α ", "s", ")"};
	    String[] labelStyles4 = {"regular", "bold", "regular", "bold", "regular"};
	    stepLabels[4] = new FormattedLabel(labelString4, labelStyles4);
        
	    String[] labelString5 = {"x"," = ","x"," + α ","s"};
	    String[] labelStyles5 = {"bold","regular","bold","regular","bold"};
	    stepLabels[5] = new FormattedLabel(labelString5, labelStyles5);
        
	    String[] labelString6 = {"Evaluate f(","x",")"};
	    String[] labelStyles6 = {"regular","bold","regular"};
	    stepLabels[6] = new FormattedLabel(labelString6, labelStyles6);
        
	    String[] labelString7 = {"g"," = ","grad","(f)"};
	    String[] labelStyles7 = {"bold","regular","bold","regular"};
	    stepLabels[7] = new FormattedLabel(labelString7, labelStyles7);

	    String[] labelString8 = {"β = (","g","k+1","' ","g","k+1",") / (","g","k","' ","g","k",")"};
	    String[] labelStyles8 = {"regular","bold","subscript","regular","bold","subscript","regular","bold","subscript","regular","bold","subscript","regular"};
	    stepLabels[8] = new FormattedLabel(labelString8, labelStyles8);
        
	    String[] labelString9 = {"s"," = -","g"," + β ","s"};
	    String[] labelStyles9 = {"bold","regular","bold","regular","bold"};
	    stepLabels[9] = new FormattedLabel(labelString9, labelStyles9);
                
        // Labels for bullets
        labelBoxes = new Box[numberOfSteps];
        bulletLabels = new JLabel[numberOfSteps];
        
        for (int i = 0; i < numberOfSteps; i++)
        {
            stepLabels[i].addMouseListener(this);
            stepLabels[i].addMouseMotionListener(this);
            
            bulletLabels[i] = new JLabel(hiddenBulletIcon);
            
            labelBoxes[i] = Box.createHorizontalBox();
            labelBoxes[i].add(bulletLabels[i]);
            labelBoxes[i].add(stepLabels[i]);
            labelBoxes[i].add(Box.createHorizontalGlue());

            // steepest descent lists no beta steps (8 and 9)
            if (i < 8 || parent.conjugate)
                add(labelBoxes[i]);
        }
        
        // Make other labels
        separatorLabel = new FormattedLabel(separator,"largebold");
        separatorLabel.setForeground(Color.gray);
        separatorLabel.setMaximumSize(separatorLabel.getPreferredSize());
        
        nextLabel = new FormattedLabel(nextString,"largebold");
        nextLabel.setForeground(nextStepButtonColor);
        // This uses the separator's preferred size, so the Next label is limited to the same width
        // as the separator line.
        nextLabel.setMaximumSize(separatorLabel.getPreferredSize());
        
        nextLabel.addMouseListener(this);
        nextLabel.addMouseMotionListener(this);
        
        separatorBox = Box.createHorizontalBox();
        nextBox = Box.createHorizontalBox();
        
        separatorBox.add(separatorLabel);
        separatorBox.add(Box.createGlue());
        nextBox.add(nextLabel);
        nextBox.add(Box.createGlue());
        
        add(separatorBox);
        add(nextBox);
               
        // -1 means not started. The mouse handlers depend on this value; see mousePressed and
        // mouseEntered.
        stepNumber = -1;
    }

    /**
     * Creates a bullet icon for ordered lists.
     * @param _bulletColor Color of bullet
     * @return the icon
     */
    private ImageIcon createBulletIcon(Color _bulletColor)
    {
        // The image is 10x10 with an outline circle of 0..9 and a 4x4 filled dot. The background
        // is cleared to the panel colour because TYPE_INT_RGB has no transparency.
        BufferedImage bulletImage = new BufferedImage(10,10,BufferedImage.TYPE_INT_RGB);
        
        Graphics2D graphics2d = bulletImage.createGraphics();
        graphics2d.setBackground(backgroundColor);
        graphics2d.clearRect(0,0,10,10);
        graphics2d.setColor(_bulletColor);
        
        graphics2d.drawOval(0,0,9,9);
        graphics2d.fillOval(3,2,4,4);
        
        return new ImageIcon(bulletImage);
    }

    /**
     * initialStepNumber must be in 0..numberOfSteps-1. Otherwise stepLabels[stepNumber] throws
     * after every label has already been reset.
     */
    public void start(int initialStepNumber)
    {
        // Save and display step number
        stepNumber = initialStepNumber;
        
        // Make all label appearances default
        for (int i = 0; i < numberOfSteps; i++)
        {
            stepLabels[i].setForeground(baseColor);
            stepLabels[i].setTransparent(true);
            stepLabels[i].setCursor(Globals.defaultCursor);
            stepLabels[i].setBackground(backgroundColor);
            
            bulletLabels[i].setIcon(hiddenBulletIcon);
        }
        
        nextLabel.setForeground(nextStepButtonColor);
        nextLabel.setTransparent(true);
        nextLabel.setCursor(Globals.defaultCursor);
        nextLabel.setBackground(backgroundColor);
        
        // Make the specified label clickable and boldly colored
        stepLabels[stepNumber].setForeground(currentStepColor);
        stepLabels[stepNumber].setTransparent(true);
        stepLabels[stepNumber].setBackground(backgroundColor);
        stepLabels[stepNumber].setCursor(Globals.handCursor);
        
        // Display bullet
        bulletLabels[stepNumber].setIcon(bulletIcon);
    
        // Make the next label clickable
        nextLabel.setCursor(Globals.handCursor);
        
        repaint();
    }

    /**
     * Zero counts as '+'.
     */
    public char sign(double value)
    {
        if (value >= 0)
            return '+';
        else
            return '-';
    }
    
    /**
     * This returns to the not-started state: no step is highlighted and the Next label loses its
     * hand cursor.
     */
    public void reset()
    {
        iterationCounter = 0;
        stepNumber = -1;
        
        // Make all label appearances default
        for (int i = 0; i < numberOfSteps; i++)
        {
            stepLabels[i].setForeground(baseColor);
            stepLabels[i].setTransparent(true);
            stepLabels[i].setCursor(Globals.defaultCursor);
            stepLabels[i].setBackground(backgroundColor);
            
            bulletLabels[i].setIcon(hiddenBulletIcon);
        }
        
        nextLabel.setForeground(nextStepButtonColor);
        nextLabel.setTransparent(true);
        nextLabel.setCursor(Globals.defaultCursor);
        nextLabel.setBackground(backgroundColor);
        
        repaint();
    }

    /**
     * Moves the highlighted step label to the next instruction.
     * Actions are not performed here.
     * @param previousStep - Previous instruction
     * @param _step        - New instruction
     */
    private void changeCurrentStep(int previousStep, int _step)
    {
        // Remove highlighting from previous instruction
        stepLabels[previousStep].setForeground(baseColor);
        stepLabels[previousStep].setTransparent(true);
        stepLabels[previousStep].setBackground(backgroundColor);
        stepLabels[previousStep].setCursor(Globals.defaultCursor);
        bulletLabels[previousStep].setIcon(hiddenBulletIcon);
        
        // Save new instruction
        stepNumber = _step;
        
        // Apply highlighting to new instruction
        stepLabels[stepNumber].setForeground(currentStepColor);
        stepLabels[stepNumber].setTransparent(true);	
        stepLabels[stepNumber].setBackground(backgroundColor);
        stepLabels[stepNumber].setCursor(Globals.handCursor);
        
        bulletLabels[stepNumber].setIcon(bulletIcon);
        
        // Graphics changed, so repaint
        parent.repaintAll();
    }

    /**
     * Executes instructions when clicked
     * @param stepNum
     */
    private void executeStep(int stepNum)
    {
        switch (stepNum)
        {
            case 0 : break;
                
            // Evaluate f
            case 1 :
            {
                // Each case checks stepNumber again, so a step runs only when it is the current
                // one, even if executeStep is called with another index.
                if (stepNumber == 1)
                {
                    // Delete S vector
                    parent.removeGraphicsObject("S");
                    
                    // Evaluate function and display f
                    parent.calculateAndSetF();
                    
                    changeCurrentStep(1,2);
                }
            } break;
                
                // Evaluate gradient
            case 2 :
            {
                if (stepNumber == 2)
                {
                    parent.calculateAndSetG();
                    // This assigns the same reference, not a copy. If calculateAndSetG later
                    // replaces gradientVector with a new object, prevGradientVector keeps the
                    // first gradient for the beta step.
                    parent.prevGradientVector = parent.gradientVector;
                    
                    changeCurrentStep(2,3);
                }
            } break;
            
            // Initialize S
            case 3 :
            {
                if (stepNumber == 3)
                {
                    parent.calculateInitialS();
                    parent.addGraphicsArrow(parent.xyPoint, parent.addVectors(parent.xyPoint,parent.S), parent.sArrowColor, "S");
                    changeCurrentStep(3,4);
                }
            } break;
                
                // Find alpha
            case 4 :
            {
                if (stepNumber == 4)
                {
                    parent.findAndSetAlpha();
                    parent.removeGraphicsObject("S");
                    Point2D.Double alphaS = parent.scalarMultiplyVector(parent.alpha,parent.S);
                    // The point x + αS is kept here and not applied until step 5, so step 4 only
                    // previews the move on the graph.
                    tempXYpoint = parent.addVectors(parent.xyPoint,alphaS);
                    
                    // Update graph
                    parent.addGraphicsArrow(parent.xyPoint, tempXYpoint, parent.sArrowColor, "S");
                    
                    changeCurrentStep(4,5);
                }
            } break;
                
                // Set x to x + alpha S
            case 5 :
            {
                if (stepNumber == 5)
                {
                    // This relies on tempXYpoint having been set by step 4 in the same iteration;
                    // the step order guarantees that.
                    parent.setX(tempXYpoint);
                    parent.removeGraphicsObject("S");
                    
                    // Add an arrow for S
                    parent.addGraphicsArrow(parent.previous_xyPoint, parent.xyPoint, parent.sArrowColor, "S");
                    
                    parent.removeGraphicsObject("xyPoint");
                    parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint");
                    
                    // The iteration count goes up once per accepted move of x, so the k shown
                    // after the first pass is 1.
                    parent.setK(++iterationCounter);
                    
                    changeCurrentStep(5,6);
                }
            } break;
                
                // Evaluate f
            case 6 :
            {
                if (stepNumber == 6)
                {
                    // Delete S vector if one is displayed
                    if (parent.removeGraphicsObject("S") != null)
                    {
                        // Delete xy point
                        parent.removeGraphicsObject("xyPoint");
                        
                        // Add a line for the previous step
                        parent.contourPanel.addGraphicsLine(parent.previous_xyPoint,parent.xyPoint,ConjugateGradient.PREV_STEPS_COLOR,"Previous_Step");
                        
                        // Redraw xy point
                        parent.addGraphicsPoint(parent.xyPoint, parent.xyColor, "xyPoint");
                    }
                    
                    // Evaluate function and display f
                    parent.calculateAndSetF();
                    
                    changeCurrentStep(6,7);
                }
            } break;
                
                // Evaluate gradient
            case 7 :
            {
                if (stepNumber == 7)
                {
                    parent.calculateAndSetG();
                    // This removes any S arrow left over before beta and the new S are computed in
                    // steps 8 and 9.
                    parent.removeGraphicsObject("S");
                    
                    // steepest descent goes back to s = -g (step 3)
                    changeCurrentStep(7, parent.conjugate ? 8 : 3);
                }
            } break;
                
                // Find beta
            case 8 :
            {
                if (stepNumber == 8)
                {
                    parent.calculateAndSetBeta();
                    changeCurrentStep(8,9);
                }
            } break;
                
                // Add beta times S to negative gradient
            case 9 :
            {
                if (stepNumber == 9)
                {
                    parent.calculateAndSetS();
                    parent.addGraphicsArrow(parent.xyPoint, parent.addVectors(parent.xyPoint,parent.S), parent.sArrowColor, "S");

                    // Step 9 loops back to step 4, so steps 4 through 9 repeat as one iteration;
                    // steps 0 to 3 run only once per start.
                    changeCurrentStep(9,4);
                }
            } break;
            
            default  : break;
        }
    }
    
    // Mouse listeners
    
    public void mouseClicked(MouseEvent mouseEvent) {}   
    
    public void mousePressed(MouseEvent mouseEvent) 
    {
        // Any exception here is swallowed, including the ArrayIndexOutOfBoundsException from
        // stepLabels[-1] before start() or after reset(), so clicks in that state do nothing.
        try
        {
            // Make sure this is not an earlier step and execute it
            FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
            
            // Is the click over the Next button?
            if (source.equals(nextLabel) && nextButtonEnabled)
                executeStep(stepNumber);
            else
            {
                // Is the click over a valid step
                if (source.equals(stepLabels[stepNumber]))
                    executeStep(stepNumber);
            }
        }
        catch (Exception e) {}
    }
    
    public void mouseReleased(MouseEvent mouseEvent) {}
    
    public void mouseEntered(MouseEvent mouseEvent)
    {
        try
        {
            // Is the mouse over the Next button and is it valid to show the Next button
            FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
            
            // Hover on Next only shows while a step is active and Next is enabled; otherwise only
            // the current step label gets the hover colours.
            if (source.equals(nextLabel) && (stepNumber != -1) && nextButtonEnabled)
            {
                nextLabel.setForeground(nextHoverColor);
                nextLabel.setBackground(hoverBackgroundColor);
            }
            else
            {
                // Is the mouse over a valid step?
                if (source.equals(stepLabels[stepNumber]))
                {
                    // Apply hover effect
                    stepLabels[stepNumber].setForeground(hoverColor);
                    stepLabels[stepNumber].setBackground(hoverBackgroundColor);
                }
            }                
        }
        catch (Exception e) {}
        
        parent.repaintAll();
    }
    
    public void mouseExited(MouseEvent mouseEvent)
    {
        try
        {
            // Is the mouse over the Next button and is it valid to show the Next button?
            FormattedLabel source = (FormattedLabel)mouseEvent.getSource();
            
            // Unlike mouseEntered, this does not check nextButtonEnabled, so leaving Next always
            // restores its normal colours once started.
            if (source.equals(nextLabel) && (stepNumber != -1))
            {
                // Remove hover effect
                nextLabel.setForeground(nextStepButtonColor);
                nextLabel.setBackground(backgroundColor);
            }
            else
            {
                // Is the mouse over a valid step?
                if (source.equals(stepLabels[stepNumber]))
                {
                    // Remove hover effect
                    stepLabels[stepNumber].setForeground(currentStepColor);
                    stepLabels[stepNumber].setBackground(backgroundColor);
                }
            }
        }
        catch (Exception e) {}
        
        repaint();
    }
    
    public void mouseDragged(MouseEvent e) {}
    public void mouseMoved(MouseEvent mouseEvent) {}    
}
