// Stand-in for net.minecraft.client.renderer.MultiBufferSource: nothing is drawn in this host.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
