//
// Hits a paper surface.
//
class HitPaper extends HitObject
{

HitPaper ( double fX, double fY, int nSurface )
{
  super (fX, fY, nSurface);
}

/**
 * Keeps position and surface from a normal hit and drops its normal angle.
 */
HitPaper ( HitObjectNormal obj )
{
  super (obj);
}

}
