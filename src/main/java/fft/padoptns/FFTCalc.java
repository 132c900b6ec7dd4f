package fft.padoptns;

import math.ComplexDouble;

/**
 * this class contains my implementation of fft
 */
public class FFTCalc {

    /**
     * @param data array of complex numbers
     * @return discrete fourier transform of the parameter data
     */
    public static ComplexDouble[] computeFFT(ComplexDouble[] data) {
        return FFTCalc.computeFFT(data, false);
    }

    /**
     * @param data array of complex numbers
     * @param inverse boolean value indicating direction of the Fast Fourier Transform
     * @return discrete fourier transform or inverse discrete fourier transform of parameter data depending on inverse
     */
    private static ComplexDouble[] computeFFT(ComplexDouble[] data, boolean inverse) {
        // Lengths must be a power of two; the loop doubles n while it divides N, so N = 8 gives n
        // = 8 and log2N = 3, while N = 12 stops at n = 8 and is rejected. An empty array (N = 0)
        // never enters the loop and fails the check.
        int N = data.length;
        int log2N = 0;
        int n = 1;
        while (n < N && N % n == 0) {
            n *= 2;
            log2N++;
        }
        if (N != n) {
            throw new IllegalArgumentException("Input vector must be a vector of length 2^n for some non-negative integer n.");
        }

        ComplexDouble[] omega = new ComplexDouble[N];
        ComplexDouble transform[] = new ComplexDouble[N];
        ComplexDouble omegaN = ComplexDouble.getOmega(N);
        // The inverse transform uses the conjugate root, which flips the sign of the imaginary
        // part.
        if (inverse == true) omegaN = new ComplexDouble(omegaN.getRe(), -1.0 * omegaN.getIm());
        ComplexDouble omegaI = new ComplexDouble(1.0, 0.0);
        // bit-reversal permutation of the input and precomputation of the roots of unity
        for (int i = 0; i < N; i++) {
            // Reverses the low log2N bits of i, so with N = 8, index 1 (001) reads data[4] (100).
            int l=0,j=i;
            for (int k=0;k<log2N;k++) {
                l=l<<1;
                if ((j&1)==1) l++;
                j=j>>1;
            }
            transform[i] = data[l];
            // omega[i] holds omegaN raised to i, built by repeated multiplication so each power
            // comes from the one before.
            omega[i] = omegaI;
            omegaI = ComplexDouble.multiply(omegaI, omegaN);
        }
        int m = 1;
        // butterfly stages, doubling the block size each pass
        for (int i = N; 1 <= log2N; m = m << 1, log2N--) {
            int x = m << 1;
            i = i >> 1;
            for (int j = 0; j < i; j++) {
                for (int k = 0; k < x / 2; k++) {
                    ComplexDouble array1 = transform[x * j + k];
                    // Both halves must read the same old values, so the upper element is saved in
                    // array1 before it is overwritten.
                    transform[x * j + k] = ComplexDouble.add(array1, ComplexDouble.multiply(omega[(k * i) % N], transform[x * j + x / 2 + k]));
                    // The upper-half twiddle index (k + x/2) * i can exceed N, so it is reduced
                    // modulo N.
                    transform[x * j + x / 2 + k] = ComplexDouble.add(array1, ComplexDouble.multiply(omega[((k + x / 2) * i) % N], transform[x * j + x / 2 + k]));
                }
            }
        }
        if (inverse == true) {
            // Scaling by 1/N happens only on the inverse, so a forward then inverse call returns
            // the input.
            ComplexDouble multFactor = new ComplexDouble(1.0 / N, 0.0);
            for (int i = 0; i < N; i++) {
                transform[i] = ComplexDouble.multiply(multFactor, transform[i]);
            }
            return transform;
        } else return transform;
    }

    /**
     * @param data aray of complex numbers
     * @return inverse discrete fourier transform of the parameter data
     */
    public static ComplexDouble[] computeInverseFFT(ComplexDouble[] data) {
        return FFTCalc.computeFFT(data, true);
    }
}
