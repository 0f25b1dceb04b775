/*
 * Shared scroll offsets that Actor adds to world positions when drawing.
 */
package unnamed;

// The map's scroll: a world point (x, y) shows at (x + offsetX, y + offsetY) on the screen.
public final class Camera {

    public int offsetX;
    public int offsetY;
}
