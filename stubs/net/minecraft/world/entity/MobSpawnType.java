// Stand-in for net.minecraft.world.entity.MobSpawnType: why a mob is spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    /**
     * Minecraft has more spawn reasons.
     */
    NATURAL, CHUNK_GENERATION, SPAWNER, EVENT, SPAWN_EGG, COMMAND
}
