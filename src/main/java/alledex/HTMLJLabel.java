package alledex;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 *	<p>
 *	 Title: alledex
 *	 </p>
 *	 <p>
 *	 Description: A JLabel which automatically continues to use HTML
 *	 formatting, to avoid the frequent and cumbersome re-finding of HTML
 *	 format when editing/updating the text of JLabel objects which use HTML-
 *	 style formatting.  Note:  the text property will always have a format of
 *	 &lt;html&gt;&lt;font color=\"#DDDDDD\"&gt;text&lt;/font&gt;&lt;/html&gt;.
 *	 </p>
 */
public class HTMLJLabel extends JLabel {
	private static final Color DEFAULT_FG_IF_NULL = Color.black;
	/**
	 * This runs before the constructor body, so the superclass constructor's call to setText sees
	 * defaultFG as null.
	 */
	private Color defaultFG = getForeground();



	/**
	 *	 Creates an HTMLJLabel with empty text
	 */
	public HTMLJLabel() {

		// create the label with the default format
		super("<html><font color=\"#000000\"></font></html>");
		
		// ensure defaultFG is not null
		if(defaultFG == null) {
			// The HTML text set above stays black; later setForeground and setText calls use
			// defaultFG only when the foreground is null.
			defaultFG = DEFAULT_FG_IF_NULL;
		}

	} // end no-arg constructor



	/**
	 *	 Creates an HTML JLabel with the given text
	 *
	 * @param text String The text to assign to this label
	 */
	public HTMLJLabel(String text) {

		// call superclass constructor
		super("<html><font color=\"#000000\">" + text + "</font></html>");
		
		// ensure defaultFG is not null
		if(defaultFG == null) {
			defaultFG = DEFAULT_FG_IF_NULL;
		}

	} // end text constructor



	/**
	 *	 This method creates an HTMLJLabel with specific text, icon, and justified
	 *	 format
	 *
	 * @param text String The text to display in this label
	 * @param icon Icon The icon to associate with this label; null means no
	 *     icon
	 * @param horizontalAlignment int One of the values
	 *     <blockquote>JLabel.LEFT<br>
	 *     JLabel.CENTER<br>
	 *     JLabel.RIGHT<br>
	 *     JLabel.LEADING<br>
	 *     JLabel.TRAILING<br></blockquote>
	 */
	public HTMLJLabel(String text, Icon icon, int horizontalAlignment) {

		// call superclass constructor
		super("<html><font color=\"#000000\">" + text + "</font></html>", icon,
			horizontalAlignment);
		
		// ensure defaultFG is not null
		if(defaultFG == null) {
			defaultFG = DEFAULT_FG_IF_NULL;
		}

	} // end text and icon constructor



	/**
	 *	 Creates an HTMLJLabel with the given text and alignment
	 *
	 * @param text String The text to display in this label
	 * @param horizontalAlignment int One of the values
	 *     <blockquote>JLabel.LEFT<br>
	 *     JLabel.CENTER<br>
	 *     JLabel.RIGHT<br>
	 *     JLabel.LEADING<br>
	 *     JLabel.TRAILING<br></blockquote>
	 */
	public HTMLJLabel(String text, int horizontalAlignment) {

		// call superclass constructor
		super("<html><font color=\"#000000\">" + text + "</font></html>",
			horizontalAlignment);
		
		// ensure defaultFG is not null
		if(defaultFG == null) {
			defaultFG = DEFAULT_FG_IF_NULL;
		}

	} // end text and alignment constructor



	/**
	 *	 This method returns the HTML color code for a given Color.
	 *
	 * @param c Color The Color to find the code of; if null, defaults to the
	 *     current generic foreground
	 * @return String The HTML color code for c
	 */
	private String getColorCode(Color c) {

		// reset null c to the current generic text color
		if (c == null) {

			// If the foreground is null, the default foreground color is used instead.
			c = defaultFG;
		}

		// create a code beginning
		StringBuffer code = new StringBuffer("#");

		// append the components of c in that order, falling back to String
		// appends if StringBuffer.append(StringBuffer) is unavailable
		try {
			// Each channel is 0 to 255 and padded to two hex digits, for example (255, 8, 0) gives
			// "#FF0800".
			code.append(getHexSB(c.getRed(), 2));
			code.append(getHexSB(c.getGreen(), 2));
			code.append(getHexSB(c.getBlue(), 2));

		} catch (NoSuchMethodError e) {

			code.append(getHexSB(c.getRed(), 2).toString());
			code.append(getHexSB(c.getGreen(), 2).toString());
			code.append(getHexSB(c.getBlue(), 2).toString());
		}

		return code.toString();

	} // end getColorCode(Color)
	
	
	
