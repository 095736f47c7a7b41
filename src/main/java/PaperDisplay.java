/*
 * Draws each ray a paper caught as a horizontal line in the ray's colour, inside a sunken frame.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class PaperDisplay extends Canvas {
  PaperObject theObject;
  PaperDisplay() {
    super();
    this.setBackground(Color.black);
  }
  public void paint(Graphics g) {
    int height = this.getSize().height, width = this.getSize().width;
    int i;
    g.setColor(Color.lightGray);
    g.draw3DRect(0, 0, width - 1, height - 1, false);
    if (theObject != null && theObject.vectorRaysCaught != null)
      for (i = theObject.vectorRaysCaught.size() / 2 - 1; i >= 0 ; i--) {
        LightRay lrRay = (LightRay)theObject.vectorRaysCaught.elementAt(i * 2);
        double df = ((Double)theObject.vectorRaysCaught.elementAt(i * 2 + 1)).doubleValue();
        g.setColor(lrRay.GetColor());
        g.drawLine(1, 1 + (int)((height - 2) * df), width - 2, 1 + (int)((height - 2) * df));
      }
  }
}
