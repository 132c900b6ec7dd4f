/*
 * Drives a step-by-step display of the recursive FFT pseudocode. Fifteen HTML-labelled steps form
 * a state machine: each step's execute updates shared fields, asks the parent app to copy or
 * combine values, picks the next step and has the app refresh its variable display. Recursion is
 * simulated rather than performed. recurseIndex is the depth, recursion[] records whether each
 * level is the first (p) or second (s) half call, n halves on entry and doubles on return, and
 * arrayBase offsets the current subarray. reset must run before stepping, and the getters read
 * activeStep to decide which variables are meaningful.
 */
package fft.rcrsvfft;

import java.awt.Color;
import java.awt.Dimension;

import math.ComplexDouble;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;

/**
* Panel in which the recursive FFT algorithm is displayed.
*/
public class FFTAlgPanel extends AlgorithmPanel {
        
    /**
     * One recursion[] slot per nesting level. recurseIndex reaches log2(firstN) − 1 once n is 1,
     * so depths up to firstN = 32 fit.
     */
    private static final int MAX_RECURSE = 5;
    private static final String HTML_OMEGA = "&#969;";
    private static final String HTML_INDENT = "&nbsp;&nbsp;&nbsp;&nbsp;";
    private static final String HTML_MINUS = "&#8722;";
    
    /**
     * Base for every step here; its setForeground recolours the step by rewriting the colour code
     * inside its HTML text.
     */
    private abstract static class HTMLAlgorithmStep extends AlgorithmStep {
        private static final Color DEFAULT_FG_IF_NULL = Color.black;
        /**
         * Captured while the step is constructed; used as the colour when getColorCode is passed
         * null.
         */
        private Color defaultFG = getForeground();

        private HTMLAlgorithmStep () {
            // Black stands in when the component reports no foreground, so getColorCode always has
            // a colour to read.
            if(defaultFG == null)
                defaultFG = DEFAULT_FG_IF_NULL;
        }
        
        /**
         * Builds a #RRGGBB string from the colour's channels, each as two upper-case hex digits;
         * red 255, green 0, blue 10 gives #FF000A.
         */
        private String getColorCode (Color c) {
            if(c == null)
                c = defaultFG;
            StringBuffer code = new StringBuffer ("#");
            // If the runtime's StringBuffer lacks append(StringBuffer), the call throws
            // NoSuchMethodError and the String overload is used instead.
            try { // append the StringBuffers directly
                code.append (getHexSB (c.getRed(), 2));
                code.append (getHexSB (c.getGreen(), 2));
                code.append (getHexSB (c.getBlue(), 2));
            }
            catch(NoSuchMethodError nsme) { // fall back to the String versions
                code.append (getHexSB (c.getRed(), 2).toString());
                code.append (getHexSB (c.getGreen(), 2).toString());
                code.append (getHexSB (c.getBlue(), 2).toString());
            }
            return code.toString();
        }
        
        /**
         * Returns num in upper-case hex, left-padded with zeros to at least digits characters;
         * longer values come back unpadded. With 2 digits, 10 gives 0A and 255 gives FF.
         */
        private StringBuffer getHexSB(int num, int digits) {
            StringBuffer basicHex = new StringBuffer (Integer.toHexString(num).
                toUpperCase());
            int baseLength = basicHex.length();
            if (baseLength >= digits)
                return basicHex;
            else {
                StringBuffer padHex = new StringBuffer (digits);
                for (int i = 0; i < digits - baseLength; i++)
                    padHex.append (0);
                try { // append the StringBuffer directly
                    return padHex.append(basicHex);
                }
                catch(NoSuchMethodError nsme) { // need to append String version
                    return padHex.append(basicHex.toString());
                }
            }
        }
        
        /**
         * Relies on the text layout every getDescription here produces: characters 0–18 are the
         * prefix <HTML><FONT COLOR=" and 19–25 are the seven-character #RRGGBB code. The code is
         * swapped and the text from index 26, the closing quote, is kept.
         */
        public void setForeground (Color fg) {
            super.setForeground (fg);
            String currentText = getText();
            // Empty text has no colour code to replace, so only the component colour changes.
            if (currentText.equals(""))
                return;
            else
                setText (currentText.substring(0, 19) + getColorCode(
                    getForeground()) + currentText.substring(26));
        }
    }
    
