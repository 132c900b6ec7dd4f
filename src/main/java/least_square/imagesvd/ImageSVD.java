/*
 * Displays an image next to a low-rank approximation of it built from a singular value
 * decomposition, with one slider per colour band choosing how many terms that band keeps.
 * Construction builds the Swing layout, starts a timer-driven spinner and hands the panel to an
 * ImageLoader. setImages receives the image list and shows the first image through changeImage,
 * which starts a CalcThread for the chosen image and resets the statistics and sliders. When that
 * thread calls calculationCompleted and is still current, the band updaters it supplies are
 * started, the sliders are enabled and the spinner stops. Slider moves pass the chosen level to
 * that band's updater and refresh the statistics, and updateBandApprox rebuilds the approximation
 * from the three shared band sample arrays.
 */
package least_square.imagesvd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
   Image app that uses singular value decomposition to approximate
   the image.  The SVD is computed in a separate thread.
 **/
public class ImageSVD extends JPanel{
    
    // **********************************************************************
    // ****************************   Constants  ****************************
    // **********************************************************************
    
    /**
       The largest an image can be is 256 by 256.
     **/
    final static int MAX_IMAGE_WIDTH = 256, MAX_IMAGE_HEIGHT = 256;
    
    /**
       Milliseconds between frames in the "Computing SVD" or
       "Loading Images" animation
     **/
    private final static int ANIMATION_DELAY = 180;
    
    /** The delimiter between the two dimensions of an image **/
    private final static String BY = " \u00D7 ";
    
    /** Constants for the image index value **/
    private final static byte LOADING_IMAGES = -1, NO_IMAGES = -2;
    
    //////////// Constants for Banding ///////////
    /** Array index for the red band **/
    private final static int RED = 0;
    
    /** Array index for the green band **/
    private final static int GREEN = 1;
    
    /** Array index for the blue band **/
    private final static int BLUE = 2;
    
    
    // **********************************************************************
    // ***********************  Instance Variables  *************************
    // **********************************************************************
    
    //////////////////////  Image, Image List and Index  ////////////////////
    
    /**
       List of BufferedImage instances that are eligible for
       the SVD.
     **/
    private ArrayList imageList;
    
    /**
       Index to the current image.  An index of -1 means that
       ImageSVD is still loading images, -2 means there were no
       images available to load.
     **/
    private int imageIndex = -1;
    
    /**
       The current image
     **/
    private BufferedImage currentImage;
    
    /**
       Calculation thread.  When the image is changed,
       <code>currentCalcThread</code> is immediately replaced.  The
       function <code>isCurrent()</code> loosely translates to
       "<code>thread</code> is current calculation thread.  Should its
       work be published?"
     **/
    private CalcThread currentCalcThread = null;
    
    /**
       When <code>true</code>, the SVD should compute V*, not
       U.  If <code>false</code>, the SVD computes U
     **/
    private boolean transposeSVD;
    
    /**
       Objects that approximate the red, green, and blue components
       of an image according to updates [by Changes to slider value]
     **/
    private BandApproxUpdater[] bandUpdaters;
    
    /**
       Approximated samples for each band, bands x (width*height)
     **/
    private int[][] approxBands;
    
    ////////////////////////////  Display Objects  /////////////////////////
    
    /**
       Panel that displays the original image
     **/
    private JPanel originalP;

    /**
       Panel that displays the approximation image
     **/
    private JPanel approxP;
    
        
    // **********************  Display Info and Controls  ***********************
    
    private JLabel dimLabel, dimValue, oStoredLabel, oStoredValue,
        aStoredLabel, aStoredValue, aPercentLabel, aPercentValue;
    
    /**
     * Formats the storage percentage with one decimal place, so 0.7828 is shown as "0.8".
     */
    private DecimalFormat aPercentFormat;
    
    /**
     * Arrow buttons that step backward and forward through imageList; they stay disabled until
     * setImages receives a non-empty list.
     */
    private JButton leftChangeImageButton, rightChangeImageButton;
    
    /**
     * One slider per colour band, indexed like RED, GREEN and BLUE; each value is the number of
     * SVD terms kept for that band, from 0 up to the smaller image dimension set in changeImage.
     */
    private JSlider[] approxSliders;
    
    /**
       Labels naming the color band of each slider
     **/
    private JLabel[] approxLabels;
    
    /**
      Displays the current value of each slider
    **/
    private JLabel[] approxValues;
    
    ////////////////// Images and Animation  ///////////////////////
    
    /**
       Allows code to determine whether the viewer can handle slider
       update.
     **/
    private boolean mayUpdate = false;
    
    /**
      Tick counter for the loading and computing animations
    **/
    private int computationCounter;
    
    
    
    /**
     * Timer task behind the spinner. It runs on the java.util.Timer thread, so it only bumps the
     * shared counter and requests repaints, leaving the drawing to the panels' paintComponent
     * methods. A cancelled TimerTask cannot be scheduled again, so a fresh instance is made each
     * time the animation restarts.
     */
    private class ComputationAnimation extends TimerTask {
        
