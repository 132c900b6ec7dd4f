package least_square.imagesvd;

import global.Model;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.imageio.ImageIO;

/**
 * Loads the test images for SVD image compression in the ImageSVD
 * application into BufferedImages, and passes the successfully
 * loaded ones to the ImageSVD application.
 */
class ImageLoader extends Thread implements ImageObserver {

    // Possible states of test images being loaded
    private static final byte GETTING_DIMENSIONS = 0;
    private static final byte ONE_GET_DIM_ABORTED = 1;
    // It is possible for more than one get dimensions aborted event
    // to occur; if this happens once again, though, the image is
    // given up on
    private static final byte TWO_GET_DIMS_ABORTED = 2;
    private static final byte PAINTING = 3;
    private static final byte ONE_PAINT_ABORTED = 4;
    // It is possible for more than one paint aborted event to occur;
    // if this happens once again, the image is given up on
    private static final byte TWO_PAINTS_ABORTED = 5;
    private static final byte LOAD_ERROR = 6;
    private static final byte LOADED = 7;

    // Reference to the ImageSVD app that constructed this
    // ImageLoader
    private ImageSVD creator;

    // ArrayList of test images loaded
    private ArrayList<BufferedImage> imageList;

    /**
     * Status of the test images being loaded. If an image is larger
     * than 256 by 256 pixels, only the top left 256 by 256 pixels of
     * the image are kept.
     */
    private byte[] imageStatus;
    // Widths in pixels of the images in list
    private int[] imageWidth;
    // Heights in pixels of the images in list
    private int[] imageHeight;
    // Array of buffered test images loaded
    private BufferedImage[] bufferedImages;

    /**
     * Contructor. Reads the test images from the resource files
     * located by the Model class using ImageIO, and starts loading
     * them.
     */
    ImageLoader(ImageSVD app) {
	// Initialize ImageSVD app reference instance variable and
	// construct list of test images.
	creator = app;
	imageList = new ArrayList<BufferedImage>();

	// Get test image files from least_square SVD resource folder.
	String[] images = { "book.jpg", "rocket.jpg", "bell.jpg",
		"doily.jpg", "eff.png", "ess.png", "girl.png", "grass.jpg",
		"mandrill.png", "noisyPep.png", "peppers.png" };
	// The list must be complete before start() at the end of the constructor, because run() sizes
	// its arrays from it.
	for (int i = 0; i < images.length; i++) {
	    BufferedImage img = null;
	    try {
		img = ImageIO.read(Model.createImageSVDFile(images[i]));
		// Files that throw are skipped, so list positions need not match positions in images.
		imageList.add(img);
	    } catch (IOException e) {
		// images that can't be read are skipped
	    }
	}

	// Start loading the images.
	start();
    }

    /**
     * Gets width and height of the BufferedImage that will be created
     * for an image. If either dimension is 0, the status is set to
     * LOAD_ERROR. If both dimensions are known, a BufferedImage is
     * created in bufferedImages[index].
     */
    private void getImageDimensions(int index, Image img) {
	// A 1 by 1 image is created here and not used.
	new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
	// getWidth and getHeight return -1 while a dimension is still unknown, and it arrives later
	// through imageUpdate(); 0 is taken as a load error.
	imageWidth[index] = img.getWidth(this);
	imageHeight[index] = img.getHeight(this);
	if (imageWidth[index] == 0 || imageHeight[index] == 0) {
	    // An error has occurred during the loading of the image.
	    imageStatus[index] = LOAD_ERROR;
	}
	// Dimensions not yet known are negative; they are reported
	// later through imageUpdate().
	if (imageWidth[index] > 0 && imageHeight[index] > 0) {
	    makeBufferedImage(index, img);
	}
    }

