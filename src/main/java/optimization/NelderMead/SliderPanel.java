package optimization.NelderMead;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The slider panel contains a row or column of labelled sliders, each with a read-only readout.
 *
 */
public class SliderPanel extends JPanel {

    private JSlider[] sliders;

    private JTextField[] sliderReadouts;

    //number of sliders which are to go on this panel
    private int numberOfSliders;

    /**
     * Constructor
     *
     * @param labels an array of Strings describing the sliders
     * @param lowerLimits an array of integers describing the lower limits of the sliders
     * @param upperLimits an array of integers describing the upper limits of the sliders
     * @param initialValues an array of integers specifying the initial values of the sliders
     * @param divisions an array of integers specifying the major tick spacing of the sliders
     * @param horizontal a boolean specifying whether or not to arrange the sliders horizontally or vertically
     *
     * Constructs a SliderPanel with 'labels', ... etc. specifying the details of the sliders.
     */
    public SliderPanel(String[] labels, int[] lowerLimits, int[] upperLimits, int[] initialValues, int[] divisions, boolean horizontal) {
        // All parameter arrays must have at least labels.length entries, or the loop throws.
        this.numberOfSliders = labels.length;

        sliders = new JSlider[numberOfSliders];

        sliderReadouts = new JTextField[numberOfSliders];

        //the size for each slider panel in which each slider is drawn
        Dimension size = new Dimension(100, 40);

        Box largeBox;

        if (horizontal) {
            largeBox = Box.createHorizontalBox();
        } else {
            largeBox = Box.createVerticalBox();
        }

        for (int i = 0; i < this.numberOfSliders; i++) {

            sliders[i] = new JSlider(lowerLimits[i], upperLimits[i], initialValues[i]);
            sliders[i].setMajorTickSpacing(divisions[i]);

            // Read-only readout; it is only filled by setReadout, never from the slider itself.
            sliderReadouts[i] = new JTextField(4);
            //disallow editing of the text field
            sliderReadouts[i].setEditable(false);
            sliders[i].setEnabled(true);

            JLabel currentLabel = new JLabel(labels[i]);
            currentLabel.setFont(currentLabel.getFont().deriveFont(Font.PLAIN));

            Box smallBox = Box.createHorizontalBox();

            smallBox.add(currentLabel);
            smallBox.add(sliders[i]);

            JPanel smallPanel = new JPanel(new GridLayout(2, 1));

            smallPanel.add(smallBox);
            smallPanel.add(sliderReadouts[i]);

            // The fixed 100 by 40 size is set as preferred, minimum and maximum, so the Box cannot
            // stretch or shrink each slider.
            smallPanel.setPreferredSize(size);
            smallPanel.setMinimumSize(size);
            smallPanel.setMaximumSize(size);

            //add some fixed space between adjacent sliders
            if (i != 0) {
                // A horizontal strut is added even in a vertical layout, where it adds width, not
                // vertical gap.
                largeBox.add(Box.createHorizontalStrut(50));
            }

            largeBox.add(smallPanel);
        }

        add(largeBox);

    }

    /**
     * @param listener a reference to the listener which will respond to the slider events
     *
     * This function adds listener as a ChangeListener to all of the sliders.
     */
    public void addSliderListener(ChangeListener listener) {

        for (int i = 0; i < numberOfSliders; i++) {
            sliders[i].addChangeListener(listener);
        }

    }

    /**
     * @param listener a reference to the listener which will respond to the slider events
     * @param sliderIndex the index of the slider
     *
     * This function adds listener as a ChangeListener to the slider corresponding to 'sliderIndex'.
     */
    public void addSliderListener(ChangeListener listener, int sliderIndex) {
        sliders[sliderIndex].addChangeListener(listener);
    }

    /**
     * @param flag a boolean controling whether or not to enable the slider
     * the slider which corresponds to the int 'sliderIndex'.
     */
    public void setEnabledSlider(boolean flag, int sliderIndex) {
        sliders[sliderIndex].setEnabled(flag);

    }

    /**
     * @return the value of the slider which corresponds to the int 'sliderIndex'.
     */
    public int getSliderValue(int sliderIndex) {

        return sliders[sliderIndex].getValue();

    }

    /**
     * @param value a double containing the value to be displayed in the readout of the slider
     *
     * This function allows the SliderPanel to display the value for slider 'sliderIndex' in the box under the slider
     */
    public void setReadout(double value, int sliderIndex) {

        // The readout shows Double.toString, so 0.1 shows as 0.1 and large values use exponent
        // form.
        sliderReadouts[sliderIndex].setText(Double.toString(value));
    }

    /**
     * @param value an integer which defines where to move the slider
     *
     * This function sets the value of the slider 'sliderIndex' to equal 'value'.
     */
    public void setSliderValue(int value, int sliderIndex) {

        sliders[sliderIndex].setValue(value);
    }

    /**
     * @param e the ChangeEvent which describes this particlar event
     * @return the 'index' of the slider which corresponds to e
     *
     * This is a utility function which determines which slider corresponds to the event, e.
     */
    public int whichSliderChanged(ChangeEvent e) {

        Object o = e.getSource();

        for (int i = 0; i < numberOfSliders; i++) {
            // Matching is by identity against the source; -1 means the event came from no slider
            // on this panel.
            if (sliders[i] == o) {
                return i;
            }
        }

        return -1;
    }

}