        /**
           Initializes the counter to 0.
         **/
        private ComputationAnimation(){
            // Starting at 0 puts the highlighted spinner dot at the top position.
            computationCounter = 0;
        }
        
        /**
           Increments the counter and repaints the panels
         **/
        public void run(){
            computationCounter++;
            // The original panel only changes while images are loading, so it is repainted only
            // then; the approximation panel is repainted on every tick because it shows the
            // spinner during each SVD computation.
            if( imageIndex == LOADING_IMAGES ){
                originalP.repaint();
            }
            approxP.repaint();
        }
    } ///////////////// end ComputationAnimation  ////////////////

    
    /**
     * Left display panel: a spinner with "Loading Images" while imageIndex is LOADING_IMAGES, red
     * "No Images Loaded" text when it is NO_IMAGES, and otherwise the current image scaled into
     * the panel.
     */
    private class OriginalImagePanel extends JPanel{
        
        public void paintComponent(Graphics graphics){
            // Reapplies the same 200 by 300 preferred size given in buildMainPanel.
            setPreferredSize(new Dimension(200,300));
            Graphics2D g = (Graphics2D) graphics;
            // The graphics colour is saved here and restored at the end, since it is changed for
            // the background, the text and the dots.
            Color saveC = g.getColor();
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            Insets borderInsets = getInsets();
            // Centre of the area inside the border; for example a width of 200 with left and right
            // insets of 6 and 2 gives 6 + (200-6-2)/2 = 102.
            int xCenter = borderInsets.left
                +(getWidth() -borderInsets.left-borderInsets.right)/2;
            int yCenter = borderInsets.top
                    +(getHeight() -borderInsets.top-borderInsets.bottom)/2;
            
            if( imageIndex == LOADING_IMAGES ){
                // Display Loading images
                g.setColor(getForeground());
                AttributedString firstLine = new AttributedString("Loading",
                                                                  g.getFont().getAttributes());
                TextLayout firstTLayout = new TextLayout(firstLine.getIterator(),
                                                         g.getFontRenderContext());
                // Subtracting half the text width and the bounds' x offset centres the glyphs
                // horizontally; the baseline is chosen so the bottom of "Loading" lands one pixel
                // above yCenter, because the bounds' y offset is measured from the baseline.
                firstTLayout.draw(g,
                    (float)( xCenter-firstTLayout.getBounds().getWidth()/2.0
                             -firstTLayout.getBounds().getX()+1 ),
                    (float)( yCenter-firstTLayout.getBounds().getHeight()
                                     -firstTLayout.getBounds().getY()-1 )
                    );
                AttributedString secondLine = new AttributedString("Images",
                                                                   g.getFont().getAttributes());
                TextLayout secondTLayout = new TextLayout(secondLine.getIterator(),
                                                          g.getFontRenderContext());
                // This baseline puts the top of "Images" at yCenter plus the text height plus one
                // pixel, so the two words sit above and below the spinner's centre.
                secondTLayout.draw(g,
                (float)( xCenter-secondTLayout.getBounds().getWidth()/2.0
                                 -secondTLayout.getBounds().getX()+1 ),
                (float)( yCenter+secondTLayout.getBounds().getHeight()
                                -secondTLayout.getBounds().getY()+1 )
                                   );
                // Draws 12 dot outlines 30 degrees apart on a circle of radius 45 around the
                // centre. Starting the angle at pi puts i = 0 at (0, -45), directly above the
                // centre, and i = 3 at (-45, 0), to its left, so rising i goes counterclockwise on
                // screen.
                for( int i = 0; i < 12; i++ ){
                    int x = Math.round((float)(45.0*Math.sin(Math.PI+i*Math.PI/6.0)));
                    int y = Math.round((float)(45.0*Math.cos(Math.PI+i*Math.PI/6.0)));
                    // Only the dot whose index equals the tick count modulo 12 is filled blue, so
                    // the highlight moves one position every ANIMATION_DELAY milliseconds; a
                    // counter of -1 gives -1 in Java and fills no dot for that tick.
                    if( computationCounter % 12 == i ){
                        g.setColor(Color.blue);
                        // The 6 by 6 box is offset by 3 so each dot is centred on its circle
                        // point; the -360 extent draws a full circle.
                        g.fillArc(xCenter+x-3,yCenter+y-3, 6, 6, 0, -360);
                        g.setColor(getForeground());
                    }
                    g.drawArc(xCenter+x-3, yCenter+y-3, 6, 6, 0, -360);
                }
            }else if(imageIndex==NO_IMAGES) {
                // Same two-line centred layout as the loading text, in red and without the
                // spinner.
                g.setColor(Color.red);
                AttributedString firstLine = new AttributedString("No Images",
                                                                  g.getFont().getAttributes());
                TextLayout firstTLayout = new TextLayout(firstLine.getIterator(),
                                                         g.getFontRenderContext());
                firstTLayout.draw(g,
                    (float)( xCenter-firstTLayout.getBounds().getWidth()/2.0
                             -firstTLayout.getBounds().getX()+1 ),
                    (float)( yCenter-firstTLayout.getBounds().getHeight()
                                     -firstTLayout.getBounds().getY()-1 )
                    );
                AttributedString secondLine = new AttributedString("Loaded",
                                                                   g.getFont().getAttributes());
                TextLayout secondTLayout = new TextLayout(secondLine.getIterator(),
                                                          g.getFontRenderContext());
                secondTLayout.draw(g,
                    (float)( xCenter-secondTLayout.getBounds().getWidth()/2.0
                             -secondTLayout.getBounds().getX()+1 ),
                    (float)( yCenter+secondTLayout.getBounds().getHeight()
                                     -secondTLayout.getBounds().getY()+1 )
                    );
            }else if(currentImage!=null){
                // Scales the whole source image into the rectangle from (15, 15) to the width
                // minus 15 and the height less the bottom inset minus 7, without keeping the
                // aspect ratio; taking off the bottom inset leaves room for the title drawn below
                // the border.
                int marginx = 15, marginy = 15;
                g.drawImage(currentImage,marginx, marginy, getWidth()-marginx,
                         getHeight()-borderInsets.bottom-marginy+8,
                         0, 0, currentImage.getWidth(), currentImage.getHeight(),
                         this);
            }
            g.setColor(saveC);
        }
        // End OriginalImagePanel paintComponent
    } ////////////////// end OriginalImagePanel  ///////////////// 

