package eigenvalues.QRIteration;

import Jama.Matrix;

/**
 * What ButtonPanel calls on its module: QRIteration, eigenvalues.Hessenberg.Hessenberg and
 * eigenvalues.Gershgorin.Gershgorin share ButtonPanel.
 */
public interface MatrixButtonsParent {

    int getCurrentMatrixSize();

    /**
     * Called before every button's action, so it must stop a demo in progress.
     */
    void resetAll();

    void setMatrix(Matrix matrix);

    void startDemo();

    void refreshValues();

    void restoreStartMatrix();
}
