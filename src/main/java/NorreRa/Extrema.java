package NorreRa;

import NonlinearParser.Function;
import NonlinearParser.InvalidVariableNameException;
import NonlinearParser.Variable;
import NonlinearParser.VariableSet;
import NonlinearParser.VariableUndefinedException;

/**
 * Locates candidate extrema of f(x,y) on the closed rectangle taken from the canvas ranges, using
 * a Newton search seeded from a grid for interior points, one-variable Newton searches along each
 * edge, and the four corners.
 */
public class Extrema 
{
    private final double EPS = 0.0001;
    private final int DEFAULT_NUM_POINTS = 25; //the number of points used in the grid search
    private Function function;
    private Function dfdx; //1st partial derivatives
    private Function dfdy;
    private Function rightdfdy; //dfdy when x=xMax
    private Function leftdfdy;  //dfdy when x=xMin
    private Function topdfdx;   //dfdx when y=yMax
    private Function bottomdfdx; //dfdx when y=yMin
    private Function dright; //derivative of dfdy when x=xMax
    private Function dleft;  //derivative of dfdy when x=xMin
    private Function dtop;   //derivative of dfdx when y=yMax
    private Function dbottom; //derivative of dfdx when y=yMin
    private Variable indVar1; //independent varible
    private Variable indVar2; //independent varible
    private int numPoints = DEFAULT_NUM_POINTS; //number of points to evaluate along an axis
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private double globalMin; //global minimum of a function on a closed and bounded domain
    private double globalMax; //global maximum of a function on a closed and bounded domain
    
    private Point2DList interiorCriticalPoints;
    private Point2DList boundaryCriticalPoints;
    
    /**
     * The canvas ranges are read once, so the edge derivatives stay fixed to those bounds even if
     * the canvas later changes. If differentiation fails, the error is only printed and some
     * derivative fields stay null.
     */
    public Extrema(Function newFunction, Variable x, Variable y, SurfaceCanvas plotCanvas)
    {
        function=newFunction;
        indVar1=x;
        indVar2=y;
        double[] ranges=plotCanvas.getRanges();
        xMin=ranges[0];
        xMax=ranges[1];
        yMin=ranges[2];
        yMax=ranges[3];
        VariableSet vs=new VariableSet();
        vs.add(indVar1);
        vs.add(indVar2);
        function.setVariables(vs);
        try 
        {
            dfdx=function.differentiate(indVar1);
            dfdy=function.differentiate(indVar2);
            dfdx.setVariables(vs);
            dfdy.setVariables(vs);
            VariableSet vs1=new VariableSet();
            vs1.add(indVar1);
            VariableSet vs2=new VariableSet();
            vs2.add(indVar2);
            // Fixing x at xMin turns dfdy into a function of y alone, so it gets the y-only
            // variable set and its own derivative for the edge Newton search.
            leftdfdy=dfdy.evaluateOneVar(indVar1,xMin);
            leftdfdy.setVariables(vs2);
            dleft=leftdfdy.differentiate(indVar2);
            dleft.setVariables(vs2);
            rightdfdy=dfdy.evaluateOneVar(indVar1,xMax);
            rightdfdy.setVariables(vs2);
            dright=rightdfdy.differentiate(indVar2);
            dright.setVariables(vs2);
            // The top and bottom edges fix y and leave dfdx as a function of x alone.
            topdfdx=dfdx.evaluateOneVar(indVar2,yMax);
            topdfdx.setVariables(vs1);
            dtop=topdfdx.differentiate(indVar1);
            dtop.setVariables(vs1);
            bottomdfdx=dfdx.evaluateOneVar(indVar2,yMin);
            bottomdfdx.setVariables(vs1);
            dbottom=bottomdfdx.differentiate(indVar1);
            dbottom.setVariables(vs1);  
        }
        catch (VariableUndefinedException vue)
        {
            System.err.println("Error in Extrema constructor:"+vue);
        }
        catch (InvalidVariableNameException ivne)
        {
            System.err.println("Error in Extrema constructor:"+ivne);
        }
    }
    
       
   /*************                  findBoundaryCriticalPoints()    *****************
    * 
    * 
    * Finds points along the boundary that could be critical points. 
    * That is, points that are either turning points or that are near critical points.
    ************************************************************************************/
    public Point2DList findBoundaryCriticalPoints()
    {
        Point2DList pl=new Point2DList();
        // With the default 25 points on [0,5], delx is 0.2 and the arrays hold the 26 values 0,
        // 0.2, ..., 5.0, both ends included.
        double delx=(xMax-xMin)/(double)numPoints;
        double dely=(yMax-yMin)/(double)numPoints;
        double[] xPoints=new double[numPoints+1]; // a bunch of evenly spaced points in x between xMin and xMax (2D axes)
        double[] yPoints=new double[numPoints+1]; // a bunch of evenly spaced points in y between yMin and yMax (2D axes)
   
        // Initialize the array with even spacing.
        for (int i=0;i<(numPoints+1);i++)
        {
            xPoints[i]=xMin+i*delx;
            yPoints[i]=yMin+i*dely;
        }

        // For each face along the boundary use the method
        // edgeCriticalPoints() here to calculate the critical points
        // that happen to lie on  boundary faces.
        pl.addUniqueElements(edgeCriticalPoints(rightdfdy,dright,indVar2,yPoints,xMax),xMax);
        pl.addUniqueElements(edgeCriticalPoints(leftdfdy,dleft,indVar2,yPoints,xMin),xMin);
        pl.addUniqueElements(edgeCriticalPoints(topdfdx,dtop,indVar1,xPoints,yMax),yMax);
        pl.addUniqueElements(edgeCriticalPoints(bottomdfdx,dbottom,indVar1,xPoints,yMin),yMin);

        //Now add the four corners
        pl.addUniqueElement(xMin,yMin,EPS);
        pl.addUniqueElement(xMin,yMax,EPS);
        pl.addUniqueElement(xMax,yMin,EPS);
        pl.addUniqueElement(xMax,yMax,EPS);
      
        boundaryCriticalPoints=pl;
        return pl; 
        
    }
   
