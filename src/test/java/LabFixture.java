import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;

// Plays the host's part: Optics in a shown Frame, init() and start(); the rest goes
// through the program's own handlers, called on the AWT event queue.
abstract class LabFixture {
  /**
   * Indices of the add items in the popup menu, in the order job01 checks.
   */
  static final int POINT = 0, PARALLELL = 1, PAPER = 2, PLANE_MIRROR = 3, CIRCULAR_MIRROR = 4,
                   PRISM = 5, CIRCULAR_LENS = 6, GENERAL_LENS = 7;
  Frame frame;
  Optics optics;
  LabCanvas lab;
  boolean bAutoRecalcAtStart;

  @Before public void startApplet() throws Exception {
    // The AWT components are built and shown on the event queue.
    onEdt(() -> {
      optics = new Optics();
      frame = new Frame("Optics");
      frame.add(optics);
      optics.init();
      optics.start();
      frame.setSize(800, 600);
      frame.setVisible(true);
    });
    lab = optics.lab;
    // With Auto-recalc ticked each change traces the lab again; the tests trace by Recalc, once the
    // changes are made, and only the tests of Auto-recalc tick it.
    bAutoRecalcAtStart = optics.checkboxAutoRecalc.getState();
    tick(optics.checkboxAutoRecalc, optics, false);
  }

  @After public void stopApplet() throws Exception {
    // Tears down only if the event queue still answers within 10 s; after a test left it locked,
    // invokeAndWait would hang the run.
    if (answers(() -> { }, 10000)) onEdt(() -> { optics.stop(); frame.dispose(); });
  }

