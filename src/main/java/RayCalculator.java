import java.util.Vector;

// Klass som, då den startas, beräknar bildet för ett labb.
class RayCalculator extends Thread {
	LabCanvas theBoss;
	Vector raysToTrace;
	Vector theObjects;
	OpticsObject[] theObjs;		// Fast array av OpticsObject:s som skall undersökas.
	volatile boolean bFinishing, bStopped;	// Strålarna lämnas över, resp. AbortCalculation avbryter beräkningen.

	RayCalculator(LabCanvas theBoss, Vector theObjects) {
		this.theBoss = theBoss;
		this.theObjects = theObjects;
	}

	// Lägg till den brutna strålen om den uppfyller alla kriterier, med
	// den nya våglängden. Returnerar 1 om strålen bryts, annars 0.
	int AddRaySplitWavelengths(float fWavelength, double theta, double[] pT, HitGlass hit, LightRay theRay, 
							OpticsObject theObjectToWhichTheRayBelongs) {
		// Refractive index from the glass's two constants. It depends on the wavelength, which is
		// what spreads the colours apart.
		double fGlass = Math.sqrt(1 + hit.fRefractionConsts[0] / (hit.fRefractionConsts[1] - 1 / (fWavelength * fWavelength)));
		// An angle under Pi/2 is treated as entering the glass (sin divided by n). Otherwise the
		// ray is leaving it (sin multiplied by n).
		double sinNewTheta = (Math.abs(theta) < Math.PI / 2 ? Math.sin(theta) / fGlass : Math.sin(theta) * fGlass);

		// Both reflectances start at 1. They stay at 1 when |sin| > 1, which is total reflection
		// with no refracted ray.
		pT[0] = pT[1] = 1.0;
		if (Math.abs(sinNewTheta) <= 1) {
			double tOut = Math.asin(sinNewTheta), tOutN = ToZeroHalfPiInterval(tOut), tInN = ToZeroHalfPiInterval(theta);

			// Fresnel power reflectances: [0] uses tan for the parallel field and [1] uses sin for
			// the perpendicular field. Head-on both are 0/0, so ((n-1)/(n+1))^2 is used instead: n
			// = 1.5 gives 0.04.
			pT[0] = Math.pow((Math.abs(tInN + tOutN) < 0.000000001 ? (fGlass - 1) / (fGlass + 1) :
			  Math.tan(tInN - tOutN) / Math.tan(tInN + tOutN)), 2);
			pT[1] = Math.pow((Math.abs(tInN + tOutN) < 0.000000001 ? (fGlass - 1) / (fGlass + 1) :
							  Math.sin(tInN - tOutN) / Math.sin(tInN + tOutN)), 2);
			double tOutNormalAngle = (Math.abs(theta) < Math.PI / 2 ? Math.PI + hit.fNormalAngle + tOut :
									  hit.fNormalAngle - tOut);

			// pT holds power, so the fields are scaled by the square root. TraceRay gives the
			// reflected ray sqrt(pT).
			AddRayToTrace(new LightRay(hit.fX, hit.fY, Math.cos(tOutNormalAngle),
									   Math.sin(tOutNormalAngle),
									   theRay.nBounces + 1, theObjectToWhichTheRayBelongs, hit.nSurface,
									   (float) (theRay.fEfieldParallell * Math.sqrt(1 - pT[0])),
									   (float) (theRay.fEfieldPerpendicular * Math.sqrt(1 - pT[1])),
									   fWavelength));
			return 1;
		}
		return 0;
	}

	// Lägg till strålen, om den uppfyller alla kriterier, i listan.
	void AddRayToTrace(LightRay theRay) {
		// Weak rays are dropped. Together with the 25-bounce limit, this keeps the ray list
		// finite.
		if (theRay.fIntensity < 0.01) {
			return;
		}
		raysToTrace.addElement(theRay);
	}

	// Quicksort algoritmen, för att göra en array av LightRay sorterad efter dess intensitet.
	void QuickSortRays(LightRay[] r, int p, int r1) {
		if (p >= r1) {
			return;
		}
		int j, i = p;
		float fValue = r[p].fIntensity;
		LightRay rTmp;

		j = r1 + 1;
		while (true) {
			j--;
			// Stops at p at the latest, because r[p] equals fValue.
			while (r[j].fIntensity > fValue) {
				j--;
			}
			i++;
			while (fValue > r[i].fIntensity && i < r1) {
				i++;
			}
			if (j > i) {
				rTmp = r[i];
				r[i] = r[j];
				r[j] = rTmp;
			}
			else {
				break;
			}
		} // while(true)
		rTmp = r[p];
		r[p] = r[j];
		r[j] = rTmp;
		if (p + 1 < j) {
			QuickSortRays(r, p, j - 1);
		}
		if (j + 1 < r1) {
			QuickSortRays(r, j + 1, r1);
		}
	}

