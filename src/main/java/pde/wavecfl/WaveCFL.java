package pde.wavecfl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import alledex.JPartSlider;

/*The main panel of this program.
*Displays the graph window with the stability label,
*value labels and sliders below it.
*/
public class WaveCFL extends JPanel
{//static data members
    //default properties
    public final static Color DOT_COLOR = Color.black;          //color of default dots
    public final static Color PDE_COLOR = new Color(255, 127, 127);         //background color of pde
    public final static Color PDE_LINE_COLOR = Color.red;       //border color of pde
    public final static Color FD_SCHEME_COLOR = new Color(127, 127, 255);   //background color of FD scheme
    public final static Color FD_SCHEME_LINE_COLOR = Color.blue;//border color of FD scheme
    public final static Color INTERSECT_COLOR = new Color(255, 127, 255);   //background color of intersection
    public final static Color INTERSECT_LINE_COLOR = Color.magenta;         //border color of intersection

    private final static DecimalFormat DELTA_FORMAT =
        new DecimalFormat("0.000");     //format for delta values
    /**
     * The counts bound the grid drawn; the sliders below yield steps from 1/14 to 0.5 in t and
     * 0.05 to 0.5 in x.
     */
    private final static int MIN_T_POINTS = 3;       //minimum number of time points
    private final static int MAX_T_POINTS = 15;      //maximum number of time points
    private final static int DEFAULT_T_POINTS = 6;   //default number of time points
    private final static int MIN_X_POINTS = 5;       //minimum number of space points
    private final static int MAX_X_POINTS = 21;      //maximum number of space points
    private final static int DEFAULT_X_POINTS = 7;   //default number of space points

    private final static DecimalFormat C_FORMAT =
        new DecimalFormat("0.00");      //format for c values
    /**
     * The slider holds c times 100 as an integer, so 15 to 225 covers c from 0.15 to 2.25 in steps
     * of 0.01.
     */
    private final static double C_FACTOR = 1./100.;  //factor between true and stored value
    private final static int MIN_C = (int)(15);      //minimum value for the slider
    private final static int MAX_C = (int)(225);     //maximum value for the slider
    private final static double DEFAULT_C = 1.;      //default value for the constant

    private final static String DELTA =
        Character.toString('\u2206');

    //data members for this class
    private GraphicsField gf;       //center display panel for drawing graph
    private JLabel stabilityLabel;  //label describing the stability of this relationship
    private JLabel cLabel;          //label for c parameter slider
    private JLabel cValue;          //value of c coefficient
    private JSlider cSlider;        //slider for controlling c
    private JLabel xLabel;          //delta x label
    private JLabel xValue;
    private JPartSlider xSlider;    //slider for controlling delta x
    private JLabel tLabel;          //delta t label
    private JLabel tValue;
    private JPartSlider tSlider;    //slider for controlling delta t

