/*
 * Shows a recursive FFT step by step in a Swing panel. The centre area is a card layout that
 * switches between a scrolling FFTTree view and an editor for the input vector. The right column
 * holds the size selector, the edit button, the FFTAlgPanel with its Next button, the
 * local-variable labels and Reset. The field inputVector is the shared state: loadExample or
 * updateInitialValues fill it, then pass it to the tree through setInitialValues and to the
 * algorithm panel through reset. The package-visible addValues, copyValue and updateVariableValues
 * give the package a way to draw steps and refresh the labels. The constructor must build every
 * component before loading the first example, because loading dereferences those fields.
 */
package fft.rcrsvfft;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import math.ComplexDouble;

import alledex.CplexDecTextField;

public class RcrsvFFT extends JPanel {
    public static final int GAP_WIDTH = 10;
	
    /**
     * Keeps at most two fraction digits and drops trailing zeros. For example, 2.50 prints as
     * "2.5", 1.0 as "1" and 0.333 as "0.33". Every complex value shown in this panel goes through
     * it.
     */
    static final DecimalFormat NUM_FORMATTER = new DecimalFormat("0.##");
    /**
     * Passed as the threshold argument to every ComplexDouble.displayWith call in this class.
     */
    static final double ZERO_THRESHOLD = 0.000001;

    /**
     * Inner margins, in pixels, used by scrollToSee. A new component counts as visible only if it
     * lies at least this far inside each edge of the viewport. The larger top margin keeps it
     * clear of the upper part of the view.
     */
    private static int TOP_SCROLL_MARGIN = 95;
    private static int LEFT_SCROLL_MARGIN = 20;
    private static int RIGHT_SCROLL_MARGIN = 20;
    private static int BOTTOM_SCROLL_MARGIN = 10;

    /**
     * Constraint names for the centre CardLayout. displayedCard is only ever assigned one of these
     * two constants, so loadExample can compare it with ==.
     */
    private static String TREE_CARD = "FFTTree";
    private static String EDIT_CARD = "EditPanel";

    private static final String HTML_OMEGA = "&#969;";
    /**
     * Taken from a default JLabel so that the HTML FONT FACE tags in the labels render in the same
     * font as plain Swing text.
     */
    static final String BASIC_FONT_NAME;
    static {
        JLabel temp = new JLabel();
        BASIC_FONT_NAME = temp.getFont().getFontName();
    }

    /**
     * After loadExample, its length equals the size selected in the combo box; updateInitialValues
     * then replaces its elements in place.
     */
    private ComplexDouble[] inputVector;

    /**
     * Tracks which card is showing, so loadExample can skip redrawing the tree while the editor is
     * open.
     */
    private String displayedCard;

    private JPanel centerPanel;
    private CardLayout cntrCards;

    private JScrollPane treeScrollPane;
    private FFTTree tree;

    // Input vector edit panel
    private JPanel editPanel;
    private JPanel editSubPanel;
    /**
     * The left and right columns of the editor; updateEditPanel puts the first half of the
     * elements in one and the second half in the other.
     */
    private JPanel[] editSubSubPanels;
    /**
     * Sixteen panels and editors are built once, one per possible element at the largest size, and
     * updateEditPanel re-adds only the ones the current size needs.
     */
    private JPanel[] editElementPanels;
    private CplexDecTextField[] valueEditors;

    private JComboBox ivLenCBox;
    private JButton ivEditButton;

    private FFTAlgPanel algPanel;

    private JLabel nLabel;
    private JLabel kLabel;
    private JLabel wLabel;
    private JLabel w2kLabel;

    private JButton resetButton;

    /**
     * The component most recently returned by the tree; the deferred scroll in addValues and
     * copyValue reads it.
     */
    private Component newComponent;

