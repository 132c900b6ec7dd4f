/*
 * Plots successive outputs of a linear congruential generator, x = (a * x + b) mod M, as points in
 * the unit square, taking consecutive values two at a time as (x, y). The four text fields hold M,
 * a, b and the seed, and any edit calls gf.reset and flags the parameters as changing. Pressing
 * Enter, losing focus, Reset, an example button or the first batch after an update calls
 * updateParams, which parses, clamps and writes back the values and restarts x at the seed. The
 * pair buttons then advance the shared state x and hand points to gf until the count passes
 * MAX_PAIRS.
 */
package random.pairplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Data Visualization of Pseudorandom Numbers as Pairs.
 */
public class PairPlot extends JPanel
{
    static final Color POINT_COLOR = new Color(0, 0, 255);

    //Limit the number of pairs that can be added to the image.
    private static final int MAX_PAIRS = 6000;

    /**
     * Largest M, 46340, for which the arithmetic in addPairs stays inside int: with a, b and x all
     * below M, a * x + b is at most (M-1)^2 + M - 1 = M^2 - M, under 2^31 - 1.
     */
    private static final int MAX_M = (int) Math.floor(Math.sqrt(2147483647));

	/**
	 * initializing blocks updateParams until loadDefaultSettings has filled the fields;
	 * paramsChanging is raised by any edit and cleared only at the end of a completed
	 * updateParams, so repeated Enter or focus events with no edits do nothing.
	 */
	private boolean initializing  = true, paramsChanging;
    /**
     * Generator parameters as clamped by updateParams; x is the running state that addPairs
     * carries across clicks, and totalPairs counts pairs requested since the last update.
     */
    private int M, a, b, seed, x, totalPairs;
    
    private GraphicsField gf;
    private NonNegIntTextField mTextField, aTextField, bTextField, sTextField;
    private JButton exampleOneB, exampleTwoB, nextButton, nextTenButton,
                    nextHundredButton, resetButton;

    /**
     * Advances the generator twice per pair, so a pair is two consecutive outputs scaled by 1/M
     * into [0, 1). With M = 8192, a = 125, b = 0 and x = 1 the first pair is 125/8192 ≈ 0.0153 and
     * 7433/8192 ≈ 0.9073, since 125 * 125 = 15625 and 15625 - 8192 = 7433. A howMany of zero adds
     * nothing but still repaints.
     */
    private void addPairs (int howMany)
    {
        for ( ; howMany > 0; --howMany)
        {
            double pairX, pairY;

            x = (a * x + b) % M;
            // The cast comes before the division; integer division would give 0 for every x below
            // M.
            pairX = (double) x / M;
            x = (a * x + b) % M;
            pairY = (double) x / (M);
            
            gf.addPair(pairX, pairY);
        }    
        gf.repaint();
    }
    
