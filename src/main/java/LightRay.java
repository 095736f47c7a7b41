/*
 * Holds one ray for tracing and drawing: its coordinates pX, pY, vX, vY, bounce count, last object
 * and surface hit, the two electric field components, intensity and wave length. The field
 * constructor sets intensity to the mean of the squared field components, capped at 1: fields 0.6
 * and 0.8 give (0.36 + 0.64) / 2 = 0.5. GetColor turns wave length and intensity into a drawing
 * color.
 */
import java.awt.Color;

class LightRay {
  public double pX, pY, vX, vY;
  public int nBounces;
  public Object lastHitObject;
  public int lastHitSurface;
  public float fEfieldParallell, fEfieldPerpendicular, fIntensity, fWaveLength;

  /**
   * A fresh ray: full intensity, both field components 1, no bounces and no object hit.
   */
  LightRay(double x, double y, double dx, double dy, float fWaveLength) {
    pX = x;
    pY = y;
    vX = dx;
    vY = dy;
    lastHitObject = null;
    fEfieldParallell = fEfieldPerpendicular = fIntensity = 1;
    this.fWaveLength = fWaveLength;
  }
  
  LightRay(double x, double y, double dx, double dy, int nBounces, Object lastHitObject, int lastHitSurface, float ePar, float ePerp, float fWaveLength) {
    pX = x;
    pY = y;
    vX = dx;
    vY = dy;
    this.nBounces = nBounces;
    this.lastHitObject = lastHitObject;
    this.lastHitSurface = lastHitSurface;
    fEfieldParallell = ePar;
    fEfieldPerpendicular = ePerp;
    fIntensity = (fEfieldParallell * fEfieldParallell + fEfieldPerpendicular * fEfieldPerpendicular) / 2;
    if (fIntensity > 1) fIntensity = 1;
    this.fWaveLength = fWaveLength;
  }
  
  Color GetColor() {
    // A wave length of zero or less gives grey at the ray's intensity.
    if (fWaveLength <= 0)
      return new Color(fIntensity, fIntensity, fIntensity);
    
    // clip the wave length value
    float fOrigWV = fWaveLength;
    if (fOrigWV <= MIN_WAVE_LENGTH) fOrigWV = MIN_WAVE_LENGTH;
    if (fOrigWV >= MAX_WAVE_LENGTH) fOrigWV = MAX_WAVE_LENGTH;
    
    // interpolate
    float fOffset = InterP(wavevals, fOrigWV);
    return new Color(InterP(redvals, fOffset) * fIntensity / 255, 
                     InterP(greenvals, fOffset) * fIntensity / 255, 
                     InterP(bluevals, fOffset) * fIntensity / 255);
  }
  
  /**
   * Linear interpolation in rows of {key, value} sorted by key: it finds the first row from index
   * 1 whose key is not below offset and blends it with the row before; offset must not exceed the
   * last key, or the search runs past the end.
   */
  float InterP (float[][] table, float offset) {
    int i = 1;
    while (table[i][0] < offset) i++;
      return table[i-1][1] + (table[i][1] - table[i-1][1]) * (offset - table[i-1][0]) / (table[i][0] - table[i-1][0]);
  }

  /**
   * Bounds GetColor clamps to; LightSourcePanel accepts the same range.
   */
  public static final float MIN_WAVE_LENGTH = 400, MAX_WAVE_LENGTH = 750;
  
  static final float[][] redvals = {
  		{0, 255}, {345, 255}, {400, 235}, {435, 215}, {475, 155}, {500, 105}, {515, 30}, 
  		{530, 0},
  		{985, 0}, {990, 30}, {1015, 90}, {1050, 130}, {1120, 185}
  	};
  static final float[][] greenvals = {
  		{0, 0}, {25, 0}, {35, 60}, {80, 120}, {130, 160}, {180, 190}, {230, 215}, 
  		{315, 255}, {685, 255}, {750, 230}, {820, 190}, {880, 155}, {930, 100}, {985, 25}, {990, 0}, 
  		{1185, 0}, {1190, 25}, {1100, 0}, {1120, 0}
  	};
  static final float[][] bluevals = {
  		{0, 0}, {350, 0}, {410, 25}, {450, 25}, 
  		{500, 0}, {515, 0}, {520, 70}, {560, 170}, {600, 230}, {685, 255}, 
  		{990, 255}, {1045, 230}, {1120, 195}
  	};
  static final float[][] wavevals = {
  	{400, 1120}, {450, 1050}, {490, 700}, {575, 430}, {595, 250}, 
  	{620, 50}, {750, 0}
  	};
}
