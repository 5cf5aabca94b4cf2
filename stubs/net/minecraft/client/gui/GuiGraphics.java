// Stand-in for net.minecraft.client.gui.GuiGraphics: records the rectangles filled.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** x1, y1, x2, y2, colour of each fill, in order. */
    public final List<int[]> fills = new ArrayList<>();

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        fills.add(new int[] {x1, y1, x2, y2, colour});
    }
}
