package ode.bdf;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;

/**
 * Step-by-step display of algorithm execution, with different parts 
 * of the algorithm color coded in different states.
 */
public class StepAlgPanel extends AlgorithmPanel {
    /** State values for algorithm execution. */
    byte getState() {
	// 0, 1 and 2 name the step to run next; 3 means the run has ended and no step is active.
	return state;
    }

    /** Resets the steps to the first one. */
    void reset() {
        setActiveStep(algSteps[0]);
	state = 0;
    }

    /** Display the Algorithm area.
      * @param module a reference to the main application that this is a part of.
      */
    StepAlgPanel(BDF module) {
	app = module;
	algSteps = new AlgorithmStep[3];
	algSteps[0] = new AlgorithmStep() {
	    protected void execute() {
		app.executeAlgStep();
		getAlgorithmPanel().setActiveStep(algSteps[1]);
		// The state is set before updateForAlgState so the application reads the new value.
		state = 1;
		app.updateForAlgState();
	    }

	    public String getDescription() { return "Begin Step"; }
	};
	algSteps[1] = new AlgorithmStep() {
	    protected void execute() {
		app.executeAlgStep();
		getAlgorithmPanel().setActiveStep(algSteps[2]);
		state = 2;
		app.updateForAlgState();
	    }

	    public String getDescription() { return "Solve Equation"; }
	};
	algSteps[2] = new AlgorithmStep() {
	    protected void execute() {
	        app.executeAlgStep();
		// After "Take Step" the cycle returns to "Begin Step" while the application reports
		// another step; otherwise no step stays active.
		if (app.isAnotherStep()) {
		    getAlgorithmPanel().setActiveStep(algSteps[0]);
		    state = 0;
		}
		else {
		    getAlgorithmPanel().setActiveStep(null);
		    state = 3;
		}
		app.updateForAlgState();
	    }

	    public String getDescription() { return "Take Step"; }
	};
	// Steps are added in running order, and reset follows so the first one starts active.
	for (int i = 0; i < 3; i++)
	    addStep(algSteps[i]);
	reset();
    }

    /** A reference to the main application that this is a part of. */
    private BDF app;

    /** A state variable that specifies which portion of the algorithm is next.
      */
    private byte state;

    /** The three steps(buttons) of the algorithm of one iteration.
      * The first is the beginning of a new step.
      * The second is the solving of the Backward Difference Formula.
      * The third is the taking of a step.
      */
    private AlgorithmStep[] algSteps;
}
