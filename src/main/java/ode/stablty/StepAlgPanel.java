package ode.stablty;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;

/**
 *
 * Provides the stability algorithm panel for the step sizing routine.
 */

public class StepAlgPanel extends AlgorithmPanel {

    /** The main graphics simulation. */
    private Stablty app;

    /** The three steps in the step sizing routine. */
    private AlgorithmStep algSteps[];


    /**
     * This is the only constructor.
     * @param module the <code>Stablty</code> simulation controlling the panel.
     */

    StepAlgPanel(Stablty module) {
        app= module;

        // The steps cycle 0, 1, 2, 0 until the simulation reports completion after step 1.
        algSteps= new AlgorithmStep[3];

        algSteps[0]= new AlgorithmStep() {
            protected void execute() {
                // All three steps make the same call; these objects only set which step the panel
                // offers next.
                app.executeAlgorithmStep();
                getAlgorithmPanel().setActiveStep(algSteps[1]);
            }

            public String getDescription() {
                return "Choose Step Size";
            }
        };

        algSteps[1]= new AlgorithmStep() {
            protected void execute() {
                app.executeAlgorithmStep();

                // Completion is checked only after "Take Step"; a null active step leaves nothing
                // to run.
                if(app.isAlgorithmComplete()) {
                    getAlgorithmPanel().setActiveStep(null);                    
                } else {
                    getAlgorithmPanel().setActiveStep(algSteps[2]);
                }
            }

            public String getDescription() {
                return "Take Step";
            }
        };

        algSteps[2]= new AlgorithmStep() {
            protected void execute() {
                app.executeAlgorithmStep();
                getAlgorithmPanel().setActiveStep(algSteps[0]);   
            }

            public String getDescription() {
                return "Next Step";
            }
        };

        for(int i=0; i<3; i++) {
            addStep(algSteps[i]);
        }

        setActiveStep(algSteps[0]);
    }

    /**
     * Resets the algorithm panel to its first step.
     */

    void reset() {
        // Also restarts the cycle after completion left no active step.
        setActiveStep(algSteps[0]);
    }
}
