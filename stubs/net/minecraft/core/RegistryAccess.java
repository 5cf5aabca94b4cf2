// Stand-in for net.minecraft.core.RegistryAccess: the data-driven registries, read as a data pack is.
package net.minecraft.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private final Registry<DamageType> damageTypes = new Registry<>() {
        private final Map<ResourceKey<DamageType>, Holder<DamageType>> holders = new ConcurrentHashMap<>();

        @Override
        public Holder<DamageType> m_246971_(ResourceKey<DamageType> key) {
            // Holders get no tags, so every damage type tag check gives false; the game binds its
            // damage type tags.
            return holders.computeIfAbsent(key, k -> new Holder.Reference<>(k, read(k), Set.of()));
        }

        @Override
        public Holder<DamageType> m_263177_(DamageType value) { return Holder.direct(value); }
    };

    /** The game's own types come from its code; others from data/<namespace>/damage_type/<path>.json. */
    private static DamageType read(ResourceKey<DamageType> key) {
        DamageType builtIn = DamageTypes.BOOTSTRAP.get(key);
        if (builtIn != null) return builtIn;
        String path = "/data/" + key.location().getNamespace() + "/damage_type/" + key.location().m_135815_() + ".json";
        try (InputStream in = RegistryAccess.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing key in " + key.registry() + ": " + key);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Only message_id is read; the game's damage type also reads scaling, exhaustion and
            // optional effects.
            return new DamageType(json.get("message_id").getAsString());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        if ((Object) key == Registries.f_268580_) return (Registry<T>) damageTypes;
        throw new IllegalStateException("Missing registry: " + key);
    }
}
