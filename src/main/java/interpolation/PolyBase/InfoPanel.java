/*
 * Shows the interpolation matrix A as a grid of fixed-width labels, coloured per function, where
 * entry (i, j) is basis function j evaluated at node i/(n-1). It also writes the 2-norm condition
 * number of A into a label supplied by the caller. setNumFunctions stores n and calls update,
 * which rebuilds the grid from BasisFunctions.eval and the colours in PolyBase.
 * BasisFunctions.setNumFunctions and setState must therefore have been applied first. With more
 * than ten functions only a 10 by 10 sample with dot ellipses is shown.
 */
package interpolation.PolyBase;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.math.BigDecimal;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

/**
 * <p>Title: InfoPanel</p>
 *
 * <p>Description: Displays assignment matrix and condition number</p>
 *
 */

public class InfoPanel extends JPanel {

  private int state, numFunctions;

  private JLabel assignmentLabel;

  private JPanel matrix;

  private GridLayout matrixLayout;

  private AbstractBorder matrixBorder;

  private JLabel conditionLabel;

  public InfoPanel(JLabel cLabel) {
    conditionLabel = cLabel;

    conditionLabel.setFont(PolyBase.FIX_WIDTH_FONT);

    state = 0; numFunctions = 0;
    JPanel innerPanel = new JPanel();
    innerPanel.setLayout(new BoxLayout(innerPanel,
                                  BoxLayout.X_AXIS));

    assignmentLabel = new JLabel();
    assignmentLabel.setText("A = ");
    assignmentLabel.setFont(PolyBase.FIX_WIDTH_FONT);
    assignmentLabel.setAlignmentY(0.5f);
    innerPanel.add(assignmentLabel);

    matrixLayout = new GridLayout();
    matrix = new JPanel(matrixLayout);
    matrixLayout.setRows(10);
    JLabel sizingLabel = new JLabel("0");
    sizingLabel.setFont(PolyBase.FIX_WIDTH_FONT);
    for (int i = 0; i < 10; i++) { // Placeholder entries for initial sizing
      matrix.add(sizingLabel);
    }
    // The border draws matrix brackets: full-height lines on both sides with 4-pixel serifs at top
    // and bottom; the insets keep the entries clear of them.
    matrixBorder = new AbstractBorder(){

                            Insets matrixBorderInsets = new Insets(3, 7, 3, 4);

                            public Insets getBorderInsets(Component c) {
                              return matrixBorderInsets;
                            }

                            public void paintBorder(
                                Component c, Graphics g, int x, int y, int width, int height) {
                              Color saveColor = g.getColor();
                              g.setColor(Color.black);
                              g.drawLine(0, 0, 0, height - 1);
                              g.drawLine(width - 1, 0, width - 1, height - 1);
                              g.drawLine(0, 0, 4, 0);
                              g.drawLine(width - 5, 0, width - 1, 0);
                              g.drawLine(0, height - 1, 4, height - 1);
                              g.drawLine(width - 5, height - 1, width - 1, height - 1);
                              g.setColor(saveColor);
                            }
                          };
    matrix.setBorder(matrixBorder);
    matrix.setMaximumSize(matrix.getPreferredSize());
    matrix.setAlignmentY(0.5f);
    innerPanel.add(matrix);

    // Pad to fit
    innerPanel.add(Box.createRigidArea(new Dimension(0,
           (int)(matrix.getPreferredSize().getHeight() + 0.99))));

    //Make border
    innerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

    // Toplevel layout stuff
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    innerPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

    this.add(innerPanel);

  }

  public void setNumFunctions(int n) {
    numFunctions = n;
    this.update();
  }

