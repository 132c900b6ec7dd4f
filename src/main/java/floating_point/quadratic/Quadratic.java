package floating_point.quadratic;

import global.Model;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.math.BigDecimal;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Quadratic is the top view class since all classes below are contained by Quadratic
 */

public class Quadratic extends JPanel implements ActionListener, ItemListener{
	Image formula1Image ;
	Image formula2Image ;
	final Color backgroundColor = new Color(178,221,238);
	JTextField tfa, tfb, tfc, tf1, tf2, tf11, tf12, tf21, tf22;

	JButton randomButton , exampleButton , scaleButton , calculateButton;
	JComboBox precisionChoice ;
	// the Calculations object c1
	Calculations c1;
	// ExactCalc shows the most exact results
	ExactCalc c2;
	static boolean  aiszero ;
	static boolean  biszero;
	static boolean  ciszero ;

	/**
	 * Creates a new instance of Quadratic
	 */
	public Quadratic() {
		try{
			formula1Image = ImageIO.read(Model.createImageFile("formula1.png"));
			formula2Image = ImageIO.read(Model.createImageFile("formula2.png"));
		}
		catch(IOException e){}
		c1= new Calculations(formula1Image , formula2Image);
		c2 = new ExactCalc();
		initPanels();
		/*
		aiszero if a is zero.  See below.
		biszero if both a and b are zero
		ciszero if c is zero
		*/
		aiszero=false;
		ciszero=false;
		biszero =false;
	}

public void  initPanels()   {

	tfa = new JTextField(9);
	tfb = new JTextField(9);
	tfc = new JTextField(9);
	
	JPanel c = new JPanel();
	c.setLayout(new BorderLayout());
	c.setBackground(null);
	JPanel p5 = new JPanel();
	p5.setLayout(new BorderLayout(5, 5));
	p5.setBackground(null);
	//the panel with drop down boxes and buttons on left and output window on the right
	JPanel p = new JPanel();
	p.setLayout(new BorderLayout(5, 5));
	p.setBackground(null);
	//panel at top of p that has the text field inputs
	JPanel b_out = new JPanel();
	b_out.setBackground(null);
	//put the text fields into the panels
	b_out.add(new JLabel(" a:"));
	b_out.add(tfa);
	b_out.add(new JLabel(" b:"));
	b_out.add(tfb);
	b_out.add(new JLabel(" c:"));
	b_out.add(tfc);
	//put up the text fields and their labels into  nested panels at top of  JPanel p
	p.add(b_out, BorderLayout.NORTH);
	
	//panel for the precision Choice Box and its label
	JPanel c_Pan = new JPanel();
	c_Pan.add(new JLabel("Precision:"));
	c_Pan.setBackground(null);
	//created the combobox
	precisionChoice = new JComboBox();
	//put the numerical choices in the box
	precisionChoice.addItem("1");
	precisionChoice.addItem("2");
	precisionChoice.addItem("3");
	precisionChoice.addItem("4");
	precisionChoice.addItem("5");
	precisionChoice.addItem("6");
	precisionChoice.addItem("7");
	precisionChoice.addItem("8");
	precisionChoice.addItem("9");
	precisionChoice.addItem("10");
	//make the 4th choice default.
	//you will see '4'  on your GUI since its default. It is at index 3
	precisionChoice.setSelectedIndex(3);
	precisionChoice.addItemListener(this);
	//and put it into the right panel
	c_Pan.add(precisionChoice);
	
	//panel for the buttons
	JPanel b_Pan = new JPanel();
	b_Pan.setBackground(null);
	b_Pan.setLayout(new GridLayout(5, 1));
	//create the 4 different buttons
	randomButton = new JButton("Choose Random");
	exampleButton = new JButton("Choose Example");
	scaleButton = new JButton("Scale by Largest");
	calculateButton = new JButton("Calculate");
	//listen to their button presses in actionPerformed method
	randomButton.addActionListener(this);
	exampleButton.addActionListener(this);
	scaleButton.addActionListener(this);
	calculateButton.addActionListener(this);	
	//put the buttons into the panel	
	b_Pan.add(randomButton);
	b_Pan.add(exampleButton);
	b_Pan.add(scaleButton);
	b_Pan.add(calculateButton);
	//add the final choice box panel into the panel
	b_Pan.add(c_Pan);
	//now put all of that into the panel on the left
	p.add(b_Pan, BorderLayout.WEST);
	//put in the calculation view
	p.add(c1, BorderLayout.CENTER);
	//put in the one that does the exact calculation
	p.add(c2, BorderLayout.SOUTH);

	p.setPreferredSize(new Dimension(500, 350));
	p.setBorder(new EmptyBorder(10, 10, 10, 10));
	p.setBackground(backgroundColor);
	//add into this panel
	add(p);
		


	}
	
