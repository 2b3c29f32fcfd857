// Stand-in for Forge's InputEvent.Key: posted on the Forge bus for every key press of the client.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
    }
}
