package NorreRa;

import Jama.Matrix;

import NonlinearParser.Function;
import NonlinearParser.InvalidVariableNameException;
import NonlinearParser.Variable;
import NonlinearParser.VariableSet;
import NonlinearParser.VariableUndefinedException;

/**
   Class used to find roots using Newton's Method.  It exports a newton() method which can be configured
   by setting the initial guesses, the list of functions and the list of unknowns.  The list of functions
   must be a non-singular and invertible function (i.e rank of Jacobian is full, determinant is nonzero).
   It evaluates functions and the Jacobian using NonlinearParser Functions and the Matrix class from
   the Jama package.
*/
public class FindRoot
{
    //Constants
    private static final int DEFAULT_MAX_ITERATIONS=50;
    private static final double DEFAULT_EPSILON=0.0001;
    /**
     * This is never used to start the loop, because newton() resets err itself.
     */
    private static final double DEFAULT_ERROR=1000000; 
    
    //Fields
    private int dimension;
    private double maxIterations;
    private double epsilon; // min error required before 
                                  // newton method experiences success
    private double err=DEFAULT_ERROR; //the error before iterations begin
    private FunctionList funcs;
    private VariableSet unknownVariables=new VariableSet(); //the variables on which the functions depend
    private Variable[] vars; //array of variables found in unknownVariables
    private Function[] functions; //array of functions found in the functionList' 
    private Function[][] symbolicJacobian; //array of symbolic first partial derivatives
    private double[][] numericJacobian; //array of numerically evaluated first partial derivatives
    private double[][] initGuesses; //array of initial guesses for newtons method
    private double[][] fTemp; //array to store temporary return value as a array for importing into the Matrix class    

    /**
     * Constructor fully specifying all newton's method parameters.
     * 
     * @param functionlist A list of functions for which a solution is desired (must be full rank)
     * @param variableset A parsed set of variables for the functions
     * @param initialConditions An array of initial guesses for the set of variables
     * @param maxNumIterations Maximum number of iterations before quitting without finding root
     * @param newEpsilon The maximum error permitted for a root to be considered a root
     * @see FunctionList
     * @see NonlinearParser.VariableSet
     */
   public FindRoot(FunctionList functionlist, VariableSet variableset, double[] initialConditions, int maxNumIterations,double newEpsilon)
   {
        
        // If the size checks below fail, the constructor returns with vars, functions and the
        // Jacobian left null, and a later call to newton() will fail.
        maxIterations=maxNumIterations;
        epsilon=newEpsilon;
        funcs=functionlist;
        unknownVariables=variableset;
        dimension=functionlist.size();
        if (unknownVariables.size()!=dimension)
        {
            System.out.println("The number of variables must equal the number of functions");
            return;
        }
        if(initialConditions.length!=dimension)
        {
            System.out.println("The length of the initial condition array must equal the number of functions");
            return;
        }
        vars=unknownVariables.toArray();
        functions=funcs.toArray();

        
        // Store the initial guesses
        initGuesses=new double[dimension][];
        for (int i=0;i<vars.length;i++)
        {
           initGuesses[i]=new double[1]; 
           initGuesses[i][0]=initialConditions[i]; 
        }
        
        //Next get the symbolic Jacobian
        buildSymbolicJacobian();
    }//end constructor
    
   // Differentiates each function by each unknown into symbolicJacobian
   private void buildSymbolicJacobian()
   {
        symbolicJacobian=new Function[dimension][];
        try
        {
            for (int i=0;i<dimension;i++)
                {
                    symbolicJacobian[i]=new Function[dimension];
                    for(int j=0;j<dimension;j++)
                    {
                        // Each derivative is bound to the full set of unknowns so that evaluate()
                        // can substitute every unknown by name.
                        symbolicJacobian[i][j]=functions[i].differentiate(vars[j]);
                        symbolicJacobian[i][j].setVariables(unknownVariables);
                    }
                }
        }
        catch (InvalidVariableNameException ivne)
        {
            System.out.println(ivne);
        }
        catch (VariableUndefinedException vue)
        {
            System.out.println(vue);
        }
   }
    
