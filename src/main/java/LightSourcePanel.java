/*
 * Edits a light source's settings: a Monochrome checkbox, a ray count field, and a card panel
 * showing the wave length field when the checkbox is on and the color ray field when it is off.
 * The cards are named "true" and "false", so ShowMonoOrCol picks one with the checkbox state as a
 * string. Edits are checked with GetValue and forwarded to the LightSourceObject with bPanel
 * false, so the object does not write the value back into the field being typed in; a null result
 * leaves the object unchanged.
 */
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;

class LightSourcePanel extends OpticsObjPanel {
  TextField tfRays, tfWaveLength, tfColorRays;
  Checkbox cbMonochrome;
  Panel panelMonoCol;
  CardLayout clMonoCol;
  
  LightSourcePanel() {
    super();
    
    Panel p = GetMyPanel();
    
    cbMonochrome = CreateCheckboxPanel("Monochrome", p);
    p.add(panelMonoCol = new Panel(clMonoCol = new CardLayout()));
    tfColorRays = CreateLabelTextFieldPanelWithName("Color rays:", panelMonoCol, "false");
    tfWaveLength = CreateLabelTextFieldPanelWithName("WaveLength:", panelMonoCol, "true");
    
    tfRays = CreateLabelTextFieldPanel("Rays:", p);
  }
  
  public void SetColorRays(int n) { tfColorRays.setText(String.valueOf(n)); }
  
  public void SetMonochrome(boolean b) {
    cbMonochrome.setState(b);
    ShowMonoOrCol();
  }
  
  public void SetRays(int n) { tfRays.setText(String.valueOf(n)); }
  public void SetWaveLength(float f) { tfWaveLength.setText(String.valueOf(f)); }
  
  public void ShowMonoOrCol() { clMonoCol.show(panelMonoCol, String.valueOf(cbMonochrome.getState())); }
  
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == cbMonochrome) {
      ShowMonoOrCol();
      ((LightSourceObject)theObject).SetMonochrome(cbMonochrome.getState(), false);
    }
    // The base handler still receives the event after the monochrome change.
    super.itemStateChanged(e);
  }
  
  public void textValueChanged(TextEvent e) {
    Object theSource = e.getSource();

    if (theSource == tfRays && theObject != null) {
      // Ray and color ray counts are accepted from 1 to 500, wave lengths from 400.0 to 750.0, the
      // same bounds LightRay clamps to.
      Integer i = GetValue(tfRays, 1, 500);
      if (i != null)
        ((LightSourceObject)theObject).SetRays(i.intValue(), false);
    }
    
    if (theSource == tfColorRays && theObject != null) {
      Integer i = GetValue(tfColorRays, 1, 500);
      if (i != null)
        ((LightSourceObject)theObject).SetColorRays(i.intValue(), false);
    }
    
    if (theSource == tfWaveLength && theObject != null) {
      Double d = GetValue(tfWaveLength, 400.0, 750.0);
      if (d != null)
        ((LightSourceObject)theObject).SetWaveLength((float)d.doubleValue(), false);
    }
    super.textValueChanged(e);
  }
}
