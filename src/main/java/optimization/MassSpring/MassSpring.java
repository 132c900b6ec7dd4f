/*
 * Builds a Swing panel that shows a mass-spring view beside an energy plot, with a grid of
 * controls below for editing the simulation's parameters. The two plot panels are linked to each
 * other at construction. The controls write user input straight into public fields of the
 * mass-spring panel. Buttons start, stop or reset the animation, combo boxes pick the mass shape,
 * the spring count and which spring a shared text field edits, and every text edit is parsed and
 * applied as soon as the document changes. A background thread started by the constructor repaints
 * the whole panel in an endless loop, sleeping for the panel's animation delay between passes.
 */
package optimization.MassSpring;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Serves as its own listener for buttons, combo boxes and text documents, and as the Runnable for
 * the repaint thread, so every event is routed by comparing a component's name or action command.
 */
public class MassSpring extends JPanel implements Runnable, ItemListener, ActionListener, DocumentListener{
    private MassSpringPanel massSpringPanel;
    public EnergyPlotPanel energyPlotPanel;
    private JPanel graphPanel,controlPanel;
    private JButton startButton,stopButton,resetAnimationButton,resetAllButton;
    private JComboBox massShapeChoice; //For choosing between ball or box shape for the mass
    private JComboBox numSpringsChoice; //For choosing between one or two springs
    private JComboBox whichSpringChoiceK; //For choosing between spring constant1 or spring constant2
    private JComboBox whichSpringChoiceL; //For choosing between spring equilibrium1 or spring equilibrium2
    private JTextField sensitivityTextField;
    private JTextField numShadowsTextField;
    private JTextField delayTextField;
    private JTextField gravityTextField;
    private JTextField springConstantTextField;
    private JTextField dampingTextField;
    private JTextField massTextField;
    private JTextField springEquilibriumTextField;
    private Color backgroundColor=Color.white;
    private Color foregroundColor=Color.black;
    /**
     * Created and started as the last steps of the constructor, so the repaint loop begins only
     * after every component exists.
     */
    private Thread massSpringThread=null;
    private boolean isRunning=true;
    private JPanel mainP;
    private final int POINT_RADIUS=4;
    private Color currentPointsColor=Color.orange;
    public MassSpring(){
        Color componentFgColor=foregroundColor;
        Color componentBgColor=backgroundColor;
        int JTextFieldSize=3;
        graphPanel=new JPanel();
        graphPanel.setBackground(null);
        graphPanel.setLayout(new BoxLayout(graphPanel,BoxLayout.X_AXIS));
        graphPanel.setPreferredSize(new Dimension(700,300));
        massSpringPanel=new MassSpringPanel(new Dimension(300,300));
        graphPanel.add(massSpringPanel);
        energyPlotPanel=new EnergyPlotPanel();
        energyPlotPanel.setPreferredSize(new Dimension(300,300));
        graphPanel.add(energyPlotPanel);
        // The two panels hold references to each other, so both links must be set before either
        // one is painted or reset.
        massSpringPanel.setEnergyPlotPanel(energyPlotPanel);
        energyPlotPanel.setMassSpringPanel(massSpringPanel);
        //Control Panel
        controlPanel=new JPanel();
        controlPanel.setBackground(null);
        controlPanel.setPreferredSize(new Dimension(750,300));
        //GridBagLayout
        GridBagLayout mainGridBag=new GridBagLayout();
        GridBagConstraints mainConstraints=new GridBagConstraints();
        mainGridBag=new GridBagLayout();
        mainConstraints=new GridBagConstraints();
        controlPanel.setLayout(mainGridBag);
        //JButton "Start"
        startButton=new JButton("Start Animation");
        startButton.setBackground(null);
        startButton.setForeground(componentFgColor);
        startButton.addActionListener(this);
        // A single constraints object is reused for the whole grid, so each setting carries over
        // to the next component unless it is changed. Three buttons of width 4 followed by one
        // marked REMAINDER give a single row of four buttons.
        mainConstraints.gridwidth=4;
        mainConstraints.gridheight=1;
        mainConstraints.fill = GridBagConstraints.BOTH;
        mainGridBag.setConstraints(startButton, mainConstraints);
        controlPanel.add(startButton);
        //JButton "Stop"
        stopButton=new JButton("Stop Animation");
        stopButton.setBackground(null);
        stopButton.setForeground(componentFgColor);
        stopButton.addActionListener(this);
        mainConstraints.gridwidth=4;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(stopButton, mainConstraints);
        controlPanel.add(stopButton);
        //JButton Reset Animation
        resetAnimationButton=new JButton("Reset Animation");
        resetAnimationButton.setBackground(null);
        resetAnimationButton.setForeground(componentFgColor);
        resetAnimationButton.addActionListener(this);
        mainConstraints.gridwidth=4;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(resetAnimationButton, mainConstraints);
        controlPanel.add(resetAnimationButton);
        //JButton "Reset All"
        resetAllButton=new JButton("Reset All");
        resetAllButton.setBackground(null);
        resetAllButton.setForeground(componentFgColor);
        resetAllButton.addActionListener(this);
        mainConstraints.gridwidth=GridBagConstraints.REMAINDER;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(resetAllButton,mainConstraints);
        controlPanel.add(resetAllButton);     
        //Spring constant
        springConstantTextField=new JTextField(massSpringPanel.springConstantK[0]+"",JTextFieldSize);
        springConstantTextField.setName("springConstantK[0]");
        // Registering the document listener here means every later setText on this field also runs
        // updateTextField and writes the parsed value back into the model.
        configureTextField(springConstantTextField);
        JLabel kLabel=new JLabel("Spring Constant(k): ",SwingConstants.RIGHT);
        // Each parameter row is laid out as a label of width 5, a field of width 1 and an optional
        // spring combo of width 1, then a label of width 9 and a final component marked REMAINDER
        // that closes the row.
        mainConstraints.gridwidth=5;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(kLabel,mainConstraints);
        controlPanel.add(kLabel);
        mainConstraints.gridwidth=1;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(springConstantTextField,mainConstraints);
        controlPanel.add(springConstantTextField);
        //ComboBox
        //For choosing which value of springConstantK
        whichSpringChoiceK=new JComboBox();
        whichSpringChoiceK.setName("whichSpringK");
        // The listener is attached before the items are added. Adding the first item to an empty
        // combo selects it and fires itemStateChanged, so the handlers already run during
        // construction.
        configureComboBox(whichSpringChoiceK);
        whichSpringChoiceK.addItem("1");
        whichSpringChoiceK.addItem("2");	
        mainConstraints.gridwidth=1;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(whichSpringChoiceK,mainConstraints);
        controlPanel.add(whichSpringChoiceK);
        //JComboBox for selecting the shape of the mass
        massShapeChoice=new JComboBox();
        massShapeChoice.setName("massShape");
        // When "Ball" is added it becomes selected and the massShape branch runs. That branch
        // calls setTextFields while massTextField is still null, which is why setTextFields checks
        // for null.
        configureComboBox(massShapeChoice);
        massShapeChoice.addItem("Ball");
        massShapeChoice.addItem("Box");
        // "Ball" is already selected by the first addItem, so this call fires no event.
        massShapeChoice.setSelectedItem("Ball"); //Set the default mass shape
        //Mass shape label
        JLabel shapeLabel=new JLabel("Mass Shape: ",SwingConstants.RIGHT);
        mainConstraints.gridwidth=9;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(shapeLabel,mainConstraints);
        controlPanel.add(shapeLabel);
        mainConstraints.gridwidth=GridBagConstraints.REMAINDER;
        mainConstraints.fill=GridBagConstraints.HORIZONTAL;
        mainGridBag.setConstraints(massShapeChoice,mainConstraints);
        controlPanel.add(massShapeChoice);
        //Mass Size in Kg 
        massTextField=new JTextField(massSpringPanel.mass_Kg+"",JTextFieldSize);
        configureTextField(massTextField);
        massTextField.setName("mass");
        JLabel massLabel=new JLabel("Mass Size(Kg): ",SwingConstants.RIGHT);
        mainConstraints.gridwidth=5;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(massLabel,mainConstraints);
        controlPanel.add(massLabel);
        mainConstraints.gridwidth=1;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(massTextField,mainConstraints);
        controlPanel.add(massTextField);    
        //Number of shadows
        numShadowsTextField=new JTextField(massSpringPanel.numShadows+"",JTextFieldSize);
        numShadowsTextField.setName("numShadows");
        configureTextField(numShadowsTextField);
        JLabel numShadowsLabel=new JLabel("Number of Shadows: ",SwingConstants.RIGHT);
        mainConstraints.gridwidth=9;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(numShadowsLabel,mainConstraints);
        controlPanel.add(numShadowsLabel);
        mainConstraints.gridwidth=GridBagConstraints.REMAINDER;
        mainConstraints.fill=GridBagConstraints.HORIZONTAL;
        mainGridBag.setConstraints(numShadowsTextField,mainConstraints);
        controlPanel.add(numShadowsTextField);     
        //Gravity Constant
        gravityTextField=new JTextField(massSpringPanel.gravityAccelerationConstant+"",JTextFieldSize);
        gravityTextField.setName("gravity");
        configureTextField(gravityTextField);
        JLabel gravityLabel=new JLabel("Gravity Constant(m/s^2):",SwingConstants.RIGHT);
        mainConstraints.gridwidth=5;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(gravityLabel,mainConstraints);
        controlPanel.add(gravityLabel);
        mainConstraints.gridwidth=1;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(gravityTextField,mainConstraints);
        controlPanel.add(gravityTextField);
        //Mouse Click Sensitivity
        sensitivityTextField=new JTextField(massSpringPanel.mouseClickSensitivity+"",JTextFieldSize);
        sensitivityTextField.setName("sensitivity");
        configureTextField(sensitivityTextField);
        JLabel sensitivityLabel=new JLabel("Mouse Click Sensitivity: ",SwingConstants.RIGHT);
        mainConstraints.gridwidth=9;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(sensitivityLabel,mainConstraints);
        controlPanel.add(sensitivityLabel);
        mainConstraints.gridwidth=GridBagConstraints.REMAINDER;
        mainConstraints.fill=GridBagConstraints.HORIZONTAL;
        mainGridBag.setConstraints(sensitivityTextField,mainConstraints);
        controlPanel.add(sensitivityTextField); 
        //Damping
        dampingTextField=new JTextField(massSpringPanel.damping+"",JTextFieldSize);
        dampingTextField.setName("damping");
        configureTextField(dampingTextField);
        JLabel dampingLabel=new JLabel("Damping: ",SwingConstants.RIGHT);
        mainConstraints.gridwidth=5;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(dampingLabel,mainConstraints);
        controlPanel.add(dampingLabel);
        mainConstraints.gridwidth=1;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(dampingTextField,mainConstraints);
        controlPanel.add(dampingTextField);
        //Delay
        delayTextField=new JTextField(massSpringPanel.animationDelay+"",JTextFieldSize);
        delayTextField.setName("delay");
        configureTextField(delayTextField);
        JLabel delayLabel=new JLabel("Animation Delay(ms): ",SwingConstants.RIGHT);
        mainConstraints.gridwidth=9;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(delayLabel,mainConstraints);
        controlPanel.add(delayLabel);
        mainConstraints.gridwidth=GridBagConstraints.REMAINDER;
        mainConstraints.fill=GridBagConstraints.HORIZONTAL;
        mainGridBag.setConstraints(delayTextField,mainConstraints);
        controlPanel.add(delayTextField);
        //Spring Equilibrium
        springEquilibriumTextField=new JTextField(massSpringPanel.springEquilibriumLength[0]+"",JTextFieldSize);
        springEquilibriumTextField.setName("springEquilibrium");
        configureTextField(springEquilibriumTextField);
        JLabel springLengthLabel=new JLabel("Spring Equilibrium Length: ",SwingConstants.RIGHT);
        mainConstraints.gridwidth=5;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(springLengthLabel,mainConstraints);
        controlPanel.add(springLengthLabel);
        mainConstraints.gridwidth=1;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(springEquilibriumTextField,mainConstraints);
        controlPanel.add(springEquilibriumTextField);
        //ComboBox
        //For choosing which value of springEquilibriumLength
        whichSpringChoiceL=new JComboBox();
        whichSpringChoiceL.setName("whichSpringL");
        configureComboBox(whichSpringChoiceL);
        whichSpringChoiceL.addItem("1");
        whichSpringChoiceL.addItem("2");
        mainConstraints.gridwidth=1;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(whichSpringChoiceL,mainConstraints);
        controlPanel.add(whichSpringChoiceL);
        //JComboBox for number of springs
        numSpringsChoice=new JComboBox();
        numSpringsChoice.setName("numSprings");
        configureComboBox(numSpringsChoice);
        numSpringsChoice.addItem("1");
        numSpringsChoice.addItem("2");
        // The numSprings branch sets runAnimation to false and does not restore it, so the panel
        // finishes construction with the animation stopped.
        numSpringsChoice.setSelectedItem("2");
        JLabel springsLabel=new JLabel("Number of Springs: ",SwingConstants.RIGHT);
        mainConstraints.gridwidth=9;
        mainConstraints.fill=GridBagConstraints.BOTH;
        mainGridBag.setConstraints(springsLabel,mainConstraints);
        controlPanel.add(springsLabel);
        mainConstraints.gridwidth=GridBagConstraints.REMAINDER;
        mainConstraints.fill=GridBagConstraints.HORIZONTAL;
        mainGridBag.setConstraints(numSpringsChoice,mainConstraints);
        controlPanel.add(numSpringsChoice); 
        //Adding main panels
        mainP=new JPanel();
        mainP.setLayout(new BoxLayout(mainP, BoxLayout.Y_AXIS));
        mainP.setPreferredSize(new Dimension(650,500));
        mainP.setBackground(Color.WHITE);
        mainP.add(graphPanel);
        mainP.add(controlPanel);
        add(mainP);
        // Reloads every field from the model. Each setText fires document events that parse the
        // same values back into the model.
        setTextFields();
        massSpringThread=new Thread(this);
        massSpringThread.start();
        repaint();
    }
    /**
     * A DocumentEvent only carries the Document, so the owning field is stored as the "owner"
     * property for updateTextField to recover.
     */
    private void configureTextField(JTextField t){
        t.setBackground(null);
        t.setForeground(foregroundColor);
        t.getDocument().addDocumentListener(this);
        t.getDocument().putProperty("owner", t);
    }
    private void configureComboBox(JComboBox c){
        c.setBackground(null);
        c.setForeground(foregroundColor);    
        c.addItemListener(this);
    }
    @Override    
    public void run(){
        while (true){
            repaint();
            // Thread.sleep throws on a negative argument, so the delay is clamped: a delay of -5
            // becomes sleep(0).
            try{Thread.sleep(Math.max(0, massSpringPanel.animationDelay));}catch (InterruptedException e) { }
        }
    }
    private void setTextFields(){
        // Only on a change: selecting fires itemStateChanged, which calls this method again.
        if (massShapeChoice.getSelectedIndex()!=massSpringPanel.massShape)
            massShapeChoice.setSelectedIndex(massSpringPanel.massShape);
        // The shared spring-constant field shows whichever spring index the K combo currently
        // selects.
        if ((whichSpringChoiceK.getSelectedItem()=="1")){
            springConstantTextField.setText(massSpringPanel.springConstantK[0]+"");
        }
        else{
            springConstantTextField.setText(massSpringPanel.springConstantK[1]+"");
        }
        // Guards against the call made while the combos are being built, before massTextField and
        // the fields after it have been created.
        if (massTextField!=null){
            massTextField.setText(massSpringPanel.mass_Kg+"");
            numShadowsTextField.setText(massSpringPanel.numShadows+"");
            gravityTextField.setText(massSpringPanel.gravityAccelerationConstant+"");
            sensitivityTextField.setText(massSpringPanel.mouseClickSensitivity+"");
            dampingTextField.setText(massSpringPanel.damping+"");
            delayTextField.setText(massSpringPanel.animationDelay+"");
            // Uses the same index choice as the K field above, but driven by the separate L combo.
            if ((whichSpringChoiceL.getSelectedItem()=="1")){
                springEquilibriumTextField.setText(massSpringPanel.springEquilibriumLength[0]+"");
            }
            else{
                springEquilibriumTextField.setText(massSpringPanel.springEquilibriumLength[1]+"");
            }
        }
    }
    @Override
    public void paint(Graphics g){
        super.paint(g);
        massSpringPanel.repaint();
    }
    /**
     * Only clears flags. The repaint loop in run() keeps going.
     */
    public void stop(){
        massSpringPanel.keepRunning=false;
        isRunning=false;
    }
    public void start(){
        massSpringPanel.start();
        isRunning=true;
    }
    /**
     * Swing fires this for both the deselected and the newly selected item, so one change of
     * selection runs the matching branch twice. Each branch reads the combo's current selection,
     * so both runs see the new value.
     */
    public void itemStateChanged(ItemEvent e){
        JComboBox eventChoice=(JComboBox)e.getSource();
        String choiceName=eventChoice.getName();
        if (choiceName=="massShape"){
            // The previous run state is saved and restored at the end of the branch, so changing
            // the shape pauses a running animation only for the update.
            boolean animationSetting=massSpringPanel.runAnimation;
            massSpringPanel.runAnimation=false; //Animation should be stopped
            isRunning=false;
            massSpringPanel.massShape=massShapeChoice.getSelectedIndex();
            setTextFields();
            repaint();
            massSpringPanel.runAnimation=animationSetting;
        }
        else if (choiceName=="numSprings"){
            massSpringPanel.runAnimation=false; //Animation should be stopped
            isRunning=false;
            // Items are the strings "1" and "2", so the parse yields 1 or 2, and only those two
            // cases are handled below.
            int numSprings=Integer.parseInt(numSpringsChoice.getSelectedItem().toString());
            massSpringPanel.setNumSprings(numSprings);
            if (numSprings==1){ //Only one spring
                // Index 1 is forced back to the first spring before the combos are hidden, so the
                // shared K and L fields cannot stay bound to a spring that no longer exists. These
                // calls fire the whichSpring branches, which reload the field text.
                whichSpringChoiceK.setSelectedItem("1");
                whichSpringChoiceL.setSelectedItem("1");
                whichSpringChoiceK.setVisible(false);
                whichSpringChoiceL.setVisible(false);
            }
            else if (numSprings==2){
                whichSpringChoiceK.setVisible(true);
                whichSpringChoiceL.setVisible(true);
            }
            // Refreshes the fields afterward, in case setNumSprings changed any of the model's
            // values.
            setTextFields();
            repaint();
        }
        else if (choiceName=="whichSpringK"){ //Either springConstantK[1] or springConstantK[0]
            // Only switches which stored value the shared field displays. The setText that follows
            // triggers updateTextField, which writes the same value back to the newly chosen
            // index.
            if ((eventChoice.getSelectedItem()=="1")){
                springConstantTextField.setText(massSpringPanel.springConstantK[0]+"");
            }
            else{
                springConstantTextField.setText(massSpringPanel.springConstantK[1]+"");
            }
        }
        else if (choiceName=="whichSpringL"){//Either springEquilibriumLength[1] or springEquilibriumLength[0]
            if ((eventChoice.getSelectedItem()=="1")){
                springEquilibriumTextField.setText(massSpringPanel.springEquilibriumLength[0]+"");
            }
            else{
                springEquilibriumTextField.setText(massSpringPanel.springEquilibriumLength[1]+"");
            }
        }
    }
    /**
     * Routing uses the action command, which defaults to the button text, so changing a button
     * label also requires changing the matching string here. Every branch ends with the shared
     * repaint.
     */
    public void actionPerformed(ActionEvent evt){
        String buttonName=evt.getActionCommand();
        if (buttonName.equals("Start Animation")){
            massSpringPanel.runAnimation=true;
            isRunning=true;
        }
        else if (buttonName.equals("Stop Animation")){
            massSpringPanel.runAnimation=false;
            isRunning=false;
        }
        else if (buttonName.equals("Reset Animation")){
            // Resets only the motion and the energy history. The parameters and the text fields
            // keep their values.
            massSpringPanel.resetAnimation();
            energyPlotPanel.reset();
        }
        else if (buttonName.equals("Reset All")){
            // Restores the model's defaults and then reloads every text field from them. The
            // resulting document events write those same defaults back.
            massSpringPanel.setDefaults();
            energyPlotPanel.reset();
            setTextFields();
        }
        repaint();
    }
    /**
     * Called on every insert and remove, so a setText produces a remove followed by an insert. For
     * example, replacing "2.0" with "3.5" first parses "", which fails and is ignored, and then
     * parses "3.5", which is stored. A partly typed value such as "-" is likewise skipped until it
     * becomes a valid number.
     */
    public void updateTextField(DocumentEvent e){
        boolean animationSetting=massSpringPanel.runAnimation;
        massSpringPanel.runAnimation=false; //Animation should be stopped
        // Recovers the field that configureTextField stored on its document.
        JTextField eventSource=(JTextField)e.getDocument().getProperty("owner");
        eventSource.toString();
        String eventName=eventSource.getName();
        // A parse failure skips both the assignment and the repaint. The catch falls through, so
        // the animation flag is still restored below.
        try{
            // This field keeps the name "springConstantK[0]" whichever spring it is editing, and
            // the K combo decides which array slot receives the value.
            if (eventName=="springConstantK[0]"){//Either springConstantK[1] or springConstantK[0]
                if (whichSpringChoiceK.getSelectedItem()=="1"){
                    massSpringPanel.springConstantK[0]=new Double(eventSource.getText());
                    // The spring constant, mass and gravity branches each recompute equilibria
                    // after storing the value. The damping and equilibrium-length branches do not.
                    massSpringPanel.calculateEquilibria();
                }
                else{
                    massSpringPanel.springConstantK[1]=new Double(eventSource.getText());
                    massSpringPanel.calculateEquilibria();
                }
            }
            else if (eventName=="mass"){
                massSpringPanel.mass_Kg=new Double(eventSource.getText());
                massSpringPanel.calculateEquilibria();
            }
            else if (eventName=="numShadows"){
                // The shadow count is set through the panel's method rather than by assigning a
                // field, unlike the other parameters.
                massSpringPanel.setNumShadows(new Integer(eventSource.getText()));
            }
            else if (eventName=="gravity"){
                massSpringPanel.gravityAccelerationConstant=new Double(eventSource.getText());
                massSpringPanel.calculateEquilibria();
            }
            else if (eventName=="sensitivity"){
                // Parsed as an integer, so an entry such as "2.5" fails and leaves the previous
                // sensitivity unchanged.
                massSpringPanel.mouseClickSensitivity=new Integer(eventSource.getText());
            }
            else if (eventName=="damping"){
                massSpringPanel.damping=new Double(eventSource.getText());
            }
            else if (eventName=="delay"){
                // This value is read on every pass of run() as the sleep time. A negative entry
                // parses fine here, and run() then treats it as no delay.
                massSpringPanel.animationDelay=new Integer(eventSource.getText());
            }
            else if (eventName=="springEquilibrium"){
                // The L combo picks the slot. With a single spring, the numSprings branch forces
                // it to "1", so the value goes to index 0.
                if (whichSpringChoiceL.getSelectedItem()=="1"){
                    massSpringPanel.springEquilibriumLength[0]=new Double(eventSource.getText());
                }
                else{
                    massSpringPanel.springEquilibriumLength[1]=new Double(eventSource.getText());
                }
            }
            repaint();
        }
        catch(NumberFormatException number){ }
        // Puts back whatever run state the animation had before the edit, whether or not the parse
        // succeeded.
        massSpringPanel.runAnimation=animationSetting;
    }
    /**
     * Insert, remove and attribute changes are all handled the same way, by re-parsing the field's
     * entire current text.
     */
    public void insertUpdate(DocumentEvent e){updateTextField(e);}
    public void removeUpdate(DocumentEvent e){updateTextField(e);}
    public void changedUpdate(DocumentEvent e){updateTextField(e);}
}
