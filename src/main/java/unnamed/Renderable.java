/*
 * Its one method, paint, gets the frame's Graphics to draw on.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A view that a UiScreen draws each frame.
public interface Renderable {

    void paint(Graphics g);
}
