package garrotra.gaussjordan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.IntConsumer;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The list of steps of one pass of the algorithm, then a separator and ">> NEXT >>". Clicking the
 * current step (or NEXT) hands its number to doStep, which carries it out on the drawing panel;
 * the next step is then selected unless doStep moved the step itself or ended the calculation.
 * stepNumber -1 means no matrix is shown yet, and clicks are ignored.
 */
public class StepsPanel extends JPanel {

    String[] steps;
    IntConsumer doStep;
    int stepNumber = -1;
    boolean doneCalculating = false;
    final int nextStepButton;
    final Color nextStepButtonColor = new Color(150, 0, 0);
    final Color backgroundColor = new Color(180, 180, 255);
    final Color bulletColor = new Color(100, 100, 200);

    public StepsPanel(String[] loopSteps, IntConsumer doStep) {
        this.doStep = doStep;
        // With 5 loop steps, rows 0-4 are the steps, row 5 the separator and row 6 NEXT.
        nextStepButton = loopSteps.length + 1;
        steps = new String[loopSteps.length + 2];
        System.arraycopy(loopSteps, 0, steps, 0, loopSteps.length);
        steps[loopSteps.length] = "---------------------";
        steps[nextStepButton] = ">> NEXT >>";
        int longest = 0;
        for (String step : steps) longest = Math.max(longest, step.length());
        // About 7 pixels per character plus 20 for the bullet margin, and 20 pixels per row. For
        // example, the 21-character separator alone needs 167 pixels.
        Dimension size = new Dimension(longest * 7 + 20, 20 * steps.length + 12);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        setBorder(new BevelBorder(BevelBorder.RAISED));
        setBackground(backgroundColor);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Row i's text has its baseline at 20 * i + 20, so row i takes y from 20 * i + 7
                // to 20 * i + 26. Integer division truncates toward zero, so y below 7 also maps
                // to row 0.
                pressed((e.getY() - 7) / 20);
            }
        });
    }

    public void start(int initialStepNumber) {
        stepNumber = initialStepNumber;
        repaint();
    }

    /* Moves a started list only: the drawing panel takes pivot clicks before a matrix is shown. */
    public void setStepNumber(int newStep) {
        if (stepNumber < 0) return;
        stepNumber = newStep;
        repaint();
    }

    public void setDoneCalculating(boolean done) {
        doneCalculating = done;
        repaint();
    }

    public void reset() {
        stepNumber = -1;
        doneCalculating = false;
        repaint();
    }

    /* A click on the current step or on NEXT carries out the current step. */
    void pressed(int step) {
        if (stepNumber < 0 || doneCalculating) return;
        if (step != stepNumber && step != nextStepButton) return;
        // doStep may call setStepNumber or setDoneCalculating. Comparing against this saved number
        // shows whether it moved the step itself.
        int current = stepNumber;
        doStep.accept(current);
        if (!doneCalculating && stepNumber == current) {
            // There is no wrap here. From the last loop step this gives the separator's index
            // unless doStep moved the step.
            stepNumber = current + 1;
        }
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        for (int i = 0; i < steps.length; i++) {
            g.setFont(Globals.plainFont);
            if (i == nextStepButton) {
                g.setFont(Globals.largeBoldFont);
                g.setColor(doneCalculating ? Color.gray : nextStepButtonColor);
            } else if (i == nextStepButton - 1) {
                g.setColor(Color.gray);
            } else if (i == stepNumber && !doneCalculating) {
                g.setColor(bulletColor);
            } else {
                g.setColor(Color.black);
            }
            g.drawString(steps[i], 20, 20 * i + 20);
        }
        if (stepNumber >= 0 && !doneCalculating) {
            g.setColor(bulletColor);
            // The ring spans 10 + 20i to 19 + 20i and the dot sits at its centre, level with row
            // i's text.
            g.drawOval(7, 10 + 20 * stepNumber, 9, 9);
            g.fillOval(10, 13 + 20 * stepNumber, 4, 4);
        }
    }
}
