package NorreRa;

import Jama.Matrix;

import NonlinearParser.Function;
import NonlinearParser.SyntaxException;
import NonlinearParser.VariableSet;

import java.awt.geom.Point2D;

/**
 * Newton 2-Dimensional Equation Solver.
 * <p/>
 * An object of the class <code>Newton2Dsolver</code> is used to find the solution of
 * a system of two nonlinear equations with two unknowns.
 */
public class Newton2Dsolver {

    // constants
    /**
     * maximum number of allowed iterations (if not changed by user) = 10000.
     */
    private final static int DEFAULT_MAX_ITERATIONS = 10000;

    /**
     * default convergence tolerance (if not changed by user) = 10^(-7).
     */
    private final static double DEFAULT_TOLERANCE = 0.0000001;


    // fields
    /**
     * convergence tolerance.
     */
    private double tolerance;

    /**
     * maximum number of allowed iterations.
     */
    private double maxIterations;

    /**
     * 1st function to be solved.
     */
    private Function function1;

    /**
     * 2nd function to be solved.
     */
    private Function function2;

    /**
     * 1st function, as a String.
     */
    private String function1String;

    /**
     * 2nd function, as a String.
     */
    private String function2String;

    /**
     * 1st function's variables, joined by setSymbolicJacobian with the 2nd's: the two unknowns.
     */
    private VariableSet function1Vars;

    /**
     * 2nd function's variables.
     */
    private VariableSet function2Vars;

    /**
     * symbolic expression of the Jacobian matrix.
     */
    private Function[][] symbolicJacobian = null;


    /**
     * Constructs a null <code>Newton2Dsolver</code>.
     */
    public Newton2Dsolver() {

        // Functions, their variable sets and the Jacobian stay null here until one of the
        // setFunctions methods is called.
        function2 = null;
        function1 = null;
        function2String = null;
        function1String = null;
        tolerance = DEFAULT_TOLERANCE;
        maxIterations = DEFAULT_MAX_ITERATIONS;

    }


    /**
     * Constructs a <code>Newton2Dsolver</code> with a pair of functions.
     *
     * @param _function1String 1st function, as a String.
     * @param _function2String 2nd function, as a String.
     * @throws SyntaxException if any of the String's contain syntax errors.
     */
    public Newton2Dsolver(String _function1String,
                          String _function2String) throws SyntaxException {
        // Parsing and building the Jacobian happen before the limits are set, so a SyntaxException
        // from either string leaves no object.
        setFunctions(_function1String, _function2String);

        tolerance = DEFAULT_TOLERANCE;
        maxIterations = DEFAULT_MAX_ITERATIONS;

    }


    /**
     * Constructs a <code>Newton2Dsolver</code> with a pair of functions.
     *
     * @param _function1 1st function, as a <code>Function</code> object.
     * @param _function2 2nd function, as a <code>Function</code> object.
     * @throws SyntaxException if the symbolic Jacobian of the functions
     *                         cannot be computed.
     */
    public Newton2Dsolver(Function _function1, Function _function2) throws SyntaxException {

        function1 = _function1;
        function2 = _function2;

        // The string forms are taken from the Function objects so both representations always
        // describe the same pair.
        function1String = function1.toString();
        function2String = function2.toString();

        function1Vars = function1.getVariables();
        function2Vars = function2.getVariables();

        tolerance = DEFAULT_TOLERANCE;
        maxIterations = DEFAULT_MAX_ITERATIONS;

        // Must run after the variable sets are stored, because differentiation uses function1Vars
        // and function2Vars.
        setSymbolicJacobian();

    }


// ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Sets the maximum allowed number of iterations.
     * <p/>
     * The user has the chance to change the maximum number of iterations  allowed in finding the solution
     * with this method, as the default number of iterations set is equal to DEFAULT_MAX_ITERATIONS = 10000.
     *
     * @param _maxIterations Maximum number of iterations.
     */
    public void setMaxIterations(double _maxIterations) {
        // The limit is a double compared against an integer counter, so 2.5 allows three
        // iterations (counter 0, 1, 2).
        maxIterations = _maxIterations;
    }


    /**
     * Sets the convergence tolerance.
     * <p/>
     * The user has the chance to change the convergence tolerance with this method,
     * as the default tolerance set is equal to DEFAULT_TOLERANCE = 10^(-7). The
     * convergence tolerance is used in ascertaining the convergence of the algorithm to the solution.
     *
     * @param _tolerance Convergence tolerance.
     */
    public void setTolerance(double _tolerance) {
        // Compared against the length of each Newton step, not against the size of the function
        // values.
        tolerance = _tolerance;
    }