	/**
	itemStateChanged() is method the listens to  Changes in the choice box
	the system calls itemStateChanged() with an instance of event
	i call doAction and give it precisionChoice.getSelectedItem().toString()
	where precisionChoice.getSelectedItem() returns an Object that has a toString() method
	
	doAction then hides the results and repaints
*/ 
	public void itemStateChanged(java.awt.event.ItemEvent itemEvent)	{
		doAction(precisionChoice.getSelectedItem().toString());
	}

	public void actionPerformed(java.awt.event.ActionEvent actionEvent)	{
		// we assume that user has not set any component for division by 0
		ciszero=false;
		aiszero=false;
		biszero=false;
		doAction( actionEvent.getActionCommand());
	}	
	/**
	doAction implements actions when the user selects a new value of sf and presses buttons for random or scale or Calculate
*/
	public void doAction(String actionCommand)	{
		if (actionCommand.equals("Choose Example"))
			setText(new BigDecimal("0.05010"), new BigDecimal("-98.78"), new BigDecimal("5.015"));
		else if (actionCommand.equals("Choose Random"))        fixRandom();
		else if (actionCommand.equals("Scale by Largest"))   scaleLargest();
		else if (actionCommand.equals("Calculate"))  // all 3 inputs have been initialized
			calculate(new BigDecimal(tfa.getText()), new BigDecimal(tfb.getText()), new BigDecimal(tfc.getText()));
		// unless calculating, the results are hidden
		if(!actionCommand.equals("Calculate"))
		{c1.show=false;
		c2.show=false;
		}
		c1.repaint();
		c2.repaint();
	
	}
	
	/**
	 * @param a a
	 * @param b b
	 * @param c c
	 * see above in doAction()
	 */ 
	public void calculate(BigDecimal a , BigDecimal b , BigDecimal c ){
		// The fields are rewritten at the current precision before the numbers are rounded, so the
		// shown inputs match those used.
		setText(a, b, c);
		a=correctScale(a);
		b=correctScale(b);
		c=correctScale(c);
		if(noZero(a, b, c)){
			aiszero=false;
			ciszero=false;
			// The last argument passes -b to the formula view.
			c1.set(quad(a,b,c),b.multiply(new BigDecimal("-1")));
			// quadExact is called twice, once for each root, and it repeats the square root each
			// time.
			c2.set(quadExact (a,b,c)[0] , quadExact (a,b,c)[1]);
		}
	}
	
	/**
	 * sets a, b, c in the  text fields based on their  BigDecimal values.
	 * @param a a
	 * @param b b
	 * @param c c
	 */	
	public void setText(BigDecimal a , BigDecimal b , BigDecimal c){
		a=correctScale(a);
		b=correctScale(b);
		c=correctScale(c);
		  tfa.setText(checkIfZero(a.toString() ));
	          tfb.setText(checkIfZero(b.toString() ));
	          tfc.setText(checkIfZero(c.toString() ));
	
	        }
	        
