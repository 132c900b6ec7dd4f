package random.pairplot;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A right-aligned text field which only accepts digits.
 * @see JTextField
 */
public class NonNegIntTextField extends JTextField {
    
    
    /** Creates a new instance of NonNegIntTextField */
    public NonNegIntTextField() {
        super();
        setHorizontalAlignment(JTextField.RIGHT);
    }
    
    public NonNegIntTextField(int col) {
        super(col);
        setHorizontalAlignment(JTextField.RIGHT);
    }
    
    /**
     * Create a default TextDocument model class.
     * NonNegIntDocument is used which only accepts non-negative integers.
     * @return the model
     * @see NonNegIntDocument
     */
    @Override
    protected Document createDefaultModel(){
            return new NonNegIntDocument();
    }
    
    /**
     * Used as the model for every instance through createDefaultModel, so setText also passes
     * through the digit filter.
     */
    private static class NonNegIntDocument extends PlainDocument{
        public NonNegIntDocument(){
            super();
        }
        
        /* Inserts a sanitized string into the document.
         * Only digits are allowed through to be inserted.
         */
        @Override
        public void insertString(int offset, String str, AttributeSet attr) 
                                                        throws BadLocationException {
            // A null str would throw a NullPointerException at length(). Character.isDigit also
            // accepts non-ASCII digits, so the text may not parse with every parser.
            String modStr = str;
            for (int i=0; i<modStr.length(); i++){
                char c = modStr.charAt(i);
                if ( !Character.isDigit(c) ){   // If this character is not a digit
                    modStr = new StringBuilder(modStr.substring(0,i)).append(modStr.substring(i+1)).toString();
                    // Stepping back keeps the character that slid into position i from being
                    // skipped. Example: "a1b" becomes "1".
                    i--;                        // Just removed the character at the i-th position,
                                                // need to look at the new character at the i-th position
                }
            }
            // At this point modStr either has no char (empty string)
            // or consists only of digits.
            super.insertString(offset, modStr, attr);
        }

    }
    
}
