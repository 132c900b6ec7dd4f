package floating_point.infiniteseries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This class represents the key features of our series calculator.
 * 
 */
public class InfiniteSeries extends JPanel implements ActionListener
{
    public final static BigDecimal BIG_DECIMAL_ZERO = new BigDecimal(0);
    public final static BigDecimal BIG_DECIMAL_ONE = new BigDecimal(1);
    
    private Image offscreenImg; /** <i>Double buffering image</i> **/
    
    /** Text fields for the (partial) sum of the series, the number of terms
     * computed so far, and the current value of the current term, respectively
     */
    private JTextField tf; 
    private JTextField termCountField;
    private JTextField currentTermField;

    private JComboBox digitIn; /** Digits of precision desired **/

    private Color myColor = new Color(150, 150, 255);
    
    /** Buttons which allow the user to initiate various calculations here **/
    private JButton nextTermButton;
    private JButton next10TermsButton;
    private JButton next100TermsButton;
    private JButton computeAllButton;
    
    /** Creates a new <tt>InfiniteSeries</tt> object which displays and actively utilizes
     * the GUI components needed for our interface. **/
    public InfiniteSeries()
    {
	JPanel outerPanel = new JPanel();
	outerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	outerPanel.setBackground(myColor);
	
	JPanel inputPanel = new JPanel();
	inputPanel.setLayout(new GridLayout(4, 2, 5, 5));
	inputPanel.setBackground(myColor);

	
	offscreenImg = createImage(getSize().width, getSize().height);
	tf = new JTextField(8);
	termCountField = new JTextField(8);
	currentTermField = new JTextField(8);
	tf.setText("0");
	termCountField.setText("0");
	currentTermField.setText("0");

	digitIn = new JComboBox();
	// Offers precisions 1 to 5; the selected index plus one is the number of significant digits
	// passed to the calculations.
	for (int i = 1; i < 6; i++)
	    digitIn.addItem("" + i);
	// Any change of precision clears all three fields, because the digits shown were rounded to
	// the old precision.
	digitIn.addItemListener(new ItemListener()
	{
	    public void itemStateChanged(ItemEvent ie)
	    {
		tf.setText("0");
		termCountField.setText("0");
		currentTermField.setText("0");
	    }
	});

	inputPanel.add(new Label("Precision:"));
	inputPanel.add(digitIn);
	inputPanel.add(new Label("Current Term:"));
	inputPanel.add(currentTermField);
	inputPanel.add(new Label("Partial Sum:"));
	inputPanel.add(tf);
	inputPanel.add(new Label("# of Terms:"));
	inputPanel.add(termCountField);
	inputPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
	
	outerPanel.add(inputPanel);
	
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new GridLayout(4, 1));
	buttonPanel.setBackground(null);
	nextTermButton = new JButton("Compute Next Term");
	next10TermsButton = new JButton("Compute Next 10 Terms");
	next100TermsButton = new JButton("Compute Next 100 Terms");
	computeAllButton = new JButton("Compute All");
	
	buttonPanel.add(nextTermButton);
	buttonPanel.add(next10TermsButton);
	buttonPanel.add(next100TermsButton);
	buttonPanel.add(computeAllButton);
	
	nextTermButton.addActionListener(this);
	next10TermsButton.addActionListener(this);
	next100TermsButton.addActionListener(this);
	computeAllButton.addActionListener(this);
	
	outerPanel.add(buttonPanel);
	
