/*
 * Gives each Extrap state one AlgorithmStep: each step calls Extrap.executeAlgorithmStep and then
 * activates the step for the state that call produced. The steps form the cycle 0 → 5 → 0. After
 * Take Step, the state is checked to either end with no active step or go on to Initialize Next
 * Step.
 */
package ode.extrap;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;

public class ExtrapAlgPanel extends AlgorithmPanel {

    private Extrap app;
    private AlgorithmStep[] algSteps;
    
    ExtrapAlgPanel(Extrap module) {
        
        app = module;
        
        // Array indices match Extrap's state constants 0 to 5, so the active step and algState
        // stay in step as long as only these steps advance the algorithm.
        algSteps = new AlgorithmStep[6];
        algSteps[0] = new AlgorithmStep() {
            protected void execute() {
                app.executeAlgorithmStep();
                getAlgorithmPanel().setActiveStep(algSteps[1]);
            }
            public String getDescription() {
                return "Choose Step Parameters";
            }
        };
        algSteps[1] = new AlgorithmStep() {
            protected void execute() {
                app.executeAlgorithmStep();
                getAlgorithmPanel().setActiveStep(algSteps[2]);
            }
            public String getDescription() {
                return "Use Full Step Size";
            }
        };
        algSteps[2] = new AlgorithmStep() {
            protected void execute() {
                app.executeAlgorithmStep();
                getAlgorithmPanel().setActiveStep(algSteps[3]);
            }
            public String getDescription() {
                return "Use Half Step Size";
            }
        };
        algSteps[3] = new AlgorithmStep() {
            protected void execute() {
                app.executeAlgorithmStep();
                getAlgorithmPanel().setActiveStep(algSteps[4]);
            }
            public String getDescription() {
                return "Extrapolate";
            }
        };
        algSteps[4] = new AlgorithmStep() {
            protected void execute() {
                app.executeAlgorithmStep();
                // Finishing leaves no active step, so another step is run only after reset.
                if (app.getAlgorithmState() == Extrap.ALGORITHM_COMPLETE) {
                    getAlgorithmPanel().setActiveStep(null);
                } else {
                    getAlgorithmPanel().setActiveStep(algSteps[5]);
                }
            }
            public String getDescription() {
                return "Take Step";
            }
        };
        algSteps[5] = new AlgorithmStep() {
            protected void execute() {
                app.executeAlgorithmStep();
                getAlgorithmPanel().setActiveStep(algSteps[0]);
            }
            public String getDescription() {
                return "Initialize Next Step";
            }
        };
        
        for (int i = 0; i < 6; i++) {
            addStep(algSteps[i]);
        }
        setActiveStep(algSteps[0]);
    }
    
    /**
     * Reactivates the first step; Extrap.resetProblem calls this together with resetting algState
     * to CHOOSE_STEP_PARAMS.
     */
    void reset() {
        setActiveStep(algSteps[0]);
    }
}
