package alledex;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;

/**
 *	<p>
 *	 Title: Swingdriver
 *	 </p>
 *	 <p>
 *	 Description: This class represents an atomic step for an AlgorithmPanel.
 *	 Subclasses should use a specific display format, and should also define
 *	 a default constructor which initializes state to an appropriate value.
 *	 Each subclass represents and executable java-code analog of a step shown
 *	 to users as part of an algorithm they are studying. Two important examples
 *	 of the algorithm step metaphor are step-by-step execution, and pseudocode.
 *	 </p>
 */
public abstract class AlgorithmStep extends JLabel {

	/**
	 *	 The Color which will be shown as "clear" (meaning a transparent
	 *	 background of an AlgorithmStep)
	 */
	public static final Color CLEAR = new Color(0, 0, 0);



	// The following are the various states which subclasses are expected to
	// indicate, expressed as bytes to allow user-defined states

	/** Indicates an inactive AlgorithmStep */
	protected static final byte INACTIVE = 0;

	/** Indicates an active AlgorithmStep which is not executable */
	protected static final byte DISABLED = 1;

	/** Indicates an active, enabled AlgorithmStep */
	protected static final byte ENABLED = 2;

	/** Indicates an active AlgorithmStep with the mouse over it */
	protected static final byte MOUSE_EXECUTABLE = 3;


	/**
	 *	 The foreground color for AlgorithmSteps in each state.  Changes to
	 *	 this array must use the byte constants defined by this class.
	 */
	private static final Color[] foregroundColors = {
		Color.black, Color.white, Color.white, Color.white
	};

	/**
	 *	 The background color for AlgorithmSteps in each state.  Changes to
	 *	 this array must use the byte constants defined by this class, and
	 *	 should use the CLEAR constant to indicate transparency.
	 */
	private static final Color[] backgroundColors = {
		AlgorithmStep.CLEAR, new Color(0, 0, 159), new Color(0, 0, 159), new Color(
		96, 96, 255)
	};


	/**
	 *	 This class allows AlgorithmSteps to trigger full graphical behavior
	 *	 based on the mouse listening methods of JComponent
	 */
	private class MouseExecutor implements MouseListener, MouseMotionListener {

		/**
		 *	 If the mouse button which caused the event was the left button and
		 *	 this step was in MOUSE_EXECUTABLE mode, this step's Command
		 *	 executed and nothing is done for other mouse buttons or other
		 *	 states
		 */
		public void mouseClicked(MouseEvent e) {

			// return for a non-left button
			int bOneMask = (InputEvent.BUTTON1_MASK);
			// The test uses the click's modifier mask, so a click that also holds other buttons
			// still passes as long as button 1 is set.
			if ( (e.getModifiers() & bOneMask) != bOneMask) {

				return;
			}

			// only execute when the step is MOUSE_EXECUTABLE
			if (state == MOUSE_EXECUTABLE) {

				// Only the MOUSE_EXECUTABLE state runs the step, so clicks on inactive or disabled
				// steps do nothing.
				execute();
			}

		} // end mouseClicked(MouseEvent)



		/**
		 *	 Performs no action
		 */
		public void mouseDragged(MouseEvent e) {

			// default behavior is currently fine
		}



		/**
		 *	 Sets the state to MOUSE_EXECUTABLE if it is currently ENABLED,
		 *	 otherwise does nothing; sets mouseOver true
		 */
		public void mouseEntered(MouseEvent e) {

			// mouseOver is kept in every state so that activate() and enableExecution() can pick
			// MOUSE_EXECUTABLE later without a new mouse event.
			mouseOver = true;
			if (state == ENABLED) {

				setState(MOUSE_EXECUTABLE);
			}
		}



		/**
		 *	 Sets mouseOver false; sets the state to ENABLED if it is currently
		 *	 MOUSE_EXECUTABLE, otherwise does nothing
		 */
		public void mouseExited(MouseEvent e) {

			mouseOver = false;
			if (state == MOUSE_EXECUTABLE) {

				setState(ENABLED);
			}
		}



		/**
		 *	 Sets the state to MOUSE_EXECUTABLE if it is currently ENABLED,
		 *	 otherwise does nothing
		 */
		public void mouseMoved(MouseEvent e) {

			// This covers the case where no enter event arrived, for example a label created under
			// the pointer; after the first move it does nothing more.
			if (!mouseOver) {

				mouseOver = true;
				if (state == ENABLED) {

					setState(MOUSE_EXECUTABLE);
				}
			}
		}



		/**
		 *	 Performs no action
		 */
		public void mousePressed(MouseEvent e) {

			// default behavior is currently fine
		}



		/**
		 *	 Performs no action
		 */
		public void mouseReleased(MouseEvent e) {

			// default behavior is currently fine
		}

	} // end class MouseExecutor

	// this AlgorithmPanel instance state data
	/** The AlgorithmPanel containing this AlgorithmStep */
	private AlgorithmPanel algPanel;

	/**
	 *	 The state of this AlgorithmStep.  Valid values are defined as
	 *	 byte constants within this class, defined to allow subclasses to
	 *	 define their own states if necessary
	 */
	private byte state;

	// state for the mouse listening methods of JComponent
	/** this AlgorithmStep's mouse state */
	private boolean mouseOver;



