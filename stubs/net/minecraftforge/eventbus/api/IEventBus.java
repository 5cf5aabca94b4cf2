// Stand-in for net.minecraftforge.eventbus.api.IEventBus: listeners by event type, called in registration order.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The event type is read from the consumer's own type argument. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** A Class registers its static @SubscribeEvent methods, any other object its non-static ones. */
    void register(Object target);

    /** Calls every listener whose type the event is an instance of; true when the event ended cancelled. */
    boolean post(Event event);
}
