package alledex;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 *	<p>
 *	 Title: AlgorithimBook
 *	 </p>
 *	 <p>
 *	 Description: A text field which only accepts valid decimal numbers with in
 *	 general a single minus sign at the beginning and a single decimal place
 *	 </p>
 */
public class DecimalTextField extends JTextField {




	/**
	 *	 This inner class of a DecimalTextField ensures that the only
	 *	 characters which may be inserted into the document are digits,
	 *	 decimal points, and negative signs. Negative signs after the first
	 *	 character and decimal points after the first one are removed, as
	 *	 are characters which are not of the legitimate set.
	 */
	private static class DecimalDocument extends PlainDocument {

		/**
		 *	 Default constructor
		 */
		public DecimalDocument() {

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

			// remove all characters that aren't digits, '.', or '-'; postpone
			// decimal and negative sign logic until finished
			String modStr = str;
			for (int i = 0; i < modStr.length(); i++) {

				char c = modStr.charAt(i);
				if (!Character.isDigit(c) && !(c == '.') && !(c == '-')) {

					modStr = modStr.substring(0, i) + modStr.substring(i + 1);
					i--;
				}
			}

			// verify whether or not there is already a negative sign and
			// whether there is already a decimal point
			boolean isNegative = false;
			boolean hasDPoint = false;
			// The current text is read only when the document is not empty, since getText(0, 1) on
			// an empty document throws.
			if (getLength() > 0) {

				try {

					// get the first character and a substring containing the
					// current text
					String fChar = getText(0, 1);
					if (fChar != null && fChar.equals("-")) {

						isNegative = true;
					}
					// Any existing '.', wherever it is, counts; after that, every '.' in the
					// inserted text is removed.
					if (getText(0, getLength()).indexOf(".") > -1) {

						hasDPoint = true;
					}

				} catch (BadLocationException e) {

					System.err.println(
						"Bad location exception checking decimal text field for negative sign or decimal point.");
					// If the text cannot be read, the whole insertion is dropped.
					return;
				}
			}

			// don't allow the insertion of any text at a 0 offset if there is
			// already a negative sign
			if (isNegative && (offset == 0)) {

				// Typing in front of an existing '-' is blocked, so "-5" cannot become "3-5".
				return;
			}

			// remove all negative signs after the first character
			int negIndex = modStr.indexOf("-", 1);
			// Searching from index 1 keeps a '-' that is first in the inserted string; the next
			// check decides whether that one stays.
			while (negIndex > -1) {

				modStr = modStr.substring(0, negIndex) + modStr.substring(negIndex + 1);
				negIndex = modStr.indexOf("-", 1);
			}

			// remove the negative sign at the beginning if there is already one
			// or if it will not become the first character
			if ( (modStr.indexOf("-") == 0) && (isNegative || (offset > 0))) {

				// A leading '-' stays only when it lands at offset 0 and there is no minus yet,
				// for example inserting "-12" into an empty field.
				modStr = modStr.substring(1);
			}

			// remove all decimal points after the first decimal point
			int dpIndex = modStr.indexOf(".");

			// reset the decimal place index if this field already has a
			// decimal point
			if (hasDPoint) {

				// With dpIndex set to -1 the search below starts at 0, so every '.' in the
				// inserted text is removed.
				dpIndex = -1;
			}
			// Otherwise the first '.' is kept and later ones go: "1.2.3" becomes "1.23".
			int pIndex = modStr.indexOf(".", dpIndex + 1);
			while (pIndex > -1) {

				modStr = modStr.substring(0, pIndex) + modStr.substring(pIndex + 1);
				pIndex = modStr.indexOf(".", dpIndex + 1);
			}

			// insert the modified string
			super.insertString(offset, modStr, attr);

		} // end insertString()


	} // end class DecimalDocument



	/**
	 *	 This method creates a DecimalTextField with decimal right-alignment.
	 */
	public DecimalTextField() {

		// call default JTextField constructor
		super();

		// ensure that decimal points align vertically
		setHorizontalAlignment(JTextField.RIGHT);

	} // end constructor



	/**
	 *	 This method creates a DecimalTextField with decimal right-alignment
	 *	 and a given number of columns
	 *
	 * @param col int The number of columns in this DecimalTextField
	 */
	public DecimalTextField(int col) {

		// call constructor from JTextField
		super(col);

		// ensure that decimal points align vertically
		setHorizontalAlignment(JTextField.RIGHT);

	} // end constructor



	/**
	 *	 This method is overridden to ensure restrictions on accepted number
	 *	 forms for inserted input
	 *
	 * @return Document The inner-class document which ensures proper
	 *     numerical formats
	 */
	protected Document createDefaultModel() {

		// return a DecimalDocument
		return new DecimalDocument();

	} // end createDefaultModel()


} // end class DecimalTextField