	/**
	 * This method returns the upper-case hex representation of num, padded
	 * to the left with '0' characters so that it is at least digits long
	 * 
	 * @param num int The number to convert
	 * @param digits minimum number of digits
	 * @return StringBuffer containing '0' characters plus the hex digits
	 */
	private StringBuffer getHexSB(int num, int digits) {
		
		// get the hex rep of the given number
		StringBuffer basicHex = new StringBuffer(Integer.toHexString(num).
				toUpperCase());
		
		// determine spaces needed to the left of basicHex
		int baseLength = basicHex.length();
		if(baseLength >= digits) {
			return basicHex;
		}
		
		// add a '0' for the needed number of missing characters
		StringBuffer padHex = new StringBuffer(digits);
		for(int i = 0; i < (digits - baseLength); i++) {
			// append(0) is append(int), which adds the character '0', for example 0xA becomes
			// "0A".
			padHex.append(0);
		}
		try {
			return padHex.append(basicHex);
		} catch(NoSuchMethodError e) {
			// fall back to appending a String
			return padHex.append(basicHex.toString());
		}
		
	} // end getHexSB(int, int)



	/**
	 *	 Sets the foreground color of this object
	 *
	 * @param fg Color The foreground color to employ; if null, the source is
	 *     the object's superclass
	 */
	public void setForeground(Color fg) {

		// pass along as superclass would
		super.setForeground(fg);

		// update the text to change the color code
		String currentText = getText();
		// The offsets follow the fixed prefix: characters 19 to 25 are the 7-character "#RRGGBB"
		// after `<html><font color="`. Text that does not have this layout gets the wrong
		// characters replaced.
		super.setText(currentText.substring(0, 19) + getColorCode(getForeground()) +
			currentText.substring(26));
		// getColorCode here reads getForeground(), so a null argument leads to the inherited or
		// default foreground.
		repaint();

	} // end setForeground(Color)



	/**
	 *	 This method sets the text shown in the label. If the given string uses
	 *	 the default display format ("&lt;html&gt;&lt;font color=\"DDDDDD\"&gt;"
	 *	 followed by the text to display followed by "&lgt;/font&gt;&lt;/html&gt;"),
	 *	 the text is displayed without change. If the given string is enclosed
	 *	 in standard HTML &quot;&lt;html&gt;&quot; and &quot;&lt;/html&gt;&quot;
	 *	 tags, those tags are replaced by the required HTML formatting. In
	 *	 all other cases, &lt;html&gt;&lt;font color=\"DDDDDD\"&gt; is added
	 *	 to the beginning, "&lt;/font&gt;&lt;/html&gt;" is added to the end,
	 *	 and the whole string is labeled as the text to display.
	 */
	public void setText(String text) {

		// use the given text as-is if it has the correct, default format; the
		// check needs more than one "if" to avoid having to check the format
		// of strings which cannot be in the correct format
		if (text != null && text.length() > 20 &&
			text.substring(0, 20).equals("<html><font color=\"#") &&
			text.substring(text.length() - 14).equals("</font></html>")) {

			// Text that already has the prefix is kept as it is, including its own color code,
			// even if that differs from the foreground.
			super.setText(text);

		} else if (text != null && text.length() > 6 &&
				   text.substring(0, 6).equals("<html>") &&
				   text.substring(text.length() - 7).equals("</html>")) {

			// replace the overall HTML tags with more specific HTML code to
			// match the "correct" format
			super.setText("<html><font color=\"" + getColorCode(getForeground()) +
						  "\">" + text.substring(6, text.length() - 7) + "</font></html>");

		} else {

			// A null text here becomes the literal string "null" between the tags.
			super.setText("<html><font color=\"" + getColorCode(getForeground()) +
						  "\">" + text + "</font></html>");
		}

	} // end setText(String)	


} // end class HTMLJLabel
