/*
 * Draws the step list as attributed strings, one row every 20 pixels, and turns a press on the
 * current row or on NEXT into a call to the parent's doStep, after which the bullet moves to the
 * next loop step. Three styled copies of each row (default, hover, selected) are built once in the
 * constructor; step[] holds the copy each row shows, and resetStepAttributes rebuilds it from
 * stepNumber and doneCalculating. Presses have no effect until start is called.
 */
package eigenvalues.QRIteration;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import least_square.PivotingQR.Globals;

/**
 * Clickable list of the steps of one shifted QR step, or of the loop another StepsParent names. A
 * click on the current step, or on NEXT, has the parent carry it out; the last step leads back to
 * the first until the parent is done (QRIteration: until A is triangular).
 */
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {

    StepsParent parent;
    int stepNumber; // -1 while no step is active
    Dimension size;
    /**
     * step[i] is the string painted in row i; it only ever points at one of the three prepared
     * copies, so switching styles builds nothing new.
     */
    AttributedString step[], defaultStep[], hoverStep[], selectedStep[];
    String basicStepStrings[];
    boolean doneCalculating;
    /** The last entry is the NEXT button; the one before it is a separator. */
    final int numberOfSteps;
    final int nextStepButton;
    final int numberOfLoopSteps;
    final Color nextStepButtonColor = new Color(150, 0, 0);
    final Color backgroundColor = new Color(180, 180, 255);
    final Color bulletColor = new Color(100, 100, 200);
    final Color hoverColor = new Color(0, 0, 220);
    final Color hoverBackgroundColor = new Color(200, 200, 200);
    final Color nextHoverColor = new Color(230, 0, 0);

    public StepsPanel(QRIteration parentClass) {
        this(parentClass, "Choose shift \u03c3", "Subtract shift: A - \u03c3I",
            "Factor: A - \u03c3I = QR", "Recombine: A = RQ + \u03c3I");
    }

    /** The loop steps, then the separator and NEXT. */
    public StepsPanel(StepsParent parentClass, String... loopSteps) {
        parent = parentClass;
        numberOfLoopSteps = loopSteps.length;
        // Index n is the separator and n + 1 is NEXT; with the four QR steps that gives rows 0 to
        // 3, separator 4, NEXT 5 and six rows in all.
        nextStepButton = numberOfLoopSteps + 1;
        numberOfSteps = nextStepButton + 1;
        setBorder(new BevelBorder(BevelBorder.RAISED));
        basicStepStrings = Arrays.copyOf(loopSteps, numberOfSteps);
        basicStepStrings[numberOfLoopSteps] = "---------------------";
        basicStepStrings[nextStepButton] = ">> NEXT >>";
        // Only the loop steps set the width; the 40 added below leaves room for the 20-pixel left
        // margin where the bullet sits.
        int width = 0;
        for (String loopStep : loopSteps) {
            width = Math.max(width, getFontMetrics(getFont()).stringWidth(loopStep));
        }
        step = new AttributedString[numberOfSteps];
        hoverStep = new AttributedString[numberOfSteps];
        selectedStep = new AttributedString[numberOfSteps];
        defaultStep = new AttributedString[numberOfSteps];
        for (int i = 0; i < numberOfSteps; i++) {
            defaultStep[i] = new AttributedString(basicStepStrings[i]);
            hoverStep[i] = new AttributedString(basicStepStrings[i]);
            hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
            hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
            selectedStep[i] = new AttributedString(basicStepStrings[i]);
            selectedStep[i].addAttribute(TextAttribute.FOREGROUND, bulletColor);
        }
        defaultStep[nextStepButton - 1].addAttribute(TextAttribute.FOREGROUND, Color.gray);
        // Added after hoverColor on the same range, this foreground replaces it, so NEXT hovers in
        // red rather than blue.
        hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);

        setBackground(backgroundColor);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Height is 20 pixels per row plus 12; six rows give 132.
        size = new Dimension(width + 40, 20 * numberOfSteps + 12);
        // reset also fills step[] through setDoneCalculating, which paint needs before the panel
        // is first shown.
        reset();
    }

    public void start(int initialStepNumber) {
        stepNumber = initialStepNumber;
        resetStepAttributes();
    }

    /** No step is active until start. */
    public void reset() {
        stepNumber = -1;
        setDoneCalculating(false);
    }

    public Dimension getPreferredSize() {
        return size;
    }

    public Dimension getMinimumSize() {
        return size;
    }

    public Dimension getMaximumSize() {
        return size;
    }

    /** Greys out NEXT once the parent is done. */
    public void setDoneCalculating(boolean done) {
        doneCalculating = done;
        // Re-adding FOREGROUND over the whole string replaces the previous colour, so repeated
        // calls just switch NEXT between grey and dark red.
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,
                                                 done ? Color.gray : nextStepButtonColor);
        resetStepAttributes();
    }

    public void paint(Graphics g) {
        super.paint(g);
        for (int i = 0; i < step.length; i++) {
            // Row i has its baseline at 20i + 20; the bullet below spans 10 to 19 pixels down from
            // 20i, just above that baseline.
            g.drawString(step[i].getIterator(), 20, 20 * i + 20);
        }
        if (stepNumber >= 0 && !doneCalculating) {
            g.setColor(bulletColor);
            g.drawOval(7, 10 + 20 * stepNumber, 9, 9);
            g.fillOval(10, 13 + 20 * stepNumber, 4, 4);
        }
        g.setColor(Color.black);
    }

    private int pointToStepNumber(Point clickedPoint) {
        // Inverse of the row layout: y from 27 to 46 gives row 1; Java's division truncates toward
        // zero, so every y below 27, including 0 to 6, falls in row 0.
        return (clickedPoint.y - 7) / 20;
    }

    public void mousePressed(MouseEvent e) {
        int stepNum = pointToStepNumber(e.getPoint());
        // NEXT acts as a press on the current step.
        if (stepNum == nextStepButton) {
            stepNum = stepNumber;
        }
        // Presses do nothing before start, after the parent is done, or on any row other than the
        // current one, such as the separator.
        if (stepNumber < 0 || doneCalculating || stepNum != stepNumber) {
            return;
        }
        parent.doStep(stepNum);
        // isDone is asked only after the last loop step; otherwise the bullet wraps, e.g. with
        // four steps, step 3 is followed by (3 + 1) % 4 = 0.
        if (stepNum == numberOfLoopSteps - 1 && parent.isDone()) {
            setDoneCalculating(true);
        } else {
            start((stepNum + 1) % numberOfLoopSteps);
        }
    }

    public void mouseMoved(MouseEvent mouseEvent) {
        int stepNum = pointToStepNumber(mouseEvent.getPoint());
        boolean active = stepNumber >= 0 && !doneCalculating;
        // Hover styling and the hand cursor appear only on the rows a press would act on.
        if (active && (stepNum == nextStepButton || stepNum == stepNumber)) {
            setCursor(Globals.handCursor);
            step[stepNum] = hoverStep[stepNum];
            repaint();
        } else {
            resetStepAttributes();
        }
    }

    private void resetStepAttributes() {
        setCursor(Globals.defaultCursor);
        for (int i = 0; i < numberOfSteps; i++) {
            step[i] = (i == stepNumber && !doneCalculating) ? selectedStep[i] : defaultStep[i];
        }
        repaint();
    }

    public void mouseExited(MouseEvent mouseEvent) {
        resetStepAttributes();
    }

    public void mouseEntered(MouseEvent mouseEvent) {
        mouseMoved(mouseEvent);
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }
}
