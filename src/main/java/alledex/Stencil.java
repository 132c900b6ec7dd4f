package alledex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * This class creates a panel to depict a stencil configuration to convey the
 * interaction between data points for a particular mesh at a particular time
 * step.
 * 
 * <p>Three different stencil visualization types are currently supported:<br>
 * <ul>
 * <li>Standard - a mesh with orthogonal lines between points within independent
 *     columns and only orthogonal lines between the least recent row of points
 *     and the second-to-least recent row of points between directly-dependent
 *     columns.
 * <li>None - a mesh with nothing but points, since no points depend on each
 *     other.
 * <li>Lax-Friedrichs - a mesh in which least recent points only interact with
 *     neighboring points on the second-to-least recent row of points via lines
 *     at fixed angles.
 * </ul>
 * 
 * The status of updating the mesh for the next time interval is <em>not</em>
 * reflected in the visualization of the stencil. In other words, the points
 * displayed correspond to points whose data already exists, not to points which
 * are being calculated. Row number increments correspond to time step
 * increments. For each column, the kinds of data dependencies associated with
 * its points depend on the stencil type and are summarized as follows:<br>
 * <ul>
 * <li>Standard - a dependency on all points in independent columns and
 *     orthogonal lines between rows for directly-dependent columns.
 * <li>None - no dependencies on any other points.
 * <li>Lax-Friedrichs - a fixed dependence on the neighboring points in the
 *     second-to-least recent row.
 * </ul>
 * All of the above are displayed with lines emanating from the lower point.
 */

public class Stencil extends JPanel
{
    /**
     * The supported stencil types - STANDARD corresponds to each point
     * depending on the other points in the stencil as defined by the user,
     * NONE corresponds to each point depending on no other points, and
     * <code>LAX_FRIEDRICHS</code> corresponds to each point dependent on
     * neighboring points to simulate the Lax-Friedrichs numerical method.
     * Column and row indexing increases in a left-to-right and top-to-bottom
     * order, respectively.
     */         
    public static final byte STANDARD = 0, NONE = 1, LAX_FRIEDRICHS = 2;
    
    /*
     * The following constants control the display properties of the components
     * of the panel:
     * BACKGROUND_COLOR - color of the background.
     * COMPUTED_COLOR - color of the points in the newest row (the row, of the
     *   stencil, which is currently being computed during the next time step
     *   and has associated computational lines emanating from the points.)
     * DEPENDENT_COLOR - color of the points which are interdependent with
     *   the newest row (the other rows, of the stencil) and have associated
     *   computational lines emanating from the points.
     * INDEPENDENT_COLOR - color of the points of the non-dependent columns.
     * CONNECTIONS_COLOR - color of the lines between rows representing
     *   computational dependence between points.
     */
    private static final Color BACKGROUND_COLOR = Color.white,
    	COMPUTED_COLOR = Color.red, DEPENDENT_COLOR = Color.blue,
    	INDEPENDENT_COLOR = Color.black, CONNECTIONS_COLOR = Color.black;
    
    /*
     * Column of stencil corresponding to point which can be directly calculated
     * using other points for which data exists.
     */
    private int computeColumn;
    
    /*
     * 2-D array of values specifying whether or not the point at the associated
     * row and column index (increasing top-to-bottom and left-to-right
     * respectively) is dependent on all other points in the sampling grid, as
     * specified by user.
     */
    private boolean[][] pointDependence;
    
    /*
     * The current visualization type for the stencil. For the possible
     * values and their connections to internal configurations of the stencil,
     * see <code>STANDARD</code>, <code>NONE</code>, and <code>LAX_FRIEDRICHS
     * </code>.
     */
    private byte stencilType;
    
    /*
     * Minimum and preferred sizes of the panel, if they are not set by the
     * user. Minimum size is set to display the stencil properly with
     * computation lines for all rows, so that the points are separated by at
     * least one pixel and no lines overlap. Preferred size is set to show the
     * stencil finely, with 25 pixels separating each point based on a square
     * pattern.
     */
    private Dimension minimumSize, preferredSize;