    /****                 edgeCriticalPoints()               **********************************************************
     * 
     * Executes newton's method for the equations for finding critical points if z=f(x,y) when one of the
     * variables is locked to a value.  The first iteration is seeded with the initial guesses as x or y in dfdx.  
     * 
      **********************************************************************************/ 
    private Point2DList edgeCriticalPoints(Function dfdx,Function dfdx1,Variable indvar, double[] seedValues, double boundaryValue)
    {
        Point2DList pl=new Point2DList();
        // Only the first numPoints seeds are used, so the last grid value (the far corner
        // coordinate) is never a seed.
        for (int i=0;i<numPoints;i++)
        {
            try 
            {
                double x=newton(dfdx,dfdx1,indvar,seedValues[i]);
                // The root is checked against the range of indvar, so the same
                // test serves both kinds of edge. Roots equal to a bound are dropped.
                boolean isX=(indvar==indVar1);
                if (isX ? (x<xMax && x>xMin) : (x<yMax && x>yMin)) //only add if its in the domain 
                {
                    // The root is stored as the coordinate of indvar and boundaryValue as the
                    // other coordinate.
                    if (isX)
                        pl.addUniqueElement(x,boundaryValue,EPS);
                    else
                        pl.addUniqueElement(boundaryValue,x,EPS);
                }
            }
            catch (ExcessiveIterationsException eie)
            {}
        }
        return pl;
    }
    
    
    //Calculates one dimensional critical point using newton method.
    public double newton(Function f,Function df, Variable v, double guess) throws ExcessiveIterationsException
    {
        double x0=guess;
        double x1=0.0;  //the new approximation by newton's method
        double f0;      //the function evaluated at the old point
        double df0;     //the first derivative of the function evaluated at the old point
        try
        {
            int numIterations=0; //counter
            while (true)
            {
                f0=f.evaluate(v,x0);
                df0=df.evaluate(v,x0);
              // newton's method iterate
                x1=x0-(f0/df0);
                if (Math.abs(x1-x0)<EPS)
                {
                   return x1; 
                }
                else if (numIterations++ > 20)
                {
                    throw new ExcessiveIterationsException();
                }
                else
                {                    
                    x0=x1; //if we havent schieved our desired accuracy yet, iterate again
                }
            }//end while iter not reached
        }// end try
        catch (VariableUndefinedException vue)
        {
            System.out.println("Newton "+vue);
        }
        catch (InvalidVariableNameException ivne)
        {
            System.out.println(ivne);
        }
        // This is reached only when evaluation throws, and it returns the last iterate, which is
        // 0.0 if the first step fails.
        return x1; 
    }//end newton()
     
       
    /****   findInteriorCriticalPoints()  **********
     * 
     * Finds the critical points that occur in the interior of the domain.
     * 
      **********************************************/ 
    public Point2DList findInteriorCriticalPoints()
    {
        
        double delx=(xMax-xMin)/(double)numPoints;
        double dely=(yMax-yMin)/(double)numPoints;
        FunctionList fl=new FunctionList();
        Point2DList pl=new Point2DList();
        fl.add(dfdx);
        fl.add(dfdy);
        
        // For roots found using findroot:
        double newX; //new guesses that would correspond to interior critical points
        double newY;
        double[] xyPoint=new double[2]; // newtons root will find the x AND y solutions.
        // xyPoint is reused for every seed, and setInitGuesses copies its values before each
        // solve.
        FindRoot fr=new FindRoot(fl,function.getVariables(),xyPoint);
        
        // Indices run from 1 to numPoints-1, so only grid points strictly inside the rectangle are
        // used as seeds.
        for (int i=1; i<numPoints; i++) 
        {
            for (int j=1; j<numPoints; j++)
            {
                try
                {
                    xyPoint[0]=xMin+i*delx; //start from initial point on grid
                    xyPoint[1]=yMin+j*dely;
                    fr.setInitGuesses(xyPoint); //initialize initial guess
                    double[][] newtonPoints=fr.newton();
                    newX=newtonPoints[0][0];
                    newY=newtonPoints[1][0];//store the new x and y
                    if (newX < xMax && newX>xMin && newY<yMax && newY>yMin) // eliminate crits at boundary
                    {
                        pl.addUniqueElement(newtonPoints[0][0],newtonPoints[1][0],EPS);
 
                    }
 
                }// end try
                catch (SingularJacobianException sje)
                {
                    try
                    {
                        // A singular Jacobian still reports the point where it occurred, so that
                        // point may itself be a critical point.
                        double singX=sje.pointArray[0][0];
                        double singY=sje.pointArray[1][0];
                        // keep the singular point if it lies in the domain and df/dx vanishes there
                        if (singX>=xMin && singX<=xMax && singY<=yMax && singY>=yMin
                                && Math.abs(dfdx.evaluate(indVar1,singX,indVar2,singY))<EPS)
                        {
                            pl.addUniqueElement(singX,singY,EPS);
                        }
                        
                    }
                    catch (VariableUndefinedException vue)//end try
                    {
                        vue.printStackTrace();
                    }
                    catch (InvalidVariableNameException ivne)
                    {
                        ivne.printStackTrace();
                    }
                }//end catch
                catch (ExcessiveIterationsException eie)
                {}
                catch(Exception erg) {
                    System.out.println("Error in finding criticalPoints: "+erg);
                    erg.printStackTrace();
                }
            }//end for j
        }//end for i 
        
        interiorCriticalPoints=pl;
        return pl;
    }//end findInteriorCritPoints()
    