    private RcrsvFFT parentApp;
    /**
     * Indexed by step number; the execute methods reach each other through this array, and these
     * indices are the values stored in activeStep.
     */
    private AlgorithmStep[] steps;
    /**
     * Index of the step currently highlighted, or -1 when none is; getN, getK, getW and getW2K
     * read it to decide what to report.
     */
    private int activeStep;
    /**
     * totalRows is 2 + 2·log2 of the first n and only feeds the row passed to addValues; n is the
     * size at the current depth.
     */
    private int totalRows, n;
    /**
     * recurseIndex is -1 at the top call. recursion[d] is 1 when level d was entered from the
     * first half call and 0 from the second. k is the loop counter of steps 4 and 10, set to -1
     * before each loop so the first k++ yields 0.
     */
    private int recurseIndex, recursion[], k;
    /**
     * Root of unity for the first n; deeper levels use powers of it rather than a new value.
     */
    private ComplexDouble omega;
    /**
     * Offset of the current subarray in the full arrays, raised by n on entering a second half
     * call and lowered on return.
     */
    private int arrayBase;
        
    /**
    * creates a panel for the RcrsvFFT app
    * @param parent the top-level app (needed for updating the values)
    */
    public FFTAlgPanel(RcrsvFFT parent){
        this.parentApp=parent;
        steps=new AlgorithmStep[15];

        // Steps 0, 3, 7, 12 and 13 only display pseudocode lines; their execute does nothing and
        // no step here makes them active.
        steps[0]=new HTMLAlgorithmStep() {
            protected void execute(){}
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME +
                    "\"><b>procedure</b> fft(x, y, n, " + HTML_OMEGA + ")" +
                    "</FONT></HTML>";
            }
        };
        
        steps[1]=new HTMLAlgorithmStep() {
            protected void execute(){
                // A size-1 input goes straight to the copy; otherwise k is primed to -1 for the
                // split loop in step 4.
                if(n==1) {
                    getAlgorithmPanel().setActiveStep(steps[2]);
                    activeStep=2;
                    parentApp.updateVariableValues();
                }
                else {
                    getAlgorithmPanel().setActiveStep(steps[4]);
                    k=-1;
                    activeStep=4;
                    parentApp.updateVariableValues();
                }
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    "<b>if</b> n = 1 <b>then</b></FONT></HTML>";
            }
        };
        
