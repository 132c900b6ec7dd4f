package floating_point.roundingrules;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.math.BigDecimal;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class RoundingRules extends JPanel implements ActionListener, TextListener {
    JComboBox digitIn, digitOut;
    JButton roundButton, chopButton, randomButton;
    JTextField textIn, textOut;
    boolean roundPressed, chopPressed;
    Color backgroundColor = new Color(178, 221, 238);
    
    public RoundingRules() {
        chopPressed = false;
        roundPressed = false;
        //Main panel, stacked vertically
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        
        //Create and add action listeners to the buttons
        roundButton = new JButton("Round Nearest");
        chopButton = new JButton("Chop");
        randomButton = new JButton("Choose Random");
        roundButton.addActionListener(this);
        randomButton.addActionListener(this);
        chopButton.addActionListener(this);
        
        //Create text fields
        textIn = new JTextField(10);
        textOut = new JTextField(10);
        textOut.setEditable(false);
        
        //Create digit-selection combo boxes
        digitIn = new JComboBox();
        digitOut = new JComboBox();
        
        // Item i holds the text of i, so the selected index is the digit count itself, from 0 to
        // 12.
        for(int i = 0; i < 13; i++) {
            digitIn.addItem(i + "");
            digitOut.addItem(i + "");
        }
        
        digitIn.setSelectedIndex(6);
        digitOut.setSelectedIndex(4);
        
        JPanel upperP = new JPanel();
        upperP.setLayout(new BoxLayout(upperP, BoxLayout.X_AXIS));
        upperP.setBackground(null);
        
        //A panel that holds the two text panels
        JPanel p_Tex = new JPanel();
        p_Tex.setLayout(new GridLayout(2, 1));
        p_Tex.setBackground(null);
        
        JPanel p_TexA = new JPanel();
        JPanel p_TexB = new JPanel();
        p_TexA.setBackground(null);
        p_TexB.setBackground(null);
        p_TexA.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p_TexB.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        //Add the text entry label, then text field
        p_TexA.add(new JLabel("Value:"));
        p_TexA.add(textIn);
        
        //Add the output results label, then field
        p_TexB.add(new JLabel("Result:"));
        p_TexB.add(textOut);
      
        p_Tex.add(p_TexA);
        p_Tex.add(p_TexB);
        
        //Panel to hold the digit select boxes
        JPanel p_Dig = new JPanel();
        p_Dig.setLayout(new GridLayout(2, 1));
        p_Dig.setBackground(null);
        
        JPanel p_DigA = new JPanel();
        JPanel p_DigB = new JPanel();
        p_DigA.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p_DigB.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p_DigA.setBackground(null);
        p_DigB.setBackground(null);
        
        //Add text then digit boxes
        p_DigA.add(new JLabel("# of Input Digits: "));
        p_DigA.add(digitIn);
        p_DigB.add(new JLabel("# of Output Digits: "));
        p_DigB.add(digitOut);
        
        //Add the rows
        p_Dig.add(p_DigA);
        p_Dig.add(p_DigB);
        
        upperP.add(p_Tex);
        upperP.add(p_Dig);
        
        //panel to hold buttons
        JPanel p_But = new JPanel();
        
        // add the buttons
        p_But.add(randomButton);
        p_But.add(chopButton);
        p_But.add(roundButton);
        
        p_But.setBackground(null);
        
        // add panels
        p.add(upperP);
        p.add(p_But);
        
        p.setBackground(backgroundColor);
        p.setPreferredSize(new Dimension(450, 170));
        p.setBorder(new EmptyBorder(10, 10, 0, 10));
        
        add(p);
    }
    
    /* Fires whenever the text inside a text field changes and determines which field it was */
    public void textValueChanged(TextEvent textEvent) {
        TextField textSource = (TextField)textEvent.getSource();
    }
    
    /* Fires when a button is pressed and determines which button it was */
    public void actionPerformed(ActionEvent actionEvent) {
        String actionCommand = actionEvent.getActionCommand();
        
        //Generate the text field of a number with the selected number of digits
        if( actionCommand.equals("Choose Random") ) {
            String s = "";
            // A count of 0 leaves the string empty.
            int count = digitIn.getSelectedIndex();
            
            //Add numbers to the string, then check if the first number was zero.
            //If so, don't count it
            for(int i = 0; i < count; i++) {
                // Math.round of a value in [0, 9] gives one digit from 0 to 9.
                s += Math.round(Math.random() * 9);
                // A leading zero is thrown away and that position is tried again, so the number
                // always has exactly count digits.
                if(i == 0 && s.equals("0")) {
                    i--;
                    s = "";
                }
            }
            
            textIn.setText(s);
            textOut.setText("");
        }
        //Chop or truncate the decimal number
        else if(actionCommand.equals("Chop")) {
            BigDecimal b;
            try { b = new BigDecimal(textIn.getText()); }
            catch(NumberFormatException e) { textOut.setText("Invalid value"); return; }
            chopPressed = true;
            
            // The input field is rewritten with the chopped value first, so the result is computed
            // from the digits shown as the input.
            textIn.setText(chopScale(b, digitIn.getSelectedIndex()).toString());
            
            //Chop a second time for the number of output digits selected
            b = new BigDecimal(textIn.getText());
            textOut.setText(chopScale(b, digitOut.getSelectedIndex()).toString());
        }
        //Chop to the input digits, then round to the output digits
        else if( actionCommand.equals("Round Nearest") ) {
            BigDecimal b;
            try { b = new BigDecimal(textIn.getText()); }
            catch(NumberFormatException e) { textOut.setText("Invalid value"); return; }
            roundPressed = true;
            
            // The input is chopped to the input digits before rounding, the same as for Chop.
            textIn.setText(chopScale(b, digitIn.getSelectedIndex()).toString());
            
            b = new BigDecimal(textIn.getText());
            
            textOut.setText(correctScale(b).toString());
        }
    }
    
    /* Chop the number passed in to the scale specified. Scale is the number of SIGNIFICANT digits */
    public static BigDecimal chopScale(BigDecimal b, int scale) {
        // Worked example with scale 4: 123.456 has its point at index 3, becomes 0.123456, keeps
        // 0.1234 and moves back to 123.4, four significant digits.
        boolean stillZero = true;
        int pointIndex = b.toPlainString().indexOf('.');
        
        // With no decimal point every character is in front of the point, so "123" gives
        // pointIndex 3.
        if(pointIndex < 0) { pointIndex = b.toPlainString().length(); }
        
        //Slide the decimal point all the way to the left
        b = b.movePointLeft(pointIndex);
        
        //Slide past the 0's
        int slideCount = slide(b);
        b = b.movePointRight(slideCount);
        
        //Remove the extra digits
        b = b.setScale(scale, BigDecimal.ROUND_DOWN);
        
        //Move the decimal point back
        b = b.movePointLeft(slideCount);
        // Undo both shifts in reverse order so only the digits past the scale are lost.
        b = b.movePointRight(pointIndex);
        
        return b;
    }
    
    /* Round the number passed in to the selected number of output digits */
    public BigDecimal correctScale(BigDecimal b) {
        return correctScale(b, digitOut.getSelectedIndex());
    }
    
    /* Round the number passed in to the scale specified, in significant digits */
    public static BigDecimal correctScale(BigDecimal b, int scale) {
        boolean stillZero = true;
        int pointIndex = b.toPlainString().indexOf('.');
        
        if(pointIndex < 0) { pointIndex = b.toPlainString().length(); }
        
        //Slide the decimal point all the way to the left
        b = b.movePointLeft(pointIndex);
        
        //Slide past the 0's
        int slideCount = slide(b);
        b = b.movePointRight(slideCount);
        
        //Remove the extra digits (by rounding)
        b = b.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
        
        //Move the decimal point back
        b = b.movePointLeft(slideCount);
        b = b.movePointRight(pointIndex);
        
        return b;
    }
    
    /* Returns the number of 0's to the right of the decimal */
    public static int slide(BigDecimal b) {
        int slideRight = 0;
        boolean stillZero = true;
        
        // If there is no point, indexOf gives -1 and the count starts at the first character.
        for(int i = b.toPlainString().indexOf('.') + 1; i < b.toPlainString().length(); i++) {
            if( b.toPlainString().charAt(i) != '0' || !stillZero ) {
                stillZero = false;
            }
            else { slideRight++; } 
        }
        
        return slideRight;
    }
}