    /**
     * Constructs a panel which can be used to visualize a particular stencil
     * configuration with at least two rows and columns. The
     * default stencil type for the panel is <code>STANDARD</code>, and the
     * compute column is set to the central column of the stencil.
     * 
     * @param stencilRows the number of rows in the stencil, or equivalently the
     * number of rows which one time step is dependent on other rows on. At
     * least two rows must be used.
     * @param stencilColumns the number of columns, or sample locations along
     * the mesh, for each row of the stencil. At least two columns are required.
     * @throws IllegalArgumentException if <code>stencilRows</code> or
     * <code>stencilColumns</code> is less than <code>2</code>.
     */
    public Stencil(int stencilRows, int stencilColumns)
    {
        // Picks the middle column, rounding down for even counts: 5 columns gives column 2, 4
        // columns gives column 1.
        this(stencilRows, stencilColumns, (stencilColumns - 1) / 2);
    }
    
    /**
     * Constructs a panel which can be used to visualize a particular stencil
     * configuration. The default stencil type for the panel is
     * <code>STANDARD</code>, and default point dependencies for all
     * non-computational columns and computational column are on non-computed
     * columns and on the currently predictable points in the computational
     * column, respectively.
     * 
     * @param stencilRows the number of rows in the stencil, or equivalently the
     * number of rows which one time step is dependent on other rows on. At
     * least two rows must be used.
     * @param stencilColumns the number of columns, or sample locations along
     * the mesh, for each row of the stencil. At least two columns are required.
     * @param computeColumn   the column index indicating the column which is to
     * be computed. Column indices range from <tt>0</tt> to
     * <tt>stencilColumns - 1</tt>, inclusive.
     * @throws IllegalArgumentException if <code>stencilRows</code> or
     * <code>stencilColumns</code> is less than <code>2</code> or if
     * <code>computeColumn</code> is outside of the valid range of column
     * indices.
     */
    public Stencil(int stencilRows, int stencilColumns, int computeColumn)
    {
        // At least two rows and columns keep the spacing divisors (rows - 1) and (columns - 1) in
        // paintComponent above zero, and guarantee that row 1 exists for the default marks.
        if (stencilRows < 2)
            throw new IllegalArgumentException("There must be at least two " +
            		"rows");
        if (stencilColumns < 2)
        	throw new IllegalArgumentException("There must be at least two " +
            		"columns");
        if (computeColumn < 0 || computeColumn >= stencilColumns)
            throw new IllegalArgumentException("Compute column is outside " +
            		"available range of columns");
        
        // Initialize configuration.
        this.computeColumn = computeColumn;
        // Every row has stencilColumns entries; paintComponent and setComputeColumn read the
        // column count from row 0.
        pointDependence = new boolean[stencilRows][stencilColumns];
        for (int row = 0; row < stencilRows; row++)
            for (int column = 0; column < stencilColumns; column++)
                setDependence(row, column, false);
        // Rows 0 and 1 of the compute column start dependent, which draws the vertical line with
        // its arrow between them. The type is still the default 0 (STANDARD) here, so
        // setDependence accepts these calls.
        setDependence(0, this.computeColumn, true);
        setDependence(1, this.computeColumn, true);
        stencilType = STANDARD;
        
        // Set default sizes for the panel.
        minimumSize = new Dimension(13 + 12 * (stencilColumns - 1), 13 + 14 *
        		(stencilRows - 1));
        // With 25 pixels between points, a 3 by 3 stencil asks for 13 + 25 * 2 = 63 pixels in each
        // direction.
        preferredSize = new Dimension(13 + 25 * (stencilColumns - 1), 13 +
        		25 * (stencilRows - 1));
    }
    
    /**
     * Returns the column number corresponding to the column of points of the
     * stencil which can be directly calculated from previously-calculated
     * neighboring points. This column is interdependent with the least recent
     * row. All columns are indexed starting at <code>0</code> for the leftmost
     * column.
     * 
     * @return the center column index.
     */
    public int getComputeColumn()
    {
        return computeColumn;
    }
    
