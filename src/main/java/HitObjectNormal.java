//
// Object hit point that includes the surface normal angle.
//
class HitObjectNormal extends HitObject
{

double fNormalAngle;

HitObjectNormal
  ( double fX, double fY, int nSurface, double fNormalAngle )
{
super (fX, fY, nSurface);
this.fNormalAngle = fNormalAngle;
}

/**
 * Extends a plain hit with the given normal angle.
 */
HitObjectNormal ( HitObject obj, double fNormalAngle )
{
super (obj);
this.fNormalAngle = fNormalAngle;
}

HitObjectNormal ( HitObjectNormal obj )
{
super (obj);
this.fNormalAngle = obj.fNormalAngle;
}

}
