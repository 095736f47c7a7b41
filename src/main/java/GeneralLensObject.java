/*
 * Models a lens bounded by two flat edges and two circular arcs. Its state is a centre, a
 * direction, a half-length, a half-width and two signed radii. SetLength, SetRadius and SetWidth
 * each follow the same sequence: abort the canvas calculation, change the value, optionally copy
 * it into the GeneralLensPanel, call UpdateInternalState to rederive arc centres, arc angles and
 * the bounding radius, then repaint and recalculate. DrawContours, IsHit and GetHit read those
 * derived arrays, so they match the current values only after UpdateInternalState has run.
 * HandlePointMove turns handle drags into calls to the same setters.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

//
// A lens made from two arcs.
//
class GeneralLensObject extends GlassObject
{

/**
 * Upper limit for the half-length, used both by the length-handle clamp and by the panel's input
 * range.
 */
protected static final double MAX_LENGTH = 10;
/**
 * Upper limit for the width typed into the panel; the width handle clamps to 10 instead.
 */
protected static final double MAX_WIDTH = 15;

/**
 * Half-length: the flat edges sit this far from the centre, perpendicular to fDirection.
 */
double fLength = 5;
/**
 * Half-width: each flat edge spans this far to either side along fDirection, and the arcs end at
 * those tips.
 */
double fWidth = 2;
/**
 * Signed arc radii: positive bulges outward, negative curves inward; the setters keep the
 * magnitude at least fLength so the square roots in UpdateInternalState stay real.
 */
double fCircRadius[] = { 50, 50 };
/**
 * Arc centres and start/end angles, rebuilt by UpdateInternalState and not set directly anywhere
 * else.
 */
double fCircX[] = new double[2];
double fCircY[] = new double[2];
double fBeginAngle[] = new double[2];
double fEndAngle[] = new double[2];

/**
 * Shared by all instances; each GetUniqueName call consumes one number.
 */
static int nObjectNo = 1;

@Override public void DrawContours ( Graphics g, boolean bHasFocus )
{
  g = InitDrawContours (g, bHasFocus);
  // Pixel offsets at 10 per unit. The y terms are negated so that angles turn counterclockwise on
  // a screen whose y grows downward.
  double fDeltaX = fLength * 10 * Math.cos(Math.PI/2 + fDirection);
  double fDeltaY = -fLength * 10 * Math.sin(Math.PI/2 + fDirection);
  double fWidthDeltaX = fWidth * 10 * Math.cos(fDirection);
  double fWidthDeltaY = -fWidth * 10 * Math.sin(fDirection);
  for (int i=0; i<2; ++i)
  {
    // Arc centre relative to the object centre, in pixels; drawArc wants the top-left corner and
    // size of the circle's bounding square.
    int xc = (int)((fCircX[i] - fX) * 10);
    int yc = (int)((fCircY[i] - fY) * 10);
    int r = (int)(Math.abs(fCircRadius[i]) * 10);
    // The extent is end minus begin brought to a non-negative value, so the arc is drawn
    // counterclockwise from the begin angle.
    g.drawArc (xc - r, yc - r, 2*r, 2*r,
      RadiansToIntDegrees(fBeginAngle[i]),
      RadiansToIntDegrees(ToAboveZeroInterval(fEndAngle[i] - fBeginAngle[i])));
  }
  // Flat edge on the +fLength side, from +fWidth to -fWidth along the direction.
  g.drawLine (
    (int)(fDeltaX + fWidthDeltaX), (int)(fDeltaY + fWidthDeltaY), 
    (int)(fDeltaX - fWidthDeltaX), (int)(fDeltaY - fWidthDeltaY));
  g.drawLine (
    (int)(-fDeltaX + fWidthDeltaX), (int)(-fDeltaY + fWidthDeltaY), 
    (int)(-fDeltaX - fWidthDeltaX), (int)(-fDeltaY - fWidthDeltaY));
}

