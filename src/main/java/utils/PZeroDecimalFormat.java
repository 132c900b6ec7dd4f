package utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * A DecimalFormat that never prints a negative zero: a value that rounds to zero, such as -0.0001
 * with "0.000", is written as "0.000", not "-0.000".
 */
public class PZeroDecimalFormat extends DecimalFormat {

	public PZeroDecimalFormat(String pattern) {
		super(pattern);
	}

	@Override
	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		// -0.0 == 0.0 is true, so a negative zero is replaced by +0.0 too.
		if (number == 0.0 || roundsToZero(number))
			number = 0.0;
		return super.format(number, result, fieldPosition);
	}

	private boolean roundsToZero(double number) {
		// BigDecimal cannot hold NaN or infinity. An exponent pattern prints small values as
		// mantissa and exponent, not as rounded zero.
		if (Double.isNaN(number) || Double.isInfinite(number) || toPattern().indexOf('E') >= 0)
			return false;
		// The multiplier is applied first. With "0.0%", -0.0004 becomes -0.04, which rounds to
		// 0.0.
		return new BigDecimal(number * getMultiplier())
				.setScale(getMaximumFractionDigits(), getRoundingMode()).signum() == 0;
	}
}
