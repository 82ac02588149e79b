// Stand-in for Minecraft's net.minecraft.util.text.TextComponent: own text, formatting and siblings.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();
    private final List<TextFormatting> style = new ArrayList<>();

    protected abstract String getUnformattedComponentText();

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting format) {
        style.add(format);
        return this;
    }

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public List<ITextComponent> getSiblings() {
        return siblings;
    }

    @Override
    public List<TextFormatting> getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(getUnformattedComponentText());
        for (ITextComponent sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        // Gives the plain text here; Minecraft's toString prints a debug form with style and
        // siblings instead.
        return getString();
    }
}
