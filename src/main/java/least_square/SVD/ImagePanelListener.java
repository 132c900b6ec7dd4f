package least_square.SVD;

import garrotra.PNorm.Matrix;

/**
 * Callbacks from ImagePanel, in graph units. The array holds the two image vectors, with null for
 * one not placed yet.
 */
public interface ImagePanelListener {
	public void vectorsUpdated(Matrix[] vectors);
	/**
	 * null when the guide is hidden.
	 */
	public void createGuideUpdated(Matrix createGuide);
}
