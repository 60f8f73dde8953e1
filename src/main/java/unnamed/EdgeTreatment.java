/*
 * Draws a plain edge by adding one straight line from the current point to (length, 0), ignoring
 * the interpolation arguments, and reports whether this object is a RoundedArrowShape.
 */
package unnamed;

public class EdgeTreatment {

  public void getEdgePath(float length, float interpolation, float interpolatedLength,
                          ArcPathBuilder shapePath) {
    shapePath.addLine(length, 0);
  }

  public boolean isCornerTreatment() {
    return this instanceof RoundedArrowShape;
  }
}
