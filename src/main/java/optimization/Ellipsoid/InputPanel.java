/*
 * Collects linear constraints of the form a·x + b·y >= c in a Swing panel and passes each one to
 * the owning Ellipsoid. The apply button reads three text fields and forwards the values to the
 * parent. It then appends a row showing the constraint, with its own remove button. The
 * `equations` vector keeps the rows in the same order as the parent's constraints, so a row's
 * index is used to remove the matching constraint. Both listeners do nothing once the parent's
 * step number is non-zero. The x and y fields also hold the initial point, through setXY and
 * getInitialVector.
 */
package optimization.Ellipsoid;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPanel extends JPanel {

	/**
	 * Fixed number of fractional digits shown when setXY writes a coordinate.
	 */
	private final int NUM_DIGITS = 6;
	
	/* input fields for an initial x and y coordinate */
	private JTextField initialX_TextField;
	private JTextField initialY_TextField;

	private JTextField initialB_TextField;
	
	private JButton applyButton;
	private JLabel warningLabel;
	
	private NumberFormat numberFormat;

	private Ellipsoid parent;
	private Vector<JPanel> equations;

	private GridBagConstraints gbc;
	
	/**
	 * Each call places the component one grid row below the last one, so constraint rows added
	 * later stack under the warning label.
	 */
	private void addElementToMain(Component c) {
		add(c, gbc);
		gbc.gridy++;
	}

	public InputPanel(Ellipsoid _parent) {

		parent = _parent;

		setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.gridx = 0;
		gbc.gridy = 0;

		equations = new Vector<JPanel>();

		// US format with exactly six fractional digits and no grouping, e.g. 1.5
		// shows as "1.500000".
		numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		// These fields serve both as the x/y coefficients of a new constraint and as the initial
		// point's coordinates.
		initialX_TextField = new JTextField(3);
		initialY_TextField = new JTextField(3);

		initialB_TextField = new JTextField(3);
		
		applyButton = new JButton("apply");
		applyButton.addActionListener(new applyListener());

		JPanel textpanel = new JPanel();
		textpanel.setLayout(new BoxLayout(textpanel, BoxLayout.X_AXIS));
		textpanel.setAlignmentX(LEFT_ALIGNMENT);
		textpanel.add(new JLabel("Add Constraints"));

		addElementToMain(textpanel);
		
		
		JPanel equationPanel = new JPanel();
		equationPanel.setLayout(new BoxLayout(equationPanel, BoxLayout.X_AXIS));
		equationPanel.add(initialX_TextField);
		equationPanel.add(new JLabel("x + "));
		equationPanel.add(initialY_TextField);
		equationPanel.add(new JLabel("y >= "));
		equationPanel.add(initialB_TextField);
		equationPanel.add(applyButton);
		

		addElementToMain(equationPanel);
		
		warningLabel = new JLabel(
				"Warning: constraint coefficient input not valid");
		warningLabel.setVisible(false);
		
		addElementToMain(warningLabel);
	}

	/**
	 * Clears only the x and y fields and leaves the right-hand-side field as it is.
	 */
	public void reset() {
		initialX_TextField.setText("");
		initialY_TextField.setText("");
	}

	public void setXY(Point2D.Double xy) {
		setXY(xy.x, xy.y);
	}

	public void setXY(double x, double y) {
		initialX_TextField.setText(numberFormat.format(x));
		initialY_TextField.setText(numberFormat.format(y));
	}

	/**
	 * Takes the rows out of the layout but does not reset gbc.gridy, so new rows continue at
	 * higher grid rows.
	 */
	public void clearConstraints() {
		for (JPanel elem : equations) {
			remove(elem);
		}
		equations = new Vector<JPanel>();
	}

	public void addConstraint(double xcoeff, double ycoeff, double b) {
		JPanel eqPanel = new JPanel();
		eqPanel.setLayout(new BoxLayout(eqPanel, BoxLayout.X_AXIS));
		// Uses Double's default text, e.g. (1, -2, 3) shows as "1.0x + -2.0y >= 3.0".
		JLabel newEq = new JLabel(new StringBuilder().append(xcoeff).append("x + ").append(ycoeff).append("y >= ").append(b).toString());
		JButton rmButton = new JButton("remove");
		rmButton.addActionListener(new removeListener());
		eqPanel.add(newEq);
		eqPanel.add(rmButton);
		equations.addElement(eqPanel);	
		
		addElementToMain(eqPanel);
	}

	/**
	 * If either field does not parse, both coordinates fall back to 0, e.g. "abc" and "2" give (0,
	 * 0).
	 */
	public Point2D.Double getInitialVector() {
		double x = 0;
		double y = 0;
		try {
			x = Double.valueOf(initialX_TextField.getText()).doubleValue();
			y = Double.valueOf(initialY_TextField.getText()).doubleValue();
		} catch (NumberFormatException numberFormatException) {
			x = 0.0;
			y = 0.0;
		}
		return new Point2D.Double(x, y);

	}

	/* inner classes */
	class applyListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (parent.getStepNumber() != 0) {
				// constraints can only be changed before the first step
				return;
			}
			// All three fields are parsed before anything changes, so one bad field shows the
			// warning and leaves both constraint lists untouched.
			try {
				double xcoeff = Double
						.valueOf(initialX_TextField.getText())
						.doubleValue();
				double ycoeff = Double
						.valueOf(initialY_TextField.getText())
						.doubleValue();
				double b = Double
						.valueOf(initialB_TextField.getText())
						.doubleValue();

				// The parent gets the constraint before the row is appended, so both lists grow in
				// the same order.
				parent.addConstraint(xcoeff,ycoeff,b);
				warningLabel.setVisible(false);
				addConstraint(xcoeff, ycoeff, b);

			} catch (NumberFormatException numberFormatException) {
				warningLabel.setVisible(true);
			}
		}
	}

	class removeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (parent.getStepNumber() != 0) {
				// constraints can only be changed before the first step
				return;
			}
			// The button was added directly to its row panel, so its parent is the row being
			// removed.
			JButton rmButton = (JButton)e.getSource();
			JPanel rmPanel = (JPanel)rmButton.getParent();
			// The row's position equals the parent's constraint index because both are appended
			// together; removing shifts later entries in both lists alike.
			int idx = equations.indexOf(rmPanel);
			equations.remove(idx);
			remove(rmPanel);
			parent.rmConstraint(idx);
		}
	}
}