    /**
     * Returns true if loading of any test image is still in progress,
     * or false if all images are finished loading or have failed
     * to load.
     */
    private boolean imagesInProgress() {
	// With no images at all this returns false, and run() passes an empty list to ImageSVD.
	for (int i = 0; i < imageStatus.length; i++) {
	    if ((imageStatus[i] != LOADED)
		    && (imageStatus[i] != LOAD_ERROR)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Receives information about images that this ImageLoader
     * requested dimensions or drawing of, and handles errors,
     * aborts, and completion.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
	    int width, int height) {

	// The images that this ImageObserver method refers to are
	// the Image objects in this loader's imageList.
	int imageIndex = imageList.indexOf(img);

	// ERROR is checked before ABORT, so a report carrying both ends loading at once.
	if ((infoflags & (ABORT | ERROR)) != 0) {

	    // If ERROR, then there is an ERROR during loading
	    // as well.
	    if ((infoflags & ERROR) != 0) {
		imageStatus[imageIndex] = LOAD_ERROR;
		return false; // no further updates are needed
	    }

	    // After the first or second abort, try again; after a
	    // further abort, give up on the image.
	    switch (imageStatus[imageIndex]) {
	    case GETTING_DIMENSIONS:
		imageStatus[imageIndex] = ONE_GET_DIM_ABORTED;
		getImageDimensions(imageIndex, img);
		break;
	    case ONE_GET_DIM_ABORTED:
		imageStatus[imageIndex] = TWO_GET_DIMS_ABORTED;
		getImageDimensions(imageIndex, img);
		break;
	    case TWO_GET_DIMS_ABORTED:
	    case TWO_PAINTS_ABORTED:
		// loading is aborted
		imageStatus[imageIndex] = LOAD_ERROR;
		break;
	    case PAINTING:
		// Draw the image again.
		imageStatus[imageIndex] = ONE_PAINT_ABORTED;
		makeBufferedImage(imageIndex, img);
		break;
	    case ONE_PAINT_ABORTED:
		imageStatus[imageIndex] = TWO_PAINTS_ABORTED;
		makeBufferedImage(imageIndex, img);
		break;
	    default:
		break;
	    }
	    return false; // no further updates are needed
	}

	// Otherwise record the reported data, and create the
	// BufferedImage once all bits of the image are available.
	switch (imageStatus[imageIndex]) {
	case GETTING_DIMENSIONS:
	case ONE_GET_DIM_ABORTED:
	case TWO_GET_DIMS_ABORTED:
	    // Width and height may arrive in separate calls. Returning true asks the image producer to
	    // keep sending updates until ALLBITS.
	    if ((infoflags & WIDTH) != 0) {
		imageWidth[imageIndex] = width;
	    }
	    if ((infoflags & HEIGHT) != 0) {
		imageHeight[imageIndex] = height;
	    }
	    if ((infoflags & ALLBITS) != 0) {
		// The whole image is available.
		makeBufferedImage(imageIndex, img);
		return false; // no further updates are needed
	    } else {
		return true;
	    }
	case PAINTING:
	case ONE_PAINT_ABORTED:
	case TWO_PAINTS_ABORTED:
	    if ((infoflags & ALLBITS) != 0) {
		makeBufferedImage(imageIndex, img);
		return false; // no further updates are needed
	    } else {
		return true;
	    }
	case LOAD_ERROR:
	case LOADED:
	    // loading of the image has already finished or failed
	    return false;
	default:
	    return true;
	}
    }

    /**
     * Creates a BufferedImage from the image object img by drawing
     * the image into it. Nothing is done if the image has failed to
     * load, and the image is marked as failed if a dimension is 0.
     */
    private void makeBufferedImage(int index, Image img) {
	if (imageStatus[index] == LOAD_ERROR) {
	    return;
	}

	if (imageWidth[index] == 0 || imageHeight[index] == 0) {
	    imageStatus[index] = LOAD_ERROR;
	    return;
	}
	if (imageStatus[index] != PAINTING
		&& imageStatus[index] != ONE_PAINT_ABORTED
		&& imageStatus[index] != TWO_PAINTS_ABORTED) {
	    imageStatus[index] = PAINTING;
	}

	// Limit the BufferedImage to 256 by 256 pixels; larger images
	// are cropped.
	if (imageWidth[index] > 256) {
	    imageWidth[index] = 256;
	}
	if (imageHeight[index] > 256) {
	    imageHeight[index] = 256;
	}
	bufferedImages[index] = new BufferedImage(imageWidth[index],
		imageHeight[index], BufferedImage.TYPE_INT_RGB);
	Graphics2D imgGraphics = bufferedImages[index].createGraphics();
	imgGraphics.drawImage(img, 0, 0, this);
	imageStatus[index] = LOADED;
    }

    /**
     * Gets the dimensions of each test image and creates its
     * BufferedImage, waits until every image has finished loading or
     * failed, and then passes the loaded images to ImageSVD.
     */
    public void run() {
	// Initalize status, width, height, and images arrays,
	// calling getImageDimensions() for every Image object.
	imageStatus = new byte[imageList.size()];
	imageWidth = new int[imageList.size()];
	imageHeight = new int[imageList.size()];
	bufferedImages = new BufferedImage[imageList.size()];

	int i = 0;
	for (ListIterator<BufferedImage> itr = imageList.listIterator(); itr.hasNext();) {
	    // The status, width, height and buffer arrays share the index of imageList, which
	    // imageUpdate() recovers with indexOf().
	    imageStatus[i] = GETTING_DIMENSIONS;
	    Image img = itr.next();
	    getImageDimensions(i, img);
	    i++;
	}

	// Wait as long as there are images still loading, sleeping
	// for a second at a time.
	while (imagesInProgress()) {
	    try {
		// Polls once a second; the loop ends only when every status is LOADED or LOAD_ERROR.
		sleep(1000);
	    } catch (InterruptedException e) {
		// Unimportant.
	    }
	}

	// Remove error images from the list of final images, then
	// return the image list to ImageSVD.
	ArrayList loadedImages = new ArrayList();
	// Only LOADED images are passed on, in list order, and failed ones leave no gap.
	for (int j = 0; j < bufferedImages.length; j++) {
	    if (imageStatus[j] == LOADED) {
		loadedImages.add(bufferedImages[j]);
	    }
	}
	creator.setImages(loadedImages);
    }

}
