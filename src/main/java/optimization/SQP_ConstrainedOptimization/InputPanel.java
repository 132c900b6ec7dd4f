/*
 * Holds text fields for a starting point (x, y) and a lambda value, writes numbers into them and
 * reads them back. Writes use a fixed six-decimal format. Reads parse with Double.valueOf and fall
 * back to defaults when the text does not parse.
 */
package optimization.SQP_ConstrainedOptimization;

import FormattedComponents.FormattedLabel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public
class InputPanel
    extends JPanel
{
   private final int     NUM_DIGITS = 6;
   private JTextField    initialX_TextField;       // initial x-value
   private JTextField    initialY_TextField;       // initial y-value
   private JTextField    lambdaTextField;          // Lagrange multiplier input box
   private NumberFormat  numberFormat;

   public
   InputPanel()
   {
      // The US locale and the absence of grouping keep the text parseable by Double.valueOf:
      // 1234.5 is written as "1234.500000", with no comma separator or grouping mark.
      numberFormat = NumberFormat.getInstance(Locale.US);
      numberFormat.setMaximumFractionDigits(NUM_DIGITS);
      numberFormat.setMinimumFractionDigits(NUM_DIGITS);
      numberFormat.setGroupingUsed(false);

      initialX_TextField   = new JTextField(7);
      initialY_TextField   = new JTextField(7);
      lambdaTextField      = new JTextField(7);
      // The width cap keeps the box layout from stretching the field across the row, and the glue
      // on both sides centres it.
      lambdaTextField.setMaximumSize( new Dimension( 20, lambdaTextField.getPreferredSize().height ) );

      // Parallel arrays: "x" is drawn bold and ":" regular.
      String []       labelString = {"x",  ":"};
      String []       labelStyles = {"bold", "regular"};
      FormattedLabel  xLabel      = new FormattedLabel( labelString, labelStyles );
      JPanel          xVectorPanel = new JPanel( new GridLayout(2,1) );
      xVectorPanel.add( initialX_TextField );
      xVectorPanel.add( initialY_TextField );

      JPanel xPanel = new JPanel();
      xPanel.add( new JLabel("Initial Vector:" ) );
      xPanel.add( xLabel );
      xPanel.add( xVectorPanel );

      Box lambdaBox = Box.createHorizontalBox();
      lambdaBox.add( Box.createGlue() );
      lambdaBox.add( new JLabel("lambda: ") );
      lambdaBox.add( lambdaTextField );
      lambdaBox.add( Box.createGlue() );

      setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
      add(xPanel);
      add(lambdaBox);
   }

   public
   void reset()
   {
      initialX_TextField.setText("");
      initialY_TextField.setText("");
      lambdaTextField.setText("");
   }

   public
   double   getLambda()
   {
      // Empty or unparsable text gives 0.5, for example right after reset() clears the field.
      double lambda = 0.5;
      try{lambda     = Double.valueOf( lambdaTextField.getText() );}
      catch(NumberFormatException e){}
      return lambda;
   }

   public
   void     setLambda( double value )
   {
      lambdaTextField.setText( numberFormat.format(value) );
   }

   public
   void setXY( Point2D.Double xy )
   {
      setXY( xy.x, xy.y );
   }

   public
   void setXY( double x, double y )
   {
      initialX_TextField.setText( numberFormat.format(x) );
      initialY_TextField.setText( numberFormat.format(y) );
   }

   public
   Point2D.Double getInitialVector()
   {
      double x = 0.0;
      double y = 0.0;

      // Both values are parsed inside one try, so a single bad field zeroes both: x "1.5" with y
      // "abc" returns (0.0, 0.0).
      try
      {
         x = Double.valueOf(initialX_TextField.getText());
         y = Double.valueOf(initialY_TextField.getText());
      }
      catch(NumberFormatException numberFormatException)
      {
         x = 0.0;
         y = 0.0;
      }

      return new Point2D.Double(x,y);
   }
}
