package math;

import java.util.Arrays;

/**
 * A polynomial c0 + c1 x + ... + cn x^n of a fixed degree n. The coefficients are kept as the
 * text they were given in, in ascending powers.
 */
public class Polynomial implements Function {

	private String[] coeffText;
	private double[] coeff;

	/**
	 * A polynomial with the given coefficients in ascending powers.
	 *
	 * @throws NumberFormatException if a coefficient is not a number
	 */
	public Polynomial(String[] coefficients) {
		this(coefficients.length - 1);
		setCoefficients(coefficients);
	}

	/** The zero polynomial of the given degree. */
	public Polynomial(int degree) {
		coeffText = new String[degree + 1];
		coeff = new double[degree + 1];
		Arrays.fill(coeffText, "0");
	}

	/** Returns a copy of the coefficients in ascending powers. */
	public String[] getCoefficients() {
		return coeffText.clone();
	}

	/**
	 * Sets the coefficients in ascending powers while the degree stays: terms beyond it are
	 * dropped and missing ones are zero.
	 *
	 * @throws NumberFormatException if a coefficient is not a number; the polynomial is then
	 *                               unchanged
	 */
	public void setCoefficients(String[] coefficients) {
		String[] text = new String[coeff.length];
		double[] values = new double[coeff.length];
		for (int i = 0; i < text.length; i++) {
			// The trimmed text is stored as given, commas included, so getHTML shows the digits as
			// entered.
			text[i] = i < coefficients.length ? coefficients[i].trim() : "0";
			// Coefficients may come from a DecimalFormat of a locale with a decimal comma.
			values[i] = Double.parseDouble(text[i].replace(',', '.'));
		}
		// Both fields are assigned only after every coefficient has parsed, which is what leaves
		// the polynomial unchanged on an exception.
		coeffText = text;
		coeff = values;
	}

	public int getDegree() {
		return coeff.length - 1;
	}

	public double eval(double x) {
		double sum = 0.0;
		// Horner's rule. For 2 + 3x + x^2 at x = 2: (1 * 2 + 3) * 2 + 2 = 12.
		for (int i = coeff.length - 1; i >= 0; i--)
			sum = sum * x + coeff[i];
		return sum;
	}

	/** Returns the value of the first derivative at x. */
	public double evalFirstDeriv(double x) {
		double sum = 0.0;
		for (int i = coeff.length - 1; i >= 1; i--)
			sum = sum * x + i * coeff[i];
		return sum;
	}

	/**
	 * Returns the polynomial in descending powers as HTML, for example
	 * "&lt;html&gt;-4x&lt;sup&gt;2&lt;/sup&gt; + 5x - 1&lt;/html&gt;". The text starts with exactly
	 * "&lt;html&gt;" and ends with exactly "&lt;/html&gt;".
	 */
	public String getHTML() {
		StringBuilder sb = new StringBuilder();
		for (int i = coeff.length - 1; i >= 0; i--) {
			// Zero is tested on the parsed value, so texts like "0.0" or "-0" are skipped as well.
			if (coeff[i] == 0.0)
				continue;
			boolean negative = coeff[i] < 0;
			// The size is taken from the text after its minus, so "-2.50" shows as "- 2.50" with
			// its digits as typed.
			String size = negative ? coeffText[i].substring(coeffText[i].indexOf('-') + 1) : coeffText[i];
			if (size.startsWith("+"))
				size = size.substring(1);
			if (sb.length() == 0)
				sb.append(negative ? "-" : "");
			else
				sb.append(negative ? " - " : " + ");
			// A coefficient of ±1 is left out except on the constant, giving "x" rather than "1x".
			if (i == 0 || Math.abs(coeff[i]) != 1.0)
				sb.append(size);
			if (i >= 1)
				sb.append('x');
			if (i >= 2)
				sb.append("<sup>").append(i).append("</sup>");
		}
		// An all-zero polynomial still yields "<html>0</html>".
		if (sb.length() == 0)
			sb.append('0');
		return "<html>" + sb + "</html>";
	}
}
