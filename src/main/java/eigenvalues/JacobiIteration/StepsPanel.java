/*
 * Shows the steps of one Jacobi rotation as a clickable list and forwards clicks to the parent's
 * DrawPanel, which does the arithmetic. Each painted row is taken from one of three prepared sets
 * of styled strings (plain, hover, selected), and resetStepAttributes picks among them from
 * stepNumber and doneCalculating. When a click runs the current step, mousePressed passes the step
 * to DrawPanel through setStepNumber and start, then moves the bullet on to the next row.
 * DrawPanel may instead set the step or the done flag itself, for example after a click on the
 * matrix.
 */
package eigenvalues.JacobiIteration;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import least_square.PivotingQR.Globals;

/**
 * Clickable list of the steps of one Jacobi rotation. A click on the current step, or on NEXT, has
 * the DrawPanel carry it out; the last step leads back to the first until the matrix is diagonal.
 */
public class StepsPanel extends JPanel implements MouseListener, MouseMotionListener {

    JacobiIteration parent;
    int stepNumber; // -1 while no step is active
    Dimension size;
    /**
     * The step slots only point into the prepared arrays, so an attribute added to defaultStep
     * shows up the next time resetStepAttributes assigns it.
     */
    AttributedString step[], defaultStep[], hoverStep[], selectedStep[];
    String basicStepStrings[];
    boolean doneCalculating;
    /** The last entry is the NEXT button; the one before it is a separator. */
    final int numberOfSteps = 5;
    /**
     * With five entries, NEXT is row 4, the separator is row 3, and the rotation itself uses rows
     * 0 to 2.
     */
    final int nextStepButton = numberOfSteps - 1;
    final int firstLoopStep = 0;
    final Color nextStepButtonColor = new Color(150, 0, 0);
    final Color backgroundColor = new Color(180, 180, 255);
    final Color bulletColor = new Color(100, 100, 200);
    final Color hoverColor = new Color(0, 0, 220);
    final Color hoverBackgroundColor = new Color(200, 200, 200);
    final Color nextHoverColor = new Color(230, 0, 0);

    public StepsPanel(JacobiIteration parentClass) {
        parent = parentClass;
        doneCalculating = false;
        setBorder(new BevelBorder(BevelBorder.RAISED));
        basicStepStrings = new String[] { "Select entry to annihilate", "Compute Jacobi rotation",
            "Apply rotation: A = J'A J", "---------------------", ">> NEXT >>" };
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
        // Only the separator and NEXT get their own plain colour; the three rotation steps keep
        // the default foreground.
        defaultStep[nextStepButton - 1].addAttribute(TextAttribute.FOREGROUND, Color.gray);
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
        hoverStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND, nextHoverColor);
        stepNumber = -1;

        setBackground(backgroundColor);
        addMouseListener(this);
        addMouseMotionListener(this);
        // The width is measured from the first label, plus 40 for the bullet margin. The height is
        // 20 pixels per row plus 12, which is 112 here.
        size = new Dimension(getFontMetrics(getFont()).stringWidth(basicStepStrings[0]) + 40,
                             20 * numberOfSteps + 12);
        resetStepAttributes();
    }

    public void start(int initialStepNumber) {
        stepNumber = initialStepNumber;
        resetStepAttributes();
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

    /** Greys out NEXT once the matrix is diagonal; reset puts its colour back. */
    public void setDoneCalculating(boolean done) {
        doneCalculating = done;
        // A later foreground attribute over the whole string overrides the earlier one, so calling
        // this repeatedly just toggles NEXT between grey and red.
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,
                                                 done ? Color.gray : nextStepButtonColor);
        resetStepAttributes();
    }

    public void setStepNumber(int newStep) {
        stepNumber = newStep;
        resetStepAttributes();
    }

    public void paint(Graphics g) {
        super.paint(g);
        for (int i = 0; i < step.length; i++) {
            g.drawString(step[i].getIterator(), 20, 20 * i + 20);
        }
        // The bullet at 10 + 20 * stepNumber sits beside the text baseline at 20 * stepNumber +
        // 20.
        if (stepNumber >= 0 && !doneCalculating) {
            g.setColor(bulletColor);
            g.drawOval(7, 10 + 20 * stepNumber, 9, 9);
            g.fillOval(10, 13 + 20 * stepNumber, 4, 4);
        }
        g.setColor(Color.black);
    }

    private int pointToStepNumber(Point clickedPoint) {
        // Integer division truncates, so y from 27 to 46 gives row 1, and y below 27 gives row 0.
        // For example, y = 90 gives 83 / 20 = 4, which is NEXT.
        return (clickedPoint.y - 7) / 20;
    }

    public void reset() {
        // Without a complete matrix, stepNumber keeps its value, so no step becomes active.
        if (parent.allValuesEntered()) {
            stepNumber = firstLoopStep;
        }
        setDoneCalculating(false);
    }

    public void mousePressed(MouseEvent e) {
        int stepNum = pointToStepNumber(e.getPoint());
        // Nothing runs before a button has filled the matrix of this size, or once it is diagonal.
        if (!parent.buttonPanel.buttonPushed[parent.getCurrentMatrixSize()] || doneCalculating) {
            return;
        }
        // NEXT stands for whichever step is current.
        if (stepNum == nextStepButton) {
            stepNum = stepNumber;
        }
        // Rejects a click when no step is active, on a row other than the current one, or on the
        // separator.
        if (stepNum < 0 || stepNum != stepNumber || stepNum >= nextStepButton - 1) {
            return;
        }
        // Selecting an entry begins a rotation, so the matrix can no longer be replaced until the
        // demo is reset.
        if (stepNum == firstLoopStep) {
            parent.inputPanel.setEnabledMatrixButtons(false);
        }
        parent.drawPanel.setStepNumber(stepNum);
        parent.drawPanel.start();
        // The DrawPanel has set the step itself if it moved elsewhere.
        if (stepNumber == stepNum && !doneCalculating) {
            // The step advances modulo 3, so after step 2 (apply) it returns to step 0 (select).
            setStepNumber((stepNum + 1) % (nextStepButton - 1));
        }
    }

    public void mouseMoved(MouseEvent mouseEvent) {
        int stepNum = pointToStepNumber(mouseEvent.getPoint());
        // NEXT is highlighted only while some step is active.
        if (stepNum == nextStepButton && stepNumber != -1 && !doneCalculating) {
            setCursor(Globals.handCursor);
            step[nextStepButton] = hoverStep[nextStepButton];
            repaint();
        } else if (stepNum == stepNumber && !doneCalculating) {
            setCursor(Globals.handCursor);
            step[stepNumber] = hoverStep[stepNumber];
            repaint();
        } else {
            resetStepAttributes();
        }
    }

    private void resetStepAttributes() {
        setCursor(Globals.defaultCursor);
        for (int i = 0; i < numberOfSteps; i++) {
            // Once the matrix is diagonal, every row is drawn plain, matching the hidden bullet in
            // paint.
            step[i] = (i == stepNumber && !doneCalculating) ? selectedStep[i] : defaultStep[i];
        }
        repaint();
    }

    public void mouseExited(MouseEvent mouseEvent) {
        resetStepAttributes();
    }

    public void mouseEntered(MouseEvent mouseEvent) {
        // Entering the panel applies the same hover rule as moving within it.
        mouseMoved(mouseEvent);
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }
}
