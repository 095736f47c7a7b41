/*
 * Each test builds a scene from menu actions at canvas points, then types values into the active
 * object's panel. It then presses Recalc through rays() and checks where the traced rays end,
 * their directions and their intensities. Canvas points are ten times lab units, so a paper added
 * at canvas (300, 150) sits at lab (30, 15). Because the fixture unticks Auto-recalc before each
 * test, rays are traced only when rays() is called, except in job07, which ticks it.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

// One test for each job of ../shared/JOBS.md, numbered as there.
public class JobsTest extends LabFixture {

  /**
   * Auto-recalc is read as init() and start() left it, before the fixture unticked it; the menu
   * must hold the eight add items, a "-" entry and Remove, in that order.
   */
  @Test public void job01StartShowsControlsAndMenu() {
    assertEquals("Recalc", optics.buttonRecalc.getLabel());
    assertTrue(bAutoRecalcAtStart);
    assertEquals(0, optics.listObjects.getItemCount());
    assertNull(lab.GetActiveOpticsObject());
    String[] expected = { "Point Light Source", "Parallell Light Source", "Paper", "Plane Mirror", "Circular Mirror",
                          "Equilateral Triangle Prism", "Circular Lens", "General Lens", "-", "Remove" };
    assertEquals(expected.length, lab.thePopupMenu.getItemCount());
    for (int i = 0; i < expected.length; i++)
      assertEquals(expected[i], lab.thePopupMenu.getItem(i).getLabel());
  }

  @Test public void job02AddPlacesNamesSelectsAndTraces() throws Exception {
    // A one-ray source at lab (10, 15) aimed at 0 degrees; the paper at lab x 30 on the same
    // height stops the ray, so its end point is x 30.
    source(POINT, 100, 150, "0", 1, 0);
    OpticsObject first = add(PAPER, 300, 150);
    assertEquals(30, rays()[0].vX, 1e-9);
    // List entry 1 is the first paper (entry 0 is the source); its number n is read, not assumed,
    // and the next paper must be named n + 1.
    int n = Integer.parseInt(optics.listObjects.getItem(1).substring("Paper ".length()));
    OpticsObject second = add(PAPER, 450, 420);
    assertEquals("Paper " + (n + 1), optics.listObjects.getItem(2));
    assertEquals(30, first.fX, 1e-9);
    assertEquals(15, first.fY, 1e-9);
    // The object added last is active at list index 2, and its panel shows lab (45, 42) and the
    // default length 5.
    assertSame(second, lab.GetActiveOpticsObject());
    assertEquals(2, optics.listObjects.getSelectedIndex());
    PaperPanel p = panel();
    assertTrue(p.isVisible());
    assertSame(second, p.theObject);
    assertEquals(45, Double.parseDouble(p.tfXPos.getText()), 1e-9);
    assertEquals(42, Double.parseDouble(p.tfYPos.getText()), 1e-9);
    assertEquals(5, Double.parseDouble(p.tfLength.getText()), 1e-9);
  }

  @Test public void job03SelectByClickAndList() throws Exception {
    add(PAPER, 300, 300);
    OpticsObject mirror = add(PLANE_MIRROR, 340, 300);
    OpticsObject source = add(POINT, 100, 100);
    // A press far from all three objects leaves none active and hides the mirror's panel.
    mouse(MouseEvent.MOUSE_PRESSED, 250, 500);
    assertEquals(-1, lab.nActiveObject);
    assertFalse(panel(mirror).isVisible());
    // Canvas (330, 310) lies about 14 pixels from the mirror at (340, 300) and about 32 from the
    // paper at (300, 300); the mirror is chosen and shows two handles.
    mouse(MouseEvent.MOUSE_PRESSED, 330, 310);
    assertSame(mirror, lab.GetActiveOpticsObject());
    assertTrue(panel(mirror).isVisible());
    assertEquals(2, lab.handlePoints.size());
    // The list is selected and its item event sent by hand; index 2 is the third object added, the
    // source.
    act(() -> {
      optics.listObjects.select(2);
      lab.itemStateChanged(new ItemEvent(optics.listObjects, ItemEvent.ITEM_STATE_CHANGED, 2, ItemEvent.SELECTED));
    });
    assertSame(source, lab.GetActiveOpticsObject());
  }

  @Test public void job04DragHandles() throws Exception {
    PlaneMirrorObject mirror = (PlaneMirrorObject)add(PLANE_MIRROR, 300, 300);
    // The mirror's centre is lab (30, 30); the handle pressed at lab (30, 25) is dropped at lab
    // (33, 27), 3 right and 3 up, giving length sqrt(3 * 3 + 3 * 3) and direction -45.
    drag(300, 250, 330, 270);
    assertEquals(-45, Math.toDegrees(mirror.fDirection), 1e-9);
    assertEquals(Math.sqrt(18), mirror.fLength, 1e-9);
    PlaneMirrorPanel p = panel();
    assertEquals(-45, Double.parseDouble(p.tfDirection.getText()), 1e-6);
    assertEquals(Math.sqrt(18), Double.parseDouble(p.tfLength.getText()), 1e-9);
    // Dragging the body by canvas (20, 10) moves the centre by lab (2, 1), to (32, 31); the panel
    // shows the exact value 31.0.
    drag(300, 300, 320, 310);
    assertEquals(32, mirror.fX, 1e-9);
    assertEquals("31.0", p.tfYPos.getText());

    // A circular mirror's radius handle dragged to the outside makes it convex.
    CircularMirrorObject curved = (CircularMirrorObject)add(CIRCULAR_MIRROR, 300, 100);
    drag(350, 100, 280, 100);
    assertEquals(-7.25, curved.fCircRadius, 1e-9);
    // The panel's radius field follows the drag, sign included.
    assertEquals(-7.25, Double.parseDouble(((CircularMirrorPanel)panel()).tfRadius.getText()), 1e-9);
  }

  @Test public void job05TypedSettingsAndRejectedValues() throws Exception {
    source(POINT, 100, 300, "0", 1, 0);
    PaperObject paper = (PaperObject)add(PAPER, 400, 320);
    assertEquals(40, rays()[0].vX, 1e-9);
    PaperPanel p = panel();
    // With length 1 the paper no longer spans the ray at y 30, so the ray runs on past x 1000.
    type(p.tfLength, "1");
    assertEquals(1, paper.fLength, 1e-9);
    assertTrue(rays()[0].vX > 1000);
    // Each of these four values is refused and the object keeps its old value, as the asserts
    // after them show; so 10.5 lies above the length's limit, -1001 below y's and 361 above the
    // direction's.
    type(p.tfLength, "abc");
    type(p.tfLength, "10.5");
    type(p.tfYPos, "-1001");
    type(p.tfDirection, "361");
    assertEquals(1, paper.fLength, 1e-9);
    assertEquals(32, paper.fY, 1e-9);
    assertEquals(0, paper.fDirection, 1e-9);
    // Moving the length-1 paper to y 30.5 brings it back across the ray, which stops at x 40
    // again.
    type(p.tfYPos, "30.5");
    assertEquals(30.5, paper.fY, 1e-9);
    assertEquals(40, rays()[0].vX, 1e-9);
    PlaneMirrorObject mirror = (PlaneMirrorObject)add(PLANE_MIRROR, 600, 300);
    // A negative length is refused; the mirror keeps its default 5.
    type(((PlaneMirrorPanel)panel()).tfLength, "-3");
    assertEquals(5, mirror.fLength, 1e-9);
  }

  @Test public void job06Remove() throws Exception {
    source(POINT, 100, 300, "0", 1, 0);
    add(PAPER, 400, 300);
    assertEquals(40, rays()[0].vX, 1e-9);
    // Remove acts on the active object, the paper just added, leaving only the source, none active
    // and a free ray.
    remove();
    assertEquals(1, lab.theObjects.size());
    assertEquals(1, optics.listObjects.getItemCount());
    assertEquals(-1, lab.nActiveObject);
    assertTrue(rays()[0].vX > 1000);
  }

  @Test public void job07AutoRecalcTracesEachChangeOrClears() throws Exception {
    source(POINT, 100, 300, "0", 1, 0);
    PaperObject paper = (PaperObject)add(PAPER, 400, 300);
    PaperPanel p = panel();
    // Ticking traces at once, so lab.theRays is read directly rather than through rays().
    tick(optics.checkboxAutoRecalc, optics, true);
    assertEquals(40, lab.theRays[0].vX, 1e-9);
    type(p.tfXPos, "45");
    assertEquals(45, lab.theRays[0].vX, 1e-9);
    // Unticked, a change clears the traced rays and what the paper caught instead of tracing;
    // Recalc then gives one caught entry pair, ray and place, as job15 reads them.
    tick(optics.checkboxAutoRecalc, optics, false);
    type(p.tfXPos, "50");
    assertNull(lab.theRays);
    assertEquals(0, paper.vectorRaysCaught.size());
    assertEquals(50, rays()[0].vX, 1e-9);
    assertEquals(2, paper.vectorRaysCaught.size());
  }

  @Test public void job08LightSourcesEmitRays() throws Exception {
    PointLightSourcePanel p = source(POINT, 100, 300, "10", 3, 0);
    // Three rays with width 30 leave at 10 - 30, 10 and 10 + 30 degrees; none hits anything, so
    // each is longer than 1000.
    type(p.tfWidth, "30");
    LightRay[] r = rays();
    double[] angles = Arrays.stream(r).mapToDouble(LabFixture::angle).sorted().toArray();
    assertArrayEquals(new double[] { -20, 10, 40 }, angles, 1e-6);
    assertEquals(Color.white, r[0].GetColor());
    assertTrue(Math.hypot(r[0].vX - r[0].pX, r[0].vY - r[0].pY) > 1000);

    // Monochrome at 650 nm gives the same colour as a fresh ray of that wave length.
    tick(p.cbMonochrome, p, true);
    type(p.tfWaveLength, "650");
    r = rays();
    assertEquals(650, r[0].fWaveLength, 0);
    assertEquals(new LightRay(0, 0, 1, 0, 650f).GetColor(), r[0].GetColor());

    // The point source is active, so it is removed before the parallel source at lab (20, 30) is
    // added; its three rays start at x 18, 20 and 22 and all point at 90 degrees.
    remove();
    ParallellLightSourcePanel q = source(PARALLELL, 200, 300, "90", 3, 0);
    type(q.tfLength, "2");
    r = rays();
    Arrays.sort(r, Comparator.comparingDouble(ray -> ray.pX));
    for (int i = 0; i < 3; i++) {
      assertEquals(18 + 2 * i, r[i].pX, 1e-9);
      assertEquals(30, r[i].pY, 1e-9);
      assertEquals(90, angle(r[i]), 1e-6);
    }
  }

  @Test public void job09PlaneMirrorReflectsFrontStopsBack() throws Exception {
    source(POINT, 100, 300, "0", 1, 0);
    add(PLANE_MIRROR, 300, 300);
    type(((PlaneMirrorPanel)panel()).tfDirection, "45");
    LightRay[] r = rays();
    assertEquals(2, r.length);
    // The source's ray ends on the mirror at lab (30, 30), and one ray starts there, reflected to
    // -90 degrees.
    List<LightRay> out = from(r, 30, 30, 1e-9);
    assertEquals(1, out.size());
    assertEquals(-90, angle(out.get(0)), 1e-6);

    // Turned to -135, the mirror meets the ray with its back: the ray ends at x 30 and no other
    // ray is traced.
    type(((PlaneMirrorPanel)panel()).tfDirection, "-135");
    r = rays();
    assertEquals(1, r.length);
    assertEquals(30, r[0].vX, 1e-9);
  }

  @Test public void job10CircularMirrorFocusesOrSpreads() throws Exception {
    source(PARALLELL, 100, 300, "0", 2, 600);
    add(CIRCULAR_MIRROR, 400, 300);
    CircularMirrorPanel m = panel();
    type(m.tfRadius, "20");
    // The vertex lies at 40 + 20 - sqrt(20 * 20 - 5 * 5): the rays from y 29 and 31 cross the axis
    // half the radius in front of it; convex, their lines cross as far behind it.
    double vertex = 60 - Math.sqrt(375);
    // vertex is about 40.64, so both crossings lie near 30.64; the tolerance 0.1 allows for rays 1
    // off the axis.
    assertArrayEquals(new double[] { vertex - 10, vertex - 10 }, mirrorCrossings(), 0.1);
    type(m.tfRadius, "-20");
    // Convex, the centre is at 20 and the vertex at 20 + sqrt(375) = 80 - vertex, so 10 behind it
    // is 90 - vertex, about 49.36.
    assertArrayEquals(new double[] { 90 - vertex, 90 - vertex }, mirrorCrossings(), 0.1);
  }

  /**
   * Rays starting past x 35 are those leaving the mirror, not the source's rays from x 10; each
   * gives the x where its line, extended back if needed, meets the axis y 30.
   */
  double[] mirrorCrossings() throws Exception {
    return Arrays.stream(rays()).filter(ray -> ray.pX > 35).mapToDouble(ray -> crossX(ray, 30)).toArray();
  }

  @Test public void job11GlassRefractsReflectsAndTotallyReflects() throws Exception {
    add(PRISM, 400, 300);
    // choose(0) selects the Choice's second item, which sets nMaterial 0.
    choose(0);
    assertEquals(0, ((EquilateralTrianglePrismObject)lab.GetActiveOpticsObject()).nMaterial);
    // 30 degrees of incidence on the bottom side (y = 30 + 5 / sqrt(3)), from below.
    LightSourcePanel p = source(POINT, 375, 372, "60", 1, 400);
    // The index at 400 nm must exceed that at 700 nm, both between 1.5 and 1.6; only the first
    // call checks the reflected part.
    double n400 = glassIndex(rays(), true), n700;
    type(p.tfWaveLength, "700");
    n700 = glassIndex(rays(), false);
    assertTrue(n400 > n700 && n700 > 1.5 && n400 < 1.6);

    // Straight up through the bottom, then 60 degrees onto the right side: past the critical angle.
    source(POINT, 410, 400, "90", 1, 600);
    LightRay[] r = rays();
    // The source at lab (41, 40) sends its ray up into the bottom side; the inner ray, after one
    // bounce, heads on at 90 degrees.
    LightRay inside = bounce(from(r, 41, 30 + 5 / Math.sqrt(3), 1e-6), 1, 90);
    LightRay reflected = bounce(from(r, inside.vX, inside.vY, 1e-9), 2, 150);
    // The ray from the right side after two bounces, at 150 degrees, keeps the full inner
    // intensity, so nothing was refracted out.
    assertEquals(inside.fIntensity, reflected.fIntensity, 1e-6);
  }

  @Test public void job12PrismFansWhiteLightIntoColours() throws Exception {
    add(PRISM, 400, 300);
    // 50 degrees of incidence on the left side, near the least deviation.
    source(POINT, 281, 320, "20", 1, 0);
    TreeMap<Float, LightRay> out = new TreeMap<>();
    // Only rays starting past x 40 and heading right are kept, the brightest for each wave length,
    // so weak inner reflections are left out.
    for (LightRay ray : rays())
      if (ray.pX > 40 && ray.vX > ray.pX && (!out.containsKey(ray.fWaveLength) || out.get(ray.fWaveLength).fIntensity < ray.fIntensity))
        out.put(ray.fWaveLength, ray);
    // Fifteen distinct wave lengths from 400 to 750 nm, their angles rising strictly with wave
    // length, and the two ends drawn in different colours.
    assertEquals(15, out.size());
    assertEquals(400, out.firstKey(), 1e-3);
    assertEquals(750, out.lastKey(), 1e-3);
    double last = -90;
    for (LightRay ray : out.values()) {
      assertTrue(angle(ray) > last);
      last = angle(ray);
    }
    assertNotEquals(out.firstEntry().getValue().GetColor(), out.lastEntry().getValue().GetColor());
  }

  @Test public void job13CircularLensFocuses() throws Exception {
    ParallellLightSourcePanel p = source(PARALLELL, 100, 300, "0", 3, 600);
    type(p.tfLength, "2");
    add(CIRCULAR_LENS, 400, 300);
    type(((CircularLensPanel)panel()).tfRadius, "10");
    // The ray on the axis leaves the vertex straight on, less its reflected part.
    LightRay[] r = rays();
    // nBounces 2 counts the two surfaces passed; 0.92 is the intensity left after the parts
    // reflected there.
    LightRay axis = bounce(from(r, 50 - Math.sqrt(75), 30, 1e-9), 2, 0);
    assertEquals(0.92, axis.fIntensity, 0.01);
    // The filter keeps the passed parts of the two off-axis rays at y 28 and 32 (leaving
    // rightward, intensity above 0.5); by symmetry both cross the axis at one x.
    double[] focus = Arrays.stream(r).filter(ray -> ray.pY != 30 && ray.pX > 41 && ray.vX > ray.pX && ray.fIntensity > 0.5)
                           .mapToDouble(ray -> crossX(ray, 30)).toArray();
    assertEquals(2, focus.length);
    assertEquals(focus[0], focus[1], 1e-6);
    // f = R / (n - 1) = 20 behind the vertex at 40 + 10 - sqrt(75), a little less off the axis.
    assertEquals(61.3, focus[0], 1.0);
  }

  @Test public void job14GeneralLensConvergesOrDiverges() throws Exception {
    source(PARALLELL, 100, 300, "0", 2, 600);
    add(GENERAL_LENS, 400, 300);
    GeneralLensPanel p = panel();
    type(p.tfRadius[0], "20");
    type(p.tfRadius[1], "20");
    assertLensFocus(true);
    type(p.tfRadius[0], "-20");
    type(p.tfRadius[1], "-20");
    assertLensFocus(false);
    // Straight down through both flat sides: it leaves by the lower one, a part reflected.
    source(POINT, 400, 100, "-90", 1, 600);
    // The source sits at lab (40, 10); exactly two rays start from lab (40, 35).
    assertEquals(2, from(rays(), 40, 35, 1e-6).size());
  }

  /**
   * Among rays leaving the lens rightward with intensity above 0.5 there must be exactly two.
   * Converging, each meets the axis y 30 past x 45 and moves toward it, so (vY - pY) and (pY - 30)
   * have opposite signs; diverging, neither holds.
   */
  void assertLensFocus(boolean bConverging) throws Exception {
    int n = 0;
    for (LightRay ray : rays())
      if (ray.pX > 41 && ray.vX > ray.pX && ray.fIntensity > 0.5) {
        n++;
        assertEquals(bConverging, crossX(ray, 30) > 45);
        assertEquals(bConverging, (ray.vY - ray.pY) * (ray.pY - 30) < 0);
      }
    assertEquals(2, n);
  }

  @Test public void job15PaperCatchesFrontRays() throws Exception {
    PointLightSourcePanel p = source(POINT, 300, 300, "0", 3, 500);
    type(p.tfWidth, "10");
    PaperObject paper = (PaperObject)add(PAPER, 500, 300);
    LightRay[] r = rays();
    for (LightRay ray : r) assertEquals(50, ray.vX, 1e-9);
    double[] places = new double[3];
    // vectorRaysCaught alternates each caught ray with its place on the paper as a Double.
    for (int i = 0; i < 3; i++) {
      assertEquals(500, ((LightRay)paper.vectorRaysCaught.elementAt(2 * i)).fWaveLength, 0);
      places[i] = (Double)paper.vectorRaysCaught.elementAt(2 * i + 1);
    }
    Arrays.sort(places);
    // The side rays at -10 and 10 degrees hit 20 * tan(10) ≈ 3.53 lab units off centre; as places
    // centred on 0.5 that is d ≈ 0.353, giving 0.147, 0.5 and 0.853.
    double d = 20 * Math.tan(Math.toRadians(10)) / 10;
    assertArrayEquals(new double[] { 0.5 - d, 0.5, 0.5 + d }, places, 1e-9);

    // Turned by 180 the paper still stops the rays at x 50 but catches none.
    type(((PaperPanel)panel()).tfDirection, "180");
    for (LightRay ray : rays()) assertEquals(50, ray.vX, 1e-9);
    assertEquals(0, paper.vectorRaysCaught.size());
  }

  /**
   * Looks the panel up by the object's class name, so it works for an object that is not active,
   * as job03 needs after deselecting.
   */
  OpticsObjPanel panel(OpticsObject o) {
    return (OpticsObjPanel)lab.thePanelsForObject.get(o.getClass().getName());
  }
}
