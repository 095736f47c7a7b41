import java.awt.TextField;
import java.awt.event.TextEvent;

// Panel för ljuskälla.
class PointLightSourcePanel extends LightSourcePanel {
	TextField tfWidth = CreateLabelTextFieldPanel("Width:", GetMyPanel());
	
	// Sätt parametrar i panelen (bredden visas i grader).
	public void SetWidth(double fWidth) {
		// The object stores radians and the panel shows degrees: Pi/2 is shown as 90.
		tfWidth.setText(String.valueOf(fWidth * 180.0 / Math.PI));
	}

	// Överför ändrade värden i panelen till objektet.
	public void textValueChanged(TextEvent Event) {
		if (Event.getSource() == tfWidth) { // För Width textfield.
			Double fNum = null;
				
			if (theObject != null) {
				// Degrees from 0 to 180 are converted back to radians: 90 becomes Pi/2.
				if ((fNum = GetValue(tfWidth, 0.0, 180.0)) != null) {
					((PointLightSourceObject) theObject).SetWidth(fNum.doubleValue() / 180.0 * Math.PI, false);
				}
			}
		}

		super.textValueChanged(Event);
	}
}
