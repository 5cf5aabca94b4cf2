// Stand-in for net.minecraft.network.protocol.Packet: something the server sends a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
