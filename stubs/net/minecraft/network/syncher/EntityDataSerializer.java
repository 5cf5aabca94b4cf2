// Stand-in for net.minecraft.network.syncher.EntityDataSerializer: the type of a synched value.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
}
