// Stand-in for net.minecraftforge.registries.ForgeRegistry: a plain in-memory registry, in registration order.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public void register(ResourceLocation id, V value) {
        Objects.requireNonNull(value, id.toString());
        if (values.putIfAbsent(id, value) != null) {
            throw new IllegalArgumentException("Duplicate id " + id + " in registry " + name);
        }
    }

    @Override
    public V getValue(ResourceLocation id) { return values.get(id); }

    @Override
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(values.keySet()); }
}
