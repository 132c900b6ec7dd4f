package floating_point.roundtrunc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.math.BigDecimal;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Earth extends JPanel implements ActionListener, TextListener {

  int appX = 400, appY = 400;

  int digitNum;
  JTextField tf;
  String valuePI = "3.1415926535897932384626433832795028841971";
  final double math_PI = 3.14159265358979;
  AccuracyDisplay ad;
  HeightSelect hs;
  EarthPanel earthPanel;
  Color backgroundColor = new Color(150, 150, 150);

  public Insets getInsets() {
	return new Insets(10, 10, 10, 10);
  }
  
  public Earth()  {
    super();
    digitNum = 5;
    tf = new JTextField(2);
    tf.setText(digitNum + "");
    // A JTextField takes no TextListener, so its document hands each change on to textValueChanged,
    // once the change is over, since a document can't be changed from its own listener.
    tf.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) { SwingUtilities.invokeLater(() -> textValueChanged(null)); }
      public void removeUpdate(DocumentEvent e) { SwingUtilities.invokeLater(() -> textValueChanged(null)); }
      public void changedUpdate(DocumentEvent e) { }
    });
    
    JPanel mainP = new JPanel();
    mainP.setLayout(new BorderLayout());
    mainP.setBackground(backgroundColor);
    
    //Create left-hand panel
    	JPanel leftPanel = new JPanel();
    	leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
    	leftPanel.setBackground(null);
    		hs = new HeightSelect(this);
    		hs.setBorder(new EmptyBorder(20, 20, 0, 20));
    		hs.setBackground(null);
    		hs.setPreferredSize(new Dimension(205, 242));
    		hs.addMouseListener(hs);
    		hs.addMouseMotionListener(hs);
    	leftPanel.add(hs);

		JPanel p_Control = new JPanel();
		p_Control.setLayout(new BorderLayout(5, 5));
		p_Control.setBackground(null);	
		
			JPanel p_Digit = new JPanel();
			p_Digit.setLayout(new GridLayout(1, 3, 3, 3));
			p_Digit.setBackground(null);
			
				JButton minusb = new JButton("-");
				minusb.addActionListener(this);
				JButton plusb = new JButton("+");
				plusb.addActionListener(this);
				Font f = new Font("Helvectica", Font.PLAIN, 18);
				minusb.setFont(f);
				plusb.setFont(f);
				tf.setFont(f);
			p_Digit.add(minusb);
			p_Digit.add(tf);
			p_Digit.add(plusb);

			JPanel p_A = new JPanel();
			p_A.setLayout(new GridLayout(2, 1));
			p_A.setBackground(null);
			
			JLabel controlDescLabel = new JLabel("Digits of Precision");
				controlDescLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			p_A.add(controlDescLabel);
			p_A.add(p_Digit);
			
		//Content into Control Panel
		p_Control.add("North", p_A);
			
			JPanel p_Help = new JPanel();
			p_Help.setLayout(new GridLayout(2, 1, 5, 5));
			p_Help.setBackground(null);
				JButton infoButton = new JButton("Info");
				infoButton.addActionListener(this);
				JButton detailsButton = new JButton("Show Details");
				detailsButton.addActionListener(this);
				
			p_Help.add(infoButton);
			p_Help.add(detailsButton);
		p_Control.add("Center", p_Help);
			
    	p_Control.setPreferredSize(new Dimension(150, 100));
    	p_Control.setBorder(new EmptyBorder(10, 20, 10, 10));
    leftPanel.add(p_Control);
    	
    mainP.add(leftPanel, BorderLayout.WEST);
    
    /* Create EarthPanel and AccuracyDisplay */
    earthPanel = new EarthPanel();
    earthPanel.setBackground(null);
    earthPanel.setPreferredSize(new Dimension(300, 300));
    
    //Add a border to the left so the title isn't too close to the edge of the screen.
    earthPanel.setBorder(new EmptyBorder(20, 30, 10, 10));
    earthPanel.setTextField(tf);
    mainP.add(earthPanel, BorderLayout.CENTER);
    
    //Bar chart showing the digits of accuracy
    ad = new AccuracyDisplay(this);
    ad.setPreferredSize(new Dimension(600, 100));
    
    mainP.add(ad, BorderLayout.SOUTH);
    
    mainP.setPreferredSize(new Dimension(600, 500));
    mainP.setMaximumSize(new Dimension(600, 500));
    
    add(mainP);
    
  }

  /* paint() also repaints the child panels */
  public void paint(Graphics g) {
	super.paint(g);
    ad.repaint();
    hs.repaint();
    earthPanel.repaint();
  }
  
  /* return the number of digit correct in */
  /* String full (our correct Value) */
  /* when compared to String s provided */
  /* e.g. s = 1.11, full = 1.139, then x = 3 */
  public int sigDigNum(String s, String full) {

    int x = 0;
    boolean stillGo = true;
    
    
    for (int i = 0; i < full.length(); i++) {
      // Positions past the end of s add nothing, so a shorter s can never score more than its own
      // length.
      if (s.length() > i) {
        if (stillGo && s.charAt(i) == full.charAt(i)) x++;
        else stillGo = false;
      }
    }

    return x;
  }
  
  /*  Return the change in surface area using the exact formula,
   *  rounding every intermediate result to the selected precision.
   */
  public String exactCalc() {
    double radius = 6371.0;
    
    /* Round Pi to correct scale first */
    BigDecimal x = new BigDecimal(valuePI);
    x = correctScale(x);
    
    // Pi is rounded first, then 4 times pi is rounded again, so both steps lose digits.
    x = x.multiply(new BigDecimal("4.0"));
    x = correctScale(x);

    /* Get the add on to the radius */
    BigDecimal rad = new BigDecimal(radius + "");
    BigDecimal y = rad.add(HeightSelect.currentChange);
    
    // Calculate y now:  4*PI(radius + rand)^2 
    y = y.multiply(y); // now y is (radius + rand)^2
    y = correctScale(y);
    y = y.multiply(new BigDecimal(x + ""));
    y = correctScale(y);
    
    rad = rad.multiply(rad);
    rad = correctScale(rad);
    /* Calculate x now:  4*PI*(radius)^2 */
    x = x.multiply(rad); // now x is 4*PI*(radius)^2
    x = correctScale(x);
    
    /* Find difference */
    BigDecimal result = x.subtract(y);

    /* absolute value */
    result = result.abs();
    result = correctScale(result);
    
    return result.toString();
  }
 
  /* Return the less-accurate, but faster way to calculate the 
   * change in surface area: 8*PI*radius*change.
   */
  public String approxCalc() {
    double radius = 6371.0;
    
    /* Round Pi to correct scale first */
    BigDecimal x = new BigDecimal(valuePI);
    
    x = correctScale(x);
    x = x.multiply(new BigDecimal("8.0"));
    x = correctScale(x);
    
    x = x.multiply(new BigDecimal(radius + ""));
    x = x.multiply(HeightSelect.currentChange);
    
    return correctScale(x).toString();
  }
  
  /* Return the change in surface area using the exact formula at full
   * precision, rounded only at the end.
   */
  public String correctCalc() {
    double radius = 6371.0;
    
    BigDecimal x = new BigDecimal(valuePI);
    x = x.multiply(new BigDecimal("4.0"));

    /* Get the add on to the radius */
    BigDecimal rad = new BigDecimal(radius + "");
    BigDecimal y = rad.add(HeightSelect.currentChange);
    
    /* Calculate y now:  4*PI(radius + rand)^2 */
    y = y.multiply(y); // now y is (radius + rand)^2
    y = y.multiply(new BigDecimal(x + ""));
    
    /* Calculate x now:  4*PI*(radius)^2 */
    rad = rad.multiply(rad);
    x = x.multiply(rad);

    /* Find difference */
    BigDecimal result = x.subtract(y);

    /* absolute value */
    result = result.abs();
    
    return correctScale(result).toString();
  }
  
  /* Round the number passed in to the number of significant digits
   * in the precision text field */
  public BigDecimal correctScale(BigDecimal b) {
    // The field is kept between 1 and 16 by the button and text handlers.
    int scale = Integer.parseInt( tf.getText() );
    boolean stillZero = true;
    int pointIndex = b.toString().indexOf('.');
    
    if(pointIndex < 0) { pointIndex = b.toString().length(); }
    
    /* Add a significant digit if the number is negative */
    if( !b.equals(b.abs()) ) { scale++; } 
    
    /* Slide the decimal point all the way to the left */
    b = b.movePointLeft(pointIndex);
    
    /* Slide past the 0's */
    int slideCount = slide(b);
    b = b.movePointRight(slideCount);
    
    /* Remove the extra digits (by rounding) */
    b = b.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
    
    /* Move the decimal point back */
    b = b.movePointLeft(slideCount);
    b = b.movePointRight(pointIndex);
    
    return b;
  }
  
  /* Returns the number of 0's to the right of the decimal. */
  public int slide(BigDecimal b) {
    int slideRight = 0;
    boolean stillZero = true;
    
    for (int i = b.toString().indexOf('.')+1; i < b.toString().length(); i++) {
      if ( b.toString().charAt(i) != '0' || stillZero != true ) {
        stillZero = false;
      }
      else slideRight++;
    }
    
    return slideRight;
  }
  
  /* Process the action events from the minus, plus, info, and show details buttons */
  public void actionPerformed(ActionEvent actionEvent) {
    // The buttons move the precision only inside 1 to 16, and any other press leaves it unchanged.
    int digits = Integer.parseInt( tf.getText() );
    String actionCommand = actionEvent.getActionCommand();
    if( actionCommand.equals("+") && digits < 16) {
      tf.setText( (digits + 1) + "");
    }
    else if (actionCommand.equals("-") && digits > 1) {
      tf.setText( (digits - 1) + "");
    }
    else if (actionCommand.equals("Info")) {
      new InfoDisplay();
    }
    else if(actionCommand.equals("Show Details")) {
      new InfoDisplay(true);
    }
    // Repaint so the bar chart and the printed results use the new precision.
    repaint();
  }
  
  /* Responds to changes in the digits of accuracy text field */
  public void textValueChanged(TextEvent textEvent) {
    try { 
        int digits = Integer.parseInt( tf.getText() );
        // Values typed outside 1 to 16 are pulled back to the nearest end.
        if(digits > 16) {
          tf.setText("16");
        }
        else if(digits < 1) {
          tf.setText("1");
        }
     } catch (NumberFormatException nfe) {
        tf.setText("5");
     }
    repaint();
  }
}
