/*
 * Builds the linear system for Laplace's equation on an n-by-n grid of interior points inside the
 * unit square. The coefficient matrix is the five-point stencil, with unknowns numbered row by row
 * as k = row*dim + col. The right-hand side gathers the four boundary functions at the interior
 * coordinates along each edge.
 */
package pde.lplacefd;

import math.Function;

public class FDSystem {
	
	private int dim;
	private Function bndrs[];
	
	/**
	 * These are the indices into bndrs, so the array must hold at least four functions in this
	 * order.
	 */
	private static final byte NORTH=0, WEST=1, SOUTH=2, EAST=3;  
	
	FDSystem(int n, Function boundaryData[])
	{
		if (n < 2)
		{
			throw new IllegalArgumentException("System must have at least 2 points");
		}
		dim = n;
		bndrs = boundaryData;
	}
	
	//gets the matrix that will be solved for the given matrix dimension
	//(dim^2 by dim^2)
	double[][] getMatrixValues() {
		double matrixValues[][] = new double[dim*dim][dim*dim];
		
		for (int i=0; i<dim*dim; i++) 
		{
			for (int j=0; j<dim*dim; j++) 
			{
				// Cells dim apart in the numbering are vertical neighbours, one row up or down.
				if ( Math.abs(i-j) == dim ) 
				{
					matrixValues[i][j]= -1;
				}
				else if ( j == i-1 ) 
				{
					// A cell at column 0 has no left neighbour. For dim = 3, row 3 gets no -1 at
					// column 2, which would otherwise wrap to the end of the row above.
					if ( i % dim != 0 ) 
					{
						matrixValues[i][j]= -1;
					}
				}
				else if ( j == i+1 )
				{
					// The same rule applies on the right edge: cell 2 does not couple to cell 3
					// when dim = 3.
					if ( j % dim != 0 )
					{
						matrixValues[i][j] = -1;
					}
				}
				else if ( j == i )
				{
					// The diagonal is 4, and each interior neighbour adds -1, which together form
					// the five-point stencil.
					matrixValues[i][j] = 4;
				}
				else 
				{
					matrixValues[i][j] = 0;
				}
			}
		}
		return matrixValues;  
	}
	
    //gets the right-hand side vector for the given matrix dimension
	//(dim^2 by 1)
	double[] getVectorValues() {
		double vectorValues[] = new double[dim*dim];
		
		for (int i = 0; i < dim*dim; i++)
			vectorValues[i] = 0;
		
		double evalPnt;
		for (int i = 0; i < dim; i++) 
		{
			// Gives evenly spaced interior coordinates. For dim = 3 these are 0.25, 0.5 and 0.75,
			// with the endpoints 0 and 1 excluded.
			evalPnt = (double)(i+1)/(dim+1);
			// North feeds the last grid row, West the first column, South the first row and East
			// the last column. Corner cells use += so they collect two boundary terms.
			vectorValues[dim*dim - dim + i] += bndrs[NORTH].eval(evalPnt);
			vectorValues[i*dim] += bndrs[WEST].eval(evalPnt);
			vectorValues[i] += bndrs[SOUTH].eval(evalPnt);
			vectorValues[(i+1)*dim -1] += bndrs[EAST].eval(evalPnt);
		}
		return vectorValues;
	}

}
