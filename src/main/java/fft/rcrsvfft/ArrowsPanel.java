package fft.rcrsvfft;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JPanel;

/**
* Panel used to contain the Arrows drawn for the each row in
* the RcrsvFFT visualization panel.
*
*/
class ArrowsPanel extends JPanel {
    /**
     * Single arrows are drawn in red, double arrows in blue; both lists are painted on every
     * repaint.
     */
    private static final Color ARROW_COLOR = new Color(255, 0, 0);
    private static final Color DOUBLE_ARROW_COLOR = new Color(0, 0, 255);
    private static final boolean DRAW_ARROW_HEADS = false;
    /**
     * Flat lists of Integer x-coordinates: arrows holds (from, to) pairs and doubleArrows holds
     * (sourceOne, sourceTwo, target) triples, so paintComponent reads them back in groups of two
     * and three.
     */
    private ArrayList arrows, doubleArrows;
    
    /**
    * creates a panel to contain arrows in the specified configuration
    */
    ArrowsPanel(){
        setBackground(FFTTree.BACKGROUND_COLOR);
        setOpaque(true);
        arrows=new ArrayList();
        doubleArrows=new ArrayList();
    }
    
    /**
    * adds an arrow from source to target
    * @param from x-coordinate from which the line should start
    * @param to x-coordinate to which the line should end
    */
    void addArrow(int from, int to) {
        // Both values are appended together; adding only one would misalign every later pair read
        // in paintComponent.
        arrows.add(new Integer(from));
        arrows.add(new Integer(to));
    }
    
    /**
    * adds two arrows from sourceOne and sourceTwo to target
    * @param sourceOne x-coordinate from which the first line should start
    * @param sourceTwo x-coordinate from which the second line should start
    * @param target x-coordinate to which the lines should end
    */
    void addDoubleArrow(int sourceOne, int sourceTwo, int target) {
        // Always three entries per call, matching the three next() calls per loop pass when
        // painting.
        doubleArrows.add(new Integer(sourceOne));
        doubleArrows.add(new Integer(sourceTwo));
        doubleArrows.add(new Integer(target));
    }
        
    /**
    * overrides getPreferredSize() method to modify the preferred size
    * for the panel
    */
    public Dimension getPreferredSize(){
        // A size set explicitly by a caller wins; otherwise a 5 by 75 default lets the layout
        // stretch the width while keeping a fixed row height.
        if(super.isPreferredSizeSet())
            return super.getPreferredSize();
        else
            return new Dimension(5, 75);
    }
    
    /**
    * overrides paintComponent for this panel
    */
    public void paintComponent(Graphics oldG){
        super.paintComponent(oldG);
        
        // set up for drawing
        Graphics2D g=(Graphics2D)oldG;
        // Color and hints are saved here and restored at the end because the same Graphics is
        // passed on to other components.
        Color restoreColor=g.getColor();
        RenderingHints restoreHints=g.getRenderingHints();
        int width=getWidth(), height=getHeight();
        // Panels 12 pixels high or less draw nothing, though the saved state is still restored
        // below.
        if(height>12) {
            
            // draw the single arrows
            g.setColor(ARROW_COLOR);
            // Antialiasing is turned off so the thin lines stay crisp single-pixel lines.
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            int from, to;
            int sourceOne, sourceTwo, target;
            ListIterator itr;
            for(itr=arrows.listIterator(); itr.hasNext(); ) {
                from = ((Integer)itr.next()).intValue();
                from = Math.max(0, from);
                // Each x is clamped to [0, width-6]; with width 100 an x of 120 becomes 94 and an
                // x of -3 becomes 0, keeping lines inside the panel.
                from = Math.min(from, width-6);
                to = ((Integer)itr.next()).intValue();
                to = Math.max(0, to);
                to = Math.min(to, width-6);
                // Lines run from the top edge at y 0 down to the bottom pixel row at height-1.
                g.draw(new Line2D.Double(from, 0, to, height-1));
            }
            
            // draw the double arrows
            g.setColor(DOUBLE_ARROW_COLOR);
            for(itr=doubleArrows.listIterator(); itr.hasNext(); ) {
                sourceOne = ((Integer)itr.next()).intValue();
                sourceOne = Math.max(0, sourceOne);
                sourceOne = Math.min(sourceOne, width-6);
                sourceTwo = ((Integer)itr.next()).intValue();
                sourceTwo = Math.max(0, sourceTwo);
                sourceTwo = Math.min(sourceTwo, width-6);
                target = ((Integer)itr.next()).intValue();
                target = Math.max(0, target);
                target = Math.min(target, width-6);
                g.draw(new Line2D.Double(sourceOne, 0, target, height-1));
                // Both sources draw to the same target, showing two inputs merging into one
                // output.
                g.draw(new Line2D.Double(sourceTwo, 0, target, height-1));
            }
            
        }
        
        // restore original values before leaving
        g.setRenderingHints(restoreHints);
        g.setColor(restoreColor);
    }
}
