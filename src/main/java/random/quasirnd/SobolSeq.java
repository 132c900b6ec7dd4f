/*
 * Generates a one-dimensional Sobol sequence of 30-bit fractions in [0,1) from one of twelve
 * primitive polynomials of degree 1 to 5. The constructor expands the chosen polynomial's
 * coefficient row in polys and its start values in startVals into 30 direction numbers v, scaled
 * so that each fills its own bit position. getNextValue walks the sequence in Gray-code order
 * using running state j and iVal, applying one direction number per call; getValueAt computes any
 * term directly from the same v; resetSeq rewinds the running state.
 */
package random.quasirnd;

/**
 * These numbers are 30 bits long and range from 0 to 1.
 */

public class SobolSeq implements QuasiRandomSequence {

    /**
     * Display labels for the combo boxes, rendered by Swing as HTML for the superscripts. Their
     * order must match polys and startVals, because the caller passes a label's index as polyNum.
     */
    static final String[] PRIMITIVE_POLYS = {
        // Degree 1
        "<HTML>x + 1</HTML>",
        // Degree 2
        "<HTML>x<sup>2</sup> + x + 1</HTML>",
        // Degree 3
        "<HTML>x<sup>3</sup> + x + 1</HTML>",
        "<HTML>x<sup>3</sup> + x<sup>2</sup> + 1</HTML>",
        // Degree 4
        "<HTML>x<sup>4</sup> + x + 1</HTML>",
        "<HTML>x<sup>4</sup> + x<sup>3</sup> + 1</HTML>",
        // Degree 5
        "<HTML>x<sup>5</sup> + x<sup>2</sup> + 1</HTML>",
        "<HTML>x<sup>5</sup> + x<sup>3</sup> + 1</HTML>",
        "<HTML>x<sup>5</sup> + x<sup>3</sup> + x<sup>2</sup> + x + 1</HTML>",
        "<HTML>x<sup>5</sup> + x<sup>4</sup> + x<sup>2</sup> + x + 1</HTML>",
        "<HTML>x<sup>5</sup> + x<sup>4</sup> + x<sup>3</sup> + x + 1</HTML>",
        "<HTML>x<sup>5</sup> + x<sup>4</sup>+ x<sup>3</sup> + x<sup>2</sup> + 1</HTML>"
    };

    /**
     * Coefficient rows: a row's length is the degree d, and entry j-1 is the coefficient of
     * x^(d-j), so the last entry is the constant term 1. For x^3 + x + 1 the row is {0,1,1}.
     */
    private static int polys[][];
    /**
     * Initial m values, one per degree; each is odd and each m_i is below 2^(i+1), for example
     * {1,3,7} for degree 3.
     */
    private static int startVals[][];

    /**
     * 2^30, the scale that turns a 30-bit integer into a fraction.
     */
    private static double denominator = Math.pow(2.0,30.0);

    static {
        polys = new int[12][];
        polys[0] = new int[1];
        polys[0][0] = 1;
        polys[1] = new int[2];
        polys[1][0] = 1;
        polys[1][1] = 1;
        polys[2] = new int[3];
        polys[2][0] = 0;
        polys[2][1] = 1;
        polys[2][2] = 1;
        polys[3] = new int[3];
        polys[3][0] = 1;
        polys[3][1] = 0;
        polys[3][2] = 1;
        polys[4] = new int[4];
        polys[4][0] = 0;
        polys[4][1] = 0;
        polys[4][2] = 1;
        polys[4][3] = 1;
        polys[5] = new int[4];
        polys[5][0] = 1;
        polys[5][1] = 0;
        polys[5][2] = 0;
        polys[5][3] = 1;
        polys[6] = new int[5];
        polys[6][0] = 0;
        polys[6][1] = 0;
        polys[6][2] = 1;
        polys[6][3] = 0;
        polys[6][4] = 1;
        polys[7] = new int[5];
        polys[7][0] = 0;
        polys[7][1] = 1;
        polys[7][2] = 0;
        polys[7][3] = 0;
        polys[7][4] = 1;
        polys[8] = new int[5];
        polys[8][0] = 0;
        polys[8][1] = 1;
        polys[8][2] = 1;
        polys[8][3] = 1;
        polys[8][4] = 1;
        polys[9] = new int[5];
        polys[9][0] = 1;
        polys[9][1] = 0;
        polys[9][2] = 1;
        polys[9][3] = 1;
        polys[9][4] = 1;
        polys[10] = new int[5];
        polys[10][0] = 1;
        polys[10][1] = 1;
        polys[10][2] = 0;
        polys[10][3] = 1;
        polys[10][4] = 1;
        polys[11] = new int[5];
        polys[11][0] = 1;
        polys[11][1] = 1;
        polys[11][2] = 1;
        polys[11][3] = 0;
        polys[11][4] = 1;
        startVals = new int[12][];
        startVals[0] = new int[1];
        startVals[0][0] = 1;
        startVals[1] = new int[2];
        startVals[1][0] = 1;
        startVals[1][1] = 1;
        startVals[2] = new int[3];
        startVals[2][0] = 1;
        startVals[2][1] = 3;
        startVals[2][2] = 7;
        startVals[3] = new int[3];
        startVals[3][0] = 1;
        startVals[3][1] = 3;
        startVals[3][2] = 3;
        startVals[4] = new int[4];
        startVals[4][0] = 1;
        startVals[4][1] = 1;
        startVals[4][2] = 3;
        startVals[4][3] = 13;
        startVals[5] = new int[4];
        startVals[5][0] = 1;
        startVals[5][1] = 1;
        startVals[5][2] = 5;
        startVals[5][3] = 9;
        startVals[6] = new int[5];
        startVals[6][0] = 1;
        startVals[6][1] = 3;
        startVals[6][2] = 1;
        startVals[6][3] = 7;
        startVals[6][4] = 27;
        startVals[7] = new int[5];
        startVals[7][0] = 1;
        startVals[7][1] = 3;
        startVals[7][2] = 7;
        startVals[7][3] = 11;
        startVals[7][4] = 19;
        startVals[8] = new int[5];
        startVals[8][0] = 1;
        startVals[8][1] = 1;
        startVals[8][2] = 5;
        startVals[8][3] = 3;
        startVals[8][4] = 25;
        startVals[9] = new int[5];
        startVals[9][0] = 1;
        startVals[9][1] = 3;
        startVals[9][2] = 3;
        startVals[9][3] = 15;
        startVals[9][4] = 11;
        startVals[10] = new int[5];
        startVals[10][0] = 1;
        startVals[10][1] = 1;
        startVals[10][2] = 3;
        startVals[10][3] = 9;
        startVals[10][4] = 17;
        startVals[11] = new int[5];
        startVals[11][0] = 1;
        startVals[11][1] = 3;
        startVals[11][2] = 7;
        startVals[11][3] = 1;
        startVals[11][4] = 29;
    }

