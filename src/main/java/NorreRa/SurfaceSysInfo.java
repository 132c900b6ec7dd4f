/*
 * Builds and shows a read-only text dialog of Java, operating-system, processor and memory figures
 * read once at construction, with an OK button that disposes it.
 */
package NorreRa;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Dialog with the Java and operating-system details and the memory in use, opened from the
 * settings frame.
 */
public class SurfaceSysInfo extends SurfaceDialog {

	public SurfaceSysInfo() {
		super(new JFrame(), "System Information");
		Runtime runtime = Runtime.getRuntime();
		// Used memory is total minus free heap bytes, divided by 1024 with integer division, so
		// 5,000,000 used bytes show as 4882 KB; the figures are not refreshed while the dialog is
		// open.
		JTextArea text = new JTextArea(
				"Java version: " + System.getProperty("java.version")
				+ "\nJava vendor: " + System.getProperty("java.vendor")
				+ "\nOperating system: " + System.getProperty("os.name") + " "
				+ System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")"
				+ "\nProcessors: " + runtime.availableProcessors()
				+ "\nMemory: " + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + " KB used of "
				+ runtime.totalMemory() / 1024 + " KB");
		text.setEditable(false);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(ok, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		showDialog();
	}
}
