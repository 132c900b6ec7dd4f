package least_square.imagesvd;

/**
 * During SVD image compression, a BandApproxUpdater computes the
 * compressed approximation of a single image color band at different
 * levels of compression.
 */
public class BandApproxUpdater extends Thread {

    // Reference to the ImageSVD application that constructed this
    // BandApproxUpdater
    private ImageSVD app;
    // The number of the band that this BandApproxUpdater updates: 0,
    // 1, or 2 for the red, green, or blue bands
    private int bandNum;
    // Was the matrix that the singular value decomposition was
    // computed for a transposed or an untransposed image color band?
    private boolean transposed;
    // U, V, and sigma are parts of a Singular Value Decomposition (SVD)
    private double[][] u;
    /**
     * u has one row per row of the band matrix and one column per channel, so u[0].length is the
     * number of channels; v has one row per column of the band matrix.
     */
    private double[][] v;
    private double[] sigma;
    // partialApprox stores many (but not all) different possible
    // compressed approximations of the band, at different levels of
    // compression. Level n in partialApprox corresponds to using the
    // n*32 greatest singular values in the compressed approximation.
    // The size of partialApprox is determined by the number of 32
    // element blocks along the dimension used in the SVD computation,
    // plus two. Partial approximations are stored as flat arrays in
    // the same element order as the matrix the SVD was computed for.
    // Because elements of partialApprox have not been rounded off to
    // integers, they can be negative or greater than 255
    private double[][] partialApprox;
    // record of the current compression level of the compressed
    // approximation of the band, which can be anywhere from 0 to the
    // number of singular values, inclusive
    private int currentLevel;
    // data for most recent approximation, at the level described by
    // currentLevel
    private double[] currentApprox;
    // isCurrent is set to true when this BandApproxUpdater is
    // constructed, and set to false when requestStop() is called
    private boolean isCurrent;
    // updateRequested is set to true when a request is made for a
    // different compression level of the band
    private boolean updateRequested;
    // requestedLevel stores the compression level that new
    // update requests want the image band to be updated to
    private int requestedLevel;
    // computingLevel records the compression level that the updater
    // is presently computing, taken from requestedLevel
    private int computingLevel;

    /**
     * Constructor. The constructor takes parameters for the finished
     * SVD computation and precomputes partial approximations of the
     * image. The initial compression level of the image band is 0,
     * at which every element of the band approximation is 0.
     */
    BandApproxUpdater(ImageSVD launchApp, int bandNumber,
	    boolean isTransposed, double[][] uMatrix, double[][] vMatrix,
	    double[] singularValues) {
	// Initialize instance variables with parameters.
	app = launchApp;
	bandNum = bandNumber;
	transposed = isTransposed;
	u = uMatrix;
	v = vMatrix;
	sigma = singularValues;

	// Caluclate partial approximations of the band in advance.
	partialApprox = new double[2 + u[0].length / 32][u.length
		* u[0].length];
	// At compression level 0, all elements of the band are set to 0.
	int j;
	for (j = 0; j < partialApprox[0].length; j++) {
	    partialApprox[0][j] = 0;
	}
	// At compression levels 1 and above, add the effects of progressively
	// multiplying channels of U and V to partialApprox.
	for (int i = 1; i < 2 + u[0].length / 32; i++) {
	    // Partial approximations contain all the data from the previous
	    // level of matrix multiplication, as well as the data for
	    // another block of 32 channels (or fewer, for the highest-level
	    // partial approximation).
	    for (j = 0; j < partialApprox[i].length; j++) {
		// Each level starts as a copy of the level below, so entry i holds channels 0 to min(32*i,
		// column count) - 1. With 100 columns there are 2 + 100/32 = 5 entries, at levels 0, 32,
		// 64, 96 and 100. When the column count is a multiple of 32, the last entry adds no
		// channel and equals the one before it.
		partialApprox[i][j] = partialApprox[i - 1][j];
	    }
	    // The flat index j is split differently for the two layouts. When transposed, j / columns
	    // is the row and j % columns the column of the band matrix. Otherwise j % rows is the row
	    // and j / rows the column, which matches the column-packed order the matrix was built
	    // from.
	    if (transposed) {
		for (int h = 32 * (i - 1); h < 32 * i && h < u[0].length; h++) {
		    // Add products of all combinations of the h'th channels of U
		    // and V.
		    for (j = 0; j < partialApprox[i].length; j++) {
			partialApprox[i][j] += (sigma[h] * u[j / u[0].length][h])
				* v[j % u[0].length][h];
		    }
		}
	    } else {
		for (int h = 32 * (i - 1); h < 32 * i && h < u[0].length; h++) {
		    // Add products of all combinations of the h'th channels of U
		    // and V.
		    for (j = 0; j < partialApprox[i].length; j++) {
			partialApprox[i][j] += (sigma[h] * u[j % u.length][h])
				* v[j / u.length][h];
		    }
		}
	    }
	}

	// Set the initial compression level and approximation.
	currentLevel = 0;
	currentApprox = new double[u.length * u[0].length];
	for (j = 0; j < currentApprox.length; j++) {
	    currentApprox[j] = 0;
	}
	isCurrent = true;
    }