  static void onEdt(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  // Runs r on a thread of its own, then waits there on the event queue; whether that ends within
  // ms milliseconds. (Posting to a locked event queue waits for ever.)
  static boolean answers(Runnable r, long ms) throws Exception {
    Thread t = new Thread(() -> {
      try {
        r.run();
        onEdt(() -> { });
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    // A daemon thread left blocked does not keep the JVM alive.
    t.setDaemon(true);
    t.start();
    // join waits at most ms milliseconds; isAlive then tells whether the thread ended.
    t.join(ms);
    return !t.isAlive();
  }

  // Runs r on the event queue, lets the window system post its events (TextEvents of setText)
  // and the queue handle them, and waits for a RayCalculator that they started to end.
  void act(Runnable r) throws Exception {
    onEdt(r);
    // Runs several rounds, so that events posted while handling others get handled too.
    for (int i = 0; i < 3; i++) {
      Toolkit.getDefaultToolkit().sync();
      onEdt(() -> { });
    }
    // Read after the events, since they may start a new calculator; waits up to 10 s for it to
    // end.
    Thread calc = lab.theCalculator;
    if (calc != null) calc.join(10000);
  }

  // Chooses menu item nKind after a right-click at canvas point (x, y).
  OpticsObject add(int nKind, int x, int y) throws Exception {
    act(() -> {
      // The add handler places the new object at the point of the last right-click.
      lab.lastPopupMenuPoint = new Point(x, y);
      // The item of kind nKind is the event source, so the kind constants must follow the menu
      // order.
      lab.actionPerformed(new ActionEvent(lab.thePopupMenu.miAdds.elementAt(nKind), ActionEvent.ACTION_PERFORMED, ""));
    });
    // The added object becomes the active one.
    return lab.GetActiveOpticsObject();
  }

  void remove() throws Exception {
    act(() -> lab.actionPerformed(new ActionEvent(lab.thePopupMenu.miRemove, ActionEvent.ACTION_PERFORMED, "")));
  }

  void type(TextField tf, String text) throws Exception {
    // The panel hears setText as a TextEvent, which act() lets through.
    act(() -> tf.setText(text));
  }

  // Ticks or unticks a checkbox as a click does, heard by listener l.
  void tick(Checkbox cb, ItemListener l, boolean b) throws Exception {
    act(() -> {
      // setState sends no ItemEvent, so the event is delivered by hand.
      cb.setState(b);
      l.itemStateChanged(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb, b ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    });
  }

  void choose(int nMaterial) throws Exception {
    GlassPanel p = panel();
    act(() -> {
      // Item 0 stands for material -1, so item nMaterial + 1 is material nMaterial. select() sends
      // no event either.
      p.chMaterial.select(nMaterial + 1);
      p.itemStateChanged(new ItemEvent(p.chMaterial, ItemEvent.ITEM_STATE_CHANGED, p.chMaterial.getSelectedItem(), ItemEvent.SELECTED));
    });
  }

  // A light source at canvas point (x, y) sending nRays rays in direction dir (degrees),
  // monochrome of nWaveLength nm, or white when nWaveLength is 0.
  <T extends LightSourcePanel> T source(int nKind, int x, int y, String dir, int nRays, int nWaveLength) throws Exception {
    add(nKind, x, y);
    // Right after add() the new source is active, so this is its panel.
    T p = panel();
    type(p.tfDirection, dir);
    type(p.tfRays, String.valueOf(nRays));
    if (nWaveLength > 0) {
      tick(p.cbMonochrome, p, true);
      type(p.tfWaveLength, String.valueOf(nWaveLength));
    }
    return p;
  }

  @SuppressWarnings("unchecked")
  <T extends OpticsObjPanel> T panel() {
    // Unchecked: a panel of another type fails with ClassCastException at the caller, and with
    // nothing active this throws NullPointerException.
    return (T)lab.GetActiveOpticsObject().thePanel;
  }

  void mouse(int id, int x, int y) throws Exception {
    // A left-button event at canvas (x, y), handed to the canvas's listener methods directly.
    MouseEvent e = new MouseEvent(lab, id, 0, InputEvent.BUTTON1_MASK, x, y, 1, false);
    act(() -> {
      if (id == MouseEvent.MOUSE_PRESSED) lab.mousePressed(e);
      else if (id == MouseEvent.MOUSE_DRAGGED) lab.mouseDragged(e);
      else lab.mouseReleased(e);
    });
  }

  void drag(int x1, int y1, int x2, int y2) throws Exception {
    mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
    // One move midway, in integer halves: (300, 250) to (330, 270) passes (315, 260).
    mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
    mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
  }

  // Presses Recalc; the rays that the RayCalculator then hands to the canvas.
  LightRay[] rays() throws Exception {
    act(() -> optics.actionPerformed(new ActionEvent(optics.buttonRecalc, ActionEvent.ACTION_PERFORMED, "Recalc")));
    // Null here means that no trace was handed to the canvas.
    assertNotNull(lab.theRays);
    return lab.theRays;
  }

  // The rays that start at lab point (x, y).
  static List<LightRay> from(LightRay[] r, double x, double y, double tol) {
    List<LightRay> l = new ArrayList<>();
    for (LightRay ray : r)
      if (Math.abs(ray.pX - x) < tol && Math.abs(ray.pY - y) < tol) l.add(ray);
    return l;
  }

  // Direction of a traced ray in degrees, 0 right, counter-clockwise positive.
  static double angle(LightRay r) {
    // y is negated because lab y grows downward, as on the canvas.
    return Math.toDegrees(Math.atan2(-(r.vY - r.pY), r.vX - r.pX));
  }

  // Where the line of a traced ray crosses the horizontal line at lab y.
  static double crossX(LightRay r, double y) {
    // Divides by the ray's change in y, so a horizontal ray gives an infinite or NaN place. From
    // (0, 0) to (10, 10), y 5 gives x 5.
    return r.pX + (y - r.pY) * (r.vX - r.pX) / (r.vY - r.pY);
  }

  // The one ray of the list after nBounces bounces; it leaves in direction a.
  static LightRay bounce(List<LightRay> l, int nBounces, double a) {
    // IEEEremainder brings the difference into -180 to 180, so 180 and -180 match. This changes
    // the caller's list.
    l.removeIf(ray -> ray.nBounces != nBounces || Math.abs(Math.IEEEremainder(angle(ray) - a, 360)) > 1e-6);
    assertEquals(1, l.size());
    return l.get(0);
  }

  // Index of a prism at lab (40, 30) from the ray that a source at (37.5, 37.2) sends at 60 degrees,
  // 30 degrees of incidence on its bottom side; checks the reflected part.
  double glassIndex(LightRay[] r, boolean bCheckReflection) {
    LightRay in = from(r, 37.5, 37.2, 1e-9).get(0);
    List<LightRay> split = from(r, in.vX, in.vY, 1e-9);
    assertEquals(2, split.size());
    // Ascending angle puts the reflected ray, going down at -60, before the refracted one going
    // up.
    split.sort(Comparator.comparingDouble(LabFixture::angle));
    LightRay reflected = split.get(0), refracted = split.get(1);
    if (bCheckReflection) {
      assertEquals(-60, angle(reflected), 1e-6);
      assertTrue(reflected.fIntensity > 0.02 && reflected.fIntensity < 0.1);
      // The surface loses nothing: both parts add up to the incident 1.
      assertEquals(1, reflected.fIntensity + refracted.fIntensity, 1e-5);
    }
    // Snell's law with the bottom side's normal at 90: sin 30 over the sine of the refracted ray's
    // angle from that normal. A refracted ray at 70 degrees gives 0.5 / sin 20, about 1.46.
    return Math.sin(Math.toRadians(30)) / Math.sin(Math.toRadians(90 - angle(refracted)));
  }
}
