package eigenvalues.QRIteration;

import Jama.Matrix;

/**
 * What ButtonPanel calls on its module: QRIteration and eigenvalues.Hessenberg.Hessenberg share
 * ButtonPanel.
 */
public interface MatrixButtonsParent {

    int getCurrentMatrixSize();

    void resetAll();

    void setMatrix(Matrix matrix);

    void startDemo();

    void refreshValues();

    void restoreStartMatrix();
}
