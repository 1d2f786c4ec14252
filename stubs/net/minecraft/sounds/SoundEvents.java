// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent WOODEN_DOOR_OPEN = of("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = of("block.wooden_door.close");
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");
    public static final SoundEvent TRIAL_SPAWNER_PLACE = of("block.trial_spawner.place");

    private SoundEvents() {
    }

    private static SoundEvent of(String name) {
        // Unregistered here, unlike Minecraft, which registers each sound event.
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }
}