    /**
     * Right display panel: the "Computing SVD" spinner whenever a calculation thread is current,
     * otherwise the latest approxImage, which updateBandApprox replaces as bands change.
     */
    private class ImageApproxPanel extends JPanel{
        
        public void paintComponent(Graphics graphics){
            setPreferredSize(new Dimension(200,300));
            Graphics2D g = (Graphics2D) graphics;
            Color saveC = g.getColor();
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            Insets borderInsets = getInsets();
            int xCenter = borderInsets.left
                +(getWidth() -borderInsets.left-borderInsets.right)/2;
            int yCenter = borderInsets.top
                    +(getHeight() -borderInsets.top-borderInsets.bottom)/2;
            
            // The check is on currentCalcThread rather than imageIndex, so the spinner appears
            // after every image change and stops once calculationCompleted clears the field.
            if( currentCalcThread != null ){
                // Display Computing SVD animation
                g.setColor(getForeground());
                AttributedString firstLine = new AttributedString("Computing",
                                                                  g.getFont().getAttributes());
                TextLayout firstTLayout = new TextLayout(firstLine.getIterator(),
                                                         g.getFontRenderContext());
                firstTLayout.draw(g,
                    (float)( xCenter-firstTLayout.getBounds().getWidth()/2.0
                             -firstTLayout.getBounds().getX()+1 ),
                    (float)( yCenter-firstTLayout.getBounds().getHeight()
                                     -firstTLayout.getBounds().getY()-1 )
                    );
                AttributedString secondLine = new AttributedString("SVD",
                                                                   g.getFont().getAttributes());
                TextLayout secondTLayout = new TextLayout(secondLine.getIterator(),
                                                          g.getFontRenderContext());
                secondTLayout.draw(g,
                    (float)( xCenter-secondTLayout.getBounds().getWidth()/2.0
                             -secondTLayout.getBounds().getX()+1 ),
                    (float)( yCenter+secondTLayout.getBounds().getHeight()
                                     -secondTLayout.getBounds().getY()+1 )
                    );
                // Same 12-dot spinner as on the original panel, driven by the shared
                // computationCounter.
                for( int i = 0; i < 12; i++ ){
                    int x = Math.round((float)(45.0*Math.sin(Math.PI+i*Math.PI/6.0)));
                    int y = Math.round((float)(45.0*Math.cos(Math.PI+i*Math.PI/6.0)));
                    if( computationCounter % 12 == i ){
                        g.setColor(Color.blue);
                        g.fillArc(xCenter+x-3,yCenter+y-3, 6, 6, 0, -360);
                        g.setColor(getForeground());
                    }
                    g.drawArc(xCenter+x-3, yCenter+y-3, 6, 6, 0, -360);
                }
            }else if(approxImage!=null){
                // Drawn with the same margins as the original image so both line up side by side.
                int marginx = 15, marginy = 15;
                g.drawImage(approxImage,marginx, marginy, getWidth()-marginx,
                               getHeight()-borderInsets.bottom-marginy+8,
                               0, 0, approxImage.getWidth(), approxImage.getHeight(),
                               this);
            }
            g.setColor(saveC);
        }
        // End ImageApproxPanel paintComponent
    } /////////////// end ImageApproxPanel  ///////////////