    /**
     * Creates gf, the four parameter fields and the buttons, wires their listeners, and lays them
     * out with the plot in the center and a column of controls on the east. The listeners read
     * nextButton and the text fields, so nothing may fire them before this method has assigned all
     * of those.
     */
    private JPanel buildMainPanel()
    {
        DocumentListener paramsChangingDL;
        ActionListener paramsChangedAL, addPairsAL;
        FocusAdapter paramsChangedFA;
        JLabel mLabel, aLabel, bLabel, sLabel;
        JPanel paramsPanel, controlsPanel, mainPanel;
        GridBagConstraints g;

        gf = new GraphicsField();
        gf.setPreferredSize(new Dimension(350, 350));

        // All three callbacks do the same thing: clear the plot, re-enable the pair buttons in
        // case the MAX_PAIRS limit disabled them, and mark the parameters as changing so the next
        // updateParams call takes effect. They also fire when updateParams itself rewrites a
        // field.
        paramsChangingDL = new DocumentListener()
        {
            public void changedUpdate (DocumentEvent e)
            {
                gf.reset();
                if ( ! nextButton.isEnabled())
                {
                    nextButton.setEnabled(true);
                    nextTenButton.setEnabled(true);
                    nextHundredButton.setEnabled(true);
                }
                paramsChanging = true;
            }
    
            public void insertUpdate (DocumentEvent e)
            {
                gf.reset();
                if ( ! nextButton.isEnabled())
                {
                    nextButton.setEnabled(true);
                    nextTenButton.setEnabled(true);
                    nextHundredButton.setEnabled(true);
                }
                paramsChanging = true;
            }
    
            public void removeUpdate (DocumentEvent e)
            {
                gf.reset();
                if ( ! nextButton.isEnabled())
                {
                    nextButton.setEnabled(true);
                    nextTenButton.setEnabled(true);
                    nextHundredButton.setEnabled(true);
                }
                paramsChanging = true;
            }
        };

        // Enter and focus loss both commit edits; updateParams returns at once unless an edit is
        // pending.
        paramsChangedAL = new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                updateParams();
            }    
        };

        paramsChangedFA = new FocusAdapter()
        {
            public void focusLost (FocusEvent e)
            {
                updateParams();
            }
        };

        // Every parameter field gets the same three listeners, so edits to any of them behave
        // alike.
        mTextField = new NonNegIntTextField(5);
        mTextField.getDocument().addDocumentListener(paramsChangingDL);
        mTextField.addActionListener(paramsChangedAL);
        mTextField.addFocusListener(paramsChangedFA);
        mLabel = new JLabel("M:");
        mLabel.setLabelFor(mTextField);

        aTextField = new NonNegIntTextField(5);
        aTextField.getDocument().addDocumentListener(paramsChangingDL);
        aTextField.addActionListener(paramsChangedAL);
        aTextField.addFocusListener(paramsChangedFA);
        aLabel = new JLabel("a:");
        aLabel.setLabelFor(aTextField);

        bTextField = new NonNegIntTextField(5);
        bTextField.getDocument().addDocumentListener(paramsChangingDL);
        bTextField.addActionListener(paramsChangedAL);
        bTextField.addFocusListener(paramsChangedFA);
        bLabel = new JLabel("b:");
        bLabel.setLabelFor(bTextField);

        sTextField = new NonNegIntTextField(5);
        sTextField.getDocument().addDocumentListener(paramsChangingDL);
        sTextField.addActionListener(paramsChangedAL);
        sTextField.addFocusListener(paramsChangedFA);
        sLabel = new JLabel("s:");
        sLabel.setLabelFor(sTextField);

        exampleOneB = new JButton("Example 1");
        exampleOneB.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                // The flag is raised explicitly so the updateParams call below is never skipped;
                // the buttons are then re-enabled in case the pair limit had disabled them.
                paramsChanging = true;
                mTextField.setText("8192");
                aTextField.setText("125");
                bTextField.setText("0");
                sTextField.setText("1");
                updateParams();
                if ( ! nextButton.isEnabled())
                {
                    nextButton.setEnabled(true);
                    nextTenButton.setEnabled(true);
                    nextHundredButton.setEnabled(true);
                }
            }    
        });

        exampleTwoB = new JButton("Example 2");
        exampleTwoB.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                // Same as Example 1 but with M = 8219 and a = 580.
                paramsChanging = true;
                mTextField.setText("8219");
                aTextField.setText("580");
                bTextField.setText("0");
                sTextField.setText("1");
                updateParams();
                if ( ! nextButton.isEnabled())
                {
                    nextButton.setEnabled(true);
                    nextTenButton.setEnabled(true);
                    nextHundredButton.setEnabled(true);
                }
            }    
        });

        // Shared by the three pair buttons; the event source picks the batch size, and any other
        // source gives zero.
        addPairsAL = new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                int howMany;

                // When no pairs have been drawn since the last update, pending edits are committed
                // first so the batch starts from the current parameters and seed.
                if (totalPairs == 0)
                {
                    updateParams();
                }
                
                howMany = 0;
                if (e.getSource() == nextButton)
                {
                    howMany = 1;
                }
                else if(e.getSource() == nextTenButton)
                {
                    howMany = 10;
                }
                else if (e.getSource() == nextHundredButton)
                {
                    howMany = 100;
                }
                addPairs(howMany);
                totalPairs += howMany;
                // The check runs after the batch, so the total can pass MAX_PAIRS by up to 100:
                // exactly 6000 leaves the buttons enabled, and another Next 100 Pairs click then
                // reaches 6100 and disables them.
                if (totalPairs > MAX_PAIRS)
                {
                    nextButton.setEnabled(false);
                    nextTenButton.setEnabled(false);
                    nextHundredButton.setEnabled(false);
                }
            }    
        };
        
        nextButton = new JButton("Next Pair");
        nextButton.addActionListener(addPairsAL);

        nextTenButton = new JButton("Next 10 Pairs");
        nextTenButton.addActionListener(addPairsAL);

        nextHundredButton = new JButton("Next 100 Pairs");
        nextHundredButton.addActionListener(addPairsAL);

        resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                // Reset re-applies the current field values, which clears the plot, zeroes the
                // count and restarts x at the seed.
                paramsChanging = true;
                updateParams();
                if ( ! nextButton.isEnabled())
                {
                    nextButton.setEnabled(true);
                    nextTenButton.setEnabled(true);
                    nextHundredButton.setEnabled(true);
                }
            }    
        });

        // Labels fill column 0 anchored west and fields column 1 anchored east, one row per
        // parameter; the seed row gets no bottom inset because it is last.
        paramsPanel = new JPanel(new GridBagLayout());
        g = new GridBagConstraints();
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(0, 0, 4, 3);
        g.gridx = 0;
        g.gridy = 0;
        paramsPanel.add(mLabel, g);
        g.gridy = 1;
        paramsPanel.add(aLabel, g);
        g.gridy = 2;
        paramsPanel.add(bLabel, g);
        g.insets = new Insets(0 , 0, 0, 3);
        g.gridy = 3;
        paramsPanel.add(sLabel, g);
        g.insets = new Insets(0, 0, 0, 0);
        g.anchor = GridBagConstraints.EAST;
        g.gridx = 1;
        paramsPanel.add(sTextField, g);
        g.insets = new Insets(0, 0, 4, 0);
        g.gridy = 2;
        paramsPanel.add(bTextField, g);
        g.gridy = 1;
        paramsPanel.add(aTextField, g);
        g.gridy = 0;
        paramsPanel.add(mTextField, g);

        controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel,
                                              BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        // In the vertical BoxLayout each component's maximum size is pinned to its preferred size
        // so it keeps its natural width instead of stretching, and an alignment of 0.5 centers it;
        // the fillers give 6-pixel gaps that can grow, the rigid areas fixed 4-pixel ones.
        paramsPanel.setMaximumSize(paramsPanel.getPreferredSize());
        paramsPanel.setAlignmentX(0.5f);
        controlsPanel.add(paramsPanel);
        controlsPanel.add(
            new Box.Filler(new Dimension(0, 6), new Dimension(0, 6),
                           new Dimension(0, Short.MAX_VALUE)));
            
        exampleOneB.setMaximumSize(exampleOneB.getPreferredSize());
       exampleOneB.setAlignmentX(0.5f);
       controlsPanel.add(exampleOneB);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));

        exampleTwoB.setMaximumSize(exampleTwoB.getPreferredSize());
        exampleTwoB.setAlignmentX(0.5f);
        controlsPanel.add(exampleTwoB);
        controlsPanel.add(
            new Box.Filler(new Dimension(0, 6), new Dimension(0, 6),
                           new Dimension(0, Short.MAX_VALUE)));

        nextButton.setMaximumSize(nextButton.getPreferredSize());
        nextButton.setAlignmentX(0.5f);
        controlsPanel.add(nextButton);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));

        nextTenButton.setMaximumSize(nextTenButton.getPreferredSize());
        nextTenButton.setAlignmentX(0.5f);
        controlsPanel.add(nextTenButton);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));

        nextHundredButton.setMaximumSize(
                              nextHundredButton.getPreferredSize());
        nextHundredButton.setAlignmentX(0.5f);
        controlsPanel.add(nextHundredButton);
		controlsPanel.add(
            new Box.Filler(new Dimension(0, 6), new Dimension(0, 6),
                           new Dimension(0, Short.MAX_VALUE)));

        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(0.5f);
        controlsPanel.add(resetButton);

        controlsPanel.add(Box.createVerticalGlue());

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(gf, BorderLayout.CENTER);
        mainPanel.add(controlsPanel, BorderLayout.EAST);
        
        return mainPanel;
    }

    public PairPlot()
    {
        super();
        //Add components:
        add(buildMainPanel());
        // Defaults are loaded last, after every component and listener exists.
        loadDefaultSettings();
    }

    /**
     * Writing the fields here fires the document listeners, but updateParams stays blocked until
     * initializing is cleared; both flags are then set so the single updateParams call commits the
     * defaults.
     */
    private void loadDefaultSettings()
    {
        mTextField.setText("8192");
        aTextField.setText("125");
        bTextField.setText("0");
        sTextField.setText("1");
        initializing = false;
        paramsChanging = true;
        updateParams();
    }
    
	/**
	 * Returns early unless initialization is over and an edit is pending; otherwise clears the
	 * plot, zeroes the pair count, and clamps each value into range before writing it back to its
	 * field.
	 */
	private void updateParams()
	{
		if (initializing || ! paramsChanging)
		{
			return;
		}
		gf.reset();
		totalPairs = 0;
		
		// M falls back to MAX_M when the text does not parse, as with empty text or a value beyond
		// int, and is then clamped to 1..MAX_M, so the modulo in addPairs never divides by zero.
		int proposedM = MAX_M;        
		try
		{
			proposedM = Integer.valueOf(mTextField.getText()).intValue();
		}
		catch (NumberFormatException nfeM) 
		{
			proposedM = MAX_M;
		}
		if (proposedM > MAX_M)
		{
			M = MAX_M;
		}
		else if(proposedM < 1)
		{
			M = 1;
		}
		else
		{
			M = proposedM;
		}
		mTextField.setText(String.valueOf(M));

		int proposedA = 0;
		try
		{
			proposedA = Integer.valueOf(aTextField.getText()).intValue();
		}
		catch (NumberFormatException nfea)
		{
			proposedA = 0;
		}
		// a and b reduce modulo M when too large, so with M = 8192 an entry of 9000 becomes 808,
		// and fall back to 0 when negative or unparseable.
		if (proposedA >= M)
		{
			a = proposedA % M;
		}
		else if(proposedA < 0)
		{
			a = 0;
		}
		else
		{
			a = proposedA;
		}
		aTextField.setText(String.valueOf(a));

		int proposedB = 0;
		try
		{
			proposedB = Integer.valueOf(bTextField.getText()).intValue();
		}
		catch (NumberFormatException nfeb)
		{
			proposedB = 0;
		}
		if (proposedB >= M)
		{
			b = proposedB % M;
		}
		else if(proposedB < 0)
		{
			b = 0;
		}
		else
		{
			b = proposedB;
		}
		bTextField.setText(String.valueOf(b));

		// The seed defaults to 1 when unparseable, reduces modulo M when too large and becomes 1 %
		// M when negative, which is 0 when M is 1, so it always ends below M.
		int proposedSeed = 1;
		try
		{
			proposedSeed = Integer.valueOf(sTextField.getText()).intValue();
		}
		catch (NumberFormatException nfeb)
		{
			proposedSeed = 1;
		}
		if (proposedSeed >= M)
		{
			seed = proposedSeed % M;
		}
		else if(proposedSeed < 0)
		{
			seed = 1 % M;
		}
		else
		{
			seed = proposedSeed;
		}
		sTextField.setText(String.valueOf(seed));    
		// The generator restarts from the seed, so the next batch begins the sequence afresh.
		x = seed;
        
		// Cleared only after every setText above, because each rewrite fires the document
		// listeners, which set this flag back to true.
		paramsChanging = false;

		return;
	}

}