    /**
     * Informs the calling method whether this BandApproxUpdater needs
     * to update its approximation to a different compression level.
     * If a request to stop updating has been made by calling
     * requestStop(), a value of false is immediately returned. If no
     * update request has been made by calling requestUpate(), the
     * method waits for an update request or stop request. If an
     * update request was made, this method returns true.
     */
    private synchronized boolean needsUpdate() {
	// After a stop this returns false at once, even if an update is pending.
	if (!isCurrent) {
	    return false;
	} else {
	    while (true) {
		if (updateRequested) {
		    return true;
		} else {
		    try {
			// The timeout only bounds each wait; the loop re-checks both flags after every
			// wake-up, whether from notify, timeout or interrupt.
			wait(2000); // sleep a max of two seconds
		    } catch (InterruptedException e) {
			// no response is needed
		    }
		}
		if (!isCurrent) {
		    return false;
		}
	    }
	}
    }

    /**
     * Resets the updateRequested boolean variable to false, and sets
     * computingLevel, the level that the BandApproxUpdater will
     * update the image band to, to the value of requestedLevel, the
     * level requested by the most recent update request.
     */
    private synchronized void processUpdateRequest() {
	// The flag is cleared before computing starts, so a request that arrives during the
	// computation sets it again and ends the do-while in run() early.
	updateRequested = false;
	computingLevel = requestedLevel;
    }

    /**
     * Requests that this BandApproxUpdater quit updating compression
     * levels, and records the fact that it should do so.
     */
    synchronized void requestStop() {
	// notifyAll wakes a thread waiting in needsUpdate(), so it sees the stop without waiting out
	// its timeout.
	isCurrent = false;
	notifyAll();
    }

    /**
     * Requests that this BandApproxUpdater update its approximation
     * of the image band to a different compression level.
     */
    synchronized void requestUpdate(int updateLevel) {
	updateRequested = true;
	requestedLevel = updateLevel;
	notifyAll();
    }

