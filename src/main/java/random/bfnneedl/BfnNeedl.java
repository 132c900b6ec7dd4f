/*
 * Runs a Buffon's needle simulation in a Swing panel: each button press drops a batch of random
 * unit-length needles across slats one unit wide, counts how many cross a slat line, and shows the
 * estimate 2n/m of pi. buildMainPanel creates the NeedleSurface, buttons and labels and wires the
 * listeners, and the constructor then zeroes the labels. addNeedles is the one path that raises
 * numDrops and numHits and refreshes the surface and labels, while the reset listener clears both
 * counters and the surface and re-enables every drop button.
 */
package random.bfnneedl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public
class BfnNeedl extends JPanel {

/**
 * Number of slats; package-visible because NeedleSurface scales both of its axes by it.
 */
static final int NUM_SLATS = 7;
private static final String HTML_PI = "&#960;";
private static final String HTML_APPROX = "&#8776;";

// numDrops = n & numHits = m
private int numDrops;
private int numHits;

// -------------------- buttons --------------------

private NeedleSurface needleSurf;
private JButton oneNdlButton;
private JButton tenNdlsButton;
private JButton hundredNdlsButton;

// -------------------- labels --------------------

private JLabel numDropsLabel;
private JLabel numDropsValue;
private JLabel numHitsLabel;
private JLabel numHitsValue;
/**
 * Opening HTML plus the pi and approximately-equal symbols; every update of the pi label puts this
 * before the formatted value.
 */
private String piApproxPrefix;
private DecimalFormat piApproxFormat;
private JLabel piApproxLabel;

private JButton resetButton;

// -------------------- painting --------------------

private
void addNeedles(int num) {

// The surface is cleared first, so it shows only the current batch, while numDrops and numHits
// keep adding up across batches until Reset.
needleSurf.reset();

for (int i = 0; i < num; ++i) {
	double x = Math.random();
	// Needle centres fall between 0.5 and 6.5 in slat units, and slat lines sit at every integer,
	// so the nearest line is never more than 0.5 away.
	double y = .5 + (NUM_SLATS - 1) * Math.random();
	double theta = Math.PI * Math.random();
	// Distance from the centre to the nearest slat line; for example y = 3.3 rounds to 3, giving
	// 0.3.
	double modY = Math.abs(y - Math.round(y));
	// A unit needle at angle theta reaches 0.5*sin(theta) above and below its centre; with modY =
	// 0.3, theta = pi/2 reaches 0.5 and hits, while theta = pi/6 reaches only 0.25 and misses.
	boolean hitLine = (modY <= .5 * Math.sin(theta));

	needleSurf.addNeedle(x, y, theta, hitLine);
	++numDrops;
	if (hitLine) ++numHits;
}
needleSurf.repaint();

// Update labels
numDropsValue.setText(String.valueOf(numDrops));
numHitsValue.setText(String.valueOf(numHits));
// A hit has probability 2/pi, so pi is estimated as 2n/m; for n = 100 and m = 64 the label shows
// 3.125000.
piApproxLabel.setText(piApproxPrefix
	+ piApproxFormat.format((2D * numDrops) / numHits));

// Disable controls if need be
if (numDrops + 100 >= 10000000) {
	hundredNdlsButton.setEnabled(false);
	if (numDrops + 10 >= 10000000) {
		tenNdlsButton.setEnabled(false);
		if (numDrops + 1 >= 10000000) oneNdlButton.setEnabled(false);
	}
}
}

private
JPanel buildMainPanel() {

// -------------------- needle surface --------------------

needleSurf = new NeedleSurface();

// -------------------- Needle-dropping buttons --------------------

ActionListener dropNeedlesAL =
	new ActionListener() {
		public
		void actionPerformed(ActionEvent e) {
			// One listener serves all three drop buttons; the batch size is picked by comparing
			// the event source with each button.
			JButton source = (JButton)e.getSource();
			int numNeedles = 0;
			if (source == hundredNdlsButton) numNeedles = 100;
			else if (source == tenNdlsButton) numNeedles = 10;
			else if (source == oneNdlButton) numNeedles = 1;
			addNeedles(numNeedles);
		}
	};

// Draw area

needleSurf.setPreferredSize(new Dimension(300, 300));

// Buttons

oneNdlButton = new JButton("Drop 1 Needle");
oneNdlButton.addActionListener(dropNeedlesAL);

tenNdlsButton = new JButton("Drop 10 Needles");
tenNdlsButton.addActionListener(dropNeedlesAL);

hundredNdlsButton = new JButton("Drop 100 Needles");
hundredNdlsButton.addActionListener(dropNeedlesAL);

// n & m labels

numDropsLabel = new JLabel("n:");
// The seven-digit placeholder sets the label's preferred width, which is frozen further down
// before the constructor replaces the text with 0, so counts up to the cap fit without shifting
// the layout.
numDropsValue = new JLabel("1000000");
numDropsValue.setHorizontalAlignment(SwingConstants.RIGHT);

numHitsLabel = new JLabel("m:");
numHitsValue = new JLabel("1000000");
numHitsValue.setHorizontalAlignment(SwingConstants.RIGHT);

// HTML label text for the pi approximation; the format closes the HTML.
piApproxPrefix = "<HTML>" + HTML_PI + "&nbsp;&nbsp;" + HTML_APPROX + "&nbsp;&nbsp;";
piApproxFormat = new DecimalFormat("0.000000 </HTML>");

piApproxLabel = new JLabel(piApproxPrefix + piApproxFormat.format(0));

// Reset button.

resetButton = new JButton("Reset");
resetButton.addActionListener(
	new ActionListener() {
		public
		void actionPerformed(ActionEvent e) {
			// Clears and repaints the drawn needles; the counters and labels are zeroed separately
			// below because the surface keeps no counts.
			needleSurf.reset();

			// Update labels
			numDrops = 0;
			numDropsValue.setText("0");
			numHits = 0;
			numHitsValue.setText("0");
			piApproxLabel.setText(piApproxPrefix
				+ piApproxFormat.format(0));

			// Enable controls if need be
			oneNdlButton.setEnabled(true);
			tenNdlsButton.setEnabled(true);
			hundredNdlsButton.setEnabled(true);
		}
	}
);

// -------------------- n & m --------------------

JPanel numNeedlesPanel = new JPanel(new GridBagLayout());
GridBagConstraints gbc = new GridBagConstraints();

gbc.anchor = GridBagConstraints.WEST;
gbc.gridx = 0;

gbc.gridy = 0;
gbc.insets = new Insets(0, 0, 2, 4);
numNeedlesPanel.add(numDropsLabel, gbc);

gbc.gridy = 1;
gbc.insets = new Insets(2, 0, 0, 4);
numNeedlesPanel.add(numHitsLabel, gbc);

gbc.anchor = GridBagConstraints.EAST;
gbc.gridx = 1;

gbc.insets = new Insets(2, 0, 0, 0);
// Pinning the preferred and minimum size to the placeholder width stops GridBagLayout from
// shrinking the column when the text gets shorter.
numHitsValue.setPreferredSize(numHitsValue.getPreferredSize());
numHitsValue.setMinimumSize(numHitsValue.getPreferredSize());
numNeedlesPanel.add(numHitsValue, gbc);

gbc.gridy = 0;
gbc.insets = new Insets(0, 0, 2, 0);
numDropsValue.setPreferredSize(numDropsValue.getPreferredSize());
numDropsValue.setMinimumSize(numDropsValue.getPreferredSize());
numNeedlesPanel.add(numDropsValue, gbc);

// -------------------- controls --------------------

JPanel controlsPanel = new JPanel();
// Stacks the controls vertically; each component's maximum size is set to its preferred size so
// BoxLayout does not stretch it, and alignment 0.5 centres it.
controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

oneNdlButton.setMaximumSize(oneNdlButton.getPreferredSize());
oneNdlButton.setAlignmentX(0.5F);
controlsPanel.add(oneNdlButton);

controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));