@Override public Vector GetHandlePoints()
{
  Vector v = super.GetHandlePoints();
  // Length handle.
  v.addElement (new Point (
    (int)(fLength * 10 * Math.cos(Math.PI/2 + fDirection)),
    (int)(-fLength * 10 * Math.sin(Math.PI/2 + fDirection))));
  // Width handle.
  v.addElement (new Point (
    (int)(fLength * 10 * Math.cos(Math.PI/2 + fDirection) +
    fWidth * 10 * Math.cos(fDirection)),
    (int)(-fLength * 10 * Math.sin(Math.PI/2 + fDirection) + 
    -fWidth * 10 * Math.sin(fDirection))));
  // Radius 1, 2 handles.
  for (int i=0; i<2; ++i)
  {
    // Signed offset of each arc's vertex on the lens axis. For R=50, L=5, W=2 it is
    // -2-50+sqrt(2475) ≈ -2.25, so the handle lands 22 pixels from the centre.
    double fDist = -fWidth-fCircRadius[i];
    if (fCircRadius[i] < 0)
      fDist -= Math.sqrt(fCircRadius[i] * fCircRadius[i] - fLength * fLength);
    else
      fDist += Math.sqrt(fCircRadius[i] * fCircRadius[i] - fLength * fLength);
    // The sign flip puts the radius 1 handle on the +direction side and the radius 2 handle on the
    // opposite side. Handles are added in the order length, width, radius 1, radius 2, matching
    // indices 1 to 4 in HandlePointMove.
    v.addElement (new Point (
      (int)(-fDist * 10 * (i==0 ? -1 : 1) * Math.cos(Math.PI + fDirection)),
      (int)(fDist * 10 * (i==0 ? -1 : 1) * Math.sin(Math.PI + fDirection))));
    }
  return v;
}

@Override public HitObject GetHit ( LightRay light )
{
/* Test hit with two lines and two arcs and return the closest hit object. */
double[] 
  fDist = {
   /* fLength + handle */
   IntersectLine (
    light,
    fX + fLength * Math.cos(Math.PI/2 + fDirection) + fWidth * Math.cos(fDirection),
    fY - fLength * Math.sin(Math.PI/2 + fDirection) - fWidth * Math.sin(fDirection),
    -Math.cos(fDirection), Math.sin(fDirection),
    fWidth,
    0)
  ,
  /* fLength - handle */
   IntersectLine (
    light,
    fX - fLength * Math.cos(Math.PI/2 + fDirection) + fWidth * Math.cos(fDirection),
    fY + fLength * Math.sin(Math.PI/2 + fDirection) - fWidth * Math.sin(fDirection),
    -Math.cos(fDirection), Math.sin(fDirection),
    fWidth,
    1)
  ,
  /* Lens 1 */
  IntersectCircle (
    light,
    fCircX[0], fCircY[0], fCircRadius[0],
    fBeginAngle[0],
    fEndAngle[0],
    2
  )
  ,
  /* Lens 2 */
  IntersectCircle (
    light,
    fCircX[1], fCircY[1], fCircRadius[1],
    fBeginAngle[1],
    fEndAngle[1],
    2
  )
  };
int nPos; /* 'nPos' is index of closest hit; ties go to the later surface. */
if (fDist[0] < fDist[1] && fDist[0] < fDist[2] && fDist[0] < fDist[3])
  nPos = 0;
else if (fDist[1] < fDist[2] && fDist[1] < fDist[3])
  nPos = 1;
else if (fDist[2] < fDist[3])
  nPos = 2;
else
  nPos = 3;

// Edge hits report nPos as the surface index, with normal angles π apart; both arcs report surface
// 2.
switch (nPos)
{
  /* 0, 1 - line hits (two lines of which the lens is made). */
  case 0: case 1:
    return new HitGlass (
      IntersectHitLine (
        light,
        fX + (nPos==0 ? 1 : -1) * fLength * Math.cos(Math.PI/2 + fDirection),
        fY - (nPos==0 ? 1 : -1) * fLength * Math.sin(Math.PI/2 + fDirection),
        -Math.cos(fDirection), 
        Math.sin(fDirection),
        nPos,
        nPos==0 ? 3*Math.PI/2 - fDirection : Math.PI/2 - fDirection
      ),
      GetRefractionConsts()
    );
  /* 2, 3 - curve hits (two curves of which the lens is made). */
  default:
    // nPos-2 maps hit slots 2 and 3 to arc 0 and arc 1.
    return new HitGlass (
      IntersectHitCircle (
        light, fCircX[nPos-2], fCircY[nPos-2], fCircRadius[nPos-2],
        fBeginAngle[nPos-2],
        fEndAngle[nPos-2],
        2,
        true
      ),
      GetRefractionConsts()
    );
}
}

public static String GetObjectName() { return "General Lens"; }

public static String GetPanelName() { return "GeneralLensPanel"; }

@Override public String GetUniqueName()
{
  return ("General Lens " + (nObjectNo++));
}

