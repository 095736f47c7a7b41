/*
 * Edits a circular mirror's half-length and signed radius. It shows values pushed by the object
 * and sends parsed edits back through SetLength and SetRadius with false.
 */
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;

class CircularMirrorPanel extends OpticsObjPanel
{
	TextField tfLength;
	TextField tfRadius;

	CircularMirrorPanel()
	{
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
		// Length is limited to 0..MAX_LENGTH; a null from GetValue leaves the object untouched.
		if(source == tfLength && theObject != null)
		{
			d=GetValue(tfLength, 0., CircularMirrorObject.MAX_LENGTH);
			if(d != null)
				((CircularMirrorObject)theObject).SetLength(d.doubleValue(), false);
		}
		if(source == tfRadius && theObject != null)
		{
			// Radius may be negative (-1000..1000) because its sign picks the side the mirror
			// curves toward; the object still snaps small magnitudes to ±length.
			d=GetValue(tfRadius, -1000., 1000.);
			if(d != null)
				((CircularMirrorObject)theObject).SetRadius(d.doubleValue(), false);
		}
		super.textValueChanged(e);// let base class check basic geometry params for validity
	}
}
