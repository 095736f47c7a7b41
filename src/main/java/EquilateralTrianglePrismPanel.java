/*
 * Edits the prism's half-side length, sending parsed values in 0..MAX_LENGTH to SetLength with
 * false.
 */
import java.awt.TextField;
import java.awt.event.TextEvent;

class EquilateralTrianglePrismPanel extends GlassPanel
{
	/**
	 * Field initializers run after the superclass constructor, so GetMyPanel can already be called
	 * here.
	 */
	TextField tfLength = CreateLabelTextFieldPanel( "Length:", GetMyPanel() );

	public void SetLength(double dLength)
	{
		tfLength.setText( String.valueOf(dLength) );
	}

	public void textValueChanged(TextEvent e)
	{
		Object source = e.getSource();
		Double d;
		if( source == tfLength && theObject != null )
		{
			d = GetValue( tfLength, 0.,
			                        EquilateralTrianglePrismObject.MAX_LENGTH );
			if(d != null)
				((EquilateralTrianglePrismObject)theObject).SetLength(d.doubleValue(), false);
		}
		super.textValueChanged(e);// let base class check basic geometry params for validity
	}
}
