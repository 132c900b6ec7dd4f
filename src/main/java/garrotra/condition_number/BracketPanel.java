/*
 * Draws one side of a square matrix bracket: a vertical edge on the left for type 0 or on the
 * right for type 1, each with horizontal lines along the top and bottom; any other type draws
 * nothing.
 */
package garrotra.condition_number;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BracketPanel extends JPanel{
    int type; // 0=left, 1=right
    
    public BracketPanel(JComponent c, int t){
        type = t;
        // Caps the width at 10 and the height at the given component's maximum height plus 10, so
        // a table capped at 44 gives 54.
        setMaximumSize(new Dimension(10, (int)c.getMaximumSize().getHeight() + 10));
    }
    
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D)oldG;
        double    
            width = this.getWidth() - this.getInsets().left - this.getInsets().right,
            height = this.getHeight() - this.getInsets().top - this.getInsets().bottom;
            
        g.setColor(Color.BLACK);
        
        if(type == 0){
            g.drawLine(0,0,0,(int)height-1);
            g.drawLine(0,0,(int)width,0);
            g.drawLine(0,(int)height-1,(int)width,(int)height-1);
        } else if(type == 1){
            g.drawLine((int)width-1,0,(int)width-1,(int)height-1);
            g.drawLine(0,0,(int)width,0);
            g.drawLine(0,(int)height-1,(int)width,(int)height-1);
        }
    }
}
