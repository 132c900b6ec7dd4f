/*
 * Runs the elimination module on a typed 2x2 matrix through the shared helpers of GaussJordanTest.
 * It then checks the upper factor and the multiplier matrix that the draw panel holds once
 * stepping is done.
 */
package garrotra.gaussjordan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import garrotra.gausselim.GaussElim;
import main_page.Open;

class GaussElimTest {

    @Test
    void rowsAreInterchangedAndEliminationEndsAtUWithTheMultiplierOfL() throws Exception {
        GaussJordan ge = Open.module("2 4", GaussElim.class);
        GaussJordanTest.eliminate(ge, "2", "1", "4", "3");
        double[][] u = GaussJordanTest.matrix(ge.drawPanel, "LUMatrix");
        double[][] l = GaussJordanTest.matrix(ge.drawPanel, "inverseMatrix");
        // The typed matrix is [[2,1],[4,3]]; after the row swap, [2,1] minus 2/4 = 0.5 times [4,3]
        // leaves [0,-0.5], and 0.5 is the multiplier stored below L's diagonal.
        assertArrayEquals(new double[] {4, 3, 0, -0.5}, new double[] {u[0][0], u[0][1], u[1][0], u[1][1]}, 1e-12);
        assertArrayEquals(new double[] {1, 0, 0.5, 1}, new double[] {l[0][0], l[0][1], l[1][0], l[1][1]}, 1e-12);
    }
}
