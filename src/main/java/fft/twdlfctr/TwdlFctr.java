package fft.twdlfctr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import alledex.IntegerRangeComboBoxModel;

/**
 * Panel with user controls to investigate a given twiddle factor in the complex plane 
 * given order of transform, n, and two indices, m and k.
 *
 */
public class TwdlFctr extends JPanel {
    /*
     * Maximum value allowed for indexing-related value, k.
     */
    private static final int MAX_K;
  
	static {
        /*
         * Maximum value allowed for indexing-related value k, this value should be
         * large enough to allow a partial to full rotation to be evident.
         */
        MAX_K = 99;
	}
  
    // Graph panel and user controls
    private TFGraphPanel gPanel;
    /**
     * Raw combo box types are used, so getSelectedItem results are cast to Integer by the
     * listeners.
     */
    private JComboBox nCBox;
    private JComboBox mCBox;
    /**
     * Kept in a field so the N listener can detach and reattach it while replacing the M model.
     */
    private ActionListener mAL;
    private JLabel kValueLabel;
    private JButton plusButton;
    private JButton minusButton;

    // Currently selected values
    private int selectedN;
    private int selectedM;
    /**
     * The k value stays within minus MAX_K to MAX_K; the buttons disable at each end.
     */
    private int currentK;

    /**
     * Builds the graph panel and user controls to plot complex number twiddle factors.
     */
    private JPanel buildMainPanel() {
        gPanel = new TFGraphPanel();
        gPanel.setPreferredSize(new Dimension(300, 300));

        // N is order of transform; ignore reselection of the same value
        nCBox = new JComboBox(new IntegerRangeComboBoxModel(2, 32));
        nCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Returning on an unchanged value keeps k from being reset when setSelectedItem
                // fires with the same item.
                int selection = ((Integer)nCBox.getSelectedItem()).intValue();
                if (selection == selectedN) {
                    return;
                }
            
                // Store new N and reset M to one
                selectedN = selection;
                // M restarts at one, the first nonzero index in the new zero to N minus one range.
                selectedM = 1;

                // Rebuild M choices for the new N without triggering the M listener
                mCBox.removeActionListener(mAL);
                mCBox.setModel(new IntegerRangeComboBoxModel(0, selectedN - 1));
                // Index one holds value one since the model starts at zero, matching selectedM.
                mCBox.setSelectedIndex(1);
                mCBox.addActionListener(mAL);
            
                // Reset k to its initial value
                currentK = 0;
                kValueLabel.setText("0");
                plusButton.setEnabled(true);
                minusButton.setEnabled(true);
            
                // Set new twiddle factor and repaint graph
                gPanel.setTwiddleFactor(selectedN, selectedM, currentK);
            }
        }); 
      
        // Same as action for N but without rebuilding the M choices
        mAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selection = ((Integer)mCBox.getSelectedItem()).intValue();
                if (selection == selectedM) {
                    return;
                }
          
                // Store new M
                selectedM = selection;

                // Reset k to its initial value
                currentK = 0;
                kValueLabel.setText("0");
                plusButton.setEnabled(true);
                minusButton.setEnabled(true);

                // Set new twiddle factor and repaint graph
                gPanel.setTwiddleFactor(selectedN, selectedM, currentK);
          }
        };

        // This starting range of zero to one matches the default N of two until N changes.
        mCBox = new JComboBox(new IntegerRangeComboBoxModel(0, 1));
        mCBox.addActionListener(mAL);
        
        // Displays current value of indexing-related k value
        kValueLabel = new JLabel();
        kValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        
        ActionListener bAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == plusButton) {
                    // Both edges are tested after the step: reaching MAX_K disables plus, and
                    // leaving minus MAX_K reenables minus.
                    currentK++;
                    kValueLabel.setText(String.valueOf(currentK));
                    gPanel.setTwiddleFactor(selectedN, selectedM, currentK);
                    if (currentK == MAX_K) {
                        plusButton.setEnabled(false);
                    } else if (currentK == 1 - MAX_K) {
                        minusButton.setEnabled(true);
                    }
                } else if (e.getSource() == minusButton) {
                    // Mirror of the plus branch: reaching minus MAX_K disables minus, and leaving
                    // MAX_K reenables plus.
                    currentK--;
                    kValueLabel.setText(String.valueOf(currentK));
                    gPanel.setTwiddleFactor(selectedN, selectedM, currentK);
                    if (currentK == -MAX_K) {
                        minusButton.setEnabled(false);
                    } else if (currentK == MAX_K - 1) {
                        plusButton.setEnabled(true);
                    }
                }
            }
        };
          
        // Plus and minus buttons for increase/decrease of k
        BufferedImage[] icons = drawIconImages();
        // The icon array order is plus enabled, plus disabled, minus enabled, minus disabled.
        plusButton = new JButton(new ImageIcon(icons[0]));
        plusButton.setDisabledIcon(new ImageIcon(icons[1]));
        plusButton.addActionListener(bAL);
        minusButton = new JButton(new ImageIcon(icons[2]));
        minusButton.setDisabledIcon(new ImageIcon(icons[3]));
        minusButton.addActionListener(bAL);
        
        // Set combo box N and M to same preferred size as
        // would be displayed by a non-editable combo box
        //     containing number 32 only
        Integer[] sizingObjs = new Integer[1];
        // Two digits is the widest value either box holds, since N tops out at 32 and M at 31.
        sizingObjs[0] = new Integer(32);
        JComboBox sizingCBox = new JComboBox(sizingObjs);
        Dimension pSize = sizingCBox.getPreferredSize();
        nCBox.setPreferredSize(pSize);
        mCBox.setPreferredSize(pSize);

        // Size the k label for the widest value it can show,
        // thus fixing size for display and preventing it from changing
        // depending on text presented
        kValueLabel.setText(String.valueOf(-MAX_K));
        // Freezing the preferred size at the width of minus MAX_K keeps the layout from shifting
        // as k changes.
        kValueLabel.setPreferredSize(kValueLabel.getPreferredSize());

        // Allow tiling of user controls using grid bag
        JPanel varsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 3, 2);
        varsPanel.add(new JLabel("n:"), gbc);
        gbc.gridy = 1;
        varsPanel.add(new JLabel("m:"), gbc);
        gbc.gridy = 2;
        varsPanel.add(new JLabel("k:"), gbc);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 2, 3, 0);
        gbc.gridx = 1;
        gbc.gridy = 0;
        varsPanel.add(nCBox, gbc);
        gbc.gridy = 1;
        varsPanel.add(mCBox, gbc);
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        varsPanel.add(kValueLabel, gbc);

        // Place buttons into a grid to prevent fill effect
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(plusButton);
        buttonPanel.add(minusButton);
          
          // Add set of user controls to panel with borders above, below and to the right
          JPanel controlsPanel = new JPanel();
          controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
          controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
          // Capping the maximum size stops BoxLayout from stretching the controls to the panel
          // height.
          varsPanel.setMaximumSize(varsPanel.getPreferredSize());
          controlsPanel.add(varsPanel);
          controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
          buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());
          controlsPanel.add(buttonPanel);
          
          // TwdlFctr panel has graph panel at Center and user controls at East
          JPanel main = new JPanel(new BorderLayout());
          main.add(gPanel, BorderLayout.CENTER);
          main.add(controlsPanel, BorderLayout.EAST);
          
          return main;
      }
  
      private BufferedImage[] drawIconImages() {
          BufferedImage[] iconImages = new BufferedImage[4];
          iconImages[0] = new BufferedImage(15, 15, BufferedImage.TYPE_INT_ARGB);
          // Each icon draws a darker outline shape, then an inset brighter shape, giving a one
          // pixel border.
          Graphics g = iconImages[0].createGraphics();
          g.setColor(new Color(63, 63, 127));
          g.fillRect(0, 5, 15, 5);
          g.fillRect(5, 0, 5, 15);
          g.setColor(new Color(0, 0, 255));
          g.fillRect(1, 6, 13, 3);
          g.fillRect(6, 1, 3, 13);
          iconImages[1] = new BufferedImage(15, 15, BufferedImage.TYPE_INT_ARGB);
          g = iconImages[1].createGraphics();
          g.setColor(new Color(63, 63, 63));
          g.fillRect(0, 5, 15, 5);
          g.fillRect(5, 0, 5, 15);
          g.setColor(new Color(127, 127, 127));
          g.fillRect(1, 6, 13, 3);
          g.fillRect(6, 1, 3, 13);
          iconImages[2] = new BufferedImage(15, 15, BufferedImage.TYPE_INT_ARGB);
          g = iconImages[2].createGraphics();
          g.setColor(new Color(63, 63, 127));
          g.fillRect(0, 5, 15, 5);
          g.setColor(new Color(0, 0, 255));
          g.fillRect(1, 6, 13, 3);
          iconImages[3] = new BufferedImage(15, 15, BufferedImage.TYPE_INT_ARGB);
          g = iconImages[3].createGraphics();
          g.setColor(new Color(63, 63, 63));
          g.fillRect(0, 5, 15, 5);
          g.setColor(new Color(127, 127, 127));
          g.fillRect(1, 6, 13, 3);
          
          return iconImages;
      }
  
      private void loadDefaultSettings() {
          // The graph is set directly because the selection calls below may match the stored
          // values and return early.
          gPanel.setTwiddleFactor(2, 1, 0);
          // selectedN starts at zero, so choosing two here does run the N listener, which also
          // sets M to one and k to zero.
          nCBox.setSelectedItem(new Integer(2));
          mCBox.setSelectedItem(new Integer(1));
          kValueLabel.setText("0");
    }

    /**
     * TwdlFctr Constructor
     */
    public TwdlFctr() {
        add(buildMainPanel());
        // Settings load after the controls exist because the listeners touch every control.
        loadDefaultSettings();
    }
}