    /**
     * Builds all 16 label and editor rows and wires each editor to one shared focus listener,
     * which normalises the text when focus leaves the field.
     */
    private void buildElementEditPanels () {
        // The size of a label is the maximum size of any label used in the
        // editor:
        JLabel sizingLabel = new JLabel("<HTML>x<sub>16</sub>&nbsp;&nbsp;=</HTML>");
        // Sized from the widest label, whose subscript has two digits, plus 4 and 2 pixels of
        // padding, so every label gets the same width and the editors line up.
        Dimension refPSize = sizingLabel.getPreferredSize();
        Dimension labelPSize = new Dimension ((int) refPSize.getWidth() + 4, (int) refPSize.getHeight() + 2);

        // The FocusListener for the value editors:
        FocusAdapter editFocusLstnr = new FocusAdapter () {
            // Finds which editor lost focus by comparing identities across all 16; the break stops
            // the search after the first match.
            public void focusLost (FocusEvent e) {
                Component cmpnnt = e.getComponent();

                for (int i = 0; i < 16; i++) {
                    if (cmpnnt == valueEditors[i]) {
                        String textVal = valueEditors[i].getText();

				        // Text that cannot be parsed becomes 0, so the field never keeps an
				        // unparseable value.
				        ComplexDouble newVal = null;
				        try {
			    		    newVal = ComplexDouble.valueOf(textVal);
	                    } catch (NumberFormatException nfe) {
			    		    newVal = new ComplexDouble(0.0, 0.0);
				        }

				        // Scale values with a modulus above 30 back down to a modulus of 30:
				        double newMod = Math.sqrt (newVal.getRe() * newVal.getRe() + newVal.getIm() * newVal.getIm());
				        // The 30.001 limit lets values already at modulus 30 pass untouched
				        // despite rounding. For example, 30+40i has modulus 50, the scale factor
				        // is 0.6, and it becomes 18+24i, which keeps its direction.
				        if (newMod > 30.001) {
		    		        double scaleFactor = 30.0 / newMod;
                            newVal = new ComplexDouble (newVal.getRe() * scaleFactor, newVal.getIm() * scaleFactor);
                        }

                        // Display the (possibly scaled) complex value in the text field:
                        valueEditors[i].setText(newVal.displayWith(NUM_FORMATTER, "i", ZERO_THRESHOLD));

                        break;
                    }
                }
            }
        };
		
        // One label/editor panel for each possible element of the input vector:
        editElementPanels = new JPanel[16];
        valueEditors      = new CplexDecTextField[16];
        for (int i = 0; i < 16; i++) {
            editElementPanels[i] = new JPanel();
            editElementPanels[i].setLayout(new BoxLayout(editElementPanels[i], BoxLayout.X_AXIS));

            // The 10-pixel side padding keeps each row away from the column edges.
            editElementPanels[i].setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));

                JLabel elementLabel = new JLabel (new StringBuilder ("<HTML>x<sub>").append(i).append("</sub>&nbsp;&nbsp;=</HTML>").toString());
		        elementLabel.setPreferredSize(labelPSize);
		        elementLabel.setMaximumSize(labelPSize);
                elementLabel.setAlignmentY(0.5F);
                editElementPanels[i].add(elementLabel);

		        // A 5-pixel gap between the label and its editor.
		        editElementPanels[i].add(Box.createRigidArea(new Dimension(5, 0)));
		
                valueEditors[i] = new CplexDecTextField (15);
                valueEditors[i].addFocusListener (editFocusLstnr);

                // set maxSz = prefSz to prevent elements from stretching horizontally:
                valueEditors[i].setMaximumSize(valueEditors[i].getPreferredSize());
                
                // center vertically, with the label, in the containing panel:
                valueEditors[i].setAlignmentY(0.5F);