@Override public void HandlePointMove ( int i, Point p )
{
super.HandlePointMove (i, p);
// super runs first, then only handles 1 to 4 are interpreted here.
if (i == 1) // Length handle.
{
  // The length handle sits at direction+π/2, so dragging it also rotates the lens.
  double dir = GetPointDirection (p);
  double len = GetPointLength (p);
  if (len > MAX_LENGTH)
    len = MAX_LENGTH;
  SetDirection (ToPiInterval (dir - Math.PI/2), true);
  SetLength (len, true);
}
else if (i == 2) // Width handle.
{
  // Width is the drag point's distance from the length handle's position.
  double len = GetPointLength (
    p,
    fLength * Math.cos(Math.PI/2 + fDirection),
    -fLength * Math.sin(Math.PI/2 + fDirection));
  if (len > 10)
    len = 10;
  SetWidth (len, true);
}
else
for (int j=0; j<2; ++j)
{
  if (i == 3 + j) // Arc radius handle.
  {
    // Signed distance of the drag point along the axis toward this arc's side.
    double len = GetPointLengthDir (p, 
      (j==0 ? 1 : -1) * Math.cos(fDirection),
      (j==0 ? 1 : -1) * -Math.sin(fDirection));
    // At len ≥ L+W the arc is a half circle of radius fLength.
    double rad = fLength;
    if (len < fLength + fWidth)
    {
      // Radius of the circle through the vertex and both edge tips: with sagitta s=len-W,
      // R=(s²+L²)/(2s). With L=5, W=2, len=2.25: s=0.25, R=25.0625/0.5≈50.1. At len=L+W this gives
      // L, matching the branch above, and len<W gives a negative (concave) radius.
      rad = 
        (len*len + fLength*fLength + fWidth*fWidth
        - 2 * len * fWidth) /
        (2 * (len - fWidth));
    }
    SetRadius (rad, j, true);
  }
}
}

/**
 * Returns only the nearest distance, from the same four surface tests as GetHit, without building
 * a hit record.
 */
@Override public double IsHit ( LightRay light )
{
/* Test hit with two lines and two arcs and return the closest hit distance. */
double d1 = Math.min (
   /* fLength + handle */
   IntersectLine (
    light,
    fX + fLength * Math.cos(Math.PI/2 + fDirection) + fWidth * Math.cos(fDirection),
    fY - fLength * Math.sin(Math.PI/2 + fDirection) - fWidth * Math.sin(fDirection),
    -Math.cos(fDirection), Math.sin(fDirection),
    fWidth,
    0)
  ,
  /* fLength - handle */
   IntersectLine (
    light,
    fX - fLength * Math.cos(Math.PI/2 + fDirection) + fWidth * Math.cos(fDirection),
    fY + fLength * Math.sin(Math.PI/2 + fDirection) - fWidth * Math.sin(fDirection),
    -Math.cos(fDirection), Math.sin(fDirection),
    fWidth,
    1)
  );
// Seeded with Double.MAX_VALUE so that min picks whichever arc distance is smaller.
double d2 = Double.MAX_VALUE;
for (int i=0; i<2; ++i)
  d2 = Math.min (d2, IntersectCircle (
    light,
    fCircX[i], fCircY[i], fCircRadius[i],
    fBeginAngle[i],
    fEndAngle[i], 
    2));
return Math.min (d1, d2);
}

public void SetLength  ( double v, boolean bSetPanelValue )
{
// Stops the running trace before the geometry changes underneath it.
theLabCanvas.AbortCalculation();
// Change radius1, radius2 if they were the same as length.
for (int i=0;i<2;++i)
  if (fCircRadius[i] == fLength)
    fCircRadius[i] = v;
  else
  if (fCircRadius[i] == -fLength)
    fCircRadius[i] = -v;
fLength = v;
// Any radius now shorter than the new length is raised to ±length, keeping its sign, so the arc
// can still reach the edge tips.
for (int i=0;i<2;++i)
  if (fLength > Math.abs(fCircRadius[i]))
    fCircRadius[i] = fCircRadius[i] > 0 ? fLength : -fLength;
// Calls that come from the panel pass false, which avoids writing back into the field being typed
// in.
if (bSetPanelValue)
  if (thePanel != null)
  {
    ((GeneralLensPanel)thePanel).SetLength (fLength);
    // Radii may have changed above, so they are pushed to the panel too.
    for (int i=0;i<2;++i)
      ((GeneralLensPanel)thePanel).SetRadius (fCircRadius[i], i);
  }
// Must precede repaint and Recalculate, which use the derived arc data.
UpdateInternalState();
theLabCanvas.repaint();
theLabCanvas.Recalculate();
}