tenNdlsButton.setMaximumSize(tenNdlsButton.getPreferredSize());
tenNdlsButton.setAlignmentX(0.5F);
controlsPanel.add(tenNdlsButton);

controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));

hundredNdlsButton.setMaximumSize(hundredNdlsButton.getPreferredSize());
hundredNdlsButton.setAlignmentX(0.5F);
controlsPanel.add(hundredNdlsButton);

// A 6-pixel gap that may grow without limit, so spare height is spread between the groups.
controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0, 6), new Dimension(0, Short.MAX_VALUE)));

numNeedlesPanel.setMaximumSize(numNeedlesPanel.getPreferredSize());
numNeedlesPanel.setAlignmentX(0.5F);
controlsPanel.add(numNeedlesPanel);

controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0, 6), new Dimension(0, Short.MAX_VALUE)));

piApproxLabel.setMaximumSize(piApproxLabel.getPreferredSize());
piApproxLabel.setAlignmentX(0.5F);
controlsPanel.add(piApproxLabel);

controlsPanel.add(new Box.Filler(new Dimension(0, 6), new Dimension(0, 6), new Dimension(0, Short.MAX_VALUE)));

resetButton.setMaximumSize(resetButton.getPreferredSize());
resetButton.setAlignmentX(0.5F);
controlsPanel.add(resetButton);

// Glue at the bottom shares any remaining height with the fillers above.
controlsPanel.add(Box.createVerticalGlue());

// -------------------- main panel --------------------

JPanel mainPanel = new JPanel(new BorderLayout());
// The needle surface takes the centre and grows with the window, while the controls keep their own
// width on the east side.
mainPanel.add(needleSurf, BorderLayout.CENTER);
mainPanel.add(controlsPanel, BorderLayout.EAST);

return mainPanel;
}

public
BfnNeedl() {
// buildMainPanel has to run first because it creates the labels and format used on the next lines.
add(buildMainPanel());
numDropsValue.setText("0");
numHitsValue.setText("0");
piApproxLabel.setText(piApproxPrefix + piApproxFormat.format(0));
}
}
