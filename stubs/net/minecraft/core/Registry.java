// Stand-in for net.minecraft.core.Registry: entries by key, each wrapped in a holder.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    /** getHolderOrThrow: throws when no entry has that key. */
    Holder<T> m_246971_(ResourceKey<T> key);

    /** wrapAsHolder */
    Holder<T> m_263177_(T value);
}