     /**
     * Constructor utilizing maxIterations and epsilon defaults.
     * 
     * @param functionlist A list of functions for which a solution is desired (must be full rank)
     * @param variableset A parsed set of variables for the functions
     * @param initialConditions An array of initial guesses for the set of variables
     * @see FunctionList
     * @see NonlinearParser.VariableSet
     */
   public FindRoot(FunctionList functionlist, VariableSet variableset, double[] initialConditions)
   {
        this(functionlist, variableset,initialConditions,DEFAULT_MAX_ITERATIONS,DEFAULT_EPSILON);
   }
   
   /**
    * Constructor for special case of one independent variable.
    * 
    */
   public FindRoot(Function function, Variable unknownVariable, double initialCondition)
   {
        //First lets convert our function and one variable into the structures we need
        funcs=new FunctionList();
        funcs.add(function);
        unknownVariables=new VariableSet();
        unknownVariables.add(unknownVariable);
        initGuesses=new double[1][1];
        initGuesses[0][0]=initialCondition;
        maxIterations=DEFAULT_MAX_ITERATIONS;
        epsilon=DEFAULT_EPSILON;
        dimension=1;
        
        //now get the the unknown variable array and the function array
        vars=unknownVariables.toArray();
        functions=funcs.toArray();
        
        //Next get the symbolic Jacobian
        buildSymbolicJacobian();
   }
   
   //Evaluate the Jacobian at the desired points
   //Give the array of values to substitute for all of the variables
   private Matrix evaluateJacobian(double[][] pointValues) throws InvalidVariableNameException, VariableUndefinedException
   {
        numericJacobian=new double[dimension][];
        for (int i=0;i<dimension;i++)
        {
            numericJacobian[i]=new double[dimension];
        }
        for (int i=0;i<dimension;i++)
        {
            for (int j=0;j<dimension;j++)
            {
                // Only dimensions 1 to 3 are handled. For larger dimensions, entries remain 0 and
                // the matrix is singular.
                switch (dimension)
                {
                    case 1:
                        numericJacobian[i][j]=symbolicJacobian[i][j].evaluate(vars[0],pointValues[0][0]);
                        break;
                    case 2:
                        numericJacobian[i][j]=symbolicJacobian[i][j].evaluate(vars[0],pointValues[0][0],vars[1],pointValues[1][0]);
                        break;
                    case 3:
                        numericJacobian[i][j]=symbolicJacobian[i][j].evaluate(vars[0],pointValues[0][0],vars[1],pointValues[1][0],vars[2],pointValues[2][0]);
                        break;
                }//end switch         
            }
        }
        return new Matrix(numericJacobian); 
    }   
   
   private Matrix evaluateMatrix(double[][] matrix) throws VariableUndefinedException, InvalidVariableNameException
   {
        //Next evaluate all of the functions at the current point
        
        fTemp=new double[dimension][];
           
        for (int i=0;i<dimension;i++) //evaluate this vector expression
        {
            fTemp[i]=new double[1];
            // Same limit to three unknowns as the Jacobian. The point is a column vector, so the
            // values are read from column 0.
            switch (dimension)//substitute all of the necessary values to evaluate this particular function
            {
                case 1:
                    fTemp[i][0]=functions[i].evaluate(vars[0],matrix[0][0]);
                    break;
                case 2:
                    fTemp[i][0]=functions[i].evaluate(vars[0],matrix[0][0],vars[1],matrix[1][0]);
                    break;
                case 3:
                    fTemp[i][0]=functions[i].evaluate(vars[0],matrix[0][0],vars[1],matrix[1][0],vars[2],matrix[2][0]);
                    break;
            }//end switch               
        }//end for
        return new Matrix(fTemp);
    }
   
