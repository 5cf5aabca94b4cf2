// Stand-in for net.minecraft.network.syncher.EntityDataAccessor: the id of a synched value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
