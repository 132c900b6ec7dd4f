/*
 * Draws the stages of a recursive FFT as a Swing grid. Value rows sit at even grid rows and arrow
 * panels at odd rows between them. setInitialValues fills row 0, and each addValues or copyValue
 * call writes one value into the row below its source row. That lower row, with its arrow panel
 * and placeholder fillers, is created only when the source row is the last one that exists. Three
 * lists stay in step by row: treeValues holds the numbers, fillerLabelTree holds the placeholders
 * that value labels replace, and arrowsPanels holds the panel below each row.
 */
package fft.rcrsvfft;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

import math.ComplexDouble;

public class FFTTree extends JPanel {

  static final Color BACKGROUND_COLOR = new Color(0xff, 0xff, 0xff);

  private static final Color BORDER_COLOR = new Color(0x00, 0x00, 0x00);
  private static final Dimension FILLER_PSIZE;
  private static final Dimension LABEL_PSIZE;
  private static final int ARROW_FACTOR;

  private static final short BLANK = 0;
  private static final short R_BORDER_INT = 1;
  /*
      It is only necessary to draw the top, right, and bottom of the border. Since the left is surrounded
      by TBR_BORDERs, the border to the left of one TBR_BORDER is implied.
   */
  private static final short TBR_BORDERS = 2;
  private static final AbstractBorder TBR_BORDER;
  private static final AbstractBorder R_BORDER;
  static {
    // The label text for this large negative complex value sets the cell size used for every
    // number label and for the arrow spacing.
    ComplexDouble sampleVal = new ComplexDouble(-999.99, -999.99);
    JLabel sampleLabel = new JLabel(sampleVal.displayWith(RcrsvFFT.NUM_FORMATTER, "i", 1e-06));
    Dimension sampleSize = sampleLabel.getPreferredSize();
    int prefW = (int)(sampleSize.getWidth() + 2.0);
    int prefH = (int)(sampleSize.getHeight() + 1.0);
    FILLER_PSIZE = new Dimension(10, prefH);
    LABEL_PSIZE = new Dimension(prefW, prefH);
    // Horizontal pitch of one value column: a label plus the 10-pixel filler after it. If prefW is
    // 90, the pitch is 100.
    ARROW_FACTOR = prefW + 10;
    // Insets of 1 on the top, bottom and right match the three lines paintBorder draws, so the
    // content never overlaps the border.
    TBR_BORDER = new AbstractBorder() {
      public Insets getBorderInsets(Component c) {
        return new Insets(1, 0, 1, 1);
      }
      public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = 1;
        insets.left = 0;
        insets.bottom = 1;
        insets.right = 1;
        return insets;
      }

      public boolean isBorderOpaque() { return true; }
  
      public void paintBorder(Component c, Graphics basicG, int x, int y, int width, int height) {
        Graphics2D g = (Graphics2D)basicG;
        Color saveColor = g.getColor();
        g.setColor(BORDER_COLOR);
        g.draw(new Line2D.Double(0, 0, width - 1, 0));
        g.draw(new Line2D.Double(0, height - 1, width - 1, height - 1));
        g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));
        g.setColor(saveColor);
      }
    };
    // Only a right edge is drawn and inset. Fillers use it to mark an array boundary or the start
    // of a row.
    R_BORDER = new AbstractBorder() {
      public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, 0, 1);
      }
      public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = 0;
        insets.left = 0;
        insets.bottom = 0;
        insets.right = 1;
        return insets;
      }

      public boolean isBorderOpaque() { return true; }
  
      public void paintBorder(Component c, Graphics basicG, int x, int y, int width, int height) {
        Graphics2D g = (Graphics2D)basicG;
        Color saveColor = g.getColor();
        g.setColor(BORDER_COLOR);
        g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));
        g.setColor(saveColor);
      }
    };
  }
  
  /**
   * A fixed-size spacer cell. Type TBR_BORDERS is bordered and grey to join neighbouring value
   * cells, R_BORDER_INT draws only a right edge, BLANK is plain, and any other type throws.
   */
  private static class FillerLabel extends JPanel {
    private FillerLabel(short fillerType) {
      setBackground(BACKGROUND_COLOR);
      switch(fillerType) {
        case BLANK:
          break;
        case R_BORDER_INT:
          setBorder(R_BORDER);
          break;
        case TBR_BORDERS:
          setBorder(TBR_BORDER);
          setBackground(new Color(0x7f, 0x7f, 0x7f));
          break;
        default:
          throw new IllegalArgumentException("Invalid fillerType");
      }
    }
    public Dimension getPreferredSize() {
      return FILLER_PSIZE;
    }
  }
  
  /**
   * One list of ComplexDouble per tree row. Row 0 is the input, and its size is the tree width.
   */
  private ArrayList treeValues = new ArrayList();
  /**
   * For each value row, the grey filler at each value column in index order, so entry i is the
   * placeholder at gridx 2*i+2.
   */
  private ArrayList fillerLabelTree = new ArrayList();
  /**
   * Entry r is the arrow panel between value rows r and r+1, at gridy 2*r+1.
   */
  private ArrayList arrowsPanels = new ArrayList();

  FFTTree() {
    setLayout(new GridBagLayout());
    setBackground(BACKGROUND_COLOR);
    setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
  }

  /**
   * Lays out one placeholder row at grid row `row`. Columns 0 and 1 lead the row, each value
   * column y sits at gridx 2*y+2, and the separator after it is grey inside an array or
   * right-bordered when (y+1) is a multiple of arrayWidth. For example, treeWidth 8 and arrayWidth
   * 4 put the boundary at gridx 9. The last column is followed by two blank fillers.
   */
  private void addFillerLabels(int row, int treeWidth, int arrayWidth) {
    ArrayList labelRow = new ArrayList();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy = row;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    gbc.gridx = 0;
    // Put a FillerLabel with no border at the start of the row.
    add(new FillerLabel(BLANK), gbc);
    gbc.gridx = 1;
    add(new FillerLabel(R_BORDER_INT), gbc);
    // y runs over the value columns of the current row
    for(int y = 0; y < treeWidth; y++) {
      gbc.gridx = 2 * y + 2;
      FillerLabel filler = new FillerLabel(TBR_BORDERS);
      add(filler, gbc);
      labelRow.add(filler);
      // the + 3 is because there are two FillerLabels before the first one in this row
      gbc.gridx = 2 * y + 3;
      if(y == treeWidth - 1) {
        add(new FillerLabel(BLANK), gbc);
        // two blank FillerLabels end the row
        gbc.gridx = 2 * y + 4;
        add(new FillerLabel(BLANK), gbc);
      } else {
        // the label after every arrayWidth-th column gets a right border marking the array boundary
        if((y + 1) % arrayWidth == 0) {
          add(new FillerLabel(R_BORDER_INT), gbc);
        } else {
          add(new FillerLabel(TBR_BORDERS), gbc);
        }
      }
    }
    fillerLabelTree.add(labelRow);
  }
  
  /**
   * Writes q + omega^power * t into row fromRow+1 at toIndex and returns its new label. When power
   * is 0 the result is q + t.
   */
  Component addValues(int fromRow, int fromIndexA, int fromIndexB,
      int toIndex, ComplexDouble omega, int power) {
    GridBagConstraints gbc = new GridBagConstraints();
    // The target row does not exist yet, so build its arrow panel and filler row before the value
    // is stored.
    if(fromRow == treeValues.size() - 1) {
      gbc.gridy = 2 * fromRow + 1;
      gbc.gridx = 0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      ArrowsPanel ap = new ArrowsPanel();
      arrowsPanels.add(ap);
      add(ap, gbc);
      gbc.fill = GridBagConstraints.NONE;
      int treeWidth = ((ArrayList)treeValues.get(0)).size();
      int arrayWidth = treeWidth;
      // stage -1: halving; stage 0: width reached 1, hold for one row; stage 1: doubling
      int stage = -1;
      // Works out the array width for the new row. The width halves down to 1, stays at 1 for one
      // more row, then doubles. With tree width 8, the rows made from fromRow 0 through 6 get
      // widths 4, 2, 1, 1, 2, 4, 8.
      for(int z = 0; z <= fromRow; z++) {
        switch(stage) {
          case -1:
            arrayWidth /= 2;
            if(arrayWidth == 1) {
              stage = 0;
            }
            break;
          case 0:
            stage = 1;
            break;
          case 1:
            arrayWidth *= 2;
            break;
          default:
            break;
        }
      }
      addFillerLabels((2 * (fromRow + 1)), treeWidth, arrayWidth);
      treeValues.add(new ArrayList());
    }
    ArrayList fromList = (ArrayList)treeValues.get(fromRow);
    ArrayList toList = (ArrayList)treeValues.get(fromRow + 1);
    ComplexDouble q = (ComplexDouble)fromList.get(fromIndexA);
    ComplexDouble t = (ComplexDouble)fromList.get(fromIndexB);
    // Repeated multiplication. For power 3, omega is multiplied in twice more, giving omega^3.
    ComplexDouble omegaToK = omega;
    for(int i = 1; i < power; i++) {
      omegaToK = ComplexDouble.multiply(omegaToK, omega);
    }
    ComplexDouble result;
    if(power == 0) {
      result = ComplexDouble.add(q, t);
    } else {
      result = ComplexDouble.add(q, ComplexDouble.multiply(omegaToK, t));
    }
    // Pads with zeros so a target index can be written before the lower ones. The padding is never
    // shown and is overwritten when those indices are written.
    while(toList.size() <= toIndex) {
      toList.add(new ComplexDouble(0.0, 0.0));
    }
    toList.set(toIndex, result);
    JLabel numLabel = new JLabel(result.displayWith(RcrsvFFT.NUM_FORMATTER, "i", 1e-06));
    numLabel.setPreferredSize(LABEL_PSIZE);
    numLabel.setHorizontalAlignment(JLabel.CENTER);
    numLabel.setBackground(BACKGROUND_COLOR);
    numLabel.setBorder(TBR_BORDER);
    gbc.gridy = 2 * (fromRow + 1);
    gbc.gridx = 2 * toIndex + 2;
    gbc.gridwidth = 1;
    // The number label takes the place of the grey placeholder at the same grid cell, gridx
    // 2*toIndex+2.
    remove((FillerLabel)((ArrayList)fillerLabelTree.get(fromRow + 1)).get(toIndex));
    add(numLabel, gbc);
    ArrowsPanel arrowP = (ArrowsPanel)arrowsPanels.get(fromRow);
    // Each x is the column centre: (index + 0.5) times the pitch, plus one filler width and 2.
    // With a pitch of 100, index 0 gives 50 + 10 + 2 = 62.
    arrowP.addDoubleArrow((int)((fromIndexA + 0.5) * ARROW_FACTOR + FILLER_PSIZE.getWidth() + 2),
        (int)((fromIndexB + 0.5) * ARROW_FACTOR + FILLER_PSIZE.getWidth() + 2),
        (int)((toIndex + 0.5) * ARROW_FACTOR + FILLER_PSIZE.getWidth() + 2));
    return numLabel;
  } 

  /**
   * Copies a value unchanged from row fromRow into row fromRow+1 at toIndex, drawing a single
   * arrow, and returns the new label.
   */
  Component copyValue(int fromRow, int fromIndex, int toIndex) {
    GridBagConstraints gbc = new GridBagConstraints();
    if(fromRow == treeValues.size() - 1) {
      gbc.gridy = 2 * fromRow + 1;
      gbc.gridx = 0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      ArrowsPanel ap = new ArrowsPanel();
      arrowsPanels.add(ap);
      add(ap, gbc);
      gbc.fill = GridBagConstraints.NONE;
      int treeWidth = ((ArrayList)treeValues.get(0)).size();
      int arrayWidth = treeWidth;
      // The array width halves once per row down to the new one. With tree width 8, fromRow 0
      // gives 4, and fromRow 2 gives 1.
      for(int z = 0; z <= fromRow; z++) {
        arrayWidth /= 2;
      }
      if(arrayWidth == 0) { /* the last two rows */
        arrayWidth = 1;
      }
      addFillerLabels((2 * (fromRow + 1)), treeWidth, arrayWidth);
      treeValues.add(new ArrayList());
    }
    ArrayList fromList = (ArrayList)treeValues.get(fromRow);
    ArrayList toList = (ArrayList)treeValues.get(fromRow + 1);
    ComplexDouble value = (ComplexDouble)fromList.get(fromIndex);
    while(toList.size() <= toIndex) {
      toList.add(new ComplexDouble(0.0, 0.0));
    }
    toList.set(toIndex, value);
    JLabel numLabel = new JLabel(value.displayWith(RcrsvFFT.NUM_FORMATTER, "i", 1e-06));
    numLabel.setPreferredSize(LABEL_PSIZE);
    numLabel.setHorizontalAlignment(JLabel.CENTER);
    numLabel.setBackground(BACKGROUND_COLOR);
    numLabel.setBorder(TBR_BORDER);
    gbc.gridy = 2 * (fromRow + 1);
    gbc.gridx = 2 * toIndex + 2;
    gbc.gridwidth = 1;
    remove((FillerLabel)((ArrayList)fillerLabelTree.get(fromRow + 1)).get(toIndex));
    add(numLabel, gbc);
    ArrowsPanel arrowP = (ArrowsPanel)arrowsPanels.get(fromRow);
    arrowP.addArrow((int)((fromIndex + 0.5) * ARROW_FACTOR + FILLER_PSIZE.getWidth() + 2),
        (int)((toIndex + 0.5) * ARROW_FACTOR + FILLER_PSIZE.getWidth() + 2));
    return numLabel;
  } 

  /**
   * Starts a new tree. The call to reset discards every row, so this must come before any
   * addValues or copyValue call.
   */
  void setInitialValues(ComplexDouble[] values) {
    reset();
    // The array width equals the row length, so no separator in row 0 is given an array-boundary
    // border.
    addFillerLabels(0, values.length, values.length);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy = 0;
    ArrayList firstRow = new ArrayList();
    for(int i = 0; i < values.length; i++) {
      gbc.gridx = 2 * i + 2;
      firstRow.add(values[i]);
      JLabel numLabel = new JLabel(values[i].displayWith(RcrsvFFT.NUM_FORMATTER, "i", 1e-06));
      numLabel.setPreferredSize(LABEL_PSIZE);
      numLabel.setHorizontalAlignment(JLabel.CENTER);
      numLabel.setBackground(BACKGROUND_COLOR);
      numLabel.setBorder(TBR_BORDER);
      remove((FillerLabel)((ArrayList)fillerLabelTree.get(0)).get(i));
      add(numLabel, gbc);
    }
    treeValues.add(firstRow);
  }

  /**
   * Clears the components and all three row lists together so their row indices stay aligned.
   */
  void reset() {
    removeAll();
    treeValues.clear();
    fillerLabelTree.clear();
    arrowsPanels.clear();
  }

}
