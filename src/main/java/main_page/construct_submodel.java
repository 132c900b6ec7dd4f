/*
 * Builds the screen for one sub module and the way back from it. The constructor puts a back
 * button above the module panel. Clicking the button empties the frame's content pane, puts a new
 * main page into it and packs the frame, so the sub module is discarded. The module comes from
 * construct_module, which maps a key of category number, one space and index to a newly
 * constructed panel. Any other key returns null, and the constructor then shows a red note in the
 * module's place.
 */
package main_page;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * This class holds the sub module named "<category> <index>" by its button,
 * with a button that leads back to the main page.
 * 
 */

public class construct_submodel extends JPanel{
    
    public construct_submodel(String name){
        // BorderLayout gives the back button its preferred height at the top and gives the module
        // all remaining space in the center.
        super(new BorderLayout());
        
        // Button that puts the main page back into the frame.
        JButton back = new JButton("<< Back to main page");
        back.setFont(new Font("Arial", Font.PLAIN, 14));
        // The listener runs at click time, when this panel sits inside a window; inside the
        // lambda, this is the submodel panel, not the button.
        back.addActionListener(e -> {
            // The cast requires the enclosing window to be a JFrame, as main_page_start creates;
            // in any other kind of window the cast throws.
            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
            // Removing everything also removes this panel, so the sub module and its state are
            // dropped, not merely hidden.
            frame.getContentPane().removeAll();
            // A new main page is built on each return, so it starts from its initial state rather
            // than where the user left it; index 0 puts it first in the content pane.
            frame.getContentPane().add(new main_page_content(), 0);
            frame.getContentPane().doLayout();
            // pack resizes the frame to the preferred size of the new content, which can differ
            // from the sub module's size.
            frame.pack();
        });
        add(back, BorderLayout.NORTH);
        
        // The sub module itself, or a note when no module has this name.
        JPanel module = construct_module(name);
        // A null from construct_module means the name matched no case of the switch.
        if(module == null){
            // The name is shown exactly as given, so a malformed key stays visible in the note.
            JLabel note = new JLabel("No module is named " + name, JLabel.CENTER);
            note.setForeground(Color.RED);
            add(note, BorderLayout.CENTER);
        }
        else
            add(module, BorderLayout.CENTER);
    }
    