@Override public void SetPanel ( OpticsObjPanel panel )
{
// Fills the panel's fields from the current geometry once it is attached.
super.SetPanel (panel);
if (thePanel != null)
{
  ((GeneralLensPanel)thePanel).SetLength (fLength);
  ((GeneralLensPanel)thePanel).SetWidth (fWidth);
  for (int i=0;i<2;++i)
    ((GeneralLensPanel)thePanel).SetRadius (fCircRadius[i], i);
}
}

public void SetRadius  ( double v, int i, boolean bSetPanelValue )
{
theLabCanvas.AbortCalculation();
// The magnitude is kept at least fLength with the sign preserved: with L=5, v=3 gives 5 and v=-3
// gives -5; v=0 gives -5.
fCircRadius[i] = Math.abs(v) > fLength ? v : ((v > 0) ? fLength : -fLength);
if (bSetPanelValue)
  if (thePanel != null)
    ((GeneralLensPanel)thePanel).SetRadius (fCircRadius[i], i);
UpdateInternalState();
theLabCanvas.repaint();
theLabCanvas.Recalculate();
}

public void SetWidth  ( double v, boolean bSetPanelValue )
{
theLabCanvas.AbortCalculation();
// No clamping here; the panel limits typed input to 0..MAX_WIDTH and the handle to 10.
fWidth = v;
if (bSetPanelValue)
  if (thePanel != null)
    ((GeneralLensPanel)thePanel).SetWidth (fWidth);
UpdateInternalState();
theLabCanvas.repaint();
theLabCanvas.Recalculate();
}

protected void UpdateInternalState()
{
// The starting bound is the distance to an edge tip; the arc loop can only enlarge it.
fRadius = Math.sqrt(fLength*fLength + fWidth*fWidth);
for (int i=0; i<2; ++i)
{
  // Axis offset between arc centre and object centre, negative toward the arc's own side. For
  // R=50, L=5, W=2, vf≈47.75: the centre lies 47.75 behind, and the arc reaches the tips at ±5.
  double vf = -fWidth;
  if (fCircRadius[i] < 0)
    vf -= Math.sqrt(fCircRadius[i] * fCircRadius[i] - fLength * fLength);
  else
    vf += Math.sqrt(fCircRadius[i] * fCircRadius[i] - fLength * fLength);
  // |vf-R| is the vertex distance from the centre, e.g. 2.25 in the example, which stays below
  // sqrt(29).
  if (Math.abs(vf-fCircRadius[i]) > fRadius)
    fRadius = Math.abs(vf-fCircRadius[i]);
  // Arc 1 mirrors arc 0 by turning the axis through π.
  double dir = fDirection + (i == 0 ? 0 : Math.PI);
  fCircX[i] = fX - vf * Math.cos(dir);
  fCircY[i] = fY + vf * Math.sin(dir);
  // Begin is the y-up angle from the arc centre to the -fLength tip, end is the angle to the
  // +fLength tip. For dir=0 in the example they are about ∓0.100 rad, an 11.5° arc.
  fBeginAngle[i] = Math.atan2(
    vf * Math.sin(dir) - fLength * Math.cos(dir) - fWidth * Math.cos(dir + Math.PI/2),
    vf * Math.cos(dir) + fLength * Math.sin(dir) + fWidth * Math.sin(dir + Math.PI/2));
  fEndAngle[i] = Math.atan2(
    vf * Math.sin(dir) + fLength * Math.cos(dir) - fWidth * Math.cos(dir + Math.PI/2),
    vf * Math.cos(dir) - fLength * Math.sin(dir) + fWidth * Math.sin(dir + Math.PI/2));
  // A concave arc swaps them so that the counterclockwise sweep from begin to end still covers the
  // short arc between the tips.
  if (fCircRadius[i] < 0)
  {
    double tmp = fBeginAngle[i];
    fBeginAngle[i] = fEndAngle[i];
    fEndAngle[i] = tmp;
  }
  // Ensures end ≥ begin. For arc 1 in the example, end ≈ -π+0.1 becomes π+0.1 against begin ≈
  // π-0.1.
  if (fEndAngle[i] < fBeginAngle[i])
    fEndAngle[i] += Math.PI*2;
}
// Pixel bound at the same 10-per-unit scale, plus a 3-pixel margin.
nLabRadius = (int)(fRadius * 10) + 3;
}

}
