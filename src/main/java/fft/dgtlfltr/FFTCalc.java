package fft.dgtlfltr;

import math.ComplexDouble;

/**
 * FFTCalc is a static class for calculation of the fft and inverse fft.
 */
public class FFTCalc {
  /**
   * computeFFT computes the Discrete Fourier Transform of the given vector of
   * complex numbers.
   *
   * @param v ComplexDouble[]
   * @return a vector with the DFT coefficients
   */
  public static ComplexDouble[] computeFFT(ComplexDouble[] v) {
    return computeFFT(v, false);
  }

  /**
   * The same routine serves both directions: the inverse conjugates the root and divides by n.
   */
  private static ComplexDouble[] computeFFT(ComplexDouble[] v,
                                            boolean inv) {
    int n = v.length;

    // check that length is a power of 2
    int p = 0;
    // p counts the doubling steps while n stays divisible, so n == 2^p exactly when n is a power
    // of two. For example, 12 gives p=2, m=4, and is rejected. A length of 0 leaves p=0 and m=1,
    // so it also throws.
    for (int m = 1; m < n; m <<= 1) {
      if (n % m != 0) {
        break;
      }
      p++;
    }
    int m = 1;
    m <<= p;
    if (n != m) {
      throw new IllegalArgumentException(
        "Input vector must be a vector of length 2^n"
        + " for some non-negative integer n.");
    }

    // allocate array
    ComplexDouble[] z = new ComplexDouble[n];
    // the roots of unity
    ComplexDouble[] rootsOfUnity = new ComplexDouble[n];

    // store roots of unity and copy input in bit-reversed order
    ComplexDouble primRoot = ComplexDouble.getOmega(n);
    if (inv) {
      primRoot = new ComplexDouble(primRoot.getRe(), -1 * primRoot.getIm());
    }
    ComplexDouble lastRoot = new ComplexDouble(1, 0);
    // z is filled in bit-reversed order so the butterflies below can work in place. For example,
    // with p=3, i=1 reads v[4].
    for (int i = 0; i < n; i++) {
      int rev = 0;
      int bits = i;
      for (int bit = 0; bit < p; bit++) {
        rev <<= 1;
        if ((bits & 1) == 1) {
          rev++;
        }
        bits >>= 1;
      }
      z[i] = v[rev];
      rootsOfUnity[i] = lastRoot;
      lastRoot = ComplexDouble.multiply(lastRoot, primRoot);
    }

    // fft algorithm
    m = 1;
    int blocks = n;
    for (int level = 1; level <= p; level++) {
      m <<= 1;
      blocks >>= 1;

      for (int block = 0; block < blocks; block++) {
        for (int offset = 0; offset < m / 2; offset++) {
          ComplexDouble temp = z[m * block + offset];
          z[m * block +
            offset] =
            ComplexDouble.add(
            temp,
            ComplexDouble.multiply(rootsOfUnity[offset * blocks % n],
                                   z[m * block + m / 2 + offset]));
          z[m * block + m / 2 +
            offset] =
            ComplexDouble.add(
            temp,
            ComplexDouble.multiply(rootsOfUnity[ (offset + m / 2) * blocks % n],
                                   z[m * block + m / 2 + offset]));
        }
      }
    }

    if (inv) {
      ComplexDouble temp = new ComplexDouble(1 / (double)n, 0);
      for (int i = 0; i < n; i++) {
        z[i] = ComplexDouble.multiply(temp, z[i]);
      }
    }

    return z;

  }

  /**
   * computeInverseFFT computes the Inverse Discrete Fourier Transform of the
   * given vector of complex numbers.
   *
   * @param v ComplexDouble[]
   * @return a vector with the IDFT coefficients
   */
  public static ComplexDouble[] computeInverseFFT(ComplexDouble[] v) {
    return computeFFT(v, true);
  }

}