    // Top-level panel of the sub module with this name, or null.
    public static JPanel construct_module(String name){
        // Matching uses String equality on the whole key, so "3 2" matches but "3  2", " 3 2" or
        // "03 2" fall to the default; a null name makes the switch throw a NullPointerException.
        switch(name){
            // Each call constructs a new panel, so opening a module twice gives two independent
            // instances and runs its constructor again.
            case "1 0": return new floating_point.FPSystem.FPSystem();
            case "1 1": return new floating_point.roundingrules.RoundingRules();
            case "1 2": return new floating_point.precisioncalc.PrecisionCalc();
            case "1 3": return new floating_point.baseconversion.BaseConversion();
            case "1 4": return new floating_point.quadratic.Quadratic();
            case "1 5": return new floating_point.infiniteseries.InfiniteSeries();
            case "1 6": return new floating_point.roundtrunc.Earth();
            case "2 0": return new garrotra.conditioning.Plot();
            case "2 1": return new garrotra.PNorm.PNorm();
            case "2 2": return new garrotra.condition_number.ConditionNumber();
            case "2 3": return new garrotra.ErrorBound.ErrorBound();
            case "2 4": return new garrotra.gausselim.GaussElim();
            case "2 5": return new garrotra.gaussjordan.GaussJordan();
            case "2 6": return new garrotra.cholesky.Cholesky();
            case "3 0": return new least_square.datafit.DataFit();
            case "3 1": return new least_square.GramSchmidt.GramSchmidt();
            // Householder's constructor reinitializes Globals and starts with an empty plot and a
            // blank text label until a first click or drag sets the vector a.
            case "3 2": return new least_square.householder.Householder();
            case "3 3": return new least_square.HouseholderQR.HouseholderQR();
            case "3 4": return new least_square.GivensQR.GivensQR();
            case "3 5": return new least_square.ClassicalGramSchmidtQR.ClassicalGramSchmidtQR();
            case "3 6": return new least_square.GramSchmidtQR.GramSchmidtQR();
            case "3 7": return new least_square.PivotingQR.PivotingQR();
            case "3 8": return new least_square.SVD.SVD();
            case "3 9": return new least_square.imagesvd.ImageSVD();
            case "4 0": return new eigenvalues.EigenIteration.EigenIteration();
            case "4 1": return new eigenvalues.QRIteration.QRIteration();
            case "4 2": return new eigenvalues.Hessenberg.Hessenberg();
            case "4 3": return new eigenvalues.JacobiIteration.JacobiIteration();
            case "4 4": return new eigenvalues.Gershgorin.Gershgorin();
            case "5 0": return new telvavex.bisection.Bisection();
            case "5 1": return new telvavex.FixedPoint.FixedPoint();
            case "5 2": return new telvavex.Newton.Newton();
            case "5 3": return new telvavex.Secant.Secant();
            case "5 4": return new telvavex.InverseInterpolation.InverseInterpolation();
            case "5 5": return new telvavex.LinearFractional.LinearFractional();
            case "5 6": return new telvavex.Newton2D.Newton2D();
            case "5 7": return new telvavex.Broyden.Broyden();
            case "6 0": return new optimization.GoldenSection.GoldenSection();
            case "6 1": return new optimization.Newton_Opt1D.Newton_Opt1D();
            case "6 2": return new optimization.SuccessiveParabolic.SuccessiveParabolic();
            case "6 3": return new optimization.SteepestDescent.SteepestDescent();
            case "6 4": return new optimization.Newton_Opt2D.Newton_Opt2D();
            case "6 5": return new optimization.NelderMead.NelderMead();
            case "6 6": return new optimization.ConjugateGradient.ConjugateGradient();
            case "6 7": return new optimization.BFGS.BFGS();
            case "6 8": return new optimization.MassSpring.MassSpring();
            case "6 9": return new optimization.Simplex.Simplex();
            // Some categories have indices above 9, and keys are compared as text, so "6 10" and
            // "6 1" stay distinct.
            case "6 10": return new optimization.Ellipsoid.Ellipsoid();
            case "6 11": return new optimization.InteriorPoint.InteriorPoint();
            case "6 12": return new optimization.Penalty_ConstrainedOptimization.Penalty_ConstrainedOptimization();
            case "6 13": return new optimization.SQP_ConstrainedOptimization.SQP_ConstrainedOptimization();
            case "6 14": return new optimization.GaussNewton.GaussNewton();
            case "6 15": return new optimization.LevenbergMarquardt.LevenbergMarquardt();
            case "7 0": return new interpolation.PolyBase.PolyBase();
            case "7 1": return new interpolation.sumbasis.SumBasis();
            case "7 2": return new interpolation.chbshvp.ChbshvP();
            case "7 3": return new interpolation.brnstein.Brnstein();
            case "7 4": return new interpolation.taylor.Taylor();
            case "7 5": return new interpolation.nwtnntrp.NwtnNtrp();
            case "7 6": return new interpolation.errorbnd.ErrorBnd();
            case "7 7": return new interpolation.cnvrgnc.Cnvrgnc();
            case "7 8": return new interpolation.pcwcubic.PcwCubic();
            case "7 9": return new interpolation.plyspcmp.PlySpCmp();
            case "7 10": return new interpolation.bspline.BSpline();
            case "8 0": return new integration.nwtncote.NwtnCote();
            case "8 1": return new integration.oddrdrnc.OddRdrNC();
            case "8 2": return new integration.adaptivq.AdaptivQ();
            case "8 3": return new integration.romberg.Romberg();
            case "8 4": return new integration.mntcurve.MntCurve();
            case "8 5": return new integration.mntcirc.MntCirc();
            case "8 6": return new integration.fda.FDA();
            case "8 7": return new integration.numdiff.NumDiff();
            case "8 8": return new integration.richrdsn.Richrdsn();
            case "9 0": return new ode.eulrmthd.EulrMthd();
            case "9 1": return new ode.trapezoid.Trapezoid();
            case "9 2": return new ode.rungekut.RungeKut();
            case "9 3": return new ode.extrap.Extrap();
            case "9 4": return new ode.pcorrect.PCorrect();
            case "9 5": return new ode.bdf.BDF();
            case "9 6": return new ode.errorest.ErrorEst();
            case "9 7": return new ode.backeulr.BackEulr();
            case "9 8": return new ode.picard.Picard();
            case "9 9": return new ode.taylor.Taylor();
            case "9 10": return new ode.ivpclctn.IVPClctn();
            case "9 11": return new ode.adams.Adams();
            case "9 12": return new ode.stiff.Stiff();
            case "9 13": return new ode.stablty.Stablty();
            case "9 14": return new ode.shoot.Shoot();
            case "9 15": return new ode.colloc.Colloc();
            case "9 16": return new ode.findiff.FinDiff();
            case "9 17": return new ode.galerkn.Galerkn();
            case "9 18": return new ode.predprey.PredPrey();
            case "9 19": return new ode.lorenz.Lorenz();
            case "9 20": return new ode.epidemic.Epidemic();
            case "9 21": return new ode.symplectic.Symplectic();
            // Category 10 begins the two-digit categories; "10 0" and "1 0" differ only as text,
            // and the string switch keeps them apart.
            case "10 0": return new pde.discheat.DiscHeat();
            case "10 1": return new pde.discwave.DiscWave();
            case "10 2": return new pde.lplacefd.LplaceFD();
            case "10 3": return new pde.discadvc.DiscAdvc();
            case "10 4": return new pde.convdiff.ConvDiff();
            case "10 5": return new pde.burgers.Burgers();
            case "10 6": return new pde.wavecfl.WaveCFL();
            case "11 0": return new fft.rcrsvfft.RcrsvFFT();
            case "11 1": return new fft.twdlfctr.TwdlFctr();
            case "11 2": return new fft.padoptns.PadOptns();
            case "11 3": return new fft.dgtlfltr.DgtlFltr();
            case "11 4": return new fft.itrmthds.ItrMthds();
            case "12 0": return new random.pairplot.PairPlot();
            case "12 1": return new random.bfnneedl.BfnNeedl();
            case "12 2": return new random.quasirnd.QuasiRnd();
            case "12 3": return new random.walklplc.WalkLplc();
            // Keys "12 4" and "12 5" construct the same classes as "8 4" and "8 5", so both
            // categories open identical modules.
            case "12 4": return new integration.mntcurve.MntCurve();
            case "12 5": return new integration.mntcirc.MntCirc();
            // Null here leads the constructor to show the red note instead of a module.
            default: return null;
        }
    }
}
