package ode.stiff.prbsttns;

import utils.PZeroDecimalFormat;

/**
 * A class that is used to represent an initial value in a nice way that can be
 * added to JComboBoxes, JLists, etc.
 *
 */
public class InitialValue {

   /**
    * The formatter is static and shared by every instance. Values are shown with two decimals, so
    * 0.995 and 0.99 could display alike.
    */
   private static PZeroDecimalFormat df = new PZeroDecimalFormat("0.00");//The DecimalFormat that will format the doubles correctly.
   private double value; //The value that this object represents.

   /**
    * A package-private constructor so that this class cannot be constructed
    * outside of its package.
    *
    * @param val  The value this class is to represent.
    */
   InitialValue(double val) {
      value = val;
   }

   /**
    * Creates and returns an InitialValue array that has the same number of
    * elements and values as <code>vals</code>.
    *
    * @param vals
    * @return
    */
   static InitialValue[] createInitialValues(double[] vals) {
      InitialValue[] initVals;

      // A null input gives null rather than an empty array, so callers must check for it.
      if(vals == null)
         return null;
      // Each element is wrapped in order, so index i of the result matches vals[i], and an empty
      // input gives an empty array.
      initVals = new InitialValue[vals.length];
      for(int i = 0; i < vals.length; i++) {
         initVals[i] = new InitialValue(vals[i]);
      }
      return initVals;
   }

   /**
    * Returns the value that this initial value object represents.
    *
    * @return  The value that this initial value represents.
    */
   public double getValue() {
      return value;
   }

   /**
    * Returns a string representation of this object.
    *
    * @return A string representation of this object.
    */
   public String toString() {
      // This is the text shown in a combo box or list, so changing the format changes what the
      // user sees.
      return df.format(value);
   }
}
