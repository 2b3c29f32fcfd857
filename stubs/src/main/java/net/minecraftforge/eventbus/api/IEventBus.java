// Stand-in for Forge's IEventBus: listeners are registered from a class (static methods) or an object.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    /** Calls every listener whose parameter type fits and returns whether the event was cancelled. */
    boolean post(Event event);
}
