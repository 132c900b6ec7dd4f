package main_page;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * This class is used to construct the buttons of sub modules on each page.
 * 
 */

public class text_buttons extends JPanel{
    
    // Class to construct buttons under a group of sub modules
    public text_buttons(String[] text, int category, int prefix){
        // Setup layout
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // Set up color scheme
        Color purple = new Color(182,132,195);
        // Initialize buttons.
        JMenuItem[] buttons = new JMenuItem[text.length];
        // index counts buttons across all groups and columns of a page. For example, the first
        // button in column 1 of the ODE page's first group has prefix 7 and gets the name "9 7".
        int index = 0;
        // Null slots are skipped, which leaves their buttons entries null.
        for(int i = 0; i < text.length; i++){
            // Padding slots of two-column pages hold no module.
            if(text[i] == null)
                continue;
            index = prefix + i;
            // Create button.
            buttons[i] = new JMenuItem(text[i]);
            buttons[i].setFont(new Font("Arial", Font.PLAIN, 14));
            // Set a name for button, defines module # and sub module #.
            buttons[i].setName(category + " "+index);
            // Set up colors.
            buttons[i].setOpaque(true);
            buttons[i].setForeground(purple);
            buttons[i].setBackground(Color.BLACK);
            // Below, the optimization page (16 modules) and the ODE page (22 modules) get shorter
            // rows than the 30 px default.
            buttons[i].setBorder(null);    
            
            // Set size of buttons based on the module category.
            if(category == 9)
                buttons[i].setPreferredSize(new Dimension(500,22));
            else if(category == 6)
                buttons[i].setPreferredSize(new Dimension(500,20));
            else
                buttons[i].setPreferredSize(new Dimension(500,30)); 

            // Add mouse actions to buttons.
            buttons[i].addMouseListener(new MouseListener(){

                @Override
                public void mouseClicked(MouseEvent e) {
                    // mouseClicked fires only when press and release happen with no movement in
                    // between.
                    JMenuItem curr = (JMenuItem)(e.getComponent());
                    JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(curr);
                    // Load module from click events on the button.
                    String s = curr.getName();
                    JPanel model = new construct_submodel(s);
                    frame.getContentPane().removeAll();
                    frame.getContentPane().add(model,0);
                    frame.setVisible(true);
                    frame.getContentPane().doLayout();
                    frame.pack();
                    curr.setBackground(Color.BLACK);
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    // Each mouse event resets the background to black, so the item never shows a
                    // hover or press colour.
                    JMenuItem curr = (JMenuItem)(e.getComponent());
                    curr.setBackground(Color.BLACK);
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    JMenuItem curr = (JMenuItem)(e.getComponent());
                    curr.setBackground(Color.BLACK);    
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    JMenuItem curr = (JMenuItem)(e.getComponent());
                    curr.setBackground(Color.BLACK);               
                }
                
            });
            
            // Add buttons to the panel.
            this.add(buttons[i]);
            
        }
        
    }
}
