package integration.mntcurve;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Uniform random samples of the integrand over [a, b] and their mean-value estimate of the
 * integral. The samples of the last batch are the current set, all earlier ones the former set;
 * each set is shown as the bars from the x axis up to f at its sample points.
 */
class Sampler
{
  private MntCurve app;
  private GraphicsField gf;

  /** x values of the former samples; only the first formerCount entries are used */
  private double[] former = new double[0];
  private int formerCount;
  /** x values of the current samples */
  private double[] current = new double[0];

  private double sampleValueSum;
  private long numSamples;

  private Shape formerArea = new GeneralPath();
  private Shape currentArea = new GeneralPath();

  Sampler(MntCurve applet, GraphicsField gField)
  {
    app = applet;
    gf = gField;
  }

  /**
   * Moves the current samples to the former set and takes n new ones.
   */
  void takeSamples(int n, double a, double b)
  {
    // Grows former only when the current batch will not fit, at least doubling it. Example: 100 of
    // 100 used plus 50 current gives a length of 200.
    if (formerCount + current.length > former.length)
    {
      double[] grown = new double[Math.max(2 * former.length, formerCount + current.length)];
      System.arraycopy(former, 0, grown, 0, formerCount);
      former = grown;
    }
    // The last batch joins the former set before the new one is drawn, so each x is kept exactly
    // once.
    System.arraycopy(current, 0, former, formerCount, current.length);
    formerCount += current.length;
    current = new double[n];
    for (int i = 0; i < n; i++)
    {
      current[i] = a + (b - a) * Math.random();
      // The sum covers all batches; the x values are kept only for drawing.
      sampleValueSum += app.getFunction().eval(current[i]);
    }
    numSamples += n;
  }

  long getNumSamples()
  {
    return numSamples;
  }

  /**
   * (b - a) times the mean of the sampled values, 0 before any sample.
   */
  double getIntegralEstimate(double a, double b)
  {
    if (numSamples == 0)
      return 0.0;
    // Example: on [0, 2], 4 samples with values summing to 6 give 2 * 6 / 4 = 3.
    return (b - a) * sampleValueSum / numSamples;
  }

  void reset()
  {
    // Fresh empty arrays release the old samples instead of only zeroing the counts.
    former = new double[0];
    formerCount = 0;
    current = new double[0];
    sampleValueSum = 0.0;
    numSamples = 0;
    formerArea = new GeneralPath();
    currentArea = new GeneralPath();
  }

  /**
   * Rebuilds both areas for the field's present pixel size.
   */
  public void recalculateArea()
  {
    // takeSamples does not touch the areas, so this must run before new samples can be shown.
    formerArea = area(former, formerCount);
    currentArea = area(current, current.length);
  }

  public Shape getFormerArea()
  {
    return formerArea;
  }

  public Shape getCurrentArea()
  {
    return currentArea;
  }

  /**
   * One rectangle per pixel column that holds samples, from the x axis to the farthest sampled
   * value, in plot pixel coordinates.
   */
  private Shape area(double[] xs, int count)
  {
    GeneralPath path = new GeneralPath();
    int width = gf.getPWidth(), height = gf.getPHeight();
    // A field with no plot area yet yields an empty shape; zero-length arrays would leave nothing
    // to draw.
    if (width <= 0 || height <= 0)
      return path;
    double[] top = new double[width], bottom = new double[width];
    boolean[] used = new boolean[width];
    // The axis is clamped too, so bars of functions whose zero lies off the plot start at the
    // plot's edge.
    double zero = clamp(gf.yConvertToPD(0), height);
    for (int i = 0; i < count; i++)
    {
      // Samples that map outside the plot are counted in the nearest edge column.
      int col = Math.max(0, Math.min(width - 1, gf.xConvertToP(xs[i])));
      double y = clamp(gf.yConvertToPD(app.getFunction().eval(xs[i])), height);
      // Pixel y grows downward, so the smaller value is the upper end of the bar.
      double t = Math.min(y, zero), b = Math.max(y, zero);
      if (!used[col])
      {
        used[col] = true;
        top[col] = t;
        bottom[col] = b;
      }
      else
      {
        top[col] = Math.min(top[col], t);
        bottom[col] = Math.max(bottom[col], b);
      }
    }
    for (int col = 0; col < width; col++)
      if (used[col])
        path.append(new Rectangle2D.Double(col, top[col], 1, bottom[col] - top[col]), false);
    return path;
  }

  private static double clamp(double p, int height)
  {
    // Keeps pixel y within [0, height], the plot's vertical extent.
    return Math.max(0, Math.min(height, p));
  }
}