	// Omvandla en vinkel till intervallet [-Pi, Pi].
	double ToPiInterval(double f) {
		while (f > Math.PI) {
			f -= 2 * Math.PI;
		}
		while (f < -Math.PI) {
			f += 2 * Math.PI;
		}
		return f;
	}

	// Omvandla en vinkel till intervallet [0, Pi/2].
	double ToZeroHalfPiInterval(double f) {
		double f1 = Math.abs(f);

		if (f1 > Math.PI / 2.0) {
			f1 = Math.PI - f1;
		}

		return f1;
	}

	// Metod som avgör hur en stråle skall gå.
	void TraceRay(LightRay theRay) {
		double tNearest = Double.MAX_VALUE, t;
		int i;
		HitObject hit;
		OpticsObject theObject = null;

		for (i = 0; i < theObjs.length; i++) {
			OpticsObject theCurObj;

			// Se om strålen kan träffa objektet.
			theCurObj = theObjs[i];
			// Cheap pre-test: the cross product gives the perpendicular distance to the object's
			// centre, assuming (vX, vY) is a unit vector.
			double tx = theCurObj.fX - theRay.pX;
			double ty = theCurObj.fY - theRay.pY;
			if (Math.abs(tx * theRay.vY - ty * theRay.vX) < theCurObj.fRadius) { // Vinkelrätt avstånd till stråle < radien?
				// Se om objektet kan ligga närmare än den hittills närmaste träffen.
				if ((t = Math.sqrt(tx * tx + ty * ty) - theCurObj.fRadius) < tNearest) {
					// Se om strålen träffar objektet.
					if ((t = theCurObj.IsHit(theRay)) < Double.MAX_VALUE) {
						if (t < tNearest) {
							theObject = theCurObj;
							tNearest = t;
						}
					}
				}
			}
		}
		// Om träff, följ upp träffen.
		if (theObject != null) {
			hit = theObject.GetHit(theRay);
			// After this, vX and vY hold the ray's end point instead of its direction, so a ray
			// must be traced only once.
			if ((theRay.nBounces >= 25) || hit instanceof HitPaper) { // Om strålen studsat för många gånger eller träffat papper.
				theRay.vX = hit.fX;
				theRay.vY = hit.fY;
				return;
			}
			else if (hit instanceof HitMirror) { // Om träff skett mot spegel.
				double tOut, tOutDev, tIn;
				HitMirror hitm = (HitMirror) hit;

				tIn = Math.atan2(theRay.vY, theRay.vX);
				tOutDev = ToPiInterval(Math.PI - (hitm.fNormalAngle - tIn));
				// A deviation of Pi/2 or more means the ray hit the back of the mirror, so it
				// stops there.
				if (Math.abs(tOutDev) < Math.PI / 2) {
					tOut = hitm.fNormalAngle - tOutDev;
				}
				else {
					theRay.vX = hit.fX;
					theRay.vY = hit.fY;
					return;
				}
				// Lägg till den reflekterade strålen i listan.
				AddRayToTrace(new LightRay(hit.fX, hit.fY, Math.cos(tOut), Math.sin(tOut), 
										   theRay.nBounces + 1, theObject, hit.nSurface, theRay.fEfieldParallell, 
										   theRay.fEfieldPerpendicular, theRay.fWaveLength));
			}

			else if (hit instanceof HitGlass) { // Om träff skett mot glas.
				HitGlass hitGlass = (HitGlass) hit;
				double tIn, tOut, tOutDev=0;
				double[] pT;

				tIn = Math.atan2(theRay.vY, theRay.vX);

				tOutDev = ToPiInterval(Math.PI - (hitGlass.fNormalAngle - tIn));
				tOut = hitGlass.fNormalAngle - tOutDev;
				if (theRay.fWaveLength < 0) {
					pT = new double[2];
					int ii, nWavelength, nValidRays;

					// Negativ våglängd anger antalet färger att dela upp strålen i.
					nWavelength = (int) (-theRay.fWaveLength + 0.5);
					nValidRays = 0;

					double[] ptTmp = new double[2];

					pT[0] = pT[1] = 0;
					for (ii = 0; ii < nWavelength; ii++) {
						// Lägg till en stråle med våglängden av färgen.
						if (AddRaySplitWavelengths((nWavelength < 2 ? 575.0F : 400.0F + 350.0F * ii / (nWavelength - 1)),
												   tOutDev, ptTmp, hitGlass, theRay, theObject) == 1) {
							nValidRays++;
							pT[0] += ptTmp[0];
							pT[1] += ptTmp[1];
						}
					}
					// Average reflectance over the colours. Colours with total reflection count as
					// 1. Example: 3 colours, two with 0.04 and one with total reflection give
					// (0.08 + 1) / 3 = 0.36.
					pT[0] = (pT[0] + nWavelength - nValidRays) / nWavelength;
					pT[1] = (pT[1] + nWavelength - nValidRays) / nWavelength;
				}
				else {		// Om blir bara en stråle eller laser.
					pT = new double[2];
					AddRaySplitWavelengths(theRay.fWaveLength, tOutDev, pT, hitGlass, theRay, theObject);
				}

				// Lägg till den reflekterade strålen i listan.
				AddRayToTrace(new LightRay(hit.fX, hit.fY, Math.cos(tOut), Math.sin(tOut), 
										   theRay.nBounces + 1, theObject, hit.nSurface,
										   (float) (theRay.fEfieldParallell * Math.sqrt(pT[0])),
										   (float) (theRay.fEfieldPerpendicular * Math.sqrt(pT[1])), theRay.fWaveLength));
			}
			theRay.vX = hit.fX;
			theRay.vY = hit.fY;
		}
		else { // Ingen träff: förläng strålen till labbets kant.
			// With no hit, the ray is extended to the nearer edge of the box at +-10000.
			t = Math.min((((theRay.vX > 0 ? 10000 : -10000) - theRay.pX) / theRay.vX), 
				             (((theRay.vY > 0 ? 10000 : -10000) - theRay.pY) / theRay.vY));
			theRay.vX = theRay.pX + theRay.vX * t;
			theRay.vY = theRay.pY + theRay.vY * t;
		}
	}

