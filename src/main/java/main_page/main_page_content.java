package main_page;

import global.Model;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Main panel component with content description and navigation.
 * 
 */

public class main_page_content extends JPanel implements ListSelectionListener{

    // Panel
    JPanel content;
    /**
     * Cards are keyed by the strings in button_text, so the index chosen in the list is also the
     * key of the card to show.
     */
    CardLayout card_layout;
    
    // Main pages things on page 1, about the Modules and About the Book.
    public static final String[] main_paragraphs = {
        "These interactive educational modules assist in learning basic concepts and algorithms of scientific computing."
            ,"For each module, you can select problem data and algorithm choices interactively and "
            + "then receive immediate feedback on the results, both numerically and graphically."
        ,"<< Choose from the categories on the left."
        ,"Developers: Alex Morgan, Blake Carter, Casey Dunn, Drew Ellis, Emery Fox, Finley Grant, and Harper Hale"
        ,"The original browser-based Java applets were adapted to run stand-alone by Jordan Lane."
        ,"Sponsor: University of Illinois at Urbana-Champaign"
        ,"Although the modules can be used alone or in conjunction with any textbook, some of "
            + "the specific examples are based on the book <a href=\"http://books.example/scicomp/\" "
            + "style=\"color:white\"><i>Scientific Computing, An Introductory Survey</i></a>, 2nd"
            + " edition, by Alex Morgan, published by McGraw-Hill, New York, 2002."
    };
    
    //Title names for buttons in list.
    public static final String[] button_text = {
        "Introduction", "Floating-Point Arithmetic", "Linear Equations", "Linear Least Squares",
        "Eigenvalue Problems", "Nonlinear Equations", "Optimization", "Interpolation",
        "Integration and Differentiation", "Ordinary Differential Equations", 
        "Partial Differential Equations", "Fast Fourier Transform", 
        "Random Numbers and Simulation"};
    
    //Sub module names under each components:
    //For floating point arithmetic:
    public static final String[] floating_point = {
        "Floating-Point Systems", "Rounding Rules", "Selectable-Precision Calculator", "Base Conversion",
        "Quadratic Formula", "Infinite Series", "Rounding vs. Truncation Error"};
    
    //For linear equations:
    public static final String[] linear_equation = {
        "Conditioning", "Vector p-Norms", "Matrix Condition Number", "Error Bound",
        "Gaussian Elimination", "Gauss-Jordan Elimination", "Cholesky Factorization"};
    
    //For linear least squares:
    public static final String[] linear_least_squares = {
        "Data Fitting", "Gram-Schmidt Orthogonalization", "Householder Transformations",
        "Householder QR Factorization", "Givens QR Factorization", "Classical Gram-Schmidt QR Factorization", 
        "Modified Gram-Schmidt QR Factorization", "QR Factorization with Column Pivoting",
        "Singular Value Decomposition", "Lower-Rank Approximation"};
    
    //For Eigenvalue problems:
    public static final String[] eigenvalue_problems = {
        "Power/Inverse Iteration", "QR Iteration with Shifts", "Hessenberg Reduction", "Jacobi's Method", 
        "Gershgorin's Theorem"};
    
    //For interpolation:
    public static final String[] interpolation = {
        "Polynomial Bases", "Basis Functions", "Chebyshev Polynomials", 
        "Bernstein Polynomials", "Taylor Polynomial Interpolation", "Newton Interpolation", "Error Bounds",
        "Convergence", "Piecewise Cubic Interpolation", "Polynomial vs Spline", "B-Splines"};
    
    //For nonlinear methods:
    // There are two groups/pages for this topic
    // first one is nonlinear equations in one dimension
    // and the second one is systems of nonlinear equations in two dimensions
    public static final String[][] non_linear_methods = {
        {"Interval Bisection", "Fixed-Point Iteration", "Newton's Method", "Secant Method",
            "Inverse Interpolation", "Linear Fractional Interpolation"},
        {"Newton's Method", "Broyden's Method"}};
    
