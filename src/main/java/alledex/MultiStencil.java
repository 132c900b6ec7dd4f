package alledex;

import java.awt.Color;

/**
 * A stencil in which each dependence has an integer usage level between zero
 * (no dependence) and a maximum usage level.
 */
public class MultiStencil extends Stencil
{
    // Usage levels per point, and the maximum usage level.
    private int[][] use;
    private int maxUse;

    /**
     * Creates a stencil with the given number of rows and columns. The default
     * center column is the left-most of the two for an area with an even
     * number of columns. The default maximum use value is 2.
     * @param rows the number of rows to use for the stencil
     * @param cols the number of columns to use for the stencil
     */
    public MultiStencil(int rows,int cols)
    {
        // For an even number of columns, (cols - 1)/2 picks the left one of the two middle
        // columns; for example 4 columns give column 1.
        this(rows,cols,(cols - 1)/2,2);
    }

    /**
     * Creates a stencil with the given number of rows and columns. The default
     * center column is the left-most of the two for an area with an even
     * number of columns.
     * @param rows the number of rows to use for the stencil
     * @param cols the number of columns to use for the stencil
     * @param maxUsage the maximum use dependency to use
     */
    public MultiStencil(int rows,int cols,int maxUsage)
    {
        this(rows,cols,(cols - 1)/2,maxUsage);
    }

    /**
     * Creates a stencil with the given number of rows and columns.
     * @param rows the number of rows to use for the stencil
     * @param cols the number of columns to use for the stencil
     * @param computeCol the column to use for the calculation dependence
     * @param maxUsage the maximum use dependency to use
     */
    public MultiStencil(int rows,int cols,int computeCol,int maxUsage)
    {
        super(rows,cols,computeCol);
        maxUse = maxUsage;
        use = new int[rows][cols];
        for(int i = 0;i < rows;i++)
            for(int j = 0;j < cols;j++)
                use[i][j] = 0;
        // The compute point and the point below it start in use. This needs at least two rows.
        use[0][getComputeColumn()] = 1;
        use[1][getComputeColumn()] = 1;
    }

    /**
     * Indicates whether there is a dependence at the specified row and
     * column. Indicates merely whether there is a dependence, not its usage
     * level.
     * @param row the row of the desired dependence
     * @param col the column of the desired dependence
     * @return true if the specified point depends on the calculation
     *         point, false otherwise
     */
    public boolean getDependence(int row,int col)
    {
        if(use[row][col] > 0)
            return true;
        else
            return false;
    }

    protected Color getFillColor(int row,int col)
    {
        if(getUse(row,col) > 0)
        {
            // The use level is scaled to 0..191. Subtracting .5 before rounding makes the full
            // level round to 191, and the check below catches the case where it does not.
            int componentValue = (int)Math.round(192.0*((double)getUse(row,col))/((double)maxUse) - .5);
            if(componentValue == 192)
                componentValue -= 1;
            // The compute point in the top row gets a red tint; all other used points get a blue
            // tint.
            if((col == getComputeColumn()) && (row == 0))
                return new Color(
                    192 + componentValue/3,
                    192 - componentValue,
                    192 - componentValue
                );
            else
                return new Color(
                    192 - componentValue,
                    192 - componentValue,
                    192 + componentValue/3
                );
        }
        // else
        return Color.black;
    }

    protected Color getOutlineColor(int row,int col)
    {
        if(getUse(row,col) > 0)
        {
            // The same scaling as the fill, over 0..255, so that the outline stays a valid colour
            // component.
            int componentValue = (int)Math.round(256.0*((double)getUse(row,col))/((double)maxUse) - .5);
            if(componentValue == 256)
                componentValue -= 1;
            if((col == getComputeColumn()) && (row == 0))
                return new Color(
                    255,
                    255 - componentValue,
                    255 - componentValue
                );
            else
                return new Color(255 - componentValue,255 - componentValue,255);
        }
        // else
        return Color.black;
    }

    public int getUse(int row,int col)
    {
        return use[row][col];
    }

    /**
     * Sets the dependence of one row/column point on the computation point.
     * A dependence is stored as the maximum usage level.
     * @param row the row of the desired dependence
     * @param col the column of the desired dependence
     * @param value true for a dependence, false for no dependence
     */
    public void setDependence(int row,int col,boolean value)
    {
        // 0 is the standard stencil type
        if(getStencilType() != 0)
            throw new UnsupportedOperationException(
                "Point dependencies can only be set for the standard stencil type"
            );
        // A setter called from the superclass constructor runs before use is assigned, so it is
        // skipped in that case.
        if(use != null)
        {
            if(value)
                use[row][col] = maxUse;
            else
                use[row][col] = 0;
        }
    }

    /**
     * Sets the usage level of one row/column point. A usage level of zero
     * is no use.
     * @param row the row of the desired dependence
     * @param col the column of the desired dependence
     * @param usage usage value to set for this point (must be non-negative
     *        and no greater than the maximum use)
     */
    public void setUse(int row,int col,int usage)
    {
        // 0 is the standard stencil type
        if(getStencilType() != 0)
            throw new UnsupportedOperationException(
                "Point usage can only be set for the standard stencil type"
            );
        if(usage < 0)
            throw new IllegalArgumentException(
                "Usage must be non-negative"
            );
        if(usage > maxUse)
            throw new IllegalArgumentException(
                "Usage may not exceed maximum usage"
            );
        use[row][col] = usage;
    }
}
