//
// Light ray hit on a mirror.
//
class HitMirror extends HitObjectNormal
{

/**
 * Carries only position, surface and normal angle; no material data.
 */
HitMirror ( double fX, double fY, int nSurface, double fNormalAngle )
{
  super (fX, fY, nSurface, fNormalAngle);
}

HitMirror ( HitObjectNormal obj )
{
  super (obj);
}

}