    /**
     * Direction numbers: v[i] = m_i * 2^(29-i), which puts the top bit of m_i at or below bit 29.
     */
    private int[] v;
    /**
     * Index of the term last produced by getNextValue; -1 before the first call.
     */
    private int j;
    /**
     * XOR of the direction numbers for the current term, as a 30-bit integer.
     */
    private int iVal;

    /**
     * polyNum indexes polys, startVals and PRIMITIVE_POLYS together; a value outside 0 to 11
     * throws ArrayIndexOutOfBoundsException.
     */
    public SobolSeq(int polyNum) {
        v = new int[30];
        // factor starts at 2^30 and is halved before each use, so v[0] is scaled by 2^29 and v[29]
        // by 1.
        int factor = (int)(Math.round(denominator));
        int iLoop;
        int jLoop;
        int polyDeg;
        int seqMult;
        int m[] = new int[30];
        for (iLoop = 0; iLoop < startVals[polyNum].length; ++iLoop) {
            m[iLoop] = startVals[polyNum][iLoop];
            factor /= 2;
            v[iLoop] = m[iLoop] * factor;
        }
        polyDeg = polys[polyNum].length;
        // Remaining m values follow m_i = 2a_1 m_(i-1) XOR 4a_2 m_(i-2) XOR ... XOR 2^d a_d
        // m_(i-d) XOR m_(i-d), where a_j is polys[polyNum][j-1]. For x + 1 with m_0 = 1, this
        // gives m_1 = 2 XOR 1 = 3 and m_2 = 6 XOR 3 = 5.
        for (; iLoop < 30; ++iLoop) {
            m[iLoop] = 0;
            seqMult = 2;
            for (jLoop = 1; jLoop <= polyDeg; ++jLoop) {
                m[iLoop] = m[iLoop] ^
                        (
                                seqMult * polys[polyNum][jLoop - 1] *
                                m[iLoop - jLoop]
                        )
                ;
                seqMult *= 2;
            }
            m[iLoop] = m[iLoop] ^ m[iLoop - polyDeg];
            factor /= 2;
            v[iLoop] = m[iLoop] * factor;
        }
        // The same starting state that resetSeq restores.
        j = -1;
        iVal = 0;
    }

    @Override
    public double getNextValue() {
        ++j;
        int index;
        // Find the lowest zero bit of j
        for (index = 0; index < 30 && ((j >> index) & 1) != 0; ++index);
        // When the low 30 bits of j are all ones there is no direction number to apply, and iVal
        // is returned unchanged.
        if (index == 30) {
            return (((double)iVal) / denominator);
        }
        iVal ^= v[index];
        return (((double)iVal) / denominator);
    }

    @Override
    public double getValueAt(int subscript) {
        int subs_gray = subscript ^ (subscript >> 1);
        int iLoop;
        int intRetVal = 0;
        for (iLoop = 0; iLoop < 30; ++iLoop) {
            if ((((subs_gray >> iLoop) & 1) == 1)) {
                intRetVal ^= v[iLoop];
            }
        }
        return (((double)(intRetVal)) / denominator);
    }

    @Override
    public void resetSeq() {
        j = -1;
        iVal = 0;
    }

}
