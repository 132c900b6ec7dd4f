package integration.numdiff;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import integration.fda.Expression;
import integration.fda.FDA;
import integration.fda.LogLogPanel;
import integration.fda.Method;
import integration.fda.Point;

/**
 * Swing panel that differentiates data: samples of a chosen function at n equally spaced points,
 * each perturbed by up to the noise level, and their centered differences
 * (y[i+1] - y[i-1]) / 2h beside the exact derivative. Each Plot adds the largest error to the
 * log-log plot against h, where the perturbation, divided by h, is seen to grow as h shrinks.
 */
public class NumDiff extends JPanel {

	/** The samples lie on [A, B]; n from 4 to 1001 gives h from 1 down to 0.003. */
	static final double A = 0.5, B = 3.5;
	/**
	 * plot parses these with Double.parseDouble, so each must be a valid double literal.
	 */
	static final String[] NOISE = {"0", "1e-6", "1e-4", "1e-2"};

	GraphPanel gp = new GraphPanel();
	LogLogPanel lp = new LogLogPanel();
	JComboBox functionList = new JComboBox(FDA.FUNCTIONS);
	JComboBox noiseList = new JComboBox(NOISE);
	/**
	 * The default n = 31 gives h = 3 / 30 = 0.1.
	 */
	JSlider nSlider = new JSlider(JSlider.HORIZONTAL, 4, 1001, 31);
	JLabel nLabel = new JLabel();
	JLabel errorLabel = new JLabel();
	ArrayList<Point> points = new ArrayList<Point>();
	Expression function;
	Random random = new Random();
	DecimalFormat df = new DecimalFormat("0.0000");
	DecimalFormat ef = new DecimalFormat("0.00E0");

	public NumDiff() {
		Vector<Method> methods = new Vector<Method>();
		methods.add(new Method("2nd order centered: -1, 1", Color.RED, new double[] {-1,1}));
		lp.setMethods(methods);
		gp.setPreferredSize(new Dimension(300,300));
		lp.setPreferredSize(new Dimension(300,300));

		// A new function or noise level starts the log-log plot again.
		ActionListener restart = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setFunction();
				points.clear();
				plot();
			}
		};
		functionList.addActionListener(restart);
		noiseList.addActionListener(restart);
		nSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Dragging only updates the label; nothing is sampled until Plot is pressed.
				nLabel.setText("n = " + nSlider.getValue() + ", h = " + df.format(spacing()));
			}
		});
		JButton plotButton = new JButton("Plot");
		plotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plot();
			}
		});
		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				points.clear();
				// Clears only the log-log plot; the graph keeps the last samples.
				lp.setData(points);
			}
		});

		JPanel aPanel = column(new JComponent[] {new JLabel("Function"), functionList, new JLabel("Noise"), noiseList});
		JPanel bPanel = column(new JComponent[] {nLabel, nSlider, plotButton, clearButton, errorLabel});
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.X_AXIS));
		topPanel.add(gp);
		topPanel.add(lp);
		JPanel bottomPanel = new JPanel(new GridLayout(0,2));
		bottomPanel.add(aPanel);
		bottomPanel.add(bPanel);
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(topPanel, BorderLayout.CENTER);
		pane.add(bottomPanel, BorderLayout.PAGE_END);
		add(pane);

		// The change listener fires only on changes, so the first label is set here.
		nLabel.setText("n = " + nSlider.getValue() + ", h = " + df.format(spacing()));
		setFunction();
		plot();
	}

	private static JPanel column(JComponent[] items) {
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
		for(JComponent c : items) {
			c.setAlignmentX(Component.CENTER_ALIGNMENT);
			p.add(c);
		}
		return p;
	}

	private void setFunction() {
		// The listed functions all parse.
		try {
			function = new Expression(FDA.FUNCTIONS[functionList.getSelectedIndex()]);
		} catch (Exception e) {
		}
	}

	double spacing() {
		// n is at least 4, so the divisor is never below 3.
		return (B-A)/(nSlider.getValue()-1);
	}

	/**
	 * Samples the function at n points with the chosen noise, takes their centered differences at
	 * the inner points and adds the largest error against f' to the log-log plot.
	 */
	void plot() {
		int n = nSlider.getValue();
		double h = spacing(), noise = Double.parseDouble((String)noiseList.getSelectedItem());
		double[] x = new double[n], y = new double[n], d = new double[n];
		for(int i = 0; i < n; i++) {
			x[i] = A+i*h;
			// Each sample is perturbed uniformly within [-noise, noise).
			y[i] = function.evaluate(x[i])+noise*(2*random.nextDouble()-1);
		}
		double largest = 0;
		// The end points lack a neighbour on one side; NaN keeps them out of the error and breaks
		// the red line there.
		d[0] = d[n-1] = Double.NaN;
		for(int i = 1; i < n-1; i++) {
			// Noise alone can shift this by up to 2 * noise / 2h = noise / h. Example: noise 1e-4
			// and h 0.003 allow an error of about 0.033.
			d[i] = (y[i+1]-y[i-1])/(2*h);
			largest = Math.max(largest, Math.abs(d[i]-function.evaluateDerivative(x[i])));
		}
		// Every Plot adds a point, even when the same n is plotted again.
		points.add(new Point(0, h, largest));
		lp.setData(points);
		gp.setData(function, x, y, d);
		errorLabel.setText("Largest error: " + ef.format(largest));
	}
}
