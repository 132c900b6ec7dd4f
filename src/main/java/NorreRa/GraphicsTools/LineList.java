/*
 * Zero-indexed, ordered list of Line objects in a raw ArrayList, itself usable as a
 * GraphicsComponent.
 */
package NorreRa.GraphicsTools;

import java.util.ArrayList;

public class LineList extends GraphicsComponent {
	ArrayList lines;

	public LineList() {
		lines = new ArrayList();
	}

	public void add(Line newLine) {
		lines.add(newLine);
	}

	public Line get(int lineIndex) {
		return ((Line) lines.get(lineIndex));
	}

	public int numLines() {
		return lines.size();
	}
}