                editElementPanels[i].add(valueEditors[i]);
        }
    }

    /**
     * Creates every component and stores the fields the other methods use, then returns the
     * assembled panel; nothing else in the class works until it has run.
     */
    private JPanel buildMainPanel () {

        tree = new FFTTree();
        treeScrollPane = new JScrollPane(tree);
        treeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	
        // The OK button closing the input vector editor:
        JButton doneEditButton = new JButton ("OK");
        // Commits the editor contents, returns to the tree and re-enables the two buttons that the
        // edit button turned off.
        doneEditButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                updateInitialValues();
                resetButton.setEnabled(true);
                cntrCards.show(centerPanel, TREE_CARD);
                displayedCard = TREE_CARD;
                ivEditButton.setEnabled(true);
            }
        });
	
        // The right-side control panel:
        Integer[] ivSizes = new Integer[4];
        ivSizes[0] = new Integer(2);
        ivSizes[1] = new Integer(4);
        ivSizes[2] = new Integer(8);
        ivSizes[3] = new Integer(16);
        ivLenCBox = new JComboBox (ivSizes);
        // A new size loads that size's example; picking the same size again re-reads the editors
        // instead. Swing also fires this listener when the selection is changed in code, so the
        // setSelectedIndex call in loadDefaultSettings passes through here.
        ivLenCBox.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                int ivLen = (Integer) ivLenCBox.getSelectedItem();
                if ((inputVector == null) || (ivLen != inputVector.length))
                    loadExample();
                else
                    updateInitialValues();
            }
        });
        JLabel ivLenLabel = new JLabel ("Input Vector Size:");
        ivLenLabel.setLabelFor(ivLenCBox);

        ivEditButton = new JButton ("Edit Input Vector");
        // While editing, Reset and this button are disabled and the algorithm panel is told to
        // stop stepping; the OK handler reverses all of this.
        ivEditButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                resetButton.setEnabled(false);
                algPanel.setEditing();
		        ivEditButton.setEnabled(false);
		        displayedCard = EDIT_CARD;
		        cntrCards.show(centerPanel, EDIT_CARD);
            }
        });

        // The algorithm panel gets a reference to this panel, which is how it can reach the
        // package-visible methods below.
        algPanel = new FFTAlgPanel (this);
	
        JButton execButton = new JButton (">> Next >>");
        algPanel.addExecutionButton(execButton);

        // Placeholder texts chosen to be at least as wide as real values. The labels are sized
        // from them below, so shorter values later do not shift the layout. updateVariableValues
        // replaces these texts before they are seen.
        nLabel = new JLabel (new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">n = 32</FONT></HTML>").toString());
        kLabel = new JLabel (new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">k = 32</FONT></HTML>").toString());
        ComplexDouble sampleVal = new ComplexDouble (-9.99, -9.99);
        wLabel = new JLabel(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">")
                                              .append(HTML_OMEGA).append("&nbsp;&nbsp;= ")
                                              .append(sampleVal.displayWith(NUM_FORMATTER, "i", ZERO_THRESHOLD))
                                              .append("</FONT></HTML>")
                                              .toString());
        w2kLabel = new JLabel (new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">")
                                                 .append(HTML_OMEGA).append("<sup>k</sup> = ")
                                                 .append(sampleVal.displayWith(NUM_FORMATTER, "i", ZERO_THRESHOLD))
                                                 .append("</FONT></HTML>")
                                                 .toString());

        // Re-reads the editor fields, which hold the last committed or loaded values, and restarts
        // the algorithm from them.
        resetButton = new JButton("Reset");
        resetButton.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                updateInitialValues();
            }
        });

        // The editor panel, for editing the contents of the input vector:
        editPanel = new JPanel();
        editPanel.setLayout (new BoxLayout(editPanel, BoxLayout.Y_AXIS));
        editPanel.add (Box.createVerticalGlue());
        JLabel editorLabel = new JLabel ("Input Vector Editor");
        Font edLabFont = editorLabel.getFont();
        // The editor title uses the current font size times 1.5.
        editorLabel.setFont(edLabFont.deriveFont(1.5F * edLabFont.getSize2D())); // get present font size * 1.5
        editorLabel.setMaximumSize(editorLabel.getPreferredSize());
        editorLabel.setAlignmentX(0.5F);
        editPanel.add(editorLabel);
        editPanel.add(Box.createRigidArea(new Dimension (0, 15)));

        // The two-column grid that holds the left and right element columns.
        editSubPanel = new JPanel(new GridLayout(1, 2));
        editSubSubPanels = new JPanel[2];
        editSubSubPanels[0] = new JPanel();
        editSubPanel.add(editSubSubPanels[0]);
        editSubSubPanels[1] = new JPanel();
        editSubPanel.add(editSubSubPanels[1]);
        editSubPanel.setAlignmentX(0.5F);
        editPanel.add(editSubPanel);
        // Must run before updateEditPanel, which adds these element panels to the columns.
        buildElementEditPanels();
        editPanel.add(Box.createRigidArea(new Dimension (0, 5)));
        doneEditButton.setMaximumSize(doneEditButton.getPreferredSize());
        doneEditButton.setAlignmentX(0.5F);
        editPanel.add(doneEditButton);
        editPanel.add(Box.createVerticalGlue());

        // The tree card is added first, so it is the one shown at start-up.
        cntrCards = new CardLayout();
        centerPanel = new JPanel(cntrCards);
        centerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        centerPanel.add(treeScrollPane, TREE_CARD);
        centerPanel.add(editPanel, EDIT_CARD);

        JPanel ivLenPanel = new JPanel();
        ivLenPanel.setLayout(new BoxLayout(ivLenPanel, BoxLayout.X_AXIS));
        ivLenPanel.add(ivLenLabel);
        ivLenPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        ivLenPanel.add(ivLenCBox);

        // Set preferred and maximum sizes for the local variable labels
        // to keep them spaced evenly:
        Dimension pSize = nLabel.getPreferredSize();
        pSize = new Dimension((int) pSize.getWidth() + 8, (int) (pSize.getHeight() + 2));
        nLabel.setPreferredSize(pSize);
        nLabel.setMaximumSize(pSize);
        nLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        kLabel.setPreferredSize(pSize);
        kLabel.setMaximumSize(pSize);
        kLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        pSize = wLabel.getPreferredSize();
        pSize = new Dimension((int) pSize.getWidth() + 8, (int) (pSize.getHeight() + 2));
        wLabel.setPreferredSize(pSize);
        wLabel.setMaximumSize(pSize);
        wLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        w2kLabel.setPreferredSize(pSize);
        w2kLabel.setMaximumSize(pSize);
        w2kLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        JPanel localVarsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Grid positions: n at (0,0), k at (0,1), ω at (1,0) and ω to the k at (1,1); all are
        // anchored to the lower left.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        localVarsPanel.add(nLabel, gbc);
        gbc.gridy = 1;
        localVarsPanel.add(kLabel, gbc);
        gbc.gridx = 1;
        localVarsPanel.add(w2kLabel, gbc);
        gbc.gridy = 0;
        localVarsPanel.add(wLabel, gbc);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        ivLenPanel.setMaximumSize(ivLenPanel.getPreferredSize());
        ivLenPanel.setAlignmentX(0.5F);
        controlsPanel.add(ivLenPanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 6)));
        ivEditButton.setMaximumSize(ivEditButton.getPreferredSize());
        ivEditButton.setAlignmentX(0.5F);
        controlsPanel.add(ivEditButton);
        // These fillers have a fixed minimum and preferred height but can stretch, so any extra
        // height is spread between the control groups.
        controlsPanel.add(new Box.Filler (new Dimension (0, 8), new Dimension (0, 8), new Dimension (0, Short.MAX_VALUE)));
        algPanel.setAlignmentX(0.5F);
        controlsPanel.add(algPanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
        execButton.setMaximumSize(execButton.getPreferredSize());
        execButton.setAlignmentX(0.5F);
        controlsPanel.add(execButton);
        controlsPanel.add(new Box.Filler (new Dimension (0, 6), new Dimension (0, 6), new Dimension (0, Short.MAX_VALUE / 2)));

        JLabel localVarsLabel = new JLabel (new StringBuilder ("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">Local Variables</FONT></HTML>").toString());
        localVarsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        localVarsLabel.setAlignmentX(0.5F);
        controlsPanel.add(localVarsLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
        localVarsPanel.setMaximumSize(localVarsPanel.getPreferredSize());
        localVarsPanel.setAlignmentX(0.5F);
        controlsPanel.add(localVarsPanel);
        controlsPanel.add(new Box.Filler (new Dimension (0, 8), new Dimension (0, 8), new Dimension (0, Short.MAX_VALUE)));
        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(0.5F);
        controlsPanel.add(resetButton);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(controlsPanel, BorderLayout.EAST);
	
        return mainPanel;
    }

    /**
     * Lets the tree add the combined value, then repaints. The scroll is deferred through
     * invokeLater so it reads the new component's position after the revalidation requested just
     * above.
     */
    void addValues (int fromRow, int fromIndexA, int fromIndexB, int toIndex, ComplexDouble omega, int power) {
        newComponent = tree.addValues (fromRow, fromIndexA, fromIndexB, toIndex, omega, power);
        treeScrollPane.getViewport().revalidate();
        treeScrollPane.getViewport().repaint();
        // The final thing to do in any algorithm step is to scroll to see the new values:
        SwingUtilities.invokeLater(new Runnable() {
            public void run () {
                scrollToSee(newComponent);
            };
        });
    }

    /**
     * Does the same as addValues for a value copied from a row into the next one.
     */
    void copyValue(int fromRow, int fromIndex, int toIndex) {
        newComponent = tree.copyValue(fromRow, fromIndex, toIndex);
        treeScrollPane.getViewport().revalidate();
        treeScrollPane.getViewport().repaint();
        // The final thing to do in any algorithm step is to scroll to see the new values:
        SwingUtilities.invokeLater(new Runnable() {
            public void run () {
                scrollToSee(newComponent);
            }
        });
    }

    /**
     * The main panel fills this one, so the tree can scroll while the controls stay in view.
     */
    public RcrsvFFT () {
        // The main panel fills this one, so a tree wider than the window scrolls, and the
        // controls stay in view.
        super(new BorderLayout());
        add(buildMainPanel());

        loadDefaultSettings();
    }

    /**
     * Index 1 selects size 4. displayedCard is set first because the combo listener fired by this
     * call reaches loadExample, which reads it.
     */
    private void loadDefaultSettings () {
	    displayedCard = TREE_CARD;

	    ivLenCBox.setSelectedIndex(1);
	    loadExample();
    }

    /**
     * Fills inputVector with the fixed example for the selected size. It then refreshes the tree
     * and the algorithm only when the tree card is showing, and always refreshes the editor
     * fields.
     */
    private void loadExample () {
        int exampleSize = (Integer) ivLenCBox.getSelectedItem();
        switch (exampleSize) {
			case 2:
				inputVector = new ComplexDouble[2];
				inputVector[0] = new ComplexDouble (0.0,  1.0);
				inputVector[1] = new ComplexDouble (0.0, -2.0);
				break;
				case 4:
				inputVector = new ComplexDouble[4];
                inputVector[0] = new ComplexDouble (-1.0,  0.0);
                inputVector[1] = new ComplexDouble (-2.0, -7.0);
                inputVector[2] = new ComplexDouble ( 3.0,  0.0);
                inputVector[3] = new ComplexDouble (-2.0,  7.0);
                break;
            case 8:
                inputVector = new ComplexDouble[8];
			    inputVector[0] = new ComplexDouble ( 1.0, 0.0);
                inputVector[1] = new ComplexDouble (-1.0, 0.0);
                inputVector[2] = new ComplexDouble ( 1.0, 0.0);
                inputVector[3] = new ComplexDouble (-1.0, 0.0);
                inputVector[4] = new ComplexDouble ( 1.0, 0.0);
                inputVector[5] = new ComplexDouble (-1.0, 0.0);
                inputVector[6] = new ComplexDouble ( 1.0, 0.0);
                inputVector[7] = new ComplexDouble (-1.0, 0.0);
                break;
            case 16:
                inputVector = new ComplexDouble[16];
                inputVector[0]  = new ComplexDouble (4.0,  0.0);
                inputVector[1]  = new ComplexDouble (8.0,  0.0);
                inputVector[2]  = new ComplexDouble (0.0,  0.0);
                inputVector[3]  = new ComplexDouble (9.0,  0.0);
                inputVector[4]  = new ComplexDouble (3.0,  0.0);
                inputVector[5]  = new ComplexDouble (6.0,  0.0);
                inputVector[6]  = new ComplexDouble (6.0,  0.0);
                inputVector[7]  = new ComplexDouble (6.0,  0.0);
                inputVector[8]  = new ComplexDouble (2.0,  0.0);
                inputVector[9]  = new ComplexDouble (5.0,  0.0);
                inputVector[10] = new ComplexDouble (9.0,  0.0);
                inputVector[11] = new ComplexDouble (3.0,  0.0);
                inputVector[12] = new ComplexDouble (6.0,  0.0);
                inputVector[13] = new ComplexDouble (5.0,  0.0);
                inputVector[14] = new ComplexDouble (5.0,  0.0);
                inputVector[15] = new ComplexDouble (6.0,  0.0);
                break;
            // The combo box offers only 2, 4, 8 and 16, so this branch is not reached from the
            // controls.
            default: // other sizes leave the input vector unchanged
                break;
        }

        // While the editor is open, the tree keeps its old values until OK commits the new ones.
        if (displayedCard == TREE_CARD) {
            tree.setInitialValues(inputVector);
            // A new example starts from the top-left corner of the tree.
            treeScrollPane.getViewport().setViewPosition(new Point(0, 0)); // make sure we're at the top
            treeScrollPane.getViewport().revalidate();
            treeScrollPane.repaint();
		    // Restarts the algorithm for the new length and then shows its initial variables.
		    algPanel.reset(inputVector.length);
		    updateVariableValues();
        }
        updateEditPanel();
    }

    /**
     * Scrolls so the given component is in view: it returns early if the component already sits
     * inside the margins, and otherwise centres the view on it. The component's location is
     * compared directly with the viewport's view position.
     */
    private void scrollToSee (Component child) {
        Point	childPos  = child.getLocation();
        Dimension actSize = child.getSize();

        JViewport	viewport   = treeScrollPane.getViewport();
        Dimension extentSize = viewport.getExtentSize();
        Point	curPos	   = viewport.getViewPosition();
        // Nothing to do if the component is already entirely visible within the margins:
        if ((curPos.getX() + LEFT_SCROLL_MARGIN < childPos.getX()) &&
	    (curPos.getY() + TOP_SCROLL_MARGIN  < childPos.getY()) && 
	    (curPos.getX() + extentSize.getWidth()  - RIGHT_SCROLL_MARGIN > childPos.getX() + actSize.getWidth()) &&
	    (curPos.getY() + extentSize.getHeight() - BOTTOM_SCROLL_MARGIN > childPos.getY() + actSize.getHeight())) {
	    return;
	}
        // Otherwise center the view on the component, clamped to the tree's bounds:
        Point childCntr = new Point ((int) (childPos.getX() + (actSize.getWidth() / 2.0)),
	    	     		     (int) (childPos.getY() + (actSize.getHeight() / 2.0)));
        int upperLeftX = (int) (childCntr.getX() - (extentSize.getWidth() / 2.0));
        int upperLeftY = (int) (childCntr.getY() - (extentSize.getHeight() / 2.0));

        Dimension treeSize = viewport.getView().getSize();
        // The clamps stop the view from scrolling past the left or top edge of the tree, or past
        // its right or bottom edge.
        if (upperLeftX < 0)
            upperLeftX = 0;
        else if (upperLeftX + extentSize.getWidth() > treeSize.getWidth())
            upperLeftX = (int) (treeSize.getWidth() - extentSize.getWidth());
        if (upperLeftY < 0)
            upperLeftY = 0;
        else if (upperLeftY + extentSize.getHeight() > treeSize.getHeight())
            upperLeftY = (int) (treeSize.getHeight() - extentSize.getHeight());

        Point upperLeftPnt = new Point (upperLeftX, upperLeftY);
        viewport.setViewPosition(upperLeftPnt);
    }

    /**
     * Rebuilds the editor for the selected size: elements 0 to n/2-1 go in the left column and n/2
     * to n-1 in the right one. For size 8 that is x0 to x3 on the left and x4 to x7 on the right.
     * Each field is loaded from inputVector, so that array must already have at least that many
     * elements.
     */
    private void updateEditPanel() {
        editSubSubPanels[0].removeAll();
        editSubSubPanels[1].removeAll();
        int ivLength = ((Integer) ivLenCBox.getSelectedItem()).intValue();
        // The row count is non-zero, so each column gets n/2 rows of one element each.
        editSubSubPanels[0].setLayout(new GridLayout (ivLength / 2, 1));
        editSubSubPanels[1].setLayout(new GridLayout (ivLength / 2, 2));
        for (int i = 0; i < ivLength / 2; i++) {
            editSubSubPanels[0].add(editElementPanels[i]);
            valueEditors[i].setText(inputVector[i].displayWith(NUM_FORMATTER, "i", ZERO_THRESHOLD));

            editSubSubPanels[1].add(editElementPanels[i + (ivLength / 2)]);
            valueEditors[i + (ivLength / 2)].setText(inputVector[i + (ivLength / 2)].displayWith(NUM_FORMATTER, "i", ZERO_THRESHOLD));
        }
        // The maximum size was fixed at the previous size's preferred size, so it is reset before
        // relayout.
        editSubPanel.setMaximumSize(editSubPanel.getPreferredSize()); // reset (was fixed @ old size)
        editSubPanel.revalidate();
    }

    /**
     * Reads the first n editors into inputVector, then restarts the tree and the algorithm from
     * it. The callers run this only when the selected size equals inputVector's length.
     */
    private void updateInitialValues () {
        int ivLength = ((Integer) ivLenCBox.getSelectedItem()).intValue();
        int i;
        for (i = 0; i < ivLength; i++) {
            try {
                inputVector[i] = ComplexDouble.valueOf(valueEditors[i].getText());
            }
            catch (NumberFormatException e) {
                // A field that still fails to parse is reported on stderr and becomes 0, so the
                // algorithm always gets a full vector.
                System.err.println ("NumberFormatException parsing input vector.");
                inputVector[i] = new ComplexDouble(0.0, 0.0); // fail soft
            }
        }
	
        tree.setInitialValues(inputVector);
        treeScrollPane.getViewport().revalidate();
        treeScrollPane.repaint();
        algPanel.reset(inputVector.length);
        updateVariableValues();
    }

    /**
     * Rewrites the four variable labels from the algorithm panel's state. An n of 0, a k of -1 or
     * a null ω each leave the value part of its label blank.
     */
    void updateVariableValues () {
        int nValue = algPanel.getN();
        if (nValue == 0)
            nLabel.setText(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">n = </FONT></HTML>").toString());
        else
            nLabel.setText(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">n = ").append(nValue).append("</FONT></HTML>").toString());

        int kValue = algPanel.getK();
        if (kValue == -1)
            kLabel.setText(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">k = </FONT></HTML>").toString());
        else
            kLabel.setText(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">k = ").append(kValue).append("</FONT></HTML>").toString());

        ComplexDouble wValue = algPanel.getW();
        if (wValue == null)
            wLabel.setText(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">")
                                      .append(HTML_OMEGA).append("&nbsp;&nbsp;= </FONT></HTML>")
                                      .toString());
        else
            wLabel.setText(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">")
                                             .append(HTML_OMEGA).append("&nbsp;&nbsp;= ")
                                             .append(wValue.displayWith(NUM_FORMATTER, "i", ZERO_THRESHOLD))
                                             .append("</FONT></HTML>")
                                             .toString());

        wValue = algPanel.getW2K();
        if (wValue == null)
            w2kLabel.setText(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">")
                                             .append(HTML_OMEGA).append("<sup>k</sup> = </FONT></HTML>")
                                             .toString());
        else
            w2kLabel.setText(new StringBuilder("<HTML><FONT FACE=\"").append(BASIC_FONT_NAME).append("\">")
                                             .append(HTML_OMEGA).append("<sup>k</sup> = ")
                                             .append(wValue.displayWith(NUM_FORMATTER, "i", ZERO_THRESHOLD))
                                             .append("</FONT></HTML>")
                                             .toString());
    }
}
