package fft.padoptns;

import java.util.ArrayList;

import math.Function;

/**
 * This class holds all of the different signal functions that can be used as
 * a source signal for padding.
 */
public class SignalFunctions {

   /**
    * The HTML character reference used for pi in the labels.
    */
   private static final String HTML_PI = "&#960;";

   /**
    * An ArrayList that holds all of the different source signal
    * functions that can be used.
    */
   private static final ArrayList theFunctions;
   static {
      theFunctions = new ArrayList();
      // These labels are wrapped in HTML so Swing renders superscripts and the pi character in the
      // combo box.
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
            return Math.cos(2*Math.PI*x);
         }
         public String toString() {
            return "<HTML>cos(2" + HTML_PI + "x)</HTML>";
         }
      });
      theFunctions.add(new Function() {
         public double eval(double x) {
            return 9*x*x*x - 8*x*x - x + 1;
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

   private static class StepFunction implements Function {
      public double eval(double x) {
         // Over x in [0, 1) this yields 1 for x up to 1/6, 0 between 1/6 and 5/6, and 1 again
         // after.
         return Math.floor(Math.abs(1.5 - 3*x));
      }
      public String toString() {
         return "<HTML>floor(abs(3/2 - 3x))</HTML>";
      }
   }

   /**
    * Returns an array of the signal functions that are available.
    */
   public static Function[] getFunctions() {
      return (Function[])theFunctions.toArray(new Function[0]);
   }

}
