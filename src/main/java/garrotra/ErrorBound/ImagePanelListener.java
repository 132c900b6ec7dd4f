package garrotra.ErrorBound;

import garrotra.PNorm.Matrix;

/**
 * Callbacks from the image panel, in graph units. rUpdated and percentErrorUpdated come only after
 * vectorUpdated with a vector, rUpdated first.
 */
public interface ImagePanelListener {
	public void vectorUpdated(Matrix vector);
	/**
	 * rUpdated arrives before percentErrorUpdated, so a listener can already use r when the error
	 * comes.
	 */
	public void rUpdated(double r);
	public void percentErrorUpdated(double percentError);
	public void createGuideUpdated(Matrix createGuide);
	public void pointUpdated(Matrix point);
}
