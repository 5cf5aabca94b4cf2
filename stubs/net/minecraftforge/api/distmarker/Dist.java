// Stand-in for net.minecraftforge.api.distmarker.Dist: which kind of game is running, client or dedicated server.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
