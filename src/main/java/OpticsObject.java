import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

//
//  Base object type, all objects inherit this
//

abstract class OpticsObject {
  /**
   * Lab units. nLabX, nLabY and nLabRadius are pixels at 10 per unit, truncated, e.g. fX 2.57
   * gives nLabX 25.
   */
  double fX = 0, fY = 0;
  double fDirection = 0;
  public int nLabX, nLabY, nLabRadius; // backing, so we do not have to multiply all the time!
  OpticsObjPanel thePanel = null;
  LabCanvas theLabCanvas = null;
  // Virtual/abstract functions:
    //  Draw:
    //    Class(es) has to override this function, if it want somthing
    //    to be drawn.
  public abstract void DrawContours(Graphics g, boolean bHasFocus);
    //  GetRays:
    //    Subclasses has to override this if it emit rays
  public        void GetRays(Vector vectorFill) {
  }
    //  GetHit:
    //    To find out the outcome from hitting an object with a ray
  public HitObject GetHit(LightRay lrRay) {return null;}
    //  IsHit:
    //    To find distance of intersection with one ray
  public         double IsHit(LightRay lrRay) {return 0;}
    //  GetUniqueName:
    //    Name of the object, shown in the list of objects
  public abstract String GetUniqueName();

  public                                         double fRadius;
  public                                         boolean IsSource() {return false;}

  int RadiansToIntDegrees(double rad) {
    return (int)(rad * 180 / Math.PI);
  }
  /**
   * Angles use negated screen y, so they run counter-clockwise. A point below the start angle is
   * shifted by 2π so that arcs crossing ±π work. For example, with start 3π/4 and end 5π/4, a
   * point at -π+0.1 becomes π+0.1 and is accepted.
   */
  public boolean IsValidCircleIntersection(double dX, double dY, double centerX, double centerY, double parStartAngle, double parEndAngle) {
    double angle;
    // The angle of the point seen from the center has to lie between the start and end angles
    if ((angle = Math.atan2(-(dY - centerY), dX - centerX)) < parStartAngle) angle += Math.PI * 2;
    return angle < parEndAngle;
  }
  public boolean IsInsideCircle(Point p) {
    // The 4-pixel margin lets clicks just outside the edge still select the object.
    return (((p.x - nLabX) * (p.x - nLabX)) + ((p.y - nLabY) * (p.y - nLabY)) <= ((nLabRadius + 4) * (nLabRadius + 4)));
  }

