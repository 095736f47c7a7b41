//
// Light ray hit on a glass object.
//
class HitGlass extends HitObjectNormal
{

/**
 * Holds the same array that GetRefractionConsts returned, a fixed material row or the object's
 * own, not a copy.
 */
double[] fRefractionConsts;

HitGlass ( double fX, double fY, int nSurface, double fNormalAngle,
    double fRefractionConsts[] )
{
  super (fX, fY, nSurface, fNormalAngle);
  this.fRefractionConsts = fRefractionConsts;
}

HitGlass ( HitObjectNormal obj, double fRefractionConsts[] )
{
  super (obj);
  this.fRefractionConsts = fRefractionConsts;
}

}
