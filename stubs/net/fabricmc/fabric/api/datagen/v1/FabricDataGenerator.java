// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
}
