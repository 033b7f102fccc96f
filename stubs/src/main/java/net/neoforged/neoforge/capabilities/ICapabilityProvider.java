// Stand-in of NeoForge's ICapabilityProvider: gives a capability for an object (here a block entity) and a context.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
