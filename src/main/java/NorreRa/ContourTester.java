/*
 * Sets up a contour panel that plots three functions of x and y, each in its own color, over -3 to
 * 3 on both axes, and adds the panel to the applet's content pane. The first function also gets an
 * implicit-plotting flag and a level of 0.0. main runs the same setup inside a JFrame, so the
 * class also works as a standalone application.
 */
package NorreRa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class ContourTester extends JApplet {

	public void init() {
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(new Dimension(500, 500));
		int numFunctions = 3;
		// The count passed here must match the lengths of the function and color arrays filled
		// below.
		ContourPanel contourPanel = new ContourPanel(numFunctions);
		contourPanel.setCanvasSize(400, 400);
		String[] functionStrings = new String[numFunctions];
		functionStrings[0] = "2*pi*x*(x+y)";
		functionStrings[1] = "pi*x^2*y";
		functionStrings[2] = "3*pi*x*(2*x+y)";
		contourPanel.setFunctions(functionStrings);
		Color[] functionColors = new Color[numFunctions];
		functionColors[0] = Color.blue;
		functionColors[1] = Color.red;
		functionColors[2] = Color.magenta;
		contourPanel.setFunctionColors(functionColors);
		contourPanel.setXYbounds(-3.0, 3.0, -3.0, 3.0);
		// Index 0 refers to functionStrings[0]; both this call and the next apply only to that
		// function.
		contourPanel.setImplicitPlotting(0, true);
		contourPanel.setImplicitContourLevel(0, 0.0);
		contourPanel.doPlot();
		getSize();
		this.getContentPane().add(contourPanel);
		contourPanel.repaint();
	}	// public void init() ...
	
	// application, as well as applet
	static public void main(String[] args) {
		final JFrame mainFrame = new JFrame();
		mainFrame.setTitle("Contour/Surface/Implicit plotter");
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				// Closing the window ends the whole JVM, not just the frame.
				System.exit(0);
			}
		});
		ContourTester contourTesterApplet = new ContourTester();
		// Outside a browser nothing calls the applet's init, so main calls it directly before
		// packing the frame.
		contourTesterApplet.init();
    	
		mainFrame.getContentPane().add(contourTesterApplet);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}
}
