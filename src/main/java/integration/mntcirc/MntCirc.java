/*
 * Reads a sample count from the text field, has the Sampler draw that many darts, and refreshes
 * the labels and the plot through update. The graphics field and the Sampler are built once and
 * shared: the Sampler is given the field, and the field is given this panel. An OutOfMemoryError
 * while sampling puts the sampler into recovery, which the next Take Samples or Reset ends before
 * doing anything else.
 */
package integration.mntcirc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel that estimates pi, the area of the unit circle, by throwing random darts at the square
 * [-1, 1] x [-1, 1]: 4 times the share of darts that land inside the circle.
 */
public class MntCirc extends JPanel
{
	/** Largest number of samples taken with one press */
	private static final int MAX_SAMPLES= 100000;

	private GraphicsField gf;
	private Sampler sampler;

	JTextField samplesField;
	JButton sampleButton;
	JLabel numSamplesLabel= new JLabel();
	JLabel estimateLabel= new JLabel();
	private JLabel errorLabel= new JLabel();
	JLabel messageLabel= new JLabel(" ");
	private DecimalFormat df= new DecimalFormat("0.000000");

	public MntCirc()
	{
		// The field must exist first because the Sampler is built with it.
		gf= new GraphicsField(this);
		gf.setPreferredSize(new Dimension(360, 360));
		sampler= new Sampler(gf);

		samplesField= new JTextField("100", 8);
		sampleButton= new JButton("Take Samples");
		sampleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				takeSamples();
			}
		});
		JButton resetButton= new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Recovery is ended before the reset, so a panel left in that state by
				// handleMemoryError starts again from an empty sampler.
				sampler.endRecovery();
				sampler.reset();
				messageLabel.setText(" ");
				update();
			}
		});

		JPanel east= new JPanel(new BorderLayout());
		east.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		JPanel grid= new JPanel(new GridLayout(0, 1, 0, 4));
		grid.add(new JLabel("<html>Area of x<sup>2</sup> + y<sup>2</sup> &lt; 1</html>"));
		grid.add(new JLabel("Number of samples"));
		grid.add(samplesField);
		grid.add(sampleButton);
		grid.add(resetButton);
		grid.add(numSamplesLabel);
		grid.add(estimateLabel);
		grid.add(new JLabel("<html>Exact: &#960; = " + df.format(Math.PI) + "</html>"));
		grid.add(errorLabel);
		east.add(grid, BorderLayout.NORTH);
		messageLabel.setForeground(Color.RED);

		setLayout(new BorderLayout());
		add(gf, BorderLayout.CENTER);
		add(east, BorderLayout.EAST);
		add(messageLabel, BorderLayout.SOUTH);
		update();
	}

	Sampler getSampler()
	{
		return sampler;
	}

	/**
	 * Keeps the count and the estimate but lets the samples go, leaving their picture frozen.
	 */
	void handleMemoryError()
	{
		sampler.startRecovery();
		messageLabel.setText("Out of memory: the samples so far are shown but no longer kept.");
	}

	private void takeSamples()
	{
		int n;
		try
		{
			// Text that is not a whole number becomes 0, so it fails the range test below with the
			// same message: "abc" and "200000" are both refused.
			n= Integer.parseInt(samplesField.getText().trim());
		}
		catch(NumberFormatException e)
		{
			n= 0;
		}
		if(n < 1 || n > MAX_SAMPLES)
		{
			messageLabel.setText("The number of samples must be a whole number from 1 to " + MAX_SAMPLES + ".");
			return;
		}
		messageLabel.setText(" ");
		// Any recovery begun by an earlier memory error is ended before the new batch.
		sampler.endRecovery();
		try
		{
			sampler.takeSamples(n);
		}
		catch(OutOfMemoryError memoryErr)
		{
			// There is no return here: update still runs, so the labels show the count and
			// estimate kept through the error.
			handleMemoryError();
		}
		update();
	}

	private void update()
	{
		numSamplesLabel.setText("Samples: " + sampler.getNumSamples());
		estimateLabel.setText("Estimate: " + df.format(sampler.getIntegralEstimate()));
		// With no samples the error stays blank instead of showing a difference from an estimate
		// that rests on nothing.
		errorLabel.setText("Error: " + (sampler.getNumSamples() == 0 ? "" : df.format(sampler.getIntegralEstimate() - Math.PI)));
		gf.repaint();
	}
}
