/*
 * Swing panel that lists the steps of a linear-fraction iteration and lets the user advance it by
 * clicking the highlighted step or the NEXT row. Each row has three prebuilt styled strings
 * (default, hover, selected), and `step` holds the one currently drawn; the mouse handlers swap
 * these entries and repaint. `stepNumber` marks the active row and stays -1 until `start` is
 * called, so clicks do nothing before then. Clicking rows 1 to 3 calls into the parent to plot the
 * points, fit the fraction and its root u, and shift a, b, c; row 3 then loops back to row 1.
 */
package telvavex.LinearFractional;

import StandardPlotter.LinearFractionGraphicsObject;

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

public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {

    LinearFractional parent;
    /**
     * Index of the active row, or -1 when none is active; clicks on rows 1 to 3 act only when they
     * match this value.
     */
    int stepNumber;
    /**
     * Count of completed shift passes; the parent receives it as `iterationCounter+2`, so after
     * the first pass k is 3.
     */
    int iterationCounter;
    Dimension size;
    /**
     * Each entry refers to one of the default, hover or selected variants of that row rather than
     * to its own copy.
     */
    AttributedString[] step;
    AttributedString[] defaultStep;
    AttributedString[] hoverStep;
    AttributedString[] selectedStep;
    String[] basicStepStrings;
    LinearFractionGraphicsObject linearFraction;
    boolean pointSelected;
    /**
     * Root of the most recent fitted fraction; it keeps its value when a later fit returns null,
     * and step 3 uses it as the new c.
     */
    double u;
    final int numberOfSteps = 6;  // total number of steps in this simulation
    final int nextStepButton = numberOfSteps-1;
    final int firstLoopStep = 1;
    final Color nextStepButtonColor = new Color(150,0,0);
    final Color backgroundColor = new Color(180,180,255);
    final Color bulletColor = new Color(100,100,200);
    final Color currentStepColor = bulletColor;
    final Color hoverColor = new Color(0,0,220);
    final Color hoverBackgroundColor = new Color(200,200,200);
    final Color nextHoverColor = new Color(230,0,0);

    public StepsPanel(LinearFractional parentClass) {
        super();
        linearFraction = new LinearFractionGraphicsObject();
        parent=parentClass;
        pointSelected=false;
        iterationCounter = 0;
        setBorder(new BevelBorder(BevelBorder.RAISED));
        
        basicStepStrings = new String[numberOfSteps];
        basicStepStrings[0] = "Choose three initial guesses";
        basicStepStrings[1] = "Evaluate f(x) at points";
        basicStepStrings[2] = "Fit linear fraction";
        basicStepStrings[3] = "a=b; b=c; c=u";
        basicStepStrings[4] = "---------------------";
        basicStepStrings[5] = ">> NEXT >>";
        
        step = new AttributedString[numberOfSteps];
        hoverStep = new AttributedString[numberOfSteps];
        selectedStep = new AttributedString[numberOfSteps];
        defaultStep = new AttributedString[numberOfSteps];
        for (int i=0; i<numberOfSteps; i++){
            defaultStep[i]=new AttributedString(basicStepStrings[i]);
            defaultStep[i].addAttribute(TextAttribute.FONT,Globals.plainFont);
            
            hoverStep[i]=new AttributedString(basicStepStrings[i]);
            hoverStep[i].addAttribute(TextAttribute.FONT,Globals.plainFont);
            hoverStep[i].addAttribute(TextAttribute.FOREGROUND,hoverColor);
            hoverStep[i].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);

            selectedStep[i]=new AttributedString(basicStepStrings[i]);
            selectedStep[i].addAttribute(TextAttribute.FONT,Globals.plainFont);
            selectedStep[i].addAttribute(TextAttribute.FOREGROUND,currentStepColor);
            
            // The displayed array starts out sharing the default objects, so the attributes added
            // below also affect the rows that are displayed.
            step[i]=defaultStep[i];
        }
        // The separator row is drawn in gray and has no click action.
        defaultStep[4].addAttribute(TextAttribute.FOREGROUND,Color.gray);
        step[4]=defaultStep[4];
       
        // The NEXT row is drawn in large bold red, and its hover variant keeps the large bold font
        // as well.
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextStepButtonColor);
        defaultStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
        hoverStep[nextStepButton].addAttribute(TextAttribute.FONT,Globals.largeBoldFont);
        hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,nextHoverColor);
        hoverStep[nextStepButton].addAttribute(TextAttribute.BACKGROUND,hoverBackgroundColor);
        step[nextStepButton] = defaultStep[nextStepButton];
        
        stepNumber=-1;
        setBackground(backgroundColor);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Width is about 7 pixels per character of the longest label; "Choose three initial
        // guesses" has 28 characters, giving 196. Height 126 fits six rows spaced 20 pixels apart.
        size = new Dimension(longestStepLength()*7,126);
    }
    
    /**
     * The argument must be a valid row index (0 to 5), because it indexes the step arrays
     * directly.
     */
    void start(int initialStepNumber){
        stepNumber = initialStepNumber;
        step[stepNumber] = selectedStep[stepNumber];
        repaint();
    }

    int longestStepLength(){
        int maxLength=0;
        for (int i=0; i<numberOfSteps; i++){
            if (step[i].toString().length()>maxLength) maxLength = step[i].toString().length();
        }
        return maxLength;
                
    }

    public Dimension getPreferredSize(){
        return size;
    }
    
    public void paint(Graphics g)
    {
        super.paint(g);
        for (int i=0; i<step.length; i++){
            // Row i sits on baseline 20*i+20, so row 0 is at y=20 and the NEXT row at y=120; x=20
            // leaves room for the bullet.
            g.drawString(step[i].getIterator(),20,20*i+20);
        }
        if (stepNumber>=0){
            g.setColor(bulletColor);
            // The bullet ring spans x 7 to 16, just above the active row's baseline, with a small
            // filled dot centred inside it.
            g.drawOval(7,10+20*stepNumber,9,9);
            g.fillOval(10,13+20*stepNumber,4,4);
        }
        g.setColor(Color.black);
       

    }
    
    public char sign(double value) {
        if (value >= 0)
            return '+';
        else
            return '-';
    }

    private int pointToStepNumber(Point clickedPoint) {
        // Rows are 20 pixels tall starting at y=7; y=47 gives 40/20=2. Integer division truncates
        // toward zero, so y values from -12 to 26 all map to row 0.
        return (clickedPoint.y - 7)/20;
    }
    
    private Point stepNumberToPoint(int stepNum) {
        int x = 0;
        // Inverse of `pointToStepNumber`: the returned y gives back the same row, since
        // (20n+7-7)/20=n.
        int y = 20*stepNum+7;
        return new Point(x,y);

    }


    public void reset() {
        iterationCounter = 0;
        stepNumber = -1;   
        for (int i=0; i<numberOfSteps; i++){
            step[i] = defaultStep[i];
        }
        repaint();
    }

    
    public void mousePressed(MouseEvent e) {
        int stepNum = pointToStepNumber(e.getPoint());
        // Only rows 1, 2, 3 and the NEXT row have actions; clicks on rows 0 and 4 fall through the
        // switch.
        switch (stepNum){
        case (1):
            if (stepNumber!=1) break;  // wrong step selected
            // From the second pass on, step 3 has redrawn the f markers at the shifted points, so
            // f(c) is computed and the old markers are removed before all three are added again.
            if (iterationCounter>=1) {  // remove previous f2 and f3
                parent.calculateAndSet_f2();
                parent.removeGraphicsObject(parent.F1_POINT_NAME);
                parent.removeGraphicsObject(parent.F2_POINT_NAME);
            }
            parent.addGraphicsPoint(parent.xy0,parent.f0Color,parent.F0_POINT_NAME);
            parent.addGraphicsPoint(parent.xy1,parent.f1Color,parent.F1_POINT_NAME);
            parent.addGraphicsPoint(parent.xy2,parent.f2Color,parent.F2_POINT_NAME);
            step[stepNumber] = defaultStep[stepNumber];
            stepNumber++;
            step[stepNumber] = selectedStep[stepNumber];
            parent.repaintAll();
            break;
        case (2):
            if (stepNumber!=2) break;  // wrong step selected
            // The fit goes through the three current points; a null result means no fraction was
            // produced.
            LinearFractionGraphicsObject temp = parent.setLinearFraction(linearFraction, parent.xy0, parent.xy1, parent.xy2, parent.linearFractionColor, parent.LINEAR_FRACTION_NAME);
            // keep the previous fraction if no new one could be fitted
            if (temp != null) {
                linearFraction = temp;
                u = linearFraction.get_u();
            }
            parent.addGraphicsLinearFraction(linearFraction);
            // u is marked on the x-axis at height 0 with the label "u".
            parent.addGraphicsPoint(u, 0.0, parent.uColor, parent.U_NAME, "u");
            step[stepNumber] = defaultStep[stepNumber];
            stepNumber++;
            step[stepNumber] = selectedStep[stepNumber];
            parent.repaintAll();
            break;
        case (3):
            if (stepNumber!=3) break;  // wrong step selected
            // The new values are taken from xy1, xy2 and u in the order a, b, c, so each source is
            // read before the setter that follows it runs. f0 and f1 reuse the old f values, and
            // f(c) is computed on the next row-1 click.
            parent.calculateAndSet_h();
            parent.set_x0(parent.xy1.x,false);
            parent.set_x1(parent.xy2.x,false);
            parent.set_x2(u,true);
            parent.set_f0(parent.xy1.y,false);
            parent.set_f1(parent.xy2.y,false);
            parent.removeGraphicsObject(parent.U_NAME);
            parent.removeGraphicsObject(parent.X0_POINT_NAME);
            parent.removeGraphicsObject(parent.X1_POINT_NAME);
            parent.removeGraphicsObject(parent.X2_POINT_NAME);
            parent.removeGraphicsObject(parent.F0_POINT_NAME);
            parent.removeGraphicsObject(parent.F1_POINT_NAME);
            parent.removeGraphicsObject(parent.F2_POINT_NAME);
            parent.removeGraphicsObject(parent.LINEAR_FRACTION_NAME);
            // The a, b, c markers are placed on the axis, and the two carried-over f markers are
            // drawn at the new a and b.
            parent.addGraphicsPoint(parent.xy0.x, 0.0, parent.x0Color, parent.X0_POINT_NAME, "a");
            parent.addGraphicsPoint(parent.xy1.x, 0.0, parent.x1Color, parent.X1_POINT_NAME, "b");
            parent.addGraphicsPoint(parent.xy2.x, 0.0, parent.x2Color, parent.X2_POINT_NAME, "c");
            parent.addGraphicsPoint(parent.xy0,parent.f1Color,parent.F1_POINT_NAME);
            parent.addGraphicsPoint(parent.xy1,parent.f2Color,parent.F2_POINT_NAME);
            iterationCounter++;
            parent.setK(iterationCounter+2);
            step[stepNumber] = defaultStep[stepNumber];
            // Control returns to row 1, which evaluates f at the new c and starts the next pass.
            stepNumber = 1;
            step[stepNumber] = selectedStep[stepNumber];
            parent.repaintAll();
            break;
        // The NEXT row acts as a click on whichever row is active. When `stepNumber` is -1, the
        // synthetic y is -13, which maps to row -1 and matches no case.
        case (numberOfSteps-1):
            // "next" acts as a click on the current step
            Point inversePoint = stepNumberToPoint(stepNumber);
            // The synthetic event reaches this method with `stepNumberToPoint`'s y for the active
            // row, which maps back to that same row.
            mousePressed(new java.awt.event.MouseEvent(this,0,0,0,inversePoint.x,inversePoint.y,1,false));
            repaint();
            break;
        }        
    }

    public void mouseMoved(MouseEvent mouseEvent) {
        int stepNum = pointToStepNumber(mouseEvent.getPoint());
        // Hovering over NEXT shows the hand cursor only once a step is active; otherwise the
        // active row is highlighted when it is under the pointer.
        if ((stepNum == nextStepButton) && (stepNumber != -1)) {  // button is clickable once the method has started
            setCursor(Globals.handCursor);
            step[nextStepButton]=hoverStep[nextStepButton];
            repaint();
        } else if (stepNum == stepNumber) {
            setCursor(Globals.handCursor);
            step[stepNumber] = hoverStep[stepNumber];
            repaint();
        } else {
            resetStepAttributes();
        }
    }

    /**
     * Restores the base styling: the active row is shown as selected and every other row, NEXT
     * included, as default.
     */
    private void resetStepAttributes() {
        setCursor(Globals.defaultCursor);
        for (int i=0; i<numberOfSteps; i++){
            if (i==stepNumber) {
                // point is selected but not hovered over
                step[i]=selectedStep[i];
            } else {
                // point is not selected & not hovered over
                step[i] = defaultStep[i];
            }
        }
        repaint();
    }
    
    public void mouseDragged(MouseEvent e) {
    }

    public void mouseExited(MouseEvent mouseEvent) {
        resetStepAttributes();
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Entering the panel applies the same hover logic, so a highlight appears without waiting for
     * motion.
     */
    public void mouseEntered(MouseEvent mouseEvent) {
        mouseMoved(mouseEvent);
    }

    public void mouseClicked(MouseEvent e) {
    }

}
