package alledex;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 *	<p>
 *	 Title: alledex
 *	 </p>
 *	 <p>
 *	 Description: A text field for decimal complex numbers which only accepts
 *	 digits, spaces and a few formatting characters ('+-i.')
 *	 </p>
 */
public class CplexDecTextField extends JTextField {




	/**
	 *	 This inner class of a CplexDecTextField ensures that the only
	 *	 characters which may be inserted into the document are digits,
	 *	 spaces, decimal points, plus and negative signs, and 'i'.
	 *	 Characters which are not of the legitimate set are removed.
	 */
	private static class CplexDecDocument extends PlainDocument {

		/**
		 *	 Default constructor
		 */
		public CplexDecDocument() {

			super();
		}



		/**
		 *	 This method is overridden to ensure restrictions on inserted
		 *	 characters as described in the documentation for this inner class
		 *
		 * @param offset int The location in the document to be changed
		 * @param str String The text to insert
		 * @param attr AttributeSet The attributes for the inserted text
		 * @throws BadLocationException if the offset is invalid for this
		 *     document
		 */
		public void insertString(int offset, String str, AttributeSet attr) throws
			BadLocationException {

			// remove all characters that aren't digits, ' ', '.', '-', '+',
			// or 'i'
			String modStr = str;
			// The loop looks at the string as it shrinks; after a removal, i-- makes the next pass
			// read the character that moved into slot i.
			for (int i = 0; i < modStr.length(); i++) {

				char c = modStr.charAt(i);
				// Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic digits.
				if (!Character.isDigit(c) && !(c == ' ') && !(c == '-') &&
					!(c == '+') && !(c == '.') && !(c == 'i')) {

					// Dropping characters, and not rejecting the whole insert, means pasting "3+4i
					// x" puts "3+4i " in the field.
					modStr = modStr.substring(0, i) + modStr.substring(i + 1);
					i--;
				}
			}

			// insert the modified string
			super.insertString(offset, modStr, attr);

		} // end insertString()


	} // end class CplexDecDocument



	/**
	 *	 This method creates a CplexDecTextField with decimal right-alignment.
	 */
	public CplexDecTextField() {

		// call default JTextField constructor
		super();

		// ensure that decimal points align vertically
		setHorizontalAlignment(JTextField.RIGHT);

	} // end constructor



	/**
	 *	 This method creates a CplexDecTextField with decimal right-alignment
	 *	 and a given number of columns
	 *
	 * @param col int The number of columns in this CplexDecTextField
	 */
	public CplexDecTextField(int col) {

		// call constructor from JTextField
		super(col);

		// ensure that decimal points align vertically
		setHorizontalAlignment(JTextField.RIGHT);

	} // end constructor



	/**
	 *	 This method is overridden to ensure restrictions on accepted
	 *	 characters for inserted input
	 *
	 * @return Document The inner-class document which filters the input
	 */
	protected Document createDefaultModel() {

		// return a CplexDecDocument
		return new CplexDecDocument();

	} // end createDefaultModel()


} // end class CplexDecTextField
