// Stand-in for net.minecraftforge.event.server.ServerStartingEvent.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/**
 * Empty in this stub, while Forge's ServerStartingEvent gives the server through getServer().
 */
public class ServerStartingEvent extends Event {
}
