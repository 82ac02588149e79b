// Stand-in for Minecraft's net.minecraft.util.text.ITextComponent.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent {
    /** The plain text of this component and its siblings. */
    String getString();

    List<ITextComponent> getSiblings();

    List<TextFormatting> getStyle();
}
