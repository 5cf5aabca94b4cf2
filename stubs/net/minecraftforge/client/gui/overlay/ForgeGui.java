// Stand-in for net.minecraftforge.client.gui.overlay.ForgeGui: the HUD that draws the overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