	public void run() {
		int nObjs = 0;

		// Startar processen genom att generera stacken av ljusstrålar.
		raysToTrace = new Vector();
		for (int i = 0; i < theObjects.size(); i++) {	   
			OpticsObject theObject;

			if ((theObject = (OpticsObject) theObjects.elementAt(i)).IsSource()) {
				theObject.GetRays(raysToTrace);
			}
			else {
				nObjs += 1;
			}
			// Every object is reset before tracing, including sources.
			theObject.NewTrace(); // Anropas alltid.
		}
		Thread.yield();
		// Gör en array av alla objekt i labbet som inte är ljuskällor.
		theObjs = new OpticsObject[nObjs]; 
		int i = 0;
		for (int k =0; k < theObjects.size(); k++) {
			OpticsObject theObject;
			if (! (theObject = (OpticsObject) theObjects.elementAt(k)).IsSource())
				theObjs[i++] = theObject;
		}
		int k;
		// TraceRay appends new rays while this runs. Reading size() on each pass traces them too,
		// in the order they were added.
		for (k = 0; k < raysToTrace.size(); k++) { // Börjar kalkylera ljusspåren.
			TraceRay((LightRay) raysToTrace.elementAt(k));
		}

		// Meddelar alla objekt att beräkningen är klar.
		bFinishing = true;	// AbortCalculation väntar nu tills strålarna har lämnats över,
		if (bStopped)		// om den inte redan har avbrutit beräkningen.
			return;
		for (k = 0; k < theObjects.size(); k++)
			((OpticsObject)theObjects.elementAt(k)).TraceFinished();

		LightRay[] r1 = new LightRay[raysToTrace.size()];
		for (k = 0; k < raysToTrace.size(); k++) {
			r1[k] = (LightRay) raysToTrace.elementAt(k);
		}
		// Ascending, weakest ray first.
		QuickSortRays(r1, 0, r1.length - 1);
		for (k = 0; k < (r1.length - 1); k++) {
			if (r1[k].fIntensity > r1[k + 1].fIntensity) {
				System.out.println("Messup...");
			}
		}
		theBoss.CalculationFinished(r1);
	}
}
