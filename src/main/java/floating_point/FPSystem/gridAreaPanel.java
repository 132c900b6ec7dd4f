package floating_point.FPSystem;

import global.Model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Section of FPSystem GUI that contains the panel which displays all
 * gridlines.
 *
 */

public class gridAreaPanel extends JPanel implements MouseListener {
    BufferedImage gridAreaImage;
    DisplayPanel displayPanel;
    FPSystem fpsystem;
    int gridAreaImageX = 0;
    int gridAreaImageY = 0;
    int b;
    int t;
    int U;
    int L;
    double inter;
    double cur3=0;
    int currNumPos = 0;

    
    /**
    * Constructor initailizes panel, intitial values and sets them
    * in place in the image to be shown.
    */
    public gridAreaPanel(){
        gridAreaImage= new BufferedImage(4,4,BufferedImage.TYPE_INT_BGR);
        
    // the gridAreaImage gets loaded through the model
        try {
            gridAreaImage = ImageIO.read(Model.createImageFile("gridArea.gif"));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        addMouseListener(this);
    }

    /**
    * Sets up the display panel created in fpsystem.java, where
    * all the conversions can be found after the user clicks within the 
    * grid area
    */
    public void setDisplayPanel(DisplayPanel p){
        displayPanel=p;
    }

    /**
    * Sets reference to the parent panel for acess to variables
    */
    public void setFPSystem(FPSystem f){
        fpsystem=f;
    }

    /**
    * Sets values for a new number system to be represented
    */
    public void setParameters(int base, int precision, int minPower, int maxPower){
        this.b=base;
        this.t=precision;
        U=maxPower;
        L=minPower;
    }

    /**
    * Makes calls to correctly draw the image in the panel in which the gridlines
    * are drawn 
    */
    public void paint(Graphics oldg){
        super.paint(oldg);
        // 444x120 is the size of the drawn frame, so the frame is centred whatever the panel size.
        gridAreaImageX=(getWidth() - 444)/2;//so that frame is centered
        gridAreaImageY=(getHeight() - 120)/2;
        Graphics2D g= (Graphics2D)oldg;

        //draw white area
        g.setColor(Color.WHITE);
        g.fillRect(gridAreaImageX + 14,gridAreaImageY + 10,416,100);

        //calc normalized line points
        calc(g);
        g.setColor(Color.black);

    //draw frame
        g.drawLine(gridAreaImageX + 14,gridAreaImageY + 10,gridAreaImageX + 430,gridAreaImageY + 10);
        g.drawLine(gridAreaImageX + 14,gridAreaImageY + 60,gridAreaImageX + 430,gridAreaImageY + 60);
        g.drawLine(gridAreaImageX + 14,gridAreaImageY + 110,gridAreaImageX + 430,gridAreaImageY + 110);
        g.drawLine(gridAreaImageX + 14,gridAreaImageY + 10,gridAreaImageX + 14,gridAreaImageY + 110);
        g.drawLine(gridAreaImageX + 222,gridAreaImageY + 55,gridAreaImageX + 222,gridAreaImageY+ 70);//0
        g.drawLine(gridAreaImageX + 430,gridAreaImageY + 10,gridAreaImageX + 430, gridAreaImageY + 110);

    //draw 0
        g.drawString("0",gridAreaImageX + 219, gridAreaImageY + 82);

    //draw current number as a line
        drawRedLine(g);
    }

    /** 
    * While panel allows the user to click upon system at any given location
    * a red line appears where the user last clicked. The location on the
    * lines is indicated by the red line
    */
    public void drawRedLine(Graphics g){
        g.setColor(Color.red);
        //only draws line when new value is calculated.
        if (displayPanel != null && !displayPanel.base10ValueTextField.getText().equals(""))
            g.drawLine(currNumPos, gridAreaImageY+17+55,currNumPos, gridAreaImageY+54);
    }

    /**
    * After panel and points are initialized, the appropriate number lines are
    * then drawn using several helper methods that set their location and relay
    * their position to respective labels to ease in conversions between number 
    * bases.
    */
    public void calc(Graphics2D g) {
        StringBuffer bb = new StringBuffer();
 
        int a = (b-1);
        // The count of representable numbers is 2*(b-1)*b^(t-1)*(U-L+1)+1, which covers both signs
        // and zero. Example: b=2, t=3, L=-1, U=1 gives 2*1*4*3+1 = 25.
        int lineNum = ((2*a)*(posIntPow(b,t-1)*(U-L+1)))+1;
 
        double ufl = Math.pow(b, L);
        // OFL = b^(U+1)*(1-b^-t). For b=2, t=3, U=1 this is 4*0.875 = 3.5. UFL = b^L, which is 0.5
        // for L=-1.
        double ofl = Math.pow(b, U+1)*(1-Math.pow(b,-t)); 
 
        inter = ufl;
        double temp = ufl;
        int i = -1;
        int f = L;
 
        // Leaves inter at the first power of b above OFL, and this value becomes the scale for the
        // screen half-width. i counts the powers stepped over.
        while (inter <= ofl) {
            f ++;
            temp = inter;
            inter = posIntPow(b,f);
        }
        i = f-L;
 
        //finds intervals
        int intervalNum =0;
        if(i>0){
             // Ticks per exponent band are lineNum/(2*i); integer division drops the zero. For the
             // example above this is 25/6 = 4.
             intervalNum = lineNum/(2*i);
        }
 
        String s_ufl = ufl+"";
        String s_ofl = ofl+"";
 
        if (s_ufl.length() > 9) {
            s_ufl = s_ufl.substring(0,9);
        }
        if (s_ofl.length() > 9) {
            s_ofl = s_ofl.substring(0,9);
        }
 
        //writes system parameters in form data values
        bb.append("Underflow Level (UFL): " + s_ufl + "\n");
        bb.append("Overflow Level (OFL): " + s_ofl + "\n");
 
        if (lineNum < 1)
            lineNum = 1;
        bb.append("Total Numbers in System: " + lineNum + "\n");
        cur3=inter;
 
        //add tick lines for each exponent
        for(int j = L; j <=U; j++){
            addLine(g,intervalNum,Math.pow(b,j),Math.pow(b,j+1),ofl,inter);
        }
 
        fpsystem.outputInfoTextArea.setText(bb.toString());
 
        //labels for the largest powers
        for(int ii = Math.max(0,U-2); ii<=U; ii++){
            g.drawString(""+Math.round(Math.pow(b,ii)),
                translate(Math.pow(b,ii),inter) - 4, gridAreaImageY+ 15 + 67);
            g.drawString("-"+Math.round(Math.pow(b,ii)),
                rtranslate(Math.pow(b,ii),inter) - 11, gridAreaImageY+ 15 + 67);
        }
 
        g.drawString(""+Math.round(Math.pow(b,U+1)),
                translate(Math.pow(b,U+1),inter) - 8, gridAreaImageY+15+67);
        g.drawString("-"+Math.round(Math.pow(b,U+1)),
                rtranslate(Math.pow(b,U+1),inter) - 2, gridAreaImageY+15+67);
 
        // This only draws extra ticks when UFL equals OFL. The println writes a pixel position to
        // standard output.
        if(ufl==ofl&&lineNum!=1){
            System.out.println(translate(ofl,inter));
            g.drawLine(translate(ofl,inter), gridAreaImageY+55,translate(ofl,inter), gridAreaImageY + 70);
            g.drawLine(rtranslate(ofl,inter), gridAreaImageY+55,rtranslate(ofl,inter), gridAreaImageY + 70);
        }
    }
 
    /**
    * Each segment is individually drawn by helper method
    */
    public void addLine(Graphics2D g, int Num, double left, double right, double ofl, double cur) {
        double result = left;
        // Divides each band [b^j, b^(j+1)) into Num equal ticks. A Num of 0 would make width
        // infinite, but in that case the loop does not run.
        double width = Math.abs(right - left)/Num;
        // Only every step-th tick is drawn, so that the band gets no more ticks than its pixels.
        int step = (int)Math.ceil(Num/Math.max(1, 208*(right - left)/cur));
 
        g.setColor(Color.BLACK);
        
        int x=0;
        while(x < Num) {
            result=left+width*x;
     
            g.drawLine(translate(result,cur), gridAreaImageY+55,translate(result,cur), gridAreaImageY + 70);
            g.drawLine(rtranslate(result,cur), gridAreaImageY+55,rtranslate(result,cur), gridAreaImageY + 70);
            x += step;
        }
    }

    /**
    * Change in representation of ticks from actual value to value 
    * on the screen
    */
    public int translate(double in, double cur){
        // Maps a value to a pixel so that cur lands 208 px right of the zero mark at x=222.
        // rtranslate mirrors this to the left for negative values.
        return gridAreaImageX+222+(int)Math.round(208*(in)/(cur));
    }
    
    /**
    * Same function as above but reverse value
    */
    public int rtranslate(double in, double cur){
        return gridAreaImageX+222+(int)Math.round(-208*(in)/(cur));
    }
    
    /**
    * Method translates an integer's position and returns the integers value
    */
    public double reverseTranslate(int in){
        double x;
        if(in < 0)
            x =(gridAreaImageX+222-in)*cur3/200;
        else
            x =(in-222-gridAreaImageX)*cur3/208;
        displayPanel.setClickedValues(x);//raw resolved value
        // Finds the system's number closest to the clicked magnitude (a tie goes to the smaller):
        // OFL above it, 0 or UFL below UFL, else the nearest multiple of the spacing b^(e-t+1) in
        // its band [b^e, b^(e+1)). The sign is taken back from the click side afterwards.
        double m = Math.abs(x), ufl = Math.pow(b, L), ofl = Math.pow(b, U+1)*(1-Math.pow(b,-t));
        int e = L;
        while (e < U && Math.pow(b, e+1) <= m) e++;
        double y = m >= ofl ? ofl : m < ufl ? (m > ufl/2 ? ufl : 0)
            : Math.pow(b, e) + Math.ceil((m - Math.pow(b, e))/Math.pow(b, e-t+1) - 0.5)*Math.pow(b, e-t+1);
        if(in - 222 - gridAreaImageX < 0)         
            y=y*-1;
        return y;
    }
 
    /**
    * Returns base raised to a non-negative integer power
    */
    public int posIntPow(int base, int pow) {
        int result = 1;
        int i = 0;
        while (i < pow) {
            // Integer power with no overflow check. Large b and t can wrap lineNum, and a negative
            // result is clamped to 1.
            result *= base;
            i++;
        }
        return result;
    }
 
    /**
    * Throughout all of the mouse methods, user will click the the points within 
    * the grid panel, and this is used to calculate the corresponding coordinates
    * to the click.
    */
    public void mouseClicked(MouseEvent e) {
        int x = e.getX(); int y = e.getY();
        
        // The accepted area reaches past the drawn frame: to 455 on the right and 285 at the
        // bottom.
        if(x > gridAreaImageX+13 && x < gridAreaImageX+455 && y > gridAreaImageY+10 && y < gridAreaImageY+285){
            currNumPos = x;
            // A click exactly on the zero mark skips snapping and shows 0 directly.
            if(x == gridAreaImageX+222){
                displayPanel.rl = 222;
                displayPanel.set(b,0);
                displayPanel.setClickedValues(0);
            }
            else {
                displayPanel.set(b,reverseTranslate(x));
                displayPanel.rl = translate(reverseTranslate(x),inter);
            }
        }   
        repaint();
    }

    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
}
