// Stand-in of NeoForge's game event bus holder.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.EventBus;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    private NeoForge() {
    }

    public static final IEventBus EVENT_BUS = new EventBus();
}
