/*
 * Models a paper as a segment of half-length fLength centred at (fX, fY), lying perpendicular to
 * its direction. During a trace it records each ray that arrives from the front, together with the
 * ray's relative position along the segment. NewTrace clears the record, and TraceFinished
 * repaints the panel's display. A second drag handle at one end of the segment sets both direction
 * and length. Lab pixels are ten times model units.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

//
//  Paper object, records the rays hitting its front side
//

class PaperObject extends OpticsObject {
  double fLength = 5;
  protected static final double MAX_LENGTH = 10;
  Vector vectorRaysCaught = null;
  /**
   * The counter is shared by all papers and bumped on every GetUniqueName call, so calling it
   * twice on one paper gives two different names.
   */
  static int nObjectNo = 1;
  PaperObject() {
    fRadius = fLength;
    // Ten pixels per unit: the default length 5 gives a radius of 50 pixels.
    nLabRadius = (int)(fLength * 10);
  }
  public void DrawContours(Graphics g, boolean bHasFocus) {
    double x1, y1, x2, y2;
    g = InitDrawContours(g, bHasFocus);
      //  p1=position-d, p2=position+d
      x1 = fLength * 10 * Math.cos(Math.PI / 2 + fDirection);
      y1 = -fLength * 10 * Math.sin(Math.PI / 2 + fDirection);
      // The 6-pixel ticks at both ends point along the direction, marking the front side.
      x2 = 6 * Math.cos(fDirection);
      y2 = -6 * Math.sin(fDirection);
      g.drawLine((int)x1, (int)y1, (int)-x1, (int)-y1);
      g.drawLine((int)x1, (int)y1, (int)(x1 + x2), (int)(y1 + y2));
      g.drawLine((int)-x1, (int)-y1, (int)(-x1 + x2), (int)(-y1 + y2));
  }
  public static String GetObjectName() {
    return "Paper";
  }
  public static String GetPanelName() {
    return "PaperPanel";
  }
  public String GetUniqueName() {
    return "Paper " + (nObjectNo++);
  }
  public HitObject GetHit(LightRay lrRay) {
      // A hit counts as front when the ray direction has a positive component along (cos
      // fDirection, -sin fDirection), the same vector the ticks use.
      if (Math.cos(fDirection) * lrRay.vX - Math.sin(fDirection) * lrRay.vY > 0) {
        // Light ray hit the front, store it
        vectorRaysCaught.addElement(lrRay);
        // The stored value runs from 0 at the handle end to 1 at the opposite end.
        vectorRaysCaught.addElement(new Double(IntersectLinePart(lrRay,
                  fX + fLength * Math.cos(Math.PI / 2 + fDirection), fY - fLength * Math.sin(Math.PI / 2 + fDirection),
                  -Math.cos(Math.PI / 2 + fDirection), Math.sin(Math.PI / 2 + fDirection),
                  fLength)));
      }
    // A hit is returned for either side; only front hits are recorded.
    return new HitPaper(IntersectHitLine(lrRay,
                 fX + fLength * Math.cos(Math.PI / 2 + fDirection), fY - fLength * Math.sin(Math.PI / 2 + fDirection),
                 -Math.cos(Math.PI / 2 + fDirection), Math.sin(Math.PI / 2 + fDirection), 1, Math.PI - fDirection));
  }
  public double IsHit(LightRay lrRay) {
    // The segment spans 2*fLength, and IntersectLine skips surface 1 right after the ray last hit
    // it.
    return (IntersectLine(lrRay,
                 fX + fLength * Math.cos(Math.PI / 2 + fDirection), fY - fLength * Math.sin(Math.PI / 2 + fDirection),
                 -Math.cos(Math.PI / 2 + fDirection), Math.sin(Math.PI / 2 + fDirection), fLength, 1));
  }
  public void NewTrace() {
    vectorRaysCaught = null;
    vectorRaysCaught = new Vector();
  }
  public void HandlePointMove(int index, Point p) {
    super.HandlePointMove(index, p);
    double dLength, dDirection;
    // Handle 1 sits at +90° from the direction, so the new direction is the pointer angle minus
    // π/2 and the length is the pointer distance capped at 10; a pointer at angle π/2 and 12 units
    // gives direction 0 and length 10.
    if (index == 1) {
      dDirection = GetPointDirection(p);
      if ((dLength = GetPointLength(p)) > MAX_LENGTH) dLength = MAX_LENGTH;
      SetDirection(ToPiInterval(dDirection - Math.PI / 2), true);
      SetLength(dLength, true);
    }
  }
  public Vector GetHandlePoints() {
    Vector vectorPoints = super.GetHandlePoints();
    vectorPoints.addElement(new Point((int)(fLength * 10 * Math.cos(Math.PI / 2 + fDirection)),
                                      (int)(-fLength * 10 * Math.sin(Math.PI / 2 + fDirection))));
    return vectorPoints;
  }
  /**
   * Aborts any running calculation before changing the length, then keeps fRadius and nLabRadius
   * in step with it and recalculates.
   */
  public void SetLength(double parfLength, boolean changeTextField) {
    theLabCanvas.AbortCalculation();
    fLength = parfLength;
    fRadius = fLength;
    nLabRadius = (int)(fLength * 10);
    if (changeTextField && thePanel != null) ((PaperPanel)thePanel).SetLength(fLength);
    theLabCanvas.repaint();
    theLabCanvas.Recalculate();
  }
  public void TraceFinished() {
    if (thePanel != null) ((PaperPanel)thePanel).pdDisplay.repaint();
  }
  public void SetPanel(OpticsObjPanel panel) {
    super.SetPanel(panel);
    // Beyond the base update, this also fills the Length field and binds the display to this
    // paper.
    if (thePanel != null) {
      ((PaperPanel)thePanel).SetLength(fLength);
      ((PaperPanel)thePanel).SetObject(this);
    }
  }
}
