package pde.discwave;

import pde.discwave.problemset.InitialDerivative;

//====================================================================
//
//                       ExactSoln class
//                       ---------------
//
//====================================================================
//
// A class representing exact solutions to the 1D wave equation.  It
// implements math.Function so that it can be plotted as the "exact"
// solution alongside discrete approximate solutions.
//
// The constructor does nothing.  It is up to the caller to ensure that
// setInitialValue, setInitialDerivative, and setTime are applied before
// attempting to evaluate the solution at any point in the domain.
//
// On the spatial domain [-1,1], at points (x_0,t_0) satisfying
//
// x_0 + t_0 <= 1 (First Inequality)
//
//             AND
//
// x_0 - t_0 >= -1 (Second Inequality)
//
// the solution is given by d'Alembert's formula
//
//    u(x_0,t_0) = 1/2[integral(from x_0 - t_0 to x_0 + t_0) g(b)db +
//      u_0(x_0 + t_0) + u_0(x_0 - t_0)]
//
// where g is the initial derivative with respect to time and u_0 is the
// initial value function.  Where an inequality fails, the u_0 term for
// that side is replaced by the value of the characteristic reflected
// off the boundary (leftExtrap and rightExtrap), which may in turn be
// reflected off the opposite boundary for large times.
//
//====================================================================

public class ExactSoln implements math.Function
{

//====================================================================
// Private Attributes
//--------------------------------------------------------------------

private math.Function initialValueFunction;
private InitialDerivative initialDerivative;
private double t;

//====================================================================
// Constructors
//--------------------------------------------------------------------

ExactSoln () {} // Do-nothing constructor.

//====================================================================
// Public Methods  (Exogenous)
//--------------------------------------------------------------------

public double eval (double x)
{
  // The integrate call is taken to return the whole integral term of d'Alembert's formula for this
  // x and t; the sum of both sides is halved only once at the end.
  double val = initialDerivative.integrate (x,t);
  // Left-travelling characteristic: when x - t falls left of -1 it has reflected off x = -1,
  // having travelled t - (x + 1) past it. Example: x = -0.5, t = 1 gives 0.5 past the wall.
  if (x - t >= -1)
    val += initialValueFunction.eval (x - t);
  else
    val += leftExtrap (t - (x + 1.0));
  // Right-travelling characteristic, mirrored: past x = 1 it has travelled t - (1 - x) beyond the
  // wall.
  if (x + t <= 1)
    val += initialValueFunction.eval (x + t);
  else
    val += rightExtrap ( t - (1.0 - x));
  return val / 2.0;
}

/**
 * One of the three setters that must all be called before eval; eval dereferences both functions
 * with no null check.
 */
void setInitialValue (math.Function u_0)
{
  initialValueFunction = u_0;
}

void setInitialDerivative (InitialDerivative u_t_0)
{
  initialDerivative = u_t_0;
}

/**
 * Time is stored, not validated; eval assumes t >= 0 for the inequality tests to select the
 * correct branch.
 */
void setTime (double time)
{
  t = time;
}

//====================================================================
// Private Methods
//--------------------------------------------------------------------

private double leftExtrap (double tCoord)
// Value carried by the characteristic reflected at the left boundary
// x = -1.0, tCoord being how far it travelled past that boundary.
{
  // The reflected value is negated, matching a boundary where the solution is held at zero.
  double extrap = -1.0 * initialDerivative.integrate (-1.0,tCoord);
  // The domain is 2 wide, so up to tCoord = 2 the reflected characteristic lands inside [-1,1] at
  // -1 + tCoord; beyond that it hits the right wall too.
  if (tCoord <= 2.0)
    extrap -= initialValueFunction.eval (-1.0 + tCoord);
  else // Reflect again off the right boundary.
    extrap -= rightExtrap (tCoord - 2.0);
  return extrap;
}

/**
 * Mirror of leftExtrap.  The two methods recurse into each other, dropping 2 each time, so the
 * depth grows with t / 2.
 */
private double rightExtrap (double tCoord)
// Value carried by the characteristic reflected at the right boundary
// x = 1.0, tCoord being how far it travelled past that boundary.
{
  double extrap = -1.0 * initialDerivative.integrate (1.0,tCoord);
  if (tCoord <= 2.0)
    extrap -= initialValueFunction.eval (1.0 - tCoord);
  else // Reflect again off the left boundary.
    extrap -= leftExtrap (tCoord - 2.0);
  return extrap;    
}

} // End class ExactSoln.
