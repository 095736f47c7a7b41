import java.awt.TextField;
import java.awt.event.TextEvent;

// Panel för spegel.
class PlaneMirrorPanel extends OpticsObjPanel {
	TextField tfLength = CreateLabelTextFieldPanel("Length:", GetMyPanel());
	
	// Sätt parametrar i panelen.
	public void SetLength(double fLength) {
		tfLength.setText(String.valueOf(fLength));
	}

	// Överför ändrade värden i panelen till objektet.
	public void textValueChanged(TextEvent Event) {
		if (Event.getSource() == tfLength) { // För Length textfield.
			Double fNum = null;

			if (theObject != null) {
				// Accepts 0 to MAX_LENGTH. A null from GetValue leaves the mirror unchanged.
				if ((fNum = GetValue(tfLength, 0.0, PlaneMirrorObject.MAX_LENGTH)) != null) {
					((PlaneMirrorObject) theObject).SetLength(fNum.doubleValue(), false);
				}
			}
		}

		// Always runs, so the base class also sees the length event.
		super.textValueChanged(Event);
	}
}
