/*
 * Adds a printable equation, in a caller-chosen variable letter, to a function.
 */
package pde.lplacefd.problemset;

import math.Function;

public interface DisplayableFunction extends Function {
    public String getEquation(char var);
}
