/*
 * Checks the rules the jobs rest on. The scene tests cover a second object of one kind and an
 * Auto-recalc drag under a flood of mouse events. The direct calls cover GetValue's bounds, a
 * ray's colour, the RayCalculator's threshold and sort, the bounce limit and the line and circle
 * intersections.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

// The rules that the jobs rest on.
public class RulesTest extends LabFixture {

  /**
   * The first paper and mirror lie off the ray at lab y 10; the second mirror, at lab (40, 30),
   * must still get radius 50 and stop the ray.
   */
  @Test public void secondPaperAndMirrorOfAKindAreDrawnAndHit() throws Exception {
    source(POINT, 100, 300, "0", 1, 600);
    add(PAPER, 300, 100);
    add(PLANE_MIRROR, 400, 100);
    OpticsObject mirror = add(PLANE_MIRROR, 400, 300);
    assertEquals(50, mirror.nLabRadius);
    LightRay[] r = rays();
    // The source's ray, with no bounce, ends at x 40; one ray with one bounce leaves there at 180
    // degrees.
    assertEquals(40, bounce(from(r, 10, 30, 1e-9), 0, 0).vX, 1e-9);
    bounce(from(r, 40, 30, 1e-9), 1, 180);
    // Removing the active second mirror and adding a paper at lab (45, 30) checks the same for a
    // second paper.
    remove();
    PaperObject paper = (PaperObject)add(PAPER, 450, 300);
    assertEquals(50, paper.nLabRadius);
    assertEquals(45, rays()[0].vX, 1e-9);
    assertEquals(2, paper.vectorRaysCaught.size());
  }

  @Test public void secondPrismSetToDashBendsByTypedIndices() throws Exception {
    add(PRISM, 100, 100);
    EquilateralTrianglePrismObject prism = (EquilateralTrianglePrismObject)add(PRISM, 400, 300);
    assertEquals(0, prism.nMaterial);
    // Selects the Choice's first item; the index measured at 400 nm is then exactly 1.6.
    choose(-1);
    source(POINT, 375, 372, "60", 1, 400);
    assertEquals(1.6, glassIndex(rays(), true), 1e-6);
  }

  // A drag with Auto-recalc ticked stops a RayCalculator at each move; the moves come as the window
  // system gives them, a millisecond apart (the queue merges those that wait).
  @Test public void autoRecalcDragLeavesTheLabAnsweringWithTheLastPlaceTraced() throws Exception {
    source(POINT, 100, 300, "0", 5, 0);
    EquilateralTrianglePrismObject prism = (EquilateralTrianglePrismObject)add(PRISM, 400, 300);
    tick(optics.checkboxAutoRecalc, optics, true);
    mouse(MouseEvent.MOUSE_PRESSED, 400, 300);
    // Moves go to canvas x 380 + i % 40; the last, i 2999, is at 380 + 39, so the prism, pressed
    // at 400, ends at lab 40 + 1.9 = 41.9.
    int nMoves = 3000;
    // All 3000 posts must end within 60 seconds, that is, the event queue keeps answering during
    // the drag.
    assertTrue(answers(() -> {
      for (int i = 0; i < nMoves; i++) {
        try { Thread.sleep(1); } catch (InterruptedException e) { }
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
          new MouseEvent(lab, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 380 + i % 40, 300 - i % 7, 0, false));
      }
    }, 60000));
    // Waits for the events still queued and the last calculator started.
    act(() -> { });
    assertEquals(38 + (nMoves - 1) % 40 / 10.0, prism.fX, 1e-9);
    LightRay[] auto = lab.theRays;
    assertNotNull(auto);
    LightRay[] r = rays();
    // The rays left by Auto-recalc must match a fresh Recalc trace in count and end points.
    assertEquals(r.length, auto.length);
    for (int i = 0; i < r.length; i++) assertEquals(r[i].vX, auto[i].vX, 1e-9);
  }

  @Test public void getValueTakesNumbersWithinRangeOnly() {
    OpticsObjPanel p = new OpticsObjPanel();
    TextField tf = new TextField();
    // Double bounds are inclusive, spaces around a number are allowed and "-0" equals 0; text past
    // either bound, or empty or unparsable text, gives null.
    String[] accepted = { "0", "10", " 2.5 ", "-0" }, refused = { "10.01", "-0.01", "abc", "", "1e" };
    for (String s : accepted) {
      tf.setText(s);
      assertEquals(Double.parseDouble(s), p.GetValue(tf, 0.0, 10.0), 0);
    }
    for (String s : refused) {
      tf.setText(s);
      assertNull(p.GetValue(tf, 0.0, 10.0));
    }
    // The int form returns an Integer, accepts its upper bound 500 and refuses 501, 0 and a
    // fraction.
    tf.setText("500");
    assertEquals(Integer.valueOf(500), p.GetValue(tf, 1, 500));
    for (String s : new String[] { "501", "0", "2.5" }) {
      tf.setText(s);
      assertNull(p.GetValue(tf, 1, 500));
    }
  }

  @Test public void colourFollowsWaveLengthAndIntensity() {
    // At e 0.5 the intensity is 0.25, and 255 * 0.25 = 63.75 rounds to 64 per channel; wave length
    // -15 gives grey.
    assertEquals(new Color(64, 64, 64), ray(-15, 0.5f).GetColor());
    assertEquals(Color.red, ray(700, 1).GetColor());
    assertEquals(new Color(64, 0, 0), ray(700, 0.5f).GetColor());
    // Wave lengths past the ends, 800 and 300, take the colours of 700 and 400.
    assertEquals(Color.red, ray(800, 1).GetColor());
    Color violet = ray(400, 1).GetColor(), green = ray(550, 1).GetColor();
    assertEquals(violet, ray(300, 1).GetColor());
    assertTrue(violet.getRed() > 100 && violet.getBlue() > 100 && violet.getGreen() == 0);
    assertTrue(green.getGreen() == 255 && green.getRed() < 100 && green.getBlue() == 0);
  }

  // A ray of intensity e * e.
  static LightRay ray(float fWaveLength, float e) {
    return new LightRay(0, 0, 1, 0, 0, null, 0, e, e, fWaveLength);
  }

  @Test public void calculatorDropsDimRaysAndSortsByIntensity() {
    RayCalculator calc = new RayCalculator(lab, new Vector());
    calc.raysToTrace = new Vector();
    // Intensity is e * e: 0.0999 gives about 0.00998 and is dropped, 0.1 gives about 0.01 and is
    // kept.
    calc.AddRayToTrace(ray(600, 0.0999f));
    calc.AddRayToTrace(ray(600, 0.1f));
    assertEquals(1, calc.raysToTrace.size());

    Random random = new Random(7);
    LightRay[] r = new LightRay[200];
    // The seed makes the run repeatable; 50 levels among 200 rays force many equal keys, which the
    // ascending sort must keep in order.
    for (int i = 0; i < r.length; i++) r[i] = ray(600, random.nextInt(50) / 50f);
    calc.QuickSortRays(r, 0, r.length - 1);
    for (int i = 1; i < r.length; i++) assertTrue(r[i - 1].fIntensity <= r[i].fIntensity);
  }

  /**
   * The source at lab (30, 30) shines at the mirror at x 50, and the mirror at x 20 is turned to
   * face back.
   */
  @Test public void rayStopsAfter25Bounces() throws Exception {
    source(POINT, 300, 300, "0", 1, 600);
    add(PLANE_MIRROR, 500, 300);
    add(PLANE_MIRROR, 200, 300);
    type(((PlaneMirrorPanel)panel()).tfDirection, "180");
    LightRay[] r = rays();
    // The trace holds 26 rays, bounces 0 to 25: even counts end at x 50, odd ones at x 20.
    assertEquals(26, r.length);
    for (LightRay ray : r) {
      assertEquals(ray.nBounces % 2 == 0 ? 50 : 20, ray.vX, 1e-9);
      assertTrue(ray.nBounces <= 25);
    }
  }

  @Test public void lineAndCircleIntersections() {
    PaperObject o = new PaperObject();
    LightRay ray = new LightRay(0, 0, 1, 0, 600);
    // A segment from (5, -1) down to (5, 1) ahead of the ray; behind it; past its ends.
    assertEquals(5, o.IntersectLine(ray, 5, -1, 0, 1, 1, 1), 1e-9);
    // Behind the ray, and then past either end of the segment, IntersectLine gives
    // Double.MAX_VALUE.
    assertEquals(Double.MAX_VALUE, o.IntersectLine(ray, -5, -1, 0, 1, 1, 1), 0);
    assertEquals(Double.MAX_VALUE, o.IntersectLine(ray, 5, 0.5, 0, 1, 1, 1), 0);
    assertEquals(Double.MAX_VALUE, o.IntersectLine(ray, 5, -3, 0, 1, 1, 1), 0);
    // A hit on the object and surface last hit is skipped; surface number 2 of the same object
    // still counts.
    ray.lastHitObject = o;
    ray.lastHitSurface = 1;
    assertEquals(Double.MAX_VALUE, o.IntersectLine(ray, 5, -1, 0, 1, 1, 1), 0);
    assertEquals(5, o.IntersectLine(ray, 5, -1, 0, 1, 1, 2), 1e-9);
    // A circle of radius 2 around (10, 0): the near point is at 180 degrees, the far one at 0.
    assertEquals(8, o.IntersectCircle(ray, 10, 0, 2, Math.PI / 2, Math.PI * 3 / 2, 1), 1e-9);
    // Each arc is given by start and end angles; one from 45 to 135 degrees contains neither
    // point.
    assertEquals(12, o.IntersectCircle(ray, 10, 0, 2, -Math.PI / 2, Math.PI / 2, 1), 1e-9);
    assertEquals(Double.MAX_VALUE, o.IntersectCircle(ray, 10, 0, 2, Math.PI / 4, Math.PI * 3 / 4, 1), 0);
    // A circle around (10, 5) with radius 2 never reaches the ray's line y 0.
    assertEquals(Double.MAX_VALUE, o.IntersectCircle(ray, 10, 5, 2, 0, Math.PI * 2, 1), 0);
  }
}