	/**
	 * @param s a string, which is a scaled string
	 * @return s if it is not zero otherwise "0". After correctScale is executed, some strings s are just 0's after the decimal point
	*/
	public static String  checkIfZero(String s ){
		// Only the first 10 characters are checked, so a zero such as "0.000" returns "0" while
		// any nonzero digit in that window returns s unchanged.
		int l=0; if(s.length()<10)l=s.length();else l=10;
		for(int i=0; i<l; i++)if(s.charAt(i)!='0' && s.charAt(i)!= '.')return s;  
		String t = "0";
		// then have zero but have to save imaginary expression
		if(s.indexOf("i")>0)t=s.substring(  s.indexOf("i")  ,s.length());
		return t;
		}
	
	   
	/**
	 * @param a a
	 * @param b b
	 * @param c c
	 */

	public void calculateImagine(BigDecimal a , BigDecimal b , BigDecimal c ){
		
		BigDecimal discriminant= getDiscriminantExact(a, b,c);
		BigDecimal two= new BigDecimal("2.0");
		// Complex roots are -b/2a plus or minus i*sqrt(-D)/2a; the discriminant is negated so the
		// square root is taken of a positive number.
		BigDecimal x = b.negate().divide(a.multiply(two),30,BigDecimal.ROUND_HALF_UP);
		BigDecimal y = sqrt(discriminant.negate()).divide(a.multiply(two),30,BigDecimal.ROUND_HALF_UP);
		// The sign of y decides whether the minus or plus term is listed first, so the first root
		// string always has the negative imaginary part.
		if(y.compareTo(new BigDecimal(0.0))==1)
		c2.setSpecial(correctScale(x).toString()+correctScale(y.negate()).toString()+"i" ,(correctScale(x).toString()+"+"+ correctScale(y)+"i" ));
		else
		c2.setSpecial( correctScale(x).toString()+"+"+ correctScale(y.negate()).toString()+"i" ,(correctScale(x).toString()+ correctScale(y)+"i" ));		
	}
	
        
	/**
	 * @param a a
	 * @param b b
	 * @param c c
	 * @return  a boolean indicating true that there are real roots and false otherwise
	 * the code sets some booleans and data objects that determine what modals and windows are open and what are not open 
	 */ 
   public boolean noZero(BigDecimal a , BigDecimal b , BigDecimal c ){
       boolean stat=true;
       BigDecimal zero = new BigDecimal("0");
       // Cases are tested in order a and b zero, a zero, c zero, then negative discriminant; only
       // when none applies does it return true and the formula views get values.
       if((b.compareTo(zero)==0)&&(a.compareTo(zero)==0)){
               stat=false;
               c1.show=false;
                biszero=true;
                aiszero=false;
                ciszero=false;
               c2.setSpecial("Division by zero, ", " there are no roots");
               repaint();
               
       }
       else
       if(a.compareTo(zero)==0){
               stat=false;
               c1.show=false;
                aiszero=true;
                ciszero=false;
                biszero=false;
                // With a zero the equation is linear, so the root is -c/b; b is nonzero here
                // because the previous branch caught a and b both zero.
                c2.setSpecial(correctScale(c.negate().divide(b,30,BigDecimal.ROUND_HALF_UP)).toString()+", "," there is only 1 root");  
       }
       else if(c.compareTo(zero)==0){
               stat=false;
               c1.show=false;
                ciszero=true;
                aiszero=false;
                biszero=false;
                // With c zero the roots are -b/a and 0.
                c2.setSpecial( correctScale(b.negate().divide(a,30,BigDecimal.ROUND_HALF_UP)).toString(), "0" );  
       }
       else  if((getDiscriminantExact(a, b,c).compareTo(zero))<0){
                stat=false;
               c1.show=false;
               repaint();
              calculateImagine(a, b, c);
           
       }
       return stat;
   }
 /**
  * @param b b
  * @return squareroot of b
  */
   public BigDecimal sqrt( BigDecimal  b ){
            // the iteration below would divide by zero
            if(b.signum()==0)
                    return b;
            BigDecimal a = new BigDecimal(".5");
            BigDecimal prev=b.multiply(a) ;
            // Newton iteration x = (x + b/x)/2 starting from b/2, with a fixed 25 steps at 30
            // decimal places; a negative b never converges to a real root.
            for(int i=0; i<25; i++){
                    prev=a.multiply(prev.add(b.divide(prev,30,BigDecimal.ROUND_HALF_EVEN)));
            }
                    return prev;
    }