    /**
     * Loads a pair of functions, as Function objects.
     *
     * @param _function1 1st function, as a <code>Function</code> object.
     * @param _function2 2nd function, as a <code>Function</code> object.
     * @throws SyntaxException if the symbolic Jacobian of the functions
     *                         cannot be computed.
     */
    public void setFunctions(Function _function1, Function _function2) throws SyntaxException {

        function1 = _function1;
        function2 = _function2;

        function1String = function1.toString();
        function2String = function2.toString();

        function1Vars = function1.getVariables();
        function2Vars = function2.getVariables();

        // Recomputed on every load so the Jacobian always matches the current pair of functions.
        setSymbolicJacobian();

    }


    /**
     * Loads in a function specified as a String which is automatically parsed.
     * Keywords such as "sin", "cos", "tan", "exp", "abs", "sqrt" are recognized by the parser
     * along with regular math expressions involving *,/,^,+ and -.
     *
     * @param _function1String 1st function, as a String.
     * @param _function2String 2nd function, as a String.
     * @throws SyntaxException if any of the String's contain syntax errors.
     */
    public void setFunctions(String _function1String, String _function2String) throws SyntaxException {

        function1String = _function1String;
        function2String = _function2String;

        // The string fields are assigned first, so if parsing throws they no longer match the
        // Function objects still held.
        function1 = new Function(function1String);
        function2 = new Function(function2String);

        function1Vars = function1.getVariables();
        function2Vars = function2.getVariables();

        setSymbolicJacobian();

    }


    /**
     * Solves for the location of the solution point using the Newton - Raphson method.
     *
     * @param  initialGuess Initial guess for the solution's location in the form of a
     * {@link java.awt.geom.Point2D.Double Point2D.Double} object. If multiple solutions
     * exist, different choices of initial guesses might reveal all the solutions by
     * converging to each of them.
     * @return  the solution point of the system of equations as a
     * {@link java.awt.geom.Point2D.Double Point2D.Double} object.
     * @throws  SyntaxException if an error occurs during the solution process.
     */
    public Point2D.Double solve(Point2D.Double initialGuess) throws SyntaxException {

        double[] xyArray = new double[2];
        double[] neg_fxyArray = new double[2];
        double[][] sArray = null;
        Point2D.Double sVector = null;
        Point2D.Double newPoint = null;
        double[][] numericJacobian = null;

        Matrix neg_fxMatrix = null;
        Matrix jacobianMatrix = null;
        Matrix sVectorMatrix = null;

        double error = Double.MAX_VALUE;

        // initial guess was sent as the argument
        Point2D.Double xyPoint = new Point2D.Double(initialGuess.x, initialGuess.y);

        int counter = 0;

        try {
            // Iteration continues only while the last step was longer than the tolerance and the
            // iteration limit has not been reached.
            while (error > tolerance
                    && counter < maxIterations) {

                Point2D.Double fxyPoint = evaluateFunctionMatrix(xyPoint);

                numericJacobian = computeNumericJacobian(xyPoint);

                xyArray[0] = xyPoint.x;
                xyArray[1] = xyPoint.y;

                // The Newton step s solves J * s = -f, so the function values are negated here.
                neg_fxyArray[0] = -fxyPoint.x;
                neg_fxyArray[1] = -fxyPoint.y;

                // Jama packs the array column by column into 2 rows, giving a 2x1 column vector.
                neg_fxMatrix = new Matrix(neg_fxyArray, 2); // make it a column vector

                jacobianMatrix = new Matrix(numericJacobian);

                // Jama throws a RuntimeException for a singular matrix; it is caught below and
                // rethrown as SyntaxException.
                sVectorMatrix = jacobianMatrix.solve(neg_fxMatrix);

                sArray = sVectorMatrix.getArray();

                sVector = new Point2D.Double(sArray[0][0], sArray[1][0]);

                newPoint = addVectors(xyPoint, sVector);

                // Euclidean length of the step; for example, a step of (3e-8, 4e-8) has length
                // 5e-8, below the default 1e-7.
                error = Math.sqrt((xyPoint.x - newPoint.x) * (xyPoint.x - newPoint.x)
                        + (xyPoint.y - newPoint.y) * (xyPoint.y - newPoint.y));

                xyPoint = newPoint;

                counter++;
            }

            // Reaching the iteration limit returns the last iterate with no sign that it did not
            // converge.
            return xyPoint;

        } catch (Exception e) {
            // Every failure, including a singular Jacobian, ends up here; the original exception
            // is not attached as the cause.
            throw new SyntaxException("Error in Newton2D solver");
        }

    }


