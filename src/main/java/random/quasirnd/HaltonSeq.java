package random.quasirnd;

public class HaltonSeq implements QuasiRandomSequence{
	private int b;
	private int j;

	public HaltonSeq( int base ) {
		b = base;
		j = 0;
	}

	@Override
	public double getNextValue() {
		j++;
		return getValueAt( j );
	}

	@Override
	public double getValueAt( int index ){
		int digCol = 1;
		int digits[] = new int[30];
		int i;
		// Split index into its digits in base b, least significant first
		for (i = 0; i < 30; i++) {
			// This gives the digit at place value digCol. Subtracting it leaves the higher digits,
			// and the loop stops once nothing is left. Index 0 gives a single zero digit and the
			// value 0.
			digits[i] = ((index % (digCol * b)) / digCol);
			index -= (digits[i] * digCol);
			if (index == 0) break;
			digCol *= b;
		}
		double decDigCol = (1.0 / b);
		int j;
		// For i+1 digits this leaves decDigCol at b^-(i+2). The loop below then starts from
		// digits[i+1], which is always 0, so the value is unchanged.
		for (j = 0; j <= i && j < 30; j++) {
			decDigCol /= (double) b;
		}
		// Mirror the digits about the radix point
		double value = 0;
		// Digit k gets weight b^-(k+1). In base 2, index 6 (110) gives 0.011, which is 0.375.
		for (; j >= 0; j--) {
			value += decDigCol * digits[j];
			decDigCol *= (double) b;
		}
		return value;
	}

	@Override
	public void resetSeq() {
		j = 0;
	}
}
