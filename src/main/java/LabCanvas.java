/*
 * Draws an optics bench on an AWT canvas and lets the mouse select, add, move and remove its
 * optics objects, while a background RayCalculator traces rays through them. The objects live in
 * theObjects in the same order as the entries of theObjectsList, so one index names an object in
 * both, and nActiveObject is that index or -1. Adding or removing an object ends in Recalculate,
 * which aborts any running calculator before starting a new one, and CalculationFinished receives
 * the finished rays for paint to draw. Object positions are kept in units of ten pixels: the popup
 * point is divided by 10 and ray coordinates are multiplied by 10 when drawn.
 */
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

class LabCanvas extends Canvas implements MouseListener, MouseMotionListener, ActionListener, ItemListener {
  /**
   * OpticsObject instances, indexed in step with theObjectsList; this same Vector is passed to
   * each new RayCalculator.
   */
  Vector theObjects = new Vector();
  Panel theSettings;
  CardLayout theSettingsCardLayout;
  /**
   * Maps an OpticsObject class name to its OpticsObjPanel; the panel's own class name is the card
   * name it is shown under in theSettings.
   */
  Hashtable thePanelsForObject;
  List theObjectsList;
  
  Vector objectClasses;
  /**
   * Canvas pixel position of the last right-button press; new objects are placed there.
   */
  Point lastPopupMenuPoint;
  /**
   * bCleared records that traces were already cleared with auto recalculation off, so repeated
   * Recalculate calls clear them only once until a calculation starts again.
   */
  boolean bAutoRecalc = true, bCleared = false;
  LabCanvasPopupMenu thePopupMenu;
  
  /**
   * Index into theObjects of the selected object, or -1 for none.
   */
  int nActiveObject;
  /**
   * Handle points of the active object as offsets from its nLabX, nLabY, fetched again after each
   * handle move; null when nothing is active.
   */
  Vector handlePoints;
  /**
   * Index into handlePoints of the handle being dragged, or -1; set in mousePressed.
   */
  int nActiveHandlePoint;
  
  RayCalculator theCalculator = null;
  /**
   * Rays of the last finished calculation, drawn by paint; null while none is available.
   */
  LightRay[] theRays;
  
  LabCanvas(Vector objectclasses, Panel theSettings, CardLayout theSettingsCardLayout, Hashtable thePanelsForObject, List theObjectsList) {
    super();
    setBackground(Color.black);

    objectClasses = objectclasses;
    addMouseListener(this);
    addMouseMotionListener(this);
    thePopupMenu = new LabCanvasPopupMenu(this, objectClasses);
    add(thePopupMenu);
    this.theSettings = theSettings;
    this.theSettingsCardLayout = theSettingsCardLayout;
    this.thePanelsForObject = thePanelsForObject;
    this.theObjectsList = theObjectsList;
    theObjectsList.addItemListener(this);

    // Starts with nothing selected, which shows the "Nothing" settings card.
    ActivateObject(-1, true);
  }
  
  /**
   * Stops any running calculation and drops the rays already held, so paint draws no rays until a
   * new calculation finishes.
   */
  public void AbortCalculation() {
    // read once: a calculator that is handing over its rays clears theCalculator itself
    RayCalculator calculator = theCalculator;
    if (calculator != null) {
      // a calculator that is handing over its rays (repaint) is let finish, not stopped there
      calculator.bStopped = true;
      if (calculator.bFinishing)
        try { calculator.join(); } catch (InterruptedException e) { }
    }
    theRays = null;
    // theCalculator is read again here: if the calculator cleared it in the meantime, this part is
    // skipped.
    if (theCalculator != null) {
      // only one calculation might be active at any time
      if (theCalculator.isAlive()) {
        theCalculator.stop();
      }
      theCalculator = null;
    }
  }
  
