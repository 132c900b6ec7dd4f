package ode.ivpclctn;

/**
 * The collocation module's graph of the solutions: the Taylor module's GraphicsField, whose
 * colours are the same as IVPClctn's. Its Discontinuous is the one that this module's problems
 * implement.
 */
public class SolnsGF extends ode.taylor.GraphicsField
{
    /**
     * Package-private so that only IVPClctn builds it, handing itself to the Taylor GraphicsField.
     */
    SolnsGF(IVPClctn applet)
    {
        super(applet);
    }
}
