// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final Object[] args;

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    /**
     * Ignores the formatting and returns this unchanged, while Minecraft's withStyle applies the
     * style to this component before returning it.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        return this;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        String format = Language.getInstance().getOrDefault(key);
        try {
            return String.format(format, resolved);
        } catch (IllegalFormatException exception) {
            return format;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
