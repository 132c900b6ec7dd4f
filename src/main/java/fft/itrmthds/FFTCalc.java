package fft.itrmthds;

import math.ComplexDouble;

/**
 * Class includes static methods for FFT and inverse FFT calculations.
 */

public class FFTCalc {

  /**
   * Compute the FFT of a vector of ComplexDoubles (assumed to be of length 2^n for a non-negative integer n).
   * 
   * @param vector the vector of which to take the FFT, which must have length 2^n for a non-negative integer n
   * @return the FFT vector of the input vector
   * @see #computeFFT(math.ComplexDouble[], boolean)
   */

  public static ComplexDouble[] computeFFT(ComplexDouble[] vector) {
    // Same as computeInverseFFT, but without the conjugated root and the 1/n scaling.
    return computeFFT(vector, false);
  }

  /**
   * Compute the FFT of a vector of ComplexDoubles (assumed to be of length 2^n for a non-negative integer n). The FFT vector is returned only if the boolean input is false.  If the boolean input is true, the inverse FFT is returned.
   * 
   * @param vector the vector of which to take the FFT, which must have length 2^n for a non-negative integer n
   * @param inverse the boolean input (true if and only if the inverse FFT is desired)
   * @return the FFT vector of the input vector, or its inverse FFT if <code>inverse</code> is true
   */

  private static ComplexDouble[] computeFFT(ComplexDouble[] vector, boolean inverse) {
    int n = vector.length;
    int logN = 0;
    int p = 1;
    // p doubles while it still divides n, so it reaches n only for a power of two. For n=6 it
    // stops at 4 and the check below throws. n=0 also throws, since p starts at 1.
    while (p < n && n%p==0) {
      logN++;
      p <<= 1;
    }
    if (n != p)
      throw new IllegalArgumentException("Input vector must be a vector of length 2^n for some non-negative integer n.");
    ComplexDouble[] z = new ComplexDouble[n];
    ComplexDouble[] rootsOfUnity = new ComplexDouble[n];
    // The inverse uses the conjugate of this root. Everything else is shared except the final 1/n
    // scaling.
    ComplexDouble primRoot = ComplexDouble.getOmega(n);
    if (inverse)
      primRoot = new ComplexDouble(primRoot.getRe(),-1.0*primRoot.getIm());
    ComplexDouble lastRoot = new ComplexDouble(1.0,0.0);
    for (int k=0; k<n; k++) {
      //Determine the index in vector of the point a_k that will be stored
      // in z[k] at this step based on the value of k and the value of log(n)
      int j = 0;
      int k0 = k;
      // j is the low logN bits of k reversed. For n=8, k=1 (001) reads vector[4] (100). This puts
      // the input in the order the in-place butterflies expect.
      for (int i=0; i<logN; i++) {
        j <<= 1;
        if ((k0&1)==1)
          j++;
        k0>>=1;
      }
      z[k]=vector[j];
      //Also create the list of roots of unity for later use
      rootsOfUnity[k]=lastRoot;
      lastRoot = ComplexDouble.multiply(lastRoot,primRoot);
    } 
    //Now, perform the FFT algorithm
    for (int i=1, w=1, m=n; i<=logN; i+=1) {
      w<<=1;
      m>>=1;
      for (int k=0; k<m; k++) {
        for (int j=0; j<w/2; j++) {
          // The top value must be saved before it is overwritten. The bottom slot is still
          // unchanged when the second sum is computed.
          ComplexDouble temp = z[w*k+j]; //P(i,j,k)
          //Calculate P(i+1,j,k) and P(i+1,w/2+j,k) simultaneously
          z[w*k+j] = ComplexDouble.add(temp
              ,ComplexDouble.multiply(rootsOfUnity[((j*m)%n)]
                  ,z[w*k+w/2+j]));
          // (j+w/2)*m equals j*m+n/2, so this uses the root n/2 steps past the top one.
          z[w*k+w/2+j] = ComplexDouble.add(temp
              ,ComplexDouble.multiply(rootsOfUnity[(((j+w/2)*m)%n)]
                  ,z[w*k+w/2+j]));
        }
      }
    }
    //If an inverse FFT is desired, divide all elements by n
    if (inverse) {
      ComplexDouble temp = new ComplexDouble(1.0/n,0.0);
      for (int k=0; k<n; k++)
        z[k] = ComplexDouble.multiply(temp, z[k]);
    }
    // A new array is returned, but with n=1 its only element is the input's element itself.
    return z;
  }

  /**
   * Compute the inverse FFT of a vector of ComplexDoubles (assumed to be of length 2^n for a non-negative integer n).
   * 
   * @param vector the vector of which to take the inverse FFT, which must have length 2^n for a non-negative integer n
   * @return the inverse FFT vector of the input vector
   * @see #computeFFT(math.ComplexDouble[], boolean)
   */

  public static ComplexDouble[] computeInverseFFT(ComplexDouble[] vector) {
    return computeFFT(vector, true);
  }
}