    public void fixRandom(){
            double a,b,c;
            do{
                    a=(Math.random()-.5)*200;
                    b=(Math.random()-.5)*2000;
                    c=(Math.random()-.5)*200;
            }while(b*b-4*a*c<.01);
            // new BigDecimal(double) carries the full binary expansion, and setText then rounds it
            // to the chosen precision for display.
            setText(new BigDecimal(a), 
                           new BigDecimal(b), 
                           new BigDecimal(c));
                   

    }

	/**
	 * scales the coefficients so that the one largest in abs value becomes 1
	*/ 
   public void scaleLargest(){
            // Unused here; the rounding in setText reads the precision itself.
            int pr= 1+precisionChoice.getSelectedIndex();
            BigDecimal a=new BigDecimal(tfa.getText());
            BigDecimal b=new BigDecimal(tfb.getText());
            BigDecimal c=new BigDecimal(tfc.getText());
            BigDecimal a1=a.abs();
            BigDecimal b1=b.abs();
            BigDecimal c1=c.abs();
            // Ties go to a first, then b; the rounding mode value 5 is ROUND_HALF_DOWN at 30
            // places.
            if( a1.compareTo(b1)>=0 && a1.compareTo(c1)>=0){
            // If all three coefficients are zero, a is the largest and this division throws
            // ArithmeticException.
            b=b.divide(a,30,5);
            c=c.divide(a,30,5);
            a=new BigDecimal("1.0");
            
            }
            else if( b1.compareTo(a1)>=0 && b1.compareTo(c1)>=0){
            a=a.divide(b,30,5);
            c=c.divide(b,30,5);
            b=new BigDecimal("1.0");
            }
            else if( c1.compareTo(b1)>=0 && c1.compareTo(a1)>=0){
            a=a.divide(c,30,5);
            b=b.divide(c,30,5);
            c=new BigDecimal("1.0");
            }
                   
            setText(a,b,c);
   }
/**
	 * @return the discriminant, most exact, without rounding
	*/ 
   public BigDecimal getDiscriminantExact(BigDecimal a, BigDecimal b,BigDecimal c){
            BigDecimal discriminant=b.multiply(b);
            BigDecimal part2=a.multiply(c);
            part2=part2.multiply(new BigDecimal("4"));
            return discriminant.subtract(part2);
    }
   /**
	 * @return both roots, most exact
	*/ 
   public BigDecimal[] quadExact(BigDecimal a, BigDecimal b,BigDecimal c){
           int pr=25;
           BigDecimal discriminant=sqrt(getDiscriminantExact(a,b,c));
           BigDecimal [] x = new BigDecimal[2];
           b=b.negate();
           // c is doubled but not used below; only a doubled forms the denominator 2a.
           c=c.multiply(new BigDecimal("2"));
           a=a.multiply(new BigDecimal("2"));
           x[0]=(b.add(discriminant));
           // Rounding mode 6 is ROUND_HALF_EVEN, at 25 decimal places before the display rounding.
           x[0]=x[0].divide(a,pr,6);  
           x[1]=(b.subtract(discriminant)); 
           x[1]=(x[1]).divide(a,pr,6);
           x[0]=correctScale(x[0]);
           x[1]=correctScale(x[1]);
           return x;
    }
	/**
	 * @return the discriminant, less exact, sf of coefficients
	*/ 
   public BigDecimal getDiscriminant(BigDecimal  a,   BigDecimal  b,BigDecimal  c){
            // Each intermediate product is rounded to the chosen figures, so the discriminant
            // shows the loss of precision that the formulas display.
            BigDecimal discriminant = correctScale(b.multiply(b));
            BigDecimal part2=correctScale(a.multiply(c));
            part2=correctScale(part2.multiply(new BigDecimal("4")));
            return correctScale(discriminant.subtract(part2));
    }
   /**
	 * @return the 7 elements of a BigDecimal array describing the multiplication steps and  roots
	 */ 
    public  BigDecimal[] quad(BigDecimal a, BigDecimal b,BigDecimal c){
           // varies  from  quadExact() which is more exact up to 25 figures
           // the roots are computed by 2 formulas, so will return array of 7 BigDecimals
           BigDecimal discriminant=correctScale(sqrt(getDiscriminant(a,b,c)));
          BigDecimal [] x = new  BigDecimal [7];
           b=b.negate();
           // Doubled c is the numerator of the second formula, 2c/(-b plus or minus sqrt D), which
           // equals the first formula in exact arithmetic.
           c=correctScale(c.multiply(new BigDecimal("2")));
           a=correctScale(a.multiply(new BigDecimal("2")));
           x[0]=(b.add(discriminant));
           // A zero denominator sets the root to 0 instead of throwing, so the display still has a
           // value.
           try{
         		x[0]=x[0].divide(a,30,5);
           }
           catch ( ArithmeticException ae){ 
          		 x[0]= new BigDecimal("0"); 
           }
            x[1]=(b.subtract(discriminant));
              try{
          		x[1]=(x[1]).divide(a,30,5);
            }
           catch ( ArithmeticException ae){ 
          		 x[1]= new BigDecimal("0"); 
           }

           x[2]=(b.add(discriminant));
               try{
          		x[2]=c.divide(x[2],30,5);
           }
           catch ( ArithmeticException ae){ 
          		 x[2]= new BigDecimal("0"); 

           }

           x[3]=b.subtract(discriminant);
           try{
           	x[3]=c.divide(x[3],30,5);
            }
           catch ( ArithmeticException ae){ 
          		 x[3]= new BigDecimal("0"); 
           }

           x[0]=correctScale(x[0]);
           x[1]=correctScale(x[1]);
           x[2]=correctScale(x[2]);
           x[3]=correctScale(x[3]);
           // Indices 4 to 6 hold sqrt D, 2a and 2c for displaying the steps; indices 0 and 1 come
           // from the first formula and 2 and 3 from the second.
           x[4]=discriminant;
           x[5]=a;
           x[6]=c;
           return x;
    }
/**
   correctScale(), set the inputs coefficients and results of a,b,c and four roots to the right scale
*/
    public BigDecimal correctScale(BigDecimal b){
             // Precision is the combo index plus one, so the default index 3 rounds to 4
             // significant figures and the range is 1 to 10.
             int sc=1+precisionChoice.getSelectedIndex();
             boolean stillZero=true;
             // finds the decimal point of the number if it exists (x will be set to string length otherwise)
             int x=b.toString().indexOf('.');
             if(x<0)
             //no decimal point
             x=b.toString().length();
             // Shifting left by the integer-digit count puts every digit after the point, e.g.
             // 123.45 becomes .12345, so setScale below counts significant figures rather than
             // decimal places.
             b=b.movePointLeft(x);
             // number of zeros right after the decimal point
             int leadingZeros= slide(b);
             // Leading zeros are skipped first, so 0.00123 at 2 figures keeps 12 and becomes
             // 0.0012 rather than rounding to 0.00.
             b=b.movePointRight(leadingZeros);
             //slide past the leading zeros, set the scale, slide back
             b=b.setScale(sc,BigDecimal.ROUND_HALF_EVEN);
             b=b.movePointLeft(leadingZeros);
             // then slide back decimal place
            b=b.movePointRight(x);

            // make sure a zero becomes "0.0"
           if(b.equals(new  BigDecimal("0")))
           b=new  BigDecimal("0.0");
           return b;
    }
    // returns the number of zeros directly to the right of the decimal point
     public int slide(BigDecimal b) {
		int slideRight =0;
		boolean stillZero=true;
		// Without a point, indexOf returns -1 and the scan starts at index 0, counting leading
		// zeros of the whole string.
		for(int i=b.toString().indexOf('.')+1; i<b.toString().length();i++){
			if(b.toString().charAt(i)=='0' && stillZero)slideRight++;
			else stillZero=false;
		}
	return slideRight;
	}     
}
