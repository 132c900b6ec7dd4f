package least_square.PivotingQR;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The steps list of the QR modules (ClassicalGramSchmidtQR, GivensQR, HouseholderQR, PivotingQR): each
 * module's StepsPanel gives its step names and fonts, and reaches its own top-level class through the
 * abstract methods below.
 */
public abstract class QRStepsPanel extends JPanel
        implements MouseListener, MouseMotionListener {

    /**
     * Stays -1 until start or reset selects a step.
     */
    int stepNumber; // zero-indexed
    Dimension size;
    /**
     * step holds what each row shows now. Each entry is the matching entry of defaultStep,
     * hoverStep or selectedStep.
     */
    AttributedString step[], defaultStep[], hoverStep[], selectedStep[];
    String basicStepStrings[];
    boolean pointSelected;
    public boolean doneCalculating;
    /**
     * The last entry is the NEXT button; the one before it is a separator that is never
     * selectable.
     */
    final int numberOfSteps; // including the next step button
    public final int nextStepButton;
    final int firstLoopStep = 0;
    final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    final Color nextStepButtonColor = new Color(150, 0, 0);
    final Color backgroundColor = new Color(180, 180, 255);
    final Color bulletColor = new Color(100, 100, 200);
    final Color currentStepColor = bulletColor;
    final Color hoverColor = new Color(0, 0, 220);
    final Color hoverBackgroundColor = new Color(200, 200, 200);
    final Color nextHoverColor = new Color(230, 0, 0);

    /** The steps, then the separator and the NEXT button. */
    protected QRStepsPanel(Font plainFont, Font largeBoldFont, String... stepStrings) {
        // At least two labels are needed, the separator and NEXT. With fewer, the index
        // numberOfSteps - 2 below is negative and throws.
        numberOfSteps = stepStrings.length;
        nextStepButton = numberOfSteps - 1;
        doneCalculating = false;
        pointSelected = false;
        setBorder(new javax.swing.border.BevelBorder(BevelBorder.RAISED));
        basicStepStrings = stepStrings;
        step = new AttributedString[numberOfSteps];
        hoverStep = new AttributedString[numberOfSteps];
        selectedStep = new AttributedString[numberOfSteps];
        defaultStep = new AttributedString[numberOfSteps];

        for (int i = 0; i < numberOfSteps; i++) {
            defaultStep[i] = new AttributedString(basicStepStrings[i]);
            defaultStep[i].addAttribute(TextAttribute.FONT, plainFont);
            hoverStep[i] = new AttributedString(basicStepStrings[i]);
            hoverStep[i].addAttribute(TextAttribute.FONT, plainFont);
            hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
            hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
            selectedStep[i] = new AttributedString(basicStepStrings[i]);
            selectedStep[i].addAttribute(TextAttribute.FONT, plainFont);
            selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
            step[i] = defaultStep[i];
        }
        // The separator's hover and selected forms are never shown, because it can never be the
        // current step.
        defaultStep[numberOfSteps - 2].addAttribute(TextAttribute.FOREGROUND, Color.gray);
        step[numberOfSteps - 2] = defaultStep[numberOfSteps - 2]; // '------------' string

        defaultStep[numberOfSteps - 1].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
        defaultStep[numberOfSteps - 1].addAttribute(TextAttribute.FONT, largeBoldFont);
        hoverStep[numberOfSteps - 1].addAttribute(TextAttribute.FONT, largeBoldFont);
        hoverStep[numberOfSteps - 1].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
        hoverStep[numberOfSteps - 1].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
        step[numberOfSteps - 1] = defaultStep[numberOfSteps - 1]; // '>> NEXT >>' string
        // -1 means no step is active yet. paint and mouseMoved treat it as inactive, but
        // setStepNumber would index step[-1].
        stepNumber = -1;

        setBackground(backgroundColor);
        addMouseListener(this);
        addMouseMotionListener(this);

        // Width is a rough 7 pixels per character of the longest label. Height gives 20 pixels per
        // row plus a 12 pixel margin.
        size = new Dimension(longestStepLength() * 7, 20 * numberOfSteps + 12);
        resetStepAttributes();
    }

    /**
     * No range check: initialStepNumber must lie in 0 to numberOfSteps - 1.
     */
    public void start(int initialStepNumber) {
        stepNumber = initialStepNumber;
        step[stepNumber] = selectedStep[stepNumber];
        resetStepAttributes();
        repaint();
    }

    int longestStepLength() {
        int maxLength = 0;
        for (int i = 0; i < numberOfSteps; i++) {
            // With "Calculate Householder vector" (28 characters) as the longest label, the width
            // is 196. Six rows give a height of 132; eight rows give 172.
            if (step[i].toString().length() > maxLength) {
                maxLength = step[i].toString().length();
            }
        }
        return maxLength;
    }

    @Override
    public Dimension getPreferredSize() {
        return size;
    }

    @Override
    public Dimension getMinimumSize() {
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        return size;
    }

    public void setDoneCalculating(boolean done) {
        doneCalculating = done;
        if (done) {
            // Greys out NEXT. reset puts the original colour back.
            defaultStep[numberOfSteps - 1].addAttribute(TextAttribute.FOREGROUND, Color.gray);
            // With doneCalculating set, no row is drawn as selected.
            resetStepAttributes();
        }
    }

    public void setStepNumber(int newStep) {
        // Needs a valid current stepNumber; calling this while it is -1 throws.
        step[stepNumber] = defaultStep[stepNumber];
        stepNumber = newStep;
        step[stepNumber] = selectedStep[stepNumber];
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        for (int i = 0; i < step.length; i++) {
            // Row i has its text baseline at y = 20i + 20.
            g.drawString(step[i].getIterator(), 20, 20 * i + 20);
        }

        // The bullet sits left of row stepNumber. It is hidden before any step starts and after
        // the calculation ends.
        if (stepNumber >= 0 && !doneCalculating) {

            g.setColor(bulletColor);
            g.drawOval(7, 10 + 20 * stepNumber, 9, 9);
            g.fillOval(10, 13 + 20 * stepNumber, 4, 4);
        }

        g.setColor(Color.black);
    }

    private int pointToStepNumber(Point clickedPoint) {
        // Row n spans y = 20n + 7 to 20n + 27. Points above y = 7 give 0
        // or a negative number because of integer division.
        return (clickedPoint.y - 7) / 20;
    }

    public void reset() {
        // Selects the first step only when all values are entered; otherwise stepNumber keeps its
        // old value.
        if (allValuesEntered()) {
            stepNumber = firstLoopStep;
        }
        doneCalculating = false;
        // Undoes the grey that setDoneCalculating puts on NEXT.
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);

        for (int i = 0; i < numberOfSteps; i++) {
            step[i] = defaultStep[i];
        }
        resetStepAttributes();
        repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int stepNum = pointToStepNumber(e.getPoint());
        if (sizeButtonPushed() == false) {
            return; // ignore clicks unless the button for this matrix size was pushed
        }
        if (doneCalculating) {
            return;
        }
        // The NEXT button performs a click on the current step.
        if (stepNum == nextStepButton) {
            stepNum = stepNumber;
        }
        // A click acts only on the step that is currently active. The separator row and clicks
        // while no step is active (-1) do nothing.
        if (stepNum < 0 || stepNum != stepNumber || stepNum >= nextStepButton - 1) {
            return;
        }
        // Runs each time step 0 runs, including after each wrap.
        if (stepNum == firstLoopStep) {
            disableMatrixButtons();
        }
        runStep(stepNum);

        // The drawPanel sets the step itself when it moves to the next column or skips a step;
        // otherwise the sequence goes on to the next step, and wraps from the last to the first.
        if (stepNumber == stepNum && !doneCalculating) {
            // The modulus is the number of real steps, nextStepButton - 1. With 4 steps, step 3
            // goes to 0; with 6 steps, step 5 goes to 0.
            setStepNumber((stepNum + 1) % (nextStepButton - 1));
        }
        repaint();
    }

    /** Whether the parent has all its matrix entries. */
    protected abstract boolean allValuesEntered();

    /** Whether the button for the current matrix size was pushed. */
    protected abstract boolean sizeButtonPushed();

    /** Turns off the parent's matrix buttons when the first step starts. */
    protected abstract void disableMatrixButtons();

    /** Has the parent's drawPanel animate step stepNum. */
    protected abstract void runStep(int stepNum);

    @Override
    public void mouseMoved(MouseEvent mouseEvent) {
        int stepNum = pointToStepNumber(mouseEvent.getPoint());
        // NEXT highlights only while some step is active.
        if (stepNum == nextStepButton && stepNumber != -1 && !doneCalculating) { //mouse is over the next button                     
            setCursor(handCursor);
            step[nextStepButton] = hoverStep[nextStepButton];
            repaint();
        } else if (stepNum == stepNumber && !doneCalculating) {                         // mouse over current active step
            setCursor(handCursor);
            step[stepNumber] = hoverStep[stepNumber];
            repaint();
        } else {                                                                      // not over any steps
            // Also resets the cursor and repaints on each move over an inactive row.
            resetStepAttributes();
        }
    }

    private void resetStepAttributes() {
        setCursor(defaultCursor);

        for (int i = 0; i < numberOfSteps; i++) {
            if (i == stepNumber && !doneCalculating) {
                step[i] = selectedStep[i];
            } else {
                step[i] = defaultStep[i];
            }
        }
        repaint();
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent) {
        resetStepAttributes();
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent) {
        // Sets the hover state on entry without waiting for a move.
        mouseMoved(mouseEvent);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }
}