	outerPanel.setPreferredSize(new Dimension(500, 150));
	outerPanel.setBackground(myColor);
	add(outerPanel);
	
    }

    /** Computes the sum to the infinite value of the series. Each successive calculation
     * is displayed on the screen. **/
    public void calcSeries()
    {
	BigDecimal newx = new BigDecimal("1"); 
	BigDecimal oldx = new BigDecimal("0"); 
	BigDecimal change = new BigDecimal("1");
	int n = 2;
	// Loops until adding a term no longer changes the rounded sum, that is, until each new term
	// falls below the last kept significant digit.
	while (oldx.compareTo(newx) != 0)
	{
	    // Terms start at 1/2 because the sum itself starts at 1, the first term.
	    change = getInverse(new BigDecimal(n), digitIn.getSelectedIndex() + 1);
	    // The sum is rounded again before it is copied into oldx, so the stopping test compares
	    // two values that carry the same significant digits.
	    newx = correctScale(newx,digitIn.getSelectedIndex() + 1);
	    oldx = newx;
	    newx = newx.add(change); 
	    newx = correctScale(newx,digitIn.getSelectedIndex() + 1);
	    tf.setText(newx.toString()); 
	    termCountField.setText("" + n); 
	    currentTermField.setText(change.toString());
	    n++;
	}

    }

    /** Computes the next <tt>x</tt> terms of the series. Each successive calculation
     * is displayed on the screen. **/
    public void calcSeries(int x)
    {
	// The count of terms is read back from the text field, so each batch carries on from whatever
	// the fields show when the button is pressed.
	int n = Integer.parseInt(termCountField.getText());
	// A count of zero, as after a reset, starts the series over with its first term of 1 already
	// shown.
	if (n <= 0)
	{
	    n = 0;
	    termCountField.setText("1"); 
	    tf.setText("0"); 
	    currentTermField.setText("1");
	}
	BigDecimal newx = new BigDecimal(tf.getText());                                //initial value
	BigDecimal change = new BigDecimal(currentTermField.getText()); 	  //initial value. This is actually the current term, and used only as a temp variable here
	// The index of the next term to add; for a count of 3 and x of 10 the terms are 1/4 through
	// 1/13.
	int nn = n + 1;                               //always n + 1                

	for (int i = nn; i < nn + x; i++)
	{
	    change = getInverse(new BigDecimal(i), digitIn.getSelectedIndex() + 1);
	    newx = correctScale(newx, digitIn.getSelectedIndex() + 1);
	    newx = newx.add(change);
	    newx = correctScale(newx, digitIn.getSelectedIndex() + 1);

	    tf.setText(newx.toString()); 
	    termCountField.setText("" + i); 
	    currentTermField.setText(change.toString());
	}

    }

    
    /** Returns the inverse of the specified number which is 
     * rounded to the specified precision.
     * @param precision Desired final precision. **/
    private BigDecimal getInverse(BigDecimal number, int precision)
    {
        if (number.compareTo(BIG_DECIMAL_ZERO) == 0)
            throw new IllegalArgumentException("Number must be non-zero; " +
                "zero has no real number inverse.");
        if (precision <= 0)
            throw new IllegalArgumentException("Precision must be greater than zero.");
        
        // Rounds log10 of the number up, so magnitude counts its integer digits for whole numbers
        // that are not powers of ten; for 7 it is 1, for 123 it is 3.
        int magnitude = (int)Math.ceil(Math.log(Math.abs(number.doubleValue())) / Math.log(10));
        // The scale is set so the quotient keeps about precision significant digits; for 1/7 with
        // precision 3 the scale is 3, giving 0.143.
        BigDecimal result = BIG_DECIMAL_ONE.divide(number, precision + magnitude - 1, 
            BigDecimal.ROUND_HALF_EVEN);
        // At exact powers of ten the magnitude comes out one short and the quotient keeps one
        // digit too many; for 1/10 with precision 2 it gives 0.100, and dropping one decimal
        // returns 0.10.
        if (result.unscaledValue().doubleValue() >= Math.pow(10, precision))
            result = result.setScale(result.scale() - 1, BigDecimal.ROUND_HALF_EVEN);
        return result;    
    }
    
    /** This method is used to rectify the difference between scale with trailing zeros and
     * desired scale. **/
    public BigDecimal correctScale(BigDecimal b, int sc)
    {
	boolean stillZero = true;
	int x = b.toString().indexOf('.');          /** Where the decimal point is. **/
	if (x < 0)                                  /** No decimal- the result is an integer. **/
	    x = b.toString().length(); 
	// A negative number's string carries a leading minus sign that counts toward the point index,
	// so one more place is kept in the scale.
	if ( ! b.equals(b.abs()) )
	    sc++; // non zero, negative number                                    		        
	// Moving the point left by the number of characters before the point places all of the integer
	// digits after the point.
	b = b.movePointLeft(x);                     /** All digits are now decimals. **/
	// Leading zeros after the point are skipped so the scale counts significant digits rather than
	// decimal places; 0.00123 slides 2.
	int slideAmount = slide(b);                 /** Get the amount of digits we are shifting. **/
	b = b.movePointRight(slideAmount);          /** Move the digit back to get the remaining significant value. **/
	// After the slide the first significant digit sits just after the point, so a scale of sc
	// keeps sc significant digits.
	b = b.setScale(sc, BigDecimal.ROUND_HALF_EVEN);           /** Scale and round the number down to the right sig figs. **/
	// These two shifts undo the earlier ones in the reverse order and bring the value back to its
	// own magnitude.
	b = b.movePointLeft(slideAmount);           /** Shift the digit back to the right value. **/
	b = b.movePointRight(x);                    /** Shift all digits back to the left of decimal. **/

	return b;
    }
    
    /** This method shows how many digits we need to shift over
     *  to get to the significant figures in our number.
     *  @return number of digits we need to shift over
     */
    public int slide(BigDecimal b)
    {
	int slideRight = 0;
	boolean stillZero = true;

	// Counts only the zeros that come directly after the point; the first nonzero digit ends the
	// count for good.
	for (int i = b.toString().indexOf('.') + 1; i < b.toString().length(); i++)
	{
	    if (b.toString().charAt(i) == '0' && stillZero)
		slideRight++;
	    else
		stillZero = false;
	}
	
	return slideRight;
    }
    
    /** This thread initiates the calculation of the infinite series. **/
    private class CalcThread extends Thread
    {
	private String calcCommand;
	
	private CalcThread(String command)
	    {calcCommand = command;}
	    
	/**
	 * The command string is the text of the pressed button, so a button's label and the strings
	 * matched here have to stay the same.
	 */
	public void run()
	{ 	    
	    try {
	    if (calcCommand.equals("Compute All"))
	        calcSeries();
	    else if (calcCommand.equals("Compute Next 10 Terms"))
	        calcSeries(10);
	    else if (calcCommand.equals("Compute Next 100 Terms"))
	        calcSeries(100);
	    else if (calcCommand.equals("Compute Next Term"))
	        calcSeries(1);
	    } finally {
	    // The buttons are enabled again once the calculation ends, whichever branch ran.
	    nextTermButton.setEnabled(true);
	    next10TermsButton.setEnabled(true);
	    next100TermsButton.setEnabled(true);
	    computeAllButton.setEnabled(true);
	    }
	    
	}
	
	/**
	 * All buttons are disabled before the thread runs, so only one calculation at a time can
	 * change the shared text fields.
	 */
	public void start() 
	{
	    nextTermButton.setEnabled(false);
	    next10TermsButton.setEnabled(false);
	    next100TermsButton.setEnabled(false);
	    computeAllButton.setEnabled(false);
	    
	    super.start();
	}
    }

    /** Implements the <tt>ActionListener</tt> interface. **/
    public void actionPerformed(ActionEvent actionEvent)
    {
	String actionCommand = actionEvent.getActionCommand();
	// Each click starts a new thread, so a long Compute All does not hold up the event thread.
	Thread calculationThread = new CalcThread(actionCommand);
	calculationThread.start();
    }

}