  public Graphics InitDrawContours(Graphics g, boolean bHasFocus) {
    // Returns a new Graphics clipped to the object's square, with a 4-pixel margin and the origin
    // at the object center. Callers draw relative to the center, and the caller's Graphics is left
    // unchanged.
    g = g.create(nLabX - nLabRadius - 4, nLabY - nLabRadius - 4, nLabRadius * 2 + 8, nLabRadius * 2 + 8);
    g.translate(nLabRadius + 4, nLabRadius + 4);
    g.setColor(bHasFocus ? Color.orange : Color.cyan);
    return g;
  }
  /**
   * Maps into [0, 2π]. For example, -π/2 becomes 3π/2, and exactly 2π stays 2π.
   */
  double ToAboveZeroInterval(double dfVal) {
    while (dfVal > 2 * Math.PI)
      dfVal -= 2 * Math.PI;
    while (dfVal < 0)
      dfVal += 2 * Math.PI;
    return dfVal;
  }
  /**
   * Maps into [-π, π]. For example, 3π/2 becomes -π/2.
   */
  double ToPiInterval(double dfVal) {
    while (dfVal > Math.PI)
      dfVal -= 2 * Math.PI;
    while (dfVal < -Math.PI)
      dfVal += 2 * Math.PI;
    return dfVal;
  }
  /**
   * Distance along the ray to the nearest hit on the arc, or MAX_VALUE if there is none. The r²
   * coefficient is dropped, which assumes a unit direction vector, so the roots are -D/2 ±
   * sqrt(D²/4 - C). For example, a ray from (-5,0) along (1,0) against a unit circle at the origin
   * gives D=-10 and C=24, so the roots are 4 and 6. The near root is used only if its point lies
   * on the arc; otherwise the far root is used. Hits within 1e-8 are dropped, so a ray starting on
   * the surface does not hit it again.
   */
  protected double IntersectCircle(LightRay lrRay, double centerX, double centerY, double radius, double parStartAngle, double parEndAngle, int surface) {
    double Sqrt, dRoot2min, dRoot2plus, D, C;
    // We optimize the function by just finding if there exists any root, this is done by finding the sqrt of the radius
    // However, we pick the shortest valid distance r
    // r^2 = (x-centerX)^2 + (y-centerY)^2
    // r^2 = (v.x*r + p.x - centerX)^2 + (v.y*r + p.y - centerY)^2
    // r^2 = v.x^2*r^2 + (p.x - centerX)^2 + 2*v.x*r*(p.x - centerX) + v.y^2*r^2 + (p.y - centerY)^2 + 2*v.y*r*(p.y - centerY)
    // r^2 = r^2*(v.x^2 + v.y^2) + r*2*(v.x*(p.x - centerX) + v.y*(p.y - centerY)) + (p.x - centerX)^2 + (p.y - centerY)^2
    // 0 = r^2*(v.x^2 + v.y^2 - 1) + r*2*(v.x*(p.x - centerX) + v.y*(p.y - centerY)) + (p.x - centerX)^2 + (p.y - centerY)^2 - radius^2
    D = 2 * (lrRay.vX * (lrRay.pX - centerX) + lrRay.vY * (lrRay.pY - centerY));
    C = (lrRay.pX - centerX) * (lrRay.pX - centerX) + (lrRay.pY - centerY) * (lrRay.pY - centerY) - radius * radius;
    // A negative discriminant means the ray's line misses the circle.
    if (((Sqrt = (D * D / 4 - C)) < 0)) return Double.MAX_VALUE;
    // ok, we came here with a valid true root, calculate it:
    if ((dRoot2plus = (D / -2 + Math.sqrt(Sqrt))) < 0) return Double.MAX_VALUE;
    dRoot2min = Double.MAX_VALUE;
    // there are two right-side roots
    // a) -2/2 +- sqrt(4/4 - 1)
    // b) -2/2 -+ sqrt(4/4 - 1)
    if ((D / -2 - Math.sqrt(Sqrt)) > 0) {
      if ((D / -2 - Math.sqrt(Sqrt)) > 0.00000001 &&
          IsValidCircleIntersection(dRoot2min = lrRay.pX + (D / -2 - Math.sqrt(Sqrt)) * lrRay.vX,
                                   lrRay.pY + (D / -2 - Math.sqrt(Sqrt)) * lrRay.vY, centerX, centerY,
                                   parStartAngle, parEndAngle)) {
        dRoot2min = (D / -2 - Math.sqrt(Sqrt));
      }
      else {
        dRoot2min = Double.MAX_VALUE;
      }
    }
    if (dRoot2min == Double.MAX_VALUE &&
        dRoot2plus > 0.00000001 &&
        IsValidCircleIntersection((lrRay.pX + dRoot2plus * lrRay.vX),
                                 (lrRay.pY + dRoot2plus * lrRay.vY), centerX, centerY,
                                 parStartAngle, parEndAngle)) {
      dRoot2min = dRoot2plus;
    }
    if (dRoot2min < 0.00000001) return Double.MAX_VALUE;
    return dRoot2min;
  }
  /**
   * Same roots as IntersectCircle, but without the discriminant check, so it is meant to be called
   * only after a hit was found. It returns the hit point and a normal angle: π - atan2 for radius
   * >= 0, -atan2 for a negative radius, plus π when doneLeaving. If neither root lies on the arc,
   * the distance falls back to 0, the ray origin.
   */
  protected HitObjectNormal IntersectHitCircle(LightRay lrRay, double centerX, double centerY, double radius, double parStartAngle, double parEndAngle, int surface, boolean doneLeaving) {
    double dRoot2min, dRoot2plus, D, C, Sqrt;
    // We optimize the function by just finding if there exists any root, this is done by finding the sqrt of the radius
    // However, we pick the shortest valid distance r
    // r^2 = (x-centerX)^2 + (y-centerY)^2
    // r^2 = (v.x*r + p.x - centerX)^2 + (v.y*r + p.y - centerY)^2
    // r^2 = v.x^2*r^2 + (p.x - centerX)^2 + 2*v.x*r*(p.x - centerX) + v.y^2*r^2 + (p.y - centerY)^2 + 2*v.y*r*(p.y - centerY)
    // r^2 = r^2*(v.x^2 + v.y^2) + r*2*(v.x*(p.x - centerX) + v.y*(p.y - centerY)) + (p.x - centerX)^2 + (p.y - centerY)^2
    // 0 = r^2*(v.x^2 + v.y^2 - 1) + r*2*(v.x*(p.x - centerX) + v.y*(p.y - centerY)) + (p.x - centerX)^2 + (p.y - centerY)^2 - radius^2
    D = 2 * (lrRay.vX * (lrRay.pX - centerX) + lrRay.vY * (lrRay.pY - centerY));
    C = (lrRay.pX - centerX) * (lrRay.pX - centerX) + (lrRay.pY - centerY) * (lrRay.pY - centerY) - radius * radius;
    // ok, we came here with a valid true root, calculate it:
    Sqrt = Math.sqrt(D * D / 4 - C);

    dRoot2min = dRoot2plus = 0; // init to remove warning

    if (((D / -2 - Sqrt) > 0) &&
        (dRoot2min = (D / -2 - Sqrt)) > 0.00000001 &&
        IsValidCircleIntersection(lrRay.pX + (D / -2 - Sqrt) * lrRay.vX, lrRay.pY + (D / -2 - Sqrt) * lrRay.vY, centerX, centerY, parStartAngle, parEndAngle)) {
      dRoot2min = (D / -2 - Sqrt);
    }
    else dRoot2min = 0;
    // there are two right-side roots
    // a) -2/2 +- sqrt(4/4 - 1)
    // b) -2/2 -+ sqrt(4/4 - 1)
    if (dRoot2min == 0 && (dRoot2plus = (D / -2 + Sqrt)) > 0.00000001 && IsValidCircleIntersection(lrRay.pX + dRoot2plus * lrRay.vX, lrRay.pY + dRoot2plus * lrRay.vY, centerX, centerY, parStartAngle, parEndAngle)) dRoot2min = dRoot2plus;
    return new HitObjectNormal(lrRay.pX + dRoot2min * lrRay.vX,
                               lrRay.pY + dRoot2min * lrRay.vY,
                               surface,
                               (doneLeaving ? Math.PI : 0) + (radius >= 0 ? Math.PI - Math.atan2(-(lrRay.pY + dRoot2min * lrRay.vY - centerY),
                                                                                                  lrRay.pX + dRoot2min * lrRay.vX - centerX) :
                                                                          0 - Math.atan2(-(lrRay.pY + dRoot2min * lrRay.vY - centerY),
                                                                                         lrRay.pX + dRoot2min * lrRay.vX - centerX)));
  }
  protected double IntersectLine(LightRay lrRay, double startX, double startY, double vX, double vY, double lineLength, int surface) {
  // Distance along the ray to the segment starting at (startX, startY) with
  // direction (vX, vY) and length 2 * lineLength, or MAX_VALUE if it is missed
  // or was the surface last hit by the ray.
    double dDistRay;
    // Skipping the surface last hit keeps a ray leaving that surface from hitting it again at
    // near-zero distance.
    if (lrRay.lastHitObject == this && lrRay.lastHitSurface == surface) return Double.MAX_VALUE;
    // cross product distance component
    dDistRay = (vX * (lrRay.pY - startY) - vY * (lrRay.pX - startX)) / (lrRay.vX * vY - lrRay.vY * vX);

    if (dDistRay < 0)
      return Double.MAX_VALUE; // the line is behind the ray

    // Dividing by the larger direction component avoids dividing by a near-zero one. The segment
    // spans 0 to 2 * lineLength, so lineLength is half the segment length.
    double dPosAlongLine = Math.abs(vX) > Math.abs(vY) ? (lrRay.pX + dDistRay * lrRay.vX - startX) / vX : (lrRay.pY + dDistRay * lrRay.vY - startY) / vY;
    // Check limitation boundaries
    if (dPosAlongLine < 0 || dPosAlongLine > lineLength * 2) return Double.MAX_VALUE;

    return dDistRay;
  }
  /**
   * Has no range or last-hit check, so callers use it only after IntersectLine reported a hit.
   */
  protected HitObjectNormal IntersectHitLine(LightRay lrRay, double startX, double startY, double vX, double vY, int surface, double dfNormalAngle) {
  // Hit point of the ray on the (unbounded) line, with the given normal angle.
    double dDistRay;
    // cross product distance component
    dDistRay = (vX * (lrRay.pY - startY) - vY * (lrRay.pX - startX)) / (lrRay.vX * vY - lrRay.vY * vX);

    return new HitObjectNormal(lrRay.pX + dDistRay * lrRay.vX, lrRay.pY + dDistRay * lrRay.vY, surface, dfNormalAngle);
  }
  protected double IntersectLinePart(LightRay lrRay, double startX, double startY, double vX, double vY, double lineLength) {
  // Do a "line intersection",
  // return the relative position along the segment (0-0.5-1 when within it)
    double dDistRay;
    // cross product distance component
    dDistRay = (vX * (lrRay.pY - startY) - vY * (lrRay.pX - startX)) / (lrRay.vX * vY - lrRay.vY * vX);
    if (Math.abs(vX) > Math.abs(vY)) dDistRay = (lrRay.pX + dDistRay * lrRay.vX - startX) / vX;
    else                             dDistRay = (lrRay.pY + dDistRay * lrRay.vY - startY) / vY;
    // A hit at the segment's midpoint gives 0.5.
    dDistRay /= lineLength * 2;
    return dDistRay;
  }
  public void NewTrace() {
  }
  public void TraceFinished() {
  }
  public void SetLabCanvas(LabCanvas parent) {
    theLabCanvas = parent;
  }
  /**
   * Only passing null clears the old panel's back-reference. Binding pushes the current values
   * into the panel's fields.
   */
  public void SetPanel(OpticsObjPanel panel) {
    if (panel == null && thePanel != null) thePanel.theObject = null;
    thePanel = panel;
    if (thePanel != null) {
      thePanel.theObject = this;
      // Enforce an "update" for all relevant variables
      thePanel.SetLocation(fX, fY);
      thePanel.SetDirection(fDirection);
    }
  }
  /**
   * Aborts any running trace before changing state, then repaints and recalculates. theLabCanvas
   * must already be set. changeTextFields is false when the change came from the text fields
   * themselves.
   */
  public void SetLocation(double parfX, double parfY, boolean changeTextFields) {
    theLabCanvas.AbortCalculation();
    fX = parfX;
    fY = parfY;
    nLabX = (int)(10 * fX);
    nLabY = (int)(10 * fY);
    if (changeTextFields && thePanel != null) thePanel.SetLocation(fX, fY);
    UpdateInternalState();
    theLabCanvas.repaint();
    theLabCanvas.Recalculate();
  }
  public void SetDirection(double parfDirection, boolean changeTextField) {
    theLabCanvas.AbortCalculation();
    fDirection = parfDirection;
    if (changeTextField && thePanel != null) thePanel.SetDirection(fDirection);
    UpdateInternalState();
    theLabCanvas.repaint();
    theLabCanvas.Recalculate();
  }
  protected void UpdateInternalState() {
  }
  public Vector GetHandlePoints() {
    Vector vectorPoints = new Vector();
    vectorPoints.addElement(new Point(0, 0));
    return vectorPoints;
  }
  public void HandlePointMove(int index, Point p) {
    // Handle 0 is the object center. Pixels convert to units by dividing by 10.
    if (index == 0) SetLocation(p.x / 10d, p.y / 10d, true);
  }
  public double GetPointLengthDir(Point p, double vX, double vY) {
    // Projection of the point offset onto (vX, vY), in lab units.
    return ((p.x - nLabX) * vX + (p.y - nLabY) * vY) / 10;
  }
  public double GetPointLength(Point p, double dx, double dy) {
    return Math.sqrt((p.x - nLabX - dx * 10) * (p.x - nLabX - dx * 10) +
                     (p.y - nLabY - dy * 10) * (p.y - nLabY - dy * 10)) / 10;
  }
  public double GetPointLength(Point p) {
    return Math.sqrt((p.x - nLabX) * (p.x - nLabX) +
                     (p.y - nLabY) * (p.y - nLabY)) / 10;
  }
  public double GetPointAngle(Point p) {
    return ToPiInterval(GetPointDirection(p) - fDirection);
  }
  public double GetPointDirection(Point p) {
    // y is negated so angles run counter-clockwise on screen.
    return Math.atan2(-(p.y - nLabY), p.x - nLabX);
  }
  public double GetPointX(Point p) {
    return (p.x - nLabX) / 10d;
  }
  public double GetPointY(Point p) {
    return (p.y - nLabY) / 10d;
  }
}
