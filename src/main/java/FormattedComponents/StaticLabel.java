package FormattedComponents;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A message label: setText(String) shows a message in the normal colour, setText(String, Color)
 * in the colour given.
 */
public class StaticLabel extends JLabel {

	private final Color normalColor;

	public StaticLabel(String text) {
		super(text);
		// This is the foreground the label has after construction. setText(String) goes back to it
		// after a coloured message.
		normalColor = getForeground();
	}

	public void setText(String text) {
		setText(text, normalColor);
	}

	public void setText(String text, Color color) {
		super.setText(text);
		setForeground(color);
	}
}