    /**
     * Finds global minimum and maximum of the function.
     */
    public void calculateGlobalExtrema()
    {
      // collect together all of the critical points
      findInteriorCriticalPoints();
      findBoundaryCriticalPoints();
      Point2DList pl=(Point2DList)(interiorCriticalPoints.clone());
      for (int i=0;i<boundaryCriticalPoints.size();i++)
      {
          pl.add(boundaryCriticalPoints.get(i));
      }
      // add the four corner points
      pl.add(xMin,yMax);
      pl.add(xMax,yMax);
      pl.add(xMin,yMin);
      pl.add(xMax,yMin);

      // iterate overall all of the critical points plus the
      // extra corner points and store the maximum and minimum
      double x=pl.get(0).x;
      double y=pl.get(0).y;
      
        // If evaluation throws partway through, globalMin and globalMax keep whatever values they
        // had reached at that point.
        try
        {
            double temp=function.evaluate(indVar1,x,indVar2,y);
            globalMin=temp;
            globalMax=temp;
            for (int i=1;i<pl.size();i++)
            {

                x=pl.get(i).x;
                y=pl.get(i).y;
                temp=function.evaluate(indVar1,x,indVar2,y);
                if (temp>globalMax)
                  globalMax=temp;
                if (temp<globalMin)
                  globalMin=temp;
            }
        }
        catch (VariableUndefinedException vue)
        {
            System.out.println(vue);
        }
        catch (InvalidVariableNameException ivne)
        {
            System.out.println(ivne);
        }
    }
    
    //Get and set methods
    public Point2DList getInteriorCriticalPoints()
    {
        return interiorCriticalPoints;
    }
    
    /**
     * Affects later searches only. Values below 1 make the seed loops empty.
     */
    public void setNumPoints(int newNumPoints)
    {
        numPoints=newNumPoints;
    }
    
    public double getGlobalMax()
    {
        return globalMax;
    }
    
    public double getGlobalMin()
    {
        return globalMin;
    }
      
    
}//end class
