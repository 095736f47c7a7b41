/*
 * Extends the standard settings panel with a Length field below the common fields and a
 * PaperDisplay filling the rest.
 */
import java.awt.TextField;
import java.awt.event.TextEvent;

class PaperPanel extends OpticsObjPanel {
  PaperPanel() {
    super();
    // Field initializers run after super() but before this line, so pdDisplay already exists and
    // GetMyPanel has already moved mainPanel.
    mainPanel.add("Center", pdDisplay);
  }
  TextField tfLength = CreateLabelTextFieldPanel("Length:", GetMyPanel());
  PaperDisplay pdDisplay = new PaperDisplay();

  public void textValueChanged(TextEvent de) {
    if (de.getSource() == tfLength) {
      if (theObject != null) {
        Double length;
        // Lengths from 0 to PaperObject.MAX_LENGTH inclusive are accepted.
        length = GetValue(tfLength, 0.0, PaperObject.MAX_LENGTH);
        if (length != null) {
          ((PaperObject)theObject).SetLength(length.doubleValue(), false);
        }
      }
    }
    // The base class still handles the position and direction fields.
    super.textValueChanged(de);
  }
  public void SetLength(double fLength) {
    tfLength.setText(String.valueOf(fLength));
  }
  public void SetObject(PaperObject paper) {
    pdDisplay.theObject = paper;
  }
}
