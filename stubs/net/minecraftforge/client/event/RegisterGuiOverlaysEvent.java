// Stand-in for net.minecraftforge.client.event.RegisterGuiOverlaysEvent: mods add HUD layers.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        // Repeated ids overwrite here; Forge rejects them.
        GuiOverlayManager.OVERLAYS.put(id, overlay);
    }
}