  /**
   * Makes index n (or -1) the active object: selects it in the list only when bSetInList is true,
   * which itemStateChanged passes as false because the list already shows it, then shows the
   * settings card for the object's class, attaches that panel, caches its handle points and
   * repaints.
   */
  void ActivateObject(int n, boolean bSetInList) {
    // Clear the panel of the object to be activated; it is set again below
    OpticsObject o = GetOpticsObject(n);
    if (o != null) {
      o.SetPanel(null);
    }
    
    nActiveObject = n;
    
    // Update the list
    if (bSetInList)
      theObjectsList.select(nActiveObject);
      
    // Bring up and activate the panel
    OpticsObject theObj = GetActiveOpticsObject();
    if (theObj == null) {
      theSettingsCardLayout.show(theSettings, "Nothing");
      handlePoints = null;
    } else {
      try {
        // If no panel is registered for the class, panel is null, the exception from
        // panel.getClass is printed, and the previous card stays with no panel attached.
        OpticsObjPanel panel = (OpticsObjPanel)thePanelsForObject.get(theObj.getClass().getName());
      
        theSettingsCardLayout.show(theSettings, panel.getClass().getName());
        theObj.SetPanel(panel);
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      // Handle points are fetched even when the panel lookup failed.
      handlePoints = theObj.GetHandlePoints();
    }
    repaint();
  }
  
  /**
   * Activates the object whose circle contains the point and whose GetPointLength to it is
   * smallest; on equal distances the lower index wins because the comparison is strict. Returns
   * false and changes nothing when no circle contains the point.
   */
  boolean ActivateObject(Point clickedPoint) {
    // See if there is an object that was clicked in
    int nDistObj = -1;
    double mindist = Double.MAX_VALUE;
    for (int i = 0; i < theObjects.size(); i++) {
      if (GetOpticsObject(i).IsInsideCircle(clickedPoint)) {
        double dist = GetOpticsObject(i).GetPointLength(clickedPoint);
        if (dist < mindist) {
          nDistObj = i;
          mindist = dist;
        }
      }
    }
    
    if (nDistObj != -1) {
      ActivateObject(nDistObj, true);
      return true;
    }
    return false;
  }
  
  /**
   * Stores the finished rays, asks for a repaint, then clears theCalculator and stops the thread
   * it referred to if that thread is still alive.
   */
  public void CalculationFinished(LightRay[] theRays) {
    this.theRays = theRays;
    repaint();

    Thread theCalculator = this.theCalculator;
    this.theCalculator = null;
    if (theCalculator.isAlive()) {
      theCalculator.stop();
    }
  }
  
  OpticsObject GetActiveOpticsObject() {
    return GetOpticsObject(nActiveObject);
  }
  
  /**
   * Returns null for -1; any other index must be valid in theObjects or elementAt throws.
   */
  OpticsObject GetOpticsObject(int n) {
    if (n == -1)
      return null;
      
    return (OpticsObject)theObjects.elementAt(n);
  }
  
  public void Recalculate() { Recalculate(false); }
  
  /**
   * With bRecalc true a calculation starts even when bAutoRecalc is off; the no-argument
   * Recalculate passes false.
   */
  public void Recalculate (boolean bRecalc) {
    // Abort any calculations still running
    AbortCalculation();

    // Start a new calculation if auto recalculate is on
    if (bAutoRecalc || bRecalc) {
      theCalculator = new RayCalculator(this, theObjects);
      // Daemon, so a running calculation does not keep the JVM alive.
      theCalculator.setDaemon(true);
      // A new thread inherits its creator's priority; the calculator runs one step lower, but
      // never below MIN_PRIORITY.
      if (theCalculator.getPriority() > Thread.MIN_PRIORITY) {
        theCalculator.setPriority(theCalculator.getPriority() - 1);
      }
      theCalculator.start();
      
      bCleared = false;
    } else if (!bCleared) {
      // just remove existing traces
      bCleared = true;
      for (int i = 0; i < theObjects.size(); i++) {
        OpticsObject o = (OpticsObject)theObjects.elementAt(i);
        o.NewTrace();
        o.TraceFinished();
      }
    }
  }

  /**
   * Handles both popup commands; an item is recognised by identity, either as miRemove or by its
   * position in miAdds, which is used as the index into objectClasses, so the two must line up.
   */
  public void actionPerformed(ActionEvent e) {
    Object theSource = e.getSource();
    
    // Check the Remove option
    if (theSource == thePopupMenu.miRemove) {
      if (GetActiveOpticsObject() != null) {
        // Recalculate will abort any running calculations already
        AbortCalculation();

        // The object is removed from theObjects and theObjectsList at the same index so the two
        // stay in step; the calculation is aborted first because the calculator was given this
        // same Vector.
        theObjects.removeElementAt(nActiveObject);
        theObjectsList.remove(nActiveObject);
        
        Recalculate();
      }
      
      // Runs even when nothing was active, leaving no selection.
      ActivateObject(-1, true);
    }
    
    int nIndex = thePopupMenu.miAdds.indexOf(theSource);
    if (nIndex != -1) {
      // Make a new object, place it at the last place where the popup menu was opened
      try {
        // newInstance needs a no-argument constructor; any failure in creating or naming the
        // object is printed and nothing is added.
        OpticsObject o = (OpticsObject)((Class)objectClasses.elementAt(nIndex)).newInstance();
        o.SetLabCanvas(this);
        // Pixel position to model units: a popup at (250, 130) places the object at (25.0, 13.0).
        o.SetLocation((double)lastPopupMenuPoint.x / 10, (double)lastPopupMenuPoint.y / 10, false);
        
        // GetUniqueName is called by reflection with no arguments; its result becomes the list
        // entry's text.
        String sName = (String)o.getClass().getMethod("GetUniqueName", null).invoke(o, null);
        theObjects.addElement(o);
        theObjectsList.add(sName);
        
        // The new object is last in both collections, so size() - 1 is its index.
        ActivateObject(theObjects.size() - 1, true);
        
        Recalculate();
      } catch (Exception ex) {
        System.out.println("Unable to create: " + ((Class)objectClasses.elementAt(nIndex)).getName());
        ex.printStackTrace();
      }
    }
  }

  /**
   * A list selection activates that index; false keeps ActivateObject from selecting it in the
   * list again.
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == theObjectsList) {
      ActivateObject(theObjectsList.getSelectedIndex(), false);
    }
  }

  public void mouseClicked(MouseEvent arg0) {
    
  }

  /**
   * Only a drag that began on a handle moves anything; handlePoints is fetched again after the
   * move so paint and hit tests use the moved points.
   */
  public void mouseDragged(MouseEvent e) {
    // Move the corresponding handle to the mouse position
    if (nActiveHandlePoint == -1) return;
    OpticsObject theObj = GetActiveOpticsObject();
    theObj.HandlePointMove(nActiveHandlePoint, e.getPoint());
    handlePoints = theObj.GetHandlePoints();
  }

  public void mouseEntered(MouseEvent arg0) {
    
  }

  public void mouseExited(MouseEvent arg0) {
    
  }

  public void mouseMoved(MouseEvent arg0) {
    
  }

  /**
   * Right button opens the add/remove menu and remembers where; middle and right presses stop
   * before any selection. A left press outside the active object's circle selects another object
   * or clears the selection; inside it, the press may grab a handle; with no active object, it
   * selects whatever it hits.
   */
  public void mousePressed(MouseEvent e) {
    nActiveHandlePoint = -1;
    
    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
      // Open the popup menu
      lastPopupMenuPoint = new Point(e.getX(), e.getY());
      thePopupMenu.show(this, e.getX(), e.getY());
    }
    
    if ((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK)
      return;
    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
      return;
      
    // See if there is an active object
    OpticsObject theObj = GetActiveOpticsObject();
    if (theObj != null) {
      // See if it was within the selected object; if not, activate this one
      if (!theObj.IsInsideCircle(e.getPoint())) {
        if (!ActivateObject(e.getPoint())) {
          ActivateObject(-1, true);
        }
      } else {
        // Check for active handle
        int dx = e.getX() - theObj.nLabX;
        int dy = e.getY() - theObj.nLabY;
        if (handlePoints != null) {
          for (int i = handlePoints.size() - 1; i >= 0; i--) {
            Point p = (Point)handlePoints.elementAt(i);
            // A hit when the squared distance is at most 22: a handle at (10, 0) and a click
            // offset of (13, 2) give 9 + 4 = 13, a hit. The loop runs from the last handle down
            // without stopping, so among overlapping handles the lowest index ends as
            // nActiveHandlePoint.
            if ((p.x - dx) * (p.x - dx) + (p.y - dy) * (p.y - dy) <= 22) {
                nActiveHandlePoint = i;
                theObj.HandlePointMove(nActiveHandlePoint, e.getPoint());
            }
          }
        }
      }
    } else {
      // If nothing was clicked, ActivateObject will return false, but will do no damage
      ActivateObject(e.getPoint());
    }
  }
  
  /**
   * Ends a left-button handle drag with a final move to the release point, then refreshes
   * handlePoints and clears nActiveHandlePoint.
   */
  public void mouseReleased(MouseEvent e) {
    if ((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK)
      return;
    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
      return;
    
    if (nActiveHandlePoint != -1) {
      OpticsObject theObj = GetActiveOpticsObject();
      theObj.HandlePointMove(nActiveHandlePoint, e.getPoint());
      handlePoints = theObj.GetHandlePoints();
      nActiveHandlePoint = -1;
    }
  }
  
  /**
   * Draws rays first, then the objects over them with the active one flagged, then the active
   * object's handles and a lowered border.
   */
  public void paint(Graphics graphs) {
    int nWidth = getSize().width;
    int nHeight = getSize().height;

    // Draw the rays
    if (theRays != null) {
      for (int i = 0; i < theRays.length; i++) {
        LightRay theRay = theRays[i];
        
        graphs.setColor(theRay.GetColor());
        
        // Clip against window margins
        double px = theRay.pX * 10;
        double py = theRay.pY * 10;
        double vx = theRay.vX * 10;
        double vy = theRay.vY * 10;
        
        // An end outside a margin is slid along the segment onto it by linear interpolation: from
        // (-10, 0) to (30, 40), the left check gives py = 0 + 40 * 10 / 40 = 10 and px = 0.
        if (px < 0) { py += (vy - py) * -px / (vx - px); px = 0; }
        if (vx < 0) { vy += (py - vy) * -vx / (px - vx); vx = 0; }
        if (px > nWidth) { py += (vy - py) * (nWidth - px) / (vx - px); px = nWidth; }
        if (vx > nWidth) { vy += (py - vy) * (nWidth - vx) / (px - vx); vx = nWidth; }
        
        // Top and bottom margins are checked after left and right, on the already moved ends.
        if (py < 0) { px += (vx - px) * -py / (vy - py); py = 0; }
        if (vy < 0) { vx += (px - vx) * -vy / (py - vy); vy = 0; }
        if (py > nHeight) { px += (vx - px) * (nHeight - py) / (vy - py); py = nHeight; }
        if (vy > nHeight) { vx += (px - vx) * (nHeight - vy) / (py - vy); vy = nHeight; }
        
        graphs.drawLine((int)px, (int)py, (int)vx, (int)vy);
      }
    }
    
    // Draw the objects
    for (int i = 0; i < theObjects.size(); i++) {
      GetOpticsObject(i).DrawContours(graphs, i == nActiveObject);
    }
    
    // Mark the handles of the active object
    OpticsObject theObj = GetActiveOpticsObject();
    if (theObj != null) {
      // Clips to a square around the object's circle with a 4 pixel margin, then translates so (0,
      // 0) lies at nLabX, nLabY, where handle offsets are measured from.
      Graphics gSave = graphs.create(theObj.nLabX - theObj.nLabRadius - 4, theObj.nLabY - theObj.nLabRadius - 4, theObj.nLabRadius * 2 + 8, theObj.nLabRadius * 2 + 8);
      gSave.translate(theObj.nLabRadius + 4, theObj.nLabRadius + 4);
      gSave.setColor(Color.red);
      if (handlePoints != null) {
        for (int i = 0; i < handlePoints.size(); i++) {
          Point p = (Point)handlePoints.elementAt(i);
          if (i == 0) {
            // Render the origin handle differently
            gSave.drawOval(p.x - 4, p.y - 4, 8, 8);
            gSave.drawLine(p.x - 2, p.y - 2, p.x + 2, p.y + 2);
            gSave.drawLine(p.x + 2, p.y - 2, p.x - 2, p.y + 2);
          } else {
            // Other handles are a 6 by 6 square with both diagonals.
            gSave.drawRect(p.x - 3, p.y - 3, 6, 6);
            gSave.drawLine(p.x - 3, p.y - 3, p.x + 3, p.y + 3);
            gSave.drawLine(p.x + 3, p.y - 3, p.x - 3, p.y + 3);
          }
        }
      }
      // Disposes only the copy; graphs stays usable for the border.
      gSave.dispose();
    }
    
    // Draw a 3d border around the area
    graphs.setColor(Color.lightGray);
    graphs.draw3DRect(0, 0, nWidth - 1, nHeight - 1, false);
  }
}
