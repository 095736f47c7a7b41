/*
 * Provides the base settings panel for an optics object, with X pos, Y pos and Direction fields in
 * a one-column grid at the top. It gives subclasses helpers that add labelled text fields,
 * checkboxes and choices, each wrapped in its own row and listened to by this panel. Edits are
 * parsed and range-checked, and valid values go to theObject with the text-update flag off. The
 * object writes its values back through SetLocation and SetDirection, which show angles in
 * degrees. theObject is attached and detached by OpticsObject.SetPanel.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

//
//  Panel classes for the objects...
//

class OpticsObjPanel extends Panel implements TextListener, ItemListener {
  TextField tfXPos, tfYPos, tfDirection;
  /**
   * Starts as this panel, but GetMyPanel repoints it to a nested panel, so later "Center"
   * additions land one level deeper.
   */
  Panel mainPanel = this;
  public OpticsObject theObject;

  OpticsObjPanel() {
    super(new BorderLayout());
    Panel n = new Panel(new GridLayout(0, 1));
    mainPanel.add("North", n);
//========== Std tf that everybody needs
    tfXPos = CreateLabelTextFieldPanel("X pos:", n);
    tfYPos = CreateLabelTextFieldPanel("Y pos:", n);
    tfDirection = CreateLabelTextFieldPanel("Direction:", n);
  }
  protected Checkbox CreateCheckboxPanel(String text, Panel mainPanel) {
    Panel pOnePanel;
    Checkbox myCheckbox;
    mainPanel.add(pOnePanel = new Panel(new BorderLayout()));
    pOnePanel.add("Center", myCheckbox = new Checkbox(text));
    myCheckbox.addItemListener(this);
    return myCheckbox;
  }
  protected Choice CreateChoicePanel(Panel mainPanel) {
    Panel pOnePanel;
    Choice myChoice;
    mainPanel.add(pOnePanel = new Panel(new BorderLayout()));
    pOnePanel.add("Center", myChoice = new Choice());
    myChoice.addItemListener(this);
    return myChoice;
  }
  protected TextField CreateLabelTextFieldPanel(String text, Panel mainPanel) {
    Panel pOnePanel;
    TextField myTextField;
    mainPanel.add(pOnePanel = new Panel(new BorderLayout()));
    pOnePanel.add("West", new Label(text));
    pOnePanel.add("Center", myTextField = new TextField(5));
    myTextField.addTextListener(this);
    return myTextField;
  }
  /**
   * The name is passed as the layout constraint, so mainPanel's layout decides what it means, such
   * as a card name under CardLayout.
   */
  protected TextField CreateLabelTextFieldPanelWithName(String text, Panel mainPanel, String name) {
    Panel pOnePanel;
    TextField myTextField;
    pOnePanel = new Panel(new BorderLayout());
    pOnePanel.add("West", new Label(text));
    pOnePanel.add("Center", myTextField = new TextField(5));
    mainPanel.add(name, pOnePanel);
    myTextField.addTextListener(this);
    return myTextField;
  }
  /**
   * Each call nests a new BorderLayout panel in the Center of the current mainPanel and makes it
   * the new mainPanel. It returns a grid placed in that panel's North, so successive calls stack
   * groups downward. In PaperPanel the Length grid lands under the standard fields, and the
   * display then fills the Center of the nested panel.
   */
  protected Panel GetMyPanel() {
    Panel grid = new Panel(new GridLayout(0, 1));
    Panel rmc = new Panel(new BorderLayout());
    mainPanel.add("Center", rmc);
    mainPanel = rmc;
    mainPanel.add("North", grid);
    return grid;
  }
  /**
   * Returns null for blank, non-numeric or out-of-range text, with both bounds inclusive; with
   * bounds -1000 and 1000, " 12.5 " gives 12.5 and "2000" gives null.
   */
  public Double GetValue(TextField tf, double min, double max) {
    try {
      Double dRetval;
      if ((dRetval = new Double(tf.getText().trim())).doubleValue() >= min && dRetval.doubleValue() <= max) return dRetval;
    }
    catch (Exception e) {
    }
    return null;
  }
  /**
   * Works the same for integers, so text such as "1.5" fails to parse and gives null.
   */
  public Integer GetValue(TextField tf, int min, int max) {
    try {
      Integer iRetval;
      if ((iRetval = new Integer(tf.getText().trim())).intValue() >= min && iRetval.intValue() <= max) return iRetval;
    }
    catch (Exception e) {
    }
    return null;
  }
  public void itemStateChanged(ItemEvent ie) {
  }
//==========================================================================
  public void textValueChanged(TextEvent de) {
    if (de.getSource() == tfXPos || de.getSource() == tfYPos) {
      // Valid? Update!
      if (theObject != null) {
        Double x, y;
        x = GetValue(tfXPos, -1000.0, 1000.0);
        y = GetValue(tfYPos, -1000.0, 1000.0);
        // Both fields must be valid; typing in X while Y holds bad text moves nothing.
        if (x != null && y != null) {
          // False stops the object from writing the fields back, which would otherwise raise
          // another text event for the same edit.
          theObject.SetLocation(x.doubleValue(), y.doubleValue(), false);
        }
      }
    }
    if (de.getSource() == tfDirection) {
      if (theObject != null) {
        Double angle;
        angle = GetValue(tfDirection, -360.0, 360.0);
        // Degrees to radians: 90 becomes π/2.
        if (angle != null) theObject.SetDirection(angle.doubleValue() / 180 * Math.PI, false);
      }
    }
  }
//==========================================================================
  public void SetLocation(double fX, double fY) {
    tfXPos.setText(String.valueOf(fX));
    tfYPos.setText(String.valueOf(fY));
  }
  public void SetDirection(double fDirection) {
    // Radians to degrees for display: π shows as 180.0.
    tfDirection.setText(String.valueOf(fDirection * 180 / Math.PI));
  }
}