    /**
     * Continually waits for requests to update the approximation of
     * this updater's image band to a different compression level,
     * until an update stop request is received. When an update
     * request is received, a copy of the best partial approximation
     * is made, and the copy is incremented or decremented to the
     * calculation requested.
     */
    public void run() {

	// Repeat until an update stop has been requested.
	while (needsUpdate()) {

	    // An update request has been made, so find the partial
	    // approximation that is closest to the requested level of
	    // compression and use it as a starting point for an
	    // approximation.
	    processUpdateRequest();

	    // dBelow is the distance down to the stored level at or below computingLevel, and dAbove
	    // the distance up to the next stored level, capped at the column count. With 100 columns,
	    // currentLevel 10 and computingLevel 70: dBelow 6, dCurrent 60, dAbove 26, so work
	    // restarts from level 64 and adds six channels.
	    int dBelow = computingLevel - (32 * (computingLevel / 32));
	    int dCurrent = Math.abs(currentLevel - computingLevel);
	    int dAbove = Math.min(32 * (1 + (computingLevel / 32)), u[0].length)
		    - computingLevel;
	    // Work continues from currentLevel unless a stored level is strictly closer; on a tie
	    // between the two stored levels the lower one wins.
	    if (dCurrent > dBelow || dCurrent > dAbove) {
		// Set currentApprox to the partial approximation with a
		// level that is closest to computingLevel, ignoring
		// currentLevel.
		if (dBelow <= dAbove) {
		    int paLevel = computingLevel / 32;
		    for (int i = 0; i < currentApprox.length; i++) {
			currentApprox[i] = partialApprox[paLevel][i];
		    }
		    currentLevel = 32 * paLevel;
		} else {
		    // paLevel stays within partialApprox only while computingLevel does not exceed the
		    // column count of U.
		    int paLevel = 1 + (computingLevel / 32);
		    for (int i = 0; i < currentApprox.length; i++) {
			currentApprox[i] = partialApprox[paLevel][i];
		    }

		    // The final partial approximation stored in
		    // partialApprox holds all channels, so its level is
		    // the column count of U rather than a multiple of 32.
		    if (paLevel == partialApprox.length - 1) {
			// With 100 columns and computingLevel 100, dBelow is 4 and dAbove 0, so entry 4 is
			// used and the level becomes 100, not 128.
			currentLevel = u[0].length;
		    } else {
			currentLevel = 32 * paLevel;
		    }
		}
	    }

	    // A stop that arrived during the copy ends the thread before any channel is added or
	    // reported.
	    if (!isCurrent) {
		break;
	    }

	    // Now incrementally add or subtract the products of
	    // pairs of columns from U and V until the computingLevel
	    // has been reached, stopping early if a new request or a
	    // stop request arrives.

	    // V is treated as if it is transposed. Incrementing and
	    // decrementing requests are handled with separate branches.
	    do {
		// Level n holds channels 0 to n - 1, so stepping up adds channel currentLevel and stepping
		// down removes channel currentLevel - 1. The body runs at least once and does nothing when
		// the levels already match. A new request ends the loop at whatever level was reached, and
		// the next request continues from there.
		if (currentLevel < computingLevel) {
		    if (transposed) {
			for (int i = 0; i < currentApprox.length; i++) {
			    // The index split must match the constructor exactly, or added and removed
			    // channels would not line up with the stored partial approximations.
			    currentApprox[i] += (sigma[currentLevel] * u[i
				    / u[0].length][currentLevel])
				    * v[i % u[0].length][currentLevel];
			}
		    } else {
			for (int i = 0; i < currentApprox.length; i++) {
			    currentApprox[i] += (sigma[currentLevel] * u[i
				    % u.length][currentLevel])
				    * v[i / u.length][currentLevel];
			}
		    }
		    currentLevel++;
		} else if (currentLevel > computingLevel) {
		    if (transposed) {
			for (int i = 0; i < currentApprox.length; i++) {
			    currentApprox[i] -= (sigma[currentLevel - 1] * u[i
				    / u[0].length][currentLevel - 1])
				    * v[i % u[0].length][currentLevel - 1];
			}
		    } else {
			for (int i = 0; i < currentApprox.length; i++) {
			    currentApprox[i] -= (sigma[currentLevel - 1] * u[i
				    % u.length][currentLevel - 1])
				    * v[i / u.length][currentLevel - 1];
			}
		    }
		    currentLevel--;
		}
	    } while (isCurrent && !updateRequested
		    && currentLevel != computingLevel);

	    // An approximation cut short by a new request is still reported, at the level that was
	    // reached.
	    if (isCurrent) {

		// The approximation is finished, convert the approximation data
		// from doubles to rounded integers, limiting values to the range
		// 0 through 255.
		int[] roundedApprox = new int[currentApprox.length];
		for (int i = 0; i < roundedApprox.length; i++) {
		    // Values are clamped before the cast, so every result lies in 0 to 255. Adding 0.5 and
		    // truncating rounds half up: 127.5 becomes 128 and 127.49 becomes 127.
		    if (currentApprox[i] >= 255) {
			roundedApprox[i] = 255;
		    } else {
			if (currentApprox[i] <= 0) {
			    roundedApprox[i] = 0;
			} else {
			    roundedApprox[i] = (int) (currentApprox[i] + 0.5);
			}
		    }
		}

		// Call updateBandApprox to report the new approximation
		// of the image band.
		updateBandApprox(roundedApprox);
	    }
	}
    }

    /**
     * Calls the updateBandApprox() method of the ImageSVD application
     * that this BandApproxUpdater was created by, to inform the
     * ImageSVD app of the band and the new image band approximation.
     * The method is synchronized so that a stop request cannot be
     * processed while the update is being reported.
     */
    private synchronized void updateBandApprox(int[] bandSamples) {
	// The updateBandApprox() method isn't called if the
	// isCurrent boolean is false, because the approximation is
	// no longer wanted.
	if (isCurrent) {
	    // The check and the report hold the same lock as requestStop(), so once requestStop() has
	    // returned, no further report is made.
	    app.updateBandApprox(bandNum, bandSamples);
	}
    }
}
