/*
 * Supplies the six pivoting QR steps to QRStepsPanel, which draws the list and handles clicks; the
 * hooks below reach into the PivotingQR parent's size-button table, input panel and draw panel.
 */
package least_square.PivotingQR;

/** The steps of PivotingQR; the list itself is least_square.PivotingQR.QRStepsPanel. */
public class StepsPanel extends QRStepsPanel {

    PivotingQR parent;

    public StepsPanel(PivotingQR parentClass) {
        // QRStepsPanel styles the last two labels as separator and NEXT; eight labels make
        // nextStepButton 7, so clicks cycle steps 0 to 5, wrapping from 5 to 0.
        super(Globals.plainFont, Globals.largeBoldFont,
                "Select pivot column",
                "Interchange columns",
                "Calculate alpha",
                "Calculate Householder vector",
                "Calculate beta",
                "Apply transformation",
                "---------------------",
                ">> NEXT >>");
        parent = parentClass;
    }

    @Override
    protected boolean allValuesEntered() {
        return parent.allValuesEntered();
    }

    @Override
    protected boolean sizeButtonPushed() {
        int rowSize = parent.getCurrentRowSize(), colSize = parent.getCurrentColSize();

        // Indexed by real sizes, so a 6x3 matrix reads buttonPushed[6][3].
        return parent.buttonPanel.buttonPushed[rowSize][colSize];
    }

    @Override
    protected void disableMatrixButtons() {
        parent.inputPanel.setEnabledMatrixButtons(false);
    }

    @Override
    protected void runStep(int stepNum) {
        parent.drawPanel.setStepNumber(stepNum);
        parent.drawPanel.start();
    }
}