    /**
    * Returns whether or not the particular point of the stencil has a
    * dependence on earlier neighboring grid points other than those in the
    * same column. Standard stencils support dependencies from each point in 
    * an independent column as well as dependencies from adjacent points in the
    * second-to-least recent row for the compute column. If unspecified, the
    * only dependent points are the points of the top two rows of the compute
    * column.
    * 
    * @param row the row index of the point to check its neighborhood dependence.
    * Row indices range from <tt>0</tt> to the number of rows <tt>- 1</tt>,
    * inclusive, and are counted starting from the top of the panel.
    * @param column the column index of the point to check its neighborhood
    * dependence. Column indices range from <tt>0</tt> to the number of columns
    * <tt>- 1</tt>, inclusive, and are counted starting from the left of the panel.
    * @return a boolean set to <code>true</code> if and only if the point at
    * <code>(row, column)</code> is dependent on a grid point other than in the
    * same column, where valid column and row indices are taken to be in the
    * range of the panel.
    * @throws ArrayIndexOutOfBoundsException if either <code>row</code> or
    * <code>column</code> is outside of the valid range of indices for the
    * underlying panel.
    */    
    public boolean getDependence(int row, int column)
    {
        return pointDependence[row][column];
    }
    
    /**
     * Returns the color used to fill the point of the stencil located at a
     * parcular row and column. If the point is dependent, then the dependent
     * point in the top row of the compute column is drawn in a particular
     * color, while other dependent points are drawn with a second color.
     * Otherwise, if the point does not have a dependence on other points, a
     * third color is used.
     * 
     * <p>Inherited classes which use the lower points of a column as being also
     * interdependent may have to override the method in order to display
     * correctly.
     * 
     * @param row the row at which the point is located. The top row is valued
     * at <code>0</code>.
     * @param column the column at which the point is located. The leftmost
     * column is valued at <code>0</code>.
     * @return the Color associated with filling in the point at the particular
     * row and column.
     */
    protected Color getFillColor(int row, int column)
    {
    	// Only the dependent top point of the compute column gets the computed colour; all other
    	// dependent points get the dependent colour.
    	if (getDependence(row, column))
	        if (column == computeColumn && row == 0)
	            return COMPUTED_COLOR;
	        else
	            return DEPENDENT_COLOR;
    	else
    		return INDEPENDENT_COLOR;
    }
    
    /**
     * Returns the minimum size necessary for the control panel.
     * 
     * @return the minimum size which will allow the panel to display without
     * overlapping computation lines.
     */
    public Dimension getMinimumSize()
    {
        // A size set through setMinimumSize takes precedence over the size computed in the
        // constructor.
        if (isMinimumSizeSet())
            return super.getMinimumSize();
        else
            return minimumSize;
    }
    
    /**
     * Returns the color used to draw the outline of the point of the stencil
     * located at a particular row and column. If the point is dependent, then
     * the dependent point in the top row of the compute column is drawn in a
     * particular color, while other dependent points are drawn with a second
     * color. Otherwise, if the point does not have a dependence on other
     * points, a third color is used.
     * 
     * <p>Inherited classes which use the lower points of a column as being also
     * interdependent may have to override the method in order to display
     * correctly.
     * 
     * @param row the row at which the point is located. The top row is valued
     * at <code>0</code>.
     * @param column the column at which the point is located. The leftmost
     * column is valued at <code>0</code>.
     * @return the Color associated with drawing the outline of the point at the
     * particular row and column.
     */
    protected Color getOutlineColor(int row, int column)
    {
    	if (getDependence(row, column))
	        if (column == computeColumn && row == 0)
	            return COMPUTED_COLOR;
	        else
	            return DEPENDENT_COLOR;
    	else
    		return INDEPENDENT_COLOR;
    }
    
    /**
     * Returns the preferred size of the control panel.
     * 
     * @return the preferred size for the panel based on a line-square method
     * pattern for column point separations of <tt>25</tt> pixels.
     */
    public Dimension getPreferredSize()
    {
        // As with the minimum size, a size set explicitly takes precedence over the computed one.
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        else
            return preferredSize;
    }
    
