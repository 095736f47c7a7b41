import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

// Klass som beskriver ett plant spegelobjekt.
class PlaneMirrorObject extends OpticsObject {
	protected static final double MAX_LENGTH = 10.0;
	double fLength = 5.0;
	static int nObjectNo = 1;

	PlaneMirrorObject() {
		// TraceRay uses fRadius as a bounding circle. The mirror reaches fLength on each side of
		// its centre, so a radius of fLength covers it.
		fRadius = fLength;
		// With the default length: 10 * 5.0 = 50 pixels.
		nLabRadius = (int) (MAX_LENGTH * fLength);
	}

	// Rita konturer, i standard koordinatsystemet.
	public void DrawContours(Graphics g2, boolean bSelected) {
		Graphics g = InitDrawContours(g2, bSelected);
		double l1x, l1y, dx, dy, fL = MAX_LENGTH * fLength;

		// (l1x, l1y) runs along the mirror. (dx, dy) is a 6-pixel step along fDirection, used for
		// the backing line at half the step and the two end ticks.
		l1x = fL * Math.cos(Math.PI / 2 + fDirection);
		l1y = -fL * Math.sin(Math.PI / 2 + fDirection);
		dx = 6.0 * Math.cos(fDirection);
		dy = -6.0 * Math.sin(fDirection);
			
		g.drawLine((int) l1x, (int) l1y, (int) (-l1x), (int) (-l1y));
		g.drawLine((int) (0.5 * dx + l1x), (int) (0.5 * dy + l1y), (int) (0.5 * dx - l1x), (int) (0.5 * dy - l1y));
		g.drawLine((int) (l1x), (int) l1y, (int) (dx + l1x), (int) (dy + l1y));
		g.drawLine((int) (-l1x), (int) (-l1y), (int) (dx - l1x), (int) (dy - l1y));
	}

	// Hämta handtagspunkterna; den extra punkten styr riktning och längd.
	public Vector GetHandlePoints( ) {
		Vector v = super.GetHandlePoints();

		// This is the same point as (l1x, l1y) in DrawContours, one end of the mirror.
		v.addElement(new Point((int) (fLength * MAX_LENGTH * Math.cos(Math.PI / 2 + fDirection)),
							   (int) (-fLength * MAX_LENGTH * Math.sin(Math.PI / 2 + fDirection))));

		return v;
	}

	// Returnera träffinformationen för strålen mot objektet.
	// (Konkret returvärde: HitMirror.)
	public HitObject GetHit(LightRay theRay) {
		// Must describe the same line as IsHit, with the same end point and direction, or the hit
		// found would not match the distance.
		return new HitMirror(IntersectHitLine(theRay, fX + fLength * Math.cos(Math.PI / 2 + fDirection),
									  fY - fLength * Math.sin(Math.PI / 2 + fDirection),
									  -Math.cos(Math.PI / 2 + fDirection),
									  Math.sin(Math.PI / 2 + fDirection), 1, Math.PI - fDirection));
	}

	// Hämta namnet på klassen. (Static-method.)
	public static String GetObjectName() {
		return "Plane Mirror";
	}

	// Hämta namnet på panelen. (Static-method.)
	public static String GetPanelName() {
		return "PlaneMirrorPanel";
	}

	// Den returnerar ett unikt namn för objektet.
	public String GetUniqueName() {
		return "Plane Mirror " + nObjectNo++;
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
			// mirror's direction back.
			SetDirection(ToPiInterval(fNewDirection - Math.PI / 2), true);
			SetLength(fNewLength, true);
		}
	}

	// Denna metod används för att beräkna huruvida en stråle träffar objektet
	// eller inte. Om strålen träffar objektet returneras avståndet till träffen.
	// Om strålen inte träffar returneras Double.MAX_VALUE.
	public double IsHit(LightRay theRay) {
		return IntersectLine(theRay, fX + fLength * Math.cos(Math.PI / 2 + fDirection),
								 fY - fLength * Math.sin(Math.PI / 2 + fDirection),
								 -Math.cos(Math.PI / 2 + fDirection),
								 Math.sin(Math.PI / 2 + fDirection), fLength, 1);
	}

	// Sätt ett nytt värde på längden.
	public void SetLength(double fLength, boolean bSetOnPanel) {
		// Abort before changing the fields so a running calculation never sees the new length
		// halfway through.
		theLabCanvas.AbortCalculation();
		this.fLength = fLength;
		// The bounding radius follows the length, or TraceRay would skip rays that hit the ends.
		fRadius = this.fLength;
		nLabRadius = (int) (MAX_LENGTH * this.fLength);
		if (bSetOnPanel && thePanel != null) {
			((PlaneMirrorPanel) thePanel).SetLength(this.fLength);
		}
		theLabCanvas.repaint();
		theLabCanvas.Recalculate();
	}

	// Metod för att tilldela ett PlaneMirrorPanel.
	// Metoden ersätter sin motsvarighet i OpticObj.
	public void SetPanel(OpticsObjPanel thePanel) {
		super.SetPanel(thePanel);
		if (this.thePanel != null) {
			((PlaneMirrorPanel) this.thePanel).SetLength(fLength);
		}
	}
}
