/*
 * Edits a circular lens's half-length and radius. SetLength and SetRadius show values pushed by
 * the object, and textValueChanged parses the user's edits and sends them back.
 */
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;

class CircularLensPanel extends GlassPanel
{
	TextField tfLength;
	TextField tfRadius;

	CircularLensPanel()
	{
		// Both fields are added to the panel from GetMyPanel, Length first, then Radius.
		Panel tf = GetMyPanel();

		tfLength = CreateLabelTextFieldPanel("Length:", tf);
		tfRadius = CreateLabelTextFieldPanel("Radius:", tf);
	}

	public void SetLength(double dLength)
	{
		tfLength.setText(String.valueOf(dLength));
	}

	public void SetRadius(double dRadius)
	{
		tfRadius.setText(String.valueOf(dRadius));
	}
	
	public void textValueChanged(TextEvent e)
	{
		Double d;
		Object source = e.getSource();
		if(source == tfLength && theObject != null)
		{
			// Length is limited to 0..MAX_LENGTH and radius to 0..1000. A null from GetValue
			// leaves the object unchanged, and passing false keeps the object from writing back
			// into these fields.
			d=GetValue(tfLength, 0., CircularLensObject.MAX_LENGTH);
			if(d != null)
				((CircularLensObject)theObject).SetLength(d.doubleValue(), false);
		}
		if(source == tfRadius && theObject != null)
		{
			d=GetValue(tfRadius, 0., 1000.);
			if(d != null)
				((CircularLensObject)theObject).SetRadius(d.doubleValue(), false);
		}
		super.textValueChanged(e);// let base class check basic geometry params for validity
	}
}
