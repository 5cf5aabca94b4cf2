// Stand-in for net.minecraftforge.registries.IForgeRegistry: entries by id.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** Throws IllegalArgumentException when the id is already taken. */
    void register(ResourceLocation key, V value);

    /** Null when no entry has that id. */
    V getValue(ResourceLocation key);

    /** Null when the value is not registered. */
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();
}