    // **********************************************************************
    // *******************  Initialization and Threads  *********************
    // **********************************************************************
    
    
    private JPanel buildMainPanel(){
        
        /////////////// Statistics Labels ///////////////
        dimLabel = new JLabel("Dimensions:");
        // The initial texts are the widest each label can show, for a 256 by 256 image: 3*256*256
        // = 196608 stored values, and with 256 terms in all three bands 3*256*(1+256+256) = 393984
        // values, or 200.4 percent. Each value label's preferred size is locked from these texts
        // below, and the constructor then sets zeros.
        dimValue = new JLabel(new String("256").concat(BY).concat("256"));
        oStoredLabel = new JLabel("Stored Values:");
        oStoredValue = new JLabel("196608");
        aStoredLabel = new JLabel("Stored Values:");
        aStoredValue = new JLabel("393984");
        aPercentLabel = new JLabel("Storage Percent:");
        aPercentFormat = new DecimalFormat("0.0");
        aPercentValue = new JLabel(aPercentFormat.format(200.4) );
        ////////////  and Change Buttons ///////////////
        ActionListener changeImageListener = new ActionListener(){
           
             // Both buttons share this listener; any source other than the left button counts as
             // the right one and moves to the next image.
             public void actionPerformed(ActionEvent e){
                  if(e.getSource()==leftChangeImageButton){
                      changeImage(false);
                  }else {
                      changeImage(true);
                  }
             }};
             
        JButton sampleButton = new JButton("Sample");
        sampleButton.getBackground();
        
        // Vertices of a filled arrowhead pointing left in a 25 by 23 image: tip at (1, 11), back
        // corners at (22, 20) and (22, 2), and a notch at (16, 11).
        int[] leftArrowXCoord = new int[4];
        leftArrowXCoord[0] = 1;
        leftArrowXCoord[1] = 22;
        leftArrowXCoord[2] = 16;
        leftArrowXCoord[3] = 22;
        int[] arrowYCoord = new int[4];
        arrowYCoord[0] = 11;
        arrowYCoord[1] = 20;
        arrowYCoord[2] = 11;
        arrowYCoord[3] = 2;
        
        BufferedImage leftArrowImage=new BufferedImage(25,23, BufferedImage.TYPE_INT_ARGB);
        Graphics g = leftArrowImage.createGraphics();
        g.setColor(Color.blue);
        g.drawPolygon(leftArrowXCoord, arrowYCoord, 4);
        g.fillPolygon(leftArrowXCoord, arrowYCoord, 4);
        leftChangeImageButton=new JButton(new ImageIcon(leftArrowImage));
        leftChangeImageButton.addActionListener(changeImageListener);
        leftChangeImageButton.setPreferredSize(new Dimension(37,35));
        
        // Mirror of the left arrow about x = 12, each x being 24 minus its left counterpart (24-1
        // = 23, 24-22 = 2, 24-16 = 8); the y coordinates are shared.
        int[] rightArrowXCoord = new int[4];
        rightArrowXCoord[0] = 23;
        rightArrowXCoord[1] = 2;
        rightArrowXCoord[2] = 8;
        rightArrowXCoord[3] = 2;
        
        BufferedImage rightArrowImage=new BufferedImage(25,23, BufferedImage.TYPE_INT_ARGB);
        g = rightArrowImage.createGraphics();
        g.setColor(Color.blue);
        g.drawPolygon(rightArrowXCoord, arrowYCoord, 4);
        g.fillPolygon(rightArrowXCoord, arrowYCoord, 4);
        rightChangeImageButton=new JButton(new ImageIcon(rightArrowImage));
        rightChangeImageButton.addActionListener(changeImageListener);
        rightChangeImageButton.setPreferredSize(new Dimension(37,35));
        
        /////////////// Color Slider Statistics ///////////////////////
        ChangeListener approxSliderListener = new ChangeListener() {
                public void stateChanged(ChangeEvent e){ 
                    // mayUpdate is false while changeImage resets the sliders, so its setValue and
                    // setMaximum calls send no requests to updaters of the previous image. The
                    // loop finds which band's slider fired; sliders stay disabled until
                    // calculationCompleted has installed bandUpdaters.
                    if(mayUpdate){
                        for (int i=0; i<3; i++) {
                            if (e.getSource()==approxSliders[i]) {
                                requestBandApproxUpdate(i); 
                                return; 
                            }
                        }
                    }
                }
            };
        approxSliders = new JSlider[3];
        approxLabels=new JLabel[3];
        approxValues=new JLabel[3];
        int i;
        for (i=0; i<3; i++) {
            // The 0 to 1 range holds until changeImage sets the maximum to the smaller image
            // dimension.
            approxSliders[i] = new JSlider(0, 1, 0);
            approxSliders[i].addChangeListener(approxSliderListener);
            // The initial three-digit text sizes the value label wide enough for the largest level
            // a 256-pixel image allows.
            approxValues[i] = new JLabel("999");
        }
        approxLabels[0]= new JLabel("Red:");
        approxLabels[1]= new JLabel("Green:");
        approxLabels[2]= new JLabel("Blue:");

        /////////////// create two display panels ///////////////
        originalP = new OriginalImagePanel();
        // Compound border: an outer empty margin, then an etched border whose title sits below the
        // bottom edge; paintComponent takes the bottom inset off the drawing area for that title.
        originalP.setBorder( BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(4,4, 2,2),
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                             "Original Image",
                                             TitledBorder.CENTER, 
                                             TitledBorder.BELOW_BOTTOM)
        ));
        originalP.setPreferredSize(new Dimension(200,300));

        approxP = new ImageApproxPanel();
        approxP.setBorder( BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(4,4, 2,2),
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                             "Image Approximation",
                                             TitledBorder.CENTER, 
                                             TitledBorder.BELOW_BOTTOM)
        ));
        approxP.setPreferredSize(new Dimension(200,300));
        
        
        ///////////////////////////////////////////////////// Build UI Panels ///////////////////////////////////
        //////////  Make left information panel and add to gridBag  ///////////
        JPanel leftInfoPanel = new JPanel(new GridBagLayout());
                // Two-column grid: labels in column 0 anchored west with a 3-pixel right gap,
                // values in column 1 anchored east; row 0 holds stored values and row 1 the
                // dimensions.
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.anchor = GridBagConstraints.WEST;
                gbc.insets = new Insets(0,0,0,3);
                gbc.gridx = 0; gbc.gridy = 0;
                oStoredLabel.setHorizontalAlignment(JLabel.LEFT);
                leftInfoPanel.add(oStoredLabel,gbc);
            gbc.gridy = 1;
            dimLabel.setHorizontalAlignment(JLabel.LEFT);
            leftInfoPanel.add(dimLabel, gbc);
         gbc.gridx = 1;  // next column
	     gbc.anchor = GridBagConstraints.EAST;
	     gbc.insets = new Insets(0,3, 0,0);  // margin from value label to edge
         // Fixing the preferred size from the initial wide text keeps the column width steady when
         // shorter values are set later.
         dimValue.setPreferredSize(dimValue.getPreferredSize());
         dimValue.setHorizontalAlignment(JLabel.RIGHT);
        leftInfoPanel.add(dimValue,gbc);
         gbc.gridy = 0;  // top row, same column
         oStoredValue.setPreferredSize(oStoredValue.getPreferredSize());
         oStoredValue.setHorizontalAlignment(JLabel.RIGHT);
         leftInfoPanel.add(oStoredValue,gbc); // end leftInfoPanel adding to gridBag
         
         //////////////   construct right information panell and add to gridBag 
         JPanel rightInfoPanel = new JPanel(new GridBagLayout());
              // Same two-column arrangement for the approximation statistics: stored values in row
              // 0, storage percent in row 1.
              gbc = new GridBagConstraints();
	          gbc.anchor = GridBagConstraints.WEST;
              gbc.insets = new Insets(0,0,0,3);
              gbc.gridx = 0; gbc.gridy = 0;
	          aStoredLabel.setHorizontalAlignment(JLabel.LEFT);
	          rightInfoPanel.add(aStoredLabel,gbc);
          gbc.gridy = 1;
          aPercentLabel.setHorizontalAlignment(JLabel.LEFT);
          rightInfoPanel.add(aPercentLabel,gbc);        
        gbc.gridx = 1;  // next column
	    gbc.anchor = GridBagConstraints.EAST;
	    gbc.insets = new Insets(0,3, 0,0);
        aPercentValue.setPreferredSize(aPercentValue.getPreferredSize());
        aPercentValue.setHorizontalAlignment(JLabel.RIGHT);
        rightInfoPanel.add(aPercentValue,gbc);	     	  	
         gbc.gridy = 0;  // top row, same column
         aStoredValue.setPreferredSize(aStoredValue.getPreferredSize());
         aStoredValue.setHorizontalAlignment(JLabel.RIGHT);
         rightInfoPanel.add(aStoredValue,gbc); // end rightInfoPanel adding to gridBag
         
         //////////////  Get the right components for Buttons horizontal panel ///////
         JPanel horButtonP = new JPanel();
         // Horizontal row of left arrow, 16-pixel gap and right arrow; maximum sizes equal
         // preferred sizes so BoxLayout does not stretch the buttons.
         horButtonP.setLayout(new BoxLayout(horButtonP, BoxLayout.X_AXIS));
             
         leftChangeImageButton.setAlignmentY(Component.CENTER_ALIGNMENT);
         leftChangeImageButton.setMaximumSize(leftChangeImageButton.getPreferredSize());
         horButtonP.add(leftChangeImageButton);
         horButtonP.add(Box.createRigidArea(new Dimension(16, 0)));
         rightChangeImageButton.setAlignmentY(Component.CENTER_ALIGNMENT);
         rightChangeImageButton.setMaximumSize(rightChangeImageButton.getPreferredSize());
         horButtonP.add(rightChangeImageButton);
         
         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
         Dimension dim = horButtonP.getPreferredSize();
         horButtonP.setAlignmentX(Component.CENTER_ALIGNMENT);
         // Capping the width at its preferred value while leaving height open, together with
         // centre alignment, makes the vertical BoxLayout centre the button row instead of
         // stretching it across the column.
         horButtonP.setMaximumSize(new Dimension((int)dim.getWidth(), Short.MAX_VALUE));
         buttonPanel.add(horButtonP);  // end vertical panel for Buttons
         
         ////////////  Add Band slider feedbacks ////////////////////
         JPanel colorBandsPanel = new JPanel(new GridBagLayout());
         // Three columns by three rows: band name, slider and current value, one row per band in
         // RED, GREEN, BLUE order.
         colorBandsPanel.setBorder( BorderFactory.createEmptyBorder(0,5, 3,5) );
         gbc = new GridBagConstraints();
         gbc.gridx = 0;  // column 0 (of 3)
         gbc.anchor = GridBagConstraints.EAST;
         for (i=0; i<3; i++) {
             gbc.gridy = i;
             approxLabels[i].setHorizontalAlignment(JLabel.RIGHT);
             colorBandsPanel.add(approxLabels[i],gbc);
         }
         // Every slider gets the first slider's preferred height plus one pixel and a fixed width
         // of 160.
         int prefHeight = 1+(int)approxSliders[0].getPreferredSize().getHeight();
         gbc.gridx = 1;  // middle column
         gbc.insets = new Insets(0,4, 0,4);
         gbc.anchor = GridBagConstraints.CENTER;
         for (i=0; i<3; i++) {
             gbc.gridy = i;
             approxSliders[i].setPreferredSize(new Dimension(160, prefHeight));
             colorBandsPanel.add(approxSliders[i],gbc);
         }
         gbc.gridx = 2;  // last column
         gbc.insets = new Insets(0,0, 0,0);
         gbc.anchor = GridBagConstraints.EAST;
         for (i=0; i<3; i++) {
             gbc.gridy = i;
             approxValues[i].setHorizontalAlignment(JLabel.RIGHT);
             approxValues[i].setPreferredSize(approxValues[i].getPreferredSize());
             approxValues[i].setMinimumSize(approxValues[i].getPreferredSize());
             // Size is fixed from the wide placeholder text, so the labels
             // keep their size whatever value they show
             approxValues[i].setText("0");
             colorBandsPanel.add(approxValues[i],gbc);
            }
    //////////////////////  Build Interface Panel /////////////////////////
         JPanel northCenterPanel = new JPanel( new GridLayout(1,2) );
         // The original and approximation panels split the top row in equal halves, with their
         // statistics panels below in matching halves; the buttons and band sliders form the
         // bottom row.
         northCenterPanel.add(originalP);
         northCenterPanel.add(approxP);
         
         JPanel southCenterPanel = new JPanel( new GridLayout(1,2) );
         southCenterPanel.setBorder(BorderFactory.createEmptyBorder(0,2,7,2));
         southCenterPanel.add(leftInfoPanel);
         southCenterPanel.add(rightInfoPanel);
         
         JPanel centerPanel = new JPanel( new BorderLayout() );
         centerPanel.add(northCenterPanel, BorderLayout.CENTER);
         centerPanel.add(southCenterPanel, BorderLayout.SOUTH);
         
         
         JPanel southPanel = new JPanel( new GridLayout(1,2) );
         southPanel.setBorder( BorderFactory.createEmptyBorder(0,2, 2,2) );
         southPanel.add(buttonPanel);
         southPanel.add(colorBandsPanel);
         
         // The CENTER region takes any extra space, so the images grow with the window while the
         // controls keep their preferred height.
         JPanel mainPanel = new JPanel(new BorderLayout());
         mainPanel.add(centerPanel,BorderLayout.CENTER);
         mainPanel.add(southPanel,BorderLayout.SOUTH);
                     
        return mainPanel;
    }
    ////////////////////////  end buildMainPanel  ///////////////////////
    
    
    // **********************************************************************
    // ******************* Singular Value De composition ********************
    // **********************************************************************
          
    /**
       Called by the CalcThread that has finished its work.  Waits
       for monitor lock, and then checks whether the thread is still
       current.  If so, it starts the thread's band approximation
       updaters, resets the image approximation, sets
       <code>currentCalcThread</code> to null and stops the animation.
       
       @param completedThread Thread that has finished
     **/
    synchronized void calculationCompleted(CalcThread completedThread){
        // This method and stopCalculation synchronize on the panel, so the currency check cannot
        // interleave with stopCalculation clearing the field. A thread that is no longer current
        // returns here and its results are dropped.
        if(!isCurrent(completedThread)){
            return;
        }
        // completed thread is current calc thread, keep rolling!!!!
        int w = currentImage.getWidth();
        int h = currentImage.getHeight();
        // Band arrays hold w*h samples to match what WritableRaster.setSamples reads for the full
        // w by h rectangle; a 200 by 150 image gives 30000 samples per band.
        approxBands = new int[3][w*h];
        // The updaters array is indexed by band 0 to 2 here and in requestBandApproxUpdate, so it
        // needs three entries in RED, GREEN, BLUE order.
        bandUpdaters = completedThread.getBandApproxUpdaters();
        int i;
        for (i=0; i<3; i++) {
            for(int j=0; j<approxBands[i].length; j++){
                    approxBands[i][j] = 0;
            }
            // Each updater is started after its band's array is cleared, so the first picture is
            // all black, matching the sliders' value of 0.
            bandUpdaters[i].start();
        }
        // For TYPE_INT_RGB the raster's bands 0, 1 and 2 are red, green and blue, so the RED,
        // GREEN and BLUE indexes map straight onto them.
        approxImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        WritableRaster imgRaster = approxImage.getRaster();
        for (i=0; i<3; i++) {
            imgRaster.setSamples(0, 0, w, h, i, approxBands[i]);
        }
        // changeImage disabled the statistics and sliders for the duration of the computation;
        // they are enabled now that updaters exist.
        aStoredLabel.setEnabled(true);
        aStoredValue.setEnabled(true);
        aPercentLabel.setEnabled(true);
        aPercentValue.setEnabled(true);
        for (i=0; i<3; i++) {
            approxSliders[i].setEnabled(true);
            approxLabels[i].setEnabled(true);
            approxValues[i].setEnabled(true);
        }
          // Clearing currentCalcThread switches the right panel from the spinner to approxImage;
          // the timer task is cancelled and dropped so changeImage creates and schedules a new one
          // for the next computation.
          currentCalcThread = null;
          animation.cancel();
          animation = null;
          repaint();
    }
    // end calculationCompleted
    
    /**
       Switches to another image from the <code>imageList</code>.  If next is
       <code>true</code>, use the next image,  wrapping around to the head
       of the list.  If next is <code>false</code>, use the previous
       image, wrapping around to the tail of the list
       
       @param next See above
     **/
    private void changeImage(boolean next){
        // Negative indexes mean images are still loading or none were found, so there is nothing
        // to change to; setImages sets a non-negative index first to get past this check.
        if( imageIndex < 0 ){
            return;
        }

        // Nulling the field makes the old thread fail isCurrent, so a later calculationCompleted
        // from it is ignored.
        if(currentCalcThread!=null){
            stopCalculation();
        }
        // Updaters belonging to the previous image get a stop request before calculationCompleted
        // can install new ones.
        if (bandUpdaters!=null) {
            for (int j=0; j<3; j++) {
                bandUpdaters[j].requestStop();
            }
        }

        // Wraps in both directions: with 5 images, next from index 4 gives 0, and previous from 0
        // gives 4.
        if( next ){
            imageIndex++;
            if(imageIndex==imageList.size()){
                imageIndex=0;
            }
        }else{
            imageIndex--;
            if(imageIndex==-1){
                imageIndex=imageList.size()-1;
            }
        }

        currentImage = (BufferedImage) imageList.get(imageIndex);
        // currentCalcThread is set before the statistics and sliders are reset below, so the right
        // panel already shows the spinner when repainted.
        currentCalcThread=new CalcThread(this, currentImage);
        currentCalcThread.start();

        int w = currentImage.getWidth();
        int h = currentImage.getHeight();
        // Dimensions are shown height first, so a 200 wide by 150 high image reads "150 × 200" and
        // stores 3*200*150 = 90000 original values.
        dimValue.setText(String.valueOf(h).concat(BY).concat(String.valueOf(w)));
        oStoredValue.setText("" + (3*w*h));  // 3 bands per pixel
        aStoredLabel.setEnabled(false);
        aStoredValue.setText("0");
        aStoredValue.setEnabled(false);
        aPercentLabel.setEnabled(false);
        aPercentValue.setText(aPercentFormat.format(0));
        aPercentValue.setEnabled(false);
        // An approximation of a w by h band can use at most min(w, h) terms, which caps each
        // slider; the value is reset to 0 before the maximum changes.
        int minDim = Math.min(w,h);
        mayUpdate = false;  // don't let the sliders trigger updates
        for (int i=0; i<3; i++) {
            approxSliders[i].setValue(0);
            approxSliders[i].setMaximum(minDim);
            approxSliders[i].setEnabled(false);
            approxLabels[i].setEnabled(false);
            approxValues[i].setText("0");
            approxValues[i].setEnabled(false);
        }

        // Updates are allowed again once the programmatic resets are done; user moves cannot
        // arrive before calculationCompleted enables the sliders.
        mayUpdate = true;
        originalP.repaint();

        // calculationCompleted nulls animation when it stops the spinner, so a new task is
        // scheduled then; if a computation was interrupted the old task is still running and only
        // its counter is reset, -1 making the next tick land on 0.
        if( animation == null ){
            animation = new ComputationAnimation();
            animTimer.schedule(animation, 0, ANIMATION_DELAY);
        }else{
            computationCounter = -1;
        }
    }

    
    // **********************************************************************
    // ***********************  Interface Construction **********************
    // **********************************************************************
    
    public ImageSVD(){
        
        /////////////// build the panels, labels and buttons
        add(buildMainPanel());
        /////////////// set buttons labels ////////////////
        mayUpdate = true;
        // All statistics, buttons and sliders start disabled with zero values until images arrive;
        // buildMainPanel must already have run, since it creates every component used here.
        oStoredLabel.setEnabled(false);
        oStoredValue.setText("0");
        oStoredValue.setEnabled(false);
        dimLabel.setEnabled(false);
        dimValue.setText(new String("0").concat(BY).concat("0"));
        dimValue.setEnabled(false);
        aStoredLabel.setEnabled(false);
        aStoredValue.setText("0");
        aStoredValue.setEnabled(false);
        aPercentLabel.setEnabled(false);
        aPercentValue.setText(aPercentFormat.format(0));
        aPercentValue.setEnabled(false);
        leftChangeImageButton.setEnabled(false);
        rightChangeImageButton.setEnabled(false);
        for (int i=0; i<3; i++) {
            approxLabels[i].setEnabled(false);
            approxSliders[i].setEnabled(false);
            approxValues[i].setEnabled(false);
        }

        // Starts the spinner right away; imageIndex begins at LOADING_IMAGES, so the original
        // panel shows "Loading Images" until setImages changes it.
        animTimer = new Timer();
        animation = new ComputationAnimation();
        animTimer.schedule(animation, 0L, ANIMATION_DELAY);

        // The loader is given this panel; until setImages runs, imageIndex stays LOADING_IMAGES
        // and the change buttons stay disabled.
        new ImageLoader(this);
    }

    // **********************************************************************
    // ***********************  Instance Methods  ***************************
    // **********************************************************************

    /**
      Tells whether the given thread is the current calculation thread
      @param calcThread Calculation thread to check
    **/
    boolean isCurrent(CalcThread calcThread){
        // Compares references, so only the exact thread object last stored in currentCalcThread
        // counts as current; once a new image is chosen, an older CalcThread gets false.
        if(calcThread==currentCalcThread){
            return true;
        }else{
            return false;
        }
    }

    /**
      Called with the loaded images; shows the first one, or marks
      that no images were loaded
      @param imageList Loaded images
    **/
    void setImages( ArrayList imageList ){
        this.imageList = imageList;
        // A null or empty list sets NO_IMAGES, so the left panel shows the red message and the
        // buttons remain disabled.
        if(imageList==null || imageList.size()==0){
            imageIndex=NO_IMAGES;
        }else{
            // Setting 1 and stepping back lands on index 0, the first image, through the same path
            // as a button press; this also works for a one-image list, since 1 minus 1 is 0.
            imageIndex = 1;
            changeImage(false);
            oStoredLabel.setEnabled(true);
            oStoredValue.setEnabled(true);
            dimLabel.setEnabled(true);
            dimValue.setEnabled(true);           
            leftChangeImageButton.setEnabled(true);
            rightChangeImageButton.setEnabled(true);
        }
        repaint();
    }
    
    /**
       Calculation has been stopped by setting the current calculation thread
       to null
     **/
    private synchronized void stopCalculation(){
        // Shares the panel monitor with calculationCompleted, so a thread finishing at the same
        // moment sees either itself still current or the field already null.
        currentCalcThread = null;
    }
    
    /**
       Handles changes in one color band
     **/
    private void requestBandApproxUpdate(int bandNum) {
        // Each term of a rank-k approximation stores one singular value, a column of h values and
        // a row of w values, so the three bands together keep (sum of levels)*(1+w+h) numbers. For
        // 256 by 256 with levels 1, 1, 1 that is 3*513 = 1539 values, and 1539*100/196608 = 0.78,
        // shown as 0.8 percent.
        int approxLevel = approxSliders[bandNum].getValue();
        approxValues[bandNum].setText(String.valueOf(approxLevel));
        // bandUpdaters is only set by calculationCompleted, and sliders are enabled only after
        // that, so user moves reach an installed updater.
        bandUpdaters[bandNum].requestUpdate(approxLevel);
        int totalApproxLevel = 0;
        for (int i=0; i<3; i++) {
            totalApproxLevel += approxSliders[i].getValue();
        }
        int w = currentImage.getWidth();
        int h = currentImage.getHeight();
        int approxValues = totalApproxLevel*(1+w+h);
        aStoredValue.setText("" + approxValues);
        // The denominator is the original store, 3*w*h, so the value exceeds 100 when many terms
        // are kept, up to 200.4 for a 256 by 256 image.
        aPercentValue.setText(aPercentFormat.format(approxValues*100.0/(3*w*h)));
    }
    
    /**
       Handles new sample data for the given band
     **/
    void updateBandApprox(int bandNum, int[] samplesArray) {
        // samplesArray replaces the band outright and must hold w*h values for setSamples. The
        // whole image is rebuilt from all three bands into a new BufferedImage, which is assigned
        // to approxImage only after every band is written into it.
        approxBands[bandNum] = samplesArray;
        int w = currentImage.getWidth();
        int h = currentImage.getHeight();
        BufferedImage updatedImg=new BufferedImage(w,h, BufferedImage.TYPE_INT_RGB);
        WritableRaster imgRaster = updatedImg.getRaster();
        for (int i=0; i<3; i++) {
            imgRaster.setSamples(0, 0, w, h, i, approxBands[i]);
        }
        approxImage=updatedImg;
        repaint();
    }
    
    // ****************************  Other Variables ****************************
    
    /**
      Approximation of the current image.  Needs to be referenced
      instance wide so it can be repainted
    **/
    private BufferedImage approxImage;
    
    /**
      Timer that runs the animation task
    **/
    private Timer animTimer;
    
    /**
      Task that animates the "Loading Images" and "Computing SVD" panels
    **/
    private ComputationAnimation animation;

} ////////////////////// end ImageSVD  //////////////////
