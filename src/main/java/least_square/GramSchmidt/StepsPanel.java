/*
 * Draws the Gram-Schmidt steps of the demo as clickable text rows and drives the parent
 * GramSchmidt object through them one step at a time. Each of the seven rows has three prebuilt
 * styled strings (plain, hover, selected), and the step array holds whichever one is shown. paint
 * draws the rows 20 pixels apart and puts a bullet beside stepNumber. A press on the current row
 * runs the matching parent operation, records it in previousStep and moves the selection down one
 * row, and the NEXT row replays a press on the current row. Clicks only act once start has set
 * stepNumber to a handled row (1 to 4); the constructor sets -1 and reset sets 0, and no case
 * handles either value.
 */
package least_square.GramSchmidt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StepsPanel extends JPanel
                        implements MouseListener, MouseMotionListener {
    public final int leftPadding = 20;
    public final int rightPadding = 20;
    public final int topPadding = 20;
    public final int bottomPadding = 20;
    public final int stringSpacing = 4;// [pixels]
    public final int cursorAdjustment = 4;// [pixels]
    /**
     * Height of the tallest measured row, filled in by getStringDimensions; paint spaces the rows
     * by topPadding instead.
     */
    public int stringHeight;

    /* -------------------- CLASS VARIABLES -------------------- */
    GramSchmidt parent;

    /**
     * Index of the current step: -1 before start and 0 after reset. It stays at 4 once the last
     * step completes, and finishedAlgorithm then hides it.
     */
    int stepNumber;
    Dimension size;
    /**
     * For each row, the styled string that paint draws. Each entry points at one of the three
     * style arrays below, so swapping an entry changes how a row looks without rebuilding its
     * text.
     */
    AttributedString[] step;
    AttributedString[] defaultStep;
    AttributedString[] hoverStep;
    AttributedString[] selectedStep;
    String[] basicStepStrings;
    boolean pointSelected;

    AttributedString inverseIterationDefaultStepString;
    AttributedString powerIterationDefaultStepString;
    AttributedString inverseIterationHoverStepString;
    AttributedString powerIterationHoverStepString;
    AttributedString inverseIterationSelectedStepString;
    AttributedString powerIterationSelectedStepString;


    final int numberOfSteps = 7; // steps 0 through 6
    /**
     * Row index of the NEXT text. It is also a case label in mousePressed, so it has to stay a
     * compile-time constant.
     */
    final int nextStepButton = 6;
    /**
     * refreshValues restarts at this row when no step has been completed yet.
     */
    final int firstLoopStep = 1;// index of step 1 where loop starts

    /**
     * Last step whose parent operation ran; 0 means none yet, and that is the value refreshValues
     * checks.
     */
    int previousStep = 0;
    final Color nextStepButtonColor = new Color(150, 0, 0);

    final Color backgroundColor = new Color(180, 180, 255);
    final Color bulletColor = new Color(100, 100, 200);
    final Color currentStepColor = bulletColor;
    final Color hoverColor = new Color(0, 0, 220);
    final Color hoverBackgroundColor = new Color(200, 200, 200);
    final Color nextHoverColor = new Color(230, 0, 0);
    /**
     * Set after step 4 runs. It hides the bullet, blocks hover on the current row and on NEXT, and
     * stays set until start or reset clears it.
     */
    private boolean finishedAlgorithm;



    /* -------------------- CONSTRUCTORS -------------------- */
    public StepsPanel(GramSchmidt parentClass) {
        parent = parentClass;
        pointSelected = false;
        setBorder(new BevelBorder(BevelBorder.RAISED));

        basicStepStrings = new String[numberOfSteps];
        basicStepStrings[0] = "Select two vectors";
        basicStepStrings[1] = "Normalize a\u2081";
        basicStepStrings[2] = "Project";
        basicStepStrings[3] = "Subtract";
        basicStepStrings[4] = "Normalize a\u2082 - (q\u2081'a\u2082)q\u2081";
        basicStepStrings[5] = "---------------------";
        basicStepStrings[6] = ">> NEXT >>";

        step = new AttributedString[numberOfSteps];
        hoverStep = new AttributedString[numberOfSteps];
        selectedStep = new AttributedString[numberOfSteps];
        defaultStep = new AttributedString[numberOfSteps];

        // The three styles share the same text and font: hover adds a foreground and a background
        // colour, and selected adds only a foreground colour. The red default foreground of NEXT
        // is added later, by start and reset.
        for(int i=0; i<numberOfSteps; i++) {
            defaultStep[i] = new AttributedString(basicStepStrings[i]);
            defaultStep[i].addAttribute(TextAttribute.FONT,
                                        Globals.plainFont);
            hoverStep[i] = new AttributedString(basicStepStrings[i]);
            hoverStep[i].addAttribute(TextAttribute.FONT,
                                      Globals.plainFont);
            hoverStep[i].addAttribute(TextAttribute.FOREGROUND, hoverColor);
            hoverStep[i].addAttribute(TextAttribute.BACKGROUND,
                                      hoverBackgroundColor);
            selectedStep[i] = new AttributedString(basicStepStrings[i]);
            selectedStep[i].addAttribute(TextAttribute.FONT,
                                         Globals.plainFont);
            selectedStep[i].addAttribute(TextAttribute.FOREGROUND,
                                         currentStepColor);
            step[i] = defaultStep[i];
        }

        // No current step yet, so no bullet is drawn and NEXT gets no hover.
        stepNumber = -1;

        setBackground(backgroundColor);

        addMouseListener(this);
        addMouseMotionListener(this);

        // Measured once here with the panel's font; getPreferredSize returns this cached value.
        size = getStringDimensions();

        finishedAlgorithm = false;
    }

    /* -------------------- METHODS -------------------- */
    /**
     * Start the demo at step 'newStepNumber'
     */
    public void start(int newStepNumber) {
        // Turns NEXT red again in case an earlier finish made it grey.
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,
                                                    nextStepButtonColor);
        finishedAlgorithm = false;
        stepNumber = newStepNumber;
        // newStepNumber must be 0 to 6, or the array index throws; resetStepAttributes then
        // re-derives the style of every row.
        step[stepNumber] = selectedStep[stepNumber];
        resetStepAttributes();
        repaint();
    }

    /**
     * Calculate height and width of panel.
     */
    Dimension getStringDimensions() {
        // Width is the widest step text plus 40, so a widest text of 150 px gives 190. Height holds
        // the rows as paint spaces them, topPadding apart, so the next button at 140 shows.
        FontMetrics fontMetrics = getFontMetrics(getFont());
        Graphics2D graphics2d = (Graphics2D) getGraphics();
        Rectangle2D stringRect = null;

        double maxStringWidth = 0.0;
        double stringsHeight = 0.0;
        stringHeight = 0;

        for(int i=0; i<numberOfSteps; i++) {
            stringRect = fontMetrics.getStringBounds(basicStepStrings[i], graphics2d);
            double stringWidth = stringRect.getWidth();
            if(stringWidth > maxStringWidth) {
                maxStringWidth = stringWidth;
            }
            // The row height is truncated to an int before it is compared with the tallest so far.
            int currentStringHeight = (int) stringRect.getHeight();
            if(currentStringHeight > stringHeight) {
                stringHeight = currentStringHeight;
            }
            stringsHeight = stringsHeight + (double) currentStringHeight;
        }

        return new Dimension(
            (int) maxStringWidth + leftPadding + rightPadding,
            topPadding * numberOfSteps + bottomPadding);
    }

    public Dimension getPreferredSize() {
        return size;
    }

    public void paint(Graphics g) {
        super.paint(g);

        // Row i's baseline is at topPadding*(i+1), so row 0 sits at y 20 and row 3 at y 80.
        for(int i=0; i<step.length; i++) {
            g.drawString(step[i].getIterator(),
                         leftPadding,
                         topPadding*i + topPadding);
        }

        // Bullet marking the current step
        if(stepNumber >= 0 && !finishedAlgorithm) {
            // Both shapes sit in the left padding. For stepNumber 2 the 9-pixel ring spans y 50 to
            // 59 and the 4-pixel dot y 53 to 57, roughly centred inside it and just above row 2's
            // baseline at 60.
            g.setColor(bulletColor);
            g.drawOval(7,
                       topPadding/2 + topPadding*stepNumber,
                       9, 9);
            g.fillOval(leftPadding/2,
                       13 + topPadding*stepNumber,
                       4, 4);
        }
        // Restores black so that later drawing with g does not take on the bullet colour.
        g.setColor(Color.black);

    }



    /**
     * Determines the sign of 'number'
     */
    public char sign(double number) {
        // Zero and -0.0 both give '+', because -0.0 >= 0 holds; NaN fails the test and gives '-'.
        if(number >= 0)
            return '+';
        else return '-';
    }


    private int pointToStepNumber(Point clickedPoint) {
        // Maps a y coordinate to a row by integer division after a 7-pixel shift: y 50 gives 43/20
        // = 2. The division truncates toward zero, so y 0 to 6 also give row 0, and only y below
        // -12 gives -1.
        return (clickedPoint.y - 7) / topPadding;
    }

    private Point stepNumberToPoint(int stepNum) {
        int x = 0;
        // Inverse of pointToStepNumber: row n maps to y 20n+7, which divides back to exactly n. x
        // plays no part in the mapping.
        int y = stepNum*topPadding + 7;
        return new Point(x,y);
    }



    public void reset() {
        defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,
                                                    nextStepButtonColor);
        finishedAlgorithm = false;
        // Unlike the constructor's -1, reset makes row 0 current. The bullet shows beside it and
        // hovering NEXT is enabled, but clicks still do nothing until start moves to row 1.
        stepNumber = 0;
        for(int i=0; i<numberOfSteps; i++) {
            step[i] = defaultStep[i];
        }
            resetStepAttributes();
            // Clears the record of completed steps so that the next refreshValues restarts at step
            // 1.
            previousStep = 0;
        repaint();
    }

    public void refreshValues() {
        // Restarts only when no step has been completed; once step 1 or a later step has run, a
        // refresh keeps the current position.
        if(previousStep < firstLoopStep) {
            start(firstLoopStep);
            return;
        }
    }

    public void mousePressed(MouseEvent e) {
        int stepNum = pointToStepNumber(e.getPoint());

        switch(stepNum) {
            /////////////////////
            // Normalize a1
            case 1:
                // Each case acts only when the clicked row is the current step, so the rows must
                // be taken in order; a click on any other row is ignored.
                if(stepNumber == 1) {
                    // Step 1 starts from a clean scene: the graphics are cleared and both working
                    // vectors are reloaded from a1 and a2 before the first one is normalized.
                    parent.removeAllGraphicsObjects();
                    parent.setVector1(parent.a1);
                    parent.setVector2(parent.a2);
                    parent.normalizeVector1();
                    previousStep = 1;
                    // Advancing puts the old row back to plain and marks the next row as selected;
                    // stepNumber goes from 1 to 2.
                    step[stepNumber] = defaultStep[stepNumber];
                    stepNumber++;
                    step[stepNumber] = selectedStep[stepNumber];
                    parent.repaintAll();
                }
                break;

            /////////////////////
            // Project
            case 2:
                if(stepNumber == 2) {
                    parent.project();
                    previousStep = 2;
                    step[stepNumber] = defaultStep[stepNumber];
                    stepNumber++;
                    step[stepNumber] = selectedStep[stepNumber];
                    parent.repaintAll();
                }
                break;

            /////////////////////
            // Subtract
            case 3:
                if(stepNumber == 3) {
                    parent.subtract();
                    previousStep = 3;
                    step[stepNumber] = defaultStep[stepNumber];
                    stepNumber++;
                    step[stepNumber] = selectedStep[stepNumber];
                    parent.repaintAll();
                }
                repaint();
                break;

            /////////////////////
            // Normalize a2 - (q1'a2)q1
            case 4:
                if(stepNumber == 4) {
                    parent.normalize_a2xVector();
                    previousStep = 4;
                    step[stepNumber] = defaultStep[stepNumber];
                    // Step 4 ends the run. stepNumber stays at 4, but finishedAlgorithm hides the
                    // bullet and the selection. NEXT turns grey because its default style is
                    // changed before resetStepAttributes re-applies the styles.
                    finishedAlgorithm = true;
                    defaultStep[nextStepButton].addAttribute(TextAttribute.FOREGROUND,
                                                            Color.gray);
                    resetStepAttributes();
                    parent.repaintAll();
                }
                repaint();
                break;

            /////////////////////
            // Select next step button
            case nextStepButton:
                {
                    // NEXT replays a press at the current row's coordinates, so it triggers
                    // exactly the same case as clicking that row. With stepNumber -1 or 0 the
                    // replayed row has no case, and nothing happens.
                    Point inversePoint = stepNumberToPoint(stepNumber);
                    mousePressed(new MouseEvent(this, 0, 0,
                                                0, inversePoint.x,
                                                inversePoint.y,
                                                1, false));
                    repaint();
                    break;
                }
            default:
        }
    }

    public void mouseMoved(MouseEvent mouseEvent) {
        int stepNum = pointToStepNumber(mouseEvent.getPoint());
        // Hover on NEXT needs an active step and an unfinished run. Otherwise hovering the current
        // row highlights it, and a pointer anywhere else brings back the resting styles.
        if(stepNum == nextStepButton &&
            stepNumber != -1 &&
            ! finishedAlgorithm)
        {
            this.setCursor(Globals.handCursor);
            step[nextStepButton] = hoverStep[nextStepButton];
            repaint();
        }
        else if(stepNum == stepNumber &&
            ! finishedAlgorithm)
        {
            this.setCursor(Globals.handCursor);
            step[stepNumber] = hoverStep[stepNumber];
            repaint();
        }
        else {
            // Runs on every move that is not over a target row, so the cursor and the styles are
            // re-applied and the panel is repainted each time.
            resetStepAttributes();
        }
    }

    private void resetStepAttributes() {
        this.setCursor(Globals.defaultCursor);
        for(int i=0; i<numberOfSteps; i++) {
            // Only the current row of an unfinished run gets the selected style; after step 4
            // every row, NEXT included, is shown plain.
            if(i == stepNumber && !finishedAlgorithm) {
                step[i] = selectedStep[i];
            }
            else {
                step[i] = defaultStep[i];
            }
        }
        repaint();
    }

    public void mouseExited(MouseEvent mouseEvent) {
        resetStepAttributes();
    }



    public void mouseEntered(MouseEvent mouseEvent) {
        // Delegates to mouseMoved so that a row under the pointer is highlighted as soon as the
        // pointer enters, without waiting for a move.
        mouseMoved(mouseEvent);
    }
    public void mouseDragged(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }
}