    /**
     * Returns the visualization type for this stencil.
     * 
     * @return a byte indicating the current stencil type. Valid values are
     * <code>NONE</code>, <code>STANDARD</code>, and <code>LAX_FRIEDRICHS</code>.
     * @see #setStencilType(byte stencilType)
     */
    public byte getStencilType()
    {
        return stencilType;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics basicGraphics)
    {
        super.paintComponent(basicGraphics);
        
        // Determine actual bounds.
        int width = getWidth() - getInsets().left - getInsets().right;
        int height = getHeight() - getInsets().top - getInsets().bottom;
        
        // Determine whether to proceed with drawing stencil.
        if (width > 0 && height > 0)
        {
        	Graphics2D g = (Graphics2D) basicGraphics;
        	
            // Save old graphics values.
        	Color saveColor = g.getColor();
        	// The transform is saved because the translate below changes the caller's Graphics,
        	// which Swing reuses when painting other components.
        	AffineTransform saveTransform = g.getTransform();
        	
            // Move origin of graphics.
            g.translate(getInsets().left, getInsets().top);
            
            // Fill background.
            g.setColor(BACKGROUND_COLOR);
            g.fill(new Rectangle2D.Double(0.0, 0.0, width, height));
        	
            // Below this size the points and arrow heads would not fit, so only the background is
            // drawn. The state saved above is restored on this early exit as well.
            if (width < 13 || height < 21)
            {
                // Restore old graphics values.
                g.setColor(saveColor);
                g.setTransform(saveTransform);
                return;
            }
            
            // Initialize local data fields.
            int rows = pointDependence.length;
            // Row 0 always exists because the constructor requires at least two rows.
            int columns = pointDependence[0].length;
            
            // Draw stencil.
            double rowInc = (double) (height - 13) / (double) (rows - 1),
              colPos, colInc = (double) (width - 13) / (double) (columns - 1);
            int curRowPos = 0;
            // The loop runs one step past the last row. Each step draws the points of the previous
            // row, so the extra step draws the bottom row, while the row < rows test skips the
            // lines for it.
            for (int row = 0; row <= rows; row++)
            {
            	int prevRowPos = curRowPos;
            	// Point centres sit 6 pixels in from the edge, matching the 13 pixel border term
            	// in the sizes. For example, a height of 63 with 3 rows gives rowInc 25 and rows
            	// at y 6, 31 and 56.
            	curRowPos = (int) Math.round(6.0 + row * rowInc);
            	if (row < rows)
            	{
                	// Draw connective lines.
                	g.setColor(CONNECTIONS_COLOR);
            		for (int column = 0; column < columns; column++)
                		if (getDependence(row, column))
                    		switch (stencilType)
                    		{
                    			// NONE marks no point as dependent, so this case is reached only
                    			// if flags were left set by other code.
                    			case NONE:
                    				break;
                    	            case STANDARD:
                    	            {
                    	            	int colPos2 = (int) Math.round(6.0 + column * colInc);
                		                if (column == computeColumn)
                		                {
                    				        // Row 0 has no row above it, so only rows from 1 down
                    				        // draw the vertical line up to the previous row.
                    				        if (row != 0)
                    				        {
                    	            	        g.draw(new Line2D.Double(colPos2, curRowPos, colPos2, prevRowPos));
                    		                    if (row == 1)
                    		                    {
                    		                        // Two strokes 4 pixels to each side, rising from y +
                    		                        // 10 to the tip at y + 4, form an arrow head just
                    		                        // below the centre of the top compute point.
                    		                        g.draw(new Line2D.Double(colPos2 - 4, prevRowPos + 10, colPos2, prevRowPos + 4));
                    		                        g.draw(new Line2D.Double(colPos2 + 4, prevRowPos + 10, colPos2, prevRowPos + 4));
                    		                        g.setColor(BACKGROUND_COLOR);
                    		                        // A single background-coloured pixel beside the
                    		                        // arrow tip trims the joint where the two strokes
                    		                        // meet.
                    		                        g.draw(new Line2D.Double(colPos2 + 1, prevRowPos + 4, colPos2 + 1, prevRowPos + 4));
                    		                        g.setColor(CONNECTIONS_COLOR);
                    		                    }
                    				        }
                		                }
                		                else
                		                {
                		                	int adjColPos;
                		                	// A dependent point in another column draws a
                		                	// horizontal line to its neighbour on the side toward
                		                	// the compute column.
                		                	if (column < computeColumn)
                		                	    adjColPos = (int) Math.round(6.0 + (column + 1) * colInc);
                		                	else
                		                	    adjColPos = (int) Math.round(6.0 + (column - 1) * colInc);
                		                    g.draw(new Line2D.Double(colPos2, curRowPos, adjColPos, curRowPos));
                		                }
                		                // Without this break, STANDARD would fall through into the
                		                // Lax-Friedrichs drawing.
                		                break;
                    	            }
                    	            case LAX_FRIEDRICHS:
                    	            {
                    	                // theta is the slope angle of the diagonal between
                    	                // neighbouring points, and gamma sets how far each arrow
                    	                // stroke is rotated from it. Both are recomputed for every
                    	                // dependent point, but depend only on the spacing.
                    	                double theta = Math.atan(rowInc / colInc);
                    	                double gamma = Math.atan(2.0 / 3.0);
                    	                if (row == 0)
                    	                	break;
                    	                else if (row == 1 && column == computeColumn - 1)
                    	                {
                        	            	int colPos2 = (int) Math.round(6.0 + column * colInc);
                        	            	int colPos3 = (int) Math.round(6.0 + (column + 1) * colInc);
            	            	            g.draw(new Line2D.Double(colPos2, curRowPos, colPos3, prevRowPos));
            	            	            // The arrow tip is placed 4 pixels back along the
            	            	            // diagonal from the compute point in the row above, so
            	            	            // it does not sit inside the point itself.
            	            	            int xEnd = (int) Math.round(colPos3 - 4.0 * Math.cos(theta));
            	            	            int yEnd = (int) Math.round(prevRowPos + 4.0 * Math.sin(theta));
            	            	            int xStart = (int) Math.round(xEnd - 7.0 * Math.cos(theta + gamma));
            	            	            int yStart = (int) Math.round(yEnd + 7.0 * Math.sin(theta + gamma));
                    	                    g.draw(new Line2D.Double(xStart, yStart, xEnd, yEnd));
                    	                    xStart = (int) Math.round(xEnd - 7.0 * Math.cos(theta - gamma));
                    	                    yStart = (int) Math.round(yEnd + 7.0 * Math.sin(theta - gamma));
                                            g.draw(new Line2D.Double(xStart, yStart, xEnd, yEnd));
                                            g.setColor(BACKGROUND_COLOR);
                                            g.draw(new Line2D.Double(xEnd + 1, yEnd, xEnd + 1, yEnd));
                                            g.setColor(CONNECTIONS_COLOR);
                    	                }
                    	                else if (row == 1 && column == computeColumn + 1)
                    	                {
                        	            	int colPos2 = (int) Math.round(6.0 + column * colInc);
                        	            	int colPos3 = (int) Math.round(6.0 + (column - 1) * colInc);
            	            	            g.draw(new Line2D.Double(colPos2, curRowPos, colPos3, prevRowPos));
            	            	            int xEnd = (int) Math.round(colPos3 + 4.0 * Math.cos(theta));
            	            	            int yEnd = (int) Math.round(prevRowPos + 4.0 * Math.sin(theta));
            	            	            int xStart = (int) Math.round(xEnd + 7.0 * Math.cos(theta + gamma));
            	            	            int yStart = (int) Math.round(yEnd + 7.0 * Math.sin(theta + gamma));
                    	                    g.draw(new Line2D.Double(xStart, yStart, xEnd, yEnd));
                    	                    xStart = (int) Math.round(xEnd + 7.0 * Math.cos(theta - gamma));
                    	                    yStart = (int) Math.round(yEnd + 7.0 * Math.sin(theta - gamma));
                                            g.draw(new Line2D.Double(xStart, yStart, xEnd, yEnd));
                    	                    // On the right-hand side the extra trimming pixel is
                    	                    // drawn only when the lower stroke is no wider than it
                    	                    // is tall plus 2 pixels.
                    	                    if (xStart - xEnd <= yStart - yEnd + 2)
                    	                    {
                                                g.setColor(BACKGROUND_COLOR);
                                                g.draw(new Line2D.Double(xEnd + 1, yEnd, xEnd + 1, yEnd));
                                                g.setColor(CONNECTIONS_COLOR);
                    	                    }
                    	                }
                    	            }
                    		}
            	}
            	//	Draw columns of stencil
            	if (row > 0)
                    for (int column = 0; column < columns; column++)
                    {
                        colPos = (int) Math.round(6.0 + column * colInc);
                        // The circle is 6 pixels across, but its corner is offset by only 2.5, so
                        // it sits half a pixel right of and below the centre used for the lines.
                        // Points are drawn after the lines, so they cover the line ends.
                        Ellipse2D point = new Ellipse2D.Double(colPos - 2.5, prevRowPos - 2.5, 6.0, 6.0);
                        // Row index row - 1 is used because the points drawn on this step belong
                        // to the row at prevRowPos.
                        g.setColor(getFillColor(row - 1, column));
                        g.fill(point);
                        g.setColor(getOutlineColor(row - 1, column));
                        g.draw(point);
                    }
            }
            //	Restore old graphics values.
            g.setColor(saveColor);
            g.setTransform(saveTransform);
        }
    }

