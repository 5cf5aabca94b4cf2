// Stand-in for net.minecraft.network.chat.MutableComponent: text; its style is not kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /** withStyle */
    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }

    @Override
    public String getString() {
        if (args == null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        // A malformed pattern throws here; the game instead shows the pattern as plain text.
        return String.format(Language.getInstance().getOrDefault(text), shown);
    }

    @Override
    public String toString() { return getString(); }
}
