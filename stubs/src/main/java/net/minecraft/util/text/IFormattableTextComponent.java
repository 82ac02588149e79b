// Stand-in for Minecraft's net.minecraft.util.text.IFormattableTextComponent.
package net.minecraft.util.text;

public interface IFormattableTextComponent extends ITextComponent {
    IFormattableTextComponent func_240699_a_(TextFormatting format);

    IFormattableTextComponent func_230529_a_(ITextComponent sibling);
}