    // For optimization:
    // Five groups/pages:
    // 1. One-Dimensional Optimization.
    // 2. Unconstrained Optimization.
    // 3. Linear Programming.
    // 4. Constrained Optimization.
    // 5. Nonlinear Least Squares.
    public static final String[][] optimization = {
        {"Golden Section Search", "Newton's Method", "Successive Parabolic Interpolation"},
        {"Steepest Descent Method", "Newton's Method", "Nelder-Mead Method", "Conjugate Gradient Method",
            "BFGS Method", "Energy Minimization"},
        {"Simplex Method", "Ellipsoid Method", "Interior Point Method"},
        {"Penalty Function Method", "Sequential QP Method"}, 
        {"Gauss-Newton Method", "Levenberg-Marquardt Method"}};
    
    // For integral and differentiation:
    public static final String[] integral_and_differentiation = {
        "Newton-Cotes Quadrature", "Cancellation of Errors", "Adaptive Quadrature", "Romberg Integration",
        "Monte Carlo Integration in 1-D", "Monte Carlo Integration in 2-D",
        "Finite Difference Approximations", "Numerical Differentiation", "Richardson Extrapolation"};
    
    // For ordinary differential equations:
    // Three pages:
    // First: Initial-Value Problems.
    // Second: Boundary-Value Problems.
    // Third: Applications.
    public static final String[][] ordinary_diffy_Q = {
        {"Euler's Method", "Trapezoid Method", "Runge-Kutta", "Extrapolation", 
                "Predictor-Corrector", "BDF Methods", "Error Estimation", "Backward Euler", 
                "Picard Iteration", "Taylor Series", "Collocation", "Adams-Bashforth", 
                "Stiff ODEs", "Stability"},
        {"Shooting", "Collocation", "Finite Difference", "Galerkin"},
        {"Predator-Prey", "Lorenz System", "Epidemic Model", "Symplectic Methods"}};
    
    // For partial differential equations:
    public static final String[] partial_diffy_Q = {
        "Heat Equation", "Wave Equation", "Laplace Equation", "Advection Equation", 
        "Convection-Diffusion Equation", "Burgers' Equation", "CFL Condition"};
    
    // For Fast fourier transform:
    public static final String[] fast_fourier_transform = {
        "Recursive FFT", "Twiddle Factors", "Padding Sequences",
        "Digital Filtering", "Convergence of Iterative Methods"};
    
    // For random numbers and simulation:
    public static final String[] rand_num_and_simulation = {
        "Linear Congruential Generators", "Buffon Needle Problem",
        "Quasi-Random Sequences", "Random Walk", "Monte Carlo Integration in 1-D",
        "Monte Carlo Integration in 2-D"};
    
    // Aggregated all sub modules into an array for easier use of iteration.
    public static final String[][][] associated_methods = {
        {floating_point}, {linear_equation}, {linear_least_squares},
        {eigenvalue_problems}, non_linear_methods,  optimization, {interpolation},
        {integral_and_differentiation}, ordinary_diffy_Q, {partial_diffy_Q},
        {fast_fourier_transform}, {rand_num_and_simulation}
    };

    //Paragraphs displayed on the page we're working on.
    static final String[] paragraphs = {
        "The following modules illustrate the structure and behavior of finite-precision, floating-point number systems.",
        "The following modules illustrate properties of systems of linear equations and demonstrate "
            + "the behavior of algorithms for solving them.",
        "The following modules illustrate properties of linear least squares problems"
            + "and demonstrate the behavior of algorithms for solving them.",
        "The following modules illustrate properties of eigenvalues and eigenvectors of matrices, "
            + "and demonstrate the behavior of algorithms for computing them.",
        "The following modules illustrate properties of nonlinear equations and demonstrate the behavior "
            + "of algorithms for solving them.",
        "The following modules demonstrate algorithms for solving optimization problems.",
        "The following modules illustrate various types of basis functions for interpolation, "
            + "as well as the resulting interpolants.",
        "The following modules illustrate numerical integration and differentiation.",
        "The following modules illustrate numerical methods for solving initial value problems and boundary "
            + "value problems for ordinary differential equations.",
        "The following modules illustrate numerical methods for solving partial differential equations.",
        "The following modules illustrate the FFT algorithm for computing the discrete Fourier "
            + "transform and demonstrate applications of the DFT.",
        "The following modules illustrate random number generators and their applications."
    };
    
    // Sub headers on various pages:
    // nonlinear:
    static final String[] page_5_sub_header = {
        "Nonlinear Equations in One Dimension","Systems of Nonlinear Equations in Two Dimensions",
    };
    // optimization:
    static final String[] page_6_sub_header = {
        "One-Dimensional Optimization","Unconstrained Optimization", "Linear Programming"
        ,"Constrained Optimization","Nonlinear Least Squares"
    };
    // ordinary diffy:
    static final String[] page_9_sub_header = {
        "Initial Value Problems","Boundary Value Problems", "Applications"
    };
    
