/*
 * Walks a module's component tree depth first to reach its controls. all and fields return every
 * match in tree order, and the tests pick text fields by index from that list. button clicks an
 * AbstractButton by its text. next feeds mouse presses straight to a label's listeners.
 */
package optimization.Newton_Opt2D;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/*
 * Test helper for the optimization step demos: finds controls and presses them as a user would.
 */
public class Press {

	/**
	 * Each component is added before its descendants, so list indices follow depth-first layout
	 * order.
	 */
	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	public static List<JTextField> fields(Container root) {
		return all(root, JTextField.class);
	}

	public static void button(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				((AbstractButton) c).doClick();
				return;
			}
			if (c instanceof Container) button((Container) c, text);
		}
	}

	// Presses the ">> NEXT >>" label of a steps panel the given number of times.
	public static void next(Container stepsPanel, int times) {
		// Only components one level below the panel's direct children are searched, and the last
		// label whose text contains NEXT is kept. String.valueOf turns a null label text into
		// "null" instead of throwing. If no such label exists, next stays null and the press loop
		// throws.
		JLabel next = null;
		for (Component c : stepsPanel.getComponents())
			for (Component label : ((Container) c).getComponents())
				if (label instanceof JLabel && String.valueOf(((JLabel) label).getText()).contains("NEXT")) next = (JLabel) label;
		// The presses call the listeners directly rather than going through the event queue, so
		// each press takes full effect before the next one.
		for (int i = 0; i < times; i++)
			for (MouseListener l : next.getMouseListeners())
				l.mousePressed(new MouseEvent(next, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}
}
