/*
 * A Swing panel that builds the Romberg table for a chosen integrand. setFunction computes the
 * reference integral with Calc.integrate, sets the plot ranges and resets. Next calls nextRow,
 * which appends one row both to rows and to the table model. Reset clears both. The two must stay
 * in step: row k adds the columns R(k,k) and error, so after row k the model has 2k + 3 columns.
 * The plot reads getIntervals on each repaint.
 */
package integration.romberg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import integration.adaptivq.SelectableIntegrand;
import math.Calc;

/**
 * A panel that builds the Romberg table a row at a time. Row k holds the composite trapezoid
 * value R(k,0) with 2^k intervals and its extrapolations
 * R(k,j) = R(k,j-1) + (R(k,j-1) - R(k-1,j-1)) / (4^j - 1), each with its error against the exact
 * integral; the trapezoids of the last row are drawn under the integrand.
 */
public class Romberg extends JPanel {

  private static final SelectableIntegrand[] INTEGRANDS = {
      new SelectableIntegrand.Exp(),
      new SelectableIntegrand.ShiftedPiEstimate(),
      new SelectableIntegrand.ShiftedGaussian(),
      new SelectableIntegrand.ShiftedPolyExp(),
      new SelectableIntegrand.ShiftedSquareRoot(),
      new SelectableIntegrand.Peaks(),
      new SelectableIntegrand.Step()};

  private SelectableIntegrand function = INTEGRANDS[0];
  /**
   * The reference value for the error columns. It is computed once for each integrand change, not
   * for each row.
   */
  private double exact;
  /** The rows of the table so far; row k has k + 1 entries. */
  private ArrayList<double[]> rows = new ArrayList<double[]>();

  private GraphicsField gf;
  JComboBox integrandBox;
  JButton nextButton;
  DefaultTableModel table = new DefaultTableModel();
  private JLabel limitsLabel = new JLabel();
  private JLabel exactLabel = new JLabel();
  private DecimalFormat df = new DecimalFormat("0.000000");
  private DecimalFormat ef = new DecimalFormat("0.00E0");

  public Romberg() {
    gf = new GraphicsField(this);
    gf.setPreferredSize(new Dimension(400, 300));

    integrandBox = new JComboBox(INTEGRANDS);
    integrandBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setFunction((SelectableIntegrand) integrandBox.getSelectedItem());
      }
    });
    nextButton = new JButton("Next");
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nextRow();
      }
    });
    JButton resetButton = new JButton("Reset");
    resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        reset();
      }
    });

    JPanel controls = new JPanel(new GridLayout(0, 1, 0, 4));
    controls.add(new JLabel("f(x)"));
    controls.add(integrandBox);
    controls.add(limitsLabel);
    controls.add(nextButton);
    controls.add(resetButton);
    controls.add(exactLabel);
    JPanel east = new JPanel(new BorderLayout());
    east.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    east.add(controls, BorderLayout.NORTH);

    JTable tableView = new JTable(table);
    tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // A null default editor leaves the cells read-only.
    tableView.setDefaultEditor(Object.class, null);
    tableView.setPreferredScrollableViewportSize(new Dimension(500, tableView.getRowHeight() * 6));
    JScrollPane scroll = new JScrollPane(tableView);
    scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5),
                                                        scroll.getBorder()));

    setLayout(new BorderLayout());
    add(gf, BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
    add(scroll, BorderLayout.SOUTH);
    // The combo box starts on INTEGRANDS[0], the same function, so the selection and the display
    // agree.
    setFunction(function);
  }

  SelectableIntegrand getFunction() {
    return function;
  }

  /** The number of intervals of the last row, 0 before the first */
  int getIntervals() {
    // After three rows (k = 0, 1, 2) this gives 1 << 2 = 4 intervals.
    return rows.isEmpty() ? 0 : 1 << (rows.size() - 1);
  }

  private void setFunction(SelectableIntegrand f) {
    function = f;
    exact = Calc.integrate(f, f.getLimits().getA(), f.getLimits().getB());
    limitsLabel.setText("<html>on " + f.getLimits() + "</html>");
    exactLabel.setText("Exact: " + df.format(exact));
    gf.setParameters(f.getParams());
    reset();
  }

  /** Empties the table. */
  private void reset() {
    rows.clear();
    table.setRowCount(0);
    // Clearing all columns and then adding "n" means that each row's two new columns line up with
    // its cells.
    table.setColumnCount(0);
    table.addColumn("n");
    gf.repaint();
  }

  /**
   * Adds row k: the trapezoid value with 2^k intervals, from row k-1's and the new midpoints,
   * then its extrapolations.
   */
  private void nextRow() {
    int k = rows.size();
    double a = function.getLimits().getA(), b = function.getLimits().getB();
    double[] r = new double[k + 1];
    if (k == 0) {
      // Row 0 is a single trapezoid over [a, b].
      r[0] = (b - a) / 2 * (function.eval(a) + function.eval(b));
    } else {
      int n = 1 << k;
      double sum = 0;
      // Only odd i give new midpoints, because even i were already nodes of the previous row. For
      // k = 2, n = 4, these are a + (b-a)/4 and a + 3(b-a)/4.
      for (int i = 1; i < n; i += 2)
        sum += function.eval(a + i * (b - a) / n);
      // T(n) = T(n/2) / 2 + h * (sum of the new midpoints), with h = (b-a)/n.
      r[0] = rows.get(k - 1)[0] / 2 + (b - a) / n * sum;
    }
    for (int j = 1; j <= k; j++)
      r[j] = r[j - 1] + (r[j - 1] - rows.get(k - 1)[j - 1]) / (Math.pow(4, j) - 1);
    rows.add(r);

    // Earlier rows get null cells in these new columns, and JTable shows those as blank.
    table.addColumn("R(k," + k + ")");
    table.addColumn("error");
    // The length is the "n" cell plus k+1 pairs of value and error, which matches the column
    // count.
    Object[] cells = new Object[2 * k + 3];
    cells[0] = String.valueOf(1 << k);
    for (int j = 0; j <= k; j++) {
      cells[2 * j + 1] = df.format(r[j]);
      cells[2 * j + 2] = ef.format(r[j] - exact);
    }
    table.addRow(cells);
    gf.repaint();
  }
}