    // Sub headers on all pages:
    // Pages without sub headers is with an empty array.
    static final String[][] sub_headers = {
        {}, {}, {}, {}, page_5_sub_header, page_6_sub_header, {}, {}, page_9_sub_header, {}, {}, {}
    };
    
    
    /**
     * The left-hand category list; its entries are button_text, one per card in content.
     */
    JList<String> cb;
    
    // Construction of panel.
    public main_page_content(){
        //setup panel layout
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        cb = new JList<>(button_text);
        setupList(cb);
        
        // Set up selection background for the list
        cb.setSelectionBackground(Color.BLACK);

        // Set up panel to be changed later on when buttons triggered. 
        card_layout = new CardLayout();
        // Every card is added under its button_text entry, so the list and the cards always use
        // the same names.
        content = new JPanel(card_layout);
        
        // Set up first main page with book description and module description.
        construct_page_main();
        
        // Set up rest of the pages varies with rows of buttons on each page and 
        // number of tables to be used on a page.
        for(int i = 0; i < 12; i++){
            // Page numbers run one ahead of the data arrays: page i+1 shows button_text[i+1] but
            // uses paragraphs[i], associated_methods[i] and sub_headers[i]. The part counts here
            // (2, 5 and 3) must equal associated_methods[i].length and sub_headers[i].length, or
            // construct_page_i reads past the groups or leaves some out.
            if(i == 4)
                construct_page_i(i+1, 2, 1, paragraphs[i], associated_methods[i]);
            else if(i ==5)              
                construct_page_i(i+1, 5, 2, paragraphs[i], associated_methods[i]);
            else if(i == 8)
                construct_page_i(i+1, 3, 2, paragraphs[i], associated_methods[i]);
            else{
                // These pages have one group in one column; associated_methods[i] wraps their
                // single array.
                construct_page_i(i+1, 1, 1, paragraphs[i], associated_methods[i]);
            }
        }
        
        // The list is added first so the X_AXIS BoxLayout places it left of the cards.
        add(cb);
        add(content);
    }
    
