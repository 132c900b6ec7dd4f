package math;

import java.text.DecimalFormat;

/**
 * An immutable complex number re + im i.
 */
public class ComplexDouble {

	private final double re;
	private final double im;

	public ComplexDouble(double re, double im) {
		this.re = re;
		this.im = im;
	}

	public double getRe() {
		return re;
	}

	public double getIm() {
		return im;
	}

	public static ComplexDouble add(ComplexDouble a, ComplexDouble b) {
		return new ComplexDouble(a.re + b.re, a.im + b.im);
	}

	public static ComplexDouble multiply(ComplexDouble a, ComplexDouble b) {
		return new ComplexDouble(a.re * b.re - a.im * b.im, a.re * b.im + a.im * b.re);
	}

	/**
	 * Returns the primitive n-th root of unity e^(-2 pi i / n) used by the discrete Fourier
	 * transform; its conjugate gives the inverse transform.
	 */
	public static ComplexDouble getOmega(int n) {
		// n must be nonzero. For n = 4 the result is about (0, -1), or -i, with a real part near
		// 6e-17 from rounding.
		double angle = -2.0 * Math.PI / n;
		return new ComplexDouble(Math.cos(angle), Math.sin(angle));
	}

	/**
	 * Reads a complex number written as "a", "bi", "a + bi" or "a - bi" (spaces optional, b may be
	 * left out for 1), in the form displayWith writes.
	 *
	 * @throws NumberFormatException if the text is not such a number
	 */
	public static ComplexDouble valueOf(String text) {
		// For example, "1,5 + 2 i" becomes "1.5+2i".
		String s = text.replaceAll("\\s", "").replace(',', '.');
		if (s.isEmpty())
			throw new NumberFormatException("empty complex number");
		double re = 0.0, im = 0.0;
		if (s.endsWith("i")) {
			String body = s.substring(0, s.length() - 1);
			// the sign that starts the imaginary part: the last one not at the start and not in an
			// exponent
			int split = -1;
			// Stopping at k > 0 skips a leading sign. For "1e-5i" the '-' follows 'e', so there is
			// no split and im = 1e-5. For "-3i" there is also no split, and im = -3.
			for (int k = body.length() - 1; k > 0; k--) {
				char c = body.charAt(k);
				char before = body.charAt(k - 1);
				if ((c == '+' || c == '-') && before != 'e' && before != 'E') {
					split = k;
					break;
				}
			}
			if (split > 0) {
				re = parseReal(body.substring(0, split));
				body = body.substring(split);
			}
			// "i" leaves an empty body, giving im = 1; "2+i" and "2-i" leave "+" and "-", giving 1
			// and -1.
			if (body.isEmpty() || body.equals("+"))
				im = 1.0;
			else if (body.equals("-"))
				im = -1.0;
			else
				im = parseReal(body);
		} else {
			re = parseReal(s);
		}
		return new ComplexDouble(re, im);
	}

	private static double parseReal(String s) {
		// only plain decimal numbers; parseDouble alone would also take "NaN", "1d" or hex
		if (!s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?"))
			throw new NumberFormatException("not a number: \"" + s + "\"");
		return Double.parseDouble(s);
	}

	/**
	 * Writes this number as "a", "bi", "a + bi" or "a - bi" with the given format and name of the
	 * imaginary unit. A part whose size is below zeroThreshold is taken as zero; a coefficient of
	 * one is left out, as in "-i".
	 */
	public String displayWith(DecimalFormat fmt, String imagUnit, double zeroThreshold) {
		boolean reZero = Math.abs(re) < zeroThreshold;
		boolean imZero = Math.abs(im) < zeroThreshold;
		if (imZero)
			return reZero ? fmt.format(0.0) : fmt.format(re);
		String imText = fmt.format(Math.abs(im));
		// The formatted text is compared, so a size that formats as one, such as 0.9999 with
		// "0.00", is left out too.
		if (imText.equals(fmt.format(1.0)))
			imText = "";
		imText += imagUnit;
		if (reZero)
			return (im < 0 ? "-" : "") + imText;
		return fmt.format(re) + (im < 0 ? " - " : " + ") + imText;
	}
}
