// Stand-in for net.minecraftforge.registries.IForgeRegistry: entries by id.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getRegistryName();

    ResourceKey<Registry<V>> getRegistryKey();

    /** Throws IllegalArgumentException when the id is already taken. */
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /** Null when no entry has that id. */
    V getValue(ResourceLocation key);

    /** Null when the value is not registered. */
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();
}
