/*
 * Simulates and draws a mass hung from one or two springs in a Swing panel, stepping the motion
 * once per paint and letting the user drag the mass to a new starting point. A background thread
 * requests a repaint every animationDelay milliseconds while runAnimation is set. Each paint goes
 * through drawMassAndSpring, which applies spring, damping and scaled gravity forces, advances
 * velocity and position by one frame, records a trail of faded shadow positions and, for two
 * springs, sends potential and kinetic energy to an EnergyPlotPanel. Positions are held in pixels
 * and divided by scaleFactor for the physics. setDefaults runs calculateEquilibria and then
 * resetAnimation, so anchors and equilibria exist before the mass is placed.
 */
package optimization.MassSpring;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * The worker thread only calls repaint, so the physics step itself runs inside paint on the Swing
 * event thread, the same thread that delivers the mouse events that move the mass.
 */
public class MassSpringPanel
     extends JPanel
     implements Runnable, MouseListener, MouseMotionListener
{
   //mass shape/image
   public final int BALL = 0;
   public final int SQUARE = 1;

   private final double tolerance = 0.000000001;
   private final int anchorWidth = 60;
   private final int anchorHeight = 30;
   private final int MAX_SPRINGS = 2;
   /**
    * Pixels per meter: positions are stored in pixels and divided by 100 for the physics, so 300
    * px is 3.0 m.
    */
   private final double scaleFactor = 100.0;
   private final int massSize = 40;
   private final int springWidth = 10;
   /**
    * Each spring is drawn through 20 points along its length, zig-zagging 10 px to either side.
    */
   private final int numSpringLines = springWidth*2;

   private Thread massSpringPanelThread;
   private Image imageForBuffering;//off-screen memory image for double buffering
   private Dimension imageDimension;//dimensions of off-screen memory image
   private Graphics imageGraphicsBuffer;

   private boolean massCaptured;

   /**
    * shadowStepCounter counts physics steps since the last release, and taken modulo numShadows it
    * gives the ring slot held in shadowIndex.
    */
   private int shadowStepCounter;
   private int shadowIndex;

   private MassObject massObject;

   private Dimension panelSize;
   private Point midpoint;
   private Point[] springAnchor;
   private Color[] shadowColorList;
   private Point[] massShadowPoints;
   private Point[][] leftSpringPoints;
   private Point[][] rightSpringPoints;
   private Color graphicsBackgroundColor;
   private Color massColor;
   private Color springColor;

   /**
    * Mass centre in panel pixels; drawing and mouse hit-testing use these values directly.
    */
   private double xSpringPosition;
   private double ySpringPosition;
   /**
    * Velocity in meters per animation step: the acceleration is added once per step with no time
    * factor, and the velocity is multiplied by scaleFactor to move the position.
    */
   private double currentVelocityX;
   private double currentVelocityY;

   /**
    * Rest point in meters; only the single-spring case draws it, as a magenta dot.
    */
   private double xEquilibrium;
   private double yEquilibrium;

   private double potentialEnergy;
   private double kineticEnergy;

   /**
    * The animation loop reads this flag, and clearing it ends run after the current sleep.
    */
   public boolean keepRunning = true;

   private int midAnchorWidth;
   private int midAnchorHeight;
   private int springOffset2;

   /**
    * Set by setDefaults so that the first two-spring energy total after a reset fixes the plot's
    * vertical scale.
    */
   private boolean firstTime;

   //public variables
   public int mouseClickSensitivity;
   public double gravityAccelerationConstant;
   public int numShadows;
   public int animationDelay;

   public double[] springConstantK;
   public double damping;
   public double mass_Kg;

   public int massShape;
   public double[] springEquilibriumLength; //m (natural length with no mass attached)

   /**
    * When false, paint still draws but no physics step runs, and the thread stops requesting
    * repaints.
    */
   public boolean runAnimation;
   public int numSprings;
   
   public EnergyPlotPanel energyPlotPanel;
   
   //constructor
   MassSpringPanel(Dimension newPanelSize)
   {
      // midpoint must exist before setDefaults, which derives natural lengths, anchors and the
      // two-spring equilibrium from it.
      panelSize = newPanelSize;
      midpoint = new Point(panelSize.width / 2, panelSize.height / 2);

      numSprings = MAX_SPRINGS;//defaults for 2

      midAnchorWidth = anchorWidth / 2;
      midAnchorHeight = anchorHeight / 2;
      // Horizontal distance of each anchor from the centre in the two-spring layout: a 700 px wide
      // panel gives 200, placing the anchors at x 150 and 550.
      springOffset2 = (int) (panelSize.width / 3.5);
      
      massSpringPanelThread = null;
      imageForBuffering = null;
      imageDimension = null;
      imageGraphicsBuffer = null;

      springAnchor = new Point[MAX_SPRINGS];
      springConstantK = new double[MAX_SPRINGS];
      springEquilibriumLength = new double[MAX_SPRINGS];//otherwise will be null as initial value

      // Sized from numSprings while it still equals MAX_SPRINGS, so both point tables can always
      // hold two springs.
      leftSpringPoints = new Point[numSprings][numSpringLines];
      rightSpringPoints = new Point[numSprings][numSpringLines];

      graphicsBackgroundColor = Color.white;
      springColor = Color.darkGray;
      massColor = Color.blue;

      // Created before setDefaults; only the ball shape uses it when drawing the mass.
      massObject = new MassObject(this, massColor, massSize);
      massObject.Setup();

      setDefaults();

      // Must follow setDefaults, which is where numShadows gets its value; the colour list and the
      // shadow point array stay the same length.
      shadowColorList =
           fadeColors(massColor, graphicsBackgroundColor, numShadows);

      addMouseListener(this);
      addMouseMotionListener(this);
      setPreferredSize(newPanelSize);
   }
   
   public void setEnergyPlotPanel(EnergyPlotPanel e)
   {
      energyPlotPanel = e;
   }

   /**
    * Resets every tunable value, rebuilds anchors and spring constants for the current numSprings,
    * then recomputes equilibria and places the mass. A numSprings other than 1 or 2 leaves anchors
    * and spring constants unchanged.
    */
   public void setDefaults()
   {
      firstTime = true;
      mouseClickSensitivity = 80;
      gravityAccelerationConstant = 9.8; // m/sec/sec
      // The natural length is half the panel height in meters, for example 3.0 m for a 600 px tall
      // panel.
      springEquilibriumLength[0] = midpoint.y / scaleFactor;// convert pixel position to meters
      springEquilibriumLength[1] = midpoint.y / scaleFactor;// convert pixel position to meters
      animationDelay = 200;
      numShadows = 10;

      mass_Kg = 2.0;
      massShape = BALL;

      damping = 0.1;

      if (numSprings == 1)
      {
         // Row 23 is also where the anchor balls in drawMassAndSpring are centred.
         springAnchor[0] = new Point(midpoint.x, 23);// pixels
         // Every loop over springs stops at numSprings, and drawAnchors branches on the count, so
         // this empty slot is never read with one spring.
         springAnchor[1] = null;// pixels
         springConstantK[0] = 1.0;
      }
      else if (numSprings == 2)
      {
         springAnchor[0] = new Point((midpoint.x - springOffset2), 23);
         springAnchor[1] = new Point((midpoint.x + springOffset2), 23);
         springConstantK[0] = 1.0;// kg/sec/sec
         springConstantK[1] = 2.0;// kg/sec/sec
      }

      calculateEquilibria();
      resetAnimation();
   }

   /**
    * With one spring, for 2 kg, k 1 and a 600 px tall panel, the rest point lies 0.196 + 0.23 +
    * 3.0 = 3.426 m down, drawn at pixel row 342. With two springs the panel centre is used,
    * without solving the force balance.
    */
   public void calculateEquilibria()
   {
      if (numSprings == 1)
      {
         // In meters, with gravity scaled as in the motion: at rest k (L - L0) = m g / scaleFactor.
         xEquilibrium = springAnchor[0].x/scaleFactor;
         yEquilibrium = mass_Kg * gravityAccelerationConstant/scaleFactor
              / springConstantK[0] + springAnchor[0].y/scaleFactor + springEquilibriumLength[0];
      }
      else if (numSprings == 2)
      {
         xEquilibrium = midpoint.x/scaleFactor;
         yEquilibrium = midpoint.y/scaleFactor;
      }
   }

   /**
    * Stops the animation, zeroes the velocity and places the mass. With one spring it goes to
    * (midpoint.y sin 0.5, midpoint.y cos 0.5) from the panel origin, about (144, 263) for a 600 px
    * tall panel. With two springs it goes to the equilibrium converted back to pixels, and every
    * shadow starts stacked there.
    */
   public void resetAnimation()
   {
      massCaptured = false;
      runAnimation = false;

      shadowIndex = 0;
      shadowStepCounter = 0;

      currentVelocityY = 0.0;
      currentVelocityX = 0.0;

      //initialize mass position(s)
      if (numSprings == 1)
      {
         xSpringPosition = midpoint.y * Math.sin(0.5);
         ySpringPosition = midpoint.y * Math.cos(0.5);
      }
      else if (numSprings == 2)
      {
         xSpringPosition = xEquilibrium * scaleFactor;//pixel positions from meters
         ySpringPosition = yEquilibrium * scaleFactor;//pixel positions from meters
      }

      massShadowPoints = new Point[numShadows];
      for (int i = 0; i < numShadows; i++)
      {
         massShadowPoints[i] = new Point((int) (xSpringPosition),
                 (int) (ySpringPosition));
      }
      repaint();
   }

   /**
    * Goes through setDefaults, so every other setting also returns to its default.
    */
   public void setNumSprings(int newNumSprings)
   {
      numSprings = newNumSprings;
      setDefaults();
   }

   /**
    * Rebuilds the fade colours and the shadow ring for the new count, all stacked on the current
    * mass position; a count of zero makes the integer divisions in fadeColors throw
    * ArithmeticException.
    */
   public void setNumShadows(int numShades)
   {
      numShadows = numShades;
      
      shadowColorList = fadeColors(massColor, graphicsBackgroundColor, numShadows);

      massShadowPoints = new Point[numShadows];
      for (int i = 0; i < numShadows; i++)
      {
         massShadowPoints[i] = new Point((int) (xSpringPosition),
                 (int) (ySpringPosition));
      }
   }

   /**
    * Creates at most one thread; once the field is set, later calls do nothing, including after
    * stop, which leaves the field set.
    */
   public void start()
   {
      if (massSpringPanelThread == null)
      {
         massSpringPanelThread = new Thread(this);
         massSpringPanelThread.start();
      }
   }

   public Dimension getPreferredSize()
   {
      return panelSize;
   }

   /**
    * Each paint while runAnimation is set advances the physics one step, so animationDelay sets
    * both the frame rate and the simulation speed. Negative delays are clamped to zero and
    * interrupts are ignored.
    */
   public void run()
   {
      while (keepRunning)
      {
         if (runAnimation)
            repaint();
         try
         {
            Thread.sleep(Math.max(0, animationDelay));
         }
         catch (InterruptedException e)
         {
         }
      }
   }

   public void stop()
   {
      if (massSpringPanelThread != null)
      {
         keepRunning = false;
      }
   }

   /**
    * Builds numShades colours by integer steps from startColor toward endColor, filling from the
    * last index down, so index 0 lies nearest endColor. For blue to white over 10 shades the red
    * and green step is 255/10 = 25, giving index 9 = (25,25,255) and index 0 = (250,250,255),
    * while the blue step is 0.
    */
   private Color[] fadeColors(Color startColor, Color endColor, int numShades)
   {
      int newRed = startColor.getRed();
      int newGreen = startColor.getGreen();
      int newBlue = startColor.getBlue();
      int redMult = (endColor.getRed() - newRed) / numShades;
      int greenMult = (endColor.getGreen() - newGreen) / numShades;
      int blueMult = (endColor.getBlue() - newBlue) / numShades;

      Color[] shadeColors = new Color[numShades];

      for (int i = numShades - 1; i >= 0; i--)
      {
         newRed += redMult;
         if (newRed > 255)
         {
            newRed = 255;
         }
         newGreen += greenMult;
         if (newGreen > 255)
         {
            newGreen = 255;
         }
         newBlue += blueMult;
         if (newGreen > 255)
         {
            newGreen = 255;
         }

         shadeColors[i] = new Color(newRed, newGreen, newBlue);
      }
      return shadeColors;
   }

   /**
    * When runAnimation is set, this call also advances the simulation and asks the energy plot to
    * repaint, so any extra repaint, such as one caused by a resize, moves the mass one more step.
    */
   public void paint(Graphics oldg)
   {
      int width, height;

      super.paint(oldg);
      Graphics2D g = (Graphics2D) oldg;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
              RenderingHints.VALUE_ANTIALIAS_ON);
      width = getWidth();
      height = getHeight();

      // Its fill covers everything inside a 4 px border on every paint.
      draw3DRectangle(g, 0, 0, width - 1, height - 1, 4,
              graphicsBackgroundColor); //clear the screen
      drawAnchors(g);
      drawMassAndSpring(g); //side effect: CALCULATES TOTAL ENERGY
      if(runAnimation)
         energyPlotPanel.repaint();
   }

   /**
    * Draws edgeWidth nested white outlines, then a black line along the inner right and bottom
    * edges, then fills the interior. For (0,0) to (699,499) with width 4, the fill starts at (4,4)
    * and is 691 by 491 pixels.
    */
   private void draw3DRectangle(Graphics2D g, int x1, int y1,
           int x2, int y2, int edgeWidth, Color fillColor)
   {
      for(int edgeLayer = 0; edgeLayer < edgeWidth; edgeLayer++)
      {
         //draw top edge, left
         g.setColor(Color.white);

         g.drawLine(x1 + edgeLayer, y1 + edgeLayer,
                 x2 - edgeLayer, y1 + edgeLayer);
         g.drawLine(x1 + edgeLayer, y1 + edgeLayer,
                 x1 + edgeLayer, y2 - edgeLayer);

         //draw bottom edge, right
         g.setColor(Color.white);

         g.drawLine(x1 + edgeLayer, y2 - edgeLayer,
                 x2 - edgeLayer, y2 - edgeLayer);
         g.drawLine(x2 - edgeLayer, y2 - edgeLayer,
                 x2 - edgeLayer, y1 + edgeLayer);
      }

      //draw inner right and bottom edges
      g.setColor(Color.black);

      g.drawLine(x2 - edgeWidth, y2 - edgeWidth,
              x2 - edgeWidth, y1 + edgeWidth);
      g.drawLine(x1 + edgeWidth, y2 - edgeWidth,
              x2 - edgeWidth, y2 - edgeWidth);

      //draw fill
      g.setColor(fillColor);
      g.fillRect(x1 + edgeWidth, y1 + edgeWidth,
              x2 - x1 - 2 * edgeWidth,
              y2 - y1 - 2 * edgeWidth);
   }

   /**
    * Each anchor is a 60 by 30 box centred on its anchor point, with a 3 px frame.
    */
   private void drawAnchors(Graphics2D g)
   {
      if (numSprings == 1)
      {
         draw3DRectangle(g, springAnchor[0].x - midAnchorWidth,
                 springAnchor[0].y - midAnchorHeight,
                 springAnchor[0].x + midAnchorWidth,
                 springAnchor[0].y + midAnchorHeight,
                 3, Color.lightGray);
      }
      else if (numSprings == 2)
      {
         draw3DRectangle(g, (springAnchor[0].x - midAnchorWidth),
                 (springAnchor[0].y - midAnchorHeight),
                 (springAnchor[0].x + midAnchorWidth), (springAnchor[0].y + midAnchorHeight),
                 3, Color.lightGray);
         //Draw Right Side
         draw3DRectangle(g, (springAnchor[1].x - midAnchorWidth),
                 (springAnchor[1].y - midAnchorHeight),
                 (springAnchor[1].x + midAnchorWidth), (springAnchor[1].y + midAnchorHeight),
                 3, Color.lightGray);
      }
   }

   /**
    * Measures each spring from anchor to mass in meters; if running, steps velocity and position,
    * then draws shadows, coils, the mass and the anchor balls. The stepped position is stored only
    * at the end, so the frame is drawn, and its energies are computed, at the position from before
    * the step.
    */
   private void drawMassAndSpring(Graphics2D g)
   {
      int i, j, k;

      int numShade;

      double[] xSpringOffset = new double[numSprings];
      double[] ySpringOffset = new double[numSprings];
      double[] springLength = new double[numSprings];

      double[] unitDisplacement = new double[numSprings];
      double[] springDisplacementX = new double[numSprings];
      double[] springDisplacementY = new double[numSprings];

      double xAcceleration = 0.0, yAcceleration = 0.0;

      int massRadius;
      int massWidth;

      double newSpringPositionX = xSpringPosition;
      double newSpringPositionY = ySpringPosition;

      int outerCircleDiameter = 14;
      int innerCircleDiameter = 10;


      for (i = 0; i < numSprings; ++i)
      {
         xSpringOffset[i] = (double)(xSpringPosition - springAnchor[i].x)/scaleFactor;
         ySpringOffset[i] = (double)(ySpringPosition - springAnchor[i].y)/scaleFactor;

         springLength[i] =
              Math.sqrt(xSpringOffset[i] * xSpringOffset[i] +
              ySpringOffset[i] * ySpringOffset[i]);
      }

      if (runAnimation)
      {
         for (i = 0; i < numSprings; ++i)
         {
            // (L - L0)/L applied to the anchor-to-mass offset gives the stretch vector. With L =
            // 2.5 m and L0 = 3.0 m the factor is -0.2, a 0.5 m compression, so -k times it pushes
            // the mass away from the anchor.
            unitDisplacement[i] = (springLength[i] - springEquilibriumLength[i])/ springLength[i]; //lengths are in meters
            springDisplacementX[i] = (unitDisplacement[i] * xSpringOffset[i]);
            springDisplacementY[i] = (unitDisplacement[i] * ySpringOffset[i]);
         }

         // Force over mass plus gravity divided by scaleFactor, the same scaling
         // calculateEquilibria uses; y grows downward, so gravity adds positive y.
         if (numSprings == 1)
         {
            xAcceleration = ( -springConstantK[0] * springDisplacementX[0] -
                    damping * currentVelocityX) / mass_Kg;
            // Y-Component
            yAcceleration = ( -springConstantK[0] * springDisplacementY[0] -
                    damping * currentVelocityY) / mass_Kg +
                    gravityAccelerationConstant/scaleFactor;
         }
         else if (numSprings == 2)
         {
            xAcceleration = ( -springConstantK[0] * springDisplacementX[0] -
                    springConstantK[1] * springDisplacementX[1] -
                    damping * currentVelocityX) / mass_Kg;

            // Y-Component
            yAcceleration = ( -springConstantK[0] * springDisplacementY[0] -
                    springConstantK[1] * springDisplacementY[1] -
                    damping * currentVelocityY) / mass_Kg +
                    gravityAccelerationConstant/scaleFactor;
         }

         // Unit-time-step Euler update: the velocity takes the full acceleration first, and that
         // updated velocity, converted to pixels, moves the position.
         currentVelocityX += (xAcceleration);
         currentVelocityY += (yAcceleration);

         newSpringPositionX += (currentVelocityX * scaleFactor);
         newSpringPositionY += (currentVelocityY * scaleFactor);

         // [***************animation adjustment***************]

         shadowIndex = shadowStepCounter % numShadows;
         // Ring buffer of past positions: the pre-step position overwrites slot counter mod
         // numShadows, so step 13 with 10 shadows writes slot 3.
         massShadowPoints[shadowIndex].x = (int) (xSpringPosition);
         massShadowPoints[shadowIndex].y = (int) (ySpringPosition);

         shadowStepCounter++;

         // [***************end of animation adjustment***************]
      }

      //draw mass shadows each time
      //calculate/display total energy in system
      
      calculateEnergies();

      for (numShade = 0; numShade < numShadows; numShade++)
      {
         // Starts one past the newest slot, so shadows are drawn oldest first in the palest colour
         // and the newest last in the darkest, leaving it on top.
         j = (shadowIndex + numShade + 1) % numShadows;

         g.setColor(shadowColorList[numShade]);

         massRadius = massSize / 2;
         // Rounds an odd size down to an even one, so the shape stays centred on the integer
         // point.
         massWidth = 2 * (massSize / 2);

         if (massShape == BALL)
            g.fillOval(massShadowPoints[j].x - massRadius,
                    massShadowPoints[j].y - massRadius, massWidth, massWidth);
         else if (massShape == SQUARE)
            g.fillRect(massShadowPoints[j].x - massRadius,
                    massShadowPoints[j].y - massRadius, massWidth, massWidth);
      }

      //+/- distance from actual spring line
      double[] xLineDistance = new double[2];
      // Two entries cover MAX_SPRINGS.
      double[] yLineDistance = new double[2];

      double[] xOffset = new double[2];
      double[] yOffset = new double[2];

      for (k = 0; k < numSprings; k++)
      {
         // (dy, dx)/L is a unit vector, so these give a 10 px offset perpendicular to the spring;
         // left points shift by (-x, +y) and right points by (+x, -y).
         xLineDistance[k] = (double) (springWidth * ySpringOffset[k] /
                 springLength[k]);
         yLineDistance[k] = (double) (springWidth * xSpringOffset[k] /
                 springLength[k]);

         // Pixel step between coil points: the spring is split into 20 equal steps, and point i
         // sits (i + 1)/20 of the way from the anchor to the mass.
         xOffset[k] = (double)(xSpringOffset[k] * scaleFactor / numSpringLines);
         yOffset[k] = (double)(ySpringOffset[k] * scaleFactor / numSpringLines);
      }

      //leftSpringPoints lower y

      for (k = 0; k < numSprings; k++)
      {
         for (i = 0; i < numSpringLines; i++)
         {
            leftSpringPoints[k][i] =
                    new Point(springAnchor[k].x + (int) (((i + 1) * xOffset[k]) -
                    xLineDistance[k]),
                    springAnchor[k].y + (int) (((i + 1) * yOffset[k]) +
                    yLineDistance[k]));

            rightSpringPoints[k][i] =
                    new Point(springAnchor[k].x + (int) (((i + 1) * xOffset[k]) +
                    xLineDistance[k]),
                    springAnchor[k].y + (int) (((i + 1) * yOffset[k]) -
                    yLineDistance[k]));
         }
      }

      //-----------draw springs (both sides)------------------

      for (k = 0; k < numSprings; k++)
      {
         g.setColor(springColor);

         // Every coil point is shifted by 3 px; this first segment runs from the anchor to the
         // first left point.
         g.drawLine(springAnchor[k].x + 3, springAnchor[k].y,
                 leftSpringPoints[k][0].x + 3,
                 leftSpringPoints[k][0].y + 3);

         // Zig-zags from left[i] to right[i+1] to left[i+2] for even i up to 16, so the last
         // segment ends at left point 18, 19/20 of the way to the mass.
         for (i = 0; i < (numSpringLines - 2); i += 2)
         {
            g.drawLine(leftSpringPoints[k][i].x + 3,
                    leftSpringPoints[k][i].y + 3,
                    rightSpringPoints[k][i + 1].x + 3,
                    rightSpringPoints[k][i + 1].y + 3);

            g.drawLine(rightSpringPoints[k][i + 1].x + 3,
                    rightSpringPoints[k][i + 1].y + 3,
                    leftSpringPoints[k][i + 2].x + 3,
                    leftSpringPoints[k][i + 2].y + 3);
         }
      }

      //-----------display the mass at its current position-------------------------
      if (massShape == BALL)
      {
         if(massObject != null)
         massObject.display(g, (int) (xSpringPosition), (int) (ySpringPosition));
      }
      else if (massShape == SQUARE)
      {
         g.setColor(massColor);
         massWidth = massSize;
         g.fillRect((int) (xSpringPosition) - massWidth / 2,
                 (int) (ySpringPosition) - massWidth / 2,
                 massWidth, massWidth);
      }

      //---------------------------------draw balls----------------------------
      for (i = 0; i < numSprings; ++i)
      {
         g.setColor(Color.gray);

         // Both circles are centred on the anchor row 23: 16 + 14/2 and 18 + 10/2.
         g.fillOval(springAnchor[i].x -
                 outerCircleDiameter / 2, 16,
                 outerCircleDiameter, outerCircleDiameter);

         g.setColor(Color.red);

         g.fillOval(springAnchor[i].x -
                 innerCircleDiameter / 2, 18,
                 innerCircleDiameter, innerCircleDiameter);
      }


      // The equilibrium marker is drawn only for one spring.
      if (numSprings == 1)
      {
         g.setColor(Color.magenta);

         int radius = 5;

         g.fillOval((int) (xEquilibrium * scaleFactor - radius),
                 (int) (yEquilibrium * scaleFactor - radius),
                 2 * radius,
                 2 * radius);
      }

      // Committing the step last keeps the spring geometry, shadows and energies of this frame
      // tied to the pre-step position.
      xSpringPosition = newSpringPositionX;
      ySpringPosition = newSpringPositionY;
   }

   /**
    * Runs on every paint, paused or not, but computes only the two-spring case. Potential energy
    * is the elastic term ½k(L - L0)² for each spring minus the scaled gravity term, and kinetic
    * energy is ½mv² with v in meters per step. Both are printed and passed to energyPlotPanel,
    * which must be set before the first two-spring paint.
    */
   private void calculateEnergies()
   {
      double potentialEnergy, kineticEnergy;
      double totalVelocity;
      
      if(numSprings != 1)
      {  
         if(numSprings == 2)
         {
            // Both springs use realY measured from anchor 0; this holds because setDefaults puts
            // both anchors on the same row.
            double realX = (xSpringPosition - springAnchor[0].x)/scaleFactor;
            double realY = (ySpringPosition - springAnchor[0].y)/scaleFactor;
            double root1Term = Math.sqrt(realX*realX + realY*realY);

            double square1Term = root1Term - springEquilibriumLength[0];
            double squared1Term = square1Term * square1Term;
 
            double firstTerm = 0.5 * springConstantK[0] * squared1Term;

            // Horizontal distance to the right anchor; its sign does not matter because it is
            // squared.
            double DminusX = (springAnchor[1].x - xSpringPosition)/scaleFactor;
            double root2Term = Math.sqrt(DminusX*DminusX + realY*realY);

            double square2Term = root2Term - springEquilibriumLength[1];
            double squared2Term = square2Term * square2Term;
            
            double secondTerm = 0.5 * springConstantK[1] * squared2Term;
            
            // Gravity potential is zero when realY equals midpoint.y in meters, that is at the
            // anchor row plus half the panel height; lower positions make the potential smaller.
            double thirdTerm = mass_Kg * gravityAccelerationConstant / scaleFactor *
                               (realY - midpoint.getY()/scaleFactor);
            
            potentialEnergy = firstTerm + secondTerm - thirdTerm;
            
            totalVelocity = Math.sqrt(currentVelocityX*currentVelocityX +
                                        currentVelocityY*currentVelocityY);
            
            kineticEnergy = 0.5 * mass_Kg * totalVelocity * totalVelocity;      
           
            System.out.println("Potential Energy = " + potentialEnergy);
            System.out.println("Kinetic Energy = " + kineticEnergy);
            System.out.println("Total Energy = " + (kineticEnergy + potentialEnergy));
            
            if(firstTime)
            {
               // Fixed once per setDefaults from the first total energy, as 20 divided by that
               // total.
               energyPlotPanel.setVerticalScaleFactor(20.0 / (potentialEnergy + kineticEnergy));
               firstTime = false;
            }
            
            energyPlotPanel.changeValues(potentialEnergy, kineticEnergy);
            
         }
      }
   }


   /**
    * Double buffering: paints into an off-screen image sized to the panel, then copies it to the
    * screen in one draw. The image is rebuilt whenever the panel size changes, and the null test
    * comes first so that imageDimension is not read before it is set.
    */
   public void update(Graphics g)
   {
      Dimension dimension = getSize();// off-screen

      if ((imageForBuffering == null) ||
              (dimension.width != imageDimension.width) ||
              (dimension.height != imageDimension.height))
      {
         imageForBuffering = createImage(dimension.width, dimension.height);
         imageDimension = dimension;
         imageGraphicsBuffer = imageForBuffering.getGraphics();
      }

      paint(imageGraphicsBuffer);

      // The buffer's Graphics is kept and reused across calls rather than released.
      g.drawImage(imageForBuffering, 0, 0, null);

      // note: "g.dispose" does not belong here

   }

   /**
    * A press within mouseClickSensitivity pixels of the mass on both axes captures it, pauses the
    * simulation and moves it to the cursor at rest; at the default of 80 this is a 161 px square.
    */
   public void mousePressed(MouseEvent mouseEvent)
   {
      int x, y, massLocationX, massLocationY;

      x = mouseEvent.getX();
      y = mouseEvent.getY();

      massLocationX = (int) (xSpringPosition);
      massLocationY = (int) (ySpringPosition);

      if ((y >= massLocationY - mouseClickSensitivity &&
              y <= massLocationY + mouseClickSensitivity) &&
              (x >= massLocationX - mouseClickSensitivity &&
              x <= massLocationX + mouseClickSensitivity))
      {
         massCaptured = true;
         runAnimation = false;

         xSpringPosition = x;
         ySpringPosition = y;

         currentVelocityY = 0.0;
         currentVelocityX = 0.0;
      }
   }

   /**
    * While the mass is captured it follows the cursor at rest and every shadow collapses onto it,
    * so no trail is drawn during the drag.
    */
   public void mouseDragged(MouseEvent mouseEvent)
   {
      int i;
      int x, y;

      x = mouseEvent.getX();
      y = mouseEvent.getY();

      if (massCaptured)
      {
         runAnimation = false;

         xSpringPosition = x;
         ySpringPosition = y;

         for (i = 0; i < numShadows; i++)
         {
            massShadowPoints[i].x = x;
            massShadowPoints[i].y = y;
         }

         currentVelocityY = 0.0;
         currentVelocityX = 0.0;

         repaint();
      }
   }

   /**
    * Starts the simulation from rest at the release point; resetting shadowStepCounter makes the
    * new trail begin at slot 0.
    */
   public void mouseReleased(MouseEvent mouseEvent)
   {
      int x, y;
      int i;

      x = mouseEvent.getX();
      y = mouseEvent.getY();

      if (massCaptured)
      {
         xSpringPosition = x;
         ySpringPosition = y;

         for (i = 0; i < numShadows; i++)
         {
            massShadowPoints[i].x = x;
            massShadowPoints[i].y = y;
         }

         currentVelocityY = 0.0;
         currentVelocityX = 0.0;
         shadowStepCounter = 0;

         massCaptured = false;
         runAnimation = true;
      }
   }

   /**
    * Only logs the click coordinates; capture is handled by press, drag and release.
    */
   public void mouseClicked(MouseEvent mouseEvent)
   {
      System.out.println("Clicked: (" + mouseEvent.getX() + "," + mouseEvent.getY() + ")");
   }

   public void mouseEntered(MouseEvent mouseEvent)
   {
   }

   public void mouseExited(MouseEvent mouseEvent)
   {
   }

   public void mouseMoved(MouseEvent mouseEvent)
   {
   }
}
