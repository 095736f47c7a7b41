import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

// Klass som beskriver ett parallellt ljus.
class ParallellLightSourceObject extends LightSourceObject {
	/**
	 * Cap for the length: the handle drag and the panel field both stop at this value. Drawing and
	 * handles scale fLength by it, so 1.0 spans 10 pixels on each side of the centre.
	 */
	protected static final double MAX_LENGTH = 10.0;
	double fLength = 1.0;
	static int nObjectNo = 1;

	ParallellLightSourceObject() {
		// Same value SetLength gives the default length: 10 * 1.0 + 10 = 20.
		nLabRadius = 20;
	}

	// Rita konturer, i standard koordinatsystemet.
	public void DrawContours(Graphics g2, boolean bSelected) {
		Graphics g = InitDrawContours(g2, bSelected);
		double l1x, l1y, dx, dy, fL = MAX_LENGTH * fLength;

		// (l1x, l1y) is the half-length of the beam, at right angles to fDirection. (dx, dy) is a
		// 5-pixel step along fDirection, so the four lines are offset by 0, +5, -5 and -10.
		l1x = -fL * Math.sin(fDirection);
		l1y = -fL * Math.cos(fDirection);
		dx = 5.0 * Math.cos(fDirection);
		dy = -5.0 * Math.sin(fDirection);
		g.drawLine((int) l1x, (int) l1y, (int) (-l1x), (int) (-l1y));
		g.drawLine((int) (l1x + dx), (int) (l1y + dy), (int) (-l1x + dx), (int) (-l1y + dy));
		g.drawLine((int) (l1x - dx), (int) (l1y - dy), (int) (-l1x - dx), (int) (-l1y - dy));
		g.drawLine((int) (l1x - 2.0 * dx), (int) (l1y - 2.0 * dy), (int) (-l1x - 2.0 * dx), (int) (-l1y - 2.0 * dy));
		g.drawArc((int) l1x - 10, (int) l1y - 10, 20, 20, RadiansToIntDegrees(fDirection), 180);
		g.drawArc((int) l1x - 5, (int) l1y - 5, 10, 10, RadiansToIntDegrees(fDirection), 180);
		g.drawArc((int) (-l1x) - 10, (int) (-l1y) - 10, 20, 20, 180 + RadiansToIntDegrees(fDirection), 180);
		g.drawArc((int) (-l1x) - 5, (int) (-l1y) - 5, 10, 10, 180 + RadiansToIntDegrees(fDirection), 180);		
	}

	// Hämta handtagspunkterna; den extra punkten styr riktning och längd.
	public Vector GetHandlePoints( ) {
		Vector v = super.GetHandlePoints();
		// This is the same point as (l1x, l1y) in DrawContours, one end of the beam.
		v.addElement(new Point((int) (fLength * MAX_LENGTH * Math.cos(Math.PI / 2 + fDirection)),
							   (int) (-fLength * MAX_LENGTH * Math.sin(Math.PI / 2 + fDirection))));
		return v;
	}

	// Hämta namnet på klassen. (Static-method.)
	public static String GetObjectName() {
		return "Parallell Light Source";
	}

	// Hämta namnet på panelen. (Static-method.)
	public static String GetPanelName() {
		return "ParallellLightSourcePanel";
	}

	// Hämta de ljusstrålar som utgår ifrån detta objekt.
	public void GetRays(Vector v) {
		for (int i = 0; i < nRays; i++) {
			double x, fDist = 0.0;
			if (nRays > 1) {
				// Rays are evenly spaced from -fLength to +fLength. For example, 3 rays with
				// length 1 start at -1, 0 and 1. A single ray starts at the centre, which avoids
				// dividing by zero.
				fDist = -fLength + (fLength * 2) * i / (nRays - 1);
			}
			x = fX + fDist * Math.sin(fDirection);
			double y = fY + fDist * Math.cos(fDirection);
			// A negative wavelength carries the number of colours. TraceRay splits such a ray when
			// it hits glass.
			v.addElement(new LightRay(x, y, Math.cos(fDirection), -Math.sin(fDirection),
									  (bMonochrome ? fWaveLength : -nColorRays)));
		}
	}

	// Den returnerar ett unikt namn för objektet.
	public String GetUniqueName() {
		// The counter is shared by every instance and grows on each call, so each call uses up a
		// number.
		return "Parallell Source " + nObjectNo++;
	}
	
	// Metod som anropas då användaren rör på en handle.
	public void HandlePointMove(int n, Point p) {
		super.HandlePointMove(n, p);
		if (n == 1) {
			double fNewDirection = GetPointDirection(p), fNewLength = GetPointLength(p);

			if (fNewLength > MAX_LENGTH) {
				fNewLength = MAX_LENGTH;
			}
			// The handle sits at fDirection + Pi/2, so a quarter turn is subtracted to get the
			// beam direction back.
			SetDirection(ToPiInterval(fNewDirection - Math.PI / 2), true);
			SetLength(fNewLength, true);
		}
	}

	// Svara om objektet är en ljuskälla.
	public boolean IsSource() {
		return true;
	}

	// Sätt ett nytt värde på längden.
	public void SetLength(double fLength, boolean bSetOnPanel) {
		// Abort before changing the field so a running calculation never sees the new length
		// halfway through.
		theLabCanvas.AbortCalculation();
		this.fLength = fLength;
		nLabRadius = (int) (MAX_LENGTH * this.fLength) + 10;
		// Callers pass false when the change comes from the panel, so the field being typed in is
		// not rewritten.
		if (bSetOnPanel && thePanel != null) {
			((ParallellLightSourcePanel) thePanel).SetLength(this.fLength);
		}
		theLabCanvas.repaint();
		theLabCanvas.Recalculate();
	}

	// Metod för att tilldela ett ParallellLightSourcePanel.
	// Metoden ersätter sin motsvarighet i OpticObj.
	public void SetPanel(OpticsObjPanel thePanel) {
		// The panel must be a ParallellLightSourcePanel, or the cast throws.
		super.SetPanel(thePanel);
		if (this.thePanel != null) {
			((ParallellLightSourcePanel) this.thePanel).SetLength(fLength);
		}
	}
}