  public void update() {

    // Old entries are dropped first, so with fewer than one function the panel is left empty.
    matrix.removeAll();

    boolean sampleOnly = false;
    int size = 0;
    if (numFunctions > 10) {
      sampleOnly = true;
      size = 10;
    } else {
      size = numFunctions;
    }

    if (numFunctions < 1) {
      this.revalidate();
      return;
    }

    // The full n by n matrix is built even when only a sample is shown, because the condition
    // number below is computed from all of it.
    double[][] mVals = new double[numFunctions][numFunctions];
    for (int i = 0; i < numFunctions; i++) {
      for(int j = 0; j < numFunctions; j++) {
        mVals[i][j] = BasisFunctions.eval(j, (double)i / (numFunctions - 1));
      }
    }

    matrixLayout.setRows(size);
    matrixLayout.setColumns(size);

    for (int i = 0; i < size; i++) {
      for (int j = 0; j < size; j++) {
        StringBuffer entry = new StringBuffer();
        // In sample mode the value cells are those in rows and columns 0, 1 and 9, except (1, 9)
        // and (9, 1). Every other cell is a placeholder, with dots down column 0, across row 0 and
        // along the diagonal at positions 2 to 4.
        if (sampleOnly && ((i > 1 && i < size - 1) ||
                           (j > 1 && j < size - 1) ||
                           (i == 1 && j == size - 1) ||
                           (i == size - 1 && j == 1))) {
          if ((j == 0 && i > 1 && i < 5) ||
              (i == 0 && j > 1 && j < 5) ||
              (j == i && i > 1 && i < 5)) {
            // The dot is three spaces, a point and three spaces: the same 7 characters as a number
            // entry.
            StringBuffer dot = new StringBuffer();
            int d = 0;
            for (; d < 3; d++) {
              dot.append(" ");
            }
            dot.append(".");
            d++;
            for (; d < 7; d++) {
              dot.append(" ");
            }
            entry.append(dot);
          } else {
            StringBuffer blank = new StringBuffer();
            for (int d = 0; d < 7; d++) {
              blank.append(" ");
            }
            entry.append(blank);
          }
        } else {
          BigDecimal val = null;
          // Grid row 9 stands for the last matrix row, so (9, 0) and (9, 9) show its first and
          // last entries.
          if (sampleOnly && i == 9) {
            if (j == 0) {
              val = new BigDecimal(mVals[numFunctions - 1][0]);
            } else {
              val = new BigDecimal(mVals[numFunctions - 1][numFunctions - 1]);
            }
          } else {
            val = new BigDecimal(mVals[i][j]);
          }
          // Pad string
          if (val.scale() > 3) {
            val = val.setScale(3, BigDecimal.ROUND_HALF_EVEN);
          }
          if (val.doubleValue() >= 0) {
            entry.append(" ");
          }
          entry.append(val.toString());
          if (val.scale() == 0) {
            entry.append(" ");
          }
          for(int s = val.scale(); s < 3; s++) {
            entry.append(" ");
          }
          entry.append(" ");
        }
        JLabel entryLabel = new JLabel(entry.toString());
        entryLabel.setFont(PolyBase.FIX_WIDTH_FONT);
        // Each entry takes its column's function colour; the sampled column 9 uses the last
        // function's colour.
        if (sampleOnly && j == 9) {
          entryLabel.setForeground(
              (PolyBase.getFunctionColors())[numFunctions - 1]);
        } else {
          entryLabel.setForeground((PolyBase.getFunctionColors())[j]);
        }
        matrix.add(entryLabel);
      }
    }

    // Compute condition number of matrix
    Matrix A = new Matrix(mVals);
    BigDecimal cond = new BigDecimal(A.cond());
    // Split into a mantissa and a base-10 exponent
    int displayExponent= 0;
    // Digits are shifted off until the integer part is zero; for cond = 345.6 this reaches 0.3456
    // with exponent 3, and the step back gives 3.456 times 10 to the 2.
    while (cond.longValue() > 0) {
      displayExponent++;
      cond = cond.movePointLeft(1);
    }
    // Undo the while() exit condition
    cond = cond.movePointRight(1);
    displayExponent--;
    if (cond.scale() > 3) {
      cond = cond.setScale(3, BigDecimal.ROUND_HALF_EVEN);
    }
    // The power of ten is shown only when the exponent is positive.
    if (displayExponent > 0) {
      conditionLabel.setText("<HTML><nobr>cond<sub>2</sub>(A) =</nobr> " +
      "<nobr>" + cond.toString() + "&#215;10<sup>" + displayExponent +
      "</sup></nobr></HTML>");
    } else {
      conditionLabel.setText("<HTML><nobr>cond<sub>2</sub>(A) =</nobr> " +
      "<nobr>" + cond.toString() + "</nobr></HTML>");
    }
    // The label and the grid are capped at their new preferred sizes so the box layouts do not
    // stretch them.
    conditionLabel.setMaximumSize(conditionLabel.getPreferredSize());

    // Compute preferred size for sub-components
    Dimension cmpntPSize;
    cmpntPSize = matrix.getPreferredSize();
    matrix.setMaximumSize(cmpntPSize);

    // Tell anyone above to update if necessary
    this.revalidate();
  }
}
