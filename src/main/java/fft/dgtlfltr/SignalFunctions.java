/*
 * Builds a fixed, ordered catalogue of five sample functions of x once, in a static initializer,
 * and getFunctions hands them out as an array. Four are anonymous classes whose toString returns
 * an HTML label. The fifth is a step function that also implements GraphicsField.Discontinuous, so
 * the graph breaks its path at the jumps instead of joining them.
 */
package fft.dgtlfltr;

import java.util.ArrayList;

import math.Function;

public class SignalFunctions {

    private static final String HTML_PI = "&#960;";
    private static final ArrayList theFunctions = new ArrayList();

    static {
        theFunctions.add(new Function() {
            public double eval(double x) {
                return 1;
            }

            public String toString() {
                return "<HTML>1</HTML>";
            }
        });
        theFunctions.add(new Function() {
            public double eval(double x) {
                return Math.cos(2 * Math.PI * x);
            }

            public String toString() {
                return "<HTML>cos(2" + HTML_PI + "x)</HTML>";
            }
        });
        theFunctions.add(new Function() {
            public double eval(double x) {
                // This is Horner form of 9x³ - 8x² - x + 1; for example, x = 1 gives ((9 - 8) - 1)
                // + 1 = 1.
                return (((9 * x - 8) * x - 1) * x + 1);
            }

            public String toString() {
                return "<HTML>9x<sup>3</sup> - 8x<sup>2</sup> - x + 1</HTML>";
            }
        });
        theFunctions.add(new Function() {
            public double eval(double x) {
                return Math.exp(x) - 2;
            }

            public String toString() {
                return "<HTML>exp(x) - 2</HTML>";
            }
        });
        theFunctions.add(new StepFunction());
    }

    /**
     * floor(|3/2 - 3x|) gives 1 at x = 0, 0 at x = 0.5 and 1 at x = 1. Within [0, 1] it jumps only
     * where 3/2 - 3x = ±1, that is at x = 1/6 and x = 5/6, and disc[1] = 2.5/3 is 5/6.
     */
    private static class StepFunction implements Function, GraphicsField.Discontinuous {
        private static final double[] disc = new double[2];

        static {
            disc[0] = 0.16666676666666666;
            disc[1] = 2.5 / 3;
        }

        public double eval(double x) {
            return Math.floor(Math.abs((double) 3 / 2 - 3 * x));
        }

        /**
         * Each call returns the same static array, not a copy.
         */
        public double[] getDiscontinuities() {
            return disc;
        }

        public String toString() {
            return "floor(abs(3/2 - 3x))";
        }
    }

    /**
     * Each call returns a new array, but the Function instances in it are the same shared objects.
     */
    public static Function[] getFunctions() {
        return (Function[]) theFunctions.toArray(new Function[0]);
    }
}