    /*
     * Sets whether every grid point is dependent on grid points other than
     * those in the same column as the specified point. If setting to
     * independent, then dependencies for the computational column are set as
     * per their defaults, as is true for initialization. 
     * 
     * This method must be overriden in inherited classes implementing stencils
     * which may initialize with non-independent dependencies for non-compute
     * columns in order to properly reset the configuration.
     * 
     * @param isDependent if <code>true</code>, then all points not associated
     * with the compute column will be dependent on points other than the ones
     * in the same column. If <code>false</code>, then all grid points
     * associated with the compute column will be dependent upon only the points
     * below in the same column.
     */
    public void setAllDependence(boolean isDependent)
    {
        for (int i = 0; i < pointDependence.length; i++)
            for (int j = 0; j < pointDependence[i].length; j++)
                setDependence(i, j, isDependent);
        // After clearing, the top two points of the compute column are dependent again, so the
        // state matches a freshly built stencil.
        if (!isDependent)
        {
        	// Reset default dependencies in computational column.
            setDependence(0, computeColumn, true);
            setDependence(1, computeColumn, true);
        }
    }
    
    /**
     * Sets the column corresponding to the column of points of the stencil
     * which can be directly calculated from previously-calculated neighboring
     * points. This column is interdependent with the least recent row, and
     * is called the <i>compute column</i>.
     *
     * <p>For the standard stencil type, the default dependencies of the new
     * compute column are set; for other stencil types, the stencil type is
     * applied again for the new compute column.
     * 
     * @param computeColumnIndex index denoting the center column of the
     * stencil. Column indices range from <tt>0</tt> to the number of columns
     * <tt>- 1</tt>, inclusive.
     * @throws IllegalArgumentException if <code>computeColumnIndex</code> is
     * outside of the valid range of column indices or if the stencil type does
     * not support dependencies on the currently-selected compute column .
     * @see #getComputeColumn()
     */
    public void setComputeColumn(int computeColumnIndex)
    {
    	if (computeColumnIndex < 0 || computeColumnIndex >=
    			pointDependence[0].length)
            throw new
            IllegalArgumentException("Center column is outside available range of columns");
    	
    	//	Determine whether dependencies supported for compute column
        switch (stencilType)
        {
        	case LAX_FRIEDRICHS:
        		// Lax-Friedrichs marks the columns on both sides of the compute column, so an edge
        		// column is rejected before computeColumn changes; the case then falls through to
        		// the empty default.
        		if (computeColumnIndex == 0 || computeColumnIndex ==
        				pointDependence[0].length - 1)
        	        throw new
        	        IllegalArgumentException("Invalid center column for selected stencil type");
        	default:
        }
        
        //	Change compute column
        computeColumn = computeColumnIndex;
        
        //	Set dependence(s) for new compute column
        if (stencilType == STANDARD)
        {
        	// Only the defaults of the new column are set; marks made on the old compute column
        	// stay as they are.
        	setDependence(0, computeColumn, true);
        	setDependence(1, computeColumn, true);
        }
        else
        	setStencilType(stencilType);
    }
    
