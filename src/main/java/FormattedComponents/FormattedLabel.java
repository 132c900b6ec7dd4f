package FormattedComponents;

import javax.swing.JLabel;

/**
 * A one-line label made of text parts, each drawn in its own style: "regular", "bold",
 * "subscript", "small", "large" or "largebold". The parts are laid out as HTML, so they take the
 * label's foreground colour.
 */
public class FormattedLabel extends JLabel {

	/**
	 * Labels start transparent, so the container's background shows behind the text.
	 */
	public FormattedLabel(String[] texts, String[] styles) {
		setLabelText(texts, styles);
		setTransparent(true);
	}

	public FormattedLabel(String text) {
		this(text, "regular");
	}

	public FormattedLabel(String text, String style) {
		this(new String[] { text }, new String[] { style });
	}

	/** Replaces the parts; texts[i] is drawn in styles[i]. */
	public void setLabelText(String[] texts, String[] styles) {
		StringBuilder html = new StringBuilder("<html><nobr>");
		for (int i = 0; i < texts.length; i++) {
			// The & is escaped first, so the entities added by the later replacements are not
			// escaped again. Spaces become &nbsp; so that runs of spaces survive as HTML.
			String text = texts[i] == null ? "" : texts[i].replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;").replace(" ", "&nbsp;");
			// A style that is missing, null or not one of the listed names draws the part as
			// regular text.
			String style = i < styles.length && styles[i] != null ? styles[i] : "regular";
			switch (style) {
			case "bold": html.append("<b>").append(text).append("</b>"); break;
			case "subscript": html.append("<sub>").append(text).append("</sub>"); break;
			case "small": html.append("<span style=\"font-size:10pt\">").append(text).append("</span>"); break;
			case "large": html.append("<span style=\"font-size:16pt\">").append(text).append("</span>"); break;
			case "largebold": html.append("<span style=\"font-size:16pt\"><b>").append(text).append("</b></span>"); break;
			default: html.append(text);
			}
		}
		setText(html.append("</nobr></html>").toString());
	}

	/** A transparent label lets its container's background show; otherwise it fills its own. */
	public void setTransparent(boolean transparent) {
		setOpaque(!transparent);
		repaint();
	}
}
