package least_square.imagesvd;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * During SVD image compression, the CalcThread performs the
 * linear algebra work of computing the SVD decompositions of the
 * three color bands of an image, one after the other, and creates a
 * BandApproxUpdater for each band.
 */
public class CalcThread extends Thread {

    // Reference to the ImageSVD application that constructed this
    // CalcThread
    private ImageSVD app;
    // Image whose color bands are to be SVD compressed
    private BufferedImage img;
    // Is the matrix that the singular value decomposition is computed
    // for a transposed or an untransposed image color band?
    private boolean transposed;
    // An SVD is calculated for each of the three color channels stored
    // in svds
    private SingularValueDecomposition[] svds;
    // An updater for the approximation of each image band
    private BandApproxUpdater[] bandUpdaters;

    /**
     * Constructor for embedded CalcThreads in the ImageSVD
     * application, which set instance variables.
     */
    CalcThread(ImageSVD launchApp, BufferedImage image) {
	app = launchApp;
	img = image;
    }

    /**
     * Returns an array of BandApproxUpdaters for this running
     * CalcThread, the class that creates BandApproxUpdaters.
     */
    BandApproxUpdater[] getBandApproxUpdaters() {
	// Null until run() starts; entries are then filled band by band.
	return bandUpdaters;
    }

    /**
     * Returns singular values for the SVD computations, from the
     * results of singular value decompositions in the current
     * thread.
     */
    double[][] getSingularValues() {
	double[][] singVals = new double[3][];
	for (int i = 0; i < 3; i++) {
	    // Valid only after run() has filled all three entries; before that, svds or its entries
	    // are null.
	    singVals[i] = svds[i].getSingularValues();
	}
	return singVals;
    }

    /**
     * Returns U matrices for the SVD computations.
     */
    double[][][] getUMatrices() {
	double[][][] uMatrices = new double[3][][];
	for (int i = 0; i < 3; i++) {
	    uMatrices[i] = svds[i].getU().getArray();
	}
	return uMatrices;
    }

    /**
     * Returns V matrices for the SVD computations.
     */
    double[][][] getVMatrices() {
	double[][][] vMatrices = new double[3][][];
	for (int i = 0; i < 3; i++) {
	    vMatrices[i] = svds[i].getV().getArray();
	}
	return vMatrices;
    }

    /**
     * Returns whether this CalcThread transposed its image bands, so
     * that the decomposed matrices have at least as many rows as
     * columns.
     */
    boolean isTransposed() {
	return transposed;
    }

    /**
     * Computes singular value decompositions of the three color bands
     * of the image, and creates threads that will compute compressed
     * approximations of the image.
     */
    public void run() {
	// width and height record the dimensions of the loaded image.
	int width = img.getWidth();
	int height = img.getHeight();

	// Transpose image bands of images taller than they are wide, so
	// that the matrices have at least as many rows as columns.
	if (width < height) {
	    // Jama's SingularValueDecomposition expects at least as many rows as columns.
	    // BandApproxUpdater needs this flag to split its flat indices the same way.
	    transposed = true;
	} else {
	    transposed = false;
	}

	Raster imgRaster = img.getRaster();
	bandUpdaters = new BandApproxUpdater[3];
	svds = new SingularValueDecomposition[3];

	// Repeat for each of the three color bands: compute the SVD
	// of the band and create a BandApproxUpdater for it.
	for (int i = 0; i < 3; i++) {

	    // Create a Jama Matrix with the band 0, 1, or 2 samples.
	    // Jama matrices are constructed by calling the class
	    // constructor with an array the size of the matrix, and
	    // an integer indicating the number of rows, with columns
	    // written one after the other in order.
	    int[] intSamples = imgRaster.getSamples(0, 0, width, height, i,
		    (int[]) null);
	    double[] samples = new double[intSamples.length];
	    for (int j = 0; j < intSamples.length; j++) {
		samples[j] = intSamples[j];
	    }
	    // getSamples returns samples in row order, and Matrix packs them by columns with width
	    // rows, so entry (r, c) is samples[r + c * width], the pixel at x = r, y = c. The updaters
	    // index their results by the same flat position, so the approximation comes back in the
	    // original sample order.
	    Matrix samplesMatrix = new Matrix(samples, width);
	    if (transposed) {
		samplesMatrix = samplesMatrix.transpose();
	    }

	    // Checked before the costly SVD so a superseded calculation stops early; after either
	    // return, calculationCompleted is never called.
	    if (!app.isCurrent(this)) {
		// The calculation is out of date; no point in
		// wasting further processing cycles.
		return;
	    }

	    // Compute the SVD of the band.
	    SingularValueDecomposition svd = samplesMatrix.svd();
	    bandUpdaters[i] = new BandApproxUpdater(app, i, transposed, svd
		    .getU().getArray(), svd.getV().getArray(), svd
		    .getSingularValues());
	    svds[i] = svd;

	    if (!app.isCurrent(this)) {
		return;
	    }

	}

	// Report the finished decompositions to the application.
	app.calculationCompleted(this);
    }

}
