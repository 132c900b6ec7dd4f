package optimization.Newton_Opt2D;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The initial vector x0, typed in two fields or shown there when it is set elsewhere (an example
 * or a click on the plot).
 */
public class InputPanel extends JPanel {
	private final int NUM_DIGITS = 6;
	private JTextField initialX_TextField, initialY_TextField;
	private NumberFormat numberFormat;

	public InputPanel() {
		// Locale.US writes a '.' decimal point, which Double.parseDouble in getInitialVector reads
		// back; a ',' would make the fields fall back to (0, 0).
		numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		// Always six decimals: 1.5 shows as 1.500000.
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		// No grouping: 12345.0 shows as 12345.000000, not 12,345.000000, which parseDouble would
		// reject.
		numberFormat.setGroupingUsed(false);

		initialX_TextField = new JTextField(7);
		initialY_TextField = new JTextField(7);
		String[] labelString = {"x", ":"};
		String[] labelStyles = {"bold", "regular"};
		JPanel xVectorPanel = new JPanel(new GridLayout(2, 1));
		xVectorPanel.add(initialX_TextField);
		xVectorPanel.add(initialY_TextField);
		add(new JLabel("Initial Vector:"));
		add(new FormattedLabel(labelString, labelStyles));
		add(xVectorPanel);
	}

	public void reset() {
		initialX_TextField.setText("");
		initialY_TextField.setText("");
	}

	public void setXY(Point2D.Double xy) {
		initialX_TextField.setText(numberFormat.format(xy.x));
		initialY_TextField.setText(numberFormat.format(xy.y));
	}

	/**
	 * If either field does not hold a number, both coordinates are 0.
	 */
	public Point2D.Double getInitialVector() {
		try {
			return new Point2D.Double(Double.parseDouble(initialX_TextField.getText()),
					Double.parseDouble(initialY_TextField.getText()));
		} catch (NumberFormatException numberFormatException) {
			return new Point2D.Double(0.0, 0.0);
		}
	}
}