   /** 
    * Execute Newton's method iterative algorithm for equation solving.
    * 
    * @return A column array of doubles; row i, column 0 holds the value of the i-th unknown
    * at the root found to within epsilon.
    * @throws SingularJacobianException if the Jacobian is not of full rank at some iterate
    * @throws ExcessiveIterationsException if the maximum number of iterations is exceeded
    */
    public double[][] newton() throws VariableUndefinedException, InvalidVariableNameException, SingularJacobianException, ExcessiveIterationsException
    {

        Matrix xMatrix=new Matrix(initGuesses); //stores the most recent xVector
        Matrix sVector=null;
        Matrix xMatrix_1=null; //stores the new x vector
        Matrix neg_fxMatrix=null; //stores the negative of the function evaluated at x
        double[][] outMatrix=null;
        String errorMsg1="The maximum number of iterations \nwere performed before newton's method \nwas able to converge to a root at the \ndesired level of accuracy.  Try another \ninitial condition.  The last approximation to the root was :\n";
        String errorMsg2="While the desired accuracy cannot be guaranteed,\na multiple root was encountered near the point : \n";

        // Any value above epsilon works here; it only has to let the loop run once.
        err=10;//err gets checked at the end of the previous iteration, so for the first iter it must pass.
        int nIter=0; //counter
        while(err>epsilon)
        {
            outMatrix=xMatrix.getArray();//convert xMatrix to a double[][], its the current point
            // The check comes before the step, so up to maxIterations+1 steps run, for example 51
            // with the default of 50.
            if (nIter > maxIterations)
            {
                  throw new ExcessiveIterationsException(errorMsg1+this.pointToString(outMatrix));
            }
            // A rank test replaces a determinant test, so Jama's solve() is never called on a
            // singular matrix. The Jacobian is evaluated a second time just below.
            if (evaluateJacobian(outMatrix).rank()!=dimension)
            {
                  throw new SingularJacobianException(errorMsg2+this.pointToString(outMatrix),outMatrix);
                
            }
            neg_fxMatrix=evaluateMatrix(outMatrix).times(-1);//calculate the -(f(x)) expression
            
            //now solve system of equations -fx=J(fx,xn)s, for s
            sVector=evaluateJacobian(outMatrix).solve(neg_fxMatrix); 
            
            //next add this vector to current guess of x 
            xMatrix_1=xMatrix.plus(sVector);
            // The infinity norm is the largest change in any coordinate. For example, a step of
            // (0.00005, -0.00002) has norm 0.00005 and meets the default epsilon of 0.0001.
            err=xMatrix_1.minus(xMatrix).normInf(); //if this is not less than initial value epsilon
                                         //then this value is checked for accuracy in
                                         //next iteration before it is used
          
            xMatrix=xMatrix_1;    
            
            nIter++;
            
        }//end while not converged
        // The returned point comes from the step just after the last check of err. No test is made
        // that F is close to zero there.
        return xMatrix.getArray(); //this is the x vector that converges to a functional intersection to within epsilon tol
    }//end newton()
    
    //Format this point as (x1, x2, ...)
    private String pointToString(double[][] pointValues)
    {
        String returnString="(";
        int N=pointValues.length;
        // Assumes at least one row. An empty array would throw.
        for (int i=0;i<N-1;i++)
        {
            returnString+=pointValues[i][0]+", ";
        }
        returnString+=pointValues[N-1][0]+")";
        return returnString;
    }
    
    //Get and set fields
    public void setFunctions(FunctionList functionlist)
    {
        funcs=functionlist;
        functions=funcs.toArray();
        
        //Rebuild the symbolic Jacobian for the new functions
        buildSymbolicJacobian();
    }
    
    public int getDimension()
    {
        return dimension;
    }
    
    public void setDimension(int numFunctions)
    {
        dimension=numFunctions;
    }
    
    public double[] getInitGuesses()
    {
        double[] returnGuesses=new double[dimension];
        for (int i=0; i<dimension; i++)
        {
            returnGuesses[i]=initGuesses[i][0];
        }
        return returnGuesses;
    }
    
    //assume that the guesses passed in is required to be the same dimension as number of unknown variables
    public void setInitGuesses(double[] newInitGuesses)
    {
        for (int i=0; i<dimension; i++)
        {
            initGuesses[i] = new double[1];
            initGuesses[i][0]=newInitGuesses[i];
        }
    }
        
}
