/*
 * Adapts the shared QR step list to classical Gram-Schmidt. It passes four step labels, a
 * separator line and a NEXT entry to the superclass. The superclass's checks and step runs are
 * answered by delegating to the owning module's panels.
 */
package least_square.ClassicalGramSchmidtQR;

/** The steps of ClassicalGramSchmidtQR; the list itself is least_square.PivotingQR.QRStepsPanel. */
public class StepsPanel extends least_square.PivotingQR.QRStepsPanel {

    ClassicalGramSchmidtQR parent;

    public StepsPanel(ClassicalGramSchmidtQR parentClass) {
        super(Globals.plainFont, Globals.largeBoldFont,
                "Calculate inner products",
                "Update current column",
                "Calculate norm of current column",
                "Normalize current column",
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

        // The current row and column sizes are used directly as indices, so the flag array must
        // reach past the largest size in each dimension.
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
