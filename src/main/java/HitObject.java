//
// Information about a light ray hit on an object.
//
class HitObject
{

// Position.
public double
  fX,
  fY;

// Index of the surface that was hit.
public int
  nSurface;

HitObject ( double fX, double fY, int nSurface )
{
  this.fX = fX;
  this.fY = fY;
  this.nSurface = nSurface;
}

/**
 * Copies the position and surface index of another hit.
 */
HitObject ( HitObject obj )
{
  this.fX = obj.fX;
  this.fY = obj.fY;
  this.nSurface = obj.nSurface;
}

}
