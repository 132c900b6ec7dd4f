package optimization.NelderMead;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the panel which allows the user to input their own initial vectors for the Simplex to be used in the iterative process.
 *
 */
public class InputPanel extends JPanel {

    /**
     * Six fraction digits are used both as the minimum and the maximum, so 1.75 shows as 1.750000.
     */
    private final int NUM_DIGITS = 6;

    //the text fields into which the user inputs parameters
    private JTextField[] initialTextFields;

    private NumberFormat numberFormat;

    /**
     * Constructor.
     */
    public InputPanel(){

        // Two fields per vector for three vectors: indices 2i and 2i+1 hold the x and y of x_i.
        initialTextFields = new JTextField[2*3];

        // US format, so the text written here parses back with Double.valueOf in getInitialVector.
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(NUM_DIGITS);
        numberFormat.setMinimumFractionDigits(NUM_DIGITS);
        numberFormat.setGroupingUsed(false);

        //used to store the label strings prior to the creation of the labels
        String[][] labelStrings;

        //used to store the label styles prior to the creation of the labels
        String[] labelStyle;

        //the array of labels naming each vector
        JLabel[] labels;
        // vectorLabels are built but never added to the panel; the HTML labels are shown instead.
        FormattedLabel[] vectorLabels;

        //the array of panels which is used to hold the text fields for each initialVector
        JPanel[] textFieldPanels;

        //the array of panels which is used to hold the main labels and the text fields for each initialVector
        JPanel[] initialVectorPanels;

        //initialize the initialTextFields
        for(int i = 0;  i < 2*3; i++){
            initialTextFields[i] = new JTextField(7);
        }

        labelStrings = new String[3][4];
        labelStyle = new String[]{"regular", "bold", "small", "regular"};

        //one row per vector x_k: prefix, vector name, subscript and ":"
        for (int i = 0; i < 3; i++) {
            labelStrings[i][0] = "Initial vector ";
            labelStrings[i][1] = "x";
            labelStrings[i][2] = String.valueOf(i);
            labelStrings[i][3] = ":";
        }

        labels = new JLabel[3];

        for (int i = 0; i < 3; i++) {
            labels[i] = new JLabel("<html>Current vector <em>x</em><sub>" + String.valueOf(i) + "</sub>:</html>");
        }

        vectorLabels = new FormattedLabel[3];
        for (int i = 0; i < 3; i++){
            vectorLabels[i] = new FormattedLabel(labelStrings[i], labelStyle);
        }

        textFieldPanels = new JPanel[3];

        for (int i = 0; i < 3; i++) {

            textFieldPanels[i] = new JPanel(new GridLayout(2, 1));

            textFieldPanels[i].add(initialTextFields[2 * i]);
            textFieldPanels[i].add(initialTextFields[2 * i + 1]);
        }

        initialVectorPanels = new JPanel[3];

        for (int i = 0; i < 3; i++) {
            initialVectorPanels[i] = new JPanel();

            initialVectorPanels[i].add(labels[i]);
            initialVectorPanels[i].add(textFieldPanels[i]);
        }

        Box inputBox = new Box(BoxLayout.Y_AXIS);

        inputBox.add(initialVectorPanels[0]);

        inputBox.add(Box.createVerticalStrut(5));

        inputBox.add(initialVectorPanels[1]);

        inputBox.add(Box.createVerticalStrut(5));

        inputBox.add(initialVectorPanels[2]);

        add(inputBox);

    }

    /**
     * This function clears the contents of the various text fields.
     */
    public void reset(){

        for(int i = 0; i < 2*3; i++){
            initialTextFields[i].setText("");
        }

    }

    /**
     * This funtction allows one to set one of the "initial vectors" from another source.
     *
     * @param pt a Point2D.Double which represents on of the initial vectors
     * @param index an integer which corresponds to which vector should be changd, x0, x1, or x2
     */
    public void setVector(Point2D.Double pt, int index){

        initialTextFields[2*index].setText(numberFormat.format(pt.getX()));
        // index must be 0 to 2 or the array access throws; unlike getInitialVector there is no
        // clamp.
        initialTextFields[2*index+1].setText(numberFormat.format(pt.getY()));

    }

    /**
     * This function sets the initial vectors in the InputPanel.
     *
     * @param xy an array of Point2D.Doubles which represents the initial vector
     */
    public void setVectors(Point2D.Double[] xy){

        // Only the first three points are read; a shorter array throws.
        double[] x = {xy[0].x, xy[1].x, xy[2].x};
        double[] y = {xy[0].y, xy[1].y, xy[2].y};

        setVectors(x, y);
        
    }

    /**
     * This function sets the initial vectors in the InputPanel.
     *
     * @param x an array of doubles representing the x coordinates of the vectors
     * @param y an array of doubles representing the y coordinates of the vectors
     */
    public void setVectors(double[] x, double[] y){

        for(int i = 0; i < 3; i++){
            initialTextFields[2*i].setText(numberFormat.format(x[i]));
            initialTextFields[2*i + 1].setText(numberFormat.format(y[i]));
        }

    }

    /**
     * This function is called to get one of the "initial vectors" to be operated on.
     *
     * @param index an integer corresponding to 0 = x0, 1 = x1, 2 = x2
     * @return a vector of two dimensions corresponding to 'index'
     */
    public Point2D.Double getInitialVector(int index) {

        // Out-of-range indices fall back to vector x0, with a console message instead of an
        // exception.
        if ((index >= 3) || (index < 0)) {
            System.out.println("Error in index");
            index = 0;
        }

        double x, y;

        try{
            x = Double.valueOf(initialTextFields[2*index].getText()).doubleValue();
            y = Double.valueOf(initialTextFields[2*index+1].getText()).doubleValue();
        } catch (NumberFormatException numberFormatException){
            x = 0;
            y = 0;
        }

        return new Point2D.Double(x, y);
    }
    

    
}
