package NorreRa.GraphicsTools;

/**
 * One screen-space line segment held by a LineAccumulator.
 */
class LineRecord {

	/**
	 * These are the pixel coordinates of the two ends, and the fields are mutable.
	 */
	int x1, y1, x2, y2;

	LineRecord(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
