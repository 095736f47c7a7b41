/*
 * Edits a general lens's length, width and two arc radii through text fields, and leaves the
 * refraction fields to GlassPanel. Each valid edit is passed to the lens with false, so the lens
 * does not rewrite the panel. The lens fills these fields through SetLength, SetWidth and
 * SetRadius.
 */
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;

//
// Panel for a lens made from two arcs.
//
class GeneralLensPanel extends GlassPanel
{

TextField
  tfLength,
  tfWidth,
  tfRadius[]
  = new TextField[2];

GeneralLensPanel()
{
  Panel panel = GetMyPanel();
  tfLength = CreateLabelTextFieldPanel ("Length:", panel);
  tfWidth = CreateLabelTextFieldPanel ("Width:", panel);
  for (int i=0; i<2; ++i)
    tfRadius[i] = CreateLabelTextFieldPanel (
      "Radius " + (i == 0 ? 1 : 2) + ":", panel);
}

public void SetLength ( double v )
{
  tfLength.setText (String.valueOf(v));
}

public void SetRadius ( double v, int i )
{
  tfRadius[i].setText (String.valueOf(v));
}

public void SetWidth ( double v )
{
  tfWidth.setText (String.valueOf(v));
}

@Override public void textValueChanged ( TextEvent e )
{
  Object source = e.getSource();

  if (source == tfLength)
    if (theObject != null)
    {
      // Only a non-null value within 0..MAX_LENGTH is applied; the lens may still raise radii to
      // match.
      Double val = GetValue (tfLength, 0, GeneralLensObject.MAX_LENGTH);
      if (val != null)
        ((GeneralLensObject)theObject).SetLength (val, false);
    }

  if (source == tfWidth)
    if (theObject != null)
    {
      Double val = GetValue (tfWidth, 0, GeneralLensObject.MAX_WIDTH);
      if (val != null)
        ((GeneralLensObject)theObject).SetWidth (val, false);
    }

  for (int i=0; i<2; ++i)
    if (source == tfRadius[i])
      if (theObject != null)
      {
        // The sign selects convex or concave; the lens then raises magnitudes below the length to
        // ±length.
        Double val = GetValue (tfRadius[i], -1000.0, 1000.0);
        if (val != null)
          ((GeneralLensObject)theObject).SetRadius (val, i, false);
      }

  // Passed on so that the refraction index fields are handled too.
  super.textValueChanged (e);
}

}
