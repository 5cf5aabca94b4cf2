// Stand-in for net.minecraftforge.registries.RegistryObject: a registry entry by id, filled once the registry is.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** Throws NullPointerException until the RegisterEvent for its registry has run. */
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() { return id; }

    void bind(T value) {
        this.value = value;
    }
}
