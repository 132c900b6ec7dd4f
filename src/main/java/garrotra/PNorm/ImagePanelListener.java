/*
 * Callbacks from ImagePanel when the norm radius, placed vector or hover guide changes.
 */
package garrotra.PNorm;

public interface ImagePanelListener {
	public void normChanged(double norm);
	public void vectorChanged(Matrix vector );
	public void createGuideChanged(Matrix createGuide);
}
