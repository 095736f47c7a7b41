/*
 * Builds the canvas's right-click menu: one item per object class, labelled by calling that
 * class's static GetObjectName by reflection, then a separator and a Remove item. A class whose
 * name lookup fails gets no item, only a printed message, so miAdds holds just the items added, in
 * class order. All items report to the one listener given.
 */
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.util.Vector;

class LabCanvasPopupMenu extends PopupMenu {
  public MenuItem miRemove;
  public Vector miAdds = new Vector();

  LabCanvasPopupMenu(ActionListener theListener, Vector objectClasses) {
    super();
  
    // Add an item for each object class
    for (int i = 0; i < objectClasses.size(); i++) {
      Class theClass = (Class)objectClasses.elementAt(i);
      
      try {
        MenuItem newItem = new MenuItem((String)theClass.getMethod("GetObjectName", null).invoke(null, null));
        add(newItem);
        newItem.addActionListener(theListener);
        miAdds.addElement(newItem);
      } catch (Exception e) {
        System.out.println("Unable to add to add menu: " + theClass.getName());
      }
    }
    
    // An item labelled "-" is shown by AWT as a separator.
    add(new MenuItem("-"));
    add(miRemove = new MenuItem("Remove"));
    miRemove.addActionListener(theListener);
  }
}
