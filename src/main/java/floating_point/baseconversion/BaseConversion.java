/*
 * Converts a typed number, with an optional sign and at most one radix point, from the source base
 * into a double by hand, then passes that value and the target base to DisplayPanel.convertFromTen
 * for the output field. The constructor only lays out the input, output and button rows; all the
 * work happens in actionPerformed. An invalid digit stops the conversion, shows a red message and
 * clears the output.
 */
package floating_point.baseconversion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import floating_point.FPSystem.DisplayPanel;

/* Rewrites a number from one base into another, both from 2 to 16 */
public class BaseConversion extends JPanel implements ActionListener {
    JTextField textIn, textOut;
    JComboBox fromBase, toBase;
    JButton convertButton;
    JLabel message;
    Color backgroundColor = new Color(178, 221, 238);
    
    public BaseConversion() {
        //Main panel, stacked vertically
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        
        textIn = new JTextField(15);
        textOut = new JTextField(18);
        textOut.setEditable(false);
        
        fromBase = new JComboBox();
        toBase = new JComboBox();
        // Item i-2 holds base i, so the base is two more than the selected index.
        for(int i = 2; i <= 16; i++) {
            fromBase.addItem(i + "");
            toBase.addItem(i + "");
        }
        // Index 8 starts the source base at 10, and index 0 starts the target base at 2.
        fromBase.setSelectedIndex(8);
        toBase.setSelectedIndex(0);
        
        convertButton = new JButton("Convert");
        convertButton.addActionListener(this);
        message = new JLabel(" ");
        message.setForeground(Color.red);
        
        JPanel p_In = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // A null background makes each row take the outer panel's colour, set below.
        p_In.setBackground(null);
        p_In.add(new JLabel("Number:"));
        p_In.add(textIn);
        p_In.add(new JLabel("in Base"));
        p_In.add(fromBase);
        
        JPanel p_Out = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p_Out.setBackground(null);
        p_Out.add(new JLabel("Result:"));
        p_Out.add(textOut);
        p_Out.add(new JLabel("in Base"));
        p_Out.add(toBase);
        
        JPanel p_But = new JPanel();
        p_But.setBackground(null);
        p_But.add(convertButton);
        p_But.add(message);
        
        p.add(p_In);
        p.add(p_Out);
        p.add(p_But);
        
        p.setBackground(backgroundColor);
        p.setPreferredSize(new Dimension(450, 130));
        p.setBorder(new EmptyBorder(10, 10, 0, 10));
        
        add(p);
    }
    
    /* Fires when Convert is pressed: reads the number digit by digit, then writes it in the target base */
    public void actionPerformed(ActionEvent actionEvent) {
        String s = textIn.getText().trim();
        int base = fromBase.getSelectedIndex() + 2;
        boolean negative = s.startsWith("-");
        // Only one leading sign is removed; any later '+' or '-' fails as a non-digit below.
        if(negative || s.startsWith("+")) { s = s.substring(1); }
        
        // An empty field skips the loop and converts 0.
        double value = 0, place = 1;
        boolean point = false;
        for(int i = 0; i < s.length(); i++) {
            // Character.digit accepts upper- and lower-case letters and returns -1 for '.' and for
            // anything not a digit in this base, so a first '.' marks the point while a second one
            // is reported as invalid.
            int digit = Character.digit(s.charAt(i), base);
            if(s.charAt(i) == '.' && !point) {
                point = true;
            }
            else if(digit < 0) {
                message.setText("'" + s.charAt(i) + "' is not a digit in base " + base);
                textOut.setText("");
                return;
            }
            // Integer digits shift the value left; fraction digits add base^-k.
            else if(!point) {
                value = value * base + digit;
            }
            else {
                // E.g. "1A.8" in base 16: 1, then 1·16 + 10 = 26, then 8·(1/16) = 0.5 is added,
                // giving 26.5.
                place /= base;
                value += digit * place;
            }
        }
        // Clearing to a space rather than an empty string keeps the label from shrinking to zero
        // size.
        message.setText(" ");
        textOut.setText(DisplayPanel.convertFromTen(negative ? -value : value, toBase.getSelectedIndex() + 2));
    }
}
