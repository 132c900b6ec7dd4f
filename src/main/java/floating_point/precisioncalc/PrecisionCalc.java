package floating_point.precisioncalc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import floating_point.roundingrules.RoundingRules;

/* Works x op y in a chosen number of significant decimal digits, chopped or rounded as in Rounding Rules */
public class PrecisionCalc extends JPanel implements ActionListener {
    JTextField textX, textY, flX, flY, flResult, exactResult, relError;
    JComboBox opChoice, digitChoice, ruleChoice;
    JButton calcButton;
    JLabel message;
    Color backgroundColor = new Color(178, 221, 238);
    
    public PrecisionCalc() {
        //Main panel, stacked vertically
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        
        textX = new JTextField(10);
        textY = new JTextField(10);
        flX = new JTextField(20);
        flY = new JTextField(20);
        flResult = new JTextField(20);
        exactResult = new JTextField(20);
        relError = new JTextField(20);
        
        opChoice = new JComboBox(new String[] {"+", "-", "*", "/"});
        digitChoice = new JComboBox();
        // Item i-1 holds the text of i, so the digit count is one more than the selected index.
        for(int i = 1; i <= 16; i++) {
            digitChoice.addItem(i + "");
        }
        // Index 3 is 4 digits.
        digitChoice.setSelectedIndex(3);
        ruleChoice = new JComboBox(new String[] {"Chop", "Round Nearest"});
        
        calcButton = new JButton("Calculate");
        calcButton.addActionListener(this);
        message = new JLabel(" ");
        message.setForeground(Color.red);
        
        //Row of the operands and the operation
        JPanel p_In = new JPanel(new FlowLayout());
        p_In.setBackground(null);
        p_In.add(new JLabel("x:"));
        p_In.add(textX);
        p_In.add(opChoice);
        p_In.add(new JLabel("y:"));
        p_In.add(textY);
        
        //Row of the digit and rule choices, then the button
        JPanel p_Dig = new JPanel(new FlowLayout());
        p_Dig.setBackground(null);
        p_Dig.add(new JLabel("# of Digits: "));
        p_Dig.add(digitChoice);
        p_Dig.add(ruleChoice);
        p_Dig.add(calcButton);
        
        //Labels then the output fields, one row each
        JPanel p_Out = new JPanel(new GridLayout(5, 1));
        p_Out.setBackground(null);
        String[] labels = {"fl(x):", "fl(y):", "fl(fl(x) op fl(y)):", "Exact x op y:", "Relative Error:"};
        JTextField[] fields = {flX, flY, flResult, exactResult, relError};
        for(int i = 0; i < fields.length; i++) {
            JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            row.setBackground(null);
            fields[i].setEditable(false);
            row.add(new JLabel(labels[i]));
            row.add(fields[i]);
            p_Out.add(row);
        }
        
        p.add(p_In);
        p.add(p_Dig);
        p.add(p_Out);
        p.add(message);
        
        p.setBackground(backgroundColor);
        p.setPreferredSize(new Dimension(450, 300));
        p.setBorder(new EmptyBorder(10, 10, 0, 10));
        
        add(p);
    }
    
    /* Fires when Calculate is pressed */
    public void actionPerformed(ActionEvent actionEvent) {
        BigDecimal x, y;
        try {
            // Empty or non-numeric text makes the constructor throw NumberFormatException.
            // Exponent forms such as 1.5E3 are accepted.
            x = new BigDecimal(textX.getText().trim());
            y = new BigDecimal(textY.getText().trim());
        } catch(NumberFormatException nfe) {
            refuse("x and y must both be numbers");
            return;
        }
        int digits = digitChoice.getSelectedIndex() + 1;
        // The operands are rounded first, as the stored values fl(x) and fl(y) would be.
        BigDecimal fx = fl(x, digits), fy = fl(y, digits);
        // The test is on fy, the divisor of the rounded operation. BigDecimal.divide throws
        // ArithmeticException on a zero divisor.
        if(opChoice.getSelectedItem().equals("/") && fy.signum() == 0) {
            refuse("Division by zero");
            return;
        }
        message.setText(" ");
        // The exact result uses the unrounded operands, so it includes the error from rounding x
        // and y.
        BigDecimal exact = operate(x, y);
        // The result is rounded a second time, as the arithmetic itself would round at this
        // precision.
        BigDecimal result = fl(operate(fx, fy), digits);
        
        flX.setText(fx.toString());
        flY.setText(fy.toString());
        flResult.setText(result.toString());
        exactResult.setText(exact.toString());
        // A long exact value is shown from its leading digits rather than its end.
        exactResult.setCaretPosition(0);
        // The error is worked in double. An exact result of zero gives Infinity, or NaN when the
        // result is zero too.
        relError.setText(Math.abs(result.subtract(exact).doubleValue()) / Math.abs(exact.doubleValue()) + "");
    }
    
    /* Shows why the operands are refused, with no result left from earlier operands */
    void refuse(String why) {
        message.setText(why);
        for(JTextField f : new JTextField[] {flX, flY, flResult, exactResult, relError})
            f.setText("");
    }
    
    /* x op y for the chosen operation; a quotient keeps 34 significant digits */
    BigDecimal operate(BigDecimal x, BigDecimal y) {
        // Cases follow the order of opChoice's items; default is "/".
        switch(opChoice.getSelectedIndex()) {
            case 0: return x.add(y);
            case 1: return x.subtract(y);
            case 2: return x.multiply(y);
            // Without a MathContext, a quotient with no finite decimal form, such as 1/3, would
            // throw.
            default: return x.divide(y, MathContext.DECIMAL128);
        }
    }
    
    /* The number in the chosen digits, by the chosen rule */
    BigDecimal fl(BigDecimal b, int digits) {
        // Index 0 is Chop and index 1 is Round Nearest.
        if(ruleChoice.getSelectedIndex() == 0)
            return RoundingRules.chopScale(b, digits);
        return RoundingRules.correctScale(b, digits);
    }
}
