// Stand-in of NeoForge's Resource: an immutable kind of thing (item, fluid) a handler holds amounts of.
package net.neoforged.neoforge.transfer.resource;

public interface Resource {
    boolean isEmpty();
}
