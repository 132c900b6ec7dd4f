package integration.oddrdrnc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import math.Function;
import math.Polynomial;

public class GraphicsField extends JPanel {

    //Background color for the GraphicsField
    private static final Color graphBackground = Color.white;
    //Color of the axes, ticks and labels
    private static final Color axesColor = Color.darkGray;
    //Font of the axes labels
    private static final Font axesLabelsFont = null;
    //Markers in the point lists: off the graph above, off the graph below, block boundary
    private static final Point2D ABOVE = new Point2D.Double(0, 1),
                                 BELOW = new Point2D.Double(0, -1),
                                 BLOCK = new Point2D.Double(-1, 0);

    //The parent OddRdrNC applet
    private OddRdrNC app;
    //The GraphParameters for this renderer
    private GraphParameters params;
    //The legend for the graphics field
    private Legend legend;
    //Calculated points for graphs
    private ArrayList[] graphPoints;
    //First filled block, used to color the pixel beside each y tick
    private Area correctionArea;
    private Color correctionColor;

    /*********************************NESTED CLASS************************************/
    /*    The legend with all the keys, attached to the side of the graph component.   */
    /********************************NESTED CLASS*************************************/
    static class Legend extends JPanel {

        /******************************NESTED CLASS***************************/
        /* Abstract panel with proper size for drawing the keys in Legend.   */
        /******************************NESTED CLASS***************************/
        abstract static class KeyComponent extends JPanel {

            KeyComponent() {
                setBackground(graphBackground);
                // Each key is a fixed 30 by 14 box. The legend lines are drawn at y 7, the
                // vertical centre of the box.
                setPreferredSize(new Dimension(30, 14));
                setMinimumSize(getPreferredSize());
                setMaximumSize(getPreferredSize());
            }

            public void paintComponent(Graphics graphics) {
                super.paintComponent(graphics);
                Graphics2D g = (Graphics2D) graphics;
                paintKey(g);
            }

            abstract void paintKey(Graphics2D g);
        }

