package random.quasirnd;

public interface QuasiRandomSequence {
	/**
	 * This advances the position first, so the first call returns the value at index 1, not index
	 * 0.
	 */
	public double getNextValue();

/**
 * Retrieves the value at the given position in the sequence.
 *   Does NOT change the current position.
 *   @param index position to retrieve
 *   @return double value at that position in the sequence.
 */
	public double getValueAt( int index );

/**
 * Resets the current position to the start of the sequence.
 */
	public void resetSeq();
}
