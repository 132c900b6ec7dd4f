package eigenvalues.QRIteration;

/**
 * What StepsPanel calls on its module: QRIteration and eigenvalues.Hessenberg.Hessenberg share
 * StepsPanel.
 */
public interface StepsParent {

    /** Carries out step stepNumber of StepsPanel's list. */
    void doStep(int stepNumber);

    /** Asked after the last step of the loop: true ends the demo. */
    boolean isDone();
}
