// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelExtractionEvents {
    public static final Event<EndExtraction> END_EXTRACTION = new Event<>(listeners -> context -> {
        for (EndExtraction listener : listeners) listener.endExtraction(context);
    });

    private LevelExtractionEvents() {
    }

    public interface EndExtraction {
        void endExtraction(LevelExtractionContext context);
    }
}
