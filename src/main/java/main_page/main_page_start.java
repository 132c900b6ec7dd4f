package main_page;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/*
 * Starts the program: a frame holding the main page.
 * 
 */

public class main_page_start {
    
    public static void main(String[] args){
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Numerical Methods Modules");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().add(new main_page_content());
            frame.pack();
            frame.setVisible(true);
        });
    }
}
