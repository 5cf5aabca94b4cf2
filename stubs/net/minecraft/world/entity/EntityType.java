// Stand-in for net.minecraft.world.entity.EntityType: how to make an entity, its size, range and name.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, int clientTrackingRange) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
    }

    /** create */
    @Nullable
    public T m_20615_(Level level) { return factory.create(this, level); }

    /** As /summon and the spawn egg do: create, load the NBT, move, finalize (a summon only without NBT), add. */
    @Nullable
    public T spawn(ServerLevel level, @Nullable CompoundTag tag, BlockPos pos, MobSpawnType reason) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        if (tag != null) entity.load(tag);
        // Keeps the loaded or default yaw, where the game's spawn gives a random yaw and turns the
        // head and body to match.
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, entity.m_146908_(), 0F);
        if (entity instanceof Mob mob && (reason != MobSpawnType.COMMAND || tag == null || tag.isEmpty())) {
            mob.m_6518_(level, level.m_6436_(pos), reason, null, tag);
        }
        return level.m_7967_(entity) ? entity : null;
    }

    public EntityDimensions getDimensions() { return dimensions; }

    public int clientTrackingRange() { return clientTrackingRange; }

    public Component getDescription() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return Component.translatable(id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.m_135815_());
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // Ignores the category, where the game's builder keeps it and the built type reports
            // it through getCategory.
            return new Builder<>(factory);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = new EntityDimensions(width, height);
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, dimensions, clientTrackingRange);
        }
    }
}
