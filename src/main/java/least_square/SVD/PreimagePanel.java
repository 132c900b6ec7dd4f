/*
 * Draws, in a Swing panel, the ellipse whose semi-axes are A·e for the unit eigenvectors e of AᵀA,
 * together with labelled axes, up to two vectors as arrows, an optional guide line and the angle
 * between the two vectors. setA must run first: it derives the axis vectors v, the axis extents
 * and a rounded tick, and it allocates the vectors array that setVectors and paintComponent read.
 * clear, setVectors and setCreateGuide change what is shown and repaint. paintComponent maps math
 * coordinates to pixels by moving the origin to the panel centre, scaling by zoom and negating y.
 */
package least_square.SVD;

import garrotra.PNorm.Matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PreimagePanel extends JPanel {
// 線型変換を定める正方行列
Matrix a;
// 線型変換Aの特異ベクトル
Matrix[] v;
// 定義域上の点
Matrix[] vectors; 
int nVectors;  // = 0, 1, 2
/**
 * Index into vectors that is drawn red while isGoingToSelect is true; dragging plays the same role
 * with isDragging.
 */
int goingToSelect;
Matrix createGuide;
boolean isDragging;
int dragging;  
boolean isGoingToSelect;
/**
 * Pixel position of the math origin, recomputed on every paint.
 */
double centerX, centerY;
/**
 * Half-extents of the ellipse along the x and y axes, set by setA and used to fit the ellipse into
 * the panel.
 */
double rangeX, rangeY;
double tick;
String tickString;
// 描画パネルの大きさに基づき、実際に表示する楕円のサイズ
double zoom;
/**
 * Cached ratios and squared lengths of v[0] and v[1], used by findRadius.
 */
double v0DividedByv1;
double v0Square;
double v1Square;
/**
 * Only one listener is held; each call to addImagePanelListener replaces the previous one.
 */
ImagePanelListener listener = null;
public PreimagePanel(){
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0,4,4,0),
            "Preimage", TitledBorder.CENTER, TitledBorder.BELOW_TOP),
        BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createLoweredBevelBorder())));
    a = null;
    createGuide =null;
    nVectors = 0;
    isDragging = false;
    isGoingToSelect = false;
}
  public void addImagePanelListener(ImagePanelListener l){
    listener = l;
  }
  public void clear(){
      createGuide = null;
      // Reallocates the two slots, so setVectors can be called after clear even if setA has not
      // run.
      vectors = new Matrix[2];
      vectors[0] = null;
      vectors[1] = null;
    nVectors = 0;
    isDragging = false;
    isGoingToSelect = false;
    repaint();
  }
  public void setA(Matrix new_a){
    a = new_a;
    Matrix eigen_AtransposeA[] = a.transpose().times(a).eigenvectors();
    // Scaling each eigenvector by 1/norm makes it unit length, so v[0] and v[1] below are the
    // semi-axes of the image of the unit circle.
    eigen_AtransposeA[0] = eigen_AtransposeA[0].times(1/eigen_AtransposeA[0].norm());
    eigen_AtransposeA[1] = eigen_AtransposeA[1].times(1/eigen_AtransposeA[1].norm());
    // 定義域上に置ける点を定める２個の互いに逆ベクトル v[0], v[1], -v[0], -v[1]を求める
    v = new Matrix[4];
    v[0] = a.times(eigen_AtransposeA[0]);
    v[1] = a.times(eigen_AtransposeA[1]);
    v[2] = (a.times(eigen_AtransposeA[0])).times(-1);
    v[3] = (a.times(eigen_AtransposeA[1])).times(-1);


    // When A sends the first eigenvector to zero, the two are swapped so that v[0], which sets the
    // ellipse rotation and the ratio below, is the non-zero axis.
    if (v[0].norm() == 0){
        Matrix tmp = new Matrix(v[0]); 
        v[0] = v[1];
        v[1] = tmp;
    }
    v0DividedByv1 = v[0].norm()/v[1].norm();
    v0Square = v[0].norm()*v[0].norm();
    v1Square = v[1].norm()*v[1].norm();
    
    createGuide = null;
    vectors = new Matrix[2];
    vectors[0] = null;
    vectors[1] = null;
    nVectors = 0;
    isDragging = false;
    isGoingToSelect = false;
    // tickの計算
    double tX;
    // The extreme x of v0·cos t + v1·sin t occurs where tan t = v1x/v0x. For example, with
    // v0=(3,0) and v1=(0,2), tX=0 gives rangeX=3, and tY=atan(2/0)=π/2 gives rangeY=2.
    tX = Math.atan(v[1].get(0,0)/v[0].get(0,0));
    rangeX = Math.abs(v[0].get(0,0)*Math.cos(tX)+v[1].get(0,0)*Math.sin(tX));
    double tY = Math.atan(v[1].get(1,0)/v[0].get(1,0));
    rangeY = Math.abs(v[0].get(1,0)*Math.cos(tY)+v[1].get(1,0)*Math.sin(tY));
    double range = Math.max(rangeX, rangeY);
    // The tick is a multiple of the largest power of ten not above range. For example, range=0.37
    // gives base=0.1, significand=floor(3.7·2)=7 and tick=0.7.
    double base = Math.pow(10.0, Math.floor(Math.log10(range)));


    // tickの格納
    double significand = range/base;
    significand = Math.floor(significand*2);
    tick = significand*base;
    if (base < 1){
        String format = "#.";

        // Adds one optional fractional digit per decade below 1, so range=0.37 gives the pattern
        // "#.#".
        for (int i = 0; i < -(int)Math.floor(Math.log10(range)); i++){
            format = format + "#";
        }
        DecimalFormat tickFormat;
        tickFormat = new DecimalFormat(format);
        tickString = tickFormat.format(tick); 

    }else{
        DecimalFormat tickFormat;

        tickFormat = new DecimalFormat("#");
        tickString = tickFormat.format(tick); 
    }
    repaint();
  }
  public void setVectors(Matrix[] vs){
        // vectors must already exist, which holds only after setA or clear; the array slots take
        // the caller's references.
        vectors[0] = vs[0];
        vectors[1] = vs[1];
    repaint();
  }
    public void setCreateGuide(Matrix cg){
        createGuide = cg;
    repaint();
  }
  private double angle(Matrix a, Matrix b){
    double dot = a.get(0,0)*b.get(0,0)+a.get(1,0)*b.get(1,0);
    // Gives the unsigned angle in radians, 0 to π, from the normalised dot product.
    return Math.acos(dot/(a.norm()*b.norm()));
  }
  private Matrix findRadius(Matrix mouse){
    // k is the tangent of the angle from v[0] to the mouse, scaled by |v0|/|v1|. It is the tangent
    // of the ellipse parameter t whose point lies in the mouse's direction.
    double tanOfAngleTimesv0DividedByv1 = ((mouse.get(0,0)*v[0].get(1,0)-mouse.get(1,0)*v[0].get(0,0))/(mouse.get(0,0)*v[0].get(0,0)+mouse.get(1,0)*v[0].get(1,0))*v0DividedByv1);
    // With cos²t=1/(1+k²) and sin²t=1/(1+1/k²), this is the radius √(|v0|²cos²t+|v1|²sin²t). When
    // k is 0 the second term becomes 0 in double arithmetic, and when k is infinite the first one
    // does.
    double tmpnorm = Math.sqrt((v0Square)/(1+tanOfAngleTimesv0DividedByv1*tanOfAngleTimesv0DividedByv1) + (v1Square)/(1+1/(tanOfAngleTimesv0DividedByv1*tanOfAngleTimesv0DividedByv1)));
    
    // Keeps the mouse direction and rescales it to that radius, giving the ellipse point along the
    // mouse ray.
    return mouse.times(tmpnorm).times(1/mouse.norm());
  }
    double xProjection(Matrix base, Matrix x){
        return (base.get(0,0)*x.get(0,0)+base.get(1,0)*x.get(1,0))/base.norm();
    }
    double yProjection(Matrix base, Matrix x){
        // Signed perpendicular component, positive when x lies counter-clockwise of base.
        return (base.get(0,0)*x.get(1,0)-base.get(1,0)*x.get(0,0))/base.norm();
  }

  public void paintComponent(Graphics g){
    super.paintComponent(g);
    
    Graphics2D graphics = (Graphics2D) g;
    AffineTransform saveT = graphics.getTransform();
    // ① viewport transformation:
    double width = getWidth()-getInsets().left-getInsets().right;
    double height = getHeight()-getInsets().top-getInsets().bottom;
    
    // システムにおける背景の描画
    Rectangle2D backgroundR = 
      new Rectangle2D.Double(getInsets().left, getInsets().top, 
    		  width, height); 
    graphics.setColor(Color.WHITE);
    graphics.fill(backgroundR);
    
    // 線型変換が与えられていないなら何も描かない
    if (a == null) return;
    
      // ② window to viewport transformation:
      // ②-A window transformation:
     zoom = Math.min(width/rangeX, height/rangeY)/5;    
    // 目盛りの数値の表示サイズ
    Rectangle2D tickRect = graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), tickString).getVisualBounds().getBounds2D();
    double tickWidth = tickRect.getWidth();
    double tickHeight = tickRect.getHeight();
    // ②-B viewport transformation:
    // x軸の正方向を右に、y軸の正方向を上にとる座標系（数学のグラフの座標系）を描画パネルに持ち込む座標変換
    centerX = getInsets().left+width/2;
    centerY = getInsets().top+height/2;
    graphics.translate(centerX, centerY);
    
    // システムにおける目盛りの描画
    graphics.setColor(Color.LIGHT_GRAY);
    // 両軸
    graphics.draw(new Line2D.Double(-width/2+10, 0,width/2-10, 0));
    graphics.draw(new Line2D.Double(0, -height/2+10, 0, height/2-10));
    // 目盛り
    graphics.draw(new Line2D.Double(-3, -tick*zoom,3, -tick*zoom));
    graphics.draw(new Line2D.Double(tick*zoom, -3,tick*zoom, 3));
    // 目盛りの数値
    graphics.drawString(tickString, -((int)tickWidth)-5, (int)(-tick*zoom+tickHeight/2)); 
    graphics.drawString(tickString, (int)(tick*zoom-tickWidth/2), (int)tickHeight+5); 
    
    // 表示ベクトルのなす角
      if (vectors[0] != null && vectors[1] != null){
        graphics.setColor(Color.BLACK);
          // Rounds degrees to two decimals, e.g. 45.678 → 4568 → 45.68.
          String angleString = Double.toString(Math.round(Math.toDegrees(angle(vectors[0],vectors[1]))*100)/(double)(100)) + "°"; 
          Rectangle2D angleRect = graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), angleString).getVisualBounds().getBounds2D();
          double angleWidth = angleRect.getWidth();
          double angleHeight = angleRect.getHeight();
          graphics.drawString(angleString, (int)(width/2-10-angleWidth), -((int)(height/2-10-angleHeight))); 

    }
    
    // システムにおける楕円の描画
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    graphics.setColor(Color.BLUE);
    // The angle is negated because screen y points down. atan is enough because the ellipse looks
    // the same when v[0] is reversed.
    graphics.rotate(-Math.atan(v[0].get(1,0)/v[0].get(0,0)));
    graphics.drawOval(-(int)(v[0].norm()*zoom),-(int)(v[1].norm()*zoom), (int)(v[0].norm()*zoom)*2, (int)(v[1].norm()*zoom)*2);
    // Resetting and translating again removes the rotation while keeping the centred origin for
    // what follows.
    graphics.setTransform(saveT);
    graphics.translate(centerX, centerY);
    
    // 計算過程表示のためのガイド線描画
        if (createGuide != null){
            graphics.setColor(new Color(150,150,150));
      graphics.draw(new Line2D.Double(0, 0, createGuide.get(0,0)*zoom, -createGuide.get(1,0)*zoom));
    } 

       // 表示ベクトルの描画（ドラッグ時とセレクト時は色を変える）
      for (int i=0; i<2; i++){
          if (vectors[i] != null){
              graphics.setColor(Color.BLACK);
            // The selection highlight is checked first, so it wins over the drag highlight for the
            // same index.
            if (isGoingToSelect && goingToSelect == i) 
                  graphics.setColor(Color.RED);
            else if (isDragging && dragging == i) 
                  graphics.setColor(Color.RED);
                graphics.draw(new Line2D.Double(0, 0, vectors[i].get(0,0)*zoom, -vectors[i].get(1,0)*zoom));
                GeneralPath arrow = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 3);
                // The arrowhead is 8 pixels long whatever the zoom, because tmp is unzoomed and
                // points back from the tip.
                Matrix tmp = vectors[i].times(-8/vectors[i].norm());
                Matrix tmp2 = new Matrix(new double[][]{{tmp.get(1,0)},{-tmp.get(0,0)}});

                // tmp2 is tmp turned by a right angle. Scaled by 0.3, it offsets the two base
                // corners 2.4 pixels to each side, giving a head 4.8 pixels wide.
                Matrix tmp3 = tmp2.times(0.3);
                Matrix tmp4 = vectors[i].times(zoom).plus(tmp).plus(tmp3);
                Matrix tmp5 = tmp4.plus(tmp3.times(-2));
                arrow.moveTo((float)(vectors[i].get(0,0)*zoom), (float)(-vectors[i].get(1,0)*zoom));
                arrow.lineTo((float)(tmp4.get(0,0)), (float)-tmp4.get(1,0));
                arrow.lineTo((float)(tmp5.get(0,0)), (float)-tmp5.get(1,0));
                arrow.closePath();
                graphics.fill(arrow);
            }
        }

        // Restores the caller's transform so later painting of borders and children is not
        // shifted.
        graphics.setTransform(saveT);
  }
  
}