        steps[2]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Asks the app to copy the lone element at arrayBase onto the same index, with
                // recurseIndex+1 as the row argument, then returns via step 14.
                parentApp.copyValue(recurseIndex+1, arrayBase, arrayBase);
                getAlgorithmPanel().setActiveStep(steps[14]);
                activeStep=14;
                parentApp.updateVariableValues();
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    HTML_INDENT + "y[0] = x[0]</FONT></HTML>";
            }
        };
        
        steps[3]=new HTMLAlgorithmStep() {
            protected void execute(){}
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    "<b>else</b></FONT></HTML>";
            }
        };
        
        steps[4]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Incrementing first makes k run 0 to n/2 − 1; with n = 8, steps 5 and 6 run four
                // times before k = 4 moves on to step 8.
                k++;
                if(k>=n/2) {
                    getAlgorithmPanel().setActiveStep(steps[8]);
                    activeStep=8;
                    parentApp.updateVariableValues();
                }
                else {
                    getAlgorithmPanel().setActiveStep(steps[5]);
                    activeStep=5;
                    parentApp.updateVariableValues();
                }
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    HTML_INDENT + "<b>for</b>" + " k = 0 <b>to</b> (n/2) " +
                    HTML_MINUS + " 1</FONT></HTML>";
            }
        };
        
        steps[5]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Even element 2k goes to position k of the current subarray, forming p; with n =
                // 8, arrayBase 0, k = 3, index 6 goes to 3.
                parentApp.copyValue(recurseIndex+1, arrayBase+2*k, 
                    arrayBase+k);
                getAlgorithmPanel().setActiveStep(steps[6]);
                activeStep=6;
                parentApp.updateVariableValues();
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    HTML_INDENT + HTML_INDENT +
                    "p[k] = x[2k]</FONT></HTML>";
            }
        };
        
        steps[6]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Odd element 2k+1 goes to n/2+k, forming s; with n = 8 and k = 1, index 3 goes to
                // 5.
                parentApp.copyValue(recurseIndex+1, arrayBase+2*k+1, 
                    arrayBase+n/2+k);
                getAlgorithmPanel().setActiveStep(steps[4]);
                activeStep=4;
                parentApp.updateVariableValues();
            }
            public String getDescription() {
                return  "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    HTML_INDENT + HTML_INDENT +
                    "s[k] = x[2k + 1]</FONT></HTML>";
            }
        };
        
        steps[7]=new HTMLAlgorithmStep() {
            protected void execute(){}
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME+"\">" + HTML_INDENT +
                    HTML_INDENT + "<b>end</b></FONT></HTML>";
            }
        };
        
        steps[8]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Enters the first half call: depth rises and the level is marked 1 so step 14
                // resumes at step 9. n halves while arrayBase stays at the subarray start.
                getAlgorithmPanel().setActiveStep(steps[1]);
                recurseIndex++;
                recursion[recurseIndex]=1;
                n=n/2;
                activeStep=1;
                parentApp.updateVariableValues();
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    HTML_INDENT + "fft(p, q, n/2, " + HTML_OMEGA + "<sup>2</sup>)" +
                    "</FONT></HTML>";
            }
        };
        
        steps[9]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Enters the second half call, marked 0 so step 14 resumes at the combine loop.
                // arrayBase moves past the first half by the already-halved n; n = 8 at base 0
                // gives n = 4 at base 4.
                getAlgorithmPanel().setActiveStep(steps[1]);
                recurseIndex++;
                recursion[recurseIndex]=0;
                n=n/2;
                arrayBase+=n;
                activeStep=1;
                parentApp.updateVariableValues();
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    HTML_INDENT + "fft(s, t, n/2, " + HTML_OMEGA + "<sup>2</sup>)" +
                    "</FONT></HTML>";
            }
        };
        
        steps[10]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Same pre-increment pattern as step 4 but over all n outputs; finishing it ends
                // this level at step 14.
                k++;
                if(k>=n) {
                    getAlgorithmPanel().setActiveStep(steps[14]);
                    activeStep=14;
                    parentApp.updateVariableValues();
                }
                else {
                    getAlgorithmPanel().setActiveStep(steps[11]);
                    activeStep=11;
                    parentApp.updateVariableValues();
                }
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME+"\">"+HTML_INDENT+
                    HTML_INDENT + "<b>for</b> k = 0 <b>to</b> n " + HTML_MINUS +
                    " 1</FONT></HTML>";
            }
        };
        
        steps[11]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Falls by one per level; with firstN = 8 (totalRows 8) it is 6 at the top call
                // (recurseIndex -1) and 5 at recurseIndex 0.
                int fromRow=totalRows - recurseIndex - 3;
                // Outputs k and k+n/2 read the same pair of half-results; with n = 4, k = 3 reads
                // offsets 1 and 3.
                int modK=k%(n/2);
                // The last argument is omega's exponent. The level's root is
                // omega^(2^(recurseIndex+1)), so its k-th power uses that exponent times k;
                // recurseIndex 0 and k = 3 give 6.
                parentApp.addValues(fromRow, arrayBase+modK, 
                    arrayBase+n/2+modK, arrayBase+k, omega,
                    (int)Math.round(Math.pow(2, recurseIndex+1)) * k);
                    getAlgorithmPanel().setActiveStep(steps[10]);
                activeStep=10;
                parentApp.updateVariableValues();
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME + "\">" + HTML_INDENT +
                    HTML_INDENT + HTML_INDENT +
                    "y[k] = q[k mod (n/2)] +<br>"+HTML_INDENT + HTML_INDENT + 
                    HTML_INDENT + HTML_INDENT + HTML_INDENT + 
                    HTML_OMEGA + "<sup>k</sup>t[k mod (n/2)]</FONT></HTML>";
            }
        };
        
        steps[12]=new HTMLAlgorithmStep() {
            protected void execute(){}
            public String getDescription() {
                return  "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME+"\">" + HTML_INDENT +
                    HTML_INDENT + "<b>end</b></FONT></HTML>";
            }
        };
        
        steps[13]=new HTMLAlgorithmStep() {
            protected void execute(){}
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME+"\">" + HTML_INDENT +
                    "<b>end</b></FONT></HTML>";
            }
        };
        
        steps[14]=new HTMLAlgorithmStep() {
            protected void execute(){
                // Depth -1 means the top call has finished, so nothing is highlighted and the
                // getters report no values.
                if(recurseIndex==-1) {
                    getAlgorithmPanel().setActiveStep(null);
                    activeStep=-1;
                    parentApp.updateVariableValues();
                }
                else if(recursion[recurseIndex]==1) {
                    getAlgorithmPanel().setActiveStep(steps[9]);
                    n=n*2;
                    recurseIndex--;
                    activeStep=9;
                    parentApp.updateVariableValues();
                }
                else {
                    getAlgorithmPanel().setActiveStep(steps[10]);
                    // Leaving a second half call undoes step 9's offset with the still-halved n
                    // before doubling it, then primes k for the combine loop.
                    arrayBase-=n;
                    n=n*2;
                    recurseIndex--;
                    k=-1;
                    activeStep=10;
                    parentApp.updateVariableValues();
                }
            }
            public String getDescription() {
                return "<HTML><FONT COLOR=\"#000000\" FACE=\"" +
                    RcrsvFFT.BASIC_FONT_NAME+"\"><b>end procedure</b>" +
                    "</FONT></HTML>";
            }
        };
        
        // Caps each step at its preferred size plus 3 pixels wide and 1 high, adding them in index
        // order.
        for(int i=0; i<15; i++) {
            Dimension prefSize = steps[i].getPreferredSize();
            steps[i].setMaximumSize(new Dimension ((int)prefSize.getWidth() + 3, 
                (int)prefSize.getHeight() + 1));
            addStep(steps[i]);
        }
        // Leaves the fields consistent with a one-element input so the getters work before any
        // other reset.
        reset(1);
    }
    
    /**
    * gets the value of the variable n, which is currently in use by the
    * algorithm panel, or that would be used by the algorithm panel at the
    * next execution step; returns 0 when showing initial values to indicate
    * that n is not currently used
    */
    int getN() {
        if(activeStep==-1) return 0;
        return n;
    }
    
    /**
    * gets the value of the variable k, which is currently in use by the
    * algorithm panel, or that would be used by the algorithm panel at the
    * next execution step; returns -1 when the variable is not currently used
    */
    int getK() {
        // Only the two k loops use k; elsewhere it holds a leftover value.
        if(activeStep!=4 && activeStep!=5 && activeStep!=6 &&
            activeStep!=10 && activeStep!=11)
            return -1;
        return k;
    }
    
    /**
    * gets the current value of W, which is equal to omega to the (2 ^ (recurseIndex + 1)) power
    * @return value of W; null if no current value of W
    */
    ComplexDouble getW() {
        if(activeStep==-1) return null;
        // Starts from omega and multiplies power − 1 times, so the top call (power 1) returns
        // omega itself; recurseIndex 1 gives omega^4 after three products.
        int power=(int)((Math.round(Math.pow(2, recurseIndex + 1))));
        ComplexDouble omegaToK = omega;
        for(int i=1; i<power; i++)
            omegaToK = ComplexDouble.multiply(omegaToK, omega);
        return omegaToK;
    }
    
    /**
    * gets the current omega to the (k * (2 ^ (recurseIndex + 1))) power
    * @return value of W to the k; null if no current value of W
    */
    ComplexDouble getW2K() {
        // At step 10, k is -1 right after step 14 primes the loop and before its first increment,
        // so that case is excluded.
        if(activeStep!=11 && !(activeStep==10 && k>-1))
            return null;
        int power=k*((int)((Math.round(Math.pow(2, recurseIndex + 1)))));
        ComplexDouble omegaToK = omega;
        for(int i=1; i<power; i++)
            omegaToK = ComplexDouble.multiply(omegaToK, omega);
        // When k = 0 the loop never runs and omegaToK still holds omega, so the result is replaced
        // by 1.
        if(power == 0) return new ComplexDouble(1,0);
        return omegaToK;
    }
    
    /**
    * called to reset the algorithm panel
    * @param firstN the initial value of n; also determines the total number
    * of rows used by the visualization
    */
    public void reset(int firstN) {
        n=firstN;
        totalRows=2;
        // Two rows per halving plus two; firstN = 8 halves three times, giving 8.
        while(firstN>1) {
            firstN=firstN/2;
            totalRows+=2;
        }
        recurseIndex=-1;
        recursion=new int[MAX_RECURSE];
        for(int i=0; i<recursion.length; i++)
            recursion[i]=0;
        // Computed once from the full size; deeper levels derive their roots as powers of it.
        omega = ComplexDouble.getOmega(n);
        arrayBase=0;
        // Highlights step 1 directly, skipping the display-only header step 0.
        setActiveStep(steps[1]);
        activeStep=1;
    }
    
    void setEditing() {
        // With activeStep -1, getN returns 0, getK returns -1, and getW and getW2K return null,
        // then the app refreshes its display.
        setActiveStep(null);
        activeStep=-1;
        parentApp.updateVariableValues();
    }
}