    /**
     * Sets whether or not the particular point of the stencil will have a
     * dependence on earlier neighboring grid points other than those in the
     * same column. This method must be overriden in inherited classes
     * implementing particular stencils in order to support dependencies for
     * non-compute columns.
     * 
     * @param row row index of the point for which a dependency on other points
     * should be updated. Rows are indexed starting from the top at <tt>0</tt>.
     * @param column column index of the point for which a dependency on other
     * points should be updated. Columns are indexed starting from the left at
     * <tt>0</tt>.
     * @param isDependent boolean value of whether or not to represent the point
     * and its computational lines with the color corresponding to being,
     * respectively, dependent on such neighboring points.
     * @throws UnsupportedOperationException if the stencil type is not set to
     * <code>STANDARD</code>
     * @throws ArrayIndexOutOfBoundsException if either <code>row</code> or
     * <code>column</code> is outside of the valid range of indices for the
     * underlying panel.
     */
    public void setDependence(int row, int column, boolean isDependent)
    {
    	// This guard is what forces setStencilType and setAllDependence to switch the type to
    	// STANDARD before touching the flags. Under NONE or LAX_FRIEDRICHS, setAllDependence and
    	// setComputeColumn therefore throw as well.
    	if (stencilType != STANDARD)
    		throw new
    	    UnsupportedOperationException("Point dependencies can only be " +
    	    		"set for the standard stencil type");
    	// Indices are not checked; a row or column outside the grid throws
    	// ArrayIndexOutOfBoundsException from the array access.
    	pointDependence[row][column] = isDependent;
    }
    
