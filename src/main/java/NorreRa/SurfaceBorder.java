package NorreRa;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * A bevelled frame around a SurfaceCanvas. The canvas fills it, so it follows the size the
 * layout gives the frame when the window is resized.
 */
public class SurfaceBorder extends JPanel {

	public SurfaceBorder(SurfaceCanvas canvas) {
		super(new BorderLayout());
		setBorder(new BevelBorder(BevelBorder.LOWERED));
		// In the centre the canvas takes all the space inside the bevel. Its setBounds then lays
		// out the contour view again.
		add(canvas, BorderLayout.CENTER);
	}
}
