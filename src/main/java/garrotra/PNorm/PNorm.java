/*
 * Builds the application panel: an ImagePanel beside a column that holds the vector label, a p
 * selector, the norm label and a Reset button. As the panel's listener, it turns radius, vector
 * and guide updates into label text and enables Reset only while a vector exists. The selector and
 * the button push p changes and resets back into the panel.
 */
package garrotra.PNorm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PNorm extends JPanel implements ImagePanelListener {

	public PNorm() {
		JPanel pane = new JPanel();
		pane.setPreferredSize(new Dimension(1000, 600));
		pane.setLayout(new BorderLayout());
		
		imagePanel = new ImagePanel();
		imagePanel.addImagePanelListener(this);
		imagePanel.setPreferredSize(new Dimension(300, 300));
		
		resetButton = new JButton("Reset");
		resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		resetButton.setEnabled(false);
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reset clears the panel, and selecting the blank first item makes the combo's
				// listener set p back to 0 and clear the norm label.
				imagePanel.reset();
				resetButton.setEnabled(false);
				pComboBox.setSelectedIndex(0);
			}
		});
		// The placeholder holds the widest expected text, so the maximum size fixed from it leaves
		// room for any two-decimal pair; vectorChanged(null) then blanks it.
		vectorLabel = new JLabel("Vector = (-00.00, -00.00)", SwingConstants.CENTER);
		vectorLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		vectorLabel.setMaximumSize(vectorLabel.getPreferredSize());
		
		vectorChanged(null);
		
		normLabel = new JLabel("Norm = ");
		normLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		JLabel pLabel = new JLabel("p = ");
		// Index 0 is blank for no norm, indices 1 to 10 are p itself, and the last entry is
		// infinity.
		String pStrings[] = { "", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "<html>&infin;</html>" };
		
		pComboBox = new JComboBox(pStrings);
		pComboBox.setMaximumSize(new Dimension(300, Integer.MAX_VALUE));
		pComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				int pOrder = cb.getSelectedIndex();
				// Every index but the last is passed as p; the last maps to Double.MAX_VALUE,
				// which ImagePanel draws as a square.
				if (pOrder < (pComboBox.getItemCount() - 1)) {
					imagePanel.setP(pOrder);
				} else {
					imagePanel.setP(Double.MAX_VALUE);
				}
				// The norm label is cleared here because ImagePanel sends no norm while p is 0.
				if (pOrder == 0) {
					normLabel.setText("Norm = ");
				}
			}
		});
		
		JPanel pPanel = new JPanel();
		pPanel.setLayout(new BoxLayout(pPanel, BoxLayout.X_AXIS));
		pPanel.add(pLabel);
		pPanel.add(pComboBox);
		pPanel.setMaximumSize(pPanel.getPreferredSize());
		
		JPanel controlPanel = new JPanel();
		controlPanel.setPreferredSize(new Dimension(250,
				(int) (controlPanel.getPreferredSize().getHeight())));
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		
		controlPanel.add(Box.createVerticalGlue());
		controlPanel.add(vectorLabel);
		controlPanel.add(Box.createRigidArea(new Dimension(0,20)));
		controlPanel.add(pPanel);
		controlPanel.add(Box.createRigidArea(new Dimension(0,20)));
		controlPanel.add(normLabel);
		controlPanel.add(Box.createRigidArea(new Dimension(0,20)));
		controlPanel.add(resetButton);
		controlPanel.add(Box.createVerticalGlue());
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.add(imagePanel);
		topPanel.add(controlPanel);
		pane.add(topPanel, BorderLayout.CENTER);
		pane.setPreferredSize(new Dimension(760, 400));
		this.add(pane);
	}

	public void normChanged(double norm) {
		// "#.##" drops trailing zeros, so a norm of 1.5 shows as 1.5 and 2 shows as 2.
		DecimalFormat twoDigit = new DecimalFormat("#.##");
		normLabel.setText("Norm = " + twoDigit.format(norm) );
	}
	
	public void vectorChanged(Matrix vector) {
		if (vector != null ) {
			// "0.00" always shows two decimals, so -1 becomes -1.00.
			DecimalFormat twoDigit = new DecimalFormat("0.00");
			vectorLabel.setText("Vector = (" + twoDigit.format(vector.get(0, 0))
					+ ", " + twoDigit.format(vector.get(1, 0)) + ")");
			resetButton.setEnabled(true);
		} else {
			vectorLabel.setText("Vector = ");
			resetButton.setEnabled(false);
		}
	}
	
	public void createGuideChanged(Matrix createGuide) {
		// The hover guide shares the vector label, so the prospective coordinates appear before
		// any click.
		if (createGuide != null ) {
			DecimalFormat twoDigit = new DecimalFormat("0.00");
			vectorLabel.setText("Vector = (" + twoDigit.format(createGuide.get(0, 0))
					+ ", " + twoDigit.format(createGuide.get(1, 0)) + ")");
		} else {
			vectorLabel.setText("Vector = ");
		}
	}

	ImagePanel imagePanel;
	JLabel normLabel;
	JLabel vectorLabel;
	JComboBox pComboBox;
	JButton resetButton;
}
