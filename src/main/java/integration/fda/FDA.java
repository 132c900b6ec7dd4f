/*
 * Builds an interactive panel that compares each Method's result with the derivative of a chosen
 * function. The user picks a function, a sample-point formula, a point x and a step h; GraphPanel
 * draws the curve and slopes, and LogLogPanel receives the accumulated error Points. The
 * constructor creates shared state that every listener reads and changes: the current Expression,
 * the Vector of Method objects and the list of Points. Each Plot press evaluates the selected
 * Method at the slider values and appends one Point. Changing the function or x clears the points
 * and sends the empty list to LogLogPanel, and both combo boxes end with an entry that prompts for
 * a new item.
 */
package integration.fda;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FDA extends JPanel {
	
	/**
	 * Built-in expressions; functionStr starts as a copy, and combo entry i is parsed from
	 * functionStr entry i.
	 */
	public static final String[] FUNCTIONS = {"sin(x)", "sqrt(abs(x))", "1/x"};
	GraphPanel gp;
	LogLogPanel lp;	
	JComboBox functionList;
	JComboBox methodList;
	JSlider xSlider;
	JSlider hSlider;
	JLabel xLabel;
	JLabel hLabel;
	ArrayList<String> functionStr;	
	Expression function;	
	/**
	 * Kept between prompts so the dialog is prefilled with the last text typed, including text
	 * that failed to parse.
	 */
	String newFunctionName="";
	/**
	 * Selection restored when the add-function prompt is cancelled.
	 */
	int lastFunctionOrder = 0;	
	/**
	 * Index read by the Plot button; its default 0 matches the combo's initial selection.
	 */
	int methodOrder;
	Vector<Method> method;
	/**
	 * Prefill for the add-method prompt, kept between prompts like newFunctionName.
	 */
	String newMethod = "1, 0, -2";
	int lastMethodOrder = 0;	
	Integer[] methodInt;
	ArrayList<Point> points;
	Color[] colorScheme;
	/**
	 * Starts at 11 so the first nextColor call gives (11+1)%12 = 0, the first scheme color.
	 */
	int colorIndex = 11;
	
	public FDA() {		
		
		colorScheme = new Color[12];
		colorScheme[0] = new Color(255,0,0);
		colorScheme[1] = new Color(0,16,255);
		colorScheme[2] = new Color(15,173,0);
		colorScheme[3] = new Color(254,197,0);
		colorScheme[4] = new Color(197,0,124);
		colorScheme[5] = new Color(0,100,181);
		colorScheme[6] = new Color(140,199,0);
		colorScheme[7] = new Color(255,148,0);
		colorScheme[8] = new Color(99,0,165);
		colorScheme[9] = new Color(0,163,199);
		colorScheme[10] = new Color(255,255,0);
		colorScheme[11] = new Color(255,122,0);
		
		points = new ArrayList<Point>();
		JPanel pane = new JPanel();
		pane.setPreferredSize(new Dimension(750,450));
		pane.setLayout(new BorderLayout());		
		functionStr = new ArrayList<String>();
		functionStr.addAll(Arrays.asList(FUNCTIONS));
		// The trailing "Add function..." entry has index functionStr.size(), 3 at start, which is
		// how the listener recognises it.
		String[] fs = new String[] {"sin(x)", "sqrt(abs(x))", "1/x", "Add function..."};
				
		functionList = new JComboBox(fs);
		// Set before the listener is attached, so no event fires while gp and lp are still null.
		functionList.setSelectedIndex(0);		
		// If parsing fails, function stays null and GraphPanel paints only its background.
		try {
			function = new Expression(functionStr.get(0));
		} catch (Exception e1) {
		}		
        ActionListener functionAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox)e.getSource();
                int functionOrder = (int)cb.getSelectedIndex();
                
                if (functionOrder >= functionStr.size()) {
                	// Repeats until the text parses or the dialog is cancelled; each failure shows
                	// the exception message and prompts again with the rejected text.
                	while(true) {
	                	try {
	    	                newFunctionName = JOptionPane.showInputDialog("f(x) = ", newFunctionName);
	    	                if(newFunctionName != null) {
	    	                	function = new Expression(newFunctionName);		
	    	            		gp.setFunction(function);
	    	                	// Swaps out the prompt entry, adds the name and appends the prompt
	    	                	// again, so the new name sits at index n, the index it gets in
	    	                	// functionStr after the add.
	    	                	functionList.removeItemAt(functionList.getItemCount()-1);
	    	                	functionList.addItem(newFunctionName);
	    	                	functionList.setSelectedIndex(functionList.getItemCount()-1);
	    	                	functionList.addItem("Add function...");
	    	                	// Added after the combo entries; the combo fires no nested call
	    	                	// of this listener while it runs, so the order does not matter.
	    	                	functionStr.add(newFunctionName);		
	    	                	// Recorded errors belong to the previous function, so they are
	    	                	// dropped.
	    	                	points.clear();
	    	                	lp.setData(points);
	    	                	function.show();
	    	                }
	    	                else {
	    	                	// A cancelled dialog returns null; the previous entry is selected
	    	                	// again.
	    	                	functionOrder = lastFunctionOrder;
	    	                    functionList.setSelectedIndex(functionOrder);
	    	                }
	    	                break;
	                	} 
	                	catch(Exception ee){
	                		JOptionPane.showMessageDialog(null, ee.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);	                		
	                	}
                	}
                }
                else {
                	// If parsing throws, the exception is ignored and the previous function and
                	// points are kept.
                	try {				
		                function = new Expression(functionStr.get(functionOrder));			
		        		gp.setFunction(function);
		        		points.clear();
	                	lp.setData(points);
                	}
                	catch(Exception e1) {
                	}
	                
                }
	        	// Becomes the restore target for the next cancelled prompt.
	        	lastFunctionOrder = functionOrder;      	
            }
        };
		functionList.addActionListener(functionAL);
		
		method = new Vector<Method>();
		// Each built-in takes the next scheme color, indices 0 to 7 in order; the numbers in each
		// label are sample offsets in units of h.
		method.add(new Method("1st order forward: 0, 1", nextColor(), new double[] {0,1}));
		method.add(new Method("1st order backward: -1, 0", nextColor(), new double[] {-1,0}));
		method.add(new Method("2nd order centered: -1, 1", nextColor(), new double[] {-1,1}));
		method.add(new Method("2nd order forward: 0, 1, 2", nextColor(), new double[] {0,1,2}));
		method.add(new Method("2nd order backward: -2, -1, 0", nextColor(), new double[] {-2,-1,0}));
		method.add(new Method("3rd order forward: 0, 1, 2, 3", nextColor(), new double[] {0,1,2,3}));
		method.add(new Method("3rd order backward: -3, -2, -1, 0", nextColor(), new double[] {-3,-2,-1,0}));
		method.add(new Method("4th order centered: -2, -1, 1, 2", nextColor(), new double[] {-2,-1,1,2}));
		
		// The combo stores indices, one more than there are methods; the extra one, 8 here, is
		// rendered as "Add method..." by MethodRenderer.
		methodInt = new Integer[method.size()+1];
		for(int i = 0; i < methodInt.length; i++)
			methodInt[i] = new Integer(i);
		
		methodList = new JComboBox(methodInt);
		// As with functionList, set before the listener exists so it does not reach the null
		// panels.
		methodList.setSelectedIndex(0);
		methodList.setRenderer(new MethodRenderer());
        ActionListener methodAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox)e.getSource();
                methodOrder = (int)cb.getSelectedIndex();
                
                if (methodOrder >= method.size()) {
                	// Repeats until valid offsets are entered or the dialog is cancelled, showing
                	// each error and prompting again.
                	while(true) {
	                	try {
	    	        		newMethod = JOptionPane.showInputDialog("Type sample points, separated by commas.\n" +
	    	        				"For example, for \"x+h, x, x-2h,\" type \"1, 0, -2.\"", newMethod);
	    	                if(newMethod != null) {
	    	                	// Double.parseDouble ignores surrounding spaces, so "1, 0, -2"
	    	                	// yields 1, 0 and -2; an empty or non-numeric piece throws
	    	                	// NumberFormatException, which is shown before prompting again.
	    	                	String[] samplesStr = newMethod.split(",");
	    	                	double[] samples = new double[samplesStr.length];	    	               
	    	                	for(int i = 0; i < samplesStr.length; i++)
	    	                		samples[i] = Double.parseDouble(samplesStr[i]);
	    	                	// Sorting puts equal values side by side so one pass finds
	    	                	// repeats: "1, 0, -2" becomes {-2, 0, 1}, while "0, 1, 0" raises
	    	                	// the duplicate error.
	    	                	Arrays.sort(samples);
	    	                	for(int i = 1; i < samplesStr.length; i++)
	    	                		if(samples[i] == samples[i-1]) throw new Exception("Duplicated numbers: " + samples[i] + ".");		    	               	

	    	                	// The method is named with the raw text typed, not the sorted
	    	                	// values.
	    	                	Method m = new Method(newMethod, nextColor(), samples);
	    	                	method.add(m);
	    	                	gp.setMethod(m);
	    	                	// LogLogPanel receives the whole vector again so it knows the new
	    	                	// method.
	    	                	lp.setMethods(method);
	    	                	// The method is added first, so the old trailing Integer, equal to
	    	                	// its index, now renders as the new method; selecting it and
	    	                	// appending method.size() creates the next prompt entry. With 8
	    	                	// methods the new one takes index 8 and Integer 9 is appended.
	    	                	methodList.setSelectedIndex(methodList.getItemCount()-1);
	    	                	methodList.addItem(new Integer(method.size()));
	    	                }
	    	                else {
	    	                	// Cancelling restores the previous method selection.
	    	                	methodOrder = lastMethodOrder;
	    	                	methodList.setSelectedIndex(methodOrder);
	    	                }
	    	                break;
	                	} 
	                	catch(Exception ee){
	                		JOptionPane.showMessageDialog(null, ee.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);	                		
	                	}
                	}
                }
                else {			                
		        	// Points are not cleared here; each Point stores the methodOrder it was made
		        	// with.
		        	gp.setMethod(method.get(methodOrder));  
                }
	        	lastMethodOrder = methodOrder;      	
            }
        };
		methodList.addActionListener(methodAL);
		
		gp = new GraphPanel();
		gp.setFunction(function);
		gp.setMethod(method.get(0));
		gp.setH(0.001);
		
		lp = new LogLogPanel();
		lp.setMethods(method);

		gp.setPreferredSize(new Dimension(300,300));
		lp.setPreferredSize(new Dimension(300,300));
		
		JButton drawButton = new JButton("Plot");
		drawButton.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	// The h slider's 1 to 1000 maps to h from 0.001 to 1.0, and the x slider's -100 to
            	// 100 maps to x from -10 to 10 in steps of 0.1.
            	double h = hSlider.getValue()/(double)1000;
            	double x = xSlider.getValue()/(double)10;
            	double d = method.get(methodOrder).evaluate(function, x, h);
            	// Signed error: a method result of 1.02 where evaluateDerivative gives 1.0 records
            	// 0.02.
            	double error = d - function.evaluateDerivative(x);
            	// Points accumulate across presses until Clear or a change of function or x.
            	points.add(new Point(methodOrder, h, error));                   		
            	lp.setData(points);
	        }
		});
		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	points.clear();
            	lp.setData(points);
	        }
		});
		drawButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		clearButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Initial value 1 gives x = 0.1.
		xSlider = new JSlider(JSlider.HORIZONTAL, -100, 100, 1);
		xSlider.addChangeListener(new ChangeListener() { 
			public void stateChanged(ChangeEvent e) {
            	// Moving x makes the recorded errors stale, so they are dropped before GraphPanel
            	// gets the new point.
            	points.clear();
            	lp.setData(points);
            	gp.setXBar(xSlider.getValue()/(double)10);
            	xLabel.setText("x = " + Double.toString(xSlider.getValue()/(double)10));
	        }
		});
		// Matches the slider's initial value 1, i.e. x = 0.1, as does GraphPanel's xBar.
		xLabel = new JLabel("x = 0.1");
		gp.setXBar(xSlider.getValue()/(double)10);
		xLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		hSlider = new JSlider(JSlider.HORIZONTAL, 1, 1000, 1);
		// h changes keep the points because each Point records its own h.
		hSlider.addChangeListener(new ChangeListener() { 
			public void stateChanged(ChangeEvent e) {
            	gp.setH(hSlider.getValue()/(double)1000);
            	hLabel.setText("h = " + Double.toString(hSlider.getValue()/(double)1000));
	        }
		});
		hLabel = new JLabel("h = 0.001");
		hLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		JLabel functionLabel = new JLabel("Function");
		functionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel methodLabel = new JLabel("Method");
		methodLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		JPanel b1Panel = new JPanel();
		b1Panel.setLayout(new BoxLayout(b1Panel,BoxLayout.Y_AXIS));
		b1Panel.add(methodLabel);
		b1Panel.add(methodList);
		b1Panel.add(hLabel);
		b1Panel.add(hSlider);
		JPanel b2Panel = new JPanel();
		b2Panel.setLayout(new BoxLayout(b2Panel,BoxLayout.Y_AXIS));
		b2Panel.add(drawButton);
		b2Panel.add(clearButton);
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BoxLayout(aPanel,BoxLayout.Y_AXIS));
		aPanel.add(functionLabel);
		aPanel.add(functionList);
		aPanel.add(xLabel);
		aPanel.add(xSlider);

		JPanel bPanel = new JPanel();
		bPanel.setLayout(new BoxLayout(bPanel,BoxLayout.X_AXIS));
		bPanel.add(b1Panel);
		bPanel.add(b2Panel);
			
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.X_AXIS));
		topPanel.add(gp);
		topPanel.add(lp);

		JPanel bottomPanel = new JPanel();
		// Zero rows means as many rows as needed, two columns side by side.
		bottomPanel.setLayout(new GridLayout(0,2));
		bottomPanel.add(aPanel);
		bottomPanel.add(bPanel);

		pane.add(topPanel, BorderLayout.CENTER);
		pane.add(bottomPanel, BorderLayout.PAGE_END);
			
		add(pane);		
	}
	
	/**
	 * Renders each Integer entry of methodList as the color swatch and name of the Method at that
	 * index, or as the add prompt past the last method.
	 */
	class MethodRenderer extends JLabel implements ListCellRenderer {

	    public MethodRenderer() {
	        setOpaque(true);
	        setPreferredSize(new Dimension(30,20));
	    }

	    //This method finds the image and text corresponding
	    //to the selected value and returns the label, set up
	    //to display the text and image.
	    public Component getListCellRendererComponent(JList list,
	                                                  Object value,
	                                                  int index,
	                                                  boolean isSelected,
	                                                  boolean cellHasFocus) {
	        //Get the selected index from the value.
	        Integer selectedIndex = (Integer)value;

	        // Uses the list's own selection colors so highlighted entries match the rest of the
	        // list.
	        if (isSelected) {
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	        } else {
	            setBackground(list.getBackground());
	            setForeground(list.getForeground());
	        }

	        //Set the icon and text; the entry past the last method adds a new one.
	        if (selectedIndex < method.size()) {
	        	setIcon(new ColorIcon(method.get(selectedIndex).getColor()));
	        	setText(method.get(selectedIndex).getName());
	        }
	        else {
	            setIcon(null);
	            setText(" Add method...");
	        }
	        setFont(list.getFont());

	        return this;
	    }
	}	
	
	/**
	 * A 20 by 16 icon showing one color as an outlined swatch.
	 */
	class ColorIcon implements Icon {
	    private int width = 20;
	    private int height = 16;	  
	    Color color;
	    
	    ColorIcon(Color c) {
	    	color = c;
	    }
	    
	    public void paintIcon(Component c, Graphics g, int x, int y) {
	        // Draws on a copy so color changes do not leak into the caller's Graphics; dispose
	        // releases the copy.
	        Graphics2D g2d = (Graphics2D)g.create();
        	
	        g2d.setColor(color);
	        // The offsets 1 and 3 with size 18 by 10 leave a margin inside the 20 by 16 icon.
	        g2d.fillRect(x+1, y+3, width-2, height-6);
	        
	        g2d.setColor(Color.BLACK);
	        g2d.drawRect(x+1, y+3, width-2, height-6);
	        
	        g2d.dispose();
	    }

	    public int getIconWidth() {
	        return width;
	    }

	    public int getIconHeight() {
	        return height;
	    }
	}
	
	/**
	 * Cycles through the 12 colors; a thirteenth call wraps back to index 0.
	 */
	Color nextColor() {
		return colorScheme[(colorIndex = (colorIndex+1)%colorScheme.length)];
	}
}
