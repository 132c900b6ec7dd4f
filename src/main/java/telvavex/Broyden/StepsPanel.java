package telvavex.Broyden;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StepsPanel extends JPanel implements MouseListener,MouseMotionListener
{
    //Pointer to Broyden class
    Broyden parent;//The parent class where the application starts

    //The index of the current step
    int stepNumber;//Following standard computer scientist practice we start counting at zero
    int iterationCounter;

    //The preferred size of the steps panel, based on the longest string
    Dimension size;

    //Current steps
    AttributedString [] step;

    //Steps in their default states
    AttributedString [] defaultStep;

    //Steps in their "hovered" states
    AttributedString [] hoverStep;

    //Steps in their "selected" states
    AttributedString [] selectedStep;

    //Basic step texts
    String [] basicStepStrings;

    //Recording whether a point has been selected
    boolean pointSelected;

    //The total number of lines shown, including the separator and the next button
    final int numberOfSteps=9;//Usually zero-indexed steps...
    final int nextStepButton=numberOfSteps-1;//This acts like a next step button
    final int firstLoopStep=2;//The first step in the loop

    //A few colors
    final Color nextStepButtonColor=new Color(150,0,0);
    final Color backgroundColor=new Color(180,180,255);
    final Color bulletColor=new Color(100,100,200);
    final Color currentStepColor=bulletColor;
    final Color hoverColor=new Color(0,0,220);
    final Color hoverBackgroundColor=new Color(200,200,200);
    final Color nextHoverColor=new Color(230,0,0);
    

    public StepsPanel(Broyden parentClass)
    {
        //Keeping references to the parent class
        parent=parentClass;

        //Initially no point has been selected and the iteration count is zero
        pointSelected=false;
        iterationCounter=0;

        //Drawing a border around the steps panel makes it look nicer
        setBorder(new BevelBorder(BevelBorder.RAISED));


            /** Broyden's method
            1) Choose initial guess x_1.
            2) Evaluate Jacobian at x_1, name Jacobian B
            3) For k=1,...
                a) Evaluate f(x_k), Name f_k
                b) Solve Bs = -f_k for s.
                c) Let x_k+1 =x_k +s
                d) y = f(x_k+1)-f_k
                e) B=B+(y-BS)s'/(s')s.
            4) Repeat
            **/
        basicStepStrings=new String[numberOfSteps];
        basicStepStrings[0]="Choose initial guess";
        basicStepStrings[1]="Calculate initial Jacobian: B";
        basicStepStrings[2]="Evaluate f(x)";
        basicStepStrings[3]="Solve Bs = -f(x) for s";
        basicStepStrings[4]="x = x + s";
        basicStepStrings[5]="y = f(x k+1) - f(x k)";
        basicStepStrings[6]="B = B + ( (y-Bs) s' ) / (s' s)";
        basicStepStrings[7]="---------------------";
        basicStepStrings[nextStepButton]=">> NEXT >>";

        //Making attributed string arrays
        step=new AttributedString[numberOfSteps];
        hoverStep=new AttributedString[numberOfSteps];
        selectedStep=new AttributedString[numberOfSteps];
        defaultStep=new AttributedString[numberOfSteps];
        
        //Actually creating the attributed strings. The information needs to be propagated to every element in a string array
        for (int i=0;i<numberOfSteps;i++)
        {
            defaultStep[i]=new AttributedString(basicStepStrings[i]);//Creating the default step
            //Setting plain font
            defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);

            hoverStep[i]=new AttributedString(basicStepStrings[i]);//Creating the hover step
            //Setting the plain font and the hoverColor and hoverBackgroundColor
            hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
            hoverStep[i].addAttribute(TextAttribute.FOREGROUND,hoverColor);
            hoverStep[i].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);

            selectedStep[i] = new AttributedString(basicStepStrings[i]);
            //Setting the plain font and the currentStepColor
            selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
            selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);

            //Default is the defaultStep until changed
            step[i]=defaultStep[i];
        }

        //Special attributes for the separator line
        defaultStep[numberOfSteps-firstLoopStep].addAttribute(TextAttribute.FOREGROUND, Color.gray);
        step[numberOfSteps-firstLoopStep]=defaultStep[numberOfSteps-firstLoopStep];

        //Special attributes for next step button
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
        // Adding the large bold font after the plain font replaces it over the whole NEXT string.
        defaultStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
        hoverStep[nextStepButton].addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
        hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
        hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
        step[nextStepButton]=defaultStep[nextStepButton];

        //Bold and subscript formatting for the symbols in the default strings
        defaultStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont,28,29);

        // In "Evaluate f(x)", offsets 9 and 11 are the f and the x.
        defaultStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont,9,10);
        defaultStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont,11,12);        

        defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,6,7);
        defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,7,8);
        defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,12,13);
        defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,14,15);
        defaultStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,21,22);

        defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        defaultStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,8,9);

        defaultStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        defaultStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        defaultStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,6,7);
        defaultStep[5].addAttribute(TextAttribute.FONT, Globals.subscriptFont,8,11);
        defaultStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,15,16);
        defaultStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,17,18);
        defaultStep[5].addAttribute(TextAttribute.FONT, Globals.subscriptFont,19,20);

        defaultStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        defaultStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        defaultStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,11,12);
        defaultStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,13,15);
        defaultStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,17,18);
        defaultStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,25,26);
        defaultStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,28,29);
        

        //The same formatting for the hover strings
        hoverStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont,28,29);

        hoverStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont,9,10);
        hoverStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont,11,12);

        hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,6,7);
        hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,7,8);
        hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,12,13);
        hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,14,15);
        hoverStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,21,22);

        hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        hoverStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,8,9);

        hoverStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        hoverStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        hoverStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,6,7);
        hoverStep[5].addAttribute(TextAttribute.FONT, Globals.subscriptFont,8,11);
        hoverStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,15,16);
        hoverStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,17,18);
        hoverStep[5].addAttribute(TextAttribute.FONT, Globals.subscriptFont,19,20);

        hoverStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        hoverStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        hoverStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,11,12);
        hoverStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,13,15);
        hoverStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,17,18);
        hoverStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,25,26);
        hoverStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,28,29);


        //The same formatting for the selected step strings
        selectedStep[1].addAttribute(TextAttribute.FONT, Globals.boldFont,28,29);

        selectedStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont,9,10);
        selectedStep[2].addAttribute(TextAttribute.FONT, Globals.boldFont,11,12);

        selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,6,7);
        selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,7,8);
        selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,12,13);
        selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,14,15);
        selectedStep[3].addAttribute(TextAttribute.FONT, Globals.boldFont,21,22);

        selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        selectedStep[4].addAttribute(TextAttribute.FONT, Globals.boldFont,8,9);

        selectedStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        selectedStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        selectedStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,6,7);
        selectedStep[5].addAttribute(TextAttribute.FONT, Globals.subscriptFont,8,11);
        selectedStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,15,16);
        selectedStep[5].addAttribute(TextAttribute.FONT, Globals.boldFont,17,18);
        selectedStep[5].addAttribute(TextAttribute.FONT, Globals.subscriptFont,19,20);

        selectedStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,0,1);
        selectedStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,4,5);
        selectedStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,11,12);
        selectedStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,13,15);
        selectedStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,17,18);
        selectedStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,25,26);
        selectedStep[6].addAttribute(TextAttribute.FONT, Globals.boldFont,28,29);

        //We start without a step, but the method start() can turn it on
        stepNumber=-1;

        //Applying the background color
        setBackground(backgroundColor);

        //Listening for mouse motion events to manage the hovering attributes
        addMouseListener(this);
        addMouseMotionListener(this);

        //Refitting this panel for the size of the item
	size = new Dimension(longestStepLength()*7,20*numberOfSteps+9);
    }
    /**
     * initialStepNumber must index step, from 0 to 8; the old selected row is not cleared here.
     */
    void start(int initialStepNumber)
    {
        stepNumber=initialStepNumber;
        step[stepNumber]=selectedStep[stepNumber];
        //Reapint to see the new step
        repaint();
    }
    int longestStepLength()
    {
        int maxLength=0;
        for(int i=0;i<numberOfSteps;i++)
        {
            if(step[i].toString().length()>maxLength)
                maxLength=step[i].toString().length();
        }
        return maxLength;
    }
    public Dimension getPreferredSize()
    {
        return size;
    }

    public void paint(Graphics g)
    {
        //Blanking the canvas
        super.paint(g);

        //Painting the text
        for(int i=0;i<step.length;i++)
            g.drawString(step[i].getIterator(),20,20*i+20);

        //Painting a circle indicating which step we are on
        if(stepNumber>=0)
        {
            g.setColor(bulletColor);
            // The bullet sits just above row stepNumber's baseline at 20*stepNumber+20, with the
            // filled dot centred inside the ring.
            g.drawOval(7,10+20*stepNumber,9,9);
            g.fillOval(10,13+20*stepNumber,4,4);
        }
         // The colour is set back to black so later drawing with this Graphics does not inherit
         // the bullet colour.
         g.setColor(Color.black);
    }
    public char sign(double d)
    {
        // Zero and negative zero both give '+', and NaN gives '-' because every comparison with
        // NaN is false.
        if(d>=0)
                return '+';
        else
            return'-';
    }

    private int pointToStepNumber(Point point)
    {
        // Row i is drawn with its baseline at 20*i+20, so row i takes clicks from y = 20*i+7 to
        // 20*i+26; for example y = 47 gives 40/20 = 2. Integer division truncates toward zero, so
        // y from -12 to 6 also maps to row 0.
        return ((point.y - 7) /20) ;
    }

    private Point stepNumberToPoint(int stepNum)
    {
        int x = 0;
        // This must stay the exact inverse of pointToStepNumber, or the NEXT button will press the
        // wrong row.
        int y=20*stepNum+7;
        return new Point(x, y);
    }

    //Resetting the steps Panel
    public void reset()
    {
        iterationCounter=0;
        // -1 means no current step: paint draws no bullet and NEXT ignores presses until start()
        // is called.
        stepNumber=-1;//Back to square one
        for(int i=0;i<numberOfSteps;i++)
            step[i]=defaultStep[i];
        repaint();
    }

    public void mousePressed(MouseEvent e) {
        int stepNum= pointToStepNumber( e.getPoint() );
        switch (stepNum)
        {
            // Each case acts only when the clicked row is the current step, so clicks on other
            // rows are ignored. Row 0 has no case, so choosing the initial guess has to advance
            // the panel some other way.
            case 1:
                if(stepNumber==1)
                {
                    //Calculate and set the initial Jacobian
                    parent.calculateAndSetJacobian();
                    //Advancing to the next step
                    step[stepNumber]=defaultStep[stepNumber];
                    stepNumber++;
                    step[stepNumber]=selectedStep[stepNumber];
                    //Repainting the sundry panels
                    parent. repaintAll();
                }
                break;
            case 2:
                if(stepNumber==2)
                {
                    //Calculate and set f at the current point
                    parent.calculateAndSetF();
                    //Advancing to the next step
                    step[stepNumber]=defaultStep[stepNumber];
                    stepNumber++;
                    step[stepNumber]=selectedStep[stepNumber];
                    //Repainting the sundry panels
                    parent. repaintAll();
                }
                break;
            case 3:
                if(stepNumber==3)
                {
                    //Find and set S
                    parent.findAndSetS();
                    //Now do the graphics
                    try
                    {
                        // Any RuntimeException from drawing the arrow is only printed, and the
                        // step still advances.
                        parent.addGraphicsArrow(parent.originPoint,parent.S,"arrow");
                    }
                    catch(RuntimeException singularMatrixException)
                    {
                        singularMatrixException.printStackTrace();
                    }
                    //Advancing to the next step
                    step[stepNumber]=defaultStep[stepNumber];
                    stepNumber++;
                    step[stepNumber]=selectedStep[stepNumber];
                    //Repainting the sundry panels
                    parent. repaintAll();
                }
                break;
            case 4:
                if(stepNumber==4)
                {
                    //Doing everything we can do behind the graphics panel
                    parent.setX(parent.addVectors(parent.xyPoint, parent.S));

                    //Removing the old vector
                    parent. removeGraphicsObject("arrow");
                    //Now adding a new vector from the old point to the new point (irrespecive of how the jacobian works out)
                    parent. addGraphicsArrow(parent.previous_xyPoint,parent.xyPoint,"arrow");

                    //Trackinng the iteration number
                    parent.setK(++iterationCounter);

                    //Changing the xyPoint
                    parent.removeGraphicsObject("xyPoint");
                    parent.addGraphicsPoint(parent.xyPoint,parent.xyColor,"xyPoint");

                    //Advancing to the next step
                    step[stepNumber]=defaultStep[stepNumber];
                    stepNumber++;
                    step[stepNumber]=selectedStep[stepNumber];
                    //Repainting the sundry panels
                    parent. repaintAll();
                }
                break;
            case 5:
                if(stepNumber==5)
                {
                    //Cleaning up
                    parent.removeGraphicsObject("arrow");

                    //Find Y
                    Point2D.Double fx_k1=parent.evaluateFunctionMatrix(parent.xyPoint);
                    // Both values are evaluated here, so y uses f at the previous point and at the
                    // new point.
                    Point2D.Double fx_k=parent.evaluateFunctionMatrix(parent.previous_xyPoint);
                    parent.setY(parent.subtractVectors(fx_k1, fx_k));
                    //Removing the old yPoint
                    parent.removeGraphicsObject("Y");
                    parent. addGraphicsPoint(parent.yVector,parent.yColor,"Y");

                    //Advancing to the next step
                    step[stepNumber]=defaultStep[stepNumber];
                    stepNumber++;
                    step[stepNumber]=selectedStep[stepNumber];
                    //Repainting the sundry panels
                    parent. repaintAll();
                }
                break;
            case 6:
                if(stepNumber==6)
                {
                    //Calculating and setting the updated Jacobian
                    Matrix J=new Matrix(parent.numericJacobian);
                    Matrix S=parent.formMatrix(parent.S);
                    Matrix BS=J.times(S);
                    Matrix Y=parent.formMatrix(parent.yVector);
                    Matrix yMinusBS=Y.minus(BS);
                    Matrix S_transpose=S.transpose();
                    /**
                     * The length of S column vector transpose times S is a singleton
                     * matrix. To get the value out we must access the value at 0,0
                     **/
                    double sTs=S_transpose.times(S).get(0,0);
                    Matrix update=null;
                    // s's is the squared length of s; for s = (3,4) it is 25. The rank-one update
                    // (y-Bs)s'/(s's) makes the new B satisfy B s = y. When s is negligible (s's at most
                    // 1e-28 (1+x'x)) the update is skipped, so rounding noise is not divided by s's.
                    if(sTs > 1e-28*(1+parent.xyPoint.distanceSq(0,0)))
                        update=yMinusBS.times(S_transpose).times(1.0/sTs);
                    //s is negligible, so zeroing out the update
                    else
                        update=new Matrix(2,2,0.0);

                    Matrix B=J.plus(update);
                    parent.setJacobian(B.getArray());
                    //Advancing to the next step
                    step[stepNumber]=defaultStep[stepNumber];
                    // After the Jacobian update, the loop returns to "Evaluate f(x)" rather than
                    // advancing to the separator row.
                    stepNumber=firstLoopStep;
                    step[stepNumber]=selectedStep[stepNumber];
                    //Repainting the sundry panels
                    parent. repaintAll();
                }
                break;
            // This case label compiles only because nextStepButton is a final int set from a
            // constant expression; making it non-final or computed at run time would break the
            // switch.
            case (nextStepButton):
                Point inversePoint=stepNumberToPoint(stepNumber);
                //Faking a click on the current step by calling mousePressed recursively on a bogus mouse event
                this.mousePressed(new MouseEvent(this, 0, 0,0, inversePoint.x, inversePoint.y, 1, false));
                repaint();
                break;
            default:
                break;
        }
    }

    public void mouseMoved(MouseEvent mouseEvent)
    {
        int stepNum=pointToStepNumber(mouseEvent.getPoint());

        // NEXT is highlighted only after start() has chosen a step, since pressing it earlier does
        // nothing.
        if(stepNum==nextStepButton&&stepNumber!=-1)//Hovering over the next button
        {
            setCursor(Globals.handCursor);
            step[nextStepButton]=hoverStep[nextStepButton];
            repaint();
        }
        else if(stepNum==stepNumber)
        {
            setCursor(Globals.handCursor);
            step[stepNumber]=hoverStep[stepNumber];
            repaint();
        }
        else
        {
            //Making sure all of the attributes are back to unselected
            resetStepAttributes();
        }
    }

    private void resetStepAttributes ()
    {
        setCursor(Globals.defaultCursor);
            for(int i=0;i<numberOfSteps;i++)
            {
                // The current step keeps its selected look; every other row goes back to default.
                if(i==stepNumber)
                    step[i]=selectedStep[i];
                else
                    step[i]=defaultStep[i];
            }
            repaint();
    }
    //mouseExited
    public void mouseExited(MouseEvent mouseEvent) {
        resetStepAttributes();
    }

    //mouseEntered (= mouseMoved)
    public void mouseEntered(MouseEvent mouseEvent) {
        // Entering the panel is treated as a move, so the row under the pointer is highlighted at
        // once.
        mouseMoved(mouseEvent);
    }
//below are mouse functions that are needed but not used
    public void mouseDragged(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
    public void mouseClicked(MouseEvent e) {
    }
}