    private JPanel buildMainPanel()
    {   //create stability label first
        stabilityLabel = new JLabel("UNSTABLE");
        //create cSlider
        cSlider = new JSlider(MIN_C, MAX_C, (int)Math.round(DEFAULT_C/C_FACTOR));
        //add a change listener for c value
        cSlider.addChangeListener(new ChangeListener()
        {   public void stateChanged(ChangeEvent e)
            {   update();
            }
        });
        //create label and value cLabel
        cLabel = new JLabel("c:");
        //initial text, replaced by update()
        cValue = new JLabel(C_FORMAT.format(22500.));
        //create xSlider
        xSlider = new JPartSlider(0.5, 0.05, 0.25, 1./6.);
        //add a change listener for x value
        xSlider.addChangeListener(new ChangeListener()
        {   public void stateChanged(ChangeEvent e)
            {   update();
            }
        });
        //create label and value xLabel
        xLabel = new JLabel(DELTA + "x:");
        xValue = new JLabel(DELTA_FORMAT.format(0.25));
        //create tSlider
        tSlider = new JPartSlider(1., 1./14., 0.5, 0.2);
        //add a change listener for t value
        tSlider.addChangeListener(new ChangeListener()
        {   public void stateChanged(ChangeEvent e)
            {   update();
            }
        });
        //create label and value tLabel
        tLabel = new JLabel(DELTA + "t:");
        tValue = new JLabel(DELTA_FORMAT.format(0.5));
        //create panels for these labels and values
        JPanel cPanel = new JPanel();
        cPanel.setLayout(new BoxLayout(cPanel, BoxLayout.X_AXIS) );
        // Capping the maximum size at the preferred size keeps BoxLayout from stretching the label
        // over the row.
        cLabel.setMaximumSize(cLabel.getPreferredSize() );
        cLabel.setAlignmentY(0.5f);
        cPanel.add(cLabel);
        //add a small strut for spacing between label and value
        cPanel.add(Box.createRigidArea(new Dimension(4, 0) ) );
        cValue.setMaximumSize(cValue.getPreferredSize() );
        cValue.setAlignmentY(0.5f);
        cPanel.add(cValue);
        JPanel xPanel = new JPanel();
        xPanel.setLayout(new BoxLayout(xPanel, BoxLayout.X_AXIS) );
        xLabel.setMaximumSize(xLabel.getPreferredSize() );
        xLabel.setAlignmentX(0.5f);
        xPanel.add(xLabel);
        xPanel.add(Box.createRigidArea(new Dimension(4, 0) ) );
        xValue.setMaximumSize(xValue.getPreferredSize() );
        xValue.setAlignmentX(0.5f);
        xPanel.add(xValue);
        JPanel tPanel = new JPanel();
        tPanel.setLayout(new BoxLayout(tPanel, BoxLayout.X_AXIS) );
        tLabel.setMaximumSize(tLabel.getPreferredSize() );
        tLabel.setAlignmentX(0.5f);
        tPanel.add(tLabel);
        tPanel.add(Box.createRigidArea(new Dimension(4, 0) ) );
        tValue.setMaximumSize(tValue.getPreferredSize() );
        tValue.setAlignmentY(0.5f);
        tPanel.add(tValue);
        //set preferred height for all sliders so they line up
        Dimension pSize = cSlider.getPreferredSize();
        // All three get the c slider's height so the row lines up.
        cSlider.setPreferredSize(new Dimension(150, (int)Math.round(pSize.getHeight())) );
        xSlider.setPreferredSize(new Dimension(150, (int)Math.round(pSize.getHeight())) );
        tSlider.setPreferredSize(new Dimension(150, (int)Math.round(pSize.getHeight())) );
        //allocate all sliders, labels, and value panels
        JPanel southPanel = new JPanel(new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 0, 3, 0);
        gbc.gridx = 0; southPanel.add(cPanel, gbc);
        gbc.gridx = 1; southPanel.add(xPanel, gbc);
        gbc.gridx = 2; southPanel.add(tPanel, gbc);
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 0, 5, 0);
        gbc.gridx = 0; southPanel.add(cSlider, gbc);
        gbc.gridx = 1; southPanel.add(xSlider, gbc);
        gbc.gridx = 2; southPanel.add(tSlider, gbc);
        //add stability label
        gbc.gridy = 0;
        // The stability label spans all three columns above the values.
        gbc.gridx = 0; gbc.gridwidth = 3; southPanel.add(stabilityLabel, gbc);
        //create graphics field
        gf = new GraphicsField();
        gf.setPreferredSize(new Dimension(350, 350) );
        //allocate graph field and southPanel to the new interior panel
        JPanel mainPanel = new JPanel(new BorderLayout() );
        mainPanel.add(gf, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        return(mainPanel);
    }

    /**
    *Sole constructor for the class.
    */
    public WaveCFL()
    {   add(buildMainPanel() );
        //perform initial update to set boundary conditions
        update();
    }

    /**
    *Performs actual update of displayed graph
    */
    private void update()
    {   double deltaT = tSlider.getSelectedLength(true);
        double deltaX = xSlider.getSelectedLength(true);
        double c = (double)cSlider.getValue() * C_FACTOR;
        //now update stability label
        if (deltaT <= deltaX / Math.sqrt(c) )
        {   stabilityLabel.setText("STABLE");
            stabilityLabel.setForeground(FD_SCHEME_LINE_COLOR);
        }
        else
        {   stabilityLabel.setText("UNSTABLE");
            stabilityLabel.setForeground(PDE_LINE_COLOR);
        }
        //update the t, x, and c values
        tValue.setText(DELTA_FORMAT.format(deltaT) );
        xValue.setText(DELTA_FORMAT.format(deltaX) );
        cValue.setText(C_FORMAT.format(c) );
        //update graph field size
        gf.setNumTPoints((int)Math.round(1. / deltaT) + 1);
        gf.setNumXPoints((int)Math.round(1. / deltaX) + 1);
        //update PDE parameters
        gf.setConstant(c);
        //repaint graph field to show the change made
        gf.repaint();
    }

}
