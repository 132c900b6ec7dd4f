package ode.errorest;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;

/**
 * The steps of ErrorEst: choose the step size, take the step, go on to the next step. The cycle
 * ends after a step that leaves ErrorEst no hypothetical point.
 */
public class StepAlgPanel extends AlgorithmPanel {

	private ErrorEst app;

	/** One of ErrorEst.CHOOSE_SIZE, TAKE_STEP, NEXT_STEP and COMPLETE. */
	private byte state;

	private AlgorithmStep[] algSteps;

	/**
	 * The steps run in a cycle 0, 1, 2, 0. Each one sets the next active step and the state before
	 * it calls updateAlgState, so ErrorEst always reads a state that matches the active step.
	 */
	StepAlgPanel(ErrorEst module) {
		app = module;
		algSteps = new AlgorithmStep[3];
		algSteps[0] = new AlgorithmStep() {
			protected void execute() {
				getAlgorithmPanel().setActiveStep(algSteps[1]);
				// The state is set before updateAlgState so ErrorEst reads the new value.
				state = ErrorEst.TAKE_STEP;
				app.updateAlgState();
			}

			public String getDescription() { return "Choose Step Size"; }
		};
		algSteps[1] = new AlgorithmStep() {
			protected void execute() {
				app.takeStep();
				// If takeStep leaves no hypothetical point, the interval is covered. There is then
				// no active step and the state becomes COMPLETE.
				if (app.getHypotheticalPoint() == null) {
					getAlgorithmPanel().setActiveStep(null);
					state = ErrorEst.COMPLETE;
				} else {
					getAlgorithmPanel().setActiveStep(algSteps[2]);
					state = ErrorEst.NEXT_STEP;
				}
				app.updateAlgState();
			}

			public String getDescription() { return "Take Step"; }
		};
		algSteps[2] = new AlgorithmStep() {
			protected void execute() {
				getAlgorithmPanel().setActiveStep(algSteps[0]);
				state = ErrorEst.CHOOSE_SIZE;
				app.updateAlgState();
			}

			public String getDescription() { return "Next Step"; }
		};
		for (int i = 0; i < 3; i++)
			addStep(algSteps[i]);
		// A new panel starts like a reset one: step 0 is active and the state is CHOOSE_SIZE.
		reset();
	}

	byte getState() {
		return state;
	}

	/** Goes back to choosing the first step size. */
	void reset() {
		setActiveStep(algSteps[0]);
		state = ErrorEst.CHOOSE_SIZE;
	}
}
