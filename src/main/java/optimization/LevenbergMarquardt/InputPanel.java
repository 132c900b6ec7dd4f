package optimization.LevenbergMarquardt;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * The initial vector and the slider that chooses mu as a power of ten: slider value v gives
 * mu = 10^v, and the lowest value gives mu = 0 (the Gauss-Newton step). The slider is enabled
 * only while step 5 (choose mu) is current.
 */
public class InputPanel extends optimization.Newton_Opt2D.InputPanel {
	private final int MAX_SLIDER_VAL = 4;
	private JSlider muSlider;
	private JTextField muTextField;

	public InputPanel() {
		// The slider runs from -4 to 4; -4 stands for mu = 0, and -3 to 4 give mu from 0.001 to
		// 10000.
		muSlider = new JSlider(-MAX_SLIDER_VAL, MAX_SLIDER_VAL, 0);
		muSlider.setEnabled(false);
		muTextField = new JTextField(7);
		muTextField.setEditable(false);
		muSlider.addChangeListener(changeEvent -> muTextField.setText(Double.toString(getMu())));
		JPanel muPanel = new JPanel();
		JLabel muLabel = new JLabel("\u03BC:");
		muLabel.setFont(muLabel.getFont().deriveFont(Font.PLAIN));
		muPanel.add(muLabel);
		muPanel.add(muSlider);
		muPanel.add(muTextField);
		JPanel vectorPanel = new JPanel();
		// Adding a component to another container removes it from this one, so index 0 is always
		// the next vector component and the loop ends when none are left.
		while (getComponentCount() > 0)
			vectorPanel.add(getComponent(0));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(vectorPanel);
		add(muPanel);
		// The listener fires only on changes, so the starting value is written here.
		muTextField.setText(Double.toString(getMu()));
	}

	public void reset() {
		super.reset();
		muSlider.setValue(0);
	}

	public double getMu() {
		// For example, -4 gives 0, -1 gives 0.1, 0 gives 1 and 2 gives 100.
		return muSlider.getValue() == -MAX_SLIDER_VAL ? 0 : Math.pow(10, muSlider.getValue());
	}

	public void addSliderListener(ChangeListener listener) {
		muSlider.addChangeListener(listener);
	}

	public void setEnabledSlider(boolean flag) {
		muSlider.setEnabled(flag);
	}
}
