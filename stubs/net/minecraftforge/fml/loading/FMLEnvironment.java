// Stand-in for net.minecraftforge.fml.loading.FMLEnvironment: the running dist; the stand-in runs as an integrated client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
