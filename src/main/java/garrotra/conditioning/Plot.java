/*
 * Builds a Swing panel for a 2x2 linear system. Text fields hold a11..a22, x1, x2, b1 and b2, a
 * combo box picks a precision from 1 to 10, and buttons drive a GraphPanel. Each recalculation
 * follows one chain: fixPrecision passes the field text through GraphPanel.correctScale, and doPiv
 * reads the coefficients into a 1-based augmented matrix, shows its condition number and hands it
 * to doPiv_. doPiv_ solves by pivoted elimination and writes x1, x2 and the graph's z1, z2, and
 * the rescaled coefficients then go to gp.setEquation.
 */
package garrotra.conditioning;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Plot extends JPanel implements ActionListener, ItemListener {
	final Color myColor = new Color(255, 200, 200);
	/**
	 * Every Plot construction reassigns these static fields, so all instances and listeners read
	 * the most recently created set.
	 */
	static TextField2 tf_A11;
	static TextField2 tf_A12;
	static TextField2 tf_A21;
	static TextField2 tf_A22;
	static TextField2 tf_x1;
	static TextField2 tf_x2;
	static TextField2 tf_b1;
	static TextField2 tf_b2;
	static TextField2 tfcondition;
	/**
	 * Precision selector: the precision used everywhere is its selected index plus one, so the
	 * items "1".."10" give 1..10.
	 */
	static JComboBox c7;
	GraphPanel gp;

	public Plot() {
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		gp = new GraphPanel(300, 300);
		// The argument order is a11, a12, b1, a21, a22, b2, so the graph starts on 2x+3y=8,
		// 5x+4y=13, the same system createTextField2s puts in the fields.
		gp.setEquation(2, 3, 8, 5, 4, 13);
		// The fields must exist before createPanels, which adds the static fields to the layout.
		createTextField2s();
		leftPanel.add( gp);
		leftPanel.add( createPanels());
		leftPanel.setBorder( new EmptyBorder(10, 0, 10, 20));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(7, 1));
		buttonPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
		JButton zoomInButton = new JButton("Zoom In"), zoomOutButton = new JButton("Zoom Out"),
			exampleButton = new JButton("Example #1"), randomButton = new JButton("Choose Random"),
			calculateButton = new JButton("Calculate");
		zoomInButton.addActionListener(this);
		zoomOutButton.addActionListener(this);
		exampleButton.addActionListener(this);
		randomButton.addActionListener(this);
		calculateButton.addActionListener(this);
		buttonPanel.add(zoomInButton);
		buttonPanel.add(zoomOutButton);
		buttonPanel.add(exampleButton);
		buttonPanel.add(randomButton);
		buttonPanel.add(calculateButton);
		JPanel p_Choice = new JPanel(new BorderLayout());
		JComboBox c = new JComboBox();
		for (int i = 1; i <= 10; i++)
			c.addItem(i + "");
		// Index 2 makes the starting precision 3.
		c.setSelectedIndex(2);
		c.addItemListener(this);
		p_Choice.add(new JLabel("Precision: "), BorderLayout.BEFORE_LINE_BEGINS);
		p_Choice.add(c, BorderLayout.CENTER);
		buttonPanel.add(p_Choice);
		c7 = c;
		JPanel p_cond = new JPanel(new BorderLayout());
		tfcondition = new TextField2(8, this);
		p_cond.setBorder(new EmptyBorder(15, 0, 15, 0));
		p_cond.add(new JLabel("Condition:"), BorderLayout.BEFORE_LINE_BEGINS);
		p_cond.add(tfcondition, BorderLayout.CENTER);
		buttonPanel.add(p_cond);
		JPanel mainP = new JPanel(new BorderLayout());
		mainP.setPreferredSize(new Dimension(650, 430));
		mainP.add(leftPanel, BorderLayout.CENTER);
		mainP.add(buttonPanel, BorderLayout.EAST);
		add(mainP);
		// calculate needs the text fields, c7 and tfcondition, which are all created above, and it
		// solves the default system so x1, x2 and the condition show at start.
		calculate();
		Globals.initializeGlobals();
	}

	public void createTextField2s() {
		tf_A11 = new TextField2(8, this);
		tf_A12 = new TextField2(8, this);
		tf_A21 = new TextField2(8, this);
		tf_A22 = new TextField2(8, this);
		tf_x1 = new TextField2(8, this);
		tf_x2 = new TextField2(8, this);
		tf_b1 = new TextField2(8, this);
		tf_b2 = new TextField2(8, this);

		tf_A11.setText("2");
		tf_A12.setText("3");
		tf_A21.setText("5");
		tf_A22.setText("4");
		tf_b1.setText("8");
		tf_b2.setText("13");
	}

	public JPanel createPanels() {
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(4, 1));
		p1.add(new JLabel("a11"));
		p1.add(tf_A11);
		p1.add(new JLabel("a21"));
		p1.add(tf_A21);

		JPanel p2 = new JPanel();
		p2.setLayout(new GridLayout(4, 1));
		p2.add(new JLabel("a12"));
		p2.add(tf_A12);
		p2.add(new JLabel("a22"));
		p2.add(tf_A22);

		JPanel p3 = new JPanel();
		p3.setLayout(new GridLayout(4, 1));
		p3.add(new JLabel("x1"));
		p3.add(tf_x1);
		p3.add(new JLabel("x2"));
		p3.add(tf_x2);

		JPanel p4 = new JPanel();
		p4.setLayout(new GridLayout(4, 1));
		p4.add(new JLabel("b1"));
		p4.add(tf_b1);
		p4.add(new JLabel("b2"));
		p4.add(tf_b2);

		JPanel p_Equal = new JPanel();
		p_Equal.setLayout(new GridLayout(4, 1));
		p_Equal.add(new JLabel(" "));
		p_Equal.add(new JLabel("="));
		p_Equal.add(new JLabel(" "));
		p_Equal.add(new JLabel("="));

		JPanel p_Control = new JPanel();
		p_Control.setLayout(new BoxLayout(p_Control, BoxLayout.X_AXIS));

		p_Control.add(p1);
		p_Control.add(p2);
		p_Control.add(p3);
		p_Control.add(p_Equal);
		p_Control.add(p4);
		p_Control.setPreferredSize(new Dimension(400, 100));

		return p_Control;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		String actionCommand = actionEvent.getActionCommand();
		if (actionCommand.equals("Zoom In")) {
			// The shift is recomputed as the solution z1, z2 from doPiv_ times the new factor.
			// Zooming in and then out multiplies by 1.5*2/3 and so restores the factor.
			gp.factor *= 1.5;
			gp.shiftx = (int)Math.round(gp.z1*gp.factor);
			gp.shifty = (int)Math.round(gp.z2*gp.factor);
			gp.repaint();
		} else if (actionCommand.equals("Zoom Out")) {
			gp.factor = gp.factor * 2.0 / 3;
			gp.shiftx = (int)Math.round(gp.z1*gp.factor);
			gp.shifty = (int)Math.round(gp.z2*gp.factor);
			gp.repaint();
		} else if (actionCommand.equals("Calculate")
				|| actionCommand.equals("Choose Random")) {
			if (actionCommand.equals("Choose Random"))
				generateRandom();
			calculate();
		} else if (actionCommand.equals("Example #1")) {
			// Restores the first example and solves it like calculate. It has no
			// NumberFormatException guard, since every coefficient field now holds a number, and
			// it leaves showMe unchanged.
			tf_A11.setText("2");
			tf_A12.setText("3");
			tf_A21.setText("5");
			tf_A22.setText("4");
			tf_b1.setText("8");
			tf_b2.setText("13");
			fixPrecision();
			double a[][] = new double[4][4];
			a[1][1] = Double.valueOf(tf_A11.getText());
			a[1][2] = Double.valueOf(tf_A12.getText());
			a[1][3] = Double.valueOf(tf_b1.getText());
			a[2][1] = Double.valueOf(tf_A21.getText());
			a[2][2] = Double.valueOf(tf_A22.getText());
			a[2][3] = Double.valueOf(tf_b2.getText());
			doPiv();
			fixPrecision();
			gp.setEquation(Double.valueOf(tf_A11.getText()), Double.valueOf(tf_A12.getText()),
					Double.valueOf(tf_b1.getText()), Double.valueOf(tf_A21.getText()), 
					Double.valueOf(tf_A22.getText()), Double.valueOf(tf_b2.getText()));
			gp.shiftx = 0;
			gp.shifty = 0;
		}
	}

	public void calculate() {
		try {
		// Rescaling the inputs first makes the solver use exactly the shown text. The second pass
		// rescales the x1, x2 that doPiv_ has just written.
		fixPrecision();
		// This flag is set here and cleared by a key press in any TextField2.
		GraphPanel.showMe = true;
		doPiv();
		fixPrecision();
		gp.setEquation(Double.valueOf(tf_A11.getText()), Double.valueOf(tf_A12.getText()),
				Double.valueOf(tf_b1.getText()), Double.valueOf(tf_A21.getText()), 
				Double.valueOf(tf_A22.getText()), Double.valueOf(tf_b2.getText()));
		fixPrecision();
		// Clears the pan left by earlier zooming.
		gp.shiftx = 0;
		gp.shifty = 0;
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Please enter a number in every coefficient field.");
		}
	}

	/**
	 * Runs on every precision change, rescaling and re-solving at the new precision. Unlike
	 * calculate, it leaves showMe and the shifts as they are.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		try {
		fixPrecision();
		doPiv();
		fixPrecision();
		gp.setEquation(Double.valueOf(tf_A11.getText()), Double.valueOf(tf_A12.getText()),
				Double.valueOf(tf_b1.getText()), Double.valueOf(tf_A21.getText()), 
				Double.valueOf(tf_A22.getText()), Double.valueOf(tf_b2.getText()));
		fixPrecision();
		} catch (NumberFormatException e) {
			// The combo box reports the old item's deselection too; one message is enough.
			if (itemEvent.getStateChange() == ItemEvent.SELECTED)
				JOptionPane.showMessageDialog(this, "Please enter a number in every coefficient field.");
		}
	}

	public void generateRandom() {
		// Example: index 2 gives multiple 1000, so each value is round(1 + u*1000) with u in
		// [-0.5, 0.5), roughly -499 to 501. The x fields are emptied so fixPrecision skips them.
		double multiple = c7.getSelectedIndex()+1;
		multiple = Math.pow(10.0, multiple);
		tf_A11.setText((Math.round(1 + (Math.random() - .5 ) * multiple))
				+ "");
		tf_A12.setText((Math.round(1 + (Math.random() - .5 ) * multiple))
				+ "");
		tf_A21.setText((Math.round(1 + (Math.random() - .5 ) * multiple))
				+ "");
		tf_A22.setText((Math.round(1 + (Math.random() - .5 ) * multiple))
				+ "");
		tf_b1.setText((Math.round(1 + (Math.random() - .5 ) * multiple)) + "");
		tf_b2.setText((Math.round(1 + (Math.random() - .5 ) * multiple)) + "");
		tf_x1.setText("");
		tf_x2.setText("");
	}

	public void doPiv() {
		double a[][] = new double[4][4];
		a[1][1] = Double.valueOf(tf_A11.getText());
		a[1][2] = Double.valueOf(tf_A12.getText());
		a[1][3] = Double.valueOf(tf_b1.getText());
		a[2][1] = Double.valueOf(tf_A21.getText());
		a[2][2] = Double.valueOf(tf_A22.getText());
		a[2][3] = Double.valueOf(tf_b2.getText());
		double cond = condition(a[1][1], a[1][2], a[2][1], a[2][2]);
		// BigDecimal cannot parse "Infinity", so a singular matrix is shown as the infinity sign
		// instead.
		tfcondition.setText(Double.isInfinite(cond) ? "\u221e" : GraphPanel.correctScale(new BigDecimal(cond + ""), c7.getSelectedIndex()+1).toString());
		doPiv_(2, a);
	}

	/**
	 * Throws NumberFormatException if a coefficient field is not a number, and leaves it to
	 * calculate or itemStateChanged to catch.
	 */
	public void fixPrecision() {
		tf_A11.setText(GraphPanel.correctScale(new BigDecimal(tf_A11.getText()), c7.getSelectedIndex()+1).toString());
		tf_A12.setText(GraphPanel.correctScale(new BigDecimal(tf_A12.getText()), c7.getSelectedIndex()+1).toString());
		tf_A21.setText(GraphPanel.correctScale(new BigDecimal(tf_A21.getText()), c7.getSelectedIndex()+1).toString());
		tf_A22.setText(GraphPanel.correctScale(new BigDecimal(tf_A22.getText()), c7.getSelectedIndex()+1).toString());
		tf_b1.setText(GraphPanel.correctScale(new BigDecimal(tf_b1.getText()), c7.getSelectedIndex()+1).toString());
		tf_b2.setText(GraphPanel.correctScale(new BigDecimal(tf_b2.getText()), c7.getSelectedIndex()+1).toString());
		// doPiv_ can write "NaN" or "Infinity" into x1 and x2, which BigDecimal rejects; those
		// fields are then left as they are.
		try{
		if (!tf_x1.getText().equals(""))
			tf_x1.setText(GraphPanel.correctScale(new BigDecimal(tf_x1.getText()), c7.getSelectedIndex()+1).toString());
		if (!tf_x2.getText().equals(""))
			tf_x2.setText(GraphPanel.correctScale(new BigDecimal(tf_x2.getText()), c7.getSelectedIndex()+1).toString());
		}
		catch(NumberFormatException e){
			
		}
	}

	// Gaussian elimination with partial pivoting on the 1-based augmented matrix a[1..n][1..n+1]
	public void doPiv_(int n, double a[][]) {
		int c, count = 0;
		double d, m;
		// Forward pass: in column i, take as pivot row c the row at or below i with the largest
		// absolute value.
		for (int i = 1; i <= n - 1; i++) {
			m = Math.abs(a[i][i]);
			c = i;
			for (int j = i + 1; j <= n; j++)
				if (Math.abs(a[j][i]) > m) {
					m = Math.abs(a[j][i]);
					c = j;
				}
			
			// Swaps rows i and c only from column i on, because the columns to the left are
			// already zero below the diagonal.
			for (int j = i; j <= n + 1; j++) {
				d = a[i][j];
				a[i][j] = a[c][j];
				a[c][j] = d;
				++count;
			}
			
			// Goes right to left so that a[i][i] is divided last; dividing it first would make
			// every later divisor 1.
			for (int j = n + 1; j >= i; j--)
				a[i][j] = a[i][j] / a[i][i];
			for (int j = i + 1; j <= n; j++)
				for (int k = n + 1; k >= i; k--)
					a[j][k] = a[j][k] - a[j][i] * a[i][k];
		}
		
		// The last row has no pivot search left, so it is normalised here.
		a[n][n + 1] = a[n][n + 1] / a[n][n];
		a[n][n] = 1;
		
		// Back substitution clears the entries above each diagonal 1, leaving the solution in
		// column n+1.
		for (int i = n; i >= 2; i--)
			for (int k = i - 1; k >= 1; k--)
				for (int j = n + 1; j >= i; j--)
					a[k][j] = a[k][j] - a[k][i] * a[i][j];
		// Example 2x+3y=8, 5x+4y=13: row 2 is the pivot, giving [1 0.8 2.6] and [0 1.4 2.8], so
		// x2=2 and x1=2.6-0.8*2=1.
		tf_x1.setText(a[1][3] + "");
		tf_x2.setText(a[2][3] + "");
		gp.z1 = a[1][3];
		gp.z2 = a[2][3];
	}

	// 2-norm condition number of the 2x2 matrix, from the eigenvalues of A^T A
	public double condition(double a11, double a12, double a21, double a22) {
		// p, q and r are the entries of A^T A = [[p,q],[q,r]], and t is its trace. x and y are
		// twice its larger and smaller eigenvalues.
		double p = a11*a11 + a21*a21;
		double q = a11*a12 + a21*a22;
		double r = a12*a12 + a22*a22;
		double t = p + r;
		double d = t*t - 4*(p*r-q*q);
		double s = Math.sqrt(d);
		double x = t+s;
		double y = t-s;
		// A singular matrix gives y of zero (or slightly below from rounding): the condition
		// number is infinite.
		if (y <= 0) {
			System.out.println("Condition number is infinite & matrix is " +
					"singular.");
			return Double.POSITIVE_INFINITY;
		}
		// Example with 2,3,5,4: p=29, q=26, r=25, t=54, d=2720, x≈106.15, y≈1.85, so the result is
		// sqrt(57.5)≈7.58.
		double z = x/y;
		return Math.sqrt(z);
	}
}
