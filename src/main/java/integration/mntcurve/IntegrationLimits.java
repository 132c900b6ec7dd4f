/*
 * Holds two numeric integration bounds and a display string; the constructor sets all three once,
 * and they are only read afterward.
 */
package integration.mntcurve;

public class IntegrationLimits
{

  private double lower;

  private double upper;

  private String text;

  public IntegrationLimits(double lowerLimit, double upperLimit,
                           String htmlLimits)
  {
    lower = lowerLimit;
    upper = upperLimit;
    text = htmlLimits;
  }

  public double getLowerLimit()
  {
    return lower;
  }

  public double getUpperLimit()
  {
    return upper;
  }

  @Override
  public String toString()
  {
    // Returns the constructor's string unchanged, so a null argument makes this return null.
    return text;
  }

}
