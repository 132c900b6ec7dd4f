package main_page;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/*
 * Starts the program: a frame holding the main page.
 * 
 */

public class main_page_start {
    
    public static void main(String[] args){
        // The Swing components are created on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Numerical Methods Modules");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // The pages ask for only 370 pixels of width, too little for their two-column lists.
            frame.setMinimumSize(new Dimension(1000, 720));
            frame.getContentPane().add(new main_page_content());
            // pack runs before setVisible so the first frame shown already has its final size.
            frame.pack();
            frame.setVisible(true);
        });
    }
}
