package unnamed;

import javax.microedition.lcdui.Graphics;

public class HitBox {
   public int x;
   public int y;
   public int width;
   public int height;
   public int index;

   public HitBox(int index) {
      this.index = index;
   }

   // A touch area.
   public HitBox(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   // Rectangle overlap test between two boxes given as position and size.
   public static boolean overlaps(int y, int x, int height, int width, int y2, int x2, int height2, int width2) {
      // The arguments come y before x, and height before width. The first box's left and top edges
      // count as touching. Example: a box at x 0 with width 10 meets x2 = -5 with width2 = 5, but not
      // x2 = 10.
      return x2 + width2 >= x && x2 < x + width && y2 + height2 >= y && y2 < y + height;
   }

   public void clear() {
   }

   public void drawBorder(Graphics g, int offsetX, int offsetY) {
      g.setColor(16711680);
      // Outlines the box area, moved by the offsets.
      g.drawRect(this.x + offsetX, this.y + offsetY, this.width, this.height);
   }
}
