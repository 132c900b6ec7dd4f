/*
 * Ordered collection of GraphicsComponent objects in a raw Vector, looked up by index or by name.
 * Name lookups compare with matches(), so they are case-sensitive, and the earliest match in
 * insertion order wins.
 */
package NorreRa.GraphicsTools;

import java.util.Vector;

public class GraphicsVector {
	private Vector graphics;

	public GraphicsVector() {
		graphics = new Vector();
	}

	public void addGraphicsObject(GraphicsComponent graphicsComponent) {
		graphics.addElement(graphicsComponent);
	}

	/**
	 * Removes only the first matching component and returns it, or returns null when nothing
	 * matches.
	 */
	public GraphicsComponent removeObject(String name) {
		for (int i = 0; i < graphics.size(); i++) {
			GraphicsComponent currentObject = (GraphicsComponent) graphics
					.elementAt(i);
			if (currentObject.matches(name)) {
				graphics.removeElementAt(i);
				return currentObject;
			}
		}
		return null;
	}

	public boolean removeAllObjectsByName(String name) {
		boolean objectRemoved = false;
		for (int i = 0; i < graphics.size(); i++) {
			GraphicsComponent currentObject = (GraphicsComponent) graphics
					.elementAt(i);
			if (currentObject.matches(name)) {
				// Stepping i back re-examines the slot the next element shifted into, so adjacent
				// matches at 0 and 1 are both removed.
				graphics.removeElementAt(i--);
				objectRemoved = true;
			}
		}
		return objectRemoved;
	}

	public GraphicsComponent getGraphicsObject(int graphicsIndex) {
		// An index outside 0..size()-1 makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException.
		return ((GraphicsComponent) graphics.elementAt(graphicsIndex));
	}

	public GraphicsComponent getGraphicsObject(String name) {
		for (int i = 0; i < graphics.size(); i++) {
			GraphicsComponent currentObject = (GraphicsComponent) graphics
					.elementAt(i);
			if (currentObject.matches(name))
				return currentObject;
		}
		return null;
	}

	public void clear() {
		graphics.clear();
	}

	public int size() {
		return graphics.size();
	}
}
