package floating_point.FPSystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DisplayPanel extends JPanel { 
    JTextField base10ValueTextField;
    JTextField basebValueTextField;
    JTextField base10ClickedTextField;
    JTextField basebClickedTextField;
    JLabel basebValueLabel;
    JLabel basebClickedLabel;
    int base=0;
    int rl=0;
    double b10=0.0;
    double exactBaseValue;
 
    /**
    * Sets up the display panel created in fpsystem.java, where
    * all the conversions can be found after the user clicks within the
    * grid area
    */
    public DisplayPanel(int initialBase) {
        setPreferredSize(new Dimension(600,100));
        GridBagLayout mainGridBag = new GridBagLayout();
        GridBagConstraints mainConstraints = new GridBagConstraints();
        mainConstraints.fill=GridBagConstraints.BOTH;
        base=initialBase;
        setBackground(FPSystem.backgroundColor);
        setLayout(mainGridBag);
        JLabel base10ValueLabel        = new JLabel("Rounded Base 10 Value:",SwingConstants.RIGHT);
        JLabel base10ClickedValueLabel = new JLabel("Clicked Base 10 Value:",SwingConstants.RIGHT);        
        basebValueLabel        = new JLabel("Rounded Base " + base + " Value:",SwingConstants.RIGHT);
        basebClickedLabel      = new JLabel("Clicked Base " + base + " Value:",SwingConstants.RIGHT);
        int textFieldSize = 10;
        base10ValueTextField        = new JTextField(textFieldSize);
        basebValueTextField         = new JTextField(textFieldSize);
        base10ClickedTextField      = new JTextField(textFieldSize);
        basebClickedTextField       = new JTextField(textFieldSize);
 
        mainConstraints.insets = new Insets(2,2,2,2);
        mainConstraints.weightx=1.0;
        mainConstraints.weighty=1.0;
 
    // Base 10 NonRounded Value
        mainConstraints.gridy=0;
        mainConstraints.gridx=0;
        mainConstraints.anchor=GridBagConstraints.EAST;
        mainGridBag.setConstraints(base10ClickedValueLabel,mainConstraints);
        add(base10ClickedValueLabel);
 
        mainConstraints.gridx=1;
        mainConstraints.weightx=0.1;
        mainGridBag.setConstraints(base10ClickedTextField,mainConstraints);
        add(base10ClickedTextField);
 
        mainConstraints.gridx=2;
        mainConstraints.weightx=1.0;
        mainGridBag.setConstraints(base10ValueLabel,mainConstraints);
        add(base10ValueLabel);
 
        mainConstraints.gridx=3;
        mainConstraints.weightx=0.1;
        mainGridBag.setConstraints(base10ValueTextField,mainConstraints);
        add(base10ValueTextField);
 
    //NonRounded Base X Value
        mainConstraints.gridy=1;
        mainConstraints.gridx=0;
        mainConstraints.weightx=1.0;
        mainGridBag.setConstraints(basebClickedLabel,mainConstraints);
        add(basebClickedLabel);
 
        mainConstraints.gridx=1;
        mainConstraints.weightx=0.1;
        mainGridBag.setConstraints(basebClickedTextField,mainConstraints);
        add(basebClickedTextField);
 
        mainConstraints.gridx=2;
        mainConstraints.weightx=1.0;
        mainGridBag.setConstraints(basebValueLabel,mainConstraints);
        add(basebValueLabel);
 
        mainConstraints.gridx=3;
        mainConstraints.weightx=0.1;
        mainGridBag.setConstraints(basebValueTextField,mainConstraints);
        add(basebValueTextField);
 
        base10ClickedTextField.setEditable(false);
        basebClickedTextField.setEditable(false);
        base10ValueTextField.setEditable(false);
        basebValueTextField.setEditable(false);
    }
 
    /**
    * Sets the base to be used in conversion throughout class
    */
    public void setBase(int newBase) {
        base=newBase;
        //update labels
        basebValueLabel.setText ("Rounded Base " + base + " Value:");
        basebClickedLabel.setText("Clicked Base " + base + " Value:");
    }
 
    /** 
    * Sets the values of the present clicked values 
    */
    public void setClickedValues(double exactBase10Value){
        base10ClickedTextField.setText(""+exactBase10Value);
        basebClickedTextField.setText(""+convertFromTen(exactBase10Value,base));
        // Moving the caret to 0 shows the leading digits when a long expansion is wider than the
        // field.
        basebClickedTextField.setCaretPosition(0);
    }
 
    /**
    * Specifies new values for base conversions based upon the value and base
    * passed in
    */
    public void set(int newBase, double b10value ){
        base=newBase;
        b10=b10value;
 
    //update labels
        basebValueLabel.setText ("Rounded Base " + base + " Value:");
        basebClickedLabel.setText("Clicked Base " + base + " Value:");
 
        // Zero skips the BigDecimal path, which would otherwise go through correctScale with no
        // significant digit to align.
        if (b10value != 0) {
            base10ValueTextField.setText(correctScale(new BigDecimal(""+b10value)) + "");
            // The base-b string is parsed as a decimal number only so it can be rounded. Its
            // digits stay 0-9 because the base choice goes no higher than 10.
            basebValueTextField.setText(correctScale(new BigDecimal(""+convertFromTen(b10value,base))).toString());
            basebValueTextField.setCaretPosition(0);
        }
        else {
            base10ValueTextField.setText("0.0");
            basebValueTextField.setText("0.0");
        }
    }
 
    /**
    * Converts a double value into a String representing the desired base value number
    * Used to calculate the numerical values corresponding to the gridPanel values 
    */
    public static String convertFromTen(double num_, int toBase) {
        // Zero returns early because findLargest would give -1 and the loop would have no nonzero
        // digit to emit.
        if(num_ == 0) 
            return "0.0";
 
        if (toBase == 10)
            return num_+"";
 
        // Base 1 has no positional digits, so it yields an empty string. Without this check
        // findLargest would loop forever, because 1^n never exceeds num.
        if(toBase == 1)
            return "";
 
        double num = Math.abs(num_);
        String s = "";
        int i = findLargest(num, toBase);
        // Emits one digit per power from the top power i down to the fractional places; the loop
        // continues while any integer digit remains (i >= 0) or the remainder is still above
        // 1e-10. Example: 5.5 in base 2 gives i=2 and digits 1,0,1,.,1, so "101.1".
        while(num > .0000000001 || i >= 0) {
            // Once more than 20 characters are built, the fraction digits stop (the integer digits
            // are always all written), so a non-terminating expansion such as 0.1 in base 2 is cut
            // there with no digit made up.
            if (s.length() > 20 && i < 0){ //prevents infinite loop w/ some numbers.
                break;
            } 
            // The point goes in just before the first negative power. A value below 1 starts with
            // i = -1, so its result has no leading zero, e.g. ".1" for 0.5 in base 2.
            if(i == -1) {
                s += ".";
            }
            s += Character.forDigit(findNumLargest(num, toBase, i), toBase);
            num -= Math.pow(toBase, i) * findNumLargest(num, toBase, i);
            i--;
        }
        if (num_ < 0)
            s = "-" + s;
        return s;
    }
 
    /**
    * Method that calculates largest power used in construction for conversion function  
    */
    public static int findLargest(double num, int toBase) { // finds largest power
        int n = 0;
        // Counts up to the first power of toBase above num and steps back one. For num < 1 the
        // result is -1, so the fraction digits start at base^-1. Example: num=9, base=3 gives 2.
        while (Math.pow(toBase,n) <= num) {
            n++;
        }
        n--;
        return n;
    }
 
    /**
    * Method that calculates numerical coeffs associated with particular location of 
    * number in number list for conversion algorithm
    */
    public static int findNumLargest(double num, int toBase, int t) {
        int n = 1;
        // Finds the largest multiple n of toBase^t that is not above num, which is the digit at
        // position t. It counts up from 1, so a zero digit comes back as 0 after the decrement.
        while (n*Math.pow(toBase,t) <= num) {
            n++;
        }
        n--;
        return n;
    }
 
    /**
    * Used to truncate our values so that unnecessary values "0's" are not displayed 
    */
    public BigDecimal correctScale(BigDecimal b){
        // The digit count comes from the shared precision combo box, which must already exist
        // before this is called.
        int sc = Integer.parseInt (FPSystem.precisionChoice.getSelectedItem().toString()); 
        boolean stillZero = true;
        // x is the number of characters before the decimal point, or the whole string length if
        // there is none. Shifting left by x puts the value below 1 so the rounding can be done
        // relative to the first significant digit.
        int x = b.toPlainString().indexOf('.');
        if (x < 0) {
            x = b.toPlainString().length();
        }
        b = b.movePointLeft(x);;
        int ggg = slide(b);
        // Shifting right past the leading fraction zeros makes setScale(sc) keep sc significant
        // digits, and the two later shifts undo both moves. Example: 0.00123 with sc=2 rounds as
        // 0.123 to 0.12, giving 0.0012.
        b = b.movePointRight(ggg);
        b = b.setScale(sc, BigDecimal.ROUND_HALF_EVEN);
        b = b.movePointLeft(ggg);
        b = b.movePointRight(x);
        return b;
    }     
 
    /**
    *Continuing code for truncation 
    */
    public int slide(BigDecimal b) {
        int slideRight = 0;
        boolean stillZero = true;
        // Counts the zeros straight after the decimal point, up to the first nonzero character.
        // Later zeros are ignored because stillZero stays false from then on.
        for (int i = b.toPlainString().indexOf('.') + 1 ; i < b.toPlainString().length(); i++) {
            if (b.toPlainString().charAt(i) == '0' && stillZero) {
                slideRight++;
            }
            else {
                stillZero = false;
            }
        }
        return slideRight;
    }
}
