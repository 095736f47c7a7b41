/**
 * Base for light-source optics objects, with a 20 pixel circle, IsSource true and defaults of 5
 * rays, 15 color rays, wave length 600 and monochrome off. Each setter aborts the running
 * calculation, stores the value, copies it into the attached LightSourcePanel only when bPanel is
 * true, then repaints and recalculates; the panel itself passes false, since its field already
 * holds the value. SetPanel fills a newly attached panel with all four settings.
 */
abstract class LightSourceObject extends OpticsObject {
  boolean bMonochrome = false;
  float fWaveLength = 600;
  int nRays = 5;
  int nColorRays = 15;
  
  LightSourceObject() {
    nLabRadius = 20;
  }
  
  public boolean IsSource() { return true; }
  
  public void SetColorRays(int n, boolean bPanel) {
    theLabCanvas.AbortCalculation();
    
    nColorRays = n;
    if (bPanel && thePanel != null)
     ((LightSourcePanel)thePanel).SetColorRays(nColorRays);
    theLabCanvas.repaint();
    theLabCanvas.Recalculate();
  }
  
  public void SetMonochrome(boolean b, boolean bPanel) {
    theLabCanvas.AbortCalculation();
    
    bMonochrome = b;
    if (bPanel && thePanel != null)
     ((LightSourcePanel)thePanel).SetMonochrome(bMonochrome);
    theLabCanvas.repaint();
    theLabCanvas.Recalculate();
  }
  
  public void SetPanel(OpticsObjPanel p) {
    super.SetPanel(p);
      if (thePanel != null) {
        ((LightSourcePanel)thePanel).SetWaveLength(fWaveLength);
        ((LightSourcePanel)thePanel).SetRays(nRays);
        ((LightSourcePanel)thePanel).SetColorRays(nColorRays);
        ((LightSourcePanel)thePanel).SetMonochrome(bMonochrome);
      }
  }
  
  public void SetRays(int n, boolean bPanel) {
    theLabCanvas.AbortCalculation();
    
    nRays = n;
    if (bPanel && thePanel != null)
      ((LightSourcePanel)thePanel).SetRays(nRays);
    theLabCanvas.repaint();
    theLabCanvas.Recalculate();
  }
  
  public void SetWaveLength(float f, boolean bPanel) {
    theLabCanvas.AbortCalculation();
    
    fWaveLength = f;
    if (bPanel && thePanel != null)
      ((LightSourcePanel)thePanel).SetWaveLength(fWaveLength);
    theLabCanvas.repaint();
    theLabCanvas.Recalculate();
  }
}
