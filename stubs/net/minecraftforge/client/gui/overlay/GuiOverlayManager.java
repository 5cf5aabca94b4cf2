// Stand-in for net.minecraftforge.client.gui.overlay.GuiOverlayManager: the HUD layers in drawing order.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GuiOverlayManager {
    private GuiOverlayManager() {}

    public static final Map<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();
}
