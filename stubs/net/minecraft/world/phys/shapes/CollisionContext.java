// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /**
     * A new object on each call, unlike Minecraft, which returns one shared instance.
     */
    static CollisionContext empty() {
        return new CollisionContext() { };
    }
}
