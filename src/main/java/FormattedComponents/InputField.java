package FormattedComponents;

import javax.swing.JTextField;

/**
 * A text field for a number in minimum..maximum. The range and step describe the intended value;
 * the owner reads the text and enforces the range itself.
 */
public class InputField extends JTextField {

	public InputField(int columns, int minimum, int maximum, int step, boolean integer) {
		super(columns);
		// Right alignment lines up the digits of the numbers typed in.
		setHorizontalAlignment(RIGHT);
	}
}