	/**
	 *	 Returns an AlgorithmStep whose text is filled by a specific value
	 *	 based on the runtime behavior of a subclass, which is returned in
	 *	 response to the getDescription() call of subclasses.
	 */
	public AlgorithmStep() {

		// evaluate description of subclass
		setText(getDescription());

		// setup mouse buttons for this label
		MouseExecutor mExec = new MouseExecutor();
		// One object handles both click and motion events, so they all share the same mouseOver
		// and state.
		addMouseListener(mExec);
		addMouseMotionListener(mExec);

		// start out Inactive
		setState(INACTIVE);

	} // end constructor



	/**
	 *	 Sets state to ENABLED if the AlgorithmStep is enabled for execution,
	 *	 DISABLED otherwise.  This method is called only by AlgorithmPanel.
	 */
	void activate() {

		// set the state based on the execution state
		if (algPanel.executionEnabled()) {

			// This is called only after setAlgorithmPanel; if algPanel is null, this line throws.
			if (mouseOver) {

				setState(MOUSE_EXECUTABLE);

			} else {

				setState(ENABLED);
			}
		} else {

			setState(DISABLED);
		}

	} // end activate()



	/**
	 *	 "Enables" an Algorithm step which is not INACTIVE: the state
	 *	 becomes ENABLED, or MOUSE_EXECUTABLE if the mouse is over this
	 *	 AlgorithmStep.  This method is called only by AlgorithmPanel.
	 */
	void enableExecution() {

		// do nothing if the state is INACTIVE
		if (state == INACTIVE) {

			// INACTIVE steps stay unhighlighted when the panel enables execution.
			return;
		}

		// set the state based on mouse position
		if (mouseOver) {

			setState(MOUSE_EXECUTABLE);

		} else {

			setState(ENABLED);
		}

	} // end enableExecution()



	/**
	 *	 Sets state to INACTIVE.  This method is called only by
	 *	 AlgorithmPanel.
	 */
	void deactivate() {

		// Nothing checks the old state, so a DISABLED or ENABLED step always goes to INACTIVE.
		setState(INACTIVE);

	} // end deactivate()



	/**
	 *	 If the AlgorithmStep is not INACTIVE, sets state to DISABLED.  This
	 *	 method is called only by AlgorithmPanel.
	 */
	void disableExecution() {

		// set the state to DISABLED if state is not INACTIVE
		if (state != INACTIVE) {

			// Only active steps change, so turning off execution never highlights an inactive
			// step.
			setState(DISABLED);
		}

	} // end disableExecution()



	/**
	 *	 Executes this AlgorithmStep
	 */
	protected abstract void execute();



	/**
	 *	 Returns the AlgorithmPanel containing this AlgorithmStep
	 *
	 * @return AlgorithmPanel This AlgorithmStep's AlgorithmPanel
	 */
	public AlgorithmPanel getAlgorithmPanel() {

		return algPanel;

	} // end getAlgorithmPanel()



	/**
	 *	 This method returns the background color appropriate to a given state
	 *
	 * @param state byte The state to examine the color of
	 * @return Color The color of this AlgorithmStep for the given state
	 */
	protected Color getBackground(byte state) {

		// state is used as an index into the array, so any user-defined state must be below 4
		// unless the getters are overridden.
		return backgroundColors[state];
	}



	/**
	 *	 Returns the text shown by this AlgorithmStep
	 *
	 * @return String The description of this step
	 */
	public abstract String getDescription();



	/**
	 *	 This method returns the foreground color appropriate to a given state
	 *
	 * @param state byte The state to examine the color of
	 * @return Color The color of this AlgorithmStep for the given state
	 */
	protected Color getForeground(byte state) {

		// This has the same rule as getBackground: an out-of-range state throws
		// ArrayIndexOutOfBoundsException.
		return foregroundColors[state];
	}



	/**
	 *	 Sets the AlgorithmPanel that contains this AlgorithmStep. This method
	 *	 is called only called by AlgorithmPanel when it incorporates the step.
	 *
	 * @param ap AlgorithmPanel The AlgorithmPanel containing this
	 *     AlgorithmStep; must not be null
	 */
	void setAlgorithmPanel(AlgorithmPanel ap) {

		// A step added to a second panel points to that panel from then on.
		algPanel = ap;

	} // end setAlgorithmPanel



	/**
	 *	 Sets this AlgorithmStep's state and updates its colors; a CLEAR
	 *	 background makes the label transparent
	 *
	 * @param toState byte The state to change this AlgorithmStep to
	 */
	private void setState(byte toState) {

		state = toState;

		// a CLEAR background means the label is not opaque
		Color bgColor = getBackground(state);
		// The check compares by reference, so only the CLEAR object itself makes the label
		// transparent; another black Color gives an opaque black background.
		if (bgColor == AlgorithmStep.CLEAR) {

			if (isOpaque()) {

				setOpaque(false);
			}

		} else {

			if (!isOpaque()) {

				setOpaque(true);
			}

			setBackground(bgColor);
		}

		// set the foreground and repaint
		setForeground(getForeground(state));
		// A repaint is requested so a change of opacity shows even when the colors have not
		// changed.
		repaint();

	} // end setState(byte)


} // end class AlgorithmStep