    /**
     * Computes the Jacobian matrix of the system's symbolic expressions.
     */
    private void setSymbolicJacobian() throws SyntaxException {

        // symbolic functions
        Function[] functions = new Function[2];
        functions[0] = function1;
        functions[1] = function2;

        // symbolic Jacobian
        symbolicJacobian = new Function[2][2];

        // both unknowns, also when the 1st function holds only one of them
        function1Vars = (VariableSet) function1Vars.clone();
        function1Vars.addAll(function2Vars);

        try {
            // row i: the derivatives of function i with respect to x and y, the variables
            // (first, last) that computeNumericJacobian binds the point to
            for (int i = 0; i < 2; i++) {
                symbolicJacobian[i][0] = functions[i].differentiate(function1Vars.first());
                symbolicJacobian[i][1] = functions[i].differentiate(function1Vars.last());
            }
        } catch (Exception e) {
            // Any differentiation failure is reported with this single message, and the cause is
            // dropped.
            throw new SyntaxException("Error computing symbolic Jacobian");
        }

    }


    /**
     * Evaluates the numerical value of the Jacobian matrix at the given point.
     * <p/>
     * This is done by substituting the x-y coordinates of the point in the symbolic
     * Jacobian matrix. Entries that can't be evaluated are left at zero.
     *
     * @param xyPoint The x-y coordinates of the point where Jacobian needs to be evaluated.
     * @return The numerical Jacobian matrix.
     */
    private double[][] computeNumericJacobian(Point2D.Double xyPoint) {
        // Entries start at 0.0, so an evaluation failure partway through leaves the remaining
        // entries at zero.
        double[][] numericJacobian = new double[2][2];
        double[] xyArray = new double[2];

        xyArray[0] = xyPoint.x;
        xyArray[1] = xyPoint.y;

        // evaluate each entry of the symbolic Jacobian at the given point
        try {
            for (int i = 0; i < symbolicJacobian.length; i++) {
                for (int j = 0; j < symbolicJacobian[i].length; j++) {
                    numericJacobian[i][j] = symbolicJacobian[i][j].evaluate(function1Vars, xyArray);
                }
            }
        } catch (Exception e) {
            // The failure is only printed; the caller still gets the matrix, which may then be
            // singular.
            System.err.println("Error computing Jacobian");
        }
        return numericJacobian;
    }


    /**
     * Computes the vector sum.
     * <p>
     * @param p1 first vector.
     * @param p2 second vector.
     * @return vector sum = <code>p1</code> + <code>p2</code>.
     */
    private Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
        return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
    }


    /**
     * Computes the functions' values in a column matrix
     * (represented using <code>Point2D.Double</code> datatype).
     * <p>
     * @param xyVector Vector containing the x-y coordinates of the point where
     * the functions are to be calculated.
     * @return Matrix with the values of both functions in the system.
     * @throws Exception if there is an error in evaluating functions.
     */
    private Point2D.Double evaluateFunctionMatrix(Point2D.Double xyVector) throws Exception {
        // The Point2D is used as a 2-vector: x holds the value of function 1 and y the value of
        // function 2.
        double x = evaluateFunction1(xyVector);
        double y = evaluateFunction2(xyVector);

        return new Point2D.Double(x, y);
    }


    /**
     * Computes the 1st function's value at given x-y point.
     * <p>
     * @param xyVector Point at which the function needs to be evaluated.
     * @return Value of the function at given point.
     * @throws Exception if there is an error in evaluating function.
     */
    private double evaluateFunction1(Point2D.Double xyVector) throws Exception {
        double[] xyArray = new double[2];

        xyArray[0] = xyVector.x;
        xyArray[1] = xyVector.y;

        // The coordinates are passed positionally as (x, y) against the variables of both
        // functions.
        return function1.evaluate(function1Vars, xyArray);
    }


    /**
     * Computes the 2nd function's value at given x-y point.
     * <p>
     * @param xyVector Point at which the function needs to be evaluated.
     * @return Value of the function at given point.
     * @throws Exception if there is an error in evaluating function.
     */
    private double evaluateFunction2(Point2D.Double xyVector) throws Exception {
        double[] xyArray = new double[2];

        xyArray[0] = xyVector.x;
        xyArray[1] = xyVector.y;

        return function2.evaluate(function1Vars, xyArray);
    }

}
