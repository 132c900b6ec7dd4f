package least_square.PivotingQR;

import Jama.Matrix;

/**
 * What ButtonPanel calls on its module: PivotingQR and least_square.HouseholderQR.HouseholderQR share
 * this ButtonPanel.
 */
public interface QRButtonsParent {

    /**
     * Real row and column counts. ButtonPanel.buttonPushed is indexed by them directly.
     */
    int getCurrentRowSize();

    int getCurrentColSize();

    void resetAll();

    void refreshValues();

    void setCurrentMatrixSize(int rowSize, int colSize);

    void setMatrix(Matrix matrix);

    void startDemo();

    void setAllValuesEntered(boolean entered);

    /** The module's InputPanel.setEnabledMatrixButtons. */
    void setEnabledMatrixButtons(boolean flag);

    /** The module's DrawPanel.myPaint. */
    void paintDrawPanel();
}