    /*
     * Construction of page 1.
     */
    public void construct_page_main(){
        // Create panel for the first main page.
        JPanel page_1 = new JPanel();
        page_1.setLayout(new GridBagLayout());
        // The 535 px height matches the list: 13 rows at 40 px plus the list's 15 px top border is
        // 535.
        page_1.setPreferredSize(new Dimension(370,535));
        // GridBagLayout copies the constraints on each add, so one object is reused. Every field
        // set for an earlier component carries over unless it is set again.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        
        // Heading for About the Modules
        JEditorPane header = new JEditorPane();
        header.setContentType("text/html");
        header.setBackground(null);
        // The HTML text falls back to the pane's own font and foreground wherever its style does
        // not set them.
        header.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        header.setFont(new Font("Arial", Font.PLAIN, 18));
        header.setText("<html><h1 style=\"color:#B684C3; font-size:18px;\"><b>About the Modules</b></h1></html>");
        header.setPreferredSize(new Dimension(320,50));
        setupTextPane(header);
        
        // Add it to the panel.
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.weightx = 0;
        // The heading and the paragraphs span both columns. From row 2 on, column 1 holds the
        // cover image.
        c.gridwidth = 2;
        c.weighty = 0.2;
        c.gridx = 0;
        c.gridy = 0;
        page_1.add(header, c);
        
        // The first six paragraphs are about the modules.
        // Create the pane for them.
        JEditorPane p1 = new JEditorPane();
        p1.setContentType("text/html");
        p1.setBackground(null);
        p1.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        p1.setFont(new Font("Arial", Font.PLAIN, 12));
        
        String para = "<html>";
        // Only entries 0 to 5 go here. Entry 6 holds the book link and gets its own pane below.
        for(int i = 0; i<6; i++)
            para += "<p style=\"color:White; font-size: 12px; margin:0 0 7 0;\">" + main_paragraphs[i]+"</p>";
        para+="</html>";
        p1.setText(para);
        p1.setPreferredSize(new Dimension(320,190));
        setupTextPane(p1);
        
        // Add it to the panel.
        c.weighty = 4.5;
        c.gridx = 0;
        c.gridy = 1;
        page_1.add(p1, c);
        
        // Create heading for About the Book
        JEditorPane header2 = new JEditorPane();
        header2.setContentType("text/html");
        header2.setBackground(null);
        header2.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        header2.setFont(new Font("Arial", Font.PLAIN, 18));
        header2.setText("<html><h1 style=\"color:#B684C3; font-size:18px;\"><b>About the Book</b></h1></html>");
        header2.setPreferredSize(new Dimension(300,30));
        
        // Add it to the panel.
        setupTextPane(header2);
        // A width of 1 leaves column 1 free for the cover, which spans rows 2 and 3.
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.weighty = 0.2;
        c.gridx = 0;
        c.gridy = 2;
        page_1.add(header2, c);
        
        // Create pane for content of About the Book
        JEditorPane p2 = new JEditorPane();
        p2.setContentType("text/html");
        p2.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        p2.setFont(new Font("Arial", Font.PLAIN, 12));
        p2.setText("<html><p style=\"color:White; font-size: 12px;\">"+
                main_paragraphs[6]+"</p></html>");
        p2.setPreferredSize(new Dimension(300,100));
        setupTextPane(p2);
        
        // Add it to the panel
        c.weightx = 0.9;
        c.weighty = 2.0;
        c.gridx = 0;
        c.gridy = 3;
        page_1.add(p2, c);
        
        // Create book cover image.
        BufferedImage myPicture = new BufferedImage(4, 4, BufferedImage.TYPE_INT_BGR) ;
        // If the read throws, the 4x4 image stays, so the label still gets an icon.
        try {
            myPicture = ImageIO.read(Model.createImageFile("sc_book_cover.jpg"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        JLabel picLabel = new JLabel(new ImageIcon(myPicture));

        // Add it to the panel.
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.weightx = 0.1;
        c.weighty = 2.0;
        c.gridx = 1;
        c.gridy = 2;
        // gridheight is set after the text panes have been added, so none of them inherits the
        // two-row span.
        c.gridheight = 2;
        page_1.add( picLabel, c);
        
        // Set up color scheme and border of the panel.
        page_1.setBackground(Color.BLACK);
        // The outer white matte gives a 15 px top and right edge that matches the list's white top
        // border. The inner black matte pads the content.
        page_1.setBorder(new CompoundBorder(new MatteBorder(15, 0, 0, 15, Color.WHITE), 
            new MatteBorder(5,10,0,0,Color.BLACK)));
        
        // Add it to card panel.
        content.add(page_1,button_text[0]);
    }
    
    /*
     * Construction of pages other than first.
     */
    public void construct_page_i(int i, int num_of_parts, int columns,  String paragraph, String[][] hyperlinks){ 
        // For pages other than first, create panel for each of them.
        JPanel page_2 = new JPanel();
        page_2.setLayout(new GridBagLayout());
        page_2.setPreferredSize(new Dimension(370,535));
        page_2.setBackground(this.getBackground());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        
        // Create heading of the page, such as Linear Least Squares.
        JEditorPane header = new JEditorPane();
        header.setContentType("text/html");
        header.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        header.setFont(new Font("Arial", Font.PLAIN, 14));
        // Here i is the page number, which is also its index in button_text and its card name.
        header.setText("<html><h1 style=\"color:#B684C3\">" + button_text[i] + "</h1></html>");
        header.setPreferredSize(new Dimension(100,30));
        setupTextPane(header);
        
        // Add it to the panel
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridwidth = 2;
        c.weightx = 0.5;
        c.gridx = 0;
        c.gridy = 0;
        page_2.add(header, c);
        
        // Create paragraph to describe the page
        JEditorPane body = new JEditorPane();
        body.setContentType("text/html");
        body.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        body.setFont(new Font("Arial", Font.PLAIN, 12));
        paragraph ="<html><p style=\"color:White; font-size:12px\">"+paragraph+"</p></html>"; 
        body.setPreferredSize(new Dimension(100,100));
        body.setText(paragraph);
        setupTextPane(body);
        
        // Add it to the panel
        c.gridwidth = 2;
        c.weightx = 0.5;
        c.weighty = 0.3;
        c.gridx = 0;
        c.gridy = 1;
        page_2.add(body, c);

        // Initialize
        JEditorPane[] subtitles = new JEditorPane[num_of_parts];
        // One slot per group: its subtitle pane, the subtitle HTML and its button panel.
        String[] subheaders = new String[num_of_parts];
        text_buttons[] hyperlink_fp = new text_buttons[num_of_parts];
        int num_of_links = 0;
        
        // Count # of sub modules to calculate weights for tables
        for(int j = 0; j < num_of_parts; j++)
            num_of_links+= hyperlinks[j].length;
        
        // For each group of sub modules
        int prefix = 0;
        // Grid rows are the heading at 0 and the paragraph at 1, then for group j the subtitle at
        // 2j+2 and the buttons at 2j+3.
        for(int j = 0; j < num_of_parts; j++){
            
            // Create heading for sub modules if different groups of modules
            if(num_of_parts > 1){
                subtitles[j] = new JEditorPane();
                subtitles[j].setContentType("text/html");
                subtitles[j].putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
                subtitles[j].setFont(new Font("Arial", Font.PLAIN, 12));
                // sub_headers[i-1] needs num_of_parts entries. Single-group pages never read their
                // empty arrays.
                subheaders[j] = "<html><p style=\"color:White; font-size: 12px; padding-bottom: 0px;\"><b>"
                    +sub_headers[i-1][j]+"</b></p></html>";
                subtitles[j].setText(subheaders[j]);
                setupTextPane(subtitles[j]);
                
                // Add it to the panel
                c.anchor = GridBagConstraints.FIRST_LINE_START;
                c.weightx = 0.5;
                c.weighty = 0.00;
                c.gridx = 0;
                c.gridy = 2*j + 2;
                page_2.add(subtitles[j], c);
            }
            
            // Create a two column table
            if(columns == 2){
                // Create an array for the sub modules
                c.gridwidth = 1;
                // Column 0 takes the first (len+1)/2 names and column 1 the rest. For an odd len
                // the last slot of column 1 stays null, e.g. len 3 gives {a,b} and {c,null}.
                // text_buttons skips null slots.
                String[][] hyper_columns = new String[2][(hyperlinks[j].length+1)/2];
                int len = hyperlinks[j].length;
                
                // Split elements into the two columns
                for(int k  =0; k < (len+1)/2; k++)
                    hyper_columns[0][k] = hyperlinks[j][k];
                for(int k  = 0; k < len/2; k++)
                    hyper_columns[1][k] = hyperlinks[j][(len+1)/2+k];
                
                // Create 2 columns
                for(int k  =0; k < 2; k++){
                    
                    // Create a column with buttons  
                    hyperlink_fp[j] = new text_buttons(hyper_columns[k], i, prefix);
                    JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    container.setBackground(null);
                    container.add(hyperlink_fp[j]);
                    
                    // Add it to the panel
                    // Varing weights for buttons in case of even number or odd number buttons.
                    c.anchor = GridBagConstraints.FIRST_LINE_START;
                    if(k == 0)
                        c.weightx = 0.4;
                    else 
                        c.weightx = 1.0;
                    // The weight is the group's share of all links on the page, with odd lengths
                    // rounded up to an even count. Optimization has 16 links, so its 3-item groups
                    // get 5*4/16 = 1.25 and its 2-item groups 0.625.
                    if(len % 2 == 0)
                        c.weighty = (double)(5*len)/num_of_links;
                    else
                        c.weighty = (double)(5*(len+1))/num_of_links;
                    
                    c.gridx = k;
                    c.gridy = 2*j + 3;
                    page_2.add(container, c);
                    // Column 1 starts numbering at prefix + (len+1)/2, matching
                    // hyperlinks[j][(len+1)/2 + k]. After an odd group this runs one past the
                    // group's end, which the reset below corrects.
                    prefix+=hyper_columns[k].length;
                }
            }
            
            // If using a single column table
            if(columns == 1){
                // Create buttons
                hyperlink_fp[j] = new text_buttons(hyperlinks[j], i, prefix);
                JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT));
                container.setBackground(null);
                container.add(hyperlink_fp[j]);
                
                // Add it to the panel
                c.anchor = GridBagConstraints.FIRST_LINE_START;
                // This is computed in int arithmetic before being widened, then j is added. The
                // nonlinear page has 8 links, so group 0 (6 links) gets 30/8 = 3 and group 1 (2
                // links) gets 10/8 + 1 = 2. A page with one group always gets 5.
                c.weighty = (5*hyperlinks[j].length)/num_of_links+j;
                c.gridx = 0;
                c.gridy = 2*j + 3;
                page_2.add(container, c);
            }
            
            // Reset for the next group of modules.
            prefix = 0;
            // prefix restarts at the total of groups 0..j, so the next group's button names
            // continue the page-wide numbering.
            for(int k = 0; k <= j; k++){
                prefix+=hyperlinks[k].length;
            }
        }
        
        // Add background color and border to the page.
        page_2.setBackground(Color.BLACK);
        page_2.setBorder(new CompoundBorder(new MatteBorder(15, 0, 0, 15, Color.WHITE), 
                new MatteBorder(10,10,0,0,Color.BLACK)));

        // Add card to the panel
        content.add(page_2, button_text[i]);
    }

    /*
     * Setup JList item.
     */
    public void setupList(JList<String> list){
        // getSelectedIndex returns the lowest index of an interval, so a multi-row selection shows
        // only the first category's card.
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        list.addListSelectionListener(this);
        list.setCellRenderer(getRenderer());
        list.setLayoutOrientation(JList.VERTICAL);
        // A fixed height skips per-cell measuring and gives the 40 px rows that the 535 px page
        // height is matched to.
        list.setFixedCellHeight(40);
        list.setVisibleRowCount(-1);
        list.setBackground(Color.white);
        list.setForeground(Color.black);
        Border outside = new MatteBorder(15, 0, 0, 0, Color.WHITE);
        list.setBorder(outside);
    }
    
    /*
     * Setup JEditorPane details.
     */
    public void setupTextPane(JEditorPane pane){
        pane.setEditable(false);
        // A null background makes the pane take its parent's colour, so with setOpaque(true) it
        // paints the black page background.
        pane.setBackground(null);
        pane.setBorder(null);
        pane.setOpaque(true);
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only activation reacts; entering and leaving a link are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // Open URLs in the browser when supported, otherwise load the module named by the link
                    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) && e.getURL() != null) {
                        // Links with a parsable URL, such as the book link on the first page, open
                        // in the system browser.
                        try {
                            Desktop.getDesktop().browse(e.getURL().toURI());
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (URISyntaxException e1) {
                            e1.printStackTrace();
                        }
                           
                        }else{
                            // When getURL is null, or the desktop cannot browse, the raw href text
                            // is passed to construct_submodel as a module name.
                            String name = e.getDescription().toString();
                            Component curr = (Component) e.getSource();
                            // This cast requires the pane to sit inside a JFrame.
                            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(curr);
                            JPanel model = new construct_submodel(name);
                            // The whole content pane is swapped for the module panel, and pack
                            // then resizes the frame to that panel's preferred size.
                            frame.getContentPane().removeAll();
                            frame.getContentPane().add(model,0);
                            frame.setVisible(true);
                            frame.getContentPane().doLayout();
                            frame.pack();
                        } 
                }
            }
        });
    }
    
    /*
     * Activate different card panels.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The source is cb, the only list that setupList registers this listener on.
        int selection = ((JList<String>) e.getSource()).getSelectedIndex();
        // Nothing to show when the selection was cleared
        if(selection < 0)
            return;
        // The selected index is the key's position in button_text; index 0 is the main page.
        card_layout.show(content, button_text[selection]);
    }
    
    /*
     * Renderer to add separating lines to different pages.
     */
    private ListCellRenderer<? super String> getRenderer(){
        return new DefaultListCellRenderer(){

            @Override
            public Component getListCellRendererComponent(JList<?>list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel listCellRendererComponent = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if(index == 0) {
                    Border inner = BorderFactory.createMatteBorder(1, 0, 1, 0, Color.BLACK);
                    Border outer = BorderFactory.createMatteBorder(0, 10, 0, 10, Color.WHITE);
                    listCellRendererComponent.setBorder(BorderFactory.createCompoundBorder(outer, inner)); 
                } else {
                    Border inner = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK);
                    Border outer = BorderFactory.createMatteBorder(0, 10, 0, 10, Color.WHITE);
                    listCellRendererComponent.setBorder(BorderFactory.createCompoundBorder(outer, inner));
                }

                return listCellRendererComponent;
            }
        };
    }



}