    /**
     * Sets the visualization type for this stencil. This will set the stencil
     * with the visualization and points with properly allowed dependencies. If
     * an unknown stencil type is given, nothing is changed.
     * 
     * @param stencilTypeIndex an index specifying the stencil type. Valid values
     * are <code>NONE</code>, <code>STANDARD</code>, and <code>LAX_FRIEDRICHS</code>.
     * @throws IllegalArgumentException if the compute column of the stencil does
     * not support the specified stencil type.
     * @see #getStencilType()
     */
    public void setStencilType(byte stencilTypeIndex)
    {
        switch (stencilTypeIndex)
        {
            case STANDARD:   
    	        stencilType = STANDARD;
    	        setAllDependence(false);
    	        break;
            case NONE:
            	// The dependence flags are written through setDependence, which refuses any type
            	// but STANDARD, so the type is switched to STANDARD first and only set to NONE
            	// once every point is cleared; moving the assignment earlier makes the reset
            	// throw.
            	stencilType = STANDARD;
            	setAllDependence(false);
            	setDependence(0, computeColumn, false);
                setDependence(1, computeColumn, false);
            	stencilType = NONE;
            	break;
            case LAX_FRIEDRICHS:
            	// The stencil needs a column on each side of the compute column, so neither edge
            	// column can hold it.
            	if (computeColumn == 0 || computeColumn ==
        			pointDependence[0].length - 1)
	        	    throw new
	        	    IllegalArgumentException("Lax Friedrichs stencil does not fit " +
	        	    		"current stencil with selected center column");
            	// Same ordering as for NONE: the type must be STANDARD while the flags are
            	// rewritten, and becomes LAX_FRIEDRICHS only after the two neighbours of the
            	// compute column are marked, so a failed check above leaves the old type and flags
            	// untouched.
            	stencilType = STANDARD;
            	setAllDependence(false);
            	// Row 1 of the compute column is cleared and its left and right neighbours are
            	// marked instead; paintComponent draws the angled Lax-Friedrichs lines only from
            	// those two neighbour points in row 1.
            	setDependence(1, computeColumn, false);
            	setDependence(1, computeColumn - 1, true);
            	setDependence(1, computeColumn + 1, true);
            	stencilType = LAX_FRIEDRICHS;
	       // An unknown type falls through here and changes nothing; the LAX_FRIEDRICHS case also
	       // ends here without a break, which is harmless only while this default stays empty.
	       default:
        }
    }
}
