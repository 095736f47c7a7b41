import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

// Klass som beskriver en punktkälla.
class PointLightSourceObject extends LightSourceObject {
	/**
	 * Half of the beam's spread, in radians. Rays leave between fDirection - fWidth and fDirection
	 * + fWidth.
	 */
	double fWidth = 0.08726646259971647;
	static int nObjectNo = 1;

	PointLightSourceObject() {
		nLabRadius = 20;
	}

	// Rita konturer, i standard koordinatsystemet.
	public void DrawContours(Graphics g2, boolean bSelected) {
		Graphics g = InitDrawContours(g2, bSelected);
		// The outer arc leaves a gap the size of the beam's opening, centred on fDirection.
		g.drawArc(-20, -20, 40, 40, RadiansToIntDegrees(fDirection + fWidth),
				  360 - RadiansToIntDegrees(2 * fWidth));
		g.drawOval(-10, -10, 20, 20);
		g.drawLine(-3, -3, 3, 3);
		g.drawLine(3, -3, -3, 3);
	}

	// Hämta handtagspunkterna för riktning och bredd.
	public Vector GetHandlePoints( ) {
		Vector v = super.GetHandlePoints();
		// Handle 1 sits on the direction at radius 10. Handle 2 sits on the beam's edge at radius
		// 20.
		v.addElement(new Point((int) (10 * Math.cos(fDirection)),
							   (int) (-10 * Math.sin(fDirection))));
		v.addElement(new Point((int) (20 * Math.cos(fDirection + fWidth)),
							   (int) (-20 * Math.sin(fDirection + fWidth))));
		return v;
	}

	// Hämta namnet på klassen. (Static-method.)
	public static String GetObjectName() {
		return "Point Light Source";
	}

	// Hämta namnet på panelen. (Static-method.)
	public static String GetPanelName() {
		return "PointLightSourcePanel";
	}

	// Hämta av de ljusstrålar som utgår ifrån detta objekt.
	public void GetRays(Vector v) {
		for (int i = 0; i < nRays; i++) {
			// For example, 3 rays point at -fWidth, 0 and +fWidth from fDirection. A single ray
			// points straight along fDirection.
			double theta = fDirection + (nRays > 1 ? 2 * fWidth * i / (nRays - 1) - fWidth : 0.0);

			v.addElement(new LightRay(fX, fY, Math.cos(theta), -Math.sin(theta),
									  (bMonochrome ? fWaveLength : -nColorRays)));

		}
	}

	// Den returnerar ett unikt namn för objektet.
	public String GetUniqueName() {
		return "Point Source " + nObjectNo++;
	}

	// Metod som anropas då användaren rör på en handle.
	public void HandlePointMove(int n, Point p) {
		super.HandlePointMove(n, p);
		if (n == 1) {
			SetDirection(GetPointDirection(p), true);
		}
		if (n == 2) {
			// abs keeps the width non-negative whichever side of the direction the handle is
			// dragged to.
			SetWidth(Math.abs(GetPointAngle(p)), true);
		}
	}

	// Svara om objektet är en ljuskälla.
	public boolean IsSource() {
		return true;
	}

	// Metod för att tilldela ett PointLightSourcePanel.
	// Metoden ersätter sin motsvarighet i OpticObj.
	public void SetPanel(OpticsObjPanel thePanel) {
		super.SetPanel(thePanel);
		if (this.thePanel != null) {
			((PointLightSourcePanel) this.thePanel).SetWidth(fWidth);
		}
	}

	// Sätt ett nytt värde på bredden.
	public void SetWidth(double fWidth, boolean bSetOnPanel) {
		theLabCanvas.AbortCalculation();
		this.fWidth = fWidth;
		if (bSetOnPanel && thePanel != null) {
			((PointLightSourcePanel) thePanel).SetWidth(this.fWidth);
		}
		theLabCanvas.repaint();
		theLabCanvas.Recalculate();
	}
}
