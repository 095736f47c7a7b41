/*
 * Adds a material choice and two refraction index fields to an object panel. Choice entries after
 * "-" map one to one, by index minus one, onto rows of GlassObject's fixed constant table, and "-"
 * stands for material -1, user defined. Typing indices switches the object to user defined, while
 * picking an entry switches back to a fixed material.
 */
import java.awt.Choice;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;

//
// Base panel for an object with refraction index
// (i.e. non-mirror material).
//
class GlassPanel extends OpticsObjPanel
{

TextField
  tfRefractionIndex[]
  = new TextField[2];
Choice
  chMaterial;

GlassPanel()
{
  Panel panel = GetMyPanel();
  chMaterial = CreateChoicePanel (panel);
  chMaterial.add ("-");
  chMaterial.add ("Crown glass");
  chMaterial.add ("Dense flint glass");
  chMaterial.add ("Light flint glass");
  chMaterial.add ("Crystal quartz");
  chMaterial.add ("Borosilicate crown glass");
  chMaterial.add ("Acrylic plastic");
  chMaterial.add ("Vitreous quartz");
  tfRefractionIndex[0] = CreateLabelTextFieldPanel ("n (400 nm):", panel);
  tfRefractionIndex[1] = CreateLabelTextFieldPanel ("n (600 nm):", panel);
}

public void SetMaterial ( int v )
{
  // Material -1 selects entry 0, "-"; material k selects entry k+1.
  chMaterial.select (v + 1);
}

public void SetRefractionIndex ( double fRefractionIndex[] )
{
  tfRefractionIndex[0].setText (String.valueOf(fRefractionIndex[0]));
  tfRefractionIndex[1].setText (String.valueOf(fRefractionIndex[1]));
}

@Override public void itemStateChanged ( ItemEvent e )
{
  if (e.getSource() == chMaterial)
  {
    // Subtracting one turns entry 0 into -1, user defined, and entries 1 to 7 into table rows 0 to
    // 6.
    int n = chMaterial.getSelectedIndex() - 1;
    ((GlassObject)theObject).SetMaterial (n, false);
  }
}

@Override public void textValueChanged ( TextEvent e )
{
  Object source = e.getSource();

  if
  (source == tfRefractionIndex[0] ||
   source == tfRefractionIndex[1]
  )
    if (theObject != null)
    {
      // Both fields are read whichever one changed, because the object takes the two indices as a
      // pair; nothing is applied unless both are valid within 1..10.
      Double v1 = GetValue (tfRefractionIndex[0], 1.0, 10.0);
      Double v2 = GetValue (tfRefractionIndex[1], 1.0, 10.0);
      if (v1 != null && v2 != null)
      {
        double v[]= { v1.doubleValue(), v2.doubleValue() };
        ((GlassObject)theObject).SetRefractionIndex (v, false);
        ((GlassObject)theObject).SetMaterial (-1, false);
        // Shows "-" so the choice agrees with the user-defined material just set.
        chMaterial.select (0);
      }
    }
  super.textValueChanged (e);
}

}
