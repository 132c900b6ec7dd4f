package alledex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 *	<p>
 *	 Title: Swingdriver
 *	 </p>
 *	 <p>
 *	 Description: This class is a Swing JPanel extension which collects and
 *	 controls useful subclasses of the AlgorithmStep class.
 *		<ul>
 *			<li> Top-level panels seem to work best if "setPreferredSize()"
 *				 is called on program startup (Don't forget to call pack() on the
 *				 JFrame afterwards if that is the case). </li>
 *			<li> All panels with at least one algorithm step will expand
 *				 vertically to fill extra space </li>
 *		</ul>
 *	 </p>
 */
public class AlgorithmPanel extends JPanel {

	/** The vertical gap between adjacent elements of an AlgorithmPanel */
	private static final int Y_GAP = 2;

	/** The background color of an AlgorithmPanel */
	private static final Color backgroundColor = null;

	/** Default border, if not null */
	private static final Border defaultBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5));


	/**
	 *	 This class provides a uniform listener for all buttons which
	 *	 execute the active step of an AlgorithmPanel
	 */
	private class ExecutionListener implements ActionListener {

		/**
		 *	 Calls the "execute()" method of this panel's active step if execution
		 *	 of such is allowed
		 */
		public void actionPerformed(ActionEvent e) {

			// Buttons are disabled whenever execution is off, but a button may still fire an event
			// queued before the change, so the flag is checked again here.
			if (executionEnabled()) {

				activeStep.execute();
			}

		} // end actionPerformed()

	} // end class ExecutionListener

	/** The algorithm steps on this panel */
	private ArrayList steps;

	/** The active step on this AlgorithmPanel */
	private AlgorithmStep activeStep;

	/** True iff the active step can be executed */
	private boolean isExecutable;

	/** The ExecutionListener for buttons on this AlgorithmPanel */
	private ExecutionListener exListener;

	/** Collects buttons which execute this AlgorithmPanel's active step */
	private ArrayList exButtons;



	/**
	 *	 Creates a new AlgorithmPanel with no steps on it
	 */
	public AlgorithmPanel() {

		// use the long constructor
		this (null, null);

	} // end constructor



	/**
	 *	 Creates a new AlgorithmPanel with the given steps on it
	 *
	 * @param initialSteps ArrayList(AlgorithmStep) Contains the initial steps
	 *     of the AlgorithmPanel; null defaults to an empty panel; must not
	 *     include null elements
	 */
	public AlgorithmPanel(ArrayList initialSteps) {

		// use the long constructor
		this (initialSteps, null);

	} // end constructor



	/**
	 *	 Creates a new AlgorithmPanel with the given steps on it, and sets the
	 *	 given step to be the active step, if it is non-null and a member of
	 *	 the step list
	 *
	 * @param initialSteps ArrayList(AlgorithmStep) Contains the initial steps
	 *     of the AlgorithmPanel; null defaults to an empty panel; must not
	 *     include null elements
	 * @param startStep The step on the panel which will begin as the active
	 *     step; if null, no step will be active
	 */
	public AlgorithmPanel(ArrayList initialSteps, AlgorithmStep startStep) {

		// use BoxLayout to arrange elements in a vertical group
		setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );

		// set background and border, if they are non-null
		if (backgroundColor != null) {
			// backgroundColor is a constant null, so this branch never runs and the look-and-feel
			// background stays in place.
			setBackground(backgroundColor);
		}
		if (defaultBorder != null) {
			setBorder(defaultBorder);
		}

		// create collection structures
		steps = new ArrayList();
		// activeStep must start null, because setActiveStep returns at once when given the step
		// that is already active.
		activeStep = null;
		isExecutable = false;
		exListener = new ExecutionListener();
		exButtons = new ArrayList();

		// add the given steps
		boolean foundStart = false;
		if (initialSteps == null) {
			initialSteps = new ArrayList();
		}
		// Steps are added in list order, so the first element ends up at the top of the vertical
		// BoxLayout.
		ListIterator itr = initialSteps.listIterator();
		while (itr.hasNext()) {

			Object o = itr.next();

			// verify the given element is non-null and an AlgorithmStep
			if ((o == null) || !(o instanceof AlgorithmStep)) {

				throw new IllegalArgumentException(
					"every element of initialSteps must be a non-null AlgorithmStep");
			}

			// add the step
			addStep( (AlgorithmStep) o);
			// Identity is compared, not equals(), so startStep must be the very object in the
			// list.
			if (o == startStep) {

				foundStart = true;
				// setActiveStep needs the step to be in steps already, so it has to run after
				// addStep.
				setActiveStep(startStep);
			}
		}

		// verify that the start step was found if a step is active
		if (!foundStart && (activeStep != null)) {

			// If startStep is non-null and never matched, activeStep stays null and this check
			// does not fire, so such a start step is dropped without an error.
			throw new IllegalArgumentException(
				"startStep must either be null or be a member of initialSteps");
		}

	} // end constructor



	/**
	 *	 Adds a button to the collection which execute this AlgorithmPanel's
	 *	 active step.  The button will be enabled to match the enabled state of
	 *	 execution.
	 *
	 * @param button AbstractButton The button to add; if null, it will be
	 *     ignored
	 */
	public void addExecutionButton(AbstractButton button) {

		// ignore null buttons
		if (button == null) {

			return;
		}

		// add and initialie the given button, relying on the fact that a
		// List can hold multiples of the same
		exButtons.add(button);
		// A button added while execution is off starts disabled, which keeps it in line with
		// enableExecution and disableExecution.
		button.setEnabled(executionEnabled());
		// Every button shares one listener, so each click goes through the same executionEnabled()
		// check.
		button.addActionListener(exListener);

	} // end addExecutionButton(AbstractButton)



	/**
	 *	 Adds the given AlgorithmStep to the bottom of this panel's list of
	 *	 steps
	 *
	 * @param aStep AlgorithmStep The step to add; must not be null
	 */
	public void addStep(AlgorithmStep aStep) {

		// verify aStep is non-null
		if (aStep == null) {

			throw new IllegalArgumentException("aStep must not be null");
		}

		// add the step and have it reference this panel; NOTE: BoxLayout
		// manages the actual positioning of the elements
		steps.add(aStep);
		// The back-reference has to be set before the step is activated, because activate() reads
		// algPanel.executionEnabled().
		aStep.setAlgorithmPanel(this);
		// The gap goes only between steps, so n steps give n-1 rigid areas, for example three
		// steps and two gaps of Y_GAP pixels.
		if (steps.size() > 1) {

			add(Box.createRigidArea(new Dimension(0, Y_GAP)));
		}
		add(aStep);

	} // end addStep(AlgorithmStep)



	/**
	 *	 Allows this panel to fill the vertical space of its parent.
	 */
	public void allowVStretch() {

		// add a vertical glue component before the first component, and
		// then add glue after every AlgorithmStep that has another step
		// somewhere after it
		boolean hasStep = false;
		// Glue at index 0 moves every existing component down by one, which is why the scan below
		// starts at index 0.
		add(Box.createVerticalGlue(), 0);
		int i = 0;
		while (i < getComponentCount()) {

			if (getComponent(i) instanceof AlgorithmStep) {

				hasStep = true;
				// Glue is added only when another step appears later, so the last step gets no
				// glue here; the trailing glue is added after the loop.
				for (int j = i + 1; j < getComponentCount(); j++) {

					if (getComponent(j) instanceof AlgorithmStep) {

						// The new glue at i+1 is not an AlgorithmStep, so the loop passes over it
						// on the next iteration.
						add(Box.createVerticalGlue(), i + 1);
						break;
					}
				}
			}

			i++;
		}

		// add glue if there is an algorithm step on this panel
		if (hasStep) {

			// Each call adds more glue, so calling this twice stacks up glue components.
			add(Box.createVerticalGlue(), getComponentCount());
		}

	} // end allowVStretch()



	/**
	 *	 Disables step execution on this panel, including execution buttons and
	 *	 the current step if there is one
	 */
	public void disableExecution() {

		// The flag is cleared first, so a listener that runs during setEnabled(false) already sees
		// execution as off.
		isExecutable = false;
		ListIterator bItr = exButtons.listIterator();
		while (bItr.hasNext()) {

			( (AbstractButton) bItr.next()).setEnabled(false);
		}
		if (activeStep != null) {

			activeStep.disableExecution();
		}

	} // end disableExecution()



	/**
	 *	 Enables step execution on this panel, including execution buttons and
	 *	 the current step.
	 */
	public void enableExecution() {

		// throw an exception if there is no active step
		if (activeStep == null) {

			// Enabling needs a step to run; without one a button press would call execute() on
			// null.
			throw new IllegalStateException(
				"the AlgorithmPanel must have an active step to enable execution");
		}

		activeStep.enableExecution();
		ListIterator bItr = exButtons.listIterator();
		while (bItr.hasNext()) {

			( (AbstractButton) bItr.next()).setEnabled(true);
		}
		// The flag is set only after the step and the buttons are enabled.
		isExecutable = true;

	} // end enableExecution()



	/**
	 *	 Returns true iff step execution is enabled on this panel
	 *
	 * @return boolean True < = > step execution is enabled on this panel
	 */
	public boolean executionEnabled() {

		return isExecutable;
	}



	/**
	 *	 Sets this panel's current step and enables step execution; setting
	 *	 null as the current step means this panel will not have an execution
	 *	 current step
	 *
	 * @param aStep AlgorithmStep The step to become this panel's current
	 *     step; must be present in this panel's step list
	 */
	public void setActiveStep(AlgorithmStep aStep) {

		// ignore if the given step is already active
		if (activeStep == aStep) {

			// Returning here also covers the case where both are null, so setActiveStep(null) on a
			// panel with no active step does nothing.
			return;
		}

		// handle the cases of a null and non-null step
		if (aStep == null) {

			// just remove any current step and disable execution
			activeStep.deactivate();
			// The old step is deactivated before disableExecution(), so its disableExecution()
			// sees INACTIVE and leaves it that way.
			disableExecution();
			activeStep = null;

		} else {

			// verify that aStep is present on this panel
			ListIterator itr = steps.listIterator();
			// This is a linear membership check by identity; running out of steps before a match
			// means aStep is not on this panel.
			do {

				if (!itr.hasNext()) {

					throw new IllegalArgumentException(
						"aStep must either be null or be a step on this AlgorithmPanel");
				}
			} while (itr.next() != aStep);

			// deactivate the current step and setup the given step
			if (activeStep != null) {

				activeStep.deactivate();
			}
			// activate() picks DISABLED or ENABLED from the current panel flag, and
			// enableExecution below then moves it to ENABLED when needed.
			aStep.activate();
			activeStep = aStep;

			// enable execution
			if (!executionEnabled()) {

				// Making a step active always turns execution on, even if it had been turned off
				// before.
				enableExecution();
			}
		}

	} // end setActiveStep()


} // end class AlgorithmPanel
