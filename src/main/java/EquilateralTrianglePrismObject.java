/*
 * Models an equilateral glass prism centered on the object position, with one corner a quarter
 * turn from fDirection. fLength is half a side and fRadius is the circumradius 2·fLength/√3; the
 * constructor, SetLength and SetPanel keep the two in step. IsHit and GetHit intersect a ray with
 * the three sides and keep the nearest hit, and GetHit also reports which side was hit.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

class EquilateralTrianglePrismObject extends GlassObject
{
	protected static final double MAX_LENGTH = 10.0;
	
	double fLength   =  5.0;

	EquilateralTrianglePrismObject()
	{
		// Example: fLength 5 gives side 10, circumradius ≈ 5.77 and nLabRadius 57.
		fRadius = fLength*2/Math.sqrt(3.);
		nLabRadius = (int)(10.*fRadius);
	}

	public void DrawContours( Graphics graphics, boolean bObjSelected )
	{  	
	    graphics = InitDrawContours( graphics, bObjSelected );
  		int nLengthX1, nLengthY1, nLengthX2, nLengthY2, nLengthX3, nLengthY3;
		// Corners sit 2π/3 apart, starting a quarter turn from fDirection, and are scaled by 10
		// for drawing.
		nLengthX1 = (int)(10.0*fRadius*Math.cos(fDirection+Math.PI/2.0));
		nLengthY1 = (int)(-10.0*fRadius*Math.sin(fDirection+Math.PI/2.0));
		nLengthX2 = (int)(10.0*fRadius*Math.cos(fDirection+Math.PI/2.0+2.*Math.PI/3.));
		nLengthY2 = (int)(-10.0*fRadius*Math.sin(fDirection+Math.PI/2.0+2.*Math.PI/3.));
		nLengthX3 = (int)(10.0*fRadius*Math.cos(fDirection+Math.PI/2.0-2.*Math.PI/3.));
		nLengthY3 = (int)(-10.0*fRadius*Math.sin(fDirection+Math.PI/2.0-2.*Math.PI/3.));
		graphics.drawLine( nLengthX1, nLengthY1, nLengthX2, nLengthY2 );
		graphics.drawLine( nLengthX2, nLengthY2, nLengthX3, nLengthY3 );
		graphics.drawLine( nLengthX3, nLengthY3, nLengthX1, nLengthY1 );
	}

	public Vector GetHandlePoints()
	{
		Vector v = super.GetHandlePoints(); 
		// A single handle is appended, at corner 0.
		v.addElement( new Point( (int)(10.0*fRadius*Math.cos(fDirection+Math.PI/2.0)),
		                         (int)(-10.0*fRadius*Math.sin(fDirection+Math.PI/2.0)) )
		            );
		return v;
	}

	public HitObject GetHit(LightRay aRay)
	{
	  	double t, u, sideX, sideY, cornerX, cornerY, minT;

  		// minT stays Double.MAX_VALUE and nHitSurface stays 0 when no side qualifies.
  		minT = Double.MAX_VALUE;
		int nHitSurface = 0;
    	for(int i=0;i<3;i++)
    	  {
    	  // Skips the side this ray last hit, so a ray leaving that side is not caught again at
    	  // its own start point.
    	  if( aRay.lastHitObject != this || aRay.lastHitSurface !=i )
    	    {
    	    // corner i and direction of the side starting there
    	    cornerX = fX + fRadius*Math.cos( (1/2.+2*i/3.)*Math.PI+fDirection);
    	    cornerY = fY - fRadius*Math.sin( (1/2.+2*i/3.)*Math.PI+fDirection);
    	    sideX = - Math.cos( (1/2.+2*i/3.-1/6.)*Math.PI+fDirection);
    	    sideY = Math.sin( (1/2.+2*i/3.-1/6.)*Math.PI+fDirection);
    	    t = ( sideX*(aRay.pY-cornerY) - sideY*(aRay.pX-cornerX) ) / ( aRay.vX*sideY - aRay.vY*sideX );
    	    if( !(t < 0) && !(t > minT) )
    	      {
    	      // u is the distance along the side from corner i, computed from the larger direction
    	      // component to avoid dividing by a small one; each side is 2·fLength long.
    	      if( Math.abs(sideX) > Math.abs(sideY) )
    	        u = ( aRay.pX+t*aRay.vX - cornerX ) / sideX;
    	      else
    	        u = ( aRay.pY+t*aRay.vY - cornerY ) / sideY;
    	      if( !(u < 0) && !(u > 2*fLength) )
    	        {
    	        minT = t;
    	        nHitSurface = i;
    	        }
    	      }
    	    }
    	  }// for all sides
		// When nothing was hit, this is still built, at the point that minT = Double.MAX_VALUE
		// gives, with side 0.
		return new HitGlass(    aRay.pX+minT*aRay.vX, aRay.pY+minT*aRay.vY, nHitSurface,
							    Math.PI - (Math.PI*2*nHitSurface/3. - Math.PI/6. + fDirection),
		                        GetRefractionConsts()
		                   );
	}

	public static String GetObjectName()
	{
		return "Equilateral Triangle Prism";
	}

	public static String GetPanelName()
	{
		return "EquilateralTrianglePrismPanel";
	}
	
	/**
	 * Shared counter, incremented on each call.
	 */
	static int nObjectNo=1;
	public String GetUniqueName()
	{
		return ("Eq. Tri. Prism " + (nObjectNo++) );
	}

	public void HandlePointMove(int nHitPoint, Point pt)
	{
		super.HandlePointMove(nHitPoint, pt);// let base class do its thing first (generic handling of handle & center)
		if( nHitPoint == 1 )
		{
			// The handle's distance is the circumradius, so half a side equals distance·√3/2; for
			// example, 10 units gives about 8.66, capped at MAX_LENGTH.
			double dDirection=GetPointDirection(pt);
			double dLength=GetPointLength(pt)*Math.sqrt(3.)/2.;// length is half the length of a side
			if(dLength > MAX_LENGTH)
			dLength = MAX_LENGTH;
			SetDirection(ToPiInterval(dDirection-Math.PI/2.0), true);
			SetLength(dLength, true);
		}
	}

	/**
	 * Same side test as GetHit, but it returns only the distance; the two loops must stay alike.
	 */
	public double IsHit(LightRay aRay)
	{
  		double t, u, sideX, sideY, cornerX, cornerY, minT;
  		minT = Double.MAX_VALUE;
    	for(int i=0;i<3;i++)
    	  {
    	  if(aRay.lastHitObject != this || aRay.lastHitSurface !=i)
    	    {
    	    cornerX = fX + fRadius*Math.cos( (1/2.+2*i/3.)*Math.PI+fDirection);
    	    cornerY = fY - fRadius*Math.sin( (1/2.+2*i/3.)*Math.PI+fDirection);
    	    sideX = - Math.cos( (1/2.+2*i/3.-1/6.)*Math.PI+fDirection);
    	    sideY = Math.sin( (1/2.+2*i/3.-1/6.)*Math.PI+fDirection);
    	    t = ( sideX*(aRay.pY-cornerY) - sideY*(aRay.pX-cornerX) ) / ( aRay.vX*sideY - aRay.vY*sideX );
    	    if( !(t < 0) && !(t > minT) )
    	      {
    	      if( Math.abs(sideX) > Math.abs(sideY) )
    	        u = ( aRay.pX+t*aRay.vX - cornerX ) / sideX;
    	      else
    	        u = ( aRay.pY+t*aRay.vY - cornerY ) / sideY;
    	      if( !(u < 0) && !(u > 2*fLength) )
    	        minT = t;
    	      }
    	    }
    	  }
		return minT;
	}
	
	public void SetLength(double dLength, boolean bSetOnPanel)
	{
		theLabCanvas.AbortCalculation();

		// perform user interface smarts here
		fLength = dLength;
		// No derived state beyond fRadius is needed, because drawing and hit tests rebuild the
		// corners from fRadius each time.
		fRadius = fLength * 2.0 / Math.sqrt(3.);
		nLabRadius=(int)(10.*fRadius);
		if(bSetOnPanel) if(thePanel != null )
			((EquilateralTrianglePrismPanel) thePanel).SetLength(fLength);

		theLabCanvas.repaint();
		theLabCanvas.Recalculate();
	}

	public void SetPanel(OpticsObjPanel objPanel)
	{
		super.SetPanel(objPanel);
		if( thePanel != null )
			((EquilateralTrianglePrismPanel) thePanel).SetLength(fLength);
		// fRadius is recomputed here too, after the panel field is filled.
		fRadius = fLength*2/Math.sqrt(3.);
	}
}