        private Legend() {
            //Give the border 2 pixel vertical padding and 5 horizontal.
            setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
            setBackground(graphBackground);
            setLayout(new GridBagLayout());
            addTitle();
            addRows();
            //Limit the maximum height to the preferred height.
            Dimension pSize = getPreferredSize();
            // The height is capped at the preferred height so a parent layout cannot stretch the
            // legend vertically. The width may still grow.
            setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) pSize.getHeight()));
        }

        private void addRows() {
            //Keys get 2 pixels vertical and 10 pixels right padding.
            Insets keyInsets = new Insets(2, 0, 2, 10), standardInsets = null;
            GridBagConstraints rowGBC = new GridBagConstraints();
            //standard insets stored into variables.
            standardInsets = rowGBC.insets;
            //every row is left aligned
            rowGBC.anchor = GridBagConstraints.WEST;

            //Jump ahead to the next row
            rowGBC.gridy = 2;
            //set insets
            rowGBC.insets = keyInsets;
            add(new KeyComponent() {

                //Draw a line in the function color
                void paintKey(Graphics2D g) {
                    //y is 7 to line up on the center of the key.
                    Line2D fLine = new Line2D.Double(0d, 7d, 30d, 7d);
                    g.setColor(OddRdrNC.fColors[1]);
                    g.draw(fLine);
                }
            }, rowGBC);
            rowGBC.gridx = 1;
            rowGBC.insets = standardInsets;
            add(new JLabel("function"), rowGBC);

            //Jump ahead to the next row
            rowGBC.gridy = 3;
            //Back to column 0
            rowGBC.gridx = 0;
            //Set insets back to the non-standard
            rowGBC.insets = keyInsets;
            add(new KeyComponent() {

                //Draw a line in the interpolant color
                void paintKey(Graphics2D g) {
                    Line2D gLine = new Line2D.Double(0d, 7d, 30d, 7d);
                    g.setColor(OddRdrNC.fColors[0]);
                    g.draw(gLine);
                }
            }, rowGBC);
            rowGBC.gridx = 1;
            rowGBC.insets = standardInsets;
            add(new JLabel("interpolant"), rowGBC);

            //Jump ahead to the next row
            rowGBC.gridy = 4;
            //Back to column 0
            rowGBC.gridx = 0;
            //Set insets back to the non-standard
            rowGBC.insets = keyInsets;
            add(new KeyComponent() {

                //Fill the key in the positive error color
                void paintKey(Graphics2D g) {
                    Rectangle2D posArea = new Rectangle2D.Double(0d, 0d, 30d, 14d);
                    // diffColors is indexed like the high graph in renderBackground: 0 is used
                    // where the interpolant is higher and 1 where the function is higher.
                    g.setColor(OddRdrNC.diffColors[0]);
                    g.fill(posArea);
                }
            }, rowGBC);
            rowGBC.gridx = 1;
            rowGBC.insets = standardInsets;
            add(new JLabel("+ error"), rowGBC);

             //Jump ahead to the next row
            rowGBC.gridy = 5;
            //Back to column 0
            rowGBC.gridx = 0;
            //Set insets back to the non-standard
            rowGBC.insets = keyInsets;
            add(new KeyComponent() {

                //Fill the key in the negative error color
                void paintKey(Graphics2D g) {
                    Rectangle2D negArea = new Rectangle2D.Double(0d, 0d, 30d, 14d);
                    g.setColor(OddRdrNC.diffColors[1]);
                    g.fill(negArea);
                }
            }, rowGBC);
            rowGBC.gridx = 1;
            rowGBC.insets = standardInsets;
            add(new JLabel("- error"), rowGBC);
        }

        /**
         * Title is "Legend" and centered above all the key JLabels.
         */
        private void addTitle() {
            //Title spans both columns
            GridBagConstraints titleGBC = new GridBagConstraints();
            titleGBC.gridwidth = 2;
            //Centered is the default for these constraints.
            JLabel titleLabel = new JLabel("Legend");
            add(titleLabel, titleGBC);

            //Vertical space below the title.
            //Jump to next row down.
            titleGBC.gridy = 1;
            // This is a fixed 5 pixel gap below the title. It is placed in its own row so that the
            // key rows start at gridy 2.
            add(Box.createRigidArea(new Dimension(0, 5)), titleGBC);
        }
    }

    /******************************NESTED CLASS***************************/
    /* An axis label: its text layout and its value.                      */
    /******************************NESTED CLASS***************************/
    private static class Label {

        private TextLayout layout;
        private double value;
    }

    /**************************CONSTRUCTOR************************************/
    /*Constructs a GraphicsField component with the given parent applet.*/
    /*************************CONSTRUCTOR********************************/
    GraphicsField(OddRdrNC applet) {
        this.setOpaque(true);
        // There are two bevels inside a 5 pixel empty border. getInsets in paintComponent covers
        // all of them.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createBevelBorder(BevelBorder.LOWERED))));
        this.app = applet;
        // These are the initial ranges and label settings used until other parameters are
        // supplied.
        params = new GraphParameters(-10, 10, 5, -5, 10, 5, -1d, 1d, -1d, 1d);
        legend = new Legend();
    }

    /***********************PRIVATE METHOD AND MEMBER******************************/
    /*Generates points for graph based on params, with graph width and height given*/
    /********************PRIVATE METHOD AND MEMBERS*********************************/
    private void calculatePoints(double width, double height) {
        //allow only integer screen points
        height = (int) height + 0.5;
        width = (int) width + 0.5;
        //one calculated point per pixel column
        double xDrawStep = 1d,
                xScale, yScale, drawX, drawY, xVal, yVal, lastYVal;
        int drawSteps = (int) ((width - 0.5) / xDrawStep);
        //one real point per drawable pixel
        xScale = (params.xMax - params.xMin) / (width - 0.5);
        //screen y grows downward, so the y scale is negative
        yScale = -1d * (height - 0.5) / (params.yMax - params.yMin);
        Function[] fnctns = app.getFunctions();

        ArrayList blockPoints;
        blockPoints = new ArrayList();
        ListIterator bpi;
        Double blockPoint;
        //Block boundaries are evenly spaced across the x range.
        int deg = ((Polynomial) fnctns[1]).getDegree();
        if (deg > 1) {
            deg -= 2;
        }
        for (int k = 0; k < deg; k++) {
            blockPoints.add(new Double(params.xMin + ((k + 1) * (params.xMax - params.xMin) / (deg + 1))));
        }
        graphPoints = new ArrayList[fnctns.length];
        for (int i = 0; i < fnctns.length; i++) {
            bpi = blockPoints.listIterator();
            blockPoint = (Double) bpi.next();
            graphPoints[i] = new ArrayList();
            // A value exactly on yMin or yMax counts as on the graph.
            lastYVal = fnctns[i].eval(params.xMin);
            //first point: on the graph, or marked as above or below it
            if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
                graphPoints[i].add(new Point2D.Float(0f, (float) (height + yScale * (lastYVal - params.yMin))));
            } else if (lastYVal < params.yMin) {
                graphPoints[i].add(BELOW);
            } else {
                graphPoints[i].add(ABOVE);
            }
            for (int step = 1; step <= drawSteps; step++) {
                drawX = step * xDrawStep;
                xVal = params.xMin + drawX * xScale;
                yVal = fnctns[i].eval(xVal);
                // Both lists take their boundaries from the same blockPoints and the same pixel
                // steps. So each list gets a BLOCK marker at the same step, which renderBackground
                // relies on when it walks the two lists in step.
                if (xVal > blockPoint) {
                    Point2D lastPoint = (Point2D) graphPoints[i].get(graphPoints[i].size() - 1);
                    //Mark the block boundary, followed by its x position.
                    graphPoints[i].add(BLOCK);
                    // The boundary's pixel x follows the BLOCK marker as a Double, not a Point2D.
                    // renderBackground reads and removes it, and the BLOCK marker too, so it must
                    // run before renderGraphs, which casts every entry to Point2D.
                    graphPoints[i].add(new Double((step - 1) * xDrawStep));
                    //repeat an off-graph marker so the next block also starts off the graph
                    if (lastPoint == ABOVE || lastPoint == BELOW) {
                        graphPoints[i].add(lastPoint);
                    }
                    if (bpi.hasNext()) {
                        blockPoint = (Double) bpi.next();
                    } else {
                        //no more block boundaries
                        blockPoint = new Double(Double.MAX_VALUE);
                    }
                }
                drawY = height + yScale * (yVal - params.yMin);
                if (yVal >= params.yMin && yVal <= params.yMax) {
                    if (lastYVal > params.yMax) {
                        //entering from above: crossing point on the top edge
                        graphPoints[i].add(new Point2D.Float(
                                (float) (drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))), (float) (0d)));
                    } else if (lastYVal < params.yMin) {
                        //entering from below: crossing point on the bottom edge
                        graphPoints[i].add(new Point2D.Float(
                                (float) (drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))), (float) height));
                    }
                    graphPoints[i].add(new Point2D.Float((float) drawX, (float) (drawY)));
                } else if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
                    //leaving the graph
                    if (yVal > params.yMax) {
                        //crossing point on the top edge
                        graphPoints[i].add(new Point2D.Float(
                                (float) (drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))), (float) (0d)));
                        graphPoints[i].add(ABOVE);
                    } else {
                        graphPoints[i].add(new Point2D.Float(
                                (float) (drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))), (float) height));
                        graphPoints[i].add(BELOW);
                    }
                } else if (lastYVal < params.yMin && yVal > params.yMax) {
                    //last function value and next function value below and above extremes respectively.
                    graphPoints[i].add(new Point2D.Float(
                            (float) (drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))), (float) height));
                    graphPoints[i].add(new Point2D.Float(
                            (float) (drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))), (float) (0d)));
                    graphPoints[i].add(ABOVE);
                } else if (lastYVal > params.yMax && yVal < params.yMin) {
                    //last function value and next function value above and below extremes respectively.
                    graphPoints[i].add(new Point2D.Float(
                            (float) (drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))), (float) (0d)));
                    graphPoints[i].add(new Point2D.Float(
                            (float) (drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))), (float) height));
                    graphPoints[i].add(BELOW);
                }
                // Each step's test depends on the previous value, which is why it is carried
                // across block boundaries too.
                lastYVal = yVal;
            }
        }
    }

    /************************PACKAGE ACCESSIBLE METHOD*************************/
    /*Returns the reference to the GraphicsField object's Legend component*/
    /************************PACKAGE ACCESSIBLE METHOD*************************/
    Legend getLegend() {
        return legend;
    }

    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g;
        Rectangle2D backgroundR;
        Color saveC;
        Font saveF;
        AffineTransform saveT;

        g = (Graphics2D) graphics;
        saveC = g.getColor();
        saveF = g.getFont();
        saveT = g.getTransform();

        //The width and size of drawable area of the component.
        int drawWidth, drawHeight;
        //Margins around the graph and the size of the graph itself.
        double leftWidth, rightWidth, topHeight, bottomHeight, xDrawRange, yDrawRange;

        Insets borderInsets = getInsets();
        //Account for the borders in the origin
        g.translate(borderInsets.left, borderInsets.top);
        // This is the component's size with the border insets removed. Drawing starts at the
        // translated origin inside the border.
        drawWidth = this.getSize().width - (borderInsets.left + borderInsets.right);
        drawHeight = this.getSize().height - (borderInsets.top + borderInsets.bottom);
        backgroundR = new Rectangle2D.Double(0, 0, (double) drawWidth, (double) drawHeight);
        g.setColor(graphBackground);
        g.fill(backgroundR);
        /*Label the axes*/
        if (axesLabelsFont != null) {
            g.setFont(axesLabelsFont);
        }
        //Label values are kept in tenths.
        //Find first yLabel
        int yLabelVal = 0;
        while (yLabelVal > params.yLabelMin) {
            yLabelVal -= params.yLabelStep;
        }
        while (yLabelVal < params.yLabelMin) {
            yLabelVal += params.yLabelStep;
        }
        Label yLabel;
        Label xLabel;
        String yLabelText;
        String xLabelText;
        AttributedString yAttStr;
        AttributedString xAttStr;
        ArrayList yLabels;
        yLabels = new ArrayList();
        yLabel = null;
        while (yLabelVal <= params.yLabelMax) {
            yLabel = new Label();
            yLabelText = "";
            //Write the value in tenths as a decimal with one digit after the point.
            if (yLabelVal < 0) {
                yLabelText = "-" + String.valueOf(-1 * yLabelVal / 10) + "."
                        + String.valueOf(-1 * yLabelVal % 10);
            } else {
                yLabelText = String.valueOf(yLabelVal / 10) + "."
                        + String.valueOf(yLabelVal % 10);
            }
            yAttStr = new AttributedString(yLabelText, g.getFont().getAttributes());
            yLabel.layout = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            yLabel.value = (double)yLabelVal / 10;
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        }

        topHeight = 0d;
        //room for half of the top label
        if (yLabel != null) {
            // getBounds().getY() is negative (the ascent above the baseline), so this reserves 4
            // pixels plus half the height of the top label.
            topHeight = 4 - yLabel.layout.getBounds().getY() / 2d;
        }

        leftWidth = 0d;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            //visible advance is screen space each label takes
            if (leftWidth < yLabel.layout.getVisibleAdvance()) {
                leftWidth = yLabel.layout.getVisibleAdvance();
            }
        }
        //Widest label plus six points pad.
        leftWidth += 6d;


        //Find first x label
        int xLabelVal = 0;
        while (xLabelVal > params.xLabelMin) {
            xLabelVal -= params.xLabelStep;
        }
        while (xLabelVal < params.xLabelMin) {
            xLabelVal += params.xLabelStep;
        }
        ArrayList xLabels;
        xLabels = new ArrayList();
        xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            xLabel = new Label();
            xLabelText = "";
            if (xLabelVal < 0) {
                xLabelText = "-" + String.valueOf(-1 * xLabelVal / 10) + "."
                        + String.valueOf(-1 * xLabelVal % 10);
            } else {
                xLabelText = String.valueOf(xLabelVal / 10) + "."
                        + String.valueOf(xLabelVal % 10);
            }
            xAttStr = new AttributedString(xLabelText, g.getFont().getAttributes());
            xLabel.layout = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = (double)xLabelVal / 10;
            
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        }
        rightWidth = 0d;
        if (xLabel != null) {
            //room for half of the last label, plus padding
            rightWidth = 3 + (xLabel.layout.getBounds().getWidth() / 2d);
        }

        bottomHeight = 0d;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (bottomHeight < xLabel.layout.getBounds().getHeight()) {
                bottomHeight = xLabel.layout.getBounds().getHeight();
            }
        }
        bottomHeight += 6d;

        //Round the margins down to whole pixels.
        topHeight = (int) topHeight;
        bottomHeight = (int) bottomHeight;
        leftWidth = (int) leftWidth;
        rightWidth = (int) rightWidth;

        /*Draw the graph portion*/
        //Range of the actual graphing square:
        xDrawRange = (drawWidth - 1) - leftWidth - rightWidth;
        yDrawRange = (drawHeight - 1) - topHeight - bottomHeight;
        //origin at the top left of the actual graph
        g.translate(leftWidth, topHeight);

        // Order matters: calculatePoints builds the lists, renderBackground strips the BLOCK
        // markers and boundary Doubles from them and sets correctionArea, and only then can the
        // tick loop and renderGraphs use them.
        calculatePoints(xDrawRange, yDrawRange);
        renderBackground(g, xDrawRange, yDrawRange);

        //undo translation after rendering background.
        g.translate(-1 * leftWidth, -1 * topHeight);

        g.setColor(axesColor);
        //The axes:
        Line2D yAxisLine = new Line2D.Double(leftWidth, topHeight, leftWidth,
                topHeight + yDrawRange);
        g.draw(yAxisLine);

        Line2D yTick;
        Line2D yTickCorrection;
        yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            //Java drawing is from the top left, so yMax is at zero offset.
            double vCenter = topHeight + ((params.yMax - yLabel.value) / (params.yMax - params.yMin)) * yDrawRange + 0.5;
            yLabel.layout.draw(g, (float) ((leftWidth - yLabel.layout.getVisibleAdvance()) - 3d),
                    (float) (vCenter - yLabel.layout.getBounds().getY() / 2d));
            yTick = new Line2D.Double(leftWidth + 1d, vCenter, leftWidth + 4d, vCenter);
            g.draw(yTick);

            //Color the pixel after the tick like the fill beneath it.
            if(correctionArea.contains(5d, vCenter -topHeight +1d)){
                g.setColor(correctionColor);
            }
            else{
                g.setColor(graphBackground);
            }
            yTickCorrection = new Line2D.Double(leftWidth + 5d, vCenter, leftWidth + 5d, vCenter);
            g.draw(yTickCorrection);
            g.setColor(axesColor);
        }

        Line2D xAxisLine = new Line2D.Double(leftWidth + 1d, topHeight + yDrawRange, leftWidth + xDrawRange,
                topHeight + yDrawRange);
        g.draw(xAxisLine);

        Line2D xTick;
        xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            double hCenter = leftWidth + ((xLabel.value - params.xMin) / (params.xMax - params.xMin)) * xDrawRange + 0.5;
            // Subtracting the bounds' x takes out the layout's left side bearing, so the visible
            // glyphs are centred on the tick.
            xLabel.layout.draw(g, (float) (hCenter - xLabel.layout.getBounds().getWidth() / 2d - xLabel.layout.getBounds().getX()),
                    (float) ((topHeight + yDrawRange + 3d) - (xLabel.layout.getBounds().getY() - 1d)));
            xTick = new Line2D.Double(hCenter, topHeight + yDrawRange - 4d, hCenter, topHeight + yDrawRange);
            g.draw(xTick);
        }

        //The graphs themselves

        //translate to draw renderGraphs
        g.translate(leftWidth, topHeight);

        //No point calculating again here.
        renderGraphs(g, xDrawRange, yDrawRange);

        //Erase the column just right of the graph.
            g.setColor(graphBackground);
            // This column lies just past the right end of the graph. Repainting it in the
            // background colour removes whatever the fills and strokes left there.
            Line2D rhsCorrection = new Line2D.Double(xDrawRange+1d,0d,xDrawRange+1d,yDrawRange);
            g.draw(rhsCorrection);
            
            //restore the saved graphics state
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
    }

    //Fills the area between the two graphs, block by block, in the color of the higher graph.
    private void renderBackground(Graphics2D g, double width, double height) {
        //allow only integer screen values for points
        height = (int) height + 0.5;
        width = (int) width + 0.5;


        correctionArea = new Area();
        correctionColor = graphBackground;

        int highList, indices[], deg;
        double polyVal, interpVal;
        //Decide which graph is higher in the first block by comparing
        //both functions in the middle of that block.
        highList = 0;
        deg = ((Polynomial) app.getFunctions()[1]).getDegree();
        if (deg > 1) {
            deg -= 2;
        }
        // The first block's high graph is decided by comparing the two functions at xMin plus
        // range / (2 * deg + 1). For deg 2, that is one fifth of the way along.
        polyVal = app.getFunctions()[1].eval(params.xMin + (params.xMax - params.xMin) / ((2 * deg + 1)));
        interpVal = app.getFunctions()[0].eval(params.xMin + (params.xMax - params.xMin) / ((2 * deg + 1)));
        // A tie leaves the interpolant (list 0) as the high graph.
        if (polyVal > interpVal) {
            highList = 1;
        }
        ListIterator itrs[] = new ListIterator[2];
        itrs[0] = graphPoints[0].listIterator();
        itrs[1] = graphPoints[1].listIterator();
        //Index of the first point of the current block in each list
        indices = new int[2];
            indices[0] = 0;
            indices[1] = 0;

        double minHigh, minLow, maxHigh, maxLow, blockWidth, blockZero;
        blockZero = 0d;
        // Starting at -1 makes the first block's left end 0. Every later block starts one pixel
        // after the previous boundary.
        blockWidth = -1d;
        while (itrs[0].hasNext()) {
            Point2D highPoint, lowPoint;
            //advance both lists past the next BLOCK marker or to their end
            while (itrs[0].hasNext() && itrs[0].next() != BLOCK);
            while (itrs[1].hasNext() && itrs[1].next() != BLOCK);
            Area block = new Area();
            //(inclusive) left end of each block
            blockZero = blockWidth + 1;
            if (itrs[0].hasNext()) {
                //read and remove the boundary's x position from both lists
                blockWidth = (Double) itrs[0].next();
                itrs[0].remove();
                // The other list holds its boundary Double at the same place, so it is dropped
                // without being read.
                itrs[1].next();
                itrs[1].remove();
            } else {
                //the last block ends at the right edge
                blockWidth = width;
            }

            ListIterator highItr = graphPoints[highList].listIterator(indices[highList]);
            // This is the index of the next block's first entry. It is decremented below to
            // exclude the BLOCK marker when one exists.
            int highStop = itrs[highList].nextIndex();
            highPoint = (Point2D) highItr.next();
            ListIterator lowItr = graphPoints[(highList + 1) % 2].listIterator(indices[(highList + 1) % 2]);
            int lowStop = itrs[(highList + 1) % 2].nextIndex();
            lowPoint = null;
            //stop before the BLOCK marker
            if (itrs[highList].hasNext()) {
                highStop--;
                lowStop--;
            }

            //back up
            if (highPoint == ABOVE) {
                // If the block opens above the graph, the ABOVE entry is stepped back over, so the
                // first stretch starts on the top edge.
                highItr.previous();
            }
            //left end of the first visible stretch of the high graph
            if (highPoint == BELOW) {
                if (highItr.nextIndex() >= highStop) {
                    minHigh = blockWidth;
                } else {
                    // After a leading BELOW, the next entry is where the high graph enters from
                    // the bottom edge.
                    highPoint = (Point2D) graphPoints[highList].get(indices[highList] + 1);
                    minHigh = highPoint.getX();
                }
            } else {
                minHigh = blockZero;
            }
            // Each pass handles one visible stretch of the high graph, from minHigh to maxHigh.
            // The area under it and above the low graph is then built from one or more closed
            // sub-paths.
            while (highItr.nextIndex() < highStop) {
                highPoint = (Point2D) highItr.next();
                //skip ahead to the end of the current visible stretch of the high graph
                if (highPoint != BELOW && highItr.nextIndex() < highStop) {
                    continue;
                }


                if (highItr.nextIndex() >= highStop && highPoint != BELOW) {
                    //stretch reaches the end of the block
                    maxHigh = blockWidth;
                } else {
                    //stretch ends at the point before the BELOW marker
                    highItr.previous();
                    highPoint = (Point2D) highItr.previous();
                    maxHigh =  highPoint.getX();
                    highItr.next();
                    highItr.next();
                }

                boolean newHighBlock;
                newHighBlock = false;

                while (true) {
                    if (lowItr.nextIndex() < lowStop) {
                        lowPoint = (Point2D) lowItr.next();
                    } else {
                        //end of lower points list
                        break;
                    }
                    //skip an ABOVE marker
                    if (lowPoint == ABOVE) {
                        if (lowItr.nextIndex() >= lowStop) {
                            break;
                        } else {
                            lowPoint = (Point2D) lowItr.next();
                        }
                    }
                    GeneralPath subBlock;
                    subBlock = new GeneralPath();
                    // If the low graph is below the visible range, the region's floor is the
                    // bottom edge from minHigh.
                    if (lowPoint == BELOW) {
                        //low graph starts below the graph: begin on the bottom edge
                        subBlock.moveTo((float) minHigh, (float) height);
                        minLow = minHigh;
                        lowItr.previous();
                    } else {
                        subBlock.moveTo((float) lowPoint.getX(), (float) lowPoint.getY());
                        minLow = lowPoint.getX();
                    }
                    maxLow = minLow;

                    //trace the low graph left to right
                    while (lowItr.nextIndex() < lowStop) {
                        lowPoint = (Point2D) lowItr.next();
                        if (lowPoint == BELOW) {
                            //end of low list
                            if (lowItr.nextIndex() >= lowStop) {
                                maxLow = maxHigh;
                                // newHighBlock ends this high stretch's sub-blocks, and the
                                // remaining low points are used for the next stretch.
                                newHighBlock = true;
                                subBlock.lineTo((float) maxHigh, (float) height);
                                break;
                            } else {
                                lowPoint = (Point2D) lowItr.next();
                                if (lowPoint.getX() <= maxHigh) {
                                    subBlock.lineTo((float) lowPoint.getX(), (float) lowPoint.getY());
                                } else {
                                    //low graph returns after the high stretch ends
                                    maxLow = maxHigh;
                                    newHighBlock = true;
                                    lowItr.previous();
                                    break;
                                }
                            }
                        } else if (lowPoint == ABOVE) {
                            //low graph leaves over the top: sub block ends at its last point
                            lowItr.previous();
                            lowPoint = (Point2D) lowItr.previous();
                            lowItr.next();
                            maxLow = lowPoint.getX();
                            break;
                        } else {
                            subBlock.lineTo((float) lowPoint.getX(), (float) lowPoint.getY());
                            // Reaching the block's end with the low graph still visible closes the
                            // region at the end of the high stretch.
                            if(lowItr.nextIndex()>=lowStop){
                                maxLow = maxHigh;
                            }
                        }
                    }

                    //trace the high graph back from right to left
                    ListIterator subHighItr = graphPoints[highList].listIterator(highItr.nextIndex());
                    highPoint = (Point2D) subHighItr.previous();
                    //close over the top right corner when the high graph is above there
                    if (highPoint == ABOVE && maxLow == maxHigh && maxHigh == blockWidth) {
                        subBlock.lineTo((float) blockWidth, (float) (0d));
                    }
                    else {
                        subHighItr.next();
                    }
                    while (subHighItr.previousIndex() >= indices[highList]) {
                        highPoint = (Point2D) subHighItr.previous();
                        if(highPoint == BELOW || highPoint == ABOVE){
                            continue;
                        }
                        else if (highPoint.getX() < minLow) {
                            break;
                        } else if(highPoint.getX()>maxLow){
                            continue;
                        } else {
                            subBlock.lineTo((float) highPoint.getX(), (float) highPoint.getY());
                        }
                    }
                    //close over the top left corner when the high graph is above there
                    if(highPoint == ABOVE && minHigh ==minLow && minHigh == blockZero){
                        subBlock.lineTo((float)blockZero,(float)(0d));
                    }
                    
                    //sub block complete
                    subBlock.closePath();
                    block.add(new Area(subBlock));
                    if(newHighBlock){
                        //leave the current low point for the next high stretch
                       lowItr.previous(); 
                       break; 
                    }
                }

                //the next high stretch starts at the next high point, or at the block end
                minHigh = blockWidth;
                if (highItr.nextIndex() < highStop) {
                    highPoint = (Point2D) highItr.next();
                    minHigh = highPoint.getX();
                    highItr.previous();
                }
            }

            g.setColor(OddRdrNC.diffColors[highList]);
            // The outline is drawn as well as filled, so the edge pixels of the region are covered
            // too.
            g.draw(block);
            g.fill(block);
            // Only the first block at least 5 pixels wide is kept, so the tick correction at
            // column 5 lies within it.
            if (correctionArea.isEmpty() && blockWidth >= 5d) {
                correctionArea = block;
                correctionColor = OddRdrNC.diffColors[highList];
            }

            //remove the BLOCK marker, and a repeated off-graph marker before it, from both lists
            if (itrs[0].hasNext()) {
                itrs[0].previous();
                Point2D last = (Point2D) itrs[0].previous();
                if (last == ABOVE || last == BELOW) {
                    itrs[0].remove();
                } else {
                    itrs[0].next();
                }
                itrs[0].next();
                itrs[0].remove();
            }
            if (itrs[1].hasNext()) {
                itrs[1].previous();
                Point2D last = (Point2D) itrs[1].previous();
                if (last == ABOVE || last == BELOW) {
                    itrs[1].remove();
                } else {
                    itrs[1].next();
                }
                itrs[1].next();
                itrs[1].remove();
            }

            //the graphs cross at each block boundary
            highList = (highList + 1) % 2;
            // The starting indices are read after the removals, so they point at the next block's
            // first entry in the shortened lists.
            indices[0] = itrs[0].nextIndex();
            indices[1] = itrs[1].nextIndex();


        }
    }

    private void renderGraphs(Graphics2D g, double width, double height) {
        //only integer points.
        height = (int) height + 0.5;
        width = (int) width + 0.5;
        
        GeneralPath graph;

        boolean move;
        for (int i = 0; i < graphPoints.length; i++) {
            // The capacity hint is about one segment per pixel column plus a few extra for the
            // edge crossings.
            graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, (int) (width + 3));
            move = true;
            ListIterator gpi = graphPoints[i].listIterator();
            while (gpi.hasNext()) {
                Point2D nextPoint = (Point2D) gpi.next();
                // An off-graph marker breaks the path, so the next visible point starts a new
                // subpath instead of drawing a line across the gap.
                if (nextPoint == ABOVE || nextPoint == BELOW) {
                    move = true;
                } else {
                    if (move) {
                        graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
                        move = false;
                    } else {
                        graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
                    }
                }
            }

            //render the graph
            g.setColor(OddRdrNC.fColors[i]);
            g.draw(graph);
        }
    }

}
