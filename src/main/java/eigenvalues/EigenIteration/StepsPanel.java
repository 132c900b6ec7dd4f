package eigenvalues.EigenIteration;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Clickable list of the iteration steps. Step 0 waits for a matrix, step 1 for a start vector;
 * steps 2 to 4 (multiply or solve, normalize, Rayleigh quotient) run when their row, or NEXT, is
 * clicked while they are current, and step 4 leads back to step 2.
 */
public class StepsPanel extends JPanel
                        implements MouseListener, MouseMotionListener {
    public final int leftPadding = 20;
    public final int rightPadding = 20;
    public final int topPadding = 20;
    public final int bottomPadding = 20;

    EigenIteration parent;

    /** Index of the current step; -1 before start or reset. */
    int stepNumber;
    Dimension size;
    AttributedString[] step;
    AttributedString[] defaultStep;
    AttributedString[] hoverStep;
    AttributedString[] selectedStep;
    String[] basicStepStrings;

    /** True for inverse iteration: step 2 then solves instead of multiplying. */
    boolean inverseIteration;
    /** The normalized iterate from step 3, used by step 4. */
    Point2D.Double normVector;

    final int numberOfSteps = 7; // steps 0 through 6
    final int iterateStep = 2;
    final int nextStepButton = 6;
    final int firstLoopStep = 2;
    final int lastLoopStep = 4;

    final String powerIterationStepString = "Multiply:  y = A x";
    final String inverseIterationStepString = "Solve:  A y = x";

    final Color nextStepButtonColor = new Color(150, 0, 0);
    final Color backgroundColor = new Color(180, 180, 255);
    final Color bulletColor = new Color(100, 100, 200);
    final Color currentStepColor = bulletColor;
    final Color hoverColor = new Color(0, 0, 220);
    final Color hoverBackgroundColor = new Color(200, 200, 200);

    public StepsPanel(EigenIteration parentClass) {
        parent = parentClass;
        inverseIteration = false;
        setBorder(new BevelBorder(BevelBorder.RAISED));

        basicStepStrings = new String[numberOfSteps];
        basicStepStrings[0] = "Select a matrix";
        basicStepStrings[1] = "Click a starting vector x";
        basicStepStrings[2] = powerIterationStepString;
        basicStepStrings[3] = "Normalize:  x = y / ||y||";
        basicStepStrings[4] = "Estimate:  \u03bb = x'A x / x'x";
        basicStepStrings[5] = "---------------------";
        basicStepStrings[6] = ">> NEXT >>";

        step = new AttributedString[numberOfSteps];
        hoverStep = new AttributedString[numberOfSteps];
        selectedStep = new AttributedString[numberOfSteps];
        defaultStep = new AttributedString[numberOfSteps];
        for (int i = 0; i < numberOfSteps; i++) {
            setStepStrings(i);
        }
        stepNumber = -1;

        setBackground(backgroundColor);
        addMouseListener(this);
        addMouseMotionListener(this);

        FontMetrics fontMetrics = getFontMetrics(getFont());
        int width = 0;
        for (int i = 0; i < numberOfSteps; i++) {
            width = Math.max(width, fontMetrics.stringWidth(basicStepStrings[i]));
        }
        size = new Dimension(width + leftPadding + rightPadding,
                             topPadding * numberOfSteps + bottomPadding);
    }

    private void setStepStrings(int i) {
        defaultStep[i] = new AttributedString(basicStepStrings[i]);
        defaultStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
        hoverStep[i] = new AttributedString(basicStepStrings[i]);
        hoverStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
        hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
        hoverStep[i].addAttribute(TextAttribute.BACKGROUND, hoverBackgroundColor);
        selectedStep[i] = new AttributedString(basicStepStrings[i]);
        selectedStep[i].addAttribute(TextAttribute.FONT, Globals.plainFont);
        selectedStep[i].addAttribute(TextAttribute.FOREGROUND, currentStepColor);
        if (i == nextStepButton) {
            defaultStep[i].addAttribute(TextAttribute.FOREGROUND, nextStepButtonColor);
        }
        step[i] = defaultStep[i];
    }

    /**
     * Start the demo at step 'newStepNumber'
     */
    public void start(int newStepNumber) {
        stepNumber = newStepNumber;
        resetStepAttributes();
    }

    /** Back to "Select a matrix": the plot takes no start vector until setMatrix. */
    public void reset() {
        stepNumber = 0;
        parent.panelMouseListener.setEnableListener(false);
        resetStepAttributes();
    }

    public void setPowerIteration() {
        setIterationMethod(false, powerIterationStepString);
    }

    public void setInverseIteration() {
        setIterationMethod(true, inverseIterationStepString);
    }

    /**
     * Switching the method once a matrix is set clears the iterates and the approximations and
     * waits for a new start vector.
     */
    private void setIterationMethod(boolean inverse, String stepString) {
        if (inverseIteration == inverse) return;
        inverseIteration = inverse;
        basicStepStrings[iterateStep] = stepString;
        setStepStrings(iterateStep);
        if (stepNumber >= 1) {
            parent.resetApprox();
            parent.removeAllGraphicsObjects();
            parent.removeAllGraphicsObjectsByName(parent.NORM_ARROW_NAME);
            parent.currentVector = null;
            parent.panelMouseListener.setEnableListener(true);
            stepNumber = 1;
        }
        resetStepAttributes();
    }

    public Dimension getPreferredSize() {
        return size;
    }

    public Dimension getMaximumSize() {
        return size;
    }

    public void paint(Graphics g) {
        super.paint(g);
        for (int i = 0; i < step.length; i++) {
            g.drawString(step[i].getIterator(), leftPadding, topPadding * i + topPadding);
        }
        // Bullet marking the current step
        if (stepNumber >= 0) {
            g.setColor(bulletColor);
            g.drawOval(7, topPadding / 2 + topPadding * stepNumber, 9, 9);
            g.fillOval(leftPadding / 2, 13 + topPadding * stepNumber, 4, 4);
        }
        g.setColor(Color.black);
    }

    private int pointToStepNumber(java.awt.Point clickedPoint) {
        return (clickedPoint.y - 7) / topPadding;
    }

    public void mousePressed(MouseEvent e) {
        int stepNum = pointToStepNumber(e.getPoint());
        // NEXT performs the current step.
        if (stepNum == nextStepButton) {
            stepNum = stepNumber;
        }
        // Only the current step runs, and only the loop steps are run from here; nothing runs
        // without a start vector.
        if (stepNum != stepNumber || stepNum < firstLoopStep || stepNum > lastLoopStep
            || parent.currentVector == null) {
            return;
        }
        switch (stepNum) {
            case 2:
                // The previous iterate is cleared; normalized arrows stay.
                parent.removeAllGraphicsObjects();
                if (inverseIteration) {
                    // A singular matrix has no solve: the step stays current.
                    if (!parent.calculateAndSetInverseVector()) {
                        parent.repaintAll();
                        return;
                    }
                }
                else {
                    parent.calculateAndSetPowerVector();
                }
                break;
            case 3:
                normVector = parent.normalizeAndSetVector();
                break;
            case 4:
                parent.calculateAndSetLambda(normVector);
                break;
        }
        stepNumber = (stepNumber == lastLoopStep) ? firstLoopStep : stepNumber + 1;
        resetStepAttributes();
        parent.repaintAll();
    }

    public void mouseMoved(MouseEvent mouseEvent) {
        int stepNum = pointToStepNumber(mouseEvent.getPoint());
        boolean active = stepNumber >= firstLoopStep;
        if (active && stepNum == nextStepButton) {
            setCursor(Globals.handCursor);
            step[nextStepButton] = hoverStep[nextStepButton];
            repaint();
        }
        else if (active && stepNum == stepNumber) {
            setCursor(Globals.handCursor);
            step[stepNumber] = hoverStep[stepNumber];
            repaint();
        }
        else {
            resetStepAttributes();
        }
    }

    private void resetStepAttributes() {
        setCursor(Globals.defaultCursor);
        for (int i = 0; i < numberOfSteps; i++) {
            step[i] = (i == stepNumber) ? selectedStep[i] : defaultStep[i];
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
