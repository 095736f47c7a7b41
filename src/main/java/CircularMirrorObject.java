/*
 * Models a curved mirror: a circular arc through both ends of a chord of half-length fLength. The
 * chord passes through the object position at right angles to fDirection. The sign of fCircRadius
 * chooses which side the arc bulges toward, and UpdateInternalState turns length and signed radius
 * into the arc's center and angle range. Setters and handle drags update these values, refresh the
 * panel, then abort, repaint and restart the canvas calculation. IsHit and GetHit test only the
 * arc.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

class CircularMirrorObject extends OpticsObject {

	protected static final double MAX_LENGTH = 10.0;

	double fLength   =  5.0;
	double fCircRadius =  5.0;

	double fCircX;
	double fCircY;

	double fBeginAngle;
	double fEndAngle;

	CircularMirrorObject()
	{
		fRadius = fLength;
		nLabRadius = (int) (10*fLength) + 3;
	}

	public void DrawContours(Graphics g, boolean bObjSelected)
	{
		g = InitDrawContours(g, bObjSelected);

	    double dLengthX =    10.0*fLength*Math.cos(fDirection+Math.PI/2.0);
		double dLengthY =  - 10.0*fLength*Math.sin(fDirection+Math.PI/2.0);

		// mirror's surface
		int nCircX = (int) (   10.0*(fCircX-fX) );
		int nCircY = (int) (   10.0*(fCircY-fY) );
		// Uses the magnitude only, since the sign has already moved the center and swapped the
		// angles.
		int nCircRadius = (int) (10.0*Math.abs(fCircRadius));
		g.drawArc(  nCircX-nCircRadius, nCircY-nCircRadius, 2*nCircRadius, 2*nCircRadius, 
		            RadiansToIntDegrees(fBeginAngle), RadiansToIntDegrees(ToAboveZeroInterval(fEndAngle-fBeginAngle)) );

		// mirror's thickness
		nCircRadius = (int)(10.0*Math.abs(fCircRadius));
		// A second arc 3 drawing units outside the surface for a positive radius, or inside for a
		// negative one, marks the back of the mirror.
		nCircRadius += (fCircRadius < 0) ? -3 : 3;
		g.drawArc(  nCircX-nCircRadius, nCircY-nCircRadius, 2*nCircRadius, 2*nCircRadius, 
		            RadiansToIntDegrees(fBeginAngle), RadiansToIntDegrees(ToAboveZeroInterval(fEndAngle-fBeginAngle)) );
		
		// Short 6-unit strokes at each end join the two arcs along the radial direction there;
		// which angle belongs to which end flips with the sign because UpdateInternalState swaps
		// them.
		if(fCircRadius > 0)
			{
			g.drawLine( (int) dLengthX, (int) dLengthY, (int) (dLengthX+6.0*Math.cos(fEndAngle)), (int) (dLengthY-6.0*Math.sin(fEndAngle)) );
			g.drawLine( (int) -dLengthX, (int) -dLengthY, (int) (-dLengthX+6.0*Math.cos(fBeginAngle)), (int) (-dLengthY-6.0*Math.sin(fBeginAngle)) );
			}
		else
			{
			g.drawLine( (int) dLengthX, (int) dLengthY, (int) (dLengthX-6.0*Math.cos(fBeginAngle)), (int) (dLengthY+6.0*Math.sin(fBeginAngle)) );
			g.drawLine( (int) -dLengthX, (int) -dLengthY, (int) (-dLengthX-6.0*Math.cos(fEndAngle)), (int) (-dLengthY+6.0*Math.sin(fEndAngle)) );
			}
	}

	public Vector GetHandlePoints()
	{
		Vector v = super.GetHandlePoints();
		v.addElement( new Point( (int) (10.0*fLength*Math.cos(fDirection+Math.PI/2.0)),
		                         (int) (-10.0*fLength*Math.sin(fDirection+Math.PI/2.0))
		                       )
		            );
		// For a negative radius d is plus the half-chord, so fCircRadius + d is minus the arc
		// height and the handle falls on the far side of the chord. Example: R -13, L 5 gives d 12
		// and a handle 1 unit against fDirection.
		double d = (fCircRadius > 0) ? -Math.sqrt( fCircRadius*fCircRadius - fLength*fLength )
                : Math.sqrt( fCircRadius*fCircRadius - fLength*fLength );
		v.addElement( new Point( (int) (-10.0*(fCircRadius + d)*Math.cos(fDirection+Math.PI)),
		                         (int) (10.0*(fCircRadius + d)*Math.sin(fDirection+Math.PI))
		                       )
		            );
		return v;
	}

	public HitObject GetHit(LightRay aRay)
	{
		// Only the arc reflects, as surface 1; unlike the lens there is no flat side.
		return new HitMirror( IntersectHitCircle( aRay, fCircX, fCircY, fCircRadius, fBeginAngle, fEndAngle, 1, false )
		                    );
	}

	public static String GetObjectName()
	{
		return "Circular Mirror";
	}

	public static String GetPanelName()
	{
		return "CircularMirrorPanel";
	}
	
	/**
	 * Shared by all mirrors and incremented on every call.
	 */
	static int nObjectNo = 1;
	public String GetUniqueName()
	{
		return ( "Circular Mirror " + (nObjectNo++) );
	}

	public void HandlePointMove(int nHitPoint, Point pt)
	{
		super.HandlePointMove(nHitPoint, pt);// let base class do its thing first (generic handling of handle & center)
		if( nHitPoint == 1 )
			{
			double dDirection = GetPointDirection(pt);
			double dLength = GetPointLength(pt);
			if( dLength >  MAX_LENGTH )
				dLength = MAX_LENGTH;
			SetDirection( ToPiInterval(dDirection-Math.PI/2.0), true);
			SetLength( dLength, true);
			}
		if( nHitPoint == 2 )
			{
			double dRadius;
			if( GetPointLength(pt) > fLength )
				dRadius = fLength;// "grow" circle with mirror
			else
				{
				// radius of the circle through the handle point and both ends of the mirror
				double px = GetPointX(pt);
				double py = GetPointY(pt);
				double x,y,x1,x2,y1,y2,t;
				x1 = fLength*Math.sin(fDirection);
				y1 = fLength*Math.cos(fDirection);
				x2 = -fLength*Math.sin(fDirection);
				y2 = -fLength*Math.cos(fDirection);
				// Same three-point circle as in the lens, giving an unsigned radius; the sign is
				// applied just after.
				t = 0.5*( ((y2-y1)*(y1-py) - (x2-x1)*(px-x1)) / ((py-y2)*(px-x1) - (x2-px)*(y1-py)) );
				x = (x2-px)/2.0 + t*(py-y2);
				y = (y2-py)/2.0 + t*(x2-px);
				dRadius = Math.sqrt( x*x + y*y );
				}
			if( Math.abs( GetPointAngle(pt) ) > Math.PI/2)// pointing to outside area?
				dRadius = -dRadius;
			SetRadius(dRadius, true);
			}
	}

	public double IsHit(LightRay aRay)
	{
		// Distance to the arc only, matching GetHit.
		return IntersectCircle( aRay, fCircX, fCircY, fCircRadius, fBeginAngle, fEndAngle, 1 );
	}
	
	public void SetLength(double dLength, boolean bSetOnPanel)
	{
		theLabCanvas.AbortCalculation();
		
		// perform user interface smarts here
		if( fCircRadius == fLength )// increase circle radius with mirror only if it already
	    	fCircRadius = dLength;// equals the old Length
		else
		if( fCircRadius == -fLength )
			fCircRadius = -dLength;
	    fLength = dLength;
	    // Keeps |fCircRadius| >= fLength without changing its sign, and a zero radius becomes
	    // -fLength. Example: L 5, R -5 with a new length 7 gives R -7.
	    if( fLength > Math.abs(fCircRadius) )
	    	fCircRadius = (fCircRadius > 0) ? fLength : -fLength;
	    fRadius = fLength;
	    nLabRadius = (int) (10*fLength) + 3;
	    if(bSetOnPanel) if( thePanel != null )
	    	{((CircularMirrorPanel) thePanel).SetLength(fLength);
	    	((CircularMirrorPanel) thePanel).SetRadius(fCircRadius);}
	    
	    UpdateInternalState();

	    theLabCanvas.repaint();
	    theLabCanvas.Recalculate();
	}

	public void SetPanel(OpticsObjPanel objPanel)
	{
		super.SetPanel(objPanel);
		if( thePanel != null )
			{((CircularMirrorPanel) thePanel).SetLength(fLength);
	    	((CircularMirrorPanel) thePanel).SetRadius(fCircRadius);}
    }
	
	public void SetRadius(double dRadius, boolean bSetOnPanel)
	{
		theLabCanvas.AbortCalculation();
		
		// perform user interface smarts here
	    fCircRadius = (Math.abs(dRadius) > fLength) ? dRadius : (dRadius > 0) ? fLength : -fLength;
	    if(bSetOnPanel) if( thePanel != null )
	    	((CircularMirrorPanel) thePanel).SetRadius(fCircRadius);
	    
	    UpdateInternalState();

	    theLabCanvas.repaint();
	    theLabCanvas.Recalculate();
	}

	protected void UpdateInternalState()
	{
		// A negative radius negates the half-chord, which moves the center forward along
		// fDirection. Example: fDirection 0, L 5, R -13 gives center (fX+12, fY). Begin and end
		// are then swapped to atan2(5,-12) ≈ 2.75 and atan2(-5,-12) + 2π ≈ 3.53, a 0.79-radian
		// arc.
		double dHalfChord = Math.sqrt( fCircRadius*fCircRadius - fLength*fLength );
		if(fCircRadius < 0)
	    	dHalfChord = -dHalfChord;
	    fCircX = fX - dHalfChord*Math.cos(fDirection);
	    fCircY = fY + dHalfChord*Math.sin(fDirection);
	    fBeginAngle =   Math.atan2( dHalfChord*Math.sin(fDirection) - fLength*Math.cos(fDirection),
	                                dHalfChord*Math.cos(fDirection) + fLength*Math.sin(fDirection) );
	    fEndAngle =   Math.atan2( dHalfChord*Math.sin(fDirection) + fLength*Math.cos(fDirection),
	                              dHalfChord*Math.cos(fDirection) - fLength*Math.sin(fDirection) );
	    if(fCircRadius < 0)
	    	{double d = fBeginAngle;
	    	fBeginAngle = fEndAngle;
	    	fEndAngle = d;}
	    // This final wrap keeps end above begin, so the sweep given to drawArc and the hit tests
	    // is positive.
	    if( fEndAngle < fBeginAngle )
	    	fEndAngle += 2*Math.PI;
	}
}
